/*
 * Shows the confirmation screen for a vaccination request. It asks the presenter for a price
 * breakdown and receives the result over EventBus. It then fills the list adapter and sets up the
 * payment buttons from that result. onCreate reads the shared request model, the user id and the
 * intent extras, and onResume runs the first calculation once and reloads the default address.
 * Submitting either opens the wallet top-up screen, submits directly when nothing is due, or
 * offers a top-up dialog. After a successful top-up the price is recalculated, and a zero amount
 * due triggers the submit automatically.
 */
package com.it.livestoc.activities

import android.content.Intent
import android.graphics.Paint
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.Button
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
import com.it.livestoc.model.AddressLisitingObject
import com.it.livestoc.model.FormulationModel
import com.it.livestoc.model.PendingPayObejct
import com.it.livestoc.presenter.FeedFormulationPresenter
import com.it.livestoc.utils.customDialogWithSingle
import com.it.livestoc.utils.dialogWithTwoButtons
import com.it.livestoc.utils.getAiRequestSendModel
import com.it.livestoc.utils.getInitialLogin
import com.it.livestoc.utils.getVaccinationPack
import com.it.livestoc.views.FeedFormulationView
import kotlinx.android.synthetic.main.confirmation_breeder_view.*
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class VaccinationReqConfirmation : BaseActivity(), FeedFormulationView, View.OnClickListener {
    /**
     * Shared request model. confirmationCalculation copies the server's pricing fields into it,
     * and settingData and the submit calls read them back.
     */
    private lateinit var aiModel: AIRequestSendModel

    var confirmationAdap: ConfirmationAdapter? = null
    /**
     * Passed unchanged as the payment type to every priceCalculation call.
     */
    var payment_type = "48"
    /**
     * These defaults apply only when the intent lacks the extra. An extra that is present but null
     * becomes "" instead.
     */
    var quantity = "1";
    var total_price = "0";

    var payment_list: ArrayList<PendingPayObejct> = ArrayList()

    private lateinit var mPresenter: FeedFormulationPresenter<FeedFormulationView>
    private var users_id = ""
    private var animal_id = ""
    /**
     * Amount still due, parsed from actual_payment in settingData. It stays 0.0 until a result
     * parses, and onClick treats any value <= 0 as nothing to pay.
     */
    private var toal_payment = 0.0
    private var latitude: String = ""
    private var longitude: String = ""
    private var address: String = ""
    /**
     * Set in onCreate so that only the first onResume after creation starts a price calculation.
     */
    private var callCalculation: Boolean = false
    /**
     * Set after a successful top-up so settingData auto-clicks submit when the recalculated amount
     * due is zero. It is cleared before the click, so the click fires once.
     */
    private var sendRequest: Boolean = false

    private var addressLisitingObject: AddressLisitingObject? = null


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // onResume reads this flag and clears it, so later resumes do not recalculate.
        callCalculation = true
        // Registration here pairs with the unregister call in onDestroy. confirmationCalculation
        // only receives responses between these two points.
        EventBus.getDefault().register(this)
        aiModel = getAiRequestSendModel()
        if (isLoggedIn()) {
            users_id = getInitialLogin().users_id
        }
        if (intent.hasExtra("animal_id")) {
            animal_id = intent.getStringExtra("animal_id") ?: ""
        }
        if (intent.hasExtra("total_price")) {
            total_price = intent.getStringExtra("total_price") ?: ""
        }
        if (intent.hasExtra("quantity")) {
            quantity = intent.getStringExtra("quantity") ?: ""
        }
        // Forces the section on the shared model before any request is built from it.
        aiModel.section_id = "1"
        // Must come before initViews, because the synthetic view properties used there resolve
        // against this layout.
        setContentView(R.layout.confirmation_breeder_view)

        // Created before initViews attaches it to the RecyclerView. It stays empty until
        // settingData passes it the charge list.
        confirmationAdap = ConfirmationAdapter(this, true)
        mPresenter =
            FeedFormulationPresenterImp()
        // The view must be attached before any presenter call. onDestroy detaches it again.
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
        // Returning from the top-up screen does not recalculate here, because onActivityResult
        // clears this flag and runs its own calculation.
        if (callCalculation) {
            callCalculation = false
            mPresenter.priceCalculation(
                payment_type,
                users_id,
                "1",
                "INR",
                total_price,
                quantity
            )
        }
        val initialLogin = getInitialLogin()
        if (initialLogin != null) {
            // Only the first default address is used. An empty or missing list leaves the address
            // fields as they were.
            if (initialLogin.default_address != null &&
                initialLogin.default_address.size > 0
            ) {
                if (initialLogin.default_address.size > 0) {
                    addressLisitingObject = initialLogin.default_address.get(0)
                    if (addressLisitingObject != null) {
                        settingAddress()

                    }
                }
            }
        }
    }

    /**
     * Builds one address line from address1, then appends city, district, state and postal code.
     * Each part is added only if it is non-empty and not already in the text. For example, "12
     * Main Rd, Pune" with city "Pune" and state "MH" becomes "12 Main Rd, Pune, MH". If address1
     * is empty, address keeps its old value, but latitude and longitude are still updated.
     */
    private fun settingAddress() {
        latitude = addressLisitingObject!!.latitude
        longitude = addressLisitingObject!!.longitude

        var tempAddress = addressLisitingObject!!.address1
        if (!isStringEmpty(tempAddress)) {
            if (!isStringEmpty(addressLisitingObject!!.city)) {
                // Plain case-sensitive substring test. It stops a part that is already written in
                // address1 from being repeated.
                if (!tempAddress!!.contains(addressLisitingObject!!.city!!)) {
                    tempAddress = "${tempAddress}, ${addressLisitingObject!!.city}"
                }
            }

            if (!isStringEmpty(addressLisitingObject!!.district)) {
                if (!tempAddress!!.contains(addressLisitingObject!!.district!!)) {
                    tempAddress = "${tempAddress}, ${addressLisitingObject!!.district}"
                }
            }

            if (!isStringEmpty(addressLisitingObject!!.state_name)) {
                if (!tempAddress!!.contains(addressLisitingObject!!.state_name!!)) {
                    tempAddress = "${tempAddress}, ${addressLisitingObject!!.state_name}"
                }
            }

            if (!isStringEmpty(addressLisitingObject!!.postal_code)) {
                if (!tempAddress!!.contains(addressLisitingObject!!.postal_code!!)) {
                    tempAddress = "${tempAddress}, ${addressLisitingObject!!.postal_code}"
                }
            }

            address = tempAddress!!
        }

    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // 89 is the request code used by both AddMoney launches in onClick.
        if (requestCode == 89) {
            if (resultCode == RESULT_OK) {
                // Clearing this keeps the onResume that follows from starting a second
                // calculation. sendRequest lets settingData continue the payment on its own.
                callCalculation = false
                sendRequest = true
                mPresenter.priceCalculation(
                    payment_type,
                    users_id,
                    "1",
                    "INR",
                    total_price,
                    quantity
                )
            }
        }
    }

    /**
     * Sets up the header and the two buttons. It hides the price panels, button row and offer row
     * until a calculation result arrives.
     */
    private fun initViews() {
        title_name.setTextColor(ContextCompat.getColor(this, R.color.white))
        title_name.text = getString(R.string.confirmation)
        title_name.visibility = View.VISIBLE
        img_center.visibility = View.GONE
        btn_skip.text = getString(R.string.cash_on_delivery)

        img_header_back.setOnClickListener(this)
        btn_submit.setOnClickListener(this)
        btn_skip.setOnClickListener(this)

        btn_skip.visibility = View.VISIBLE


        ll_upper.visibility = View.GONE

        ll_btn.visibility = View.GONE
        ll_offer.visibility = View.GONE

        val manager = LinearLayoutManager(this)
        recyclerView.layoutManager = manager
        recyclerView.adapter = confirmationAdap!!
        recyclerView.setHasFixedSize(true)
        recyclerView.isNestedScrollingEnabled = false
        recyclerView.itemAnimator = DefaultItemAnimator()

    }

    override fun showSnackBarMsg(data: String) {

    }

    /**
     * Routes clicks for the back arrow, the submit button and the cash-on-delivery button.
     */
    override fun onClick(view: View?) {
        when (view?.id) {
            R.id.img_header_back -> {
                onBackPressed()
            }
            R.id.btn_submit -> {
                val button = findViewById<Button>(R.id.btn_submit)
                // The branch depends on the button's current label. settingData sets that label to
                // pay_online or submit after each calculation.
                if (button.text.toString() == getString(R.string.add_money)) {
                    startActivityForResult(
                        Intent(
                            applicationContext,
                            AddMoney::class.java
                        ).putExtra("finish_activity", true),
                        89
                    )
                } else {
                    // Nothing left to pay, so the request is submitted directly. Otherwise the
                    // dialog shows the amount due as the currency symbol followed by the double,
                    // e.g. "150.0".
                    if (toal_payment <= 0) {
                        mPresenter.submitVaccinationRequest(
                            aiModel,
                            users_id,
                            animal_id,
                            aiModel.ai_worker_id,
                            getVaccinationPack().package_id,
                            address,
                            latitude,
                            longitude
                        )
                    } else {
                        dialogWithTwoButtons(this,
                            "$CURRENCY_SYMBAL $toal_payment",
                            getString(R.string.please_add_required_money_to_wallet),
                            getString(R.string.add_money),
                            getString(R.string.cancel),
                            object : DialogInterfaces.AlertCallBackWithButtonsInterface {
                                override fun neutralClick() {

                                }

                                // Opens the top-up screen with request code 89, so a successful
                                // top-up comes back through onActivityResult.
                                override fun positiveClick() {
                                    startActivityForResult(
                                        Intent(
                                            applicationContext,
                                            AddMoney::class.java
                                        ).putExtra("finish_activity", true),
                                        89
                                    )
                                }

                                override fun negativeClick() {

                                }

                            })

                    }
                }
            }

            // Submits without checking toal_payment, so the request is sent whatever amount is
            // due.
            R.id.btn_skip -> {
                mPresenter.submitVaccinationRequest(
                    aiModel,
                    users_id,
                    animal_id,
                    aiModel.ai_worker_id,
                    getVaccinationPack().package_id,
                    address,
                    latitude,
                    longitude
                )

            }
        }
    }


    /**
     * Runs on the main thread because it ends by updating views. data!! throws if the response has
     * no data. Each optional field is copied only when it is non-null, so values from an earlier
     * response stay on aiModel.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun confirmationCalculation(pendingPayment: AIConfirmationResponse) {
        val services_charges = pendingPayment.data!!.services_charges
        aiModel.payment_list = services_charges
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

    /**
     * Shows the charges and reveals the panels. It shows the struck-through offer price when
     * dummy_amount is non-empty. The label defaults to pay_online. If actual_payment parses to
     * 0.0, the label becomes submit and the cash button is hidden. A non-numeric actual_payment is
     * caught, which leaves toal_payment and the pay_online label as they were.
     */
    private fun settingData() {
        if (aiModel != null) {
            payment_list = aiModel.payment_list
            confirmationAdap!!.addingList(payment_list)
            ll_upper.visibility = View.VISIBLE
            ll_btn.visibility = View.VISIBLE

            if (aiModel.dummy_amount != null) {
                if (!isStringEmpty(aiModel.dummy_amount)) {
                    ll_offer.visibility = View.VISIBLE
                    // OR keeps the existing paint flags and adds strike-through.
                    tv_dummy.paintFlags = tv_dummy.paintFlags or Paint.STRIKE_THRU_TEXT_FLAG
                    tv_dummy.text = "${CURRENCY_SYMBAL} ${aiModel.dummy_amount}"
                    tv_normal_price.text = aiModel.total_price
                }
            }

            // Reset on every result so that a later non-zero amount replaces an earlier submit
            // label.
            btn_submit.text = getString(R.string.pay_online)

            aiModel.actual_payment?.let {
                try {
                    toal_payment =
                        aiModel.actual_payment!!.toDouble()
                    if (toal_payment == 0.0) {
                        btn_submit.text =
                            getString(R.string.submit)
                        btn_skip.visibility = View.GONE
                        if (sendRequest) {
                            sendRequest = false
                            // This goes through onClick with the submit label and toal_payment at
                            // 0.0, so submitVaccinationRequest is called.
                            btn_submit.performClick()
                        }

                    }
                } catch (e: Exception) {

                }
            }


        }
    }

    /**
     * This screen does not use these FeedFormulationView callbacks, so they are left empty.
     */
    override fun selectedItem(data: FormulationModel, price: Double) {

    }

    override fun settListData(data: ArrayList<FormulationModel>) {

    }

    /**
     * Shows the server message in a single-button dialog. OK opens LivestocCordinateLayout with
     * FLAG_ACTIVITY_CLEAR_TOP. If that activity is already in the task, the activities above it,
     * including this one, are finished.
     */
    override fun requestSubmitted(msg: String) {
        val rootView = findViewById<ViewGroup>(android.R.id.content)
        customDialogWithSingle(
            rootView,
            this,
            "",
            msg,
            getString(R.string.ok),
            false,
            object : DialogInterfaces.AlertCallBackWithButtonsInterface {
                override fun neutralClick() {
                }

                override fun positiveClick() {
                    val intent = Intent(
                        applicationContext,
                        LivestocCordinateLayout::class.java
                    )
                    intent.flags = Intent.FLAG_ACTIVITY_CLEAR_TOP
                    startActivity(intent)
                }

                override fun negativeClick() {
                }
            })
    }

    override fun changeButtonText(name: String) {

    }


}
