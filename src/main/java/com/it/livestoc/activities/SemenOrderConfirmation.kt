/*
 * Shows the cost breakdown of a semen order, lets the user pick a delivery address and include or
 * leave out the AI charges, and sends the total to Razorpay checkout. onCreate reads the stored
 * pending payment and the bull, price, straw and distributor extras from the Intent. initViews
 * then fills the list and builds the running total in count once. onResume reloads the default
 * address from the saved login each time the screen returns. Submitting with an address and a
 * total above 2000 asks the presenter for an activation code; its getPurchaseId callback opens
 * checkout, and the Razorpay callbacks report the result.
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

import com.it.livestoc.CURRENCY_SYMBAL
import com.it.livestoc.ADD_ORDER_ID
import com.it.livestoc.R
import com.it.livestoc.PresenterImp.SoConfirmationPresenterImp
import com.it.livestoc.adapter.ConfirmationAdapter
import com.it.livestoc.common_interface.DialogInterfaces
import com.it.livestoc.model.AddressLisitingObject
import com.it.livestoc.model.AiChargesModel
import com.it.livestoc.model.ConfirmAIPayment
import com.it.livestoc.model.PendingPayObejct
import com.it.livestoc.presenter.SoConfirmationPresenter
import com.it.livestoc.utils.customDialogWithSingle
import com.it.livestoc.utils.saveSemenCartList
import com.it.livestoc.utils.getConfirmAIPayment
import com.it.livestoc.utils.getInitialLogin
import com.it.livestoc.views.SoConfirmationView
import com.it.livestoc.isLoggedIn
import com.it.livestoc.isStringEmpty
import com.it.livestoc.showSnack
import com.razorpay.Checkout
import com.razorpay.PaymentResultListener

import kotlinx.android.synthetic.main.semen_order_confirmation.*

import org.json.JSONObject

/**
 * Serves as the presenter's view and as the Razorpay result listener, so the presenter's
 * getPurchaseId call and Checkout's success and error callbacks all come back to this activity.
 */
class SemenOrderConfirmation : BaseActivity(), SoConfirmationView, View.OnClickListener, PaymentResultListener {
    /**
     * Read once in onCreate; when null, both charge lists stay empty and calculateTotal shows no
     * total.
     */
    var pendingPayment: ConfirmAIPayment? = null
    private lateinit var myPresenter: SoConfirmationPresenter<SoConfirmationView>
    var confirmationAdap: ConfirmationAdapter? = null
    /**
     * Sent unchanged to the presenter as the payment type and to Razorpay as the "type" note.
     */
    private var payment_type = "11"
    private var price_list = ""
    private var bull_id = ""
    private var no_straws = ""
    private var distributor_id = ""

    var str_lattitude = ""
    var str_longitude = ""
    private var addressLisitingObject: AddressLisitingObject? = null
    /**
     * The grand total in rupees, including AI charges while they are switched on. calculateTotal
     * and the condition toggle only add to or subtract from it and never reset it, so
     * calculateTotal must run once per activity.
     */
    var count: Double = 0.0
    /**
     * The sum of the AI charge prices, kept apart so the condition toggle can take it out of count
     * and put it back.
     */
    var ai_count: Double = 0.0
    private var premium_bull_type = ""
    private var users_id = ""
    var payment_list = ArrayList<PendingPayObejct>()
    var ai_charges_list = ArrayList<PendingPayObejct>()
    /**
     * The order of steps matters: the charge lists are filled before setContentView and initViews,
     * because initViews calls calculateTotal, which reads them.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Preloads Razorpay's checkout resources so that opening it later in startPayment is
        // quicker.
        Checkout.preload(applicationContext)
        pendingPayment = getConfirmAIPayment()
        myPresenter = SoConfirmationPresenterImp()
        myPresenter.attachView(this)

        // users_id stays empty for a user who is not logged in, and it is still sent to the
        // presenter and to Razorpay as bank_id.
        if (isLoggedIn()) {
            users_id = getInitialLogin().users_id
        }
        if (intent.hasExtra("bull_id")) {
            bull_id = intent.getStringExtra("bull_id").orEmpty()
        }
        if (intent.hasExtra("price_list")) {
            price_list = intent.getStringExtra("price_list").orEmpty()
        }
        if (intent.hasExtra("no_straws")) {
            no_straws = intent.getStringExtra("no_straws").orEmpty()
        }
        if (intent.hasExtra("distributor_id")) {
            distributor_id = intent.getStringExtra("distributor_id").orEmpty()
        }
        if (pendingPayment != null) {
            payment_list = pendingPayment!!.list.services_charges
            val ai_charges: AiChargesModel? = pendingPayment!!.list.ai_charges
            if (ai_charges != null) {
                // The list holds at most one entry, for the AI charge on all straws together, and
                // only when the pending payment carries an ai_charges object.
                ai_charges_list.add(
                    PendingPayObejct(
                        ai_charges.price,
                        getString(R.string.ai_insemination_charges_for_all_straws),
                    )
                )
            }
        }
        // The synthetic view properties used in initViews resolve only after the layout is set.
        setContentView(R.layout.semen_order_confirmation)
        initViews()
    }

    override fun onDestroy() {
        super.onDestroy()
        myPresenter.detachView()
    }

    private fun initViews() {
        title_name.setTextColor(ContextCompat.getColor(this, R.color.white))
        title_name.text = getString(R.string.confirmation)
        title_name.visibility = View.VISIBLE
        img_center.visibility = View.GONE
        img_header_back.setOnClickListener(this)
        ll_condition.setOnClickListener(this)
        tv_change_address.setOnClickListener(this)
        btn_submit.setOnClickListener(this)

        // Passes false as the adapter's second argument; the rows are given to it later by
        // calculateTotal.
        confirmationAdap = ConfirmationAdapter(this, false)
        val linearLayoutManager = LinearLayoutManager(this)
        recyclerView.layoutManager = linearLayoutManager
        recyclerView.adapter = confirmationAdap
        recyclerView.setHasFixedSize(true)
        recyclerView.isNestedScrollingEnabled = false
        recyclerView.itemAnimator = DefaultItemAnimator()
        calculateTotal()
    }

    override fun showSnackBarMsg(data: String) {
        showSnack(ll_parent, data, false)
    }

    /**
     * Sums the service prices into count, sums the AI prices into ai_count, and then adds ai_count
     * to count. For example, services of 500 and 1800 with an AI charge of 300 give count 2600.0,
     * shown as the currency symbol followed by 2600.0. When payment_list is empty, nothing is
     * summed, the adapter gets no rows and tv_total keeps its layout text.
     */
    private fun calculateTotal() {
        if (payment_list.size > 0) {
            for (i in payment_list.indices) {
                if (!isStringEmpty(payment_list[i].price)) {
                    count += payment_list[i].price.toInt()
                }
            }
            for (i in ai_charges_list.indices) {
                if (!isStringEmpty(ai_charges_list[i].price)) {
                    try {
                        // A price that does not parse as an integer is skipped silently by the
                        // empty catch, so that charge adds nothing to ai_count.
                        ai_count += ai_charges_list[i].price.toInt()
                        tv_ai_price.text = CURRENCY_SYMBAL + " " + ai_count
                        // An AI charge of exactly "0" hides the AI row. Its value is still added
                        // to ai_count, which changes nothing.
                        if (ai_charges_list[i].price == "0") {
                            rl_ai_charges.visibility = View.GONE
                        }
                    } catch (e: Exception) {
                    }
                }
            }
            count += ai_count
            confirmationAdap!!.addingList(payment_list)
            Log.e("count", "" + count)
            Log.e("ai_count", "" + ai_count)

            tv_total.text = CURRENCY_SYMBAL + " " + count
        }
    }

    /**
     * The address is checked here and not in onCreate, so that a change made in ChangeAddress
     * shows up on return. The "add address" prompt appears when there is no default address list,
     * when the list is empty, or when the first address lacks a latitude or longitude.
     */
    override fun onResume() {
        super.onResume()
        val user = getInitialLogin()
        if (user.default_address != null) {
            if (user.default_address.size > 0) {
                addressLisitingObject = user.default_address[0]
                if (isStringEmpty(addressLisitingObject!!.latitude) || isStringEmpty(
                        addressLisitingObject!!.longitude
                    )
                ) {
                    tv_change_address.text = resources.getString(R.string.add)
                    tv_address.text = resources.getString(R.string.please_add_new_address)
                } else {
                    settingAddress()
                    // These coordinates are sent later as the latitude and longitude notes in
                    // startPayment.
                    str_lattitude = addressLisitingObject!!.latitude.orEmpty()
                    str_longitude = addressLisitingObject!!.longitude.orEmpty()
                }
            } else {
                tv_change_address.text = resources.getString(R.string.add)
                tv_address.text = resources.getString(R.string.please_add_new_address)
            }
        } else {
            tv_change_address.text = resources.getString(R.string.add)
            tv_address.text = resources.getString(R.string.please_add_new_address)
        }

    }


    /**
     * Joins address1 and address2 with a comma and no space. For example, "Farm Road" and "Pune"
     * become "Farm Road,Pune". address2 is left out when it is empty.
     */
    private fun settingAddress() {
        tv_address.text = addressLisitingObject?.address1
        if (!isStringEmpty(addressLisitingObject?.address2)) {
            tv_address.append(",${addressLisitingObject?.address2 ?: null}")
        }
        tv_change_address.text = resources.getString(R.string.change)
    }


    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.img_header_back -> {
                onBackPressed()
            }
            R.id.tv_change_address -> {
                val i = Intent(applicationContext, ChangeAddress::class.java)
                i.putExtra("title", tv_change_address.text.toString())
                startActivity(i)
            }
            R.id.btn_submit -> {

                // Tells whether an address is set by comparing the shown text with the prompt
                // string that onResume writes when no usable address exists.
                if (tv_address.text.toString() == getString(R.string.please_add_new_address)) {
                    showError(getString(R.string.please_enter_address1))
                } else {
                    // Checks the current count, which already reflects the AI toggle. For example,
                    // a 2600 total with a 300 AI charge still passes after the AI charge is
                    // removed (2300), but a 2200 total falls to 1900 and shows the minimum-amount
                    // error.
                    if (count != 0.0 && count > 2000) {
                        // This does not start payment directly; the presenter answers through
                        // getPurchaseId, which opens checkout.
                        myPresenter.getActivationCode(
                            users_id,
                            payment_type,
                            "INR",
                            "" + count,
                            "2",
                            "1",
                            premium_bull_type
                        )
                    } else {
                        showError(getString(R.string.your_should_be_at_least_2000))
                    }
                }
            }
            R.id.ll_condition -> {
                // Toggling the condition removes or restores the AI charges in the total
                if (checkbox1.isChecked) {
                    // The state is read before the checkbox is flipped at the end of this branch.
                    // Tapping while the box is checked removes the AI charge and leaves the box
                    // unchecked. For example, 2600 becomes 2300, and a second tap brings it back
                    // to 2600 and checks the box again.
                    if (ai_charges_list.size > 0) {
                        rl_ai_charges.visibility = View.GONE
                        Log.e("count", "" + count)
                        Log.e("ai_count", "" + ai_count)
                        count -= ai_count
                        tv_total.text = CURRENCY_SYMBAL + " " + count
                    }
                } else {
                    if (ai_charges_list.size > 0) {
                        rl_ai_charges.visibility = View.VISIBLE
                        Log.e("count", "" + count)
                        Log.e("ai_count", "" + ai_count)
                        count += ai_count
                        tv_total.text = CURRENCY_SYMBAL + " " + count
                    }
                }
                // The checkbox flips even when there are no AI charges, in which case count does
                // not change.
                checkbox1.isChecked = !checkbox1.isChecked
            }
            else -> {
            }
        }
    }

    override fun requestCodSent(msg: String) {
    }

    /**
     * Builds the Razorpay options from the order ids, the amount already given in subunits, and
     * order details carried in notes, then opens checkout over this activity.
     */
    fun startPayment(
        purchaseId: String,
        currency: String,
        amount: Double,
        order_id: String,
        razorpayOrderId: String,
    ) {
        Log.e("address", tv_address.text.toString())
        /*Razorpay needs the current activity to open its checkout*/
        val activity = this

        val co = Checkout()
        co.setImage(R.drawable.ic_launcher)

        try {
            val options = JSONObject()
            options.put("name", getString(R.string.app_name))
            options.put("description", getString(R.string.advance_semen_booking))
            options.put("key", getString(R.string.MERCHANT_ID))
            options.put("image", "https://rzp-mobile.s3.amazonaws.com/images/rzp.png")
            options.put("currency", currency)
            // Math.round turns the Double into a whole number of subunits. For example, 260000.0
            // becomes 260000.
            options.put("amount", "" + Math.round(amount))//pass amount in currency subunits
            options.put("shopping_order_id", order_id)
            options.put("product_type", "BUSSI")
            options.put("listing_id", "")
            options.put("credits_used", "")
            options.put("discount", "")
            options.put("bank_id", users_id)

            // When ADD_ORDER_ID is true, order_id is set again on the next line even if
            // razorpayOrderId is empty.
            if (!isStringEmpty(razorpayOrderId))
                options.put("order_id", razorpayOrderId)

            if (ADD_ORDER_ID)
                options.put("order_id", razorpayOrderId)

            // Razorpay stores the notes with the payment. Here they carry the purchase and order
            // ids, the bull, price, distributor, straw count and the delivery address with its
            // coordinates.
            val notes = JSONObject()
            notes.put("purchase_id", purchaseId)
            notes.put("shopping_order_id", order_id)
            notes.put("referal_id", "")
            notes.put("bank_id", users_id)
            notes.put("bull_id", bull_id)
            notes.put("bull_price", price_list)
            notes.put("distributor_id", distributor_id)
            notes.put("type", payment_type)
            notes.put("payment_method", "LVET")
            notes.put("product_type", "BUSSI")
            notes.put("product_mlm_amount", "")
            notes.put("latitude", str_lattitude)
            notes.put("longitude", str_longitude)
            notes.put("address", tv_address.text.toString())
            notes.put("no_strow", no_straws)
            options.put("notes", notes)

            // Email and contact are added only when the saved login has them; otherwise the user
            // enters them in checkout.
            val prefill = JSONObject()
            if (!isStringEmpty(getInitialLogin().email)) {
                prefill.put("email", getInitialLogin().email)
            }
            if (!isStringEmpty(getInitialLogin().mobile)) {
                prefill.put("contact", getInitialLogin().mobile)
            }
            options.put("prefill", prefill)
            Log.e("options", "" + options)

            co.open(activity, options)
        } catch (e: Exception) {
            // Any failure while building the options or opening checkout is shown as a short
            // toast, and no payment starts.
            Toast.makeText(applicationContext, "Error in payment: " + e.message, Toast.LENGTH_SHORT)
                .show()
            e.printStackTrace()
        }
    }


    /**
     * Shows Razorpay's error text in a snackbar. The screen stays open, so the user can submit
     * again.
     */
    override fun onPaymentError(code: Int, response: String?) {
        showSnackBarMsg(response!!)
    }

    /**
     * The cart is cleared only when the user taps OK in the dialog; closing it another way leaves
     * the saved cart as it is.
     */
    override fun onPaymentSuccess(razorpayPaymentId: String?) {
        val parentView = findViewById<ViewGroup>(android.R.id.content)
        customDialogWithSingle(
            parentView, this, "", getString(R.string.your_order_has_been_successfully_placed),
            getString(R.string.ok),
            false, object : DialogInterfaces.AlertCallBackWithButtonsInterface {
                override fun positiveClick() {
                    // Saves an empty list over the saved semen cart, so the ordered items do not
                    // come back after purchase.
                    saveSemenCartList(ArrayList())
                    val mainIntent = Intent(applicationContext, LivestocCordinateLayout::class.java)
                    // FLAG_ACTIVITY_CLEAR_TOP clears the activities above LivestocCordinateLayout
                    // if it is already in the task, so back does not return to this screen.
                    mainIntent.flags = Intent.FLAG_ACTIVITY_CLEAR_TOP
                    startActivity(mainIntent)
                }

                override fun negativeClick() {
                }

                override fun neutralClick() {}
            })
    }

    override fun getPurchaseId(id: String, orderId: String, razorpayOrderId: String) {
        // Turns the rupee total into paise for Razorpay. For example, count 2600.0 times 100 gives
        // 260000.0.
        startPayment(id, "INR", count * 100.toDouble(), orderId, razorpayOrderId)
    }


}
