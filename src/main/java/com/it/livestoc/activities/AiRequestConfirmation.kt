/*
 * Shows the confirmation step for an AI request built from the AIRequestSendModel saved in local
 * storage, and lets the user send the request directly or pay for it. onCreate loads that saved
 * model and wires the views, then onResume picks the default address and asks the presenter once
 * for a price calculation. The result arrives as an AIConfirmationResponse event on the main
 * thread; it is merged into aiModel, saved again and redrawn through setData and calculateTotal.
 * The buttons then call the presenter's wallet or COD request. The SoConfirmationView callbacks
 * getPurchaseId and requestCodSent either open Razorpay Checkout or show the closing dialog.
 */
package com.it.livestoc.activities

import android.app.Activity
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
import com.it.livestoc.ADD_ORDER_ID
import com.it.livestoc.CURRENCY_SYMBAL
import com.it.livestoc.PresenterImp.SoConfirmationPresenterImp
import com.it.livestoc.R
import com.it.livestoc.adapter.ConfirmationAdapter
import com.it.livestoc.common_interface.DialogInterfaces
import com.it.livestoc.isLoggedIn
import com.it.livestoc.isStringEmpty
import com.it.livestoc.model.AIConfirmationResponse
import com.it.livestoc.model.AIRequestSendModel
import com.it.livestoc.model.AddressLisitingObject
import com.it.livestoc.model.PendingPayObejct
import com.it.livestoc.presenter.SoConfirmationPresenter
import com.it.livestoc.showSnack
import com.it.livestoc.utils.customDialogWithSingle
import com.it.livestoc.utils.dialogWithTwoButtons
import com.it.livestoc.utils.LogPrint
import com.it.livestoc.utils.getAiRequestSendModel
import com.it.livestoc.utils.getInitialLogin
import com.it.livestoc.utils.saveAiRequestSendModel
import com.it.livestoc.views.SoConfirmationView
import com.razorpay.Checkout
import com.razorpay.PaymentResultListener
import kotlinx.android.synthetic.main.semen_order_confirmation.*
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.json.JSONObject

class AiRequestConfirmation : BaseActivity(), SoConfirmationView, View.OnClickListener, PaymentResultListener {

    /**
     * Attached in onCreate before any presenter call and detached in onDestroy.
     */
    private lateinit var myPresenter: SoConfirmationPresenter<SoConfirmationView>
    private var addressLisitingObject: AddressLisitingObject? = null
    /**
     * Assigned in onCreate before setData or onResume read it; every merged event writes it back
     * to storage.
     */
    private lateinit var aiModel: AIRequestSendModel
    private var price_list = ""
    private var bull_id = ""
    /**
     * Listed total parsed from total_price; it keeps its previous value when that string is empty
     * or not a number.
     */
    var count: Double = 0.0
    /**
     * Amount still to pay, parsed from actual_payment. A value of zero or less routes btn_submit
     * to the wallet request, and a higher value opens the add-money dialog.
     */
    var actaul_count: Double = 0.0
    var ai_count: Double = 0.0

    private var no_straws = ""
    private var distributor_id = ""
    /**
     * Sent as user_type in the Checkout notes.
     */
    private val USER_TYPE = "27"
    private val PRODUCT_TYPE = "AILVET"
    private var PAYMENT_TYPE = "27"
    /**
     * Filled from the default address in onResume; both stay empty when no address has a latitude
     * and a longitude, and they are sent to the presenter that way.
     */
    var str_lattitude = ""
    var str_longitude = ""
    private var premium_bull_type = ""
    private var users_id = ""

    /**
     * Charge rows shown by confirmationAdap; setData replaces the whole list with
     * aiModel.payment_list.
     */
    var payment_list = java.util.ArrayList<PendingPayObejct>()
    var ai_charges_list = java.util.ArrayList<PendingPayObejct>()

    /**
     * Razorpay reports a failed checkout here; the message goes to the snackbar and the log.
     */
    override fun onPaymentError(p0: Int, p1: String?) {
        showSnackBarMsg(p1!!)
        Log.e("payment error", p1)
    }

    /**
     * p0 is the payment id Checkout hands back, only logged. OK opens LivestocCordinateLayout with
     * CLEAR_TOP; unlike requestCodSent, this path does not call finish.
     */
    override fun onPaymentSuccess(p0: String?) {
        if (p0 != null) {
            Log.e("payment error", p0)
        }
        customDialogWithSingle(findViewById<ViewGroup>(com.google.android.material.R.id.content), this@AiRequestConfirmation, "", getString(R.string.your_order_has_been_successfully_placed), getString(R.string.ok), false, object : DialogInterfaces.AlertCallBackWithButtonsInterface {
            override fun positiveClick() {
                var intent = Intent(this@AiRequestConfirmation.applicationContext, LivestocCordinateLayout::class.java)
                intent.flags = Intent.FLAG_ACTIVITY_CLEAR_TOP
                startActivity(intent)
            }

            override fun negativeClick() {

            }

            override fun neutralClick() {

            }

        })
    }

    /**
     * One-shot guard for callCalculation: true at start so the first onResume prices the request,
     * and set true again when the user leaves to add money so the return visit prices it afresh.
     */
    var call_calculation = true
    /**
     * setContentView must come before initViews because the synthetic view references need the
     * layout. initViews must come before setData because setData uses confirmationAdap with !!.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        Checkout.preload(applicationContext)
        EventBus.getDefault().register(this)
        setContentView(R.layout.semen_order_confirmation)
        aiModel = getAiRequestSendModel()
        myPresenter = SoConfirmationPresenterImp()
        myPresenter.attachView(this as SoConfirmationView)
        if (isLoggedIn()) {
            users_id = getInitialLogin().users_id
        }
        initViews()
        setData()

    }

    /**
     * Copies prices and charge rows from aiModel into fields and the adapter, then redraws totals.
     * It runs at creation and again after each confirmationAI event.
     */
    private fun setData() {
        if (aiModel != null) {
            if (!isStringEmpty(aiModel.bull_id)) {
                bull_id = aiModel.bull_id
            } else {
                btn_skip.setText(getString(R.string.send_request))
                btn_submit.visibility = View.GONE
                empty_view2.visibility = View.GONE
                rl_total.visibility = View.GONE
            }
            if (!isStringEmpty(aiModel.total_price)) {
                // A parse failure is swallowed, so count keeps its earlier value (0.0 on first
                // run).
                try {
                    count = aiModel.total_price!!.toDouble()
                } catch (e: Exception) {
                }
            }
            if (!isStringEmpty(aiModel.actual_payment)) {
                try {
                    actaul_count = aiModel.actual_payment!!.toDouble()
                } catch (e: Exception) {
                }
            }
            if (aiModel != null) {

                payment_list = aiModel.payment_list
                confirmationAdap!!.addingList(payment_list!!)
            }
        } else {
            btn_skip.visibility = View.VISIBLE
            btn_skip.setText(getString(R.string.send_request))
            btn_submit.visibility = View.GONE
        }

        // calculateTotal only changes the totals when payment_list is non-empty, so an empty
        // charge list leaves them as they were.
        calculateTotal()
    }

    /**
     * Unregistering here matches the register call in onCreate, so no events reach a destroyed
     * activity.
     */
    override fun onDestroy() {
        super.onDestroy()
        myPresenter.detachView()
        EventBus.getDefault().unregister(this)
    }

    /**
     * Created in initViews; setData and calculateTotal dereference it with !!.
     */
    var confirmationAdap: ConfirmationAdapter? = null
    /**
     * Default state shows both action buttons and hides the change-address link; setData and
     * calculateTotal may then hide one of them.
     */
    private fun initViews() {
        title_name.setTextColor(ContextCompat.getColor(this, R.color.white))
        title_name.text = getString(R.string.confirmation)
        title_name.visibility = View.VISIBLE
        img_center.visibility = View.GONE
        img_header_back.setOnClickListener(this)


        ll_condition.setOnClickListener(this)
        tv_change_address.setOnClickListener(this)
        tv_change_address.visibility = View.GONE
        btn_submit.setOnClickListener(this)
        btn_skip.setOnClickListener(this)
        btn_skip.visibility = View.VISIBLE
        rl_ai_charges.visibility = View.GONE
        tv_address_title.text = getString(R.string.location)
        btn_skip.setText(getString(R.string.send_request))
        btn_skip.isAllCaps = false
        btn_submit.setText(getString(R.string.pay_before_ai))
        btn_submit.isAllCaps = false
        btn_submit.visibility = View.VISIBLE

        confirmationAdap = ConfirmationAdapter(this, true)
        val llm = LinearLayoutManager(this)
        recyclerView.layoutManager = llm
        recyclerView.adapter = confirmationAdap
        recyclerView.setHasFixedSize(true)
        recyclerView.isNestedScrollingEnabled = false
        recyclerView.itemAnimator = DefaultItemAnimator()
    }

    /**
     * Example: actaul_count 250.5 becomes 25050.0. Math.round in startPayment then turns it into the
     * whole number sent to Checkout.
     */
    override fun getPurchaseId(id: String, orderId: String, razorpayOrderId: String) {
        // Razorpay expects the amount in the smallest currency unit
        startPayment(id, "INR", actaul_count * 100, orderId, razorpayOrderId)
    }

    override fun showSnackBarMsg(data: String) {
        showSnack(ll_parent, data, false)
    }

    /**
     * Shown after a COD request is accepted. OK clears back to LivestocCordinateLayout and
     * finishes this screen.
     */
    override fun requestCodSent(msg: String) {
        customDialogWithSingle(findViewById<ViewGroup>(android.R.id.content), this@AiRequestConfirmation, "", msg, getString(R.string.ok), false, object : DialogInterfaces.AlertCallBackWithButtonsInterface {
            override fun positiveClick() {
                val intent = Intent(this@AiRequestConfirmation.applicationContext, LivestocCordinateLayout::class.java)
                intent.flags = Intent.FLAG_ACTIVITY_CLEAR_TOP
                startActivity(intent)
                finish()
            }

            override fun negativeClick() {
            }

            override fun neutralClick() {
            }

        })
    }

    /**
     * Both request buttons first check tv_address against the placeholder text set in onResume,
     * because that text is the only marker for a missing address.
     */
    override fun onClick(v: View?) {
        when (v?.id) {

            R.id.img_header_back -> onBackPressed()
            R.id.tv_change_address -> {
                var intent = Intent(applicationContext, ChangeAddress::class.java).putExtra("title", tv_change_address.text.toString())
                startActivity(intent)
            }
            R.id.btn_submit -> {
                if (tv_address.text.toString() == getString(R.string.please_add_new_address)) {
                    showError(getString(R.string.please_enter_address1))
                } else if (actaul_count <= 0) {

                    myPresenter.sendAIrequestwallet(aiModel.ai_worker_id, aiModel.bull_id, users_id, tv_address.text.toString(), str_lattitude, str_longitude, "" + actaul_count, aiModel.all_ai_worker, aiModel.animal_id, aiModel.order_id, aiModel.purchase_id, aiModel.livestoc_balence_consume, aiModel.real_balance_consume, aiModel.order_type)
                } else {
                    var print = LogPrint()
                    val gson = Gson()
                    val json = gson.toJson(aiModel)
                    print.e("with", json)
                    // Money is still owed, so the dialog shows the amount. The user is sent to
                    // AddMoney instead of opening Checkout from here.
                    dialogWithTwoButtons(this@AiRequestConfirmation, CURRENCY_SYMBAL + " " + actaul_count, getString(R.string.please_add_required_money_to_wallet), getString(R.string.add_money), getString(R.string.cancel), object : DialogInterfaces.AlertCallBackWithButtonsInterface {
                        override fun positiveClick() {
                            startActivity(Intent(applicationContext, AddMoney::class.java))
                            // Re-arms callCalculation so onResume, on return from AddMoney,
                            // fetches fresh prices against the new balance.
                            call_calculation = true
                        }

                        override fun negativeClick() {
                        }

                        override fun neutralClick() {
                        }
                    })
                }
            }
            // Sends the request without payment, passing the whole aiModel along with its
            // individual fields.
            R.id.btn_skip -> {
                var print = LogPrint()
                val gson = Gson()
                val json = gson.toJson(aiModel)
                print.e("after", json)
                if (tv_address.text.toString() == getString(R.string.please_add_new_address)) {
                    showError(getString(R.string.please_enter_address1))
                } else {

                    myPresenter.sendAIrequestCOD(aiModel.ai_worker_id, aiModel.bull_id, users_id, tv_address.text.toString(), str_lattitude, str_longitude, "" + actaul_count, aiModel.all_ai_worker, aiModel.animal_id, aiModel.purchase_id, aiModel)
                }


            }
        }
    }

    /**
     * Example: count 500.0 and actaul_count 300.0 show the total "500.0" with the currency symbol,
     * struck through, and "300.0" beside it. Equal values show only the total. When actaul_count
     * is 0.0, btn_submit reads send_request and btn_skip is hidden.
     */
    private fun calculateTotal() {
        if (payment_list.size > 0) {

            confirmationAdap!!.addingList(payment_list)
            Log.e("count", "" + count)

            if (count == actaul_count) {
                tv_actual.visibility = View.GONE
                tv_total.text = "${CURRENCY_SYMBAL} ${actaul_count}"
            } else {
                tv_actual.text = actaul_count.toString()
                tv_actual.visibility = View.VISIBLE

                tv_total.text = "${CURRENCY_SYMBAL} ${count.toString()}"
                tv_total.setPaintFlags(tv_total.getPaintFlags() or Paint.STRIKE_THRU_TEXT_FLAG)
            }
            if (actaul_count == 0.0) {
                btn_submit.setText(getString(R.string.send_request))
                btn_skip.visibility = View.GONE
            }
        }
    }

    /**
     * Runs on every return to the screen, so an address changed in ChangeAddress or a wallet
     * top-up is picked up here. Only the first entry of default_address is used.
     */
    override fun onResume() {
        super.onResume()
        val initialLogin = getInitialLogin()
        if (initialLogin.default_address != null) {
            if (initialLogin.default_address!!.size > 0) {
                addressLisitingObject = initialLogin.default_address!!.get(0)
                if (!isStringEmpty(addressLisitingObject!!.latitude)) {
                    if (!isStringEmpty(addressLisitingObject!!.longitude)) {
                        // The address text is set before the coordinates, and the early return
                        // skips the placeholder branch below.
                        settingAddress()
                        str_lattitude = addressLisitingObject!!.latitude
                        str_longitude = addressLisitingObject!!.longitude
                        callCalculation()
                        return
                    }
                }
                // This placeholder text is what the onClick handlers compare against to reject a
                // request with no address.
                tv_change_address.text = resources.getString(R.string.add)
                tv_address.text = resources.getString(R.string.please_add_new_address)

            } else {
                tv_change_address.text = resources.getString(R.string.add)
                tv_address.text = resources.getString(R.string.please_add_new_address)

            }
        } else {
            tv_change_address.text = resources.getString(R.string.add)
            tv_address.text = resources.getString(R.string.please_add_new_address)

        }

        // Pricing still runs without an address, with empty latitude and longitude.
        callCalculation()

    }

    /**
     * Sends quantity "1" and currency "INR". The answer comes back through the confirmationAI
     * subscriber, not as a return value.
     */
    fun callCalculation() {
        if (call_calculation) {
            call_calculation = false
            myPresenter.aiPriceCalculation(aiModel.bull_id, users_id, "1", "INR", aiModel.doctor_id, aiModel.order_type)
        }
    }

    /**
     * Example: address1 "Main Road" and address2 "Ward 4" give "Main Road,Ward 4"; an empty
     * address2 leaves only address1.
     */
    private fun settingAddress() {
        tv_address.text = addressLisitingObject?.address1
        if (!isStringEmpty(addressLisitingObject?.address2)) {
            tv_address.append("," + addressLisitingObject?.address2)
        }
        tv_change_address.text = resources.getString(R.string.change)
    }

    /**
     * Builds the Razorpay options and opens Checkout on this activity. The outcome arrives in
     * onPaymentSuccess or onPaymentError.
     */
    fun startPayment(purchaseId: String, currency: String, amount: Double, order_id: String, razorpayOrderId: String) {

        val activity: Activity = this
        val co = Checkout()
        co.setImage(R.drawable.ic_launcher)
        try {
            val options = JSONObject()
            options.put("name", getString(R.string.app_name))
            options.put("description", getString(R.string.ai_request))
            options.put("key", getString(R.string.MERCHANT_ID))
            options.put("image", "https://rzp-mobile.s3.amazonaws.com/images/rzp.png")
            options.put("currency", currency)
            // Math.round rounds half up, so 1999.5 is sent as "2000".
            options.put("amount", "" + Math.round(amount))
            options.put("shopping_order_id", order_id)
            options.put("product_type", PRODUCT_TYPE)
            options.put("bank_id", users_id)
            // A non-empty razorpayOrderId is attached as order_id. When ADD_ORDER_ID is set, the
            // next block puts it in any case, even if empty.
            if (!isStringEmpty(razorpayOrderId)) {
                options.put("order_id", razorpayOrderId);
            }
            if (ADD_ORDER_ID) {
                options.put("order_id", razorpayOrderId);
            }
            val preFill = JSONObject()
            // Notes repeat the request details (worker, bull, animal, location, balance flags,
            // address) alongside the payment.
            val notes = JSONObject()
            notes.put("purchase_id", purchaseId)
            notes.put("shopping_order_id", order_id)
            notes.put("bank_id", users_id)
            notes.put("user_type", USER_TYPE);
            notes.put("product_type", PRODUCT_TYPE);
            notes.put("vt_id", aiModel.ai_worker_id);
            notes.put("bull_id", bull_id);
            notes.put("request_type", aiModel.all_ai_worker);
            notes.put("animal_id", aiModel.animal_id);
            notes.put("user_type", USER_TYPE);
            notes.put("product_type", PRODUCT_TYPE);
            notes.put("latitude", str_lattitude);
            notes.put("longitude", str_longitude);
            notes.put("livestoc_balance_status", aiModel.livestoc_balence_status);
            notes.put("real_balance_consume", aiModel.real_balance_consume);
            notes.put("real_balance_status", aiModel.real_balance_status);
            notes.put("address", tv_address.text.toString());


            options.put("notes", notes);

            // Email and contact are prefilled only when the saved login has them.
            if (!isStringEmpty(getInitialLogin().email)) {
                preFill.put("email", getInitialLogin().email)
            }
            if (!isStringEmpty(getInitialLogin().mobile)) {
                preFill.put("contact", getInitialLogin().mobile)
            }
            options.put("prefill", preFill)
            Log.e("options", "" + options!!)
            co.open(activity, options!!)
        } catch (e: Exception) {
            Toast.makeText(applicationContext, "Error in payment: " + e.message, Toast.LENGTH_SHORT).show()
            e.printStackTrace()
        }

    }

    /**
     * Receives the price calculation result on the main thread; registration happens in onCreate.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public fun confirmationAI(pendingPayment: AIConfirmationResponse) {
        // data must be present; its services_charges always replace the charge list, even when
        // empty.
        val bookSemenData = pendingPayment.data!!
        val services_charges = bookSemenData.services_charges
        aiModel.payment_list = services_charges
        // Each field of the response overwrites aiModel only when non-null, so missing fields keep
        // their earlier values.
        if (pendingPayment.actual_payment != null) {
            aiModel.actual_payment = pendingPayment.actual_payment!!
        }
        if (pendingPayment.total_price != null) {
            aiModel.total_price = pendingPayment.total_price!!
        }
        if (pendingPayment.purchase_id != null) {
            aiModel.purchase_id = pendingPayment.purchase_id!!
        }
        if (pendingPayment.livestoc_balence_status != null) {
            aiModel.livestoc_balence_status = pendingPayment.livestoc_balence_status!!
        }
        if (pendingPayment.livestoc_balence_consume != null) {
            aiModel.livestoc_balence_consume = pendingPayment.livestoc_balence_consume!!
        }
        if (pendingPayment.real_balance_status != null) {
            aiModel.real_balance_status = pendingPayment.real_balance_status!!
        }
        if (pendingPayment.razorpayOrderId != null) {
            aiModel!!.razorpayOrderId = pendingPayment.razorpayOrderId!!
        }
        if (pendingPayment.order_id != null) {
            aiModel.order_id = pendingPayment.order_id!!
        }
        if (pendingPayment.razorpayOrderId != null) {
            aiModel.razorpayOrderId = pendingPayment.razorpayOrderId!!
        }
        if (pendingPayment.real_balance_consume != null) {
            aiModel.real_balance_consume = pendingPayment.real_balance_consume!!
        }
        // Saved before redrawing, so getAiRequestSendModel returns the merged values if the
        // activity is recreated.
        saveAiRequestSendModel(aiModel)
        setData()
    }
}
