/*
 * Shows one user package for purchase, lets the user raise the animal count above the package's
 * base quantity with matching price changes, and passes the amount due to a confirmation screen or
 * to Razorpay Checkout. onCreate loads the stored package model, attaches the presenter and calls
 * initViews, which seeds total_amount, total_offer_amount and actual_to_pay from the model. Plus
 * and minus clicks go through settingActualCost, which keeps those three fields in step with the
 * count shown. The buy button forwards actual_to_pay, getPurchaseId turns it into the checkout
 * amount, and the checkout result comes back through onPaymentSuccess or onPaymentError.
 */
package com.it.livestoc.activities

import android.app.Activity
import android.content.Intent
import android.graphics.Paint
import android.os.Bundle
import android.util.Log
import android.view.View
import android.view.ViewGroup
import android.widget.AdapterView
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast

import androidx.appcompat.widget.AppCompatSpinner
import androidx.core.content.ContextCompat

import com.it.livestoc.R
import com.it.livestoc.PresenterImp.MakeUserPremiumPresenterImp
import com.it.livestoc.activities.PurchaseBreederLeads.ReferralDropDown
import com.it.livestoc.common_interface.DialogInterfaces
import com.it.livestoc.getCURRENCY_SYMBAL
import com.it.livestoc.getADD_ORDER_ID
import com.it.livestoc.isLoggedIn
import com.it.livestoc.isStringEmpty
import com.it.livestoc.model.DropDownDistrictManager
import com.it.livestoc.model.UserPackageModel
import com.it.livestoc.presenter.MakeUserPremiumPresenter
import com.it.livestoc.utils.customDialogWithSingle
import com.it.livestoc.utils.getDistrictManager
import com.it.livestoc.utils.getInitialLogin
import com.it.livestoc.utils.getUserPackageModel
import com.it.livestoc.utils.saveInitialLogin
import com.it.livestoc.views.MakeUserPremiumView
import com.razorpay.Checkout
import com.razorpay.PaymentResultListener

import org.json.JSONObject

/**
 * Acts as its own click listener, presenter view and payment result listener, so all three
 * callback paths land in this activity.
 */
class BuyUserPackage : BaseActivity(), View.OnClickListener, MakeUserPremiumView,
    PaymentResultListener {

    /**
     * Attached in onCreate and detached in onDestroy, so presenter callbacks reach this view only
     * between those two calls.
     */
    private lateinit var mPresenter: MakeUserPremiumPresenter<MakeUserPremiumView>

    private var users_id = ""
    /**
     * Sent unchanged in the payment notes.
     */
    var payment_type = "32"


    /**
     * Holds the admin_id of the chosen spinner entry and stays empty until a non-placeholder entry
     * is picked. It goes to the confirmation screen and into the payment notes as admin_id.
     */
    var referal_id = ""

    var product_type = "U_PACK"

    /**
     * Base quantity from the package model. It is the lower bound for the minus button and stays 0
     * if animal_quantity does not parse as an Int.
     */
    private var animal_count = 0

    private lateinit var user_pack_model: UserPackageModel

    /**
     * Stays "0" unless the intent carries the extra. If the extra is present but null, it becomes
     * "".
     */
    private var promo_balance = "0"

    /**
     * Index 0 is the placeholder entry, so spinner positions line up with list indices.
     */
    var drop_down_list = ArrayList<DropDownDistrictManager>()

    private lateinit var mAdapter: ReferralDropDown

    /**
     * Equals the offer total when an offer applies, otherwise the full total. This is the only
     * amount forwarded to confirmation or checkout.
     */
    private var actual_to_pay = 0.0

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.buy_user_package)

        user_pack_model = getUserPackageModel()


        // Loads checkout resources early so opening the payment screen later is quicker.
        Checkout.preload(applicationContext)

        if (intent.hasExtra("promo_balance")) {
            promo_balance = intent.getStringExtra("promo_balance") ?: ""
        }

        mPresenter = MakeUserPremiumPresenterImp()
        mPresenter.attachView(this)

        // users_id stays empty for a guest. It is sent as both users_id and bank_id at checkout.
        if (isLoggedIn())
            users_id = getInitialLogin().users_id

        initViews()
    }

    override fun onDestroy() {
        super.onDestroy()
        mPresenter.detachView()
    }

    private fun initViews() {

        findViewById<LinearLayout>(R.id.ll_minus).setOnClickListener(this)
        findViewById<LinearLayout>(R.id.ll_plus).setOnClickListener(this)
        findViewById<ImageView>(R.id.img_header_back).setOnClickListener(this)
        findViewById<Button>(R.id.btn_buy).setOnClickListener(this)

        findViewById<TextView>(R.id.title_name).apply {
            setTextColor(ContextCompat.getColor(this@BuyUserPackage, R.color.white))
            visibility = View.VISIBLE
            text = getString(R.string.confirmation)
        }


        findViewById<TextView>(R.id.tv_name).text = user_pack_model.name
        findViewById<TextView>(R.id.tv_per_animal).text = " ${user_pack_model.per_animal_price}"
        findViewById<TextView>(R.id.tv_actual_price).apply {
            text = user_pack_model.price
        }
        findViewById<TextView>(R.id.tv_buy).apply {
            text = "${getString(R.string.price)} ${getCURRENCY_SYMBAL()}"
        }


        // The offer counts as absent when empty or exactly "0". In that case the full price is
        // payable and total_offer_amount stays 0.0, which settingActualCost reads as "no offer".
        if (isStringEmpty(user_pack_model.offer_price) || user_pack_model.offer_price == "0") {
            findViewById<TextView>(R.id.tv_offer_price).visibility = View.GONE

            findViewById<TextView>(R.id.tv_actual_price).apply {
                text = user_pack_model.price
            }
            total_amount = user_pack_model.price.toDouble()
            actual_to_pay = total_amount
        } else {
            findViewById<TextView>(R.id.tv_offer_price).visibility = View.VISIBLE
            findViewById<TextView>(R.id.tv_actual_price).apply {
                paintFlags = paintFlags or Paint.STRIKE_THRU_TEXT_FLAG
                text = user_pack_model.price
            }

            findViewById<TextView>(R.id.tv_offer_price).text = "${user_pack_model.offer_price}"
            // For example, price 500 and offer 450 give total_amount 500.0, total_offer_amount
            // 450.0 and actual_to_pay 450.0.
            total_offer_amount = user_pack_model.offer_price.toDouble()
            total_amount = user_pack_model.price.toDouble()
            actual_to_pay = total_offer_amount
        }



        findViewById<TextView>(R.id.et_no_of_straws).text = user_pack_model.animal_quantity

        // A failed parse is swallowed and leaves animal_count at 0, so minus would then stop only
        // at zero.
        try {
            animal_count = user_pack_model.animal_quantity.toInt()
        } catch (e: Exception) {
        }

        //district manager list
        drop_down_list.add(DropDownDistrictManager(getString(R.string.select), ""))
        getDistrictManager()?.also {
            if (it.size > 0)
                drop_down_list.addAll(it)
        }

        mAdapter = ReferralDropDown(this, drop_down_list)
        val spinner = findViewById<AppCompatSpinner>(R.id.spinner)
        spinner.adapter = mAdapter
        spinner.onItemSelectedListener = object : AdapterView.OnItemSelectedListener {

            override fun onNothingSelected(parent: AdapterView<*>?) {
            }

            override fun onItemSelected(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
                // Position 0 is the placeholder. Selecting it leaves referal_id as it was instead
                // of clearing it.
                if (position != 0) {
                    referal_id = drop_down_list.get(position).admin_id
                }
            }

        }

    }


    override fun onClick(p0: View?) {
        when (p0?.id) {

            R.id.img_header_back -> onBackPressed()

            R.id.btn_buy -> {
                if (isLoggedIn()) {
                    startActivity(
                        Intent(
                            applicationContext,
                            UserUpgradeConfirmation::class.java
                        ).apply {
                            // Sent as the string form of a Double, e.g. "450.0".
                            putExtra("total_price", "$actual_to_pay")
                            putExtra("promo_balance", promo_balance)
                            putExtra("admin_id", referal_id)
                        }
                    )
                } else showSignUpDialog()
            }

            R.id.ll_minus -> {
                // Reads the current count from the text view. It decrements only while the count
                // is above the package's base quantity, so it never drops below that quantity.
                l_minus = findViewById<TextView>(R.id.et_no_of_straws).text.toString().toInt()

                if (l_minus > animal_count) {
                    findViewById<TextView>(R.id.et_no_of_straws).apply {
                        l_minus -= 1
                        text = l_minus.toString()
                    }

                    settingActualCost(l_minus, false)
                }
            }

            R.id.ll_plus -> {
                // Plus has no upper bound. Each press adds one animal and one per-animal price
                // step.
                l_plus = findViewById<TextView>(R.id.et_no_of_straws).text.toString().toInt()
                l_plus += 1
                findViewById<TextView>(R.id.et_no_of_straws).apply {
                    text = l_plus.toString()
                }

                settingActualCost(l_plus, true)
            }
        }
    }


    /**
     * Declared after their first use but are class properties, so they are initialised at
     * construction, before onCreate runs.
     */
    private var l_minus = 0
    private var l_plus = 0
    private var total_amount = 0.0
    private var total_offer_amount = 0.0

    /**
     * Moves the totals by exactly one per_animal_price step per call, not by recomputing from the
     * count. Example: total 500, offer 450, per animal 50, add gives 550 and 500, so actual_to_pay
     * becomes 500.0.
     */
    fun settingActualCost(animalCount: Int, add: Boolean) {

        if (add) {
            total_amount += user_pack_model.per_animal_price.toDouble()

            // The offer total changes only when non-zero, that is, only when initViews applied an
            // offer price.
            if (total_offer_amount != 0.0) {
                total_offer_amount += user_pack_model.per_animal_price.toDouble()
            }
        } else {
            total_amount -= user_pack_model.per_animal_price.toDouble()

            if (total_offer_amount != 0.0) {
                total_offer_amount -= user_pack_model.per_animal_price.toDouble()
            }
        }

        // Redraws the prices. With an offer, the full total is struck through and the offer total
        // is payable. Without one, the full total is payable.
        if (total_offer_amount != 0.0) {
            findViewById<TextView>(R.id.tv_offer_price).visibility = View.VISIBLE
            findViewById<TextView>(R.id.tv_actual_price).apply {
                paintFlags = paintFlags or Paint.STRIKE_THRU_TEXT_FLAG
                text = total_amount.toString()
            }
            findViewById<TextView>(R.id.tv_offer_price).text = total_offer_amount.toString()

            actual_to_pay = total_offer_amount
        } else {
            findViewById<TextView>(R.id.tv_offer_price).visibility = View.GONE
            findViewById<TextView>(R.id.tv_actual_price).text = total_amount.toString()
            actual_to_pay = total_amount
        }

    }

    /**
     * Reached through the MakeUserPremiumView callback. For example, actual_to_pay 450.0 becomes
     * 45000.0, which startPayment rounds to 45000.
     */
    override fun getPurchaseId(id: String, orderId: String, razorpayOrderId: String) {
        // amount is passed to the checkout in the smallest currency unit
        startPayment(id, "INR", actual_to_pay * 100, orderId, razorpayOrderId)
    }

    /**
     * Builds the checkout options from the screen state and opens the payment UI. The outcome
     * arrives later through onPaymentSuccess or onPaymentError.
     */
    fun startPayment(purchaseId: String, currency: String, amount: Double, order_id: String, razorpayOrderId: String) {

        val activity: Activity = this
        val co = Checkout()
        co.setImage(R.drawable.ic_launcher)

        try {
            val options = JSONObject()
            options.put("name", getString(R.string.premium_member))
            options.put("description", getString(R.string.premium_member))
            options.put("key", getString(R.string.MERCHANT_ID))
            options.put("image", "https://rzp-mobile.s3.amazonaws.com/images/rzp.png")
            options.put("currency", currency)
            // Rounds to a whole number of the smallest unit and sends it as a string.
            options.put("amount", "" + Math.round(amount))

            options.put("shopping_order_id", order_id)
            options.put("users_id", users_id)
            options.put("bank_id", users_id)

            // Sets order_id when a non-empty id was returned. When getADD_ORDER_ID() is true, the
            // key is set again regardless of whether the value is empty.
            if (!isStringEmpty(razorpayOrderId))
                options.put("order_id", razorpayOrderId)

            if (getADD_ORDER_ID())
                options.put("order_id", razorpayOrderId)


            // The notes carry purchase, package, referral and count details. The count is read
            // from the text view at this moment.
            val notes = JSONObject()
            notes.put("purchase_id", purchaseId)
            notes.put("shopping_order_id", order_id)
            notes.put("referal_id", "")
            notes.put("admin_id", referal_id)
            notes.put("bank_id", users_id)
            notes.put("product_type", product_type)
            notes.put("payment_type ", payment_type)
            notes.put("package_id", user_pack_model.id)
            notes.put("promo_balance", promo_balance)
            notes.put("animal_count ", findViewById<TextView>(R.id.et_no_of_straws).text.toString())
            options.put("notes", notes)

            // Only non-empty email and mobile are prefilled. An empty prefill object is still
            // attached.
            val preFill = JSONObject()
            if (!isStringEmpty(getInitialLogin().email))
                preFill.put("email", getInitialLogin().email)

            if (!isStringEmpty(getInitialLogin().mobile))
                preFill.put("contact", getInitialLogin().mobile)

            options.put("prefill", preFill)

            Log.e("options", "$options")

            co.open(activity, options)
        } catch (e: Exception) {
            // Any exception while building the options or opening checkout ends in a toast, and no
            // payment screen is shown.
            Toast.makeText(applicationContext, "Error in payment: " + e.message, Toast.LENGTH_SHORT).show()
            e.printStackTrace()
        }

    }

    /**
     * Shows the checkout's error description. No retry is started here.
     */
    override fun onPaymentError(p0: Int, p1: String?) {
        showError(p1)
    }

    override fun onPaymentSuccess(p0: String?) {
        customDialogWithSingle(findViewById<ViewGroup>(android.R.id.content), this,
            "", getString(R.string.your_payment_has_been_successfully_done), getString(R.string.ok), false,
            object : DialogInterfaces.AlertCallBackWithButtonsInterface {

                // Marks the stored login as premium and saves it before closing the screen, so
                // later reads of the saved login see the upgrade.
                override fun positiveClick() {
                    getInitialLogin().apply {
                        premium = "1"
                        saveInitialLogin(this)
                    }
                    finish()
                }

                override fun negativeClick() {}

                override fun neutralClick() {}

            })
    }

    /**
     * Left empty: this screen shows a single package, so list callbacks have nothing to update.
     */
    override fun settingList(data: ArrayList<UserPackageModel>, count: Int) {

    }

    override fun packageSelected(data: UserPackageModel, position: Int) {

    }
}
