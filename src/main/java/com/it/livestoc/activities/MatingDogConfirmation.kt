/*
 * Shows the payment summary for a dog mating request and finishes it either by opening Razorpay
 * Checkout or by sending a free listing through the presenter. onCreate loads the mating
 * parameters and the AI request model from utility getters, reads the animal extras and attaches
 * the presenter, and only then calls initViews, which fills the list and sets the submit button's
 * label. onClick branches on that label: "pay" leads to startPayment, which packs the mating
 * fields into the checkout notes, while any other label copies the same fields into free_post and
 * calls freeDogListing. Checkout results come back through onPaymentSuccess and onPaymentError,
 * and withoutPayPremium shows the dialog for the free path. The presenter is attached in onCreate
 * and detached in onDestroy.
 */
package com.it.livestoc.activities

import android.app.Activity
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

import com.it.livestoc.PresenterImp.ConfirmDealerBrederPresenterImp
import com.it.livestoc.R
import com.it.livestoc.CURRENCY_SYMBAL
import com.it.livestoc.ADD_ORDER_ID
import com.it.livestoc.adapter.ConfirmationAdapter
import com.it.livestoc.common_interface.DialogInterfaces
import com.it.livestoc.model.AIRequestSendModel
import com.it.livestoc.model.DogMatingSendParam
import com.it.livestoc.model.PendingPayObejct
import com.it.livestoc.presenter.ConfirmDealerBrederPresenter
import com.it.livestoc.utils.customDialogWithSingle
import com.it.livestoc.utils.getAiRequestSendModel
import com.it.livestoc.utils.getInitialLogin
import com.it.livestoc.utils.getMatingParam
import com.it.livestoc.views.ConfirmDealerBrederView
import com.it.livestoc.isLoggedIn
import com.it.livestoc.isStringEmpty
import com.razorpay.Checkout
import com.razorpay.PaymentResultListener

import kotlinx.android.synthetic.main.confirmation_breeder_view.*

import org.json.JSONObject

class MatingDogConfirmation : BaseActivity(), View.OnClickListener,
    ConfirmDealerBrederView, PaymentResultListener {
    /**
     * Assigned in onCreate before initViews runs; reading it earlier throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var aiModel: AIRequestSendModel
    var confirmationAdap: ConfirmationAdapter? = null
    private lateinit var mPresenter: ConfirmDealerBrederPresenter<ConfirmDealerBrederView>

    /**
     * Parsed from actual_payment in initViews and stays 0.0 when that value is null or unparsable;
     * startPayment receives it multiplied by 100.
     */
    private var toal_payment: Double = 0.0
    /**
     * Sent as user_type in both free_post and the checkout notes.
     */
    var payment_type: String = "17"
    var product_type: String = "LKNIN"
    private var dogMatingSendParam: DogMatingSendParam = DogMatingSendParam()
    /**
     * Request body for the free path. users_id is added in onCreate only for a logged-in user, and
     * the other keys are written on each submit, so a second submit overwrites the same keys.
     */
    var free_post = HashMap<String, String>()
    /**
     * Stays empty when no user is logged in; it is sent as bank_id in the checkout options and
     * notes.
     */
    private var users_id = ""
    var payment_list = ArrayList<PendingPayObejct>()
    /**
     * Both ids fall back to an empty string when the extra is missing or null.
     */
    private var animal_id: String = ""
    private var animal_id_string: String = ""


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.confirmation_breeder_view)
        // Preloads the checkout before the user can tap pay.
        Checkout.preload(applicationContext)

        // These two getters must run before initViews, which reads aiModel and whose click path
        // reads dogMatingSendParam.
        dogMatingSendParam = getMatingParam()
        confirmationAdap = ConfirmationAdapter(this, true)
        aiModel = getAiRequestSendModel()

        if (isLoggedIn()) {
            users_id = getInitialLogin().users_id
            free_post["users_id"] = users_id
        }
        if (intent.hasExtra("animal_id")) {
            animal_id = intent.getStringExtra("animal_id") ?: ""
        }
        if (intent.hasExtra("animal_id_string")) {
            animal_id_string = intent.getStringExtra("animal_id_string") ?: ""
        }
        // Attached before initViews so that a click can already reach the presenter.
        mPresenter = ConfirmDealerBrederPresenterImp()
        mPresenter.attachView(this)

        initViews()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Pairs with attachView in onCreate.
        mPresenter.detachView()
    }

    private fun initViews() {

        title_name.setTextColor(ContextCompat.getColor(this, R.color.white))
        title_name.text = getString(R.string.confirmation)
        title_name.visibility = View.VISIBLE
        img_header_back.setOnClickListener(this)
        btn_submit.setOnClickListener(this)


        // Nested scrolling is turned off so the list scrolls with its parent layout.
        val linearLayoutManager = LinearLayoutManager(this)
        recyclerView.layoutManager = linearLayoutManager
        recyclerView.adapter = confirmationAdap
        recyclerView.setHasFixedSize(true)
        recyclerView.isNestedScrollingEnabled = false
        recyclerView.itemAnimator = DefaultItemAnimator()

        if (aiModel != null) {
            // The model's list replaces the field and is handed to the adapter for display.
            payment_list = aiModel.payment_list
            confirmationAdap!!.addingList(payment_list)

            ll_upper.visibility = View.VISIBLE
            ll_btn.visibility = View.VISIBLE
            // The offer row appears only when dummy_amount is non-null and non-empty; it shows
            // that amount struck through with the currency symbol, next to total_price.
            if (aiModel.dummy_amount != null) {
                if (!isStringEmpty(aiModel.dummy_amount)) {
                    ll_offer.visibility = View.VISIBLE
                    tv_dummy.paintFlags = tv_dummy.paintFlags or Paint.STRIKE_THRU_TEXT_FLAG
                    tv_dummy.text = CURRENCY_SYMBAL + " " + aiModel.dummy_amount
                    tv_normal_price.text = aiModel.total_price
                }
            }

            // This label alone picks the click branch. It becomes submit only when actual_payment
            // parses to exactly 0.0: "0" or "0.00" give submit, while "abc"
            // (NumberFormatException) or null leave pay.
            btn_submit.text = getString(R.string.pay)
            if (aiModel.actual_payment != null) {
                try {
                    toal_payment = aiModel.actual_payment!!.toDouble()
                    if (toal_payment == 0.0) {
                        btn_submit.text = getString(R.string.submit)
                    }
                } catch (e: Exception) {
                    // an unparsable amount leaves the button on "pay"
                }

            }

        }


    }


    override fun onClick(view: View?) {
        when (view?.id) {
            R.id.btn_submit -> {
                // Compares the displayed text with the pay string, so any label other than pay
                // takes the free path.
                if (btn_submit.text.toString() == getString(R.string.pay)) {
                    // The amount goes in the smallest currency unit, so 149.5 becomes 14950.0,
                    // which startPayment rounds.
                    startPayment(
                        aiModel.purchase_id, "INR", toal_payment * 100, aiModel.order_id, aiModel.razorpayOrderId)

                } else {
                    // Copies the mating fields and the balance fields into the map that is also
                    // echoed in the checkout notes.
                    free_post["user_type"] = payment_type
                    free_post["latitude"] = dogMatingSendParam.latitude
                    free_post["longitude"] = dogMatingSendParam.longitude
                    free_post["awb_certificate"] = dogMatingSendParam.awb_certificate
                    free_post["award"] = dogMatingSendParam.champions_award
                    free_post["vaccination_certificate"] = dogMatingSendParam.vaccination_report
                    free_post["mating_charge"] = dogMatingSendParam.mating_charges
                    free_post["animal_id"] = animal_id
                    free_post["address"] = dogMatingSendParam.address

                    free_post.put("livestoc_balence_consume",  aiModel.livestoc_balence_consume)
                    free_post.put("real_balance_consume", aiModel.real_balance_consume)
                    free_post.put("purchase_id", aiModel.purchase_id)

                    mPresenter.freeDogListing(free_post)
                }

            }
            R.id.img_header_back -> onBackPressed()
        }
    }

    /**
     * Shows a single-button dialog with the given message; OK opens LivestocCordinateLayout with
     * FLAG_ACTIVITY_CLEAR_TOP.
     */
    override fun withoutPayPremium(msg: String) {
        val parent_View_ = findViewById<View>(android.R.id.content) as ViewGroup
        customDialogWithSingle(parent_View_,
            this,
            "",
            msg,
            getString(R.string.ok),
            false,
            object : DialogInterfaces.AlertCallBackWithButtonsInterface {
                override fun positiveClick() {
                    val intent = Intent(applicationContext, LivestocCordinateLayout::class.java)
                    intent.flags = Intent.FLAG_ACTIVITY_CLEAR_TOP
                    startActivity(intent)
                }

                override fun negativeClick() {}
                override fun neutralClick() {}
            })
    }


    /**
     * Builds the checkout options from the arguments, aiModel, dogMatingSendParam and the login
     * data, then opens the checkout.
     */
    fun startPayment(
        purchaseId: String,
        currency: String,
        amount: Double,
        order_id: String,
        razorpayOrderId: String
    ) {
        /**
         * Instantiate Checkout
         */
        val activity: Activity = this
        val checkout = Checkout()
        checkout.setImage(R.drawable.ic_launcher)

        /**
         * Pass your payment options to the Razorpay Checkout as a JSONObject
         */
        try {
            val options = JSONObject()
            options.put("name", getString(R.string.app_name))
            options.put("description",getString(R.string.dog_mating))
            options.put("key", getString(R.string.MERCHANT_ID))
            options.put("image", "https://rzp-mobile.s3.amazonaws.com/images/rzp.png")
            options.put("currency", currency)
            // Math.round turns the double into a Long before it becomes a string; 9999.9 gives
            // "10000" and 14950.0 gives "14950".
            options.put("amount", "" + Math.round(amount))
            options.put("shopping_order_id", order_id)
            options.put("product_type", product_type)
            options.put("bank_id", users_id)
            // order_id is set when razorpayOrderId is non-empty. When the ADD_ORDER_ID flag is
            // true it is written again under the same key whatever its value.
            if (!isStringEmpty(razorpayOrderId)) {
                options.put("order_id", razorpayOrderId)
            }

            if (ADD_ORDER_ID) {
                options.put("order_id", razorpayOrderId)
            }

            // Each balance field is stored as the model's value, or as an empty string when
            // isStringEmpty reports it empty.
            val noteObject_2 = JSONObject()
            if (isStringEmpty(aiModel.purchase_amount)) {
                noteObject_2.put("purchase_amount", "")
            } else {
                noteObject_2.put("purchase_amount", aiModel.purchase_amount)
            }
            if (isStringEmpty(aiModel.real_balance_consume)) {
                noteObject_2.put("real_balance_consume", "")
            } else {
                noteObject_2.put("real_balance_consume", aiModel.real_balance_consume)
            }
            if (isStringEmpty(aiModel.livestoc_balence_consume)) {
                noteObject_2.put("livestoc_balence_consume", "")
            } else {
                noteObject_2.put("livestoc_balence_consume", aiModel.livestoc_balence_consume)
            }
            // The notes carry the same mating fields as free_post, plus the ids and types, so the
            // paid path sends the same data as the free one.
            val notes = JSONObject()
            notes.put("purchase_id", purchaseId)
            notes.put("shopping_order_id", order_id)
            notes.put("bank_id", users_id)
            notes.put("user_type", payment_type)
            notes.put("product_type", product_type)
            notes.put("animal_id", animal_id)
            notes.put("latitude", dogMatingSendParam.latitude)
            notes.put("address", dogMatingSendParam.address)
            notes.put("longitude", dogMatingSendParam.longitude)
            notes.put("awb_certificate", dogMatingSendParam.awb_certificate)
            notes.put("vaccination_certificate", dogMatingSendParam.vaccination_report)
            notes.put("award", dogMatingSendParam.champions_award)
            notes.put("mating_charge", dogMatingSendParam.mating_charges)

            notes.put("noteObject_2", noteObject_2)

            options.put("notes", notes)
            // Only a non-empty email and mobile are prefilled; otherwise the prefill object stays
            // empty.
            val preFill = JSONObject()
            if (!isStringEmpty(getInitialLogin().email)) {
                preFill.put("email", getInitialLogin().email)
            }
            if (!isStringEmpty(getInitialLogin().mobile)) {
                preFill.put("contact", getInitialLogin().mobile)
            }

            options.put("prefill", preFill)
            Log.e("options", "" + options)

            // The outcome comes back to this activity through the PaymentResultListener callbacks
            // below.
            checkout.open(activity, options)
        } catch (e: Exception) {
            // Any exception thrown while building the JSON or opening the checkout is shown as a
            // short toast with its message.
            Toast.makeText(applicationContext, "Error in payment: " + e.message, Toast.LENGTH_SHORT)
                .show()
            e.printStackTrace()
        }

    }

    /**
     * The name of the function has to be
     * onPaymentSuccess
     */
    override fun onPaymentSuccess(s: String?) {
        // Gives the same OK behaviour as withoutPayPremium but with the fixed success message.
        val parent_View_ = findViewById<View>(android.R.id.content) as ViewGroup
        customDialogWithSingle(parent_View_,
            this,
            "",
            getString(R.string.your_payment_has_been_successfully_done),
            getString(R.string.ok),
            false,
            object : DialogInterfaces.AlertCallBackWithButtonsInterface {
                override fun positiveClick() {
                    val intent = Intent(applicationContext, LivestocCordinateLayout::class.java)
                    intent.flags = Intent.FLAG_ACTIVITY_CLEAR_TOP
                    startActivity(intent)
                }

                override fun negativeClick() {}
                override fun neutralClick() {}
            })
    }

    /**
     * The error description goes to showError, which is inherited from BaseActivity.
     */
    override fun onPaymentError(i: Int, s: String?) {
        showError(s)
    }


    companion object {
        /**
         * The extra keys here must match the ones onCreate reads, or the ids stay empty.
         */
        fun start(caller: Context,animal_id:String,animal_id_string:String) {
            val intent = Intent(caller, MatingDogConfirmation::class.java)
            intent.putExtra("animal_id", animal_id)
            intent.putExtra("animal_id_string", animal_id_string)
            caller.startActivity(intent)
        }
    }
}
