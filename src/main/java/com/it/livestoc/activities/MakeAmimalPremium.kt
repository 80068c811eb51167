/*
 * Lets the user pick a normal or premium plan for one or more animals, and pays for the premium
 * plan through Razorpay Checkout. onCreate reads the intent extras, attaches the presenter and
 * asks it for plan prices; the presenter answers through setPremumData, which fills both plan
 * cards. Paying runs in a chain: a premium button asks the presenter for an activation code, the
 * presenter calls back getPurchaseId, that opens Checkout through startPayment, and Razorpay then
 * calls onPaymentSuccess or onPaymentError. premium_price and animal_count are shared by every
 * step that computes an amount, so prices must arrive before a payment gives a non-zero total.
 */
package com.it.livestoc.activities

import android.os.Bundle
import android.util.Log
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast

import androidx.cardview.widget.CardView
import androidx.core.content.ContextCompat

import com.google.gson.Gson
import com.it.livestoc.PresenterImp.MakeAmimalPremPresenterImp
import com.it.livestoc.R
import com.it.livestoc.common_interface.DialogInterfaces
import com.it.livestoc.model.PremiumBullObject
import com.it.livestoc.presenter.MakeAmimalPremPresenter
import com.it.livestoc.utils.customDialogWithSingle
import com.it.livestoc.utils.dialogWithSingle
import com.it.livestoc.utils.getInitialLogin
import com.it.livestoc.views.MakeAmimalPremView
import com.it.livestoc.getCurrency
import com.it.livestoc.isLoggedIn
import com.it.livestoc.isStringEmpty
import com.it.livestoc.showSnack
import com.razorpay.Checkout
import com.razorpay.PaymentResultListener

import org.json.JSONObject

/**
 * Serves both as the view the presenter reports to and as the Razorpay result listener, so payment
 * outcomes come back to this activity.
 */
class MakeAmimalPremium : BaseActivity(), MakeAmimalPremView, PaymentResultListener {

    private lateinit var myPresenter: MakeAmimalPremPresenter<MakeAmimalPremView>
    private var users_id = ""
    /**
     * Filled from the "animal_id" extra; its size sets animal_count, and at payment time each id
     * gets one matching entry in priceList.
     */
    private var animal_id = ArrayList<String>()
    private var premium_price = "0"
    private var normal_price = "0"
    private var msg = ""
    private var title = ""
    private var payment_type = "12"

    /**
     * Rebuilt in startPayment to hold one copy of premium_price for each animal id, in the same
     * order as animal_id.
     */
    var priceList = ArrayList<String>()

    /**
     * Stays 1 when no ids are passed, so totals then equal a single price.
     */
    var animal_count: Int = 1

    /**
     * Records which card is selected; btn_submit uses it to choose between paying and just
     * confirming.
     */
    var isPremium: Boolean = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Preloads Razorpay Checkout resources early so that opening the payment sheet later is
        // faster.
        Checkout.preload(applicationContext)
        setContentView(R.layout.make_premium_layout)
        // When not logged in, users_id stays empty but is still sent to the presenter and into the
        // payment options.
        if (isLoggedIn()) {
            users_id = getInitialLogin().users_id
        }
        if (intent.hasExtra("animal_id")) {
            // The !! throws if the extra exists but holds null.
            animal_id = intent.getStringArrayListExtra("animal_id")!!
            animal_count = animal_id.size

        }

        if (intent.hasExtra("msg")) {
            msg = intent.getStringExtra("msg") ?: ""
        }

        if (intent.hasExtra("title")) {
            title = intent.getStringExtra("title") ?: ""
        }

        // The view is attached before getPremiumPrice so the presenter's reply can reach
        // setPremumData; detachView in onDestroy ends that link.
        myPresenter = MakeAmimalPremPresenterImp()
        myPresenter.attachView(this)
        initViews()
        myPresenter.getPremiumPrice()

    }

    override fun onDestroy() {
        super.onDestroy()
        myPresenter.detachView()
    }

    //  init views here
    private fun initViews() {

        findViewById<TextView>(R.id.title_name).setTextColor(ContextCompat.getColor(this, R.color.white))
        findViewById<TextView>(R.id.title_name).text = title
        findViewById<TextView>(R.id.title_name).visibility = View.VISIBLE
        findViewById<ImageView>(R.id.img_center).visibility = View.GONE

        // The plan area stays hidden until setPremumData receives a non-empty list.
        findViewById<LinearLayout>(R.id.ll_parent).visibility = View.GONE
        findViewById<ImageView>(R.id.img_header_back).visibility = View.GONE
        findViewById<TextView>(R.id.tv_title).visibility = View.GONE

        isPremiumView(false)

        // The title decides the mode: when it equals the upgrade-to-premium string, premium is
        // preselected, the normal card is hidden and the back arrow shows; otherwise the normal
        // card is shown with normal selected.
        if (title == getString(R.string.upgrade_to_premium)) {
            isPremium = true
            isPremiumView(true)
            findViewById<CardView>(R.id.card_view_normal).visibility = View.GONE
            findViewById<TextView>(R.id.tv_title).visibility = View.GONE

            findViewById<ImageView>(R.id.img_header_back).visibility = View.VISIBLE
        } else {
            isPremiumView(false)
            findViewById<CardView>(R.id.card_view_normal).visibility = View.VISIBLE
            findViewById<ImageView>(R.id.img_header_back).visibility = View.GONE
        }

        // Tapping a card only changes the selection and its icons; nothing is sent.
        findViewById<CardView>(R.id.card_view_normal).setOnClickListener {
            isPremium = false
            isPremiumView(isPremium)
        }


        findViewById<ImageView>(R.id.img_header_back).setOnClickListener {
            onBackPressed()
        }

        findViewById<CardView>(R.id.card_view_premium).setOnClickListener {
            isPremium = true
            isPremiumView(isPremium)
        }

        findViewById<Button>(R.id.btn_submit).setOnClickListener {

            // Sends the total as text. For example, premium_price "500" with 3 animals gives
            // "1500.0".
            if (isPremium) {
                myPresenter.getActivationCode(users_id, payment_type, "INR",
                    "" + premium_price.toDouble() * animal_count, "2", "1", "")
            } else {
                // The normal plan costs nothing here; the dialog shows msg, and OK leaves the
                // screen.
                dialogWithSingle(this@MakeAmimalPremium, getString(R.string.confirmation), msg, getString(R.string.ok),
                    object : DialogInterfaces.AlertCallBackWithButtonsInterface {
                        override fun positiveClick() {
                            onBackPressed()
                        }

                        override fun neutralClick() {

                        }

                        override fun negativeClick() {

                        }
                    })
            }
        }

        findViewById<Button>(R.id.btn_normal_send).setOnClickListener {
            dialogWithSingle(this@MakeAmimalPremium, getString(R.string.confirmation), msg, getString(R.string.ok),
                object : DialogInterfaces.AlertCallBackWithButtonsInterface {
                    override fun positiveClick() {
                        onBackPressed()
                    }

                    override fun neutralClick() {

                    }

                    override fun negativeClick() {

                    }
                })
        }


        // Starts the same premium payment as btn_submit, whatever isPremium holds.
        findViewById<Button>(R.id.btn_premium_send).setOnClickListener {
            myPresenter.getActivationCode(users_id, payment_type, "INR",
                "" + premium_price.toDouble() * animal_count, "2", "1", "")
        }
    }

    /**
     * Swaps the two drawables between the selection icons: the chosen card gets d_2 and the other
     * gets d_1.
     */
    private fun isPremiumView(premium: Boolean) {
        if (premium) {
            findViewById<ImageView>(R.id.img_normal_select).setImageResource(R.drawable.d_1)
            findViewById<ImageView>(R.id.img_prem_select).setImageResource(R.drawable.d_2)
        } else {
            findViewById<ImageView>(R.id.img_normal_select).setImageResource(R.drawable.d_2)
            findViewById<ImageView>(R.id.img_prem_select).setImageResource(R.drawable.d_1)
        }


    }

    /**
     * Called by the presenter once an activation code exists. The amount is multiplied by 100
     * because Razorpay takes the smallest currency unit: 500 × 3 animals × 100 = 150000.0.
     */
    override fun getPurchaseId(id: String, orderId: String, razorpayOrderId: String) {
        startPayment(
            id, "INR", premium_price.toDouble() * animal_count * 100, orderId, razorpayOrderId
        )
    }

    /**
     * An entry with id "1" fills the normal card and one with id "2" fills the premium card; other
     * ids are ignored. The premium price is shown as the total for all animals, e.g. "500" with 2
     * animals shows 1000.0 after the currency sign.
     */
    override fun setPremumData(data: ArrayList<PremiumBullObject>) {

        if (data.size > 0) {
            findViewById<LinearLayout>(R.id.ll_parent).visibility = View.VISIBLE

            if (title == getString(R.string.upgrade_to_premium)) {
                findViewById<TextView>(R.id.tv_title).visibility = View.GONE

            } else {
                findViewById<TextView>(R.id.tv_title).visibility = View.VISIBLE
            }

            for (i in data.indices) {
                if (data[i].id == "1") {
                    normal_price = data[i].price
                    findViewById<TextView>(R.id.tv_name).text = data[i].name
                    findViewById<TextView>(R.id.tv_normal_price).text = getCurrency() + normal_price
                    val benifits = data[i].benefits
                    // Benefits become numbered lines: the first one replaces the text and later
                    // ones are appended, giving "1. A\n2. B". An empty list leaves the layout's
                    // text unchanged.
                    for (b in benifits.indices) {
                        if (b == 0) {
                            findViewById<TextView>(R.id.tv_normal_data).text = (b + 1).toString() + ". " + benifits[b].description
                        } else {
                            findViewById<TextView>(R.id.tv_normal_data).append("\n" + (b + 1) + ". " + benifits[b].description)
                        }
                    }
                }

                if (data[i].id == "2") {
                    findViewById<TextView>(R.id.tv_prem_name).text = data[i].name
                    premium_price = data[i].price
                    findViewById<TextView>(R.id.tv_premium_price).text = getCurrency() + premium_price.toDouble() * animal_count
                    val benifits = data[i].benefits
                    for (b in benifits.indices) {
                        if (b == 0) {
                            findViewById<TextView>(R.id.tv_premium_data).text = (b + 1).toString() + ". " + benifits[b].description
                        } else {
                            findViewById<TextView>(R.id.tv_premium_data).append("\n" + (b + 1) + ". " + benifits[b].description)
                        }
                    }
                }
            }
        } else {
            // An empty list shows the error text and hides the plan area.
            findViewById<TextView>(R.id.tv_error).visibility = View.VISIBLE
            findViewById<TextView>(R.id.tv_title).visibility = View.GONE
            findViewById<LinearLayout>(R.id.ll_parent).visibility = View.GONE
        }
    }


    fun startPayment(
        purchaseId: String,
        currency: String,
        amount: Double,
        order_id: String,
        razorpayOrderId: String
    ) {
        // Cleared first so that a repeated payment attempt does not keep adding entries.
        priceList.clear()
        for (elem in animal_id) {
            priceList.add(premium_price)
        }
        val co = Checkout()
        co.setImage(R.drawable.ic_launcher)
        try {
            val options = JSONObject()
            options.put("name", getString(R.string.app_name))
            options.put("description", getString(R.string.make_animal_premium))
            options.put("key", getString(R.string.MERCHANT_ID))
            options.put("image", "https://rzp-mobile.s3.amazonaws.com/images/rzp.png")
            options.put("currency", currency)
            // Math.round turns the Double into a Long, so 150000.0 is sent as "150000".
            options.put("amount", "" + Math.round(amount))
            options.put("shopping_order_id", order_id)
            options.put("product_type", "LIVE")
            options.put("listing_id", "")
            options.put("credits_used", "")
            options.put("discount", "")
            options.put("bank_id", users_id)

            // The Razorpay order id is added only when the presenter supplied a non-empty one.
            if (!isStringEmpty(razorpayOrderId)) options.put("order_id", razorpayOrderId)

            val prefill = JSONObject()
            val notes = JSONObject()
            notes.put("purchase_id", purchaseId)
            notes.put("shopping_order_id", order_id)
            notes.put("referal_id", "")
            notes.put("bank_id", users_id)
            // The ids and their prices are stored as JSON array strings, in matching order.
            notes.put("bull_id", Gson().toJson(animal_id))
            notes.put("bull_price", Gson().toJson(priceList))
            notes.put("type", payment_type)
            notes.put("payment_method", "LIVE")
            notes.put("product_type", "LIVE")
            notes.put("product_mlm_amount", "")

            options.put("notes", notes)

            // Email and contact are prefilled only when the login record holds non-empty values.
            if (!isStringEmpty(getInitialLogin().email)) prefill.put("email", getInitialLogin().email)
            if (!isStringEmpty(getInitialLogin().mobile)) prefill.put("contact", getInitialLogin().mobile)

            options.put("prefill", prefill)
            Log.e("options", "" + options)
            co.open(this, options)
        } catch (e: Exception) {
            Toast.makeText(applicationContext, "Error in payment: " + e.message, Toast.LENGTH_SHORT).show()
            e.printStackTrace()
        }
    }


    //payment result
    override fun onPaymentError(p0: Int, p1: String?) {
        // The error description is unwrapped with !!, so a null description throws instead of
        // showing a snackbar.
        showSnack(findViewById<LinearLayout>(R.id.ll_parent), p1!!, false)
    }

    override fun onPaymentSuccess(p0: String?) {
        // On success, msg is shown in a dialog, and OK leaves the screen.
        customDialogWithSingle(
            findViewById<ViewGroup>(android.R.id.content), this@MakeAmimalPremium,
            "", msg, getString(R.string.ok), false, object : DialogInterfaces.AlertCallBackWithButtonsInterface {
                override fun positiveClick() {
                    onBackPressed()
                }

                override fun neutralClick() {

                }

                override fun negativeClick() {

                }
            }
        )
    }

}
