/*
 * Shows the confirmation screen for a yield-check order and either submits the request or sends
 * the user to add money. onCreate loads a stored LabFormResponse, attaches the presenter and fills
 * the fee list and amounts through settingResponse. Each onResume reloads the default address from
 * the saved login. Opening AddMoney sets call_calculation, so the next onResume asks the presenter
 * to recalculate, and calculationDone feeds the new response back through settingResponse. The
 * presenter's success callbacks show a dialog whose OK returns to LivestocCordinateLayout, and the
 * presenter stays attached from onCreate until onDestroy.
 */
package com.it.livestoc.activities

import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.LinearLayoutManager
import com.it.livestoc.R
import com.it.livestoc.adapter.LabFormAdapter
import com.it.livestoc.PresenterImp.YieldCheckPackagePresenterImp
import com.it.livestoc.common_interface.DialogInterfaces
import com.it.livestoc.isLoggedIn
import com.it.livestoc.isStringEmpty
import com.it.livestoc.model.AddressLisitingObject
import com.it.livestoc.model.DistrictObject
import com.it.livestoc.model.LabFormResponse
import com.it.livestoc.model.PurchaseId
import com.it.livestoc.model.RepeatBreedingPackage
import com.it.livestoc.model.StateCodeObject
import com.it.livestoc.model.UserPackageModel
import com.it.livestoc.presenter.YieldCheckPackagePresenter
import com.it.livestoc.utils.customDialogWithSingle
import com.it.livestoc.utils.getInitialLogin
import com.it.livestoc.utils.getLabFormResponse
import com.it.livestoc.views.LabFormView
import com.it.livestoc.views.YieldCheckPackageView
import kotlinx.android.synthetic.main.price_for_yield.*
import java.util.ArrayList
import java.util.HashMap

class PriceforYieldScreen : BaseActivity(), View.OnClickListener, LabFormView,
    YieldCheckPackageView {

    private var users_id: String = ""
    /**
     * Placeholder value only; onCreate replaces it with the stored response, and calculationDone
     * replaces it again after a recalculation.
     */
    private var response: LabFormResponse? = LabFormResponse(true, "", "")

    // lat long of the default address
    var str_lattitude: String = ""
    var str_longitude: String = ""
    /**
     * First entry of the saved default addresses, set in onResume; it stays null when the login
     * has no default address.
     */
    private var addressLisitingObject: AddressLisitingObject? = null

    private lateinit var mAdapter: LabFormAdapter
    private lateinit var mPresenter: YieldCheckPackagePresenter<YieldCheckPackageView>
    /**
     * One-shot flag: set just before AddMoney opens and cleared by the next onResume, so returning
     * from any other screen does not trigger a recalculation.
     */
    var call_calculation: Boolean = false
    private var reg_no: String = ""
    /**
     * Stays "0" unless a response supplies a non-empty value.
     */
    private var wallet_balance_consume: String = "0"
    private var actual_amount: String = ""
    private var purchase_object: PurchaseId? = null
    /**
     * Amount still to pay, parsed from actual_pay_amount; zero or below means the order can be
     * submitted without adding money.
     */
    private var total_amount: Double = 0.toDouble()


    /**
     * The response must be loaded and the presenter attached before initViews, because initViews
     * ends in settingResponse, which reads the response and fills the adapter.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.price_for_yield)
        if (isLoggedIn()) {
            users_id = getInitialLogin().users_id
        }

        response = getLabFormResponse()
        mPresenter = YieldCheckPackagePresenterImp()
        mPresenter.attachView(this)
        initViews()
    }

    override fun onDestroy() {
        super.onDestroy()
        mPresenter.detachView()
    }

    private fun initViews() {
        /* header */
        title_name.setTextColor(ContextCompat.getColor(this, R.color.white))
        title_name.text = getString(R.string.confirmation)
        title_name.visibility = View.VISIBLE
        /* disable the center image */
        img_center.visibility = View.GONE
        img_header_back.setOnClickListener(this)

        tv_submit.setOnClickListener(this)
        // The button starts as add_money; settingResponse switches it to submit only when nothing
        // is left to pay.
        tv_submit.text = getString(R.string.add_money)
        tv_cod.setOnClickListener(this)
        tv_payonline.setOnClickListener(this)

        tv_change_address.setOnClickListener(this)
        ll_for_test.visibility = View.GONE

        //initialize the adapter and recyclerview
        mAdapter = LabFormAdapter(this)
        val layoutManager = LinearLayoutManager(this)
        recyclerView.layoutManager = layoutManager
        recyclerView.adapter = mAdapter
        recyclerView.setHasFixedSize(true)
        recyclerView.isNestedScrollingEnabled = false
        recyclerView.itemAnimator = DefaultItemAnimator()

        settingResponse()
    }

    /**
     * Copies the amounts from the current response. If actual_pay_amount is null or not numeric,
     * the exception is swallowed and total_amount keeps its previous value. For example, "0" gives
     * 0.0 and a submit label, while "150.5" gives 150.5 and leaves the label as it was. The label
     * is only ever switched to submit here, never back.
     */
    private fun settingResponse() {
        if (response != null) {
            reg_no = response!!.reg_no ?: ""
            if (!isStringEmpty(response!!.wallet_balance_consume)) {
                wallet_balance_consume = response!!.wallet_balance_consume!!
            }
            if (!isStringEmpty(response!!.actual_amount)) {
                actual_amount = response!!.actual_amount
            }
            try {
                total_amount = response!!.actual_pay_amount!!.toDouble()
                if (total_amount <= 0) {
                    // The label changes only while the button is visible, so a hidden button keeps
                    // add_money and a tap would still lead to AddMoney.
                    if (tv_submit.visibility == View.VISIBLE) {
                        tv_submit.text = getString(R.string.submit)
                    }
                }
            } catch (e: Exception) {
            }

            // if the payment detail list is not empty then add it to the adapter
            if (response!!.payment_detail != null && response!!.payment_detail!!.size > 0) {
                mAdapter.addingList(response!!.payment_detail)
            }

            if (response!!.data != null && response!!.data!!.size > 0) {
                // Only the first purchase record is kept; while it is null, taps on submit are
                // ignored.
                purchase_object = response!!.data!![0]
            }
        }
    }

    /**
     * on click of button
     */
    override fun onClick(p0: View?) {
        when (p0?.id) {
            R.id.img_header_back -> {
                onBackPressed()
            }

            R.id.tv_submit -> {
                if (purchase_object != null) {
                    if (total_amount <= 0) {
                        // Both conditions are required: nothing owed and the label already
                        // switched to submit. Otherwise the user is sent to add money.
                        if (tv_submit.text.toString() == getString(R.string.submit)) {
                            // The address check relies on the placeholder text that onResume shows
                            // when no usable default address exists.
                            if (tv_address.text.toString() == getString(R.string.please_add_new_address)) {
                                showError(getString(R.string.please_enter_address1))
                            } else {
                                val hashMap: HashMap<String, String> = HashMap()
                                // When the placeholder is not shown, onResume has set
                                // addressLisitingObject, which is what this non-null assertion
                                // relies on.
                                hashMap["address"] = addressLisitingObject!!.address1
                                hashMap["latitude"] = str_lattitude
                                hashMap["langitude"] = str_longitude
                                hashMap["actual_amount"] = actual_amount
                                hashMap["users_id"] = users_id
                                hashMap["animal_id"] = ""
                                hashMap["wallet_balance_consume"] = wallet_balance_consume
                                mPresenter.submitYieldCheckerRequest(hashMap)
                            }

                        } else {
                            // Request code 89 is used, but the recalculation is started from
                            // onResume through call_calculation, not from an activity result.
                            call_calculation = true
                            startActivityForResult(
                                Intent(applicationContext, AddMoney::class.java).putExtra(
                                    "finish_activity",
                                    true
                                ), 89
                            )
                        }

                    } else {
                        call_calculation = true
                        startActivityForResult(
                            Intent(applicationContext, AddMoney::class.java).putExtra(
                                "finish_activity",
                                true
                            ), 89
                        )
                    }

                }
            }

            R.id.tv_change_address -> {
                // ChangeAddress gets the current link label ("add" or "change") as its title; on
                // return, onResume picks up the new default address.
                startActivity(
                    Intent(
                        applicationContext,
                        ChangeAddress::class.java
                    ).putExtra("title", tv_change_address.text.toString())
                )
            }
        }
    }

    /**
     * The dialog's OK opens LivestocCordinateLayout with CLEAR_TOP, which removes the activities
     * above it if it is already in the back stack.
     */
    override fun successCOD(data: String) {
        customDialogWithSingle(window.decorView.findViewById(android.R.id.content),
            this,
            "",
            data,
            getString(R.string.ok),
            false,
            object :
                DialogInterfaces.AlertCallBackWithButtonsInterface {
                override fun neutralClick() {
                }

                override fun negativeClick() {
                }

                override fun positiveClick() {
                    val intent = Intent(applicationContext, LivestocCordinateLayout::class.java)
                    intent.flags = Intent.FLAG_ACTIVITY_CLEAR_TOP
                    startActivity(intent)
                }
            })
    }

    /**
     * The recalculated response replaces the old one and is applied again. The fee list is passed
     * to addingList once more, and purchase_object is replaced only if the new data is non-empty.
     */
    override fun calculationDone(response: LabFormResponse) {
        this.response = response
        settingResponse()
    }

    override fun successMsg(msg: String) {
        customDialogWithSingle(window.decorView.findViewById(android.R.id.content),
            this,
            "",
            msg,
            getString(R.string.ok),
            false,
            object :
                DialogInterfaces.AlertCallBackWithButtonsInterface {
                override fun neutralClick() {
                }

                override fun negativeClick() {
                }

                override fun positiveClick() {
                    val intent = Intent(applicationContext, LivestocCordinateLayout::class.java)
                    intent.flags = Intent.FLAG_ACTIVITY_CLEAR_TOP
                    startActivity(intent)
                }
            })
    }

    /**
     * Runs after onCreate and after returning from AddMoney or ChangeAddress. An address counts as
     * usable only when both latitude and longitude are non-empty. Otherwise the placeholder is
     * shown, and the stored coordinates keep whatever values they had before.
     */
    override fun onResume() {
        super.onResume()
        /*get Added address from preference and set in field*/
        val dataLogin = getInitialLogin()
        if (dataLogin.default_address != null && dataLogin.default_address!!.size > 0) {
            addressLisitingObject = dataLogin.default_address!![0]

            if (isStringEmpty(addressLisitingObject!!.latitude) || isStringEmpty(
                    addressLisitingObject!!.longitude
                )
            ) {
                tv_change_address.text = resources.getString(R.string.add)
                tv_address.text = resources.getString(R.string.please_add_new_address)
            } else {
                settingAddress()
                str_lattitude = addressLisitingObject!!.latitude
                str_longitude = addressLisitingObject!!.longitude
            }

        } else {
            tv_change_address.text = resources.getString(R.string.add)
            tv_address.text = resources.getString(R.string.please_add_new_address)
        }

        // call the calculation
        if (call_calculation) {
            call_calculation = false
            // Runs at most once per AddMoney visit; the result comes back through calculationDone.
            mPresenter.priceCalculationForYieldChecker(users_id, "1", "")
        }
    }

    /**
     * setting address
     */
    private fun settingAddress() {
        // Joins address1 and address2 with a comma and no space, e.g. "12 Main St" and "Block B"
        // become "12 Main St,Block B"; address2 is added only when it is non-empty.
        tv_address.text = addressLisitingObject?.address1
        if (!isStringEmpty(addressLisitingObject?.address2)) {
            tv_address.append("," + addressLisitingObject?.address2)
        }
        tv_change_address.text = resources.getString(R.string.change)
    }

    /**
     * The remaining overrides are required by LabFormView and YieldCheckPackageView; on this
     * screen they either do nothing or defer to LabFormView's default implementations.
     */
    override fun formSubmitted(response: LabFormResponse) {}

    override fun showSnackBarMsgTop(data: String) {
    }

    override fun getPurchaseId(id: String, orderId: String, razorpayOrderId: String) {
    }

    override fun serviceAvailable(flag: Boolean, temp: String) {
        super<LabFormView>.serviceAvailable(flag, temp)
    }

    override fun settingList(data: ArrayList<UserPackageModel>, count: Int) {}
    override fun packageSelected(data: UserPackageModel, position: Int) {}
    override fun setStateList(dataList: ArrayList<StateCodeObject>) {}
    override fun openStateDialog(dataList: ArrayList<StateCodeObject>) {}

    override fun setDistrictList(data: ArrayList<DistrictObject>, isDistric: Boolean) {
        super<LabFormView>.setDistrictList(data, isDistric)
    }

    override fun setRepeatBreedingPrice(data: ArrayList<RepeatBreedingPackage>, flag: Boolean) {
        super<LabFormView>.setRepeatBreedingPrice(data, flag)
    }
}
