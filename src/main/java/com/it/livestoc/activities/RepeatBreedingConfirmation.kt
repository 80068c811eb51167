/*
 * Shows a repeat-breeding confirmation screen that prices a request, lists its charges and then
 * either sends the user to add money or submits the request. onCreate reads the price and quantity
 * extras, registers with EventBus and attaches the presenter. The first onResume asks the
 * presenter for a price calculation, and the resulting AIConfirmationResponse arrives through
 * EventBus. That response fills aiModel, and settingData then shows the charge list and sets the
 * button label. The presenter must be attached and the bus registered before any calculation runs,
 * and both are released in onDestroy.
 */
package com.it.livestoc.activities

import android.app.Activity
import android.content.Intent
import android.graphics.Paint
import android.os.Bundle
import android.view.View

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.LinearLayoutManager

import com.it.livestoc.CURRENCY_SYMBAL
import com.it.livestoc.PresenterImp.FeedFormulationPresenterImp
import com.it.livestoc.R
import com.it.livestoc.adapter.ConfirmationAdapter
import com.it.livestoc.common_interface.DialogInterfaces
import com.it.livestoc.isLoggedIn
import com.it.livestoc.isStringEmpty
import com.it.livestoc.model.AIConfirmationResponse
import com.it.livestoc.model.AIRequestSendModel
import com.it.livestoc.model.AddAddressModel
import com.it.livestoc.model.FormulationModel
import com.it.livestoc.model.PendingPayObejct
import com.it.livestoc.presenter.FeedFormulationPresenter
import com.it.livestoc.utils.customDialogWithSingle
import com.it.livestoc.utils.getAddressModel
import com.it.livestoc.utils.getInitialLogin
import com.it.livestoc.views.FeedFormulationView

import java.util.ArrayList

import kotlinx.android.synthetic.main.confirmation_breeder_view.*

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class RepeatBreedingConfirmation : BaseActivity(),FeedFormulationView, View.OnClickListener {
    /**
     * Set in onCreate and cleared on the first onResume, so the automatic calculation runs once
     * per creation rather than on every resume.
     */
    private var callCalculation : Boolean = false
    private lateinit var mPresenter : FeedFormulationPresenter<FeedFormulationView>
    private lateinit var aiModel : AIRequestSendModel
    /**
     * Set only after a successful AddMoney result; settingData consumes it to auto-submit once
     * nothing is left to pay.
     */
    private var sendRequest : Boolean = false
    private var users_id : String = ""
    var confirmationAdap: ConfirmationAdapter? = null
    /**
     * Passed unchanged to both priceCalculation and submitRepeatBreeding; nothing in this class
     * reassigns it.
     */
    var payment_type = "50"
    var payment_list : ArrayList<PendingPayObejct> = ArrayList<PendingPayObejct>()
    var quantity = "0"
    var total_price = "0"
    var addressModel : AddAddressModel? = null
    /**
     * Parsed from aiModel.actual_payment; only an exact 0.0 switches the button to submit.
     */
    private var toal_payment : Double = 0.0

    /**
     * These view callbacks are empty, so this screen ignores them and gets its pricing only
     * through the EventBus subscriber.
     */
    override fun showSnackBarMsg(data: String) {
    }

    override fun selectedItem(data: FormulationModel, price: Double) {
    }

    override fun settListData(data: ArrayList<FormulationModel>) {
    }

    override fun changeButtonText(name: String) {
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        callCalculation = true
        addressModel = getAddressModel()
        // Registered before the first onResume so the response to its calculation reaches
        // confirmationCalculation; unregistered in onDestroy.
        EventBus.getDefault().register(this)
        aiModel = AIRequestSendModel()
        if (isLoggedIn()) {
            users_id = getInitialLogin().users_id
        }

        if (intent.hasExtra("total_price")) {
            // A missing extra keeps the default "0", while an extra present with a null value
            // becomes "".
            total_price = intent.getStringExtra("total_price") ?: ""
        }

        if (intent.hasExtra("quantity")) quantity = intent.getStringExtra("quantity") ?: ""
        aiModel.section_id = "1"
        // Must come before initViews, whose synthetic view references resolve against this layout.
        setContentView(R.layout.confirmation_breeder_view)
        confirmationAdap = ConfirmationAdapter(this,true)
        mPresenter = FeedFormulationPresenterImp()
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
        // This runs only on the resume that follows onCreate. A return from AddMoney recalculates
        // through onActivityResult instead.
        if (callCalculation) {
            callCalculation = false
            mPresenter.priceCalculation(payment_type, users_id, "1", "INR", total_price, quantity)
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Request code 89 matches the AddMoney launch in onClick. sendRequest makes the
        // recalculated result auto-submit when the balance now covers the price.
        if (requestCode == 89 && resultCode == Activity.RESULT_OK) {
            callCalculation = false
            sendRequest = true
            mPresenter.priceCalculation(payment_type, users_id, "1", "INR", total_price, quantity)
        }
    }


    private fun initViews() {
        title_name.setTextColor(ContextCompat.getColor(this,R.color.white))
        title_name.text = getString(R.string.confirmation)
        title_name.visibility = View.VISIBLE
        img_center.visibility = View.GONE
        img_header_back.setOnClickListener(this)
        btn_submit.setOnClickListener(this)
        // These sections stay hidden until a calculation response arrives, and settingData then
        // makes them visible.
        ll_upper.visibility = View.GONE
        ll_btn.visibility = View.GONE
        ll_offer.visibility = View.GONE
        val linearlayout = LinearLayoutManager(this)
        recyclerView.layoutManager = linearlayout
        recyclerView.adapter = confirmationAdap!!
        recyclerView.setHasFixedSize(true)
        recyclerView.isNestedScrollingEnabled = false
        recyclerView.itemAnimator = DefaultItemAnimator()
    }




    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.btn_submit -> {
                // The action depends on the label that settingData set: "add money" opens AddMoney
                // for a result, and any other label submits.
                if (btn_submit.text.toString() == getString(R.string.add_money)) {
                    startActivityForResult(Intent(applicationContext, AddMoney::class.java).putExtra("finish_activity",true), 89)
                } else {
                    // The !! throws if getAddressModel returned null in onCreate.
                    mPresenter.submitRepeatBreeding(aiModel, users_id, "1", "1", "1", total_price, payment_type, addressModel!!)
                }
            }
            R.id.img_header_back -> onBackPressed()
        }
    }

    /**
     * Delivered on the main thread so settingData can update views directly; the !! throws if the
     * response has no data.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun confirmationCalculation(pendingPayment: AIConfirmationResponse) {
        aiModel.payment_list = pendingPayment.data!!.services_charges
        // Each field is copied only when it is non-null, so values from an earlier response remain
        // when a later one omits them.
        if (pendingPayment.actual_payment != null) aiModel.actual_payment = pendingPayment.actual_payment
        if (pendingPayment.total_price != null) aiModel.total_price = pendingPayment.total_price
        if (pendingPayment.purchase_id != null) aiModel.purchase_id = pendingPayment.purchase_id
        if (pendingPayment.livestoc_balence_status != null) aiModel.livestoc_balence_status = pendingPayment.livestoc_balence_status
        if (pendingPayment.livestoc_balence_consume != null) aiModel.livestoc_balence_consume = pendingPayment.livestoc_balence_consume
        if (pendingPayment.real_balance_status != null) aiModel.real_balance_status = pendingPayment.real_balance_status
        if (pendingPayment.razorpayOrderId != null) aiModel.razorpayOrderId = pendingPayment.razorpayOrderId
        if (pendingPayment.order_id != null) aiModel.order_id = pendingPayment.order_id
        if (pendingPayment.dummy_amount != null) aiModel.dummy_amount = pendingPayment.dummy_amount
        if (pendingPayment.purchase_amount != null) aiModel.purchase_amount = pendingPayment.purchase_amount
        if (pendingPayment.razorpayOrderId != null) aiModel.razorpayOrderId = pendingPayment.razorpayOrderId
        if (pendingPayment.real_balance_consume != null) aiModel.real_balance_consume = pendingPayment.real_balance_consume
        settingData()
    }

    private fun settingData() {
        if (aiModel != null) {
            payment_list = aiModel.payment_list
            confirmationAdap!!.addingList(payment_list)
            ll_upper.visibility = View.VISIBLE
            ll_btn.visibility = View.VISIBLE
            // The offer row is shown only for a non-empty dummy_amount. For example, "500" appears
            // struck through as the currency symbol followed by " 500", next to total_price.
            if (aiModel.dummy_amount != null) {
                if (!isStringEmpty(aiModel.dummy_amount)) {
                    ll_offer.visibility = View.VISIBLE
                    tv_dummy.paintFlags = tv_dummy.paintFlags or Paint.STRIKE_THRU_TEXT_FLAG
                    tv_dummy.text = CURRENCY_SYMBAL + " " + aiModel.dummy_amount
                    tv_normal_price.text = aiModel.total_price
                }
            }

            // The label defaults to add money. "0" or "0.00" parses to 0.0 and switches it to
            // submit, while "120.5" or an unparsable value leaves it as add money because the
            // exception is swallowed.
            btn_submit.text = getString(R.string.add_money)
            if (aiModel.actual_payment != null) {
                try {
                    toal_payment = aiModel.actual_payment.toDouble()
                    // Nothing left to pay: submit directly instead of adding money
                    if (toal_payment == 0.0) {
                        btn_submit.text = getString(R.string.submit)
                        if (sendRequest) {
                            sendRequest = false
                            // The click goes through onClick, and since the label now reads
                            // submit, it calls submitRepeatBreeding without user input.
                            btn_submit.performClick()
                        }
                    }
                } catch (e: Exception) {
                }
            }
        }
    }

    /**
     * Pressing OK opens LivestocCordinateLayout with FLAG_ACTIVITY_CLEAR_TOP, which removes
     * activities above an existing instance of it in the task.
     */
    override fun requestSubmitted(msg: String) {
        customDialogWithSingle(findViewById(android.R.id.content), this, "", msg, getString(R.string.ok), false, object : DialogInterfaces.AlertCallBackWithButtonsInterface {
            override fun positiveClick() {
                startActivity(Intent(applicationContext, LivestocCordinateLayout::class.java).setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP))
            }

            override fun negativeClick() {}
            override fun neutralClick() {}
        })
    }


}
