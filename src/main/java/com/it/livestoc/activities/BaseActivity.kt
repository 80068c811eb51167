/*
 * Supplies the shared behaviour of the app's screens: alert, message, progress, sign-up, upgrade,
 * logout and pending-detail dialogs, plus shortcuts that open other activities. Subclasses inherit
 * the BaseView dialog methods, so presenters can show feedback without knowing the concrete
 * screen. attachBaseContext wraps every screen's context with the saved language and ViewPump
 * before any view is inflated. onCreate records the display size in two public fields for
 * subclasses to read. Most navigation helpers pair startActivity with a right-to-left slide
 * transition.
 */
package com.it.livestoc.activities

import android.content.Context
import android.content.Intent
import android.graphics.Point
import android.os.Build
import android.os.Bundle
import android.view.ViewGroup
import androidx.appcompat.app.AppCompatActivity
import com.it.livestoc.R
import com.it.livestoc.common_interface.DialogInterfaces
import com.it.livestoc.isLoggedIn
import com.it.livestoc.setLocale
import com.it.livestoc.utils.CommonApiHit
import com.it.livestoc.updateResources
import com.it.livestoc.utils.customDialogWithDouble
import com.it.livestoc.utils.customDialogWithSingle
import com.it.livestoc.utils.dialogWithSingle
import com.it.livestoc.utils.dialogWithTwoButtons
import com.it.livestoc.utils.getDeviceToken
import com.it.livestoc.utils.getInitialLogin
import com.it.livestoc.utils.getLanguage
import com.it.livestoc.utils.hideDialog
import com.it.livestoc.utils.logouot
import com.it.livestoc.utils.progressDialog
import com.it.livestoc.views.BaseView
import io.github.inflationx.viewpump.ViewPumpContextWrapper

/**
 * Abstract so each screen extends it. Concrete screens get BaseView's dialog and progress methods
 * from here along with the navigation helpers below.
 */
abstract class BaseActivity : AppCompatActivity(), BaseView {

    /**
     * Both stay 0 until onCreate has run, so subclasses should read them only after calling
     * super.onCreate.
     */
    var deviceWidth: Int = 0
    var deviceHeight: Int = 0

    override fun onCreate(savedInstanceState: Bundle?) {

        super.onCreate(savedInstanceState)
        // On API 11 and above the size is filled into a Point through Display.getSize. Older APIs
        // fall back to the deprecated width and height getters. Either way the values are in
        // pixels for the default display.
        if (Build.VERSION.SDK_INT >= 11) {
            val size = Point()
            val w = windowManager
            w.defaultDisplay.getSize(size)
            deviceWidth = size.x
            deviceHeight = size.y
        } else {
            val w = windowManager
            val d = w.defaultDisplay
            deviceWidth = d.width
            deviceHeight = d.height
        }
    }

    override fun showError(error: String?) {
        // A null error becomes an empty message rather than failing. All three callbacks are
        // empty, so pressing OK triggers no further action.
        dialogWithSingle(
            this,
            resources.getString(R.string.alert), error ?: "", resources.getString(R.string.ok),
            object : DialogInterfaces.AlertCallBackWithButtonsInterface {
                override fun neutralClick() {

                }

                override fun positiveClick() {
                }


                override fun negativeClick() {
                }

            }

        )
    }

    override fun showMessage(message: String) {
        // The activity's content root is cast to ViewGroup and handed to customDialogWithSingle
        // along with the activity. This call needs the layout to be attached, so it must not run
        // before setContentView.
        customDialogWithSingle(
            this.findViewById(android.R.id.content) as ViewGroup, this,
            resources.getString(R.string.alert), message, resources.getString(R.string.ok), false,
            object : DialogInterfaces.AlertCallBackWithButtonsInterface {
                override fun neutralClick() {

                }

                override fun positiveClick() {

                }


                override fun negativeClick() {
                }

            }

        )

    }

    override fun showError(stringResId: Int) {


    }


    override fun showMessage(srtResId: Int) {


    }


    override fun onDestroy() {
        super.onDestroy()


    }

    override fun showProgressDialog() {
        // The title is always the alert string. This overload passes an empty message, while the
        // other overload passes the caller's text.
        progressDialog(this, resources.getString(R.string.alert), "")
    }

    override fun showProgressDialog(msg: String) {
        progressDialog(this, resources.getString(R.string.alert), msg)
    }

    override fun hideProgressDialog() {
        // Hides whatever dialog was last shown through the shared dialog utilities. It takes no
        // reference to this activity.
        hideDialog()
    }

    /**
     * The base context is first rebuilt with the stored language by updateResources, and then
     * wrapped by ViewPump. The wrapped context becomes the activity's base, and afterwards
     * setLocale is also applied to the unwrapped newBase.
     */
    override fun attachBaseContext(newBase: Context) {
        super.attachBaseContext(
            ViewPumpContextWrapper.wrap(
                updateResources(
                    newBase,
                    getLanguage()
                )
            )
        )
        newBase.setLocale()
    }

    override fun showSignUpDialog() {
        dialogWithTwoButtons(this, resources.getString(R.string.alert),
            resources.getString(R.string.please_sign_up),
            resources.getString(R.string.sign_up), resources.getString(R.string.cancel),
            object : DialogInterfaces.AlertCallBackWithButtonsInterface {
                override fun neutralClick() {

                }

                override fun positiveClick() {

                    val intent = Intent(applicationContext, TutorialScreen::class.java)
                    // CLEAR_TASK with NEW_TASK removes every activity in the current task, so
                    // TutorialScreen becomes the only screen and Back cannot return here.
                    intent.flags = Intent.FLAG_ACTIVITY_CLEAR_TASK or Intent.FLAG_ACTIVITY_NEW_TASK
                    startActivity(intent)


                }

                override fun negativeClick() {

                }

            })
    }

    override fun showUpgradeDialog() {
        // The title is an empty string, so only the upgrade prompt and its two buttons carry text.
        customDialogWithDouble(
            this.findViewById(android.R.id.content) as ViewGroup, this,
            "",
            resources.getString(R.string.upgrade_to_premium), resources.getString(R.string.upgrade), resources.getString(R.string.cancel), false,
            object : DialogInterfaces.AlertCallBackWithButtonsInterface {
                override fun neutralClick() {

                }

                override fun positiveClick() {

                    // Users who are logged in go straight to MakeUserPremium. Guests are instead
                    // shown the sign-up dialog, which can then reset the task to TutorialScreen.
                    if (isLoggedIn())
                    {
                        startActivity(Intent(this@BaseActivity,MakeUserPremium::class.java))
                        this@BaseActivity.overridePendingTransition(R.anim.slide_from_right, R.anim.slide_to_left)

                    }
                    else{

                        showSignUpDialog()
                    }

                }


                override fun negativeClick() {
                }


            }

        )

    }




    fun logout() {
        dialogWithTwoButtons(this, resources.getString(R.string.alert),
            resources.getString(R.string.logout_msg), resources.getString(R.string.logout),
            resources.getString(R.string.cancel),
            object : DialogInterfaces.AlertCallBackWithButtonsInterface {
                override fun neutralClick() {

                }

                override fun positiveClick() {
                    // The user id and device token are read and sent to the logout API before
                    // logouot runs. The API call and the local logout happen back to back, without
                    // waiting for the API result.
                    CommonApiHit.logoutAPI(getInitialLogin().users_id,getDeviceToken())
                    logouot()
                    startActivity(
                        Intent(
                            this@BaseActivity,
                            TutorialScreen::class.java
                        ).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK or Intent.FLAG_ACTIVITY_NEW_TASK)
                    )
                    // finish plus the cleared task leaves only TutorialScreen. The left-to-right
                    // slide reverses the forward animation used elsewhere.
                    finish()
                    this@BaseActivity.overridePendingTransition(R.anim.slide_from_left, R.anim.slide_to_right)
                }

                override fun negativeClick() {

                }

            })


    }

    /**
     * Like the other open helpers below, this one adds a new screen on top of the current one and
     * keeps the current screen in the back stack.
     */
    fun openProfile() {
        startActivity(Intent(this@BaseActivity, ProfileScreen::class.java))
        this@BaseActivity.overridePendingTransition(R.anim.slide_from_right, R.anim.slide_to_left)

    }
    fun addServiceProvider() {
        startActivity(Intent(this@BaseActivity, AddSp::class.java))
        this@BaseActivity.overridePendingTransition(R.anim.slide_from_right, R.anim.slide_to_left)

    }



    fun chooseLanguae() {
        startActivity(Intent(this@BaseActivity, ChooseLanguage::class.java))
        this@BaseActivity.overridePendingTransition(R.anim.slide_from_right, R.anim.slide_to_left)

    }






    /**
     * Opens AIListing with listing_type set to pvt_ai so the listing screen knows which list to
     * load. Unlike the neighbouring helpers, it applies no custom transition.
     */
    fun showAi() {
        startActivity(
            Intent(this@BaseActivity, AIListing::class.java). putExtra("listing_type","pvt_ai")
        )


    }
    fun openNotifications() {
        startActivity(Intent(this@BaseActivity, Notification::class.java))
        this@BaseActivity.overridePendingTransition(R.anim.slide_from_right, R.anim.slide_to_left)

    }
    fun openMyListing() {
        startActivity(Intent(this@BaseActivity, MyPackages::class.java))
        this@BaseActivity.overridePendingTransition(R.anim.slide_from_right, R.anim.slide_to_left)

    }
    fun openPurchase() {
        startActivity(Intent(this@BaseActivity, MyPurchase::class.java))
        this@BaseActivity.overridePendingTransition(R.anim.slide_from_right, R.anim.slide_to_left)

    }



   /**
    * Shows a single-button prompt built from the pending-detail strings. Its button opens
    * AddAddress so the user can complete the missing details, and this screen stays open
    * underneath.
    */
   fun showAddressDialog() {
        customDialogWithSingle(
            this.findViewById(android.R.id.content) as ViewGroup, this,
            resources.getString(R.string.pending_detail),
          resources.getString(R.string.please_update_your_pending_information), resources.getString(R.string.update), false,
            object : DialogInterfaces.AlertCallBackWithButtonsInterface {
                override fun neutralClick() {

                }

                override fun positiveClick() {

                    startActivity(Intent(this@BaseActivity,AddAddress::class.java))
                    this@BaseActivity.overridePendingTransition(R.anim.slide_from_right, R.anim.slide_to_left)


                }


                override fun negativeClick() {


                }


            }

        )

    }



}
