/*
 * Shows a confirmation screen for a feed formulation purchase. It reads the chosen ids, total
 * price and quantity from the launching Intent, asks the presenter for a price calculation on the
 * first resume, and receives an AIConfirmationResponse through the EventBus subscriber. That
 * response is copied into an AIRequestSendModel, which fills the charge list and decides whether
 * the button adds money or submits. A successful return from AddMoney recalculates and, when
 * nothing is left to pay, submits by clicking the button programmatically. Presenter attach/detach
 * and EventBus register/unregister are paired across onCreate and onDestroy.
 */
package com.it.livestoc.activities

import android.app.Activity
import android.content.Intent
import android.graphics.Paint
import android.os.Bundle
import android.view.View
import android.view.ViewGroup

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.LinearLayoutManager

import com.it.livestoc.isLoggedIn
import com.it.livestoc.isStringEmpty
import com.it.livestoc.CURRENCY_SYMBAL
import com.it.livestoc.PresenterImp.FeedFormulationPresenterImp
import com.it.livestoc.R
import com.it.livestoc.adapter.ConfirmationAdapter
import com.it.livestoc.common_interface.DialogInterfaces
import com.it.livestoc.model.AIConfirmationResponse
import com.it.livestoc.model.AIRequestSendModel
import com.it.livestoc.model.CompositionFeed
import com.it.livestoc.model.FeedFormulationModel
import com.it.livestoc.model.FormulationModel
import com.it.livestoc.model.PendingPayObejct
import com.it.livestoc.presenter.FeedFormulationPresenter
import com.it.livestoc.utils.customDialogWithSingle
import com.it.livestoc.utils.initialLogin
import com.it.livestoc.views.FeedFormulationView

import java.util.ArrayList

import kotlinx.android.synthetic.main.confirmation_breeder_view.*

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * Several FeedFormulationView callbacks below have empty bodies or only call super, because this
 * screen shows only the price breakdown.
 */
class FeedFormulationConfirmation : BaseActivity(), FeedFormulationView, View.OnClickListener {

    override fun changeButtonText(name: String) {

    }


    override fun selectedItem(data: FormulationModel, price: Double) {

    }


    override fun showSnackBarMsg(data: String) {

    }

    override fun showFormulationOnly(comp_data: ArrayList<CompositionFeed>, section_prop_name: String) {
        super.showFormulationOnly(comp_data, section_prop_name)

    }


    /**
     * Set in onCreate and cleared on the first onResume, so each created instance runs the initial
     * price calculation once rather than on every resume.
     */
    private var callCalculation = false
    override fun settListData(data: ArrayList<FormulationModel>) {
    }

    override fun settFormulation(data: ArrayList<FeedFormulationModel>) {
        super.settFormulation(data)
    }


    private lateinit var mPresenter: FeedFormulationPresenter<FeedFormulationView>
    var confirmationAdap: ConfirmationAdapter? = null
    /**
     * Passed unchanged to both priceCalculation and submitRequest; nothing in this class reassigns
     * it.
     */
    var payment_type: String = "40"
    private var users_id: String = ""
    /**
     * Defaults to "0", but an extra that is present with a null value leaves this and total_price
     * as empty strings instead.
     */
    var quantity: String = "0"
    var total_price: String = "0"
    var all_ids: String = ""

    /**
     * Created in onCreate and filled field by field from each price response; submitRequest sends
     * it as the request body.
     */
    private lateinit var aiModel: AIRequestSendModel
    /**
     * Set only after a successful AddMoney return; settingData consumes it to submit once, and
     * only if the recalculated actual payment is zero.
     */
    private var sendRequest = false


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        callCalculation = true
        // confirmationCalculation only receives responses while this activity is registered;
        // onDestroy unregisters it.
        EventBus.getDefault().register(this)
        aiModel = AIRequestSendModel()
        if (isLoggedIn()) {
            users_id = initialLogin.users_id
        }
        if (intent.hasExtra("all_ids"))
            all_ids = intent.getStringExtra("all_ids") ?: ""

        if (intent.hasExtra("total_price"))
            total_price = intent.getStringExtra("total_price") ?: ""


        if (intent.hasExtra("quantity"))
            quantity = intent.getStringExtra("quantity") ?: ""


        aiModel.section_id = "1"
        setContentView(R.layout.confirmation_breeder_view)
        // Must exist before initViews, which attaches it to the RecyclerView with a non-null
        // assertion.
        confirmationAdap = ConfirmationAdapter(this@FeedFormulationConfirmation, true)
        this.mPresenter = FeedFormulationPresenterImp()
        // The view has to be attached before onResume calls priceCalculation.
        mPresenter.attachView(this@FeedFormulationConfirmation)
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
            // The literals "1" and "INR" are the same values used in the submit call, so the
            // calculated price matches what is submitted.
            mPresenter.priceCalculation(payment_type, users_id, "1", "INR", total_price, quantity)
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Money was added: recalculate and submit automatically once nothing is left to pay
        if (requestCode == 89 && resultCode == Activity.RESULT_OK) {
            // Clearing the flag keeps onResume, which runs after this callback, from starting a
            // second calculation alongside this one.
            callCalculation = false
            sendRequest = true
            mPresenter.priceCalculation(payment_type, users_id, "1", "INR", total_price, quantity)
        }
    }

    private fun initViews() {
        title_name.setTextColor(ContextCompat.getColor(this@FeedFormulationConfirmation, R.color.white))
        title_name.text = getString(R.string.confirmation)
        title_name.visibility = View.VISIBLE
        img_center.visibility = View.GONE
        img_header_back.setOnClickListener(this@FeedFormulationConfirmation)
        btn_submit.setOnClickListener(this@FeedFormulationConfirmation)
        // The upper section, button bar and offer row stay hidden until settingData has a response
        // to show.
        ll_upper.visibility = View.GONE
        ll_btn.visibility = View.GONE
        ll_offer.visibility = View.GONE
        val adapter = LinearLayoutManager(this@FeedFormulationConfirmation)
        recyclerView.layoutManager = adapter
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
                // The button label doubles as state: settingData sets it to add money unless the
                // actual payment parses to zero.
                if (btn_submit.text.toString() == getString(R.string.add_money)) {
                    // Request code 89 is the one onActivityResult checks before recalculating.
                    startActivityForResult(Intent(applicationContext, AddMoney::class.java)
                            .putExtra("finish_activity", true), 89)
                } else {
                    // aiModel carries whatever the latest price response filled in, so a submit
                    // before any response has arrived sends an empty model.
                    mPresenter.submitRequest(aiModel, users_id,
                            "1", all_ids, quantity, total_price, payment_type)
                }
            }
        }
    }


    /**
     * Delivered on the main thread because settingData updates views. A response whose data is
     * null throws at the first line. Every other field is copied only when non-null, so a missing
     * field keeps the value from an earlier response.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun confirmationCalculation(pendingPayment: AIConfirmationResponse) {
        val pay_array = pendingPayment.data!!.services_charges
        aiModel.payment_list = pay_array
        pendingPayment.actual_payment?.let {
            aiModel.actual_payment = pendingPayment.actual_payment
        }
        pendingPayment.total_price?.let {
            aiModel.total_price = pendingPayment.total_price
        }
        pendingPayment.purchase_id?.let {
            aiModel.purchase_id = pendingPayment.purchase_id
        }
        pendingPayment.livestoc_balence_status?.let {
            aiModel.livestoc_balence_status = pendingPayment.livestoc_balence_status
        }
        pendingPayment.livestoc_balence_consume?.let {
            aiModel.livestoc_balence_consume = pendingPayment.livestoc_balence_consume
        }

        pendingPayment.real_balance_status?.let {
            aiModel.real_balance_status = pendingPayment.real_balance_status
        }

        pendingPayment.razorpayOrderId?.let {
            aiModel.razorpayOrderId = pendingPayment.razorpayOrderId
        }

        pendingPayment.order_id?.let {
            aiModel.order_id = pendingPayment.order_id
        }

        pendingPayment.dummy_amount?.let {
            aiModel.dummy_amount = pendingPayment.dummy_amount
        }

        pendingPayment.purchase_amount?.let {
            aiModel.purchase_amount = pendingPayment.purchase_amount
        }

        pendingPayment.razorpayOrderId?.let {
            aiModel.razorpayOrderId = pendingPayment.razorpayOrderId
        }

        pendingPayment.real_balance_consume?.let {
            aiModel.real_balance_consume = pendingPayment.real_balance_consume
        }

        settingData()

    }

    var payment_list = ArrayList<PendingPayObejct>()
    private var toal_payment = 0.0
    /**
     * Worked cases for the button: actual_payment "0" parses to 0.0 and the label becomes submit;
     * "150.5" leaves add money; a non-numeric value throws inside the try, which is caught, so it
     * stays add money; null skips parsing entirely.
     */
    private fun settingData() {
        if (aiModel != null) {
            payment_list = aiModel.payment_list
            confirmationAdap!!.addingList(payment_list)
            ll_upper.visibility = View.VISIBLE
            ll_btn.visibility = View.VISIBLE
            // The offer row appears only when dummy_amount is non-null and not empty by
            // isStringEmpty. It shows that amount struck through beside the total price.
            aiModel.dummy_amount?.let {
                if (!isStringEmpty(aiModel.dummy_amount)) {
                    ll_offer.visibility = View.VISIBLE
                    tv_dummy.paintFlags = tv_dummy.paintFlags or Paint.STRIKE_THRU_TEXT_FLAG
                    tv_dummy.text = "$CURRENCY_SYMBAL ${aiModel.dummy_amount}"
                    tv_normal_price.text = aiModel.total_price
                }
            }

            // The label is reset to add money on every response, so a later response with a
            // non-zero payment switches the button back.
            btn_submit.text = getString(R.string.add_money)
            if (aiModel.actual_payment != null) {
                try {
                    toal_payment = aiModel.actual_payment!!.toDouble()
                    if (toal_payment == 0.0) {
                        btn_submit.text = getString(R.string.submit)
                        if (sendRequest) {
                            sendRequest = false
                            // The flag is cleared first so a later recalculation cannot submit
                            // again. performClick runs onClick, which sees the submit label and
                            // calls submitRequest.
                            btn_submit.performClick()
                        }
                    }
                } catch (e: Exception) {

                }
            }

        }
    }

    /**
     * Shows the presenter's message in a single-button dialog. Only the positive action does
     * anything.
     */
    override fun requestSubmitted(msg: String) {
        customDialogWithSingle(findViewById<ViewGroup>(android.R.id.content),
                this@FeedFormulationConfirmation,
                "",
                msg,
                getString(R.string.ok), false,
                object : DialogInterfaces.AlertCallBackWithButtonsInterface {
                    override fun neutralClick() {

                    }

                    override fun negativeClick() {

                    }

                    override fun positiveClick() {
                        val intent = Intent(applicationContext
                                , LivestocCordinateLayout::class.java)
                        // With CLEAR_TOP, if LivestocCordinateLayout is already in the task, every
                        // activity above it, this one included, is finished.
                        intent.flags = Intent.FLAG_ACTIVITY_CLEAR_TOP
                        startActivity(intent)
                    }
                })

    }


}
