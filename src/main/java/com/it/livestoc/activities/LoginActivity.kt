/*
 * Runs a registration screen where the user picks a country, state and district, enters a mobile
 * number, requests an OTP, and then submits that OTP with a full name, an animal count and
 * optional interests. Each selection dialog writes its choice into activity fields. Picking a
 * country clears the state choice, and picking a state clears the district choice. All network
 * work goes through LoginPresenter, which answers through the LoginView overrides; a country list
 * and a referral code can also arrive as EventBus events. Once the OTP is verified, otpVerifyMsg
 * packs the collected values into InitialCreateUserData and opens GeneratePasscode.
 */
package com.it.livestoc.activities

import android.content.DialogInterface
import android.content.Intent
import android.os.Bundle
import android.util.Log
import android.view.View
import androidx.appcompat.app.AlertDialog
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.GridLayoutManager
import com.google.gson.Gson
import com.it.livestoc.LiveStocApp
import com.it.livestoc.PresenterImp.LoginPresenterImp
import com.it.livestoc.R
import com.it.livestoc.adapter.RegisterExpertiseAdap
import com.it.livestoc.common_interface.DialogInterfaces
import com.it.livestoc.model.CountryCodeData
import com.it.livestoc.model.DistrictObject
import com.it.livestoc.model.InitialCreateUserData
import com.it.livestoc.model.ReferralResponse
import com.it.livestoc.model.SectionsObject
import com.it.livestoc.model.StateCodeObject
import com.it.livestoc.model.ValidateLoginObject
import com.it.livestoc.presenter.LoginPresenter
import com.it.livestoc.utils.dialogWithSingleSelection
import com.it.livestoc.utils.getCountryResponce
import com.it.livestoc.utils.getDeviceToken
import com.it.livestoc.utils.getHomeSection
import com.it.livestoc.utils.getOTP
import com.it.livestoc.utils.getRefUserID
import com.it.livestoc.utils.setOtpCode
import com.it.livestoc.views.LoginView
import com.it.livestoc.TERMS_CONDITIONS
import com.it.livestoc.isStringEmpty
import com.it.livestoc.showSnack
import java.io.Serializable
import kotlinx.android.synthetic.main.login_activity.*
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class LoginActivity : BaseActivity(), View.OnClickListener, LoginView {

    /**
     * Builder for the district dialog, kept so that openDistrict can discard the previous one
     * before building a new one.
     */
    private var villDialog: AlertDialog.Builder? = null
    lateinit var codeList: ArrayList<CountryCodeData>
    /**
     * String form of the chosen country's country_id. The state picker refuses to open until it is
     * set, and otpVerifyMsg forces it non-null.
     */
    var st_country_id: String? = null
    private lateinit var expertiseAdap: RegisterExpertiseAdap
    lateinit var loginPresenter: LoginPresenter<LoginView>
    lateinit var dataAnimalList: ArrayList<SectionsObject>
    var is_agree = false
    private var strDistric: String = ""
    var st_country: String? = null
    /**
     * The number the last OTP was issued for, set in otpSuccess. The txtNext handler compares it
     * with the current number to decide whether to request a new OTP or verify the typed one.
     */
    var otpMobileNum: String? = null
    var mobileCode: String? = null
    var mobileNum: String? = null
    var user_referral_code = ""
    var my_interest = ""
    /**
     * Starts as "0" and is overwritten from et_total_animals on every txtNext press.
     */
    var number_animamls = "0"
    /**
     * Holds the chosen state's zone_id and is reset to an empty string whenever a new country is
     * picked.
     */
    var st_state_id: String? = null
    /**
     * Cached states for the current country; when it is empty, the state row asks the presenter
     * instead of opening the dialog.
     */
    var stateListCode = ArrayList<StateCodeObject>()
    var st_district_id: String? = null
    /**
     * Cached districts for the current state; a state pick clears it, so the next district tap
     * fetches a fresh list.
     */
    var district_list = ArrayList<DistrictObject>()
    var district_list_string = ArrayList<String>()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.login_activity)
        // Read before initUi, which hides the referral link when this value is not empty.
        user_referral_code = getRefUserID()
        // Registration lets refrenceApllied and showCountryDialog receive events; onDestroy
        // unregisters.
        EventBus.getDefault().register(this)
        dataAnimalList = ArrayList()
        // Replaces the empty list created on the line above with the stored home sections that
        // later fill the interest grid.
        dataAnimalList = getHomeSection()
        loginPresenter = LoginPresenterImp()
        loginPresenter.attachView(this)

        // A non-empty cached country list is used directly. Otherwise the presenter is asked for
        // one and codeList stays unassigned until a country event or a row tap sets it. Both paths
        // build the UI.
        if (getCountryResponce() != null && getCountryResponce()!!.size > 0) {
            codeList = getCountryResponce()
            Log.e("android_id", LiveStocApp.androidId)
            initUi()
        } else {
            loginPresenter.getCountryCode(false, false)
            Log.e("android_id", LiveStocApp.androidId)
            initUi()
        }

    }

    override fun onClick(p0: View?) {
        when (p0?.id) {
            R.id.submitNumber -> {
                mobileCode = mobile_country.text.toString()
                mobileNum = mobileNumber.text.toString()
                // The button serves two roles: if its label reads "verify" (case ignored), it
                // checks the typed pin against the stored OTP; otherwise it requests an OTP.
                if (submitNumber.text.toString().equals("verify", true)) {
                    if (!pinFeild.text.toString().isStringEmpty())
                        loginPresenter.verifyOtp(getOTP(), pinFeild.text.toString(), true)
                } else {
                    if (mobileCode.isStringEmpty() || mobileNum.isStringEmpty()) {
                        lnParent.showSnack(getString(R.string.enter_mobile_or_code), false)
                    } else {
                        // Numbers shorter than 9 characters are rejected, so "12345678" shows an
                        // error and "123456789" passes. The OTP request sends code and number
                        // joined, e.g. "+44" + "7123456789" gives "+447123456789".
                        if (mobileNum!!.length < 9)
                            lnParent.showSnack(getString(R.string.please_enter_valid_mobile_number), false)
                        else
                            loginPresenter.getOtp(mobileCode + mobileNum, true)
                    }
                }
            }
            R.id.rl_code,
            R.id.rl_country -> {
                // The cached country list is read again on each tap, so a list saved since
                // onCreate is picked up.
                codeList = getCountryResponce() as ArrayList<CountryCodeData>
                if (codeList.size > 0) {
                    dialogWithSingleSelection(
                        -1,
                        this,
                        getString(R.string.choose_country),
                        codeList.map { it.name }.toTypedArray(),
                        object : DialogInterfaces.AlertWithSelectionPosition {
                            override fun clicked(pos: Int) {
                                // The plus sign is added only if it is missing: "44" becomes
                                // "+44", while "+44" is kept as it is.
                                if (codeList[pos].mobile_code.toString().contains("+"))
                                    mobile_country.text = codeList[pos].mobile_code
                                else
                                    mobile_country.text = "+" + codeList[pos].mobile_code
                                tv_country.text = codeList[pos].name
                                st_country = codeList[pos].name
                                st_country_id = codeList[pos].country_id.toString() + ""
                                // Clearing the cached states and the state choice makes the next
                                // state tap fetch states for the newly chosen country.
                                stateListCode.clear()
                                st_state_id = ""
                                tv_state.text = null
                            }

                            override fun canceled() {

                            }
                        })
                } else {
                    // With no cached countries, the presenter is asked to fetch them instead.
                    loginPresenter.getCountryCode(true, true)
                }
            }
            R.id.rl_state -> {
                if (st_country_id.isStringEmpty()) {
                    lnParent.showSnack(this.getString(R.string.please_select_country_first), false)
                } else {
                    // A cached state list opens at once; otherwise the presenter fetches states
                    // for the chosen country.
                    if (stateListCode.size > 0)
                        openStateDialog(stateListCode)
                    else
                        loginPresenter.getState(st_country_id!!, true, true)
                }
            }
            R.id.txtNext -> {
                mobileNum = mobileNumber.text.toString()
                number_animamls = et_total_animals.text.toString()
                // The selected interest IDs are sent as a JSON array string. No selection gives an
                // empty string rather than "[]".
                if (expertiseAdap.selectedListId!!.size > 0)
                    my_interest = Gson().toJson(expertiseAdap.selectedListId)
                else
                    my_interest = ""

                // The checks run in order and only the first failure is shown; the OTP step is
                // reached only when every field passes.
                if (tv_country.text.toString().isStringEmpty()) {
                    lnParent.showSnack(getString(R.string.please_select_country), false)
                } else if (tv_state.text.toString().isStringEmpty()) {
                    lnParent.showSnack(getString(R.string.please_select_state), false)
                } else if (strDistric.isStringEmpty()) {
                    lnParent.showSnack(getString(R.string.please_enter_district), false)
                } else if (etFullName.text.toString().isStringEmpty()) {
                    lnParent.showSnack(getString(R.string.please_enter_full_name), false)
                } else if (pinFeild.text.toString().isStringEmpty()) {
                    lnParent.showSnack(getString(R.string.please_enter_otp), false)
                } else if (pinFeild.text.toString().length < 6) {
                    lnParent.showSnack(getString(R.string.please_enter_valid_otp), false)
                } else if (etFullName.text.toString().length < 3) {
                    lnParent.showSnack(getString(R.string.full_name_length), false)
                } else if (mobileCode.isStringEmpty() or mobileNum.isStringEmpty()) {
                    lnParent.showSnack(getString(R.string.please_enter_mobile_number), false)
                } else if (number_animamls.isStringEmpty()) {
                    lnParent.showSnack(getString(R.string.please_enter_number_of_animals), false)
                } else if (!mobileNum.equals(otpMobileNum)) {
                    // number changed since the last OTP request, so ask for a new one
                    if (mobileNum!!.length < 9)
                        lnParent.showSnack(getString(R.string.please_enter_valid_mobile_number), false)
                    else
                        loginPresenter.getOtp(mobileCode + mobileNum, true)
                } else {
                    // All fields are valid and the number matches the one the OTP was sent to, so
                    // the typed pin is verified against the OTP saved by otpSuccess.
                    loginPresenter.verifyOtp(getOTP(), pinFeild.text.toString(), true)
                }
            }
            R.id.img_header_back -> onBackPressed()
            R.id.tv_reffral_code -> startActivity(Intent(applicationContext, HaveReferCode::class.java))
            R.id.tv_terms_text -> {
                val i = Intent(applicationContext, NewsArticlesWeb::class.java)
                i.putExtra("link_type", "web")
                i.putExtra("web_link", TERMS_CONDITIONS)
                startActivity(i)
                overridePendingTransition(R.anim.slide_from_left, R.anim.slide_to_right)
            }
            R.id.img_terms,
            R.id.tv_agree_text -> {
                // The image tag records the checkbox state. Each tap flips it between the normal
                // and selected strings and copies the result into is_agree.
                if (img_terms.tag.toString() == getString(R.string.normal)) {
                    img_terms.tag = getString(R.string.selected)
                    img_terms.setImageResource(R.drawable.white_checked)
                    is_agree = true
                } else {
                    is_agree = false
                    img_terms.tag = getString(R.string.normal)
                    img_terms.setImageResource(R.drawable.white_unchecked)
                }
            }
            // A district can only be chosen after a state. An empty cache triggers a fetch,
            // otherwise the cached list opens.
            R.id.et_dist -> {
                if (st_state_id.isStringEmpty()) {
                    showError(getString(R.string.please_select_state))
                } else {
                    if (district_list.size == 0) {
                        loginPresenter.getDistrictList(st_state_id!!, true, true)
                    } else {
                        openDistrict()
                    }
                }
            }
        }
    }

    /**
     * Stores the received list so later taps reuse it. A pick sets the state id from zone_id,
     * clears the district text, name and cache, and shows the district label hidden by initUi.
     */
    override fun openStateDialog(dataList: ArrayList<StateCodeObject>) {
        stateListCode = dataList
        dialogWithSingleSelection(
            -1,
            this,
            getString(R.string.choose_state),
            stateListCode.map { it.name }.toTypedArray(),
            object : DialogInterfaces.AlertWithSelectionPosition {
                override fun clicked(pos: Int) {
                    st_state_id = stateListCode[pos].zone_id
                    tv_state.setText(stateListCode[pos].name)
                    et_dist.setText(null)
                    strDistric = ""
                    district_list.clear()
                    tt_dist.visibility = View.VISIBLE
                }

                override fun canceled() {

                }
            })
    }

    /**
     * Caches the states without opening the dialog, so the next state tap opens them directly.
     */
    override fun setStateList(dataList: ArrayList<StateCodeObject>) {
        stateListCode = dataList
    }

    /**
     * Builds the sign-up payload from what the views show now, not from the values checked
     * earlier. The country and state ids are forced non-null, so a verified OTP without both
     * chosen throws. A missing district id is sent as an empty string, and the referral code is
     * the one received over EventBus.
     */
    override fun otpVerifyMsg(data: String) {
        lnParent.showSnack(data, false)
        val initialCreateUserData = InitialCreateUserData(etFullName.text.toString())
        initialCreateUserData.fcm_android = getDeviceToken()
        initialCreateUserData.mobile_code = mobile_country.text.toString()
        initialCreateUserData.mobile = mobileNumber.text.toString()
        initialCreateUserData.is_verified = "1"
        initialCreateUserData.users_type_id = "1"
        initialCreateUserData.country_id = st_country_id!!
        initialCreateUserData.zone_id = st_state_id!!
        initialCreateUserData.referral_code = refferal_code
        initialCreateUserData.my_interest = my_interest
        initialCreateUserData.number_animamls = number_animamls
        initialCreateUserData.state = tv_state.text.toString()
        initialCreateUserData.district_id = st_district_id ?: ""
        initialCreateUserData.district = et_dist.text.toString()
        val intent = Intent(applicationContext, GeneratePasscode::class.java)
        intent.putExtra("login_detail", initialCreateUserData as Serializable)
        startActivity(intent)
    }

    /**
     * Saves the issued OTP for later getOTP calls and records the number it belongs to. It also
     * clears the pin field so an old code is not submitted again.
     */
    override fun otpSuccess(data: String) {
        setOtpCode(data)
        lnParent.showSnack(getString(R.string.enter_otp), false)
        otpMobileNum = mobileNum
        txtNext.isEnabled = true
        pinFeild.setText(null)
    }

    /**
     * Wires the click handlers, sets up the interest grid and hides parts of the form. It runs
     * once from onCreate, on both paths.
     */
    private fun initUi() {
        setListener()
        txtNext.isEnabled = true
        // The interest section is shown only when home sections were loaded; the grid is still
        // built either way.
        if (dataAnimalList.size > 0) {
            ll_interest_in.visibility = View.VISIBLE
            val gson = Gson()
            Log.e("dataAnimalList", gson.toJson(dataAnimalList))
        } else {
            ll_interest_in.visibility = View.GONE
        }
        // Two-column grid of interest items. Nested scrolling is turned off, presumably so the
        // grid scrolls with its parent.
        expertiseAdap = RegisterExpertiseAdap(this, 2)
        val gridLayoutManager = GridLayoutManager(this, 2, GridLayoutManager.VERTICAL, false)
        recycler_expertise.layoutManager = gridLayoutManager
        recycler_expertise.adapter = expertiseAdap
        recycler_expertise.isNestedScrollingEnabled = false
        recycler_expertise.itemAnimator = DefaultItemAnimator()
        recycler_expertise.visibility = View.VISIBLE
        // The terms row is hidden, so its checkbox and link cannot be tapped in this layout.
        ll_terms.visibility = View.GONE
        expertiseAdap.addingList(dataAnimalList)

        if (!user_referral_code.isStringEmpty()) {
            tv_reffral_code.visibility = View.GONE
        }

        // The district label stays hidden until a state is picked in openStateDialog.
        tt_dist.visibility = View.GONE
    }

    private fun setListener() {
        submitNumber.setOnClickListener(this)
        rl_code.setOnClickListener(this)
        rl_country.setOnClickListener(this)
        rl_state.setOnClickListener(this)
        txtNext.setOnClickListener(this)
        img_header_back.setOnClickListener(this)
        tv_reffral_code.setOnClickListener(this)
        tv_terms_text.setOnClickListener(this)
        img_terms.setOnClickListener(this)
        tv_agree_text.setOnClickListener(this)
        et_dist.setOnClickListener(this)
    }

    /**
     * Detaching the view and unregistering from EventBus stop callbacks and events from reaching
     * the destroyed activity.
     */
    override fun onDestroy() {
        super.onDestroy()
        loginPresenter.detachView()
        EventBus.getDefault().unregister(this)

    }

    /**
     * Referral code received from HaveReferCode through EventBus; it is separate from
     * user_referral_code, which only controls whether the link is shown.
     */
    private var refferal_code = ""

    /**
     * Delivered on the main thread because it updates a TextView.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun refrenceApllied(reff: ReferralResponse) {
        refferal_code = reff.referal_code
        Log.e("reff", refferal_code)
        tv_reffral_code.text = getString(R.string.code_applied)
    }

    /**
     * Shows the same country dialog as the country row, using a list posted as an event. An empty
     * list opens nothing, though codeList is still replaced.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun showCountryDialog(countryCodeResponce: ArrayList<CountryCodeData>) {
        codeList = countryCodeResponce
        if (codeList.size > 0) {
            dialogWithSingleSelection(
                -1,
                this,
                getString(R.string.choose_country),
                codeList.map { it.name }.toTypedArray(), object : DialogInterfaces.AlertWithSelectionPosition {
                    override fun clicked(pos: Int) {
                        if (codeList[pos].mobile_code.toString().contains("+"))
                            mobile_country.text = codeList[pos].mobile_code
                        else
                            mobile_country.text = "+" + codeList[pos].mobile_code
                        tv_country.text = codeList[pos].name
                        st_country = codeList[pos].name
                        st_country_id = codeList[pos].country_id.toString() + ""
                        stateListCode.clear()
                        st_state_id = ""
                        tv_state.text = null
                    }

                    override fun canceled() {

                    }
                })
        }
    }

    /**
     * Always replaces the cached districts. The dialog opens only when the caller asks for it, so
     * a background fetch can fill the cache without interrupting the user.
     */
    override fun setDistrictList(data: ArrayList<DistrictObject>, showDialog: Boolean) {
        district_list = data
        if (showDialog) {
            openDistrict()
        }
    }

    /**
     * Rebuilds the name list from district_list in the same order, so the index the dialog returns
     * maps straight back to the matching district id. An empty list shows nothing.
     */
    private fun openDistrict() {
        if (district_list.size > 0) {
            district_list_string.clear()
            for (i in 0 until district_list.size) {
                district_list_string.add(district_list[i].dist_name)
            }
            // The previous builder is shown and cancelled at once, then dropped, before a new
            // builder replaces it.
            if (villDialog != null) {
                villDialog!!.show().cancel()
                villDialog = null
            }
            val all_dialog = district_list_string.toTypedArray<CharSequence>()
            villDialog = AlertDialog.Builder(this)
            villDialog!!.setTitle(resources.getString(R.string.choose_district))
            villDialog!!.setSingleChoiceItems(all_dialog, -1, DialogInterface.OnClickListener { di, i ->
                st_district_id = district_list[i].dis_id
                strDistric = district_list[i].dist_name
                et_dist.setText(strDistric)
                et_dist.error = null
                di.dismiss()
            })
            villDialog!!.create().show()
        }
    }

    /**
     * Left empty: this screen does not act on the existing-user check.
     */
    override fun checkUserIsNew(data: ValidateLoginObject) {

    }

    /**
     * Left empty: this screen never switches to a separate sign-up screen.
     */
    override fun openSignupScreen(msg: String) {

    }
}
