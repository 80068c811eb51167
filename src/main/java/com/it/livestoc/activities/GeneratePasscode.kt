/*
 * Collects a four-digit passcode and its confirmation, then hands them to a presenter either to
 * register a new user or to update the passcode of an existing one. onCreate reads the serialized
 * user data and the new-user flag from the launching intent and attaches the presenter, and init
 * wires the click handlers and two text watchers that toggle tick and cross icons. On Next, the
 * fields must be non-empty and equal before anything is sent. The presenter answers through
 * passCodeGenerated, registeredSuccessfully, openSignIn or showSnackBarMsg, and the first two
 * replace the whole task with PasscodeLogin. The presenter is detached in onDestroy.
 */
package com.it.livestoc.activities

import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import com.it.livestoc.R
import com.it.livestoc.common_interface.DialogInterfaces
import com.it.livestoc.isStringEmpty
import com.it.livestoc.model.InitialCreateUserData
import com.it.livestoc.model.InitialSignupObject
import com.it.livestoc.model.ZoneModel
import com.it.livestoc.PresenterImp.GeneratePasscodePresenterImp
import com.it.livestoc.presenter.GeneratePasscodePresenter
import com.it.livestoc.showSnack
import com.it.livestoc.utils.dialogWithTwoButtons
import com.it.livestoc.utils.saveInitialLogin
import com.it.livestoc.utils.saveZone
import com.it.livestoc.views.BaseView
import com.it.livestoc.views.GeneratePasscodeView
import com.poovam.pinedittextfield.LinePinField
import kotlinx.android.synthetic.main.generate_passcode.*

/**
 * Generates a login passcode for a new user, or updates the passcode of an existing user
 */
class GeneratePasscode : BaseActivity(), GeneratePasscodeView, View.OnClickListener {


    // Stays true unless the launching intent carries an "isNewUser" extra, and picks
    // registerProfile or updatePasscode in onClick.
    var isNewUser = true
    // Assigned in onCreate from the "login_detail" extra; onClick writes the typed passcode into
    // it before calling the presenter, and passCodeGenerated reads the mobile code and number from
    // it.
    lateinit var data: InitialCreateUserData
    lateinit var generatePresenter: GeneratePasscodePresenter<GeneratePasscodeView>

    // Sends callAPIforLogin as true together with the stored mobile code and number, and clears
    // the task so Back cannot return to this screen.
    override fun passCodeGenerated() {
        val intent = Intent(this.applicationContext, PasscodeLogin::class.java)
        intent.putExtra("mobileCode", data.mobile_code)
        intent.putExtra("mobileNumber", data.mobile)
        intent.putExtra("callAPIforLogin",true)
        intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK
        startActivity(intent)
    }

    // The parameter shadows the data field. The passcode is read again from the view, then a
    // ZoneModel is built from the response, with zone_id stored as state_id. PasscodeLogin is
    // opened with callAPIforLogin false and no mobile extras.
    override fun registeredSuccessfully(data: InitialSignupObject) {
        val passcode : LinePinField = findViewById(R.id.passcode)
        data.passcode = passcode.text.toString()
        saveInitialLogin(data)
        val model = ZoneModel("")
        model.country_id = data.country_id
        model.country_name = data.country_name
        model.state_id = data.zone_id
        model.state_name = data.state_name
        saveZone(model)
        val intent =
            Intent(this.applicationContext, PasscodeLogin::class.java)

        intent.putExtra("callAPIforLogin", false)
        intent.flags =
            Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK
        startActivity(intent)
    }

    // Only the positive button acts, opening ValdateLogin in a cleared task; the negative and
    // neutral buttons do nothing, so the user stays here.
    override fun openSignIn(msg: String) {
        dialogWithTwoButtons(
            this,
            getString(R.string.alert),
            msg, getString(R.string.login), getString(R.string.cancel),object : DialogInterfaces.AlertCallBackWithButtonsInterface{
                override fun positiveClick() {
                    val intent= Intent(applicationContext,ValdateLogin::class.java)
                    intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK
                    startActivity(intent)
                }

                override fun negativeClick() {}

                override fun neutralClick() {}
            })
    }

    override fun showSnackBarMsg(data: String) {
        showSnack(lnParent,data,false)
    }

    // Checks run in order: both fields non-empty, then equal, then the isNewUser branch; for
    // example "1234" against "1243" only shows the mismatch message and nothing is sent.
    override fun onClick(p0: View?) {
        when(p0?.id){

            R.id.txtNext ->{
                if (!isStringEmpty(passcode.text.toString()) && !isStringEmpty(confirmPasscode.text.toString())) {
                    if (confirmPasscode.text.toString() == passcode.text.toString()) {
                        if(isNewUser){
                            data.passcode = passcode.text.toString()
                            generatePresenter.registerProfile(
                                data.full_name,
                                data.mobile,
                                data.mobile_code,
                                data.users_type_id,
                                data.fcm_android,
                                data.passcode,
                                data.is_verified,
                                data.country_id,
                                data.zone_id,data.referral_code,data.my_interest,data.number_animamls,data)
                        }
                        else{
                            data.passcode = passcode.text.toString()
                            generatePresenter.updatePasscode(data.user_id,data.passcode,data.zone_id,data.country_id)
                        }
                    }else{
                        showSnackBarMsg(getString(R.string.passcode_confirmpasscode_not_matched))
                    }

                } else {
                    showSnackBarMsg(getString(R.string.passcode_confirmpasscode_should_not_be_empty))
                }
            }
            R.id.img_header_back ->{
               this.onBackPressed()
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.generate_passcode)
        generatePresenter = GeneratePasscodePresenterImp()
        generatePresenter.attachView(this)
        val b = intent.extras
        // The safe cast gives null when the extra is missing or of another type, and the !! then
        // throws, so this screen cannot start without "login_detail".
        data = (b?.getSerializable("login_detail") as? InitialCreateUserData)!!
        if (intent.hasExtra("isNewUser")) {
            isNewUser = intent.getBooleanExtra("isNewUser", true)
        }

        init()
    }

    private fun init(){
        title_name.text=getString(R.string.generate_passcode)
        title_name.visibility= View.VISIBLE
        txtNext.setOnClickListener(this)
        img_header_back.setOnClickListener(this)
        passcode.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {}
            override fun afterTextChanged(s: Editable) {

                // Icons react only at exactly four characters; any other length hides imgPass1.
                if (s.toString().length == 4) {

                    // With the confirmation still empty, only this field's icon is shown. A
                    // matching four-character confirmation shows both icons with a green tick, and
                    // a mismatch hides imgPass1 only.
                    if (isStringEmpty(confirmPasscode.text.toString()))
                    {
                        imgPass1.visibility = View.VISIBLE
                    }
                    else if (confirmPasscode.text.toString().length == 4
                        && confirmPasscode.text.toString() == passcode.text.toString()
                    ) {

                        imgPass1.visibility = View.VISIBLE
                        imgPass2.visibility = View.VISIBLE
                        imgPass2.setImageResource(R.drawable.green_tick)

                    }
                    else
                        imgPass1.visibility=View.GONE

                } else {
                    imgPass1.visibility = View.GONE
                }
            }
        })

        confirmPasscode.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {}
            override fun afterTextChanged(s: Editable) {

                // Mirrors the first watcher, but a mismatch hides imgPass2 and sets the grey cross
                // image. A later VISIBLE at the empty-passcode branch shows whichever image was
                // set last.
                if (s.toString().length == 4) {

                    if (isStringEmpty(passcode.text.toString()))
                    {
                        imgPass2.visibility = View.VISIBLE
                    }
                   else if (passcode.text.toString().length == 4
                        && confirmPasscode.text.toString() == passcode.text.toString()
                    ) {

                        imgPass1.visibility = View.VISIBLE
                        imgPass2.visibility = View.VISIBLE
                        imgPass2.setImageResource(R.drawable.green_tick)

                    }else{
                        imgPass2.visibility=View.GONE
                        imgPass2.setImageResource(R.drawable.grey_cross)
                    }

                } else {
                    imgPass2.visibility = View.GONE
                }
            }
        })

    }

    override fun onDestroy() {
        super.onDestroy()
        // Detaching after the activity is destroyed stops the presenter from calling back into a
        // dead view.
        generatePresenter.detachView()
    }
}
