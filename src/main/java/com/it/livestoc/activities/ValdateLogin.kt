/*
 * Collects a country and mobile number, asks the presenter to check the number, and then routes
 * the user based on the result. If the account has no passcode yet, the user must pick a state and
 * then request an OTP. In forgot-passcode mode the screen requests an OTP directly; otherwise it
 * opens PasscodeLogin. Country lists reach showCountryDialog through EventBus, and state lists
 * come through openStateDialog. The fields chooseState, st_country_id, st_state_id and st_user_id
 * carry that progress between the presenter callbacks and the click handlers. The presenter and
 * the EventBus subscription are set up in onCreate and released in onDestroy.
 */
package com.it.livestoc.activities

import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import com.it.livestoc.PresenterImp.LoginPresenterImp
import com.it.livestoc.R
import com.it.livestoc.common_interface.DialogInterfaces
import com.it.livestoc.isStringEmpty
import com.it.livestoc.model.CountryCodeData
import com.it.livestoc.model.InitialCreateUserData
import com.it.livestoc.model.StateCodeObject
import com.it.livestoc.model.ValidateLoginObject
import com.it.livestoc.presenter.LoginPresenter
import com.it.livestoc.showSnack
import com.it.livestoc.utils.dialogWithSingleSelection
import com.it.livestoc.utils.dialogWithTwoButtons
import com.it.livestoc.utils.getCountryResponce
import com.it.livestoc.utils.getDeviceToken
import com.it.livestoc.utils.setOtpCode
import com.it.livestoc.views.LoginView
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import java.io.Serializable

class ValdateLogin: BaseActivity(),View.OnClickListener,LoginView  {
    /**
     * Set true by checkUserIsNew when the account has no passcode. Reset when the number drops
     * below 10 characters or the country changes. While true, Next requests an OTP instead of
     * verifying the number.
     */
    var chooseState: Boolean = false
    lateinit var loginPresenter: LoginPresenter<LoginView>

    var st_country: String? = null
    /**
     * Starts empty; the state row click treats an empty id as "no country chosen yet".
     */
    var st_country_id: String? = ""
    var st_state_id: String? = ""
    var mobileCode: String? = null
    var mobileNum: String? = null
    var isForgotPasscode = false
    /**
     * Renamed JVM getter so this String property does not clash with Activity.getTitle().
     */
    @get:JvmName("getTitle_2")
    var title: String = ""
   lateinit var codeList: ArrayList<CountryCodeData>
    /**
     * Filled only by checkUserIsNew and read with !! in otpSuccess.
     */
    var st_user_id: String? = null
    /**
     * Cached state list; cleared on every country change so the next state click fetches states
     * for the new country.
     */
    var stateListCode : ArrayList<StateCodeObject> =ArrayList()
    override fun openSignupScreen(msg: String) {
        dialogWithTwoButtons(this,
                getString(R.string.alert),
                msg,
                getString(R.string.sign_up),
                getString(R.string.cancel), object : DialogInterfaces.AlertCallBackWithButtonsInterface{
            override fun positiveClick() {
                val resetIntent = Intent(applicationContext, LoginActivity::class.java)
                // Clearing the task makes LoginActivity the only activity, so Back cannot return
                // to this screen.
                resetIntent.flags = Intent.FLAG_ACTIVITY_CLEAR_TASK or Intent.FLAG_ACTIVITY_NEW_TASK
                startActivity(resetIntent)
            }
            override fun negativeClick() {
            }
            override fun neutralClick() {
            }
        })

    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Registered before the UI exists so a posted country list can reach showCountryDialog;
        // unregistered in onDestroy.
        EventBus.getDefault().register(this)
        setContentView(R.layout.validate_login)

        if (intent.hasExtra("isForgotPasscode"))
            isForgotPasscode = intent.getBooleanExtra("isForgotPasscode", false)
        if (intent.hasExtra("title"))
            title = intent.getStringExtra("title") ?: ""
        // The presenter must be attached before initUi wires clicks that call it.
        loginPresenter = LoginPresenterImp()
        loginPresenter.attachView(this)

        initUi()
    }
    private fun initUi(){
        // The back arrow stays hidden unless forgot-passcode mode was opened with a non-empty
        // title.
        findViewById<ImageView>(R.id.img_header_back).visibility = View.GONE
        findViewById<RelativeLayout>(R.id.rl_state).visibility = View.GONE
        findViewById<TextView>(R.id.title_name).visibility = View.VISIBLE

        if (isForgotPasscode){
            if (!title.isStringEmpty()) {
                findViewById<TextView>(R.id.title_name).text = title
                findViewById<ImageView>(R.id.img_header_back).visibility = View.VISIBLE
                findViewById<ImageView>(R.id.img_header_back).setOnClickListener(this)
            } else {
                findViewById<TextView>(R.id.title_name).text = getString(R.string.recover_passcode)
            }
        }else{
            findViewById<TextView>(R.id.title_name).text = getString(R.string.login_details)
        }


        findViewById<RelativeLayout>(R.id.rl_country).setOnClickListener(this)
        findViewById<TextView>(R.id.txtNext).setOnClickListener(this)
        findViewById<RelativeLayout>(R.id.rl_state).setOnClickListener(this)

        // Any edit that leaves fewer than 10 characters drops the state step. For example,
        // deleting one digit of a 10-digit number hides the state row, clears the chosen zone and
        // sets chooseState false, so Next verifies the number again.
        findViewById<EditText>(R.id.mobileNumber).addTextChangedListener(object : TextWatcher{
            override fun afterTextChanged(s: Editable) {
                if (s.toString().length <10){
                    findViewById<RelativeLayout>(R.id.rl_state).visibility = View.GONE
                    this@ValdateLogin.st_state_id=""
                    findViewById<TextView>(R.id.tv_state).setText(null)
                    chooseState=false

                }
            }

            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {

            }

        })
    }
    /**
     * An empty passcode means the account must choose a state before an OTP is requested; a set
     * passcode leads either to OTP recovery or to passcode login.
     */
    override fun checkUserIsNew(data: ValidateLoginObject) {
         if (data.passcode.isStringEmpty()){//no passcode yet: the user has to pick a state
             this.st_user_id=data.users_id
             chooseState=true
             showSnack(findViewById(R.id.lnParent), getString(R.string.please_select_state), false)
             findViewById<RelativeLayout>(R.id.rl_state).visibility = View.VISIBLE
         }
         else{
             if (isForgotPasscode) { //recover our passcode via otp
                 this.st_user_id=data.users_id
                 // The code and number are joined as one string, e.g. "+91" and "9876543210"
                 // become "+919876543210".
                 loginPresenter.getOtp(mobileCode + mobileNum, true)
                 return
             }
             // callAPIforLogin tells PasscodeLogin to log in with the passed code and number.
             val resetIntent = Intent(applicationContext, PasscodeLogin::class.java)
             resetIntent.putExtra("mobileCode", mobileCode)
             resetIntent.putExtra("mobileNumber", mobileNum)
             resetIntent.putExtra("callAPIforLogin", true)
             startActivity(resetIntent)
         }
    }
    override fun onClick(view: View?) {
        when (view?.id) {
            R.id.rl_country->{//country selector view
                // A cached non-empty list is posted to EventBus and handled by showCountryDialog
                // on the main thread; otherwise the presenter fetches the list.
                codeList = getCountryResponce()
                if (codeList.size > 0) {
                    EventBus.getDefault().post(codeList)
                } else
                    loginPresenter.getCountryCode(true,true)
            }
            R.id.txtNext->{
                // Both values are re-read on each click, so otpSuccess later uses what was on
                // screen at the last Next.
                mobileNum = findViewById<EditText>(R.id.mobileNumber).text.toString()
                mobileCode =  findViewById<TextView>(R.id.mobile_country).text.toString()
                // Checks run in order: country, then number, then state (only when chooseState is
                // set).
                if (findViewById<TextView>(R.id.tv_country).text.toString().isStringEmpty()) {
                    showSnack(findViewById(R.id.lnParent), getString(R.string.please_select_country), false)
                } else if (mobileCode.isStringEmpty() or mobileNum.isStringEmpty()) {
                    showSnack(findViewById(R.id.lnParent), getString(R.string.please_enter_mobile_number), false)
                } else if (chooseState){
                    if (findViewById<TextView>(R.id.tv_state).text.toString().isStringEmpty()) {
                        showSnack(findViewById(R.id.lnParent), getString(R.string.please_select_state), false)
                    }else {
                        loginPresenter.getOtp(mobileCode+mobileNum, true)
                    }
                } else {
                    // Both values were just set from toString(), so they are not null here.
                    loginPresenter.verifyNumber(mobileCode!!,mobileNum!!, true)
                }

            }
            R.id.img_header_back->{
                onBackPressed()
            }
            R.id.rl_state->{
                // States depend on the country id, so the row reports an error until a country is
                // chosen. After that it reuses the cached list or asks the presenter for one.
                if (this.st_country_id.isStringEmpty()) showSnack(findViewById(R.id.lnParent), getString(R.string.please_select_country_first), false)
              else
                  if (stateListCode.size > 0) {
                      openStateDialog(stateListCode)
                  } else{
                   loginPresenter.getState(this.st_country_id!!,true,true)
                  }
            }

        }
    }

    /**
     * Passes the received data to setOtpCode, then builds the user record from the stored fields
     * and opens OtpVerify as an existing user. In the forgot-passcode path no state is chosen, so
     * zone_id stays at its current value, normally "".
     */
    override fun otpSuccess(data: String) {
        setOtpCode(data)
        val user = InitialCreateUserData("")
        user.fcm_android = getDeviceToken()
        user.mobile_code = mobileCode!!
        user.mobile = mobileNum!!
        user.is_verified = "1"
        user.users_type_id = "1"
        user.country_id = this.st_country_id!!
        user.zone_id = this.st_state_id!!
        user.user_id = this.st_user_id!!
        val intent = Intent(applicationContext, OtpVerify::class.java)
        intent.putExtra("login_detail", user as Serializable)
        intent.putExtra("isNewUser", false)
        startActivity(intent)
    }
    override fun openStateDialog(dataList: ArrayList<StateCodeObject>) {
        // Kept so later state clicks open the dialog without another fetch; the selected position
        // indexes this same list.
        stateListCode=dataList
        var mcc: Array<String>
            with(stateListCode) {
                mcc = map { it.name }.toTypedArray()
            }

        dialogWithSingleSelection(-1,this,
                getString(R.string.choose_state),
                mcc, object : DialogInterfaces.AlertWithSelectionPosition{
            override fun clicked(pos: Int) {
                // Only zone_id is stored for the request; the name is shown in tv_state.
                st_state_id=stateListCode[pos].zone_id
                findViewById<TextView>(R.id.tv_state).setText(stateListCode[pos].name)
            }

            override fun canceled() {

            }
        })
    }
    override fun otpVerifyMsg(data: String) {

    }

    override fun setStateList(dataList: ArrayList<StateCodeObject>) {

    }
    override fun onDestroy() {
        super.onDestroy()
        // Detaching and unregistering stop callbacks and events from reaching a destroyed
        // activity.
        loginPresenter.detachView()
        EventBus.getDefault().unregister(this)
    }
    /**
     * Receives the country list posted from onClick and shows it on the main thread; an empty list
     * shows nothing.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun showCountryDialog(countryCodeResponce: ArrayList<CountryCodeData>) {
        codeList=countryCodeResponce
        if (codeList.size>0){
            var mcc: Array<String>
            with(codeList) {
                mcc = map { it.name }.toTypedArray()
            }
            dialogWithSingleSelection(-1,this ,
                    getString(R.string.choose_country),
                    mcc, object : DialogInterfaces.AlertWithSelectionPosition {
                override fun clicked(pos: Int) {
                    // Adds a "+" only when the code lacks one, e.g. 91 becomes "+91" while "+91"
                    // is kept.
                    if (codeList[pos].mobile_code.toString().contains("+"))
                        findViewById<TextView>(R.id.mobile_country).setText(codeList[pos].mobile_code)
                    else
                        findViewById<TextView>(R.id.mobile_country).setText("+" + codeList[pos].mobile_code)
                    findViewById<TextView>(R.id.tv_country).setText(codeList[pos].name)
                    this@ValdateLogin.st_country = codeList[pos].name
                    // Concatenating with "" turns the id into a String for the state lookup.
                    this@ValdateLogin.st_country_id=""+codeList[pos].country_id
                    // A new country invalidates any earlier state choice, so the cached states,
                    // zone id, label and state step are all reset.
                    stateListCode.clear()
                    this@ValdateLogin.st_state_id=""
                    findViewById<TextView>(R.id.tv_state).setText(null)
                    chooseState=false

                    findViewById<RelativeLayout>(R.id.rl_state).visibility = View.GONE
                }
                override fun canceled() {

                }
            })
        }
    }
}
