/*
 * Shows the charges for upgrading an account to breeder or dealer and either takes payment through
 * Razorpay Checkout or submits the upgrade for free. Setup data comes from two places: the intent
 * extras that start() writes, and a shared request model and upgrade record read from the utils
 * package. onCreate must fill those fields and attach the presenter before initViews reads the
 * model to build the list and label the button. That label then picks the path: the "pay" text
 * opens checkout with the intent data packed into notes, and any other text calls the presenter's
 * freeBreeder. Both a successful payment and the free path's withoutPayPremium callback rewrite
 * the stored login's user type, save it, and return to LivestocCordinateLayout.
 */
package com.it.livestoc.activities

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.Paint
import android.os.Bundle
import android.util.Log
import android.view.View
import android.widget.Toast
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.LinearLayoutManager
import com.it.livestoc.ADD_ORDER_ID
import com.it.livestoc.CURRENCY_SYMBAL
import com.it.livestoc.PresenterImp.ConfirmDealerBrederPresenterImp
import com.it.livestoc.R
import com.it.livestoc.adapter.ConfirmationAdapter
import com.it.livestoc.common_interface.DialogInterfaces
import com.it.livestoc.isLoggedIn
import com.it.livestoc.isStringEmpty
import com.it.livestoc.model.AIRequestSendModel
import com.it.livestoc.model.PendingPayObejct
import com.it.livestoc.model.UpgradeUserData
import com.it.livestoc.presenter.ConfirmDealerBrederPresenter
import com.it.livestoc.utils.aiRequestSendModel
import com.it.livestoc.utils.initialLogin
import com.it.livestoc.utils.saveInitialLogin
import com.it.livestoc.views.ConfirmDealerBrederView
import com.razorpay.Checkout
import com.razorpay.PaymentResultListener
import kotlinx.android.synthetic.main.confirmation_breeder_view.*
import org.json.JSONObject

/**
 * Implements PaymentResultListener so Razorpay Checkout delivers its success or error result
 * straight back to this activity.
 */
class ConfirmationBreederDealer : BaseActivity (), ConfirmDealerBrederView, View.OnClickListener,
    PaymentResultListener {
    var confirmationAdap: ConfirmationAdapter?=null
    /**
     * Amount in rupees parsed from the model's actual_payment; it stays 0.0 when there is no
     * model, no actual_payment, or the value fails to parse.
     */
    private var toal_payment:Double=0.0
    private var users_id = ""
    private lateinit  var mPresenter:ConfirmDealerBrederPresenter<ConfirmDealerBrederView>
    private var aiModel:AIRequestSendModel?=null
    /**
     * Defaults to "15", but any intent that carries a payment_type extra replaces it, with "" if
     * that extra is null; it is sent twice in the payment notes, as user_type and as type.
     */
    var payment_type="15"
    private var type_id = ""
    private var type_name = ""
    var city = ""
    var state = ""
    var district = ""
    var farm_name = ""
    var contact_person = ""
    var contact_phone = ""
    var latitude = ""
    var longitude = ""
    var address = ""
    var category_id_send = ""
    var breed_id_send = ""
    /**
     * Pending charges shown in the recycler; this is the model's own list, assigned by reference
     * in initViews.
     */
    var payment_list=ArrayList<PendingPayObejct>()
    var upgradeUserData= UpgradeUserData()
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.confirmation_breeder_view)
        // Must run before initViews and startPayment, which both dereference aiModel; a null
        // shared model leaves the screen with no list and no button row.
        aiModel=aiRequestSendModel
        // Preloading Checkout resources here shortens the delay when the pay button later opens
        // checkout.
        Checkout.preload(applicationContext)
        confirmationAdap= ConfirmationAdapter(this,true)
        getDataFromIntent()
        // Takes the shared upgrade record that freeBreeder later receives; the user_id set below
        // is written into that same object.
        upgradeUserData=com.it.livestoc.utils.upgradeUserData
        mPresenter=ConfirmDealerBrederPresenterImp()
        mPresenter.attachView(this)
        // users_id is also sent to Razorpay as bank_id, so when no user is logged in those fields
        // go out as "".
        if (isLoggedIn())
        {
            val  loginData = initialLogin
            users_id = loginData!!.users_id
            upgradeUserData.user_id=users_id
        }
        initViews()
    } override fun onDestroy() { super.onDestroy()
        // Detaching here keeps presenter callbacks from reaching a destroyed activity.
        mPresenter.detachView()
    }

    /**
     * Hides the upper summary, button row and offer row first and shows them only when a request
     * model exists, so an empty screen never shows a pay button.
     */
    private fun initViews()
    {
        title_name.setTextColor(ContextCompat.getColor(this, R.color.white))
        title_name.text = getString(R.string.confirmation)
        title_name.visibility = View.VISIBLE
        img_center.visibility = View.GONE
        img_header_back.setOnClickListener(this)
        btn_submit.setOnClickListener(this)
        ll_upper.visibility = View.GONE
        ll_btn.visibility = View.GONE
        ll_offer.visibility = View.GONE
        val linearLayoutManager = LinearLayoutManager(this)
        recyclerView.layoutManager = linearLayoutManager
        recyclerView.adapter= confirmationAdap
        recyclerView.setHasFixedSize(true)
        recyclerView.isNestedScrollingEnabled = false
        recyclerView.itemAnimator = DefaultItemAnimator()
        if (aiModel!=null)
        {
            payment_list=aiModel!!.payment_list
            confirmationAdap!!.addingList(payment_list)
            ll_upper.visibility = View.VISIBLE
            ll_btn.visibility = View.VISIBLE
            // An offer row appears only for a non-empty dummy_amount, e.g. "999" shown struck
            // through as the currency symbol plus 999, next to total_price.
            if (aiModel!!.dummy_amount!=null && !isStringEmpty(aiModel!!.dummy_amount)) {
                ll_offer.visibility = View.VISIBLE
                tv_dummy.paintFlags = tv_dummy.paintFlags or Paint.STRIKE_THRU_TEXT_FLAG
                tv_dummy.text = CURRENCY_SYMBAL + " " + aiModel!!.dummy_amount
                tv_normal_price.text = aiModel!!.total_price
            }
            btn_submit.text = getString(R.string.pay)
            // A zero total switches the label to submit, which moves the click from checkout to
            // the free upgrade call; a parse exception is swallowed and leaves the label as pay.
            if (aiModel!!.actual_payment!=null)
           { try {
               toal_payment = aiModel!!.actual_payment.toDouble()
               if (toal_payment==0.0)  btn_submit.text =getString(R.string.submit)
           }
           catch (e: Exception){}
        }
    }
    }
    override fun onClick(v: View?) {
        when (v?.id){
            // The choice rests on the button's current text matching the localized pay string, so
            // changing that label text changes the path. The amount is multiplied by 100 to give
            // paise, e.g. 499.5 becomes 49950.0.
            R.id.btn_submit -> if (btn_submit.text.toString()== getString(R.string.pay)) startPayment(aiModel!!.purchase_id,"INR",toal_payment*100,aiModel!!.order_id,aiModel!!.razorpayOrderId) else mPresenter.freeBreeder(upgradeUserData)
            R.id.img_header_back ->onBackPressed()


        }    }

    /**
     * Shows Razorpay's error description; the upgrade state is left as it was.
     */
    override fun onPaymentError(p0: Int, response: String?) {
        showError(response)
    }
    /**
     * After the single OK dialog is dismissed, the stored login is rewritten so the rest of the
     * app sees the new account type.
     */
    override fun onPaymentSuccess(p0: String?) {
        com.it.livestoc.utils.customDialogWithSingle(
            findViewById(android.R.id.content),
            this,
            "",
            getString(R.string.your_payment_has_been_successfully_done),
            getString(R.string.ok),
            false,
                object: DialogInterfaces.AlertCallBackWithButtonsInterface {
                        override fun positiveClick() {
                            val loginData = initialLogin
                            // type_id "1" sets users_type_id to 5 and any other value sets it to
                            // 4; initialLogin must be non-null here or the !! throws.
                            if (type_id == "1") loginData!!.users_type_id = 5 else loginData!!.users_type_id =
                                4
                        saveInitialLogin(loginData)
                        val intent =
                            Intent(getApplicationContext(), LivestocCordinateLayout::class.java)
                        // CLEAR_TOP removes the activities above an existing
                        // LivestocCordinateLayout, so back does not return to this confirmation
                        // screen.
                        intent.flags = Intent.FLAG_ACTIVITY_CLEAR_TOP
                        startActivity(intent)
                    }
                    override fun negativeClick() {}
                    override fun neutralClick() {}
                })
    }
    /**
     * Each field is read only when its key is present, so a missing key keeps the field's default,
     * and a present key with a null value becomes "".
     */
    private fun getDataFromIntent() {
        if (intent.hasExtra("type_name")) {
            type_name = intent.getStringExtra("type_name") ?: ""
        }
        if (intent.hasExtra("type_id")) {
            type_id = intent.getStringExtra("type_id") ?: ""
        }
        if (intent.hasExtra("city")) {
            city = intent.getStringExtra("city") ?: ""
        }
        if (intent.hasExtra("state")) {
            state = intent.getStringExtra("state") ?: ""
        }
        if (intent.hasExtra("district")) {
            district = intent.getStringExtra("district") ?: ""
        }
        if (intent.hasExtra("farm_name")) {
            farm_name = intent.getStringExtra("farm_name") ?: ""
        }
        if (intent.hasExtra("contact_person")) {
            contact_person = intent.getStringExtra("contact_person") ?: ""
        }
        if (intent.hasExtra("contact_phone")) {
            contact_phone = intent.getStringExtra("contact_phone") ?: ""
        }
        if (intent.hasExtra("latitude")) {
            latitude = intent.getStringExtra("latitude") ?: ""
        }
        if (intent.hasExtra("longitude")) {
            longitude = intent.getStringExtra("longitude") ?: ""
        }
        if (intent.hasExtra("address")) {
            address = intent.getStringExtra("address") ?: ""
        }
        if (intent.hasExtra("category_id_send")) {
            category_id_send = intent.getStringExtra("category_id_send") ?: ""
        }
        if (intent.hasExtra("breed_id_send")) {
            breed_id_send = intent.getStringExtra("breed_id_send") ?: ""
        }
        if (intent.hasExtra("payment_type")) {
            payment_type = intent.getStringExtra("payment_type") ?: ""
        }
    }
    /**
     * Builds the Checkout options: top-level payment fields plus a notes object carrying the
     * purchase, location and balance data. Any exception while building them, or while opening
     * checkout, is caught and shown as a toast.
     */
    fun startPayment(purchaseId: String,currency: String, amount: Double, order_id:String,razorpayOrderId:String) {
        /*
     *  You need to pass current activity in order to let Razorpay create CheckoutActivity
     */
        val activity: Activity = this
        val checkout = Checkout()
        checkout.setImage(R.drawable.ic_launcher)
        try {
            val options = JSONObject()
            options.put("name", getString(R.string.app_name))
            options.put("description", getString(R.string.upgrade_to_dealer_or_breeder))
            options.put("key", getString(R.string.MERCHANT_ID))
            options.put("image", "https://rzp-mobile.s3.amazonaws.com/images/rzp.png")
            options.put("currency", currency)
            // The Double is rounded to a whole number and sent as a string, e.g. 49950.0 becomes
            // "49950".
            options.put("amount", "" + Math.round(amount))
            options.put("shopping_order_id", order_id)
            options.put("product_type", "LCON")
            options.put("bank_id", users_id)
            // A non-empty server order id is attached; when ADD_ORDER_ID is set, the same key is
            // written again with razorpayOrderId whether it is empty or not.
            if (!isStringEmpty(razorpayOrderId))
                options.put("order_id", razorpayOrderId)
            if (ADD_ORDER_ID)
                options.put("order_id", razorpayOrderId)
            val purchaseNotes = JSONObject()

            // The contact and location details are gathered in a separate object and stored in the
            // notes as one JSON string, not as a nested object.
            val otherDetails = JSONObject()
            purchaseNotes.put("purchase_id", purchaseId)
            purchaseNotes.put("shopping_order_id", order_id)
            // Each of these branches stores "" for a value isStringEmpty rejects and the value
            // itself otherwise.
            if (isStringEmpty(city))
                otherDetails.put("city", "")
            else
                otherDetails.put("city", city)
            if (isStringEmpty(state))
                otherDetails.put("state", "")
            else
                otherDetails.put("state", state)
            if (isStringEmpty(district))
                otherDetails.put("district", "")
            else
                otherDetails.put("district", district)
            if (isStringEmpty(farm_name))
                otherDetails.put("farm_name", "")
            else
                otherDetails.put("farm_name", farm_name)
            if (isStringEmpty(contact_person))
                otherDetails.put("contact_person", "")
            else
                otherDetails.put("contact_person", contact_person)
            if (isStringEmpty(contact_phone))
                otherDetails.put("contact_phone", "")
            else
                otherDetails.put("contact_phone", contact_phone)

            purchaseNotes.put("other_details", otherDetails.toString())
            purchaseNotes.put("bank_id", users_id)
            purchaseNotes.put("user_type", payment_type)
            purchaseNotes.put("type", payment_type)
            purchaseNotes.put("latitude", latitude)
            purchaseNotes.put("address", address)
            purchaseNotes.put("longitude", longitude)
            purchaseNotes.put("product_type", "LCON")
            purchaseNotes.put("category", category_id_send)
            // The breed id is stored under the key "bread" as it stands.
            purchaseNotes.put("bread", breed_id_send)
            // The three balance fields come from aiModel rather than the intent, so this method
            // depends on the model set in onCreate.
            if (isStringEmpty(aiModel!!.purchase_amount))
                purchaseNotes.put("purchase_amount", "")
            else
                purchaseNotes.put("purchase_amount", aiModel!!.purchase_amount)
            if (isStringEmpty(aiModel!!.real_balance_consume))
                purchaseNotes.put("real_balance_consume", "")
            else
                purchaseNotes.put("real_balance_consume", aiModel!!.real_balance_consume)
            if (isStringEmpty(aiModel!!.livestoc_balence_consume))
                purchaseNotes.put("livestoc_balence_consume", "")
            else
                purchaseNotes.put("livestoc_balence_consume", aiModel!!.livestoc_balence_consume)
            options.put("notes", purchaseNotes)
            /*
                 * prefill can be used to auto-fill customer details
                 * this can be retrieved from user login details to be autofilled
                 * else can be avoided to enter customer details manually
                 */
            val prefill = JSONObject()
            // Email and mobile are prefilled only when present, and initialLogin must be non-null
            // or the !! throws into the catch below.
            if (!isStringEmpty(initialLogin!!.email))
                prefill.put("email", initialLogin!!.email)
            if (!isStringEmpty(initialLogin!!.mobile))
                prefill.put("contact", initialLogin!!.mobile)
            options.put("prefill", prefill) //adding pre filled parameters
            Log.e("options", "" + options)
            // After this call the result arrives asynchronously in onPaymentSuccess or
            // onPaymentError.
            checkout.open(activity, options)
        } catch (e: Exception) {
            Toast.makeText(applicationContext, "Error in payment: " + e.message, Toast.LENGTH_SHORT)
                .show()
            e.printStackTrace()
        }
    }

    /**
     * Any caller must pass every field as a String; the extras use the same keys that
     * getDataFromIntent reads, so renaming one side alone loses that value.
     */
    companion object {fun start(
        caller: Context,
        payment_type: String,
        type_id: String,
        type_name: String,
        city: String,
        state: String,
        district: String,
        farm_name: String,
        contact_person: String,
        contact_phone: String,
        latitude: String,
        longitude: String,
        address: String,
        category_id_send: String,
        breed_id_send: String
    ) {
        val intent = Intent(caller, ConfirmationBreederDealer::class.java)
        intent.putExtra("payment_type", payment_type)
        intent.putExtra("type_id", type_id)
        intent.putExtra("type_name", type_name)
        intent.putExtra("city", city)
        intent.putExtra("state", state)
        intent.putExtra("district", district)
        intent.putExtra("farm_name", farm_name)
        intent.putExtra("contact_person", contact_person)
        intent.putExtra("contact_phone", contact_phone)
        intent.putExtra("latitude", latitude)
        intent.putExtra("longitude", longitude)
        intent.putExtra("address", address)
        intent.putExtra("category_id_send", category_id_send)
        intent.putExtra("breed_id_send", breed_id_send)
        caller.startActivity(intent)
    }
    }
    /**
     * Called by the presenter after a free upgrade; it shows the server message and then updates
     * the stored login and navigates in the same way as a successful payment.
     */
    override fun withoutPayPremium(msg: String) {
        com.it.livestoc.utils.customDialogWithSingle(
            findViewById(android.R.id.content),
            this,
            "",
            msg,
            getString(R.string.ok),
            false,
                object: DialogInterfaces.AlertCallBackWithButtonsInterface {
                     override fun positiveClick() {
                            val loginData = initialLogin
                            if (type_id == "1") loginData!!.users_type_id = 5 else loginData!!.users_type_id =
                                4
                        saveInitialLogin(loginData)
                        val intent =
                            Intent(getApplicationContext(), LivestocCordinateLayout::class.java)
                        intent.flags = Intent.FLAG_ACTIVITY_CLEAR_TOP
                        startActivity(intent)
                    }
                    override fun negativeClick() {}
                    override fun neutralClick() {}
                })
    }

}
