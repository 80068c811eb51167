/*
 * Runs the checkout screen for a single cart item, lets the user pay online through Razorpay or
 * choose cash on delivery, and reports the outcome. onCreate reads the price summary and the
 * product from intent extras. onResume loads the user's default delivery address into fields. A
 * payment-button click records the chosen mode in is_online and asks the presenter for an
 * activation code. The getPurchaseId callback then either opens Razorpay Checkout or sends a
 * cash-on-delivery request, and the success dialogs return the user to ShoppingScreen.
 */
package com.it.livestoc.activities

import android.content.Intent
import android.os.Bundle
import android.util.Log
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast

import androidx.core.content.ContextCompat

import com.google.gson.Gson
import com.it.livestoc.ADD_ORDER_ID
import com.it.livestoc.CURRENCY_SYMBAL
import com.it.livestoc.PresenterImp.ShoppingScreenPresenterImp
import com.it.livestoc.R
import com.it.livestoc.common_interface.DialogInterfaces
import com.it.livestoc.isLoggedIn
import com.it.livestoc.isStringEmpty
import com.it.livestoc.model.AddressLisitingObject
import com.it.livestoc.model.ProductCost
import com.it.livestoc.model.ShoppingCartData
import com.it.livestoc.model.ShoppingCartModel
import com.it.livestoc.presenter.ShoppingScreenPresenter
import com.it.livestoc.utils.customDialogWithSingle
import com.it.livestoc.utils.getInitialLogin
import com.it.livestoc.views.ShoppingScreenView
import com.razorpay.Checkout
import com.razorpay.PaymentResultListener

import org.json.JSONObject

/**
 * Acts as the presenter's view as well as the Razorpay result listener, so payment results and
 * server replies arrive back on this activity.
 */
class ProceedCheckOut : BaseActivity(), ShoppingScreenView, PaymentResultListener,
    View.OnClickListener {

    /**
     * Attached in onCreate and detached in onDestroy, so it must not be used outside that span.
     */
    lateinit var mPresenter: ShoppingScreenPresenter<ShoppingScreenView>
    var product_cost: ProductCost? = null
    var sValue: ShoppingCartModel? = null
    /**
     * Written by the payment-button click just before getActivationCode and read later in
     * getPurchaseId to choose between Razorpay and cash on delivery.
     */
    var is_online = false
    /**
     * Passed unchanged to getActivationCode for both payment modes.
     */
    var payment_type = "14"
    /**
     * Sent only inside the Razorpay notes.
     */
    var product_type = "ECOM"

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.proceed_to_checkout)
        // Warms up Razorpay Checkout ahead of startPayment so that opening the payment sheet has
        // less to load.
        Checkout.preload(applicationContext)

        // When the user is not logged in, users_id stays "" and that empty value is sent with
        // every request.
        if (isLoggedIn()) {
            users_id = getInitialLogin().users_id
        }

        mPresenter = ShoppingScreenPresenterImp()
        mPresenter.attachView(this)

        initViews()

        // The "data" extra is ProductCost JSON. If it is missing or parses to null, the price
        // section stays hidden and amount_to_pay and tax_to_pay keep "0.0".
        if (intent.hasExtra("data")) {
            data = intent.getStringExtra("data") ?: ""
            product_cost = Gson().fromJson(data, ProductCost::class.java)
            product_cost?.let {
                val priceSection: LinearLayout = findViewById(R.id.ll_price_section)
                priceSection.visibility = View.VISIBLE
                val tobesub: TextView = findViewById(R.id.tv_sub_total_val)
                tobesub.text = CURRENCY_SYMBAL + " " + it.product_sub_total
                val tax: TextView = findViewById(R.id.tv_tax_val)
                tax.text = CURRENCY_SYMBAL + " " + it.product_tax_total
                val total: TextView = findViewById(R.id.tv_total_val)
                total.text = CURRENCY_SYMBAL + " " + it.product_total

                amount_to_pay = it.product_total
                tax_to_pay = it.product_tax_total
            }
        }

        // The "products_json" extra is a single ShoppingCartModel, so each of the four lists gets
        // exactly one entry. product_id, sale_price and cart_qty must be non-null or the !!
        // throws.
        if (intent.hasExtra("products_json")) {
            products_json = intent.getStringExtra("products_json") ?: ""
            sValue = Gson().fromJson(products_json, ShoppingCartModel::class.java)
            sValue?.let {
                product_id.add(it.product_id!!)
                package_price.add(it.sale_price!!)
                product_qty.add(it.cart_qty!!)
                package_id.add(it.pack_id)
            }
        }


    }

    override fun onDestroy() {
        super.onDestroy()
        mPresenter.detachView()

    }

    /**
     * These fields are filled from the default address by onResume and settingAddress. Until then
     * they stay empty.
     */
    private var users_id = ""
    private var state_id = ""
    private var state_name = ""
    private var district_id = ""
    private var latitude = ""
    private var longitude = ""
    private var district = ""
    private var state = ""
    private var city = ""
    private var contact_person = ""
    private var contact_phone = ""
    private var address = ""

    /**
     * Stays "0.0" unless a ProductCost extra supplies a total.
     */
    private var amount_to_pay = "0.0"
    private var tax_to_pay = "0.0"
    var data = ""
    var products_json = ""

    var address_id = ""
    /**
     * These four lists are parallel, so index i of each describes the same item. They are sent as
     * JSON arrays built by Gson, for example ["p1"].
     */
    var product_id = ArrayList<String>()
    var package_price = ArrayList<String>()
    var product_qty = ArrayList<String>()
    var package_id = ArrayList<String>()

    private fun initViews() {

        findViewById<ImageView>(R.id.img_header_back).setOnClickListener(this)
        findViewById<TextView>(R.id.tv_change_address).setOnClickListener(this)
        findViewById<TextView>(R.id.tv_payonline).setOnClickListener(this)
        findViewById<TextView>(R.id.tv_cod).setOnClickListener(this)
        findViewById<TextView>(R.id.title_name).setTextColor(ContextCompat.getColor(this, R.color.white))
        findViewById<TextView>(R.id.title_name).visibility = View.VISIBLE
        findViewById<TextView>(R.id.title_name).text = getString(R.string.confirmation)
        findViewById<ImageView>(R.id.img_center).visibility = View.GONE

    }

    override fun onClick(p0: View?) {
        when (p0?.id) {
            R.id.tv_change_address -> {
                // Changing the address needs a login. The chosen address is shown when onResume
                // rereads the default address on return.
                if (isLoggedIn()) {
                    startActivity(
                        Intent(
                            this,
                            ChangeAddress::class.java
                        ).putExtra("title", findViewById<TextView>(R.id.tv_change_address).text.toString())
                    )
                    overridePendingTransition(R.anim.slide_from_right, R.anim.slide_to_left)
                } else {
                    showSignUpDialog()
                }
            }
            R.id.tv_payonline -> {
                // latitude and longitude are set only by settingAddress, and district_id only by
                // onResume. Without a loaded default address, both payment buttons show this error
                // instead of calling the presenter.
                if(!isStringEmpty(latitude) &&!isStringEmpty(longitude) && !isStringEmpty(district_id)){
                    is_online = true
                    // The request is the same for online and cash payment; only is_online differs,
                    // and getPurchaseId reads it afterwards.
                    mPresenter.getActivationCode(
                        users_id, payment_type,
                        "INR", amount_to_pay+"", "1", "1"
                    )
                }else{
                    showError(getString(R.string.please_change_your_address_there_might_be_some_technical_issue_with_this))
                }

            }
            R.id.tv_cod -> {
                if(!isStringEmpty(latitude) &&!isStringEmpty(longitude) && !isStringEmpty(district_id)){
                    is_online = false
                    mPresenter.getActivationCode(
                        users_id, payment_type,
                        "INR", amount_to_pay+"", "1", "1"
                    )
                }else{
                    showError(getString(R.string.please_change_your_address_there_might_be_some_technical_issue_with_this))
                }

            }
            R.id.img_header_back -> {
                onBackPressed()
            }
        }
    }

    /**
     * Not used on this screen.
     */
    override fun settingResponse(data: ShoppingCartData) {
    }

    private var addressLisitingObject: AddressLisitingObject? = null

    /**
     * Runs on every resume, so an address changed in ChangeAddress appears here. Only the first
     * default address is used, and an empty or null list leaves the earlier values unchanged.
     */
    override fun onResume() {
        super.onResume()
        val data = getInitialLogin()
        if (data.default_address != null) {
            Log.e("default_address", Gson().toJson(data.default_address))
            if (data.default_address.size > 0) {
                addressLisitingObject = data.default_address.get(0)
                // address_id is later sent in both the COD request and the Razorpay notes.
                address_id = addressLisitingObject!!.address_id!!
                if (addressLisitingObject != null) {
                    settingAddress()
                    addressLisitingObject?.district_id?.let { district_id = it }
                }
            }
        }
    }

    /**
     * Writes a multi-line address into tv_address first. When address1 is non-empty, it replaces
     * that text with a single comma-joined line and copies the parts into the fields used for
     * payment.
     */
    private fun settingAddress() {

        findViewById<TextView>(R.id.tv_address).text = addressLisitingObject!!.address1
        if (!isStringEmpty(addressLisitingObject!!.address2)) {
            findViewById<TextView>(R.id.tv_address).append(",${addressLisitingObject!!.address2}")
        }
        findViewById<TextView>(R.id.tv_address).append(
            "\n${addressLisitingObject!!.city}, ${addressLisitingObject!!.district}, ${addressLisitingObject!!.state_name}" +
                    "-${addressLisitingObject!!.postal_code}"
        )
        findViewById<TextView>(R.id.tv_address).append(", ${addressLisitingObject!!.country_name}")
        findViewById<TextView>(R.id.tv_change_address).text = resources.getString(R.string.change)

        var address = addressLisitingObject!!.address1


        if (!isStringEmpty(address)) {
            // Append city, district, state and postal code when the first address line lacks them
            if (!isStringEmpty(addressLisitingObject!!.city)) {
                city = addressLisitingObject!!.city
                // A plain substring check: with address1 "12 Main St, Pune" and city "Pune", the
                // city is not appended a second time.
                if (!address!!.contains(addressLisitingObject!!.city)) {
                    address = "$address, ${addressLisitingObject!!.city}"
                }
            } else {
                city = ""
            }
            if (!isStringEmpty(addressLisitingObject!!.district)) {
                district = addressLisitingObject!!.district
                if (!address!!.contains(addressLisitingObject!!.district)) {
                    address = "$address, ${addressLisitingObject!!.district}"
                }
            } else {
                district = ""
            }
            if (!isStringEmpty(addressLisitingObject!!.state_name)) {
                state = addressLisitingObject!!.state_name
                if (!address!!.contains(addressLisitingObject!!.state_name)) {
                    address = "$address, ${addressLisitingObject!!.state_name}"
                }
            } else {
                state = ""
            }
            // The postal code is only added to the text and is not stored in its own field.
            if (!isStringEmpty(addressLisitingObject!!.postal_code)) {
                if (!address!!.contains(addressLisitingObject!!.postal_code)) {
                    address = "$address, ${addressLisitingObject!!.postal_code}"
                }
            }

            // This replaces the multi-line text built above with the compact line.
            findViewById<TextView>(R.id.tv_address).text = address
            this.address = address!!

            // These are set only when address1 is non-empty. Otherwise they keep earlier values,
            // possibly "", and the payment buttons refuse to proceed.
            latitude=addressLisitingObject!!.latitude
            longitude=addressLisitingObject!!.longitude

            if (!isStringEmpty(addressLisitingObject!!.fullname)) {
                contact_person = addressLisitingObject!!.fullname
                findViewById<TextView>(R.id.tv_contact_peron).text =
                    getString(R.string.contact_person) + " : ${addressLisitingObject!!.fullname}"
            }
            if (!isStringEmpty(addressLisitingObject!!.mobile)) {
                // The code and number are joined with no separator, for example "+91" and
                // "9876543210" give "+919876543210".
                contact_phone = "${addressLisitingObject!!.mobile_code}${addressLisitingObject!!.mobile}"
                findViewById<TextView>(R.id.tv_contact_number).text =
                    getString(R.string.mobile_no) + " : ${addressLisitingObject!!.mobile_code}${addressLisitingObject!!.mobile}"
            }
        }
    }

    /**
     * Called back with the ids for the purchase. The branch follows the mode recorded by the last
     * payment-button click.
     */
    override fun getPurchaseId(id: String, orderId: String, razorpayOrderId: String) {

        if (is_online) {
            // Razorpay takes the amount in the smallest currency unit, so "250.50" becomes 25050.0
            // here and "25050" in startPayment.
            startPayment(id, "INR", amount_to_pay.toDouble() * 100,orderId,razorpayOrderId)
        } else {
            // The lists go as JSON array strings, user_type is "1", wall is "0", and the amount is
            // passed as the original string.
            makeCODRequest(
                id, Gson().toJson(product_id), address_id, Gson().toJson(package_id), Gson().toJson(package_price), users_id,
                "1", Gson().toJson(product_qty),
                "0", latitude, longitude, amount_to_pay
            )
        }
    }

    /**
     * Shows Razorpay's error description. The screen stays open so the user can retry.
     */
    override fun onPaymentError(p0: Int, p1: String?) {
        showError(p1)
    }

    /**
     * Shows a success dialog with no cancel option. OK returns to ShoppingScreen and closes this
     * activity.
     */
    override fun onPaymentSuccess(p0: String?) {
        customDialogWithSingle(
            findViewById(android.R.id.content), this, "", getString(R.string.your_payment_has_been_successfully_done), getString(R.string.ok), false,
            object : DialogInterfaces.AlertCallBackWithButtonsInterface{
                override fun positiveClick() {
                    val intent = Intent(this@ProceedCheckOut, ShoppingScreen::class.java)
                    // CLEAR_TOP removes the activities above an existing ShoppingScreen in the
                    // back stack instead of stacking a new copy on top.
                    intent.flags = Intent.FLAG_ACTIVITY_CLEAR_TOP
                    startActivity(intent)
                    finish()
                }

                override fun negativeClick() {

                }

                override fun neutralClick() {

                }
            }
        )

    }

    /**
     * Builds the Razorpay options JSON and opens the payment sheet. The result arrives in
     * onPaymentSuccess or onPaymentError.
     */
    fun startPayment(
        purchaseId: String,
        currency: String,
        amount: Double,
        order_id: String,
        razorpayOrderId: String
    ) {
        val checkout = Checkout()
        checkout.setImage(R.drawable.ic_launcher)


        try {

            val options = JSONObject()
            options.put("name", getString(R.string.pay))
            options.put("description", getString(R.string.buying_product))
            options.put(
                "key",
                getString(R.string.MERCHANT_ID)
            )
            options.put(
                "image",
                "https://rzp-mobile.s3.amazonaws.com/images/rzp.png"
            )

            options.put("currency", currency)
            // Math.round on a Double returns a Long, so the amount is sent as a whole-number
            // string.
            options.put("amount", "" + Math.round(amount))
            options.put("shopping_order_id", order_id)
            options.put("users_id", users_id)
            options.put("bank_id", users_id)

            // order_id is added when non-empty. When ADD_ORDER_ID is true, it is also put
            // regardless of its value.
            if (!isStringEmpty(razorpayOrderId)) {
                options.put("order_id", razorpayOrderId)
            }

            if (ADD_ORDER_ID) {
                options.put("order_id", razorpayOrderId)
            }

            // The notes carry the same order fields that makeCODRequest sends, plus the purchase
            // id, product type and tax.
            val notes = JSONObject()
            notes.put("purchase_id", purchaseId)
            notes.put("shopping_order_id", order_id)
            notes.put("users_id", users_id)

            notes.put("product_type", product_type)
            notes.put("product_id", Gson().toJson(product_id))
            notes.put("package_id", Gson().toJson(package_id))

            notes.put("package_price", Gson().toJson(package_price))
            notes.put("tax", tax_to_pay?: "0")

            notes.put("address_id", address_id)
            notes.put("user_type", "1")

            notes.put("product_qty", Gson().toJson(product_qty))

            notes.put("latitude", latitude)
            notes.put("langitude", longitude)



            options.put("notes", notes)


            // Only non-empty email and mobile from the login data are prefilled, so the payment
            // form leaves the others blank.
            val prefill = JSONObject()

            if (!isStringEmpty(getInitialLogin().email)) {
                prefill.put("email", getInitialLogin().email)
            }
            if (!isStringEmpty(getInitialLogin().mobile)) {
                prefill.put("contact", getInitialLogin().mobile)
            }

            options.put("prefill", prefill)

            Log.e("options", "" + options)
            checkout.open(this, options)

        } catch (e: Exception) {
            Toast.makeText(applicationContext, "Error in payment: " + e.message, Toast.LENGTH_SHORT).show()
            e.printStackTrace()
        }

    }

    /**
     * Forwards every argument in order to the presenter. The reply comes back through a view
     * callback.
     */
    fun makeCODRequest(
        shopping_order_id: String,
        product_id: String,
        address_id: String,
        package_id: String,
        package_price: String,
        users_id: String,
        user_type: String,
        product_qty: String,
        wall: String,
        latitude: String,
        langitude: String,
        amount: String) {

        mPresenter.makeCODRequest(shopping_order_id, product_id, address_id, package_id, package_price, users_id, user_type, product_qty, wall, latitude, langitude, amount)
    }

    /**
     * Shows the server's message in a single-button dialog. OK returns to ShoppingScreen the same
     * way as onPaymentSuccess.
     */
    override fun reviewsDone(msg: String) {
        customDialogWithSingle(
            findViewById(android.R.id.content), this, "", msg, getString(R.string.ok), false,
            object : DialogInterfaces.AlertCallBackWithButtonsInterface{
                override fun positiveClick() {
                    val intent = Intent(this@ProceedCheckOut, ShoppingScreen::class.java)
                    intent.flags = Intent.FLAG_ACTIVITY_CLEAR_TOP
                    startActivity(intent)
                    finish()
                }

                override fun negativeClick() {

                }

                override fun neutralClick() {

                }
            }
        )
    }

}
