/*
 * Shows the confirmation screen for a lab order and lets the user pay for it or submit it.
 * onCreate copies the shared labFormResponse into response and then calls initViews. initViews
 * copies the non-empty fields into local strings, fills the adapter from payment_detail and takes
 * the first data entry as purchase_object. It also parses total_amount, which onCreate's test-mode
 * branch reads afterwards. Button clicks either send a map of those strings to the presenter or
 * open Razorpay Checkout. Payment success and cash-on-delivery success both show a dialog whose OK
 * button returns to LivestocCordinateLayout.
 */
package com.it.livestoc.activities

import android.content.Intent
import android.os.Bundle
import android.util.Log
import android.view.View
import android.view.ViewGroup
import android.widget.Toast

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.LinearLayoutManager

import com.it.livestoc.ADD_ORDER_ID
import com.it.livestoc.PresenterImp.LabFormPresenterImp
import com.it.livestoc.R
import com.it.livestoc.adapter.LabFormAdapter
import com.it.livestoc.common_interface.DialogInterfaces
import com.it.livestoc.isLoggedIn
import com.it.livestoc.isStringEmpty
import com.it.livestoc.model.DistrictObject
import com.it.livestoc.model.LabFormResponse
import com.it.livestoc.model.PurchaseId
import com.it.livestoc.model.RepeatBreedingPackage
import com.it.livestoc.model.StateCodeObject
import com.it.livestoc.presenter.LabFormPresenter
import com.it.livestoc.utils.customDialogWithSingle
import com.it.livestoc.utils.initialLogin
import com.it.livestoc.utils.labFormResponse
import com.it.livestoc.views.LabFormView
import com.razorpay.Checkout
import com.razorpay.PaymentResultListener

import java.util.ArrayList
import java.util.HashMap

import kotlinx.android.synthetic.main.lab_confirmation.*

import org.json.JSONObject

class LabFormConfirmation : BaseActivity(), View.OnClickListener, LabFormView, PaymentResultListener {

    /**
     * Created in initViews, so it must not be touched before onCreate has run.
     */
    private lateinit var mAdapter: LabFormAdapter

    /**
     * Stays null unless the response carries a non-empty data list; while it is null, every submit
     * and pay button does nothing.
     */
    private var purchase_object: PurchaseId? = null
    private lateinit var mPresenter: LabFormPresenter<in LabFormView>
    /**
     * Parsed from actual_pay_amount in rupees; startPayment receives it multiplied by 100.
     */
    private var total_amount: Double = 0.0
    private var users_id: String = ""
    private var for_test:Boolean = false
    /**
     * Replaced in onCreate by labFormResponse before initViews reads it, so this default is only
     * seen if that assignment moves.
     */
    private var response: LabFormResponse? =
        LabFormResponse(true, "", "");


    /**
     * "23" in registration mode and "24" in test mode; startPayment writes it to the notes under
     * user_type, type and payment_type.
     */
    private var payment_type: String = "23"

    /**
     * Keeps "0" when the response value is empty.
     */
    private var premium_type: String? = "0"
    private var no_of_sample: String? = "0"
    private var product_type: String = "LAB_REG"
    private var reg_no: String? = ""

    /**
     * Sent in every submission map and in the payment notes.
     */
    private var wallet_balance_consume: String? = "0"
    private var actual_amount: String = ""

    /**
     * Stays empty unless the response supplies a non-empty count.
     */
    private var no_of_premium_animal: String = ""
    private var no_of_non_premium_animal: String = ""

    /**
     * Filled from the response only when non-empty; sent for cash on delivery and, in test mode,
     * in the payment notes.
     */
    private var lab_id: String =""
    private var lab_mobile: String? = ""




    /**
     * These LabFormView callbacks only forward to super or do nothing. State lists, district
     * lists, breeding prices, form submission and snackbar messages therefore change nothing on
     * this screen.
     */
    override fun serviceAvailable(z: Boolean, temp: String) {
        super.serviceAvailable(z, temp)
    }

    override fun setStateList(dataList: ArrayList<StateCodeObject>) {
    }

    override fun setDistrictList(data: ArrayList<DistrictObject>, z: Boolean) {
        super.setDistrictList(data, z)
    }

    override fun setRepeatBreedingPrice(data: ArrayList<RepeatBreedingPackage>, z: Boolean) {
        super.setRepeatBreedingPrice(data, z)
    }

    override fun openStateDialog(dataList: ArrayList<StateCodeObject>) {
    }

    override fun formSubmitted(response: LabFormResponse) {
    }

    override fun showSnackBarMsgTop(data: String) {

    }



    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.lab_confirmation)
        // Preloads Razorpay Checkout so that opening it from startPayment is quicker.
        Checkout.preload(applicationContext)

        // When not logged in, users_id stays empty and every map and note carries "".
        if (isLoggedIn()) {
            users_id = initialLogin.users_id
        }

        if(intent.hasExtra("for_test")){
            for_test = intent.getBooleanExtra("for_test",false)
        }

        // Must come before initViews, which reads response to fill all the fields.
        response =labFormResponse

        mPresenter = LabFormPresenterImp()
        mPresenter.attachView(this)

        // Runs before the mode branch because total_amount is only set inside initViews.
        initViews()
        if(for_test){
            payment_type = "24"
            product_type = "LAB_TEST"
            ll_for_test.visibility = View.VISIBLE
            tv_submit.visibility = View.GONE
            // With a test total of 0 or less (for example "0"), cash on delivery is hidden.
            // tv_payonline is relabelled proceed_further, and onClick compares that label to send
            // a cash-on-delivery submission instead of opening payment.
            if(total_amount<=0){
                tv_cod.visibility = View.GONE
                tv_payonline.text = getString(R.string.proceed_further)
            }else{
                tv_cod.visibility = View.VISIBLE
            }

        }else{
            payment_type =  "23"
            product_type = "LAB_REG"
            ll_for_test.visibility = View.GONE
            tv_submit.visibility = View.VISIBLE
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Pairs with attachView in onCreate so the presenter stops calling back into a destroyed
        // activity.
        mPresenter.detachView()
    }

    private fun initViews() {
        title_name.setTextColor(ContextCompat.getColor(this, R.color.white))
        title_name.setText(getString(R.string.confirmation))
        title_name.visibility = View.VISIBLE
        img_center.visibility = View.GONE
        img_header_back.setOnClickListener(this)
        tv_submit.setOnClickListener(this)
        tv_cod.setOnClickListener(this)
        tv_payonline.setOnClickListener(this)

        mAdapter = LabFormAdapter(this)
        val linearLayoutManager = LinearLayoutManager(this)
        recyclerView.layoutManager = linearLayoutManager
        recyclerView.adapter = mAdapter
        recyclerView.setHasFixedSize(true)
        recyclerView.setNestedScrollingEnabled(false)
        recyclerView.itemAnimator = DefaultItemAnimator()

        // A local copy lets the compiler smart-cast away the null check for the whole block.
        val lo = response
        if (lo != null) {
            reg_no = lo.reg_no
            // Each isStringEmpty guard keeps the field's default when the response value is empty.
            if (!isStringEmpty(lo.premium_type)) {
                premium_type = lo.premium_type
            }

            if (!isStringEmpty(lo.animal_count)) {
                no_of_sample = lo.animal_count
            }
            if (!isStringEmpty(lo.no_of_non_premium_animal)) {
                no_of_non_premium_animal = lo.no_of_non_premium_animal
            }
            if (!isStringEmpty(lo.no_of_premium_animal)) {
                no_of_premium_animal = lo.no_of_premium_animal
            }

            if (!isStringEmpty(lo.wallet_balance_consume)) {
                wallet_balance_consume = lo.wallet_balance_consume
            }
            if (!isStringEmpty(lo.actual_amount)) {
                actual_amount= lo.actual_amount
            }
            if (!isStringEmpty(lo.lab_id)) {
                lab_id = lo.lab_id!!
            }

            if (!isStringEmpty(lo.lab_mobile)) {
                lab_mobile = lo.lab_mobile!!
            }




            // For example, "150.50" gives 150.5. A non-numeric string throws, the exception is
            // swallowed and total_amount stays 0.0.
            if (lo.actual_pay_amount != null) {
                try {
                    total_amount = lo.actual_pay_amount!!.toDouble()
                    // The submit label set here is what the tv_submit branch of onClick compares
                    // to choose the wallet submission over payment.
                    if (total_amount<=0){
                        if(tv_submit.visibility ==View.VISIBLE)
                            tv_submit.text =getString(R.string.submit)
                    }
                } catch (e: Exception) {

                }
            }
            // Only a non-empty list is handed to the adapter.
            if (lo.payment_detail != null) {
                if (lo.payment_detail!!.size > 0) {
                    mAdapter.addingList(lo.payment_detail!!)
                }
            }

             if(lo.data!=null){
                 if(lo.data!!.size>0){
                     // Only the first entry of data is used, and it must be a PurchaseId.
                     purchase_object = lo.data!![0]
                 }
             }

        }

    }

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.img_header_back -> {
                onBackPressed()
            }
            R.id.tv_payonline -> {


               // The branch is chosen by the button's current text, not by total_amount, so it
               // depends on the relabelling done in onCreate.
               if( tv_payonline.text.toString().equals(getString(R.string.proceed_further))){
                   if (purchase_object != null) {
                       val map = HashMap<String, String>()
                       map.put("purchase_id", purchase_object!!.purchase_id)
                       // reg_no, premium_type, no_of_sample, wallet_balance_consume and lab_mobile
                       // are unwrapped with !!, so a null copied from the response throws here.
                       map.put("reg_no", reg_no!!)
                       map.put("users_id", users_id)

                       map.put("actual_amount", actual_amount)
                       map.put("premium_type", premium_type!!)
                       map.put("no_of_sample", no_of_sample!!)

                       map.put("no_of_non_premium_animal", no_of_non_premium_animal)
                       map.put("no_of_premium_animal", no_of_premium_animal)

                       map.put("wallet_balance_consume", wallet_balance_consume!!)

                       map.put("lab_id", lab_id)
                       map.put("lab_mobile", lab_mobile!!)

                       mPresenter.submitCashOnDelivery(map)
                   }
               }else{
                   // The amount is converted to paise, e.g. 150.5 becomes 15050.0, which
                   // startPayment rounds.
                   purchase_object?.let {
                       startPayment(
                           it.purchase_id, "INR", total_amount * 100, purchase_object!!.order_id,
                           purchase_object!!.razorpayOrderId
                       )
                   }
               }


            }
            R.id.tv_submit -> {
                if (purchase_object != null) {


                    // Both conditions must hold, so a zero total whose label was never set to
                    // submit still goes to payment.
                    if(total_amount<=0&& tv_submit.text.toString().equals(getString(R.string.submit))){
                        val map = HashMap<String, String>()
                        map.put("purchase_id", purchase_object!!.purchase_id)

                        // order_id is added only when non-empty. This map also carries users_id
                        // under bank_id rather than users_id.
                        if (!isStringEmpty(purchase_object!!.order_id)) {
                            map.put("order_id", purchase_object!!.order_id)
                        }

                        map.put("reg_no", reg_no!!)
                        map.put("bank_id", users_id)
                        map.put("actual_amount", actual_amount)

                        map.put("wallet_balance_consume", wallet_balance_consume!!)

                        mPresenter.submitWithWalletSampleCollectionCentre(map)

                    }else{
                        startPayment(
                            purchase_object!!.purchase_id, "INR", total_amount * 100, purchase_object!!.order_id,
                            purchase_object!!.razorpayOrderId
                        )
                    }


                }

            }
            // Builds the same map as the proceed_further branch, so both routes reach
            // submitCashOnDelivery with identical fields.
            R.id.tv_cod -> {
                if (purchase_object != null) {
                    val map = HashMap<String, String>()
                    map.put("purchase_id", purchase_object!!.purchase_id)
                    map.put("reg_no", reg_no!!)
                    map.put("users_id", users_id)
                    map.put("actual_amount", actual_amount)
                    map.put("premium_type", premium_type!!)
                    map.put("no_of_sample", no_of_sample!!)
                    map.put("no_of_non_premium_animal", no_of_non_premium_animal)
                    map.put("no_of_premium_animal", no_of_premium_animal)

                    map.put("wallet_balance_consume", wallet_balance_consume!!)


                    map.put("lab_id", lab_id)
                    map.put("lab_mobile", lab_mobile!!)

                    mPresenter.submitCashOnDelivery(map)
                }

            }


        }
    }


    override fun successCOD(data: String) {
        // Shows the presenter's message. OK opens LivestocCordinateLayout with
        // FLAG_ACTIVITY_CLEAR_TOP, which closes activities above it when it is already in the
        // stack.
        customDialogWithSingle(findViewById<View>(android.R.id.content) as ViewGroup, this, "",
            data,getString(R.string.ok),false, object : DialogInterfaces.AlertCallBackWithButtonsInterface {
                override fun positiveClick() {
                    val intent = Intent(this@LabFormConfirmation.applicationContext, LivestocCordinateLayout::class.java)
                    intent.flags = Intent.FLAG_ACTIVITY_CLEAR_TOP
                    startActivity(intent)
                }

                override fun negativeClick() {
                }

                override fun neutralClick() {
                }
            })
    }


    // razor pay
    fun startPayment(purchaseId: String, currency: String, amount: Double, order_id: String, razorpayOrderId: String) {

        /*
    * You need to pass current activity in order to let razorpay create CheckoutActivity
    * */
        val activity = this
        // A new Checkout is created per payment; the result comes back through onPaymentSuccess or
        // onPaymentError on this activity.
        val co = Checkout()
        co.setImage(R.drawable.ic_launcher);

        // Any JSONException or checkout failure is caught and shown as a short toast.
        try {
            val options = JSONObject()
            options.put("name", getString(R.string.app_name))
            if (for_test)
                options.put("description", getString(R.string.pregnancy_test_in_28))
            else
                options.put("description", getString(R.string.sample_collection_center_application_form))
            // The merchant key is read from a string resource.
            options.put("key", getString(R.string.MERCHANT_ID))
            options.put("image", "https://rzp-mobile.s3.amazonaws.com/images/rzp.png")
            options.put("currency", "INR")
            // Rounded and sent as a whole-number string, e.g. 15050.0 becomes "15050".
            options.put("amount", "" + Math.round(amount))
            options.put("shopping_order_id", order_id)
            options.put("product_type", product_type)
            options.put("bank_id", users_id)
            // When ADD_ORDER_ID is true, the next block puts order_id again even if
            // razorpayOrderId is empty, replacing the value set here.
            if (!isStringEmpty(razorpayOrderId)) {
                options.put("order_id", razorpayOrderId)
            }

            if (ADD_ORDER_ID) {
                options.put("order_id", razorpayOrderId)
            }

            // Notes carry the order details alongside the payment; the sample counts and lab_id
            // are added only in test mode.
            val notes = JSONObject()
            notes.put("purchase_id", purchaseId)
            notes.put("shopping_order_id", order_id)
            notes.put("bank_id", users_id)
            notes.put("user_type", payment_type)
            notes.put("type", payment_type)
            notes.put("product_type", product_type)
            notes.put("payment_type", payment_type)
            notes.put("reg_no", reg_no)
            if(for_test){
                notes.put("premium_type", premium_type)
                notes.put("no_of_sample", no_of_sample)
                notes.put("no_of_non_premium_animal", no_of_non_premium_animal)
                notes.put("no_of_premium_animal", no_of_premium_animal)
                notes.put("lab_id", lab_id)
            }

            notes.put("wallet_balance_consume", wallet_balance_consume)

            options.put("notes", notes)

            // Contact fields are prefilled only when the logged-in user has them.
            val prefill = JSONObject()

            if (!isStringEmpty(initialLogin.email)) {
                prefill.put("email", initialLogin.email)
            }

            if (!isStringEmpty(initialLogin.mobile)) {
                prefill.put("contact", initialLogin.mobile)
            }
            options.put("prefill", prefill)
            // Logs the full options object, including the notes and prefill contact details.
            Log.e("options", "" + options)

            co.open(activity, options)
        } catch (e: Exception) {
            Toast.makeText(applicationContext, "Error in payment: " + e.message, Toast.LENGTH_SHORT).show()
            e.printStackTrace()
        }

    }

    /**
     * Only the message is shown; the error code is not used.
     */
    override fun onPaymentError(code: Int, message: String?) {
        showError(message)
    }

    /**
     * The data argument is ignored; a fixed success message is shown, and OK returns to
     * LivestocCordinateLayout the same way as after cash on delivery.
     */
    override fun onPaymentSuccess(data: String?) {
        customDialogWithSingle(findViewById<View>(android.R.id.content) as ViewGroup, this, "",
            getString(R.string.your_payment_has_been_successfully_done),getString(R.string.ok),false, object : DialogInterfaces.AlertCallBackWithButtonsInterface {
                override fun positiveClick() {
                    val intent = Intent(this@LabFormConfirmation.applicationContext, LivestocCordinateLayout::class.java)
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
