/*
 * Shows the purchasable packages for one package type and takes the buyer through checkout for the
 * one they choose. onCreate reads the type and animal id from the intent, then initViews builds
 * the list and asks the presenter for packages while a shimmer placeholder shows. When a package
 * is picked, getPackageID records its id and asks the presenter for a purchase record;
 * setPurchaseId then opens the Razorpay Checkout with it. Razorpay reports back through
 * onPaymentSuccess or onPaymentError, and success leads on to MyPackages.
 */
package com.it.livestoc.activities

import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.util.Log
import android.view.View
import android.widget.Toast

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.it.livestoc.ADD_ORDER_ID
import com.it.livestoc.FEATURED_ANIMAL
import com.it.livestoc.FEATURED_PACKAGE
import com.it.livestoc.SELLER_ACCESS_PACKAGE
import com.it.livestoc.isLoggedIn
import com.it.livestoc.isStringEmpty
import com.it.livestoc.showSnack
import com.it.livestoc.PresenterImp.BuyPackagePresenterImp
import com.it.livestoc.R
import com.it.livestoc.adapter.BuyPackageAdapter
import com.it.livestoc.common_interface.DialogInterfaces
import com.it.livestoc.model.BuyPackagesObject
import com.it.livestoc.model.GetPurchaseIdObject
import com.it.livestoc.presenter.BuyPackagePresenter
import com.it.livestoc.utils.dialogWithSingle
import com.it.livestoc.utils.dialogWithTwoButtons
import com.it.livestoc.utils.initialLogin
import com.it.livestoc.views.BuyPackageView
import com.razorpay.Checkout
import com.razorpay.PaymentResultListener

import kotlinx.android.synthetic.main.buy_packages.*

import org.json.JSONObject

class BuyPackage : BaseActivity(), BuyPackageView, View.OnClickListener,
        PaymentResultListener {
    private lateinit var buyPackageAdapter: BuyPackageAdapter
    /**
     * Never assigned or read in this class; the list data lives in buyPackageAdapter.
     */
    private var packagesList: ArrayList<BuyPackagesObject>? = null
    private lateinit var buyPresenter: BuyPackagePresenter<in BuyPackageView>
    /**
     * Stays empty when no user is logged in, and is sent that way to the presenter and checkout.
     */
    private var users_id: String = ""
    /**
     * Set only in getPackageID and read in startPayment, so a package must be chosen before
     * payment for the options to carry its id.
     */
    private var package_id: String = ""
    /**
     * Defaults to "1" when the intent has no such extra; a present but null extra becomes "".
     */
    var package_type_id = "1"
    var animal_id = ""

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Preloads Checkout resources early so opening the payment screen later is quicker.
        Checkout.preload(applicationContext)

        setContentView(R.layout.buy_packages)
        buyPresenter = BuyPackagePresenterImp()
        // Attached before any presenter call so results have a view to land on; detached again in
        // onDestroy.
        buyPresenter.attachView(this)

        if (isLoggedIn()) {
            users_id = initialLogin.users_id
        }

        if (intent.hasExtra("package_type_id")) {
            package_type_id = intent.getStringExtra("package_type_id") ?: ""
        }

        if (intent.hasExtra("animal_id")) {
            animal_id = intent.getStringExtra("animal_id") ?: ""
        }
        initViews()
    }

    private fun initViews() {
        title_name.setTextColor(ContextCompat.getColor(this, R.color.white))
        title_name.text = getString(R.string.seller_access_pckages)
        title_name.visibility = View.VISIBLE
        img_center.visibility = View.GONE

        // The header shows a title for seller access or featured-animal packages and falls back to
        // the logo for any other type.
        if (package_type_id == SELLER_ACCESS_PACKAGE) {
            title_name.text = getString(R.string.seller_access_pckages)
            title_name.visibility = View.VISIBLE
            img_center.visibility = View.GONE

        } else if (package_type_id == FEATURED_ANIMAL) {
            title_name.text = getString(R.string.featured_packages)
            title_name.visibility = View.VISIBLE
            img_center.visibility = View.GONE

        } else {
            title_name.visibility = View.GONE
            img_center.visibility = View.VISIBLE
            img_center.setImageResource(R.drawable.logo_icon_white)
        }
        img_header_back.setOnClickListener(this)
        val mLayoutManager = LinearLayoutManager(this) as RecyclerView.LayoutManager
        animal_listing.layoutManager = mLayoutManager
        // package_type_id must parse as an integer here, or toInt throws and the screen fails to
        // open.
        buyPackageAdapter = BuyPackageAdapter(this, package_type_id.toInt(), this)
        animal_listing.adapter = buyPackageAdapter
        animal_listing.setHasFixedSize(true)
        animal_listing.itemAnimator = DefaultItemAnimator()
        animal_listing.visibility = View.VISIBLE
        // The placeholder stays up until the presenter calls hideShimmer, and the list is filled
        // through settListData.
        showShimmer()
        // The false flag is handed on to the presenter as is; getPackageID below passes true in
        // the same position.
        buyPresenter.getPackages(package_type_id, false)
    }

    override fun onClick(p0: View?) {
        when (p0?.id) {
            R.id.img_header_back -> {
                onBackPressed()
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        buyPresenter.detachView()
    }

    override fun showSnackBarMsg(data: String) {
        showSnack(rl_data, data, false)
    }

    override fun hideShimmer() {
        place_holder.visibility = View.GONE
        shimmer_view_container!!.stopShimmerAnimation()
        rl_data.visibility = View.VISIBLE
        // Checked after loading, so an empty result shows the no-data text instead of a blank list
        // area.
        if (buyPackageAdapter.itemCount <= 0) {
            rl_data.visibility = View.GONE
            tv_no_data.visibility = View.VISIBLE
        }
    }

    override fun showShimmer() {
        place_holder.visibility = View.VISIBLE
        rl_data.visibility = View.GONE
        shimmer_view_container!!.startShimmerAnimation()
    }

    override fun settListData(data: ArrayList<BuyPackagesObject>) {
        // Non-empty data is appended through addingList, not put in place of what is there; an
        // empty result only switches to the no-data view.
        if (data.size > 0) {
            buyPackageAdapter.addingList(data)
            tv_no_data.visibility = View.GONE
            animal_listing.visibility = View.VISIBLE
            rl_data.visibility = View.VISIBLE
        } else {
            tv_no_data.visibility = View.VISIBLE
            animal_listing.visibility = View.GONE
        }
    }

    /**
     * amount arrives already in the currency's smallest unit, since setPurchaseId multiplies the
     * total by 100 before calling here.
     */
    fun startPayment(purchaseId: String, currency: String, amount: Double, order_id: String, shopping_order_id: String) {
        val checkOut = Checkout()
        checkOut.setImage(R.drawable.ic_launcher)
        try {
            val options = JSONObject()
            options.put("name", "LiveStoc")
            options.put("description", title_name.text.toString())
            options.put("key", getString(R.string.MERCHANT_ID))
            options.put("image", "https://rzp-mobile.s3.amazonaws.com/images/rzp.png")
            options.put("currency", "INR")
            options.put("currency", currency)
            // Rounded to a whole number and sent as a string, so 49950.0 becomes "49950".
            options.put("amount", "" + Math.round(amount))
            options.put("package_id", package_id)
            options.put("shopping_order_id", shopping_order_id)
            options.put("data_order_id", order_id)
            options.put("package_id", package_id)
            options.put("users_id", users_id)
            // The server order id is added only when it is present.
            if (!isStringEmpty(order_id) && !isStringEmpty(order_id)) {
                options.put("order_id", order_id)
            }
            if (ADD_ORDER_ID) {
                options.put("order_id", order_id)
            }
            val preFill = JSONObject()
            val notes = JSONObject()
            // Notes carry the purchase and shopping order ids through checkout so the payment can
            // be matched to its purchase record.
            notes.put("purchase_id", purchaseId)
            options.put("package_id", package_id)
            notes.put("shopping_order_id", shopping_order_id)
            options.put("notes", notes)
            if (!isStringEmpty(initialLogin.email)) {
                preFill.put("email", initialLogin.email)
            }
            if (!isStringEmpty(initialLogin.mobile)) {
                // The country code is put before the number, so code "+91" with mobile
                // "9876543210" gives "+919876543210".
                preFill.put("contact", initialLogin.mobile_code + initialLogin.mobile)
            }
            options.put("prefill", preFill)
            Log.e("options", "" + options)
            // Results come back asynchronously to this activity's onPaymentSuccess and
            // onPaymentError as PaymentResultListener.
            checkOut.open(this, options)
        } catch (e: Exception) {
            // Any exception raised while building the options or opening checkout ends up here,
            // shown as a short toast.
            Toast.makeText(applicationContext, "Error in payment: " + e.message, Toast.LENGTH_SHORT)
                    .show()
            e.printStackTrace()
        }
    }

    override fun onPaymentError(p0: Int, p1: String?) {
        // The payment error text is shown as a snackbar; the user stays on this screen and can try
        // again.
        showSnackBarMsg(p1!!)
    }

    override fun onPaymentSuccess(p0: String?) {
        dialogWithSingle(this, getString(R.string.congratulation), getString(R.string.seller_access_package_success), getString(R.string.ok), object : DialogInterfaces.AlertCallBackWithButtonsInterface {
            override fun positiveClick() {
                val dialogHandler = Handler()
                // After OK, navigation waits 2000 ms, then opens MyPackages for featured packages
                // with the same animal_id and finishes this screen so Back does not return to it.
                dialogHandler.postDelayed({
                    val intent = Intent(applicationContext, MyPackages::class.java)
                    intent.putExtra("package_type_id", FEATURED_PACKAGE)
                    intent.putExtra("animal_id", animal_id)
                    startActivity(intent)
                    overridePendingTransition(R.anim.slide_from_left, R.anim.slide_to_right)
                    finish()
                }, 2000)
            }

            override fun neutralClick() {

            }

            override fun negativeClick() {

            }
        })

    }

    override fun setPurchaseId(price: String, purchaseId: GetPurchaseIdObject) {
        // A total of "499.50" becomes 49950.0 before it goes to startPayment; the currency is
        // fixed to INR here.
        startPayment(purchaseId.purchase_id, "INR", purchaseId.total.toDouble() * 100, purchaseId.order_id, purchaseId.shopping_order_id)
    }

    override fun getPackageID(packageType: String, price: String, userId: String, package_id: String, package_type: String, showProgress: Boolean) {
        // The id is stored before the request so startPayment can add it once the purchase record
        // arrives.
        this.package_id = package_id
        // Sends the stored users_id instead of the userId argument, and always passes true for
        // progress.
        buyPresenter.getPackageID(packageType, price, users_id, package_id, package_type, true)
    }

    override fun showSignUpDialog() {
        dialogWithTwoButtons(this, getString(R.string.alert), getString(R.string.please_sign_up), getString(R.string.sign_up), getString(R.string.cancel), object : DialogInterfaces.AlertCallBackWithButtonsInterface {
            override fun positiveClick() {
                val intent = Intent(applicationContext, LoginActivity::class.java)
                // Clearing the task makes the login screen the only activity, so Back cannot
                // return to the package list.
                intent.flags = Intent.FLAG_ACTIVITY_CLEAR_TASK or Intent.FLAG_ACTIVITY_NEW_TASK
                startActivity(intent)
            }

            override fun neutralClick() {
            }

            override fun negativeClick() {
            }

        })
    }
}
