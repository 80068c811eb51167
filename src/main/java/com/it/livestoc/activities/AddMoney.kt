/*
 * Lets a user top up a wallet balance through Razorpay Checkout and shows the current balances and
 * past wallet transactions. On create it shows the locally saved wallet at once, then asks the
 * presenter for a fresh balance and the history, which come back through setMoney and
 * setWalletHistory. Tapping the add button checks the typed amount against a minimum and asks the
 * presenter for a purchase id. The presenter answers through getPurchaseId, which opens Checkout,
 * and Razorpay then reports back through onPaymentSuccess or onPaymentError. amount_to_add is
 * shared along this whole path. The presenter is attached in onCreate before any request and
 * detached in onDestroy.
 */
package com.it.livestoc.activities

import android.app.Activity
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
import com.it.livestoc.PresenterImp.AddMoneyPresenterImp
import com.it.livestoc.R
import com.it.livestoc.adapter.WalletTransectionHistory
import com.it.livestoc.common_interface.DialogInterfaces
import com.it.livestoc.isLoggedIn
import com.it.livestoc.isStringEmpty
import com.it.livestoc.model.WalletHistoryModel
import com.it.livestoc.model.WalletModel
import com.it.livestoc.presenter.AddMoneyPresenter
import com.it.livestoc.utils.customDialogWithSingle
import com.it.livestoc.utils.initialLogin
import com.it.livestoc.utils.saveWallet
import com.it.livestoc.utils.wallet
import com.it.livestoc.views.AddMoneyView
import com.razorpay.Checkout
import com.razorpay.PaymentResultListener

import kotlinx.android.synthetic.main.add_money_wallet.*

import org.greenrobot.eventbus.EventBus
import org.json.JSONObject

class AddMoney : BaseActivity() , View.OnClickListener , AddMoneyView, PaymentResultListener {

    var payment_type="20"
    var product_type="WALL"
    /**
     * Last amount parsed from the input field. The click handler writes it, getPurchaseId charges
     * it, and the success dialog adds it to the shown balance.
     */
    var amount_to_add=0.0
    var livestoc_balance=0.0

    /**
     * When set by the caller's intent extra, a successful payment ends this screen with RESULT_OK
     * instead of showing a dialog.
     */
    private var finish_activity=false

    var balance=0.0
    /**
     * Lower bound checked before any payment request is made. Smaller amounts only produce an
     * error message.
     */
    var MINIMUM_AMOUNT=100.0

    private var users_id=""

    private lateinit var mPresenter: AddMoneyPresenter<AddMoneyView>
    private lateinit var historyAdapter: WalletTransectionHistory
    private var wallet_model=WalletModel()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Cached wallet is shown immediately so balances appear before the network reply.
        wallet_model=wallet
        // When no user is logged in, users_id stays an empty string and is still passed to the
        // presenter calls below.
        if (isLoggedIn()){
            users_id=initialLogin.users_id
        }
        setContentView(R.layout.add_money_wallet)
        if (intent.hasExtra("finish_activity")){
            // The extra is read only when present, so the flag otherwise stays false.
            finish_activity=intent?.getBooleanExtra("finish_activity",false)!!
        }
        // Preloads Checkout resources so the payment screen opens faster later.
        Checkout.preload(applicationContext)

        mPresenter= AddMoneyPresenterImp()
        // The view must be attached before the getBalance and getWalletHistory requests below,
        // because their results are delivered back to this activity.
        mPresenter.attachView(this)


        initViews()
        setWallet(wallet_model)

        mPresenter.getBalance(users_id,true,false)
        mPresenter.getWalletHistory(users_id,"",false, false)
    }

    override fun onDestroy() {
        super.onDestroy()
        mPresenter.detachView()
    }

    private fun initViews(){
        title_name.setTextColor(ContextCompat.getColor(this@AddMoney,R.color.white))
        title_name.text=getString(R.string.add_money)
        title_name.visibility=View.VISIBLE
        img_center.visibility=View.GONE
        tv_info.visibility=View.GONE
        img_header_back.setOnClickListener(this)
        add_1.setOnClickListener(this)
        add_2.setOnClickListener(this)
        add_3.setOnClickListener(this)
        addBtn.setOnClickListener(this)

        // History stays hidden until setWalletHistory receives a non-empty list.
        lin_history.visibility=View.GONE
        historyAdapter= WalletTransectionHistory(this@AddMoney,0)
        val mLayoutManager = LinearLayoutManager(this@AddMoney)
        recyclerView.layoutManager = mLayoutManager
        recyclerView.adapter=historyAdapter
        recyclerView.setHasFixedSize(true)
        // Nested scrolling is off so the list scrolls together with the rest of the screen.
        recyclerView.isNestedScrollingEnabled=false
        recyclerView.itemAnimator = DefaultItemAnimator()
    }

    override fun onClick(v: View?) {
        when(v?.id){
            R.id.img_header_back->{
                onBackPressed()
            }
            R.id.add_1->{
                settingAmountOnEdit(100.00)
            }

            R.id.add_2->{
                settingAmountOnEdit(500.00)
            }
            R.id.add_3->{
                settingAmountOnEdit(1000.00)
            }

            R.id.addBtn->{
                // An empty field sets an inline error on the field and sends no request.
                if (!isStringEmpty(et_enter_amount.text.toString())){
                    try {
                        // A parse failure is swallowed, so amount_to_add keeps the value it held
                        // before, which is 0.0 on first use.
                        amount_to_add=et_enter_amount.text.toString().toDouble()
                    }catch (e:Exception){
                    }

                    // For example, 50.0 is below 100.0, so the user sees the "minimum" message
                    // followed by the currency symbol and 100.0.
                    if (amount_to_add<MINIMUM_AMOUNT){
                        showError(getString(R.string.please_add_minimum)+" "+ CURRENCY_SYMBAL+MINIMUM_AMOUNT)
                    }else{
                        // The amount is sent as text, for example 250.0 becomes "250.0".
                        mPresenter.getActivationCode(users_id,payment_type,"INR",""+amount_to_add,"1","1","")
                    }
                }else{
                    et_enter_amount.error=getString(R.string.please_enter_amount)
                }
            }
        }
    }

    /**
     * Adds the preset to whatever is already typed. For example, field text "100.0" plus the 500
     * button gives "600.0". Text that cannot be parsed leaves the field unchanged, and an empty
     * field just receives the preset.
     */
    private fun settingAmountOnEdit(amount:Double){
        if (!isStringEmpty(et_enter_amount.text.toString())){
            try {
                amount_to_add=et_enter_amount.text.toString().toDouble()
                amount_to_add+=amount
                et_enter_amount.setText(""+amount_to_add)
            }catch (e:Exception){
            }
        }else{
            et_enter_amount.setText(""+amount)
        }
    }

    override fun getPurchaseId(id: String,orderId:String,razorpayOrderId:String) {
        // amount is passed in the smallest currency unit
        startPayment(id,"INR",amount_to_add*100,orderId,razorpayOrderId)
    }

    override fun setMoney(wallet: WalletModel) {
        // Persists the fresh wallet first, so later reads of the saved wallet see the server
        // values, then renders it.
        saveWallet(wallet)
        setWallet(wallet)
    }

    override fun setWalletHistory(wallet: ArrayList<WalletHistoryModel>) {
        // An empty result leaves the history section hidden.
        if (wallet.size>0){
            historyAdapter.addingList(wallet)
            lin_history.visibility=View.VISIBLE
        }
    }


    /**
     * Builds the Checkout options JSON and opens the payment screen. Any exception while building
     * or opening is shown as a toast instead of crashing.
     */
    fun startPayment(purchaseId:String,currency:String, amount: Double,order_id:String,razorpayOrderId:String) {

        val activity: Activity = this@AddMoney
        val co = Checkout()
        co.setImage(R.drawable.ic_launcher)
        try {
            val options = JSONObject()
            options.put("name", getString(R.string.add_money))
            options.put("description", getString(R.string.add_money))
            options.put("key", getString(R.string.MERCHANT_ID))
            options.put("image", "https://rzp-mobile.s3.amazonaws.com/images/rzp.png")
            options.put("currency", currency)
            // Rounds the amount to a whole number of the smallest unit. For example, 250.0 × 100 =
            // 25000.0 becomes "25000".
            options.put("amount", Math.round(amount).toString() + "")
            options.put("shopping_order_id", order_id)
            options.put("users_id", users_id)
            options.put("bank_id", users_id)

            // The Razorpay order id is attached only when the presenter supplied a non-empty one,
            // unless the ADD_ORDER_ID flag forces it below.
            if (!isStringEmpty(razorpayOrderId)){
                options.put("order_id", razorpayOrderId)
            }
            if (ADD_ORDER_ID){
                options.put("order_id", razorpayOrderId)
            }

            // Notes carry the purchase and order identifiers together with the payment.
            val notes = JSONObject()
            notes.put("purchase_id", purchaseId)
            notes.put("shopping_order_id", order_id)
            notes.put("bank_id", users_id)
            notes.put("product_type", product_type)
            notes.put("payment_type ", payment_type)

            options.put("notes", notes)

            val prefill = JSONObject()

            // Email and phone are prefilled only when the login data has them, so the user does
            // not have to retype them.
            if (!isStringEmpty(initialLogin.email))
                prefill.put("email", initialLogin.email)

            if (!isStringEmpty(initialLogin.mobile))
                prefill.put("contact", initialLogin.mobile)

            options.put("prefill", prefill)

            Log.e("options", "" + options)
            co.open(activity, options)
        } catch (e: Exception) {
            Toast.makeText(applicationContext, "Error in payment: " + e.message, Toast.LENGTH_SHORT).show()
            e.printStackTrace()
        }
    }

    override fun onPaymentError(code: Int, response: String?) {
        // The response text from Razorpay is shown as is.
        showError(response)
    }

    override fun onPaymentSuccess(razorpayPaymentId: String?) {

        if (finish_activity){
            Toast.makeText(applicationContext,getString(R.string.your_payment_has_been_successfully_done), Toast.LENGTH_LONG).show()
            // Returns an empty RESULT_OK intent so the calling screen can react to the completed
            // top-up.
            setResult(Activity.RESULT_OK, Intent())
            finish()
        }else{
            customDialogWithSingle(findViewById<ViewGroup>(android.R.id.content),this@AddMoney,"",getString(R.string.your_payment_has_been_successfully_done),getString(R.string.ok),false, object: DialogInterfaces.AlertCallBackWithButtonsInterface {
                override fun positiveClick() {
                    // Updates the shown balance locally before the server refresh below. For
                    // example, 200.0 plus 500.0 shows 700.0 right away.
                    balance+=amount_to_add
                    settingBalance(""+balance,"")
                    wallet_model.real_balance=""+balance
                    saveWallet(wallet_model)
                    // Broadcasts the updated wallet so other subscribers can refresh their
                    // balance.
                    EventBus.getDefault().post(wallet_model)

                    et_enter_amount.setText(null)
                    mPresenter.getWalletHistory(users_id,"",false, false)
                    mPresenter.getBalance(users_id ,false, false)
                }

                override fun negativeClick() {
                }
                override fun neutralClick() {
                }
            })
        }
    }

    /**
     * Each balance is parsed on its own. Text that is not a number skips only that label and
     * leaves its field unchanged.
     */
    fun setWallet(walletModel: WalletModel){
        if (!isStringEmpty(walletModel.real_balance)){
            try {
                balance=walletModel.real_balance.toDouble()
                settingBalance(walletModel.real_balance,"")
            }catch (e:Exception){
            }
        }

        if (!isStringEmpty(walletModel.livestoc_balence)){
            try {
                livestoc_balance=walletModel.livestoc_balence.toDouble()
                settingBalance("",walletModel.livestoc_balence)
            }catch (e:Exception){
            }
        }
    }

    /**
     * An empty argument means "leave this label alone", which lets each balance be updated
     * separately.
     */
    private fun settingBalance(balance:String,livestoc_balance:String){
        if (!isStringEmpty(balance)){
            tv_total_balance.text=CURRENCY_SYMBAL+balance
        }
        if (!isStringEmpty(livestoc_balance)){
            tv_livestoc_balance.text=CURRENCY_SYMBAL+livestoc_balance
        }
    }

    companion object{
        const val ADD_MONEY=89
    }

}
