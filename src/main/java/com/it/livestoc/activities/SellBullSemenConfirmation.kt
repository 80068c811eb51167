/*
 * Shows a confirmation screen listing the pending payment entries stored in the AI request model,
 * then either collects the amount through Razorpay Checkout or, when the amount is zero, submits
 * the bull listing through the presenter. onCreate loads the stored models, copies intent extras
 * into fields, attaches the presenter and calls initViews, which sets the button label. The label
 * chosen there later decides which path onClick takes. The fields filled from the intent are
 * shared by both paths: they go into the Razorpay notes on the paid path and into the presenter
 * call on the free one. The outcome returns through onPaymentSuccess, onPaymentError or
 * withoutPayPremium, and both success dialogs lead to the same screen.
 */
package com.it.livestoc.activities

import android.content.Context
import android.content.Intent
import android.graphics.Paint
import android.os.Bundle
import android.util.Log
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.LinearLayoutManager
import com.google.gson.Gson
import com.it.livestoc.R
import com.it.livestoc.PresenterImp.ConfirmDealerBrederPresenterImp
import com.it.livestoc.adapter.ConfirmationAdapter
import com.it.livestoc.common_interface.DialogInterfaces
import com.it.livestoc.model.AIRequestSendModel
import com.it.livestoc.model.AddbullModel
import com.it.livestoc.model.PendingPayObejct
import com.it.livestoc.presenter.ConfirmDealerBrederPresenter
import com.it.livestoc.utils.customDialogWithSingle
import com.it.livestoc.utils.getAddbullModel
import com.it.livestoc.utils.getAiRequestSendModel
import com.it.livestoc.utils.getInitialLogin
import com.it.livestoc.views.ConfirmDealerBrederView
import com.it.livestoc.isLoggedIn
import com.it.livestoc.isStringEmpty
import com.it.livestoc.CURRENCY_SYMBAL
import com.it.livestoc.ADD_ORDER_ID
import com.razorpay.Checkout
import com.razorpay.PaymentResultListener
import kotlinx.android.synthetic.main.confirmation_breeder_view.*
import org.json.JSONObject
import java.util.ArrayList

/**
 * Acts as the click listener, as the presenter's view and as the Razorpay result listener, so
 * payment outcomes and presenter outcomes both arrive in this activity.
 */
class SellBullSemenConfirmation : BaseActivity(), View.OnClickListener, ConfirmDealerBrederView, PaymentResultListener
{

    // Assigned in onCreate from getAddbullModel(). The free-submit path dereferences it with !!,
    // so it must be non-null by the time Submit is pressed.
    private var addBullModel : AddbullModel? =null
    // Assigned first in onCreate, because initViews and both click paths read it.
    private lateinit var aiModel: AIRequestSendModel
    var confirmationAdap: ConfirmationAdapter?=null
    // Attached in onCreate before initViews and detached in onDestroy.
    private lateinit var mPresenter: ConfirmDealerBrederPresenter<in ConfirmDealerBrederView>
    // Rupee amount parsed from aiModel.actual_payment. It stays 0.0 when the value is missing or
    // fails to parse.
    private  var toal_payment=0.0
    // Sent as user_type in the Razorpay notes and as payment_type on the free path.
    var payment_type= "18"
    var product_type="LKBIG"
    private var users_id = ""
    var contact_name=""
    var contact_number=""
    var latitude=""
    var longitude=""
    var address=""
    // Raw string taken from the intent and forwarded unchanged as bull_detail2 in the payment
    // notes.
    var addBullModel2 = ""
    private var registration_certificate = ""
    private var health_certificate = ""
    private var championship_images = ""
    private var brochure = ""
    // Replaced by aiModel's list in initViews and handed to the adapter.
    var payment_list:ArrayList<PendingPayObejct> = ArrayList()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.confirmation_breeder_view)
        // Preloads Checkout resources so that startPayment can open checkout later.
        Checkout.preload(applicationContext)
        aiModel=getAiRequestSendModel()

        if (isLoggedIn()){
            users_id = getInitialLogin().users_id
        }
        addBullModel=getAddbullModel()
        // Must run before any click, because both submit paths read the contact, location and
        // certificate fields set here.
        gettingIntentValues()

        mPresenter = ConfirmDealerBrederPresenterImp()
        mPresenter.attachView(this)
        initViews()

    }

    // Wires the header and the button, fills the list from aiModel and sets the button label. The
    // label is the only thing onClick checks to choose between paying and free submission.
    private fun initViews() {
        title_name.setTextColor(ContextCompat.getColor(this,R.color.white))
        this.title_name.text = resources.getString(R.string.confirmation)
        this.title_name.visibility= View.VISIBLE
        this.img_header_back.setOnClickListener(this)
        this.btn_submit.setOnClickListener(this)

        this.confirmationAdap=ConfirmationAdapter(this,true)
        val layoutManager = LinearLayoutManager(this)
        recyclerView.layoutManager = layoutManager
        recyclerView.adapter=confirmationAdap!!
        recyclerView.setHasFixedSize(true)
        recyclerView.isNestedScrollingEnabled = false
        recyclerView.itemAnimator = DefaultItemAnimator()

        if (aiModel!=null){

            payment_list=aiModel!!.payment_list
            confirmationAdap!!.addingList(payment_list)

            this.ll_upper.visibility=View.VISIBLE
            this.ll_btn.visibility=View.VISIBLE

            // The offer row appears only when a non-empty dummy amount exists. It shows that
            // amount struck through with the currency symbol, next to total_price.
            if (aiModel.dummy_amount!=null&&!isStringEmpty(aiModel.dummy_amount)){

                this.ll_offer.visibility=View.VISIBLE
                this.tv_dummy.paintFlags = tv_dummy.paintFlags or Paint.STRIKE_THRU_TEXT_FLAG
                this.tv_dummy.text= CURRENCY_SYMBAL+" "+aiModel.dummy_amount
                this.tv_normal_price.text=aiModel.total_price

            }

            // The label defaults to Pay. Only a parsed amount of exactly 0.0 switches it to
            // Submit.
            this.btn_submit.text=resources.getString(R.string.pay)

            if (aiModel.actual_payment!=null){

                try {
                    toal_payment=aiModel.actual_payment.toDouble()   //this toal_payment is on button clicking
                    if (toal_payment==0.0){
                        this.btn_submit.text=resources.getString(R.string.submit)
                    }
                }
                catch (e:Exception){}

            }
        }

    }

    override fun onDestroy() {
        super.onDestroy()
        mPresenter.detachView()
    }

    override fun onClick(v: View?) {
        when(v?.id)
        {
            R.id.img_header_back->{

                onBackPressed()
            }
            R.id.btn_submit->{

                // Compares the visible text with the localized Pay string, so the label set in
                // initViews selects the path.
                if (btn_submit.text.toString()==resources.getString(R.string.pay))
                {
                    // Razorpay takes amounts in the smallest currency unit. For example, 250.0
                    // rupees becomes 25000.0, which startPayment rounds to "25000".
                    startPayment(aiModel.purchase_id,"INR",toal_payment*100,aiModel.order_id,aiModel.razorpayOrderId)
                }
                else
                {
                    // Free path: sends the bull model, location, contact details, certificate
                    // strings and aiModel's purchase and balance-consume values to the presenter
                    // instead of opening checkout.
                    mPresenter.postForFreeBull(addBullModel!!,latitude, longitude, contact_name, contact_number, users_id, payment_type,
                            aiModel.purchase_id, aiModel.livestoc_balence_consume, aiModel.real_balance_consume , registration_certificate , health_certificate ,championship_images,brochure)
                }
            }
        }
    }


    // On OK, opens LivestocCordinateLayout with FLAG_ACTIVITY_CLEAR_TOP, which removes the
    // activities above an existing instance of it from the back stack.
    override fun withoutPayPremium(msg: String) {
        customDialogWithSingle(findViewById(android.R.id.content) as ViewGroup,this,
                "",msg,getString(R.string.ok),false, object : DialogInterfaces.AlertCallBackWithButtonsInterface {
            override fun positiveClick() {
                val i = Intent(applicationContext, LivestocCordinateLayout::class.java)
                i.flags = Intent.FLAG_ACTIVITY_CLEAR_TOP
                startActivity(i)
            }

            override fun negativeClick() {
            }

            override fun neutralClick() {
            }
        })
    }

    // Razorpay failure callback. Only the description is shown to the user, and errorCode is not
    // used.
    override fun onPaymentError(errorCode: Int, description: String?) {
        showError(description)
    }

    // Razorpay success callback. The payment id is not used here, and the dialog leads to the same
    // navigation as withoutPayPremium.
    override fun onPaymentSuccess(razorpayPaymentId: String?) {
        customDialogWithSingle(findViewById(android.R.id.content) as ViewGroup,this,
                "",getString(R.string.your_payment_has_been_successfully_done),getString(R.string.ok),false, object : DialogInterfaces.AlertCallBackWithButtonsInterface {
            override fun positiveClick() {
                val i = Intent(applicationContext, LivestocCordinateLayout::class.java)
                i.flags = Intent.FLAG_ACTIVITY_CLEAR_TOP
                startActivity(i)
            }

            override fun negativeClick() {
            }

            override fun neutralClick() {
            }
        })

    }

    // Reads each extra only if it is present and turns a null string into "", so these fields are
    // never null. The keys must match those written by start().
    private fun gettingIntentValues() {
        if (intent.hasExtra("contact_person")) {
            contact_name = intent.getStringExtra("contact_person")?:""
        }

        if (intent.hasExtra("contact_phone")) {
            contact_number = intent.getStringExtra("contact_phone")?:""
        }

        if (intent.hasExtra("latitude")) {
            latitude = intent.getStringExtra("latitude")?:""
        }
        if (intent.hasExtra("longitude")) {
            longitude = intent.getStringExtra("longitude")?:""
        }
        if (intent.hasExtra("address")) {
            address = intent.getStringExtra("address")?:""
        }
        if (intent.hasExtra("addBullModel2")) {
            addBullModel2 = intent.getStringExtra("addBullModel2")?:""
        }
        if (intent.hasExtra("registration_certificate")) {
            registration_certificate = intent.getStringExtra("registration_certificate")?:""
        }
        if (intent.hasExtra("health_certificate")) {
            health_certificate = intent.getStringExtra("health_certificate")?:""
        }
        if (intent.hasExtra("championship_images")) {
            championship_images = intent.getStringExtra("championship_images")?:""
        }
        if (intent.hasExtra("brochure")) {
            brochure = intent.getStringExtra("brochure")?:""
        }
    }

    // Builds the Razorpay options JSON and opens checkout. The amount must already be in the
    // smallest currency unit.
    fun startPayment(purchaseId: String, currency: String, amount: Double, order_id:String, razorpayOrderId:String) {

        val co = Checkout()
        co.setImage(R.drawable.ic_launcher)
        try {

            val options = JSONObject()
            options.put("name", getString(R.string.app_name))
            options.put("description", getString(R.string.add_bull))
            options.put("key", getString(R.string.MERCHANT_ID))
            options.put("image", "https://rzp-mobile.s3.amazonaws.com/images/rzp.png")
            options.put("currency", currency)
            // Math.round on a Double yields a Long, and prefixing it with "" stores it as a
            // string.
            options.put("amount", "" + Math.round(amount))
            options.put("shopping_order_id", order_id)
            options.put("product_type", product_type)
            options.put("bank_id", users_id)

            // order_id is set only when razorpayOrderId has text.
            if (!isStringEmpty(razorpayOrderId))
            {
                options.put("order_id", razorpayOrderId)
            }

            // When ADD_ORDER_ID is true, the key is written whether or not razorpayOrderId is
            // empty, and it replaces any value put above with the same string.
            if (ADD_ORDER_ID)
            {
                options.put("order_id", razorpayOrderId)
            }

            // Notes travel with the payment and carry the purchase, location, contact and bull
            // details needed to tie the payment to this listing.
            val jsonNotes = JSONObject()
            jsonNotes.put("purchase_id", purchaseId)
            jsonNotes.put("shopping_order_id", order_id)
            jsonNotes.put("bank_id", users_id)
            jsonNotes.put("user_type", payment_type)
            jsonNotes.put("product_type", product_type)
            jsonNotes.put("latitude", latitude)
            jsonNotes.put("address", address)
            jsonNotes.put("longitude", longitude)
            jsonNotes.put("contact_name", contact_name)
            jsonNotes.put("contact_number", contact_number)
            // Gson serializes the nullable model, and a null model becomes the text "null".
            jsonNotes.put("bull_detail", Gson().toJson(addBullModel))
            jsonNotes.put("bull_detail2", addBullModel2)

            options.put("notes", jsonNotes)

            // Prefill includes only the email and mobile values that are non-empty, so an empty
            // object is sent when both are blank.
            val preFill = JSONObject()
            if (!isStringEmpty(getInitialLogin().email)) {
                preFill.put("email", getInitialLogin().email)
            }
            if (!isStringEmpty(getInitialLogin().mobile)) {
                preFill.put("contact", getInitialLogin().mobile)
            }


            options.put("prefill", preFill)
            Log.e("options", "" + options)

            co.open(this, options)

        } catch (e: Exception) {
            Toast.makeText(applicationContext, "Error in payment: " + e.message, Toast.LENGTH_SHORT)
                    .show()
            e.printStackTrace()
        }

    }

    companion object {

        /**
         * Packs the ten strings as extras under the exact keys that gettingIntentValues reads,
         * then starts this activity from the caller's context.
         */
        fun start(caller: Context,
                  contact_person: String,
                  contact_phone: String,
                  latitude: String,
                  longitude: String,
                  address: String,
                  addBullModel2: String,
                  registration_certificate: String,
                  health_certificate: String,
                  championship_images: String,
                  brochure: String
        ) {

            val intent = Intent(caller, SellBullSemenConfirmation::class.java)

            intent.putExtra("contact_person", contact_person)
            intent.putExtra("contact_phone", contact_phone)
            intent.putExtra("latitude", latitude)
            intent.putExtra("longitude", longitude)
            intent.putExtra("address", address)
            intent.putExtra("addBullModel2", addBullModel2)
            intent.putExtra("registration_certificate", registration_certificate)
            intent.putExtra("health_certificate", health_certificate)
            intent.putExtra("championship_images", championship_images)
            intent.putExtra("brochure", brochure)

            caller.startActivity(intent)
        }
    }

}
