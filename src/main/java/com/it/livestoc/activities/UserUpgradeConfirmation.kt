/*
 * Shows a confirmation screen for buying a user package. On its first resume it asks the presenter
 * for a price calculation. AIConfirmationResponse events delivered through EventBus fill a shared
 * AIRequestSendModel, and that model drives the charge list and the submit button. The button
 * reads "add money" until actual_payment parses to zero, and then submitting calls
 * upgradeToPremium with the purchase id and balance amounts from the latest response. A successful
 * return from AddMoney triggers a recalculation and arms an automatic submit for the next
 * zero-balance result.
 */
package com.it.livestoc.activities

import android.app.Activity
import android.content.Intent
import android.graphics.Paint
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.it.livestoc.R
import com.it.livestoc.adapter.ConfirmationAdapter
import com.it.livestoc.common_interface.DialogInterfaces
import com.it.livestoc.isLoggedIn
import com.it.livestoc.CURRENCY_SYMBAL
import com.it.livestoc.isStringEmpty
import com.it.livestoc.model.AIConfirmationResponse
import com.it.livestoc.model.AIRequestSendModel
import com.it.livestoc.model.PendingPayObejct
import com.it.livestoc.model.UserPackageModel
import com.it.livestoc.PresenterImp.UserUpgradeConfirmationPresenterImp
import com.it.livestoc.presenter.UserUpgradeConfirmationPresenter
import com.it.livestoc.utils.customDialogWithSingle
import com.it.livestoc.utils.getInitialLogin
import com.it.livestoc.utils.getUserPackageModel
import com.it.livestoc.views.UserUpgradeConfirmationView
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class UserUpgradeConfirmation : BaseActivity(), UserUpgradeConfirmationView, View.OnClickListener {
    /**
     * Attached in onCreate and detached in onDestroy; every price and upgrade request in this
     * screen goes through it.
     */
    private lateinit var mPresenter: UserUpgradeConfirmationPresenter<UserUpgradeConfirmationView>

    /**
     * Taken from getUserPackageModel; its id is sent as the package id on submit.
     */
    private lateinit var user_pack_model: UserPackageModel
    var confirmationAdap: ConfirmationAdapter? = null

    /**
     * Holds the fields of the most recent calculation response, which onClick reads when
     * submitting, so a submit before any response sends the model's defaults.
     */
    private lateinit var aiModel: AIRequestSendModel

    /**
     * Delegates to the default implementation in UserUpgradeConfirmationView.
     */
    override fun requestSubmitted(msg: String) {
        super<UserUpgradeConfirmationView>.requestSubmitted(msg)
    }

    private var admin_id : String = ""
    /**
     * Sent unchanged as the payment type to both presenter calls; nothing in this class reassigns
     * it.
     */
    var payment_type : String = "32"
    /**
     * Replaced by the "total_price" extra when present; an extra that is present but null becomes
     * "" rather than "0".
     */
    var total_price : String = "0"
    var users_id : String = ""
    private var promo_balance : String = "0"
    /**
     * One-shot flag so onResume runs the calculation once after onCreate instead of on every
     * return to the foreground.
     */
    private var callCalculation : Boolean = false
    var payment_list : ArrayList<PendingPayObejct> = ArrayList()
    private var toal_payment: Double = 0.0

    /**
     * Set after a successful AddMoney return and cleared by settingData on the next zero-payment
     * result, so the automatic submit fires at most once per return.
     */
    private var makePremium = false

    public override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.confirmation_breeder_view)

        // Registered before the first calculation request so the response event can reach
        // confirmationCalculation.
        EventBus.getDefault().register(this)
        user_pack_model = getUserPackageModel()
        // Must exist before initViews, which attaches it with a non-null assertion.
        confirmationAdap = ConfirmationAdapter(this, true)
        getDataFromIntent()

        callCalculation = true
        aiModel = AIRequestSendModel()
        // The presenter is attached here, before onResume first calls priceCalculation.
        mPresenter = UserUpgradeConfirmationPresenterImp()
        mPresenter.attachView(this)

        // When not logged in, users_id stays "" and is sent as the empty value.
        if (isLoggedIn())
            users_id = getInitialLogin().users_id

        if (intent.hasExtra("admin_id"))
            admin_id = intent.getStringExtra("admin_id") ?: ""

        if (intent.hasExtra("total_price"))
            total_price = intent.getStringExtra("total_price") ?: ""

        if (intent.hasExtra("promo_balance"))
            promo_balance = intent.getStringExtra("promo_balance")?:""

        initViews()
    }

    override fun onResume() {
        super.onResume()
        // For example, the first resume finds true, clears it and makes one call, while a later
        // resume after AddMoney finds false and relies on onActivityResult instead.
        if (callCalculation){
            callCalculation = false
            mPresenter.priceCalculation(payment_type, users_id, "1","INR", total_price, admin_id)
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        mPresenter.detachView()
        EventBus.getDefault().unregister(this)
    }

    override fun changeButtonText(name: String) {
    }

    /**
     * Keeps ll_upper, ll_btn and ll_offer hidden until settingData shows them, so the submit
     * button cannot be pressed before a calculation result arrives.
     */
    private fun initViews() {
        (findViewById<View>(R.id.title_name) as TextView).setTextColor(
            ContextCompat.getColor(
                this,
                R.color.white
            )
        )
        (findViewById<View>(R.id.title_name) as TextView).text = getString(R.string.confirmation)
        (findViewById<View>(R.id.title_name) as TextView).visibility = View.VISIBLE
        (findViewById<View>(R.id.img_center) as ImageView).visibility = View.GONE
        (findViewById<View>(R.id.img_header_back) as ImageView).setOnClickListener(this)

        (findViewById<View>(R.id.btn_submit) as Button).setOnClickListener(this)
        (findViewById<View>(R.id.ll_upper) as LinearLayout).visibility = View.GONE
        (findViewById<View>(R.id.ll_btn) as LinearLayout).visibility = View.GONE
        (findViewById<View>(R.id.ll_offer) as LinearLayout).visibility = View.GONE

        val mLayoutManager = LinearLayoutManager(this)
        (findViewById<View>(R.id.recyclerView) as RecyclerView).layoutManager = mLayoutManager
        (findViewById<View>(R.id.recyclerView) as RecyclerView).adapter = confirmationAdap!!
        (findViewById<View>(R.id.recyclerView) as RecyclerView).setHasFixedSize(true)
        (findViewById<View>(R.id.recyclerView) as RecyclerView).isNestedScrollingEnabled = false
        (findViewById<View>(R.id.recyclerView) as RecyclerView).itemAnimator = DefaultItemAnimator()
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.img_header_back -> onBackPressed()
            R.id.btn_submit -> {
                // The branch depends on the label that settingData last set. For example,
                // actual_payment "150" keeps add_money and opens AddMoney with request code 89,
                // while "0" switches the label to submit and reaches upgradeToPremium.
                if ((findViewById<View>(R.id.btn_submit) as Button).text.toString() == getString(R.string.add_money)){
                    startActivityForResult(Intent(applicationContext, AddMoney::class.java)
                        .putExtra("finish_activity", true), 89)
                }else{
                    // The purchase id and both consume amounts come from the last response copied
                    // into aiModel.
                    val puchase_id: String = aiModel.purchase_id
                    val pakage_id = user_pack_model.id
                    mPresenter.upgradeToPremium(puchase_id, pakage_id, payment_type, total_price, admin_id, promo_balance, users_id, "0",
                        aiModel.livestoc_balence_consume, aiModel.real_balance_consume)
                }
            }
        }
    }

    /**
     * Runs on the main thread because settingData updates views directly.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun confirmationCalculation(pendingPayment: AIConfirmationResponse) {
        // The response's data must be non-null, or the assertion throws; services_charges replace
        // the whole charge list.
        aiModel.payment_list = pendingPayment.data!!.services_charges

        // Each field is copied only when non-null, so a field missing from a later response keeps
        // its earlier value, for example purchase_id across the recalculation after AddMoney.
        if (pendingPayment.actual_payment != null)
            aiModel.actual_payment = pendingPayment.actual_payment

        if (pendingPayment.total_price != null)
            aiModel.total_price = pendingPayment.total_price

        if (pendingPayment.purchase_id != null)
            aiModel.purchase_id = pendingPayment.purchase_id

        if (pendingPayment.livestoc_balence_status != null)
            aiModel.livestoc_balence_status = pendingPayment.livestoc_balence_status

        if (pendingPayment.livestoc_balence_consume != null)
            aiModel.livestoc_balence_consume = pendingPayment.livestoc_balence_consume

        if (pendingPayment.real_balance_status != null)
            aiModel.real_balance_status = pendingPayment.real_balance_status

        if (pendingPayment.razorpayOrderId != null)
            aiModel.razorpayOrderId = pendingPayment.razorpayOrderId

        if (pendingPayment.order_id != null)
            aiModel.order_id = pendingPayment.order_id

        if (pendingPayment.dummy_amount != null)
            aiModel.dummy_amount = pendingPayment.dummy_amount

        if (pendingPayment.purchase_amount != null)
            aiModel.purchase_amount = pendingPayment.purchase_amount

        if (pendingPayment.razorpayOrderId != null)
            aiModel.razorpayOrderId = pendingPayment.razorpayOrderId

        if (pendingPayment.real_balance_consume != null)
            aiModel.real_balance_consume = pendingPayment.real_balance_consume

        settingData()
    }

    private fun settingData() {
        // The adapter receives the complete new list on every response.
        payment_list = aiModel.payment_list
        confirmationAdap!!.addingList(payment_list)
        (findViewById<View>(R.id.ll_upper) as LinearLayout).visibility = View.VISIBLE
        (findViewById<View>(R.id.ll_btn) as LinearLayout).visibility = View.VISIBLE

        // The offer row appears only when dummy_amount is non-empty; it shows the dummy price
        // struck through with the currency symbol beside the plain total_price.
        if (aiModel.dummy_amount != null && !isStringEmpty(aiModel.dummy_amount)){
            (findViewById<View>(R.id.ll_offer) as LinearLayout).visibility = View.VISIBLE
            (findViewById<View>(R.id.tv_dummy) as TextView).paintFlags =
                (findViewById<View>(R.id.tv_dummy) as TextView).paintFlags or Paint.STRIKE_THRU_TEXT_FLAG
            (findViewById<View>(R.id.tv_dummy) as TextView).text =
                "${CURRENCY_SYMBAL} " + aiModel.dummy_amount
            (findViewById<View>(R.id.tv_normal_price) as TextView).text = aiModel.total_price
        }

        (findViewById<View>(R.id.btn_submit) as Button).text = getString(R.string.add_money)
        // The label is reset to add_money just above, so a null, non-zero or unparseable
        // actual_payment leaves it that way. For example, "0.00" parses to 0.0 and switches the
        // label to submit.
        if (aiModel.actual_payment != null){
            // A parse failure is swallowed and the label stays add_money.
            try {
                toal_payment = aiModel.actual_payment!!.toDouble()
                if (toal_payment == 0.0) {
                    (findViewById<View>(R.id.btn_submit) as Button).text = getString(R.string.submit)
                    // After money was added, submit right away once nothing is left to pay
                    if (makePremium){
                        makePremium = false
                        // performClick runs onClick, which now sees the submit label and calls
                        // upgradeToPremium without a tap.
                        findViewById<Button>(R.id.btn_submit).performClick()
                    }
                }
            }catch (e : Exception) {
            }

        }
    }

    override fun showSnackBarMsg(data: String) {
    }

    /**
     * Shows a single-button dialog; its positive action opens LivestocCordinateLayout.
     */
    override fun successMessage(msg: String) {
        customDialogWithSingle(findViewById<ViewGroup>(android.R.id.content), this, "", msg, getString(R.string.ok), false,
            object : DialogInterfaces.AlertCallBackWithButtonsInterface {
                override fun positiveClick() {
                    val intent = Intent(applicationContext, LivestocCordinateLayout::class.java)
                    // With CLEAR_TOP, if that activity is already in the task, every activity
                    // above it, including this one, is finished.
                    intent.flags = Intent.FLAG_ACTIVITY_CLEAR_TOP
                    startActivity(intent)
                }

                override fun negativeClick() {
                }

                override fun neutralClick() {
                }
            })
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // 89 matches the request code used in onClick; any other result, or a cancelled AddMoney,
        // is ignored.
        if (requestCode == 89 && resultCode == Activity.RESULT_OK){
            // onActivityResult runs before onResume, and clearing the flag keeps onResume from
            // issuing a second calculation.
            callCalculation = false
            // Arms the automatic submit so a zero actual_payment in the coming response finishes
            // the purchase.
            makePremium = true
            mPresenter.priceCalculation(payment_type, users_id, "1","INR", total_price, admin_id)
        }
    }

    private fun getDataFromIntent() {
    }
}
