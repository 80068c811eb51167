/*
 * Lists vaccination packages that a presenter loads from the server and lets the user pick one or
 * pay for one through Razorpay Checkout. The activity acts as the presenter's view: it attaches
 * itself in onCreate, asks for packages, and receives results through settListData, the shimmer
 * callbacks and setPurchaseId. Picking a pack stores it and opens SelectAnimal, while
 * setPurchaseId starts a Checkout payment whose result comes back through the
 * PaymentResultListener callbacks. The presenter must be attached before initView runs, because
 * initView sends the first request.
 */
package com.it.livestoc.activities

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.util.Log
import android.view.View
import android.widget.Toast

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.LinearLayoutManager

import com.it.livestoc.COW_BUFALLO
import com.it.livestoc.AI_REQUEST
import com.it.livestoc.CAT_DOG
import com.it.livestoc.PET_VACCINATION_PACK
import com.it.livestoc.isLoggedIn
import com.it.livestoc.isStringEmpty
import com.it.livestoc.showSnack
import com.it.livestoc.PresenterImp.VaccPackagesPresenterImp
import com.it.livestoc.R
import com.it.livestoc.adapter.VaccinationAdap
import com.it.livestoc.common_interface.DialogInterfaces
import com.it.livestoc.model.BuyPackagesObject
import com.it.livestoc.model.GetPurchaseIdObject
import com.it.livestoc.presenter.VaccPackagesPresenter
import com.it.livestoc.utils.dialogWithSingle
import com.it.livestoc.utils.saveVaccinationPack
import com.it.livestoc.utils.initialLogin
import com.it.livestoc.views.VaccPackagesView
import com.razorpay.Checkout
import com.razorpay.PaymentResultListener
import kotlinx.android.synthetic.main.vaccination_layout.*

import org.json.JSONObject

class VaccinationPackages : BaseActivity(), VaccPackagesView, View.OnClickListener,PaymentResultListener {

    private var users_id: String = ""
    private var animal_id: String = ""
    /**
     * Sent as the package type in the one getPackages request made from initView.
     */
    var package_type_id = "3"

    lateinit var vaccAdapter: VaccinationAdap
    lateinit var presenter: VaccPackagesPresenter<VaccPackagesView>
    lateinit var mLayoutManagerH7: LinearLayoutManager

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Preloads Checkout resources early so that opening the payment sheet later is faster.
        Checkout.preload(applicationContext)
        setContentView(R.layout.vaccination_layout)
        // When the user is not logged in, users_id keeps its empty default.
        if (isLoggedIn()) {
            users_id = initialLogin.users_id
        }
        if (intent.hasExtra("animal_id")) {
            animal_id = intent.getStringExtra("animal_id") ?: ""
        }
        // The presenter is created and attached before initView because initView immediately calls
        // presenter.getPackages.
        presenter = VaccPackagesPresenterImp()
        presenter.attachView(this)

        initView()

    }

    private fun initView() {
        title_name.setTextColor(ContextCompat.getColor(this, R.color.white))
        title_name.text = getString(R.string.vaccination)
        title_name.visibility = View.VISIBLE
        img_center.visibility = View.GONE
        img_header_back.setOnClickListener(this)
        mLayoutManagerH7 = LinearLayoutManager(this)
        animal_listing.layoutManager = mLayoutManagerH7
        vaccAdapter = VaccinationAdap(this, 0, animal_listing, this)
        animal_listing.adapter = vaccAdapter
        animal_listing.setHasFixedSize(true)
        animal_listing.isNestedScrollingEnabled = false
        animal_listing.itemAnimator = DefaultItemAnimator()
        animal_listing.visibility = View.VISIBLE
        // The placeholder shimmer stays visible until hideShimmer hides it.
        showShimmer()
        presenter.getPackages(package_type_id, false)
    }

    override fun onDestroy() {
        super.onDestroy()
        presenter.detachView()
    }

    /**
     * Adding view after getting response from the server
     */
    override fun settListData(data: ArrayList<BuyPackagesObject>) {
        // The adapter only receives non-empty lists; an empty list switches the screen to the
        // no-data message.
        if (data.size > 0) {
            vaccAdapter.addingList(data)
            tv_no_data.visibility = View.GONE
            animal_listing.visibility = View.VISIBLE
            rl_data.visibility = View.VISIBLE
        } else {
            tv_no_data.visibility = View.VISIBLE
            animal_listing.visibility = View.GONE
        }
    }

    /**
     * Converts the server total to the smallest currency unit, for example a total of "499.5"
     * becomes 49950.0, which startPayment rounds to "49950"; the price argument is not used.
     */
    override fun setPurchaseId(price: String, purchaseId: GetPurchaseIdObject) {
        startPayment(
            purchaseId.purchase_id,
            "INR",
            purchaseId.total.toDouble() * 100,
            purchaseId.order_id
        )
    }

    /**
     * Always scrolls to the first item with no offset, whatever value and offset are passed.
     */
    override fun scrollToPositionWithOffset(value: Int, offset: Int) {
        mLayoutManagerH7.scrollToPositionWithOffset(0, 0)
    }

    /**
     * Ignores all of its arguments and opens animal selection for female cows or buffaloes with
     * the AI request purpose.
     */
    override fun getPackageID(
        packageType: String,
        price: String,
        userId: String,
        package_id: String,
        package_type: String,
        showProgress: Boolean
    ) {
        startActivity(Intent(this, SelectAnimal::class.java)
            .putExtra("category_id", COW_BUFALLO)
            .putExtra("gender", "Female").putExtra("listing_type", "0")
            .putExtra("purpose", AI_REQUEST))
    }

    override fun showSnackBarMsg(data: String) {
        showSnack(rl_data, data, false)
    }

    /**
     * rl_data is shown first and hidden again when the adapter holds no items, so an empty result
     * ends on the no-data message.
     */
    override fun hideShimmer() {
        place_holder.visibility = View.GONE
        shimmer_view_container!!.stopShimmerAnimation()
        rl_data.visibility = View.VISIBLE
        if (vaccAdapter.itemCount <= 0) {
            rl_data.visibility = View.GONE
            tv_no_data.visibility = View.VISIBLE
        }
    }

    override fun showShimmer() {
        place_holder.visibility = View.VISIBLE
        rl_data.visibility = View.GONE
        shimmer_view_container!!.startShimmerAnimation()
    }

    /**
     * The chosen pack is stored with saveVaccinationPack before the cat and dog selection screen
     * opens with the pet vaccination pack purpose.
     */
    override fun packSelected(data: BuyPackagesObject) {
        saveVaccinationPack(data)
        startActivity(
            Intent(this, SelectAnimal::class.java)
                .putExtra("category_id", CAT_DOG)
                .putExtra("gender", "").putExtra("listing_type", "")
                .putExtra("purpose", PET_VACCINATION_PACK)
        )
    }

    override fun onClick(view: View?) {
        when (view?.id) {
            R.id.img_header_back -> onBackPressed()
        }
    }


    /**
     * Builds the Checkout options JSON from the purchase details and the logged-in user's stored
     * email and mobile, then opens the payment sheet; success or failure arrives in
     * onPaymentSuccess or onPaymentError.
     */
    fun startPayment(
        purchaseId: String,
        currency: String,
        amount: Double,
        order_id: String
    ) {
        val activity: Activity = this
        val co = Checkout()
        co.setImage(R.drawable.logo)

        try {
            val options = JSONObject()
            options.put("name", "LiveStoc")
            options.put("description", title_name.text.toString())
            options.put("key", getString(R.string.MERCHANT_ID))
            options.put("image", "https://rzp-mobile.s3.amazonaws.com/images/rzp.png")
            options.put("currency", currency)
            // Math.round gives a whole number, so the amount is sent without a fraction.
            options.put("amount", "" + Math.round(amount))
            // order_id is only included when it is non-empty.
            if(!isStringEmpty(order_id))
            options.put("order_id", "" + order_id)
            val extraMerchantId = JSONObject()
            extraMerchantId.put("purchase_id", purchaseId)
            // The shopping order id is the purchase id with a "pack_" prefix, for example "12"
            // becomes "pack_12".
            extraMerchantId.put("shopping_order_id","pack_"+ purchaseId)
            options.put("notes", extraMerchantId)
            val preFill = JSONObject()
            // Prefill fields are added only when the stored values are non-empty; contact joins
            // the code and number, so code "91" and mobile "12345" give "9112345".
            if (!isStringEmpty(initialLogin.email)) {
                preFill.put("email", initialLogin.email)
            }
            if (!isStringEmpty(initialLogin.mobile)) {
                preFill.put("contact", initialLogin.mobile_code + initialLogin.mobile)
            }
            options.put("prefill", preFill)
            Log.e("options", "" + options)
            co.open(activity, options)
        } catch (e: Exception) {
            Toast.makeText(
                applicationContext,
                "Error in payment: " + e.message,
                Toast.LENGTH_SHORT
            ).show()
            e.printStackTrace()
        }
    }


    /**
     * The error text from Checkout is shown in the snackbar on rl_data.
     */
    override fun onPaymentError(p0: Int, p1: String?) {
        showSnackBarMsg(p1!!)
    }

    /**
     * Only the OK button does anything: it opens PetsScreen with FLAG_ACTIVITY_CLEAR_TOP, so if
     * PetsScreen is already in the back stack the activities above it are removed.
     */
    override fun onPaymentSuccess(p0: String?) {
        dialogWithSingle(
            this, getString(R.string.congratulation),
            getString(R.string.seller_access_package_success),
            getString(R.string.ok), object : DialogInterfaces.AlertCallBackWithButtonsInterface {
                override fun positiveClick() {
                    val intent = Intent(applicationContext, PetsScreen::class.java)
                    intent.flags = Intent.FLAG_ACTIVITY_CLEAR_TOP
                    startActivity(intent)
                }

                override fun negativeClick() {
                }

                override fun neutralClick() {
                }

            })
    }
}
