/*
 * Asks for a passcode on a pin field and decides where to go once every cell is filled. The
 * `callAPIforLogin` extra picks one of two modes. When it is true, the code is sent to the
 * presenter with the mobile code and number. On success, `passcodeResponse` stores the returned
 * login data, with the typed passcode, plus a zone built from it. When it is false, the code is
 * checked against the stored initial login. The presenter is attached in `onCreate` and detached
 * in `onDestroy`, and every screen change here clears the task.
 */
package com.it.livestoc.activities

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import com.it.livestoc.PresenterImp.PasscodeLoginPresenterImp
import com.it.livestoc.R
import com.it.livestoc.isStringEmpty
import com.it.livestoc.model.InitialSignupObject
import com.it.livestoc.model.ZoneModel
import com.it.livestoc.presenter.PasscodeLoginPresenter
import com.it.livestoc.showSnack
import com.it.livestoc.utils.getAnimalID
import com.it.livestoc.utils.getInitialLogin
import com.it.livestoc.utils.saveInitialLogin
import com.it.livestoc.utils.saveZone
import com.it.livestoc.utils.setAnimalID
import com.it.livestoc.views.PasscodeLoginiView
import com.poovam.pinedittextfield.LinePinField
import com.poovam.pinedittextfield.PinField

class PasscodeLogin: BaseActivity(), PasscodeLoginiView, View.OnClickListener {
    /**
     * Assigned in `onCreate` before `initUi`, so the pin listener always finds it set.
     */
    lateinit var loginPresenter: PasscodeLoginPresenter<PasscodeLoginiView>
    /**
     * `mobileCode` and `mobileNumber` are only read in API mode, where they are forced with `!!`,
     * so the caller must supply both extras whenever `callAPIforLogin` is true.
     */
    var mobileCode:String?=null
    var mobileNumber:String?=null
    /**
     * Defaults to false, so a missing extra means the passcode is checked locally.
     */
    var callAPIforLogin: Boolean=false
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.passcode_login)
        loginPresenter = PasscodeLoginPresenterImp()
        this.loginPresenter.attachView(this)
        if(intent.hasExtra("mobileCode")){
            mobileCode= intent.getStringExtra("mobileCode")
        }
        if(intent.hasExtra("mobileNumber")){
            mobileNumber= intent.getStringExtra("mobileNumber")
        }
        if(intent.hasExtra("callAPIforLogin"))
            this.callAPIforLogin=intent.getBooleanExtra("callAPIforLogin",false)
        initUi()
    }
    private fun initUi() {
        val titleName = this@PasscodeLogin.findViewById(R.id.title_name) as TextView
        titleName!!.text = this@PasscodeLogin.getString(R.string.enter_passcode)
        // The greeting is only set in local mode, when a stored login exists and has a non-empty
        // `full_name`. Otherwise the layout's own title texts stay.
        if(!callAPIforLogin){
            if(getInitialLogin()!=null){
                if(!getInitialLogin()!!.full_name.isStringEmpty()){
                    val tvtitle=this@PasscodeLogin.findViewById(R.id.tv_title) as TextView
                    tvtitle.text=this@PasscodeLogin.getString(R.string.hello)+" "+getInitialLogin()!!.full_name+" !"
                    val tvtitle2=this@PasscodeLogin.findViewById(R.id.tv_title2) as TextView
                    tvtitle2.text=this@PasscodeLogin.getString(R.string.welcome_to_livestoc_family)
                }
            }
        }
        titleName.visibility = View.VISIBLE
        val imgBack = this@PasscodeLogin.findViewById(R.id.img_header_back) as ImageView
        imgBack.visibility = View.GONE
        findViewById<LinePinField>(R.id.pinFeild).setOnTextCompleteListener(object:
            PinField.OnTextCompleteListener{
            override fun onTextComplete(enteredText: String): Boolean {
                if(callAPIforLogin)
                    // In API mode, no local check is made and the outcome comes back through the
                    // view methods this activity implements.
                    loginPresenter.loginUsingPasscode(mobileCode!!,mobileNumber!!,enteredText)
                else {
                    // With no stored login, a completed passcode does nothing at all, not even a
                    // message.
                    if (getInitialLogin() != null) {
                        // The comparison ignores case, so "ab12" matches a stored "AB12".
                        if (enteredText.equals(getInitialLogin()!!.passcode, true)) {
                            if (!getAnimalID().isStringEmpty()) {
                                // read the pending animal id before it is cleared
                                val animalId = getAnimalID()
                                // The pending id is cleared before navigating, so the next
                                // successful login goes to the main screen instead of the detail
                                // screen again.
                                setAnimalID("")
                                val intent = Intent(applicationContext, AnimalDetailChanged::class.java)
                                // Clearing the task means Back cannot return to this passcode
                                // screen.
                                intent.flags = Intent.FLAG_ACTIVITY_CLEAR_TASK or Intent.FLAG_ACTIVITY_NEW_TASK
                                intent.putExtra("animal_id", animalId)
                                startActivity(intent)
                                overridePendingTransition(R.anim.slide_from_left, R.anim.slide_to_right)
                            } else {
                                val intent = Intent(applicationContext, LivestocCordinateLayout::class.java)
                                intent.flags = Intent.FLAG_ACTIVITY_CLEAR_TASK or Intent.FLAG_ACTIVITY_NEW_TASK
                                startActivity(intent)
                            }
                        } else {
                            showSnackBarMsg(this@PasscodeLogin.getString(R.string.passcode_not_matched))
                        }
                    }
                }
                // The listener returns true on every path, mismatches included.
                return true
            }
        })
        findViewById<TextView>(R.id.tv_new_user).setOnClickListener(this)
        findViewById<TextView>(R.id.tv_forgot_passcode).setOnClickListener(this)
    }
     override fun showSnackBarMsg(data: String) {
        val relativeLayout = findViewById<RelativeLayout>(R.id.lnParent)
        showSnack(relativeLayout, data,false)
    }
    /**
     * Empties the pin field so a new passcode can be typed.
     */
    override fun clearOtp(){
        (findViewById(R.id.pinFeild) as LinePinField).setText(null)
    }
    override fun passcodeResponse(dataa: InitialSignupObject) {
        // The passcode is read back from the pin field and stored with the login data. That stored
        // value is what the local check in `onTextComplete` compares against later, so the field
        // must still hold the code when this runs.
        dataa.passcode = (findViewById(R.id.pinFeild) as LinePinField).text.toString()
            saveInitialLogin(dataa)
            // The zone is built from the response, with `zone_id` going into `state_id`.
            val obj=ZoneModel("")
            obj.country_id=dataa.country_id
            obj.country_name=dataa.country_name
            obj.state_id=dataa.zone_id
            obj.state_name=dataa.state_name
            saveZone(obj)
            val intent = Intent(applicationContext, LivestocCordinateLayout::class.java)
            intent.flags = Intent.FLAG_ACTIVITY_CLEAR_TASK or Intent.FLAG_ACTIVITY_NEW_TASK
            startActivity(intent)
    }
    override fun onDestroy() {
        super.onDestroy()
        // Detaching lets the presenter drop its reference to this activity once it is destroyed.
        this.loginPresenter.detachView()
    }

    override fun onClick(view: View?) {
        // A null view gives a null id, which matches no branch, so nothing happens.
        when(view?.id){
            R.id.tv_forgot_passcode->{
                val intent = Intent(applicationContext, ValdateLogin::class.java)
                intent.flags = Intent.FLAG_ACTIVITY_CLEAR_TASK or Intent.FLAG_ACTIVITY_NEW_TASK
                intent.putExtra("isForgotPasscode",true)
                startActivity(intent)
            }
            R.id.tv_new_user->{
                val intent = Intent(applicationContext, LoginActivity::class.java)
                intent.flags = Intent.FLAG_ACTIVITY_CLEAR_TASK or Intent.FLAG_ACTIVITY_NEW_TASK
                startActivity(intent)
            }
        }
    }
}
