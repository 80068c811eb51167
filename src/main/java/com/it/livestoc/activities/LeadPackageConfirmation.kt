/*
 * Shows the confirmation screen for buying a lead package. It reads the package id, price and
 * quantity from the launching intent and asks the presenter for a price calculation when the
 * screen resumes. It receives an AIConfirmationResponse on the default EventBus, copies it into
 * aiModel, and uses it to fill the charges list and set the button label. The button then either
 * opens AddMoney and re-arms the calculation, or sends the purchase using the purchase id and
 * balance amounts from the last calculation. A successful purchase shows a dialog that leads back
 * to DealerLeads.
 */
package com.it.livestoc.activities

import android.content.Intent
import android.graphics.Paint
import android.os.Bundle
import android.view.View
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.LinearLayoutManager
import com.it.livestoc.PresenterImp.UpgradeUserPresenterImp
import com.it.livestoc.R
import com.it.livestoc.adapter.ConfirmationAdapter
import com.it.livestoc.common_interface.DialogInterfaces
import com.it.livestoc.isLoggedIn
import com.it.livestoc.isStringEmpty
import com.it.livestoc.CURRENCY_SYMBAL
import com.it.livestoc.model.AIConfirmationResponse
import com.it.livestoc.model.AIRequestSendModel
import com.it.livestoc.model.DistrictObject
import com.it.livestoc.model.PendingPayObejct
import com.it.livestoc.model.PurchaseLeadModel
import com.it.livestoc.model.StateDataModel
import com.it.livestoc.presenter.UpgradeUserPresenter
import com.it.livestoc.utils.customDialogWithSingle
import com.it.livestoc.utils.initialLogin
import com.it.livestoc.views.UpgradeUserView
import java.util.ArrayList
import kotlinx.android.synthetic.main.confirmation_breeder_view.*
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class LeadPackageConfirmation : BaseActivity(), UpgradeUserView, View.OnClickListener {
    var confirmationAdap: ConfirmationAdapter? = null
    private lateinit var aiModel: AIRequestSendModel
    /**
     * Holds actual_payment parsed to a number; only a value of exactly zero switches the button to
     * submit.
     */
    private var toal_payment: Double = 0.0
    private lateinit var mPresenter: UpgradeUserPresenter<UpgradeUserView>
    /**
     * Sent unchanged as the payment type to both priceCalculation and buyLeadPackage.
     */
    var payment_type: String = "43"
    private var users_id = ""
    var quantity: String = "0"
    var total_price: String = "0"
    var package_id: String = ""
    /**
     * Set true in onCreate and after launching AddMoney, and cleared in onResume. The calculation
     * therefore runs on the first resume and after returning from AddMoney, not on every resume.
     */
    private var callCalculation = false

    /**
     * Replaced by the services_charges of each calculation result.
     */
    var payment_list = ArrayList<PendingPayObejct>()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        callCalculation = true
        // Registered before any calculation is requested, so the response event cannot arrive
        // before this subscriber exists; it is unregistered in onDestroy.
        EventBus.getDefault().register(this)
        aiModel = AIRequestSendModel()
        // When not logged in, users_id stays an empty string and is still passed to the presenter.
        if (isLoggedIn()) users_id = initialLogin.users_id
        if (intent.hasExtra("package_id")) {
            package_id = intent.getStringExtra("package_id") ?: ""
        }
        if (intent.hasExtra("total_price")) {
            // A present but null extra yields an empty string here, not the "0" default.
            total_price = intent.getStringExtra("total_price") ?: ""
        }
        if (intent.hasExtra("quantity")) {
            quantity = intent.getStringExtra("quantity") ?: ""
        }
        aiModel.section_id = "1"
        setContentView(R.layout.confirmation_breeder_view)
        // Created before initViews, which force-unwraps it when attaching it to the RecyclerView.
        confirmationAdap = ConfirmationAdapter(this@LeadPackageConfirmation, true)
        mPresenter = UpgradeUserPresenterImp()
        // Attached before onResume, which calls priceCalculation through this presenter.
        mPresenter.attachView(this)
        initViews()
    }

    override fun onDestroy() {
        super.onDestroy()
        mPresenter.detachView()
        EventBus.getDefault().unregister(this)
    }

    override fun onResume() {
        super.onResume()
        if (callCalculation) {
            callCalculation = false
            // Currency and the "1" argument are fixed; total_price and quantity come from the
            // intent.
            mPresenter.priceCalculation(payment_type, users_id, "1", "INR", total_price, quantity)
        }
    }

    private fun initViews() {
        title_name.setTextColor(ContextCompat.getColor(this@LeadPackageConfirmation, R.color.white))
        title_name.text = getString(R.string.confirmation)
        title_name.visibility = View.VISIBLE
        img_center.visibility = View.GONE
        img_header_back.setOnClickListener(this@LeadPackageConfirmation)
        btn_submit.setOnClickListener(this@LeadPackageConfirmation)

        // These sections stay hidden until settingData runs, so the button cannot be pressed
        // before purchase_id and the balance amounts are known.
        ll_upper.visibility = View.GONE
        ll_btn.visibility = View.GONE
        ll_offer.visibility = View.GONE
        val layoutManager = LinearLayoutManager(this)
        recyclerView.layoutManager = layoutManager
        recyclerView.adapter = confirmationAdap!!
        recyclerView.setHasFixedSize(true)
        recyclerView.isNestedScrollingEnabled = false
        recyclerView.itemAnimator = DefaultItemAnimator()
    }

    override fun onClick(p0: View?) {
        when (p0?.id) {
            R.id.img_header_back -> {
                onBackPressed()
            }
            R.id.btn_submit -> {
                // The button's current label, set in settingData, decides whether to top up or
                // buy.
                val str = btn_submit.text.toString()
                if (str == getString(R.string.add_money)) {
                    startActivityForResult(Intent(applicationContext, AddMoney::class.java)
                            .putExtra("finish_activity", true), 89)
                    // No result handler is needed here: the recalculation runs from onResume when
                    // AddMoney returns.
                    callCalculation = true
                } else {
                    // purchase_id and both balance amounts come from the most recent calculation
                    // response.
                    mPresenter.buyLeadPackage(users_id, package_id, quantity, "0",
                            payment_type, "", aiModel.purchase_id, aiModel.livestoc_balence_consume,
                            aiModel.real_balance_consume)
                }
            }
        }
    }

    /**
     * Delivered on the main thread because it updates views. It throws if the response has no
     * data.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun confirmationCalculation(pendingPayment: AIConfirmationResponse) {
        aiModel.payment_list = pendingPayment.data!!.services_charges
        // Each field is copied only when non-null, so values from an earlier response remain when
        // a later one omits them.
        pendingPayment.actual_payment?.let { aiModel.actual_payment = pendingPayment.actual_payment }
        pendingPayment.total_price?.let { aiModel.total_price = pendingPayment.total_price }
        pendingPayment.purchase_id?.let { aiModel.purchase_id = pendingPayment.purchase_id }
        pendingPayment.livestoc_balence_status?.let { aiModel.livestoc_balence_status = pendingPayment.livestoc_balence_status }
        pendingPayment.livestoc_balence_consume?.let { aiModel.livestoc_balence_consume = pendingPayment.livestoc_balence_consume }
        pendingPayment.real_balance_status?.let { aiModel.real_balance_status = pendingPayment.real_balance_status }
        pendingPayment.razorpayOrderId?.let { aiModel.razorpayOrderId = pendingPayment.razorpayOrderId }
        pendingPayment.order_id?.let { aiModel.order_id = pendingPayment.order_id }
        pendingPayment.dummy_amount?.let { aiModel.dummy_amount = pendingPayment.dummy_amount }
        pendingPayment.purchase_amount?.let { aiModel.purchase_amount = pendingPayment.purchase_amount }
        pendingPayment.razorpayOrderId?.let { aiModel.razorpayOrderId = pendingPayment.razorpayOrderId }
        pendingPayment.real_balance_consume?.let { aiModel.real_balance_consume = pendingPayment.real_balance_consume }
        settingData()
    }

    private fun settingData() {
        aiModel.let {
            payment_list = aiModel.payment_list
            confirmationAdap!!.addingList(payment_list)
            ll_upper.visibility = View.VISIBLE
            ll_btn.visibility = View.VISIBLE
            // The offer row appears only for a non-null, non-empty dummy_amount, with the dummy
            // amount struck through beside the real total.
            if (aiModel.dummy_amount != null) {
                if (!isStringEmpty(aiModel.dummy_amount)) {
                    ll_offer.visibility = View.VISIBLE
                    tv_dummy.paintFlags = tv_dummy.paintFlags or Paint.STRIKE_THRU_TEXT_FLAG
                    tv_dummy.text = CURRENCY_SYMBAL + " " + aiModel.dummy_amount
                    tv_normal_price.text = aiModel.total_price
                }
            }
            // Defaults to add money. It switches to submit only when actual_payment parses to 0.0:
            // for example "0" or "0.00" gives submit, while "150" or an unparseable string keeps
            // add money.
            btn_submit.text = getString(R.string.add_money)
            if (aiModel.actual_payment != null) {
                try {
                    toal_payment = aiModel.actual_payment.toDouble()
                    if (toal_payment == 0.0) btn_submit.text = getString(R.string.submit)
                } catch (e: Exception) {
                    // amount conversion exception
                }
            }
        }
    }

    /**
     * Called after a successful purchase; the dialog has a single OK button.
     */
    override fun requestSubmitted(msg: String) {
        customDialogWithSingle(findViewById(android.R.id.content), this, "", msg, getString(R.string.ok), false,
                object : DialogInterfaces.AlertCallBackWithButtonsInterface {
                    override fun positiveClick() {
                        // CLEAR_TOP brings an existing DealerLeads to the front and removes
                        // activities above it, and finish closes this screen.
                        startActivity(Intent(applicationContext, DealerLeads::class.java).setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP))
                        finish()
                    }

                    override fun negativeClick() {
                    }

                    override fun neutralClick() {
                    }

                })
    }

    /**
     * The remaining view callbacks are not used by this screen and do nothing.
     */
    override fun chooseBreed(pos: Int, category_id: String, category_name: String, category_link: String) {
    }

    override fun freeBreederRegistered(msg: String) {
    }

    override fun getPurchaseId(id: String, orderId: String, razorpayOrderId: String) {
    }

    override fun setDistrictList(data: ArrayList<DistrictObject>, showDialog: Boolean) {
    }

    override fun setStateList(data: ArrayList<StateDataModel>, showList: Boolean) {
    }

    override fun settingPoints(dealers_points: ArrayList<DealerBenifitsPointsObject>, which_type: Int) {
    }
}
