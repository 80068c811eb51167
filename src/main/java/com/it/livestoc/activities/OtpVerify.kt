/*
 * Screen where the user enters a one-time code sent to their mobile. It needs an
 * InitialCreateUserData under the "login_detail" extra and may read an "isNewUser" flag. Filling
 * every pin cell or tapping Next sends the stored OTP from getOTP() and the typed text to the
 * login presenter. When the presenter calls otpVerifyMsg, the screen builds a verified login
 * record, opens GeneratePasscode and closes itself. The other LoginView callbacks do nothing here.
 */
package com.it.livestoc.activities

import android.content.Intent
import android.os.Bundle
import android.view.View
import com.it.livestoc.PresenterImp.LoginPresenterImp
import com.it.livestoc.R
import com.it.livestoc.isStringEmpty
import com.it.livestoc.model.DistrictObject
import com.it.livestoc.model.InitialCreateUserData
import com.it.livestoc.model.StateCodeObject
import com.it.livestoc.model.ValidateLoginObject
import com.it.livestoc.presenter.LoginPresenter
import com.it.livestoc.utils.getDeviceToken
import com.it.livestoc.utils.getOTP
import com.it.livestoc.views.LoginView
import com.poovam.pinedittextfield.PinField
import kotlinx.android.synthetic.main.otp_verify.*

class OtpVerify : BaseActivity(), View.OnClickListener, LoginView {


    // Defaults to true and is overwritten only when the intent carries the "isNewUser" extra.
    var isNewUser = true
    lateinit var data: InitialCreateUserData
    lateinit var loginPresenter: LoginPresenter<LoginView>


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.otp_verify)

        // This is a hard precondition: no extras, or a "login_detail" value of another type, makes
        // the !! throw and the activity crash on start.
        data = (intent.extras!!.getSerializable("login_detail") as? InitialCreateUserData)!!

        if (intent.hasExtra("isNewUser")) {
            isNewUser = intent.getBooleanExtra("isNewUser", true)
        }

        loginPresenter = LoginPresenterImp()
        loginPresenter.attachView(this)
        initUi()
    }

    private fun initUi() {

        title_name.text = getString(R.string.otp_verify)
        title_name.visibility = View.VISIBLE
        img_header_back.setOnClickListener(this)
        txtNext.setOnClickListener(this)

        // The dialling code and number are joined with no separator after the fixed message text.
        tvOtpNumber.text =
            getString(R.string.otp_is_sent_to_this_number) + " " + data.mobile_code + data.mobile

        pinFeild.setOnTextCompleteListener(object : PinField.OnTextCompleteListener {
            override fun onTextComplete(enteredText: String): Boolean {
                // Fires once all cells are filled, so the user does not need to press Next.
                loginPresenter.verifyOtp(getOTP(), pinFeild.text.toString(), true)
                return true
            }
        })
    }

    // These LoginView callbacks belong to other login screens and are left as no-ops here.
    override fun checkUserIsNew(data: ValidateLoginObject) {}

    override fun openSignupScreen(msg: String) {}

    override fun openStateDialog(dataList: ArrayList<StateCodeObject>) {}

    override fun setStateList(dataList: ArrayList<StateCodeObject>) {}

    override fun setDistrictList(
        data: ArrayList<DistrictObject>,
        isSelectState: Boolean
    ) {
    }

    override fun onClick(p0: View?) {

        when (p0?.id) {

            R.id.img_header_back -> {
                onBackPressed()
            }

            R.id.txtNext -> {

                // Only a blank pin is held back. A partly filled pin is still sent for
                // verification.
                if (!pinFeild.text.toString().isStringEmpty()) {
                    loginPresenter.verifyOtp(getOTP(), pinFeild.text.toString(), true)
                }
            }
        }
    }

    override fun otpSuccess(data: String) {}

    override fun otpVerifyMsg(msg: String) {

        // Builds a fresh record rather than forwarding data. It copies the mobile, country, user
        // and zone fields, adds the device token and sets is_verified and users_type_id to "1".
        val loginDetail = InitialCreateUserData("")
        loginDetail.fcm_android = getDeviceToken()
        loginDetail.mobile_code = this.data.mobile_code
        loginDetail.mobile = this.data.mobile
        loginDetail.is_verified = "1"
        loginDetail.users_type_id = "1"
        loginDetail.country_id = this.data.country_id
        loginDetail.user_id = this.data.user_id
        loginDetail.zone_id = this.data.zone_id

        val setPassword = Intent(applicationContext, GeneratePasscode::class.java)
        setPassword.putExtra("login_detail", loginDetail)
        // Passes false whatever isNewUser held on this screen.
        setPassword.putExtra("isNewUser", false)
        startActivity(setPassword)
        // Removes this screen from the back stack, so Back from GeneratePasscode does not return
        // to code entry.
        finish()
    }

    override fun onDestroy() {
        super.onDestroy()

        loginPresenter.detachView()
    }
}
