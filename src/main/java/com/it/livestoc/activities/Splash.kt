/*
 * Serves as the launch screen, deciding which screen to open next from the saved login, a referral
 * code and an animal id. The two id fields are written from two sources: a deep link parsed in
 * onCreate, and the Play install referrer, whose result arrives later in
 * onInstallReferrerSetupFinished after startConnection. Both sources split a string on ?animal_id=
 * the same way. Permission callbacks from the shared permission helpers lead into gotoNextScreen,
 * which reads those fields. The presenter is attached in onCreate before its timer starts and
 * before onResume asks it to save categories, and it is detached in onDestroy.
 */
package com.it.livestoc.activities

import android.Manifest.permission.ACCESS_COARSE_LOCATION
import android.Manifest.permission.WRITE_EXTERNAL_STORAGE
import android.app.Activity
import android.content.DialogInterface
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.util.Log
import android.view.Window
import android.view.WindowManager
import androidx.appcompat.app.AlertDialog
import androidx.core.content.ContextCompat
import androidx.core.content.PermissionChecker
import com.android.installreferrer.api.InstallReferrerClient
import com.android.installreferrer.api.InstallReferrerStateListener
import com.android.installreferrer.api.ReferrerDetails
import com.google.gson.Gson
import com.it.livestoc.PresenterImp.SplashPresenterImp
import com.it.livestoc.R
import com.it.livestoc.presenter.SplashPresenter
import com.it.livestoc.utils.CommonApiHit
import com.it.livestoc.utils.CommonInterface
import com.it.livestoc.utils.LocationTracker
import com.it.livestoc.utils.LogPrint
import com.it.livestoc.utils.getInitialLogin
import com.it.livestoc.utils.setAnimalID
import com.it.livestoc.utils.setRefUserID
import com.it.livestoc.views.SplashView
import com.it.livestoc.checkAndRequestPermissions
import com.it.livestoc.isLoggedIn
import com.it.livestoc.isStringEmpty
import com.it.livestoc.requestPermissionsResult

class Splash : BaseActivity(), SplashView, CommonInterface.PermissionHandler,
    InstallReferrerStateListener {
    /**
     * Holds the two permissions asked for, storage write and coarse location, and is cleared and
     * refilled before each use so entries never duplicate.
     */
    var permissionList: ArrayList<String> = ArrayList()

    var locationTracker: LocationTracker? = null
    lateinit var splashPresenter: SplashPresenter<SplashView>
    /**
     * Empty means none; gotoNextScreen picks its target by whether this and animal_id are empty.
     */
    var user_referral_code: String = ""
    var animal_id: String = ""
    /**
     * Checked in onActivityResult.
     */
    protected val REQUEST_CHECK_SETTINGS = 1
    val REQUEST_ID_MULTIPLE_PERMISSIONS = 1
    val SPLASH_TIME_OUT = 2000

    /**
     * The tracker is created only once permissions are granted, which is why onDestroy checks it
     * for null.
     */
    override fun permissionGranted() {
        locationTracker = LocationTracker(this)
        gotoNextScreen(0)
    }

    override fun againShowPermissionDialog() {
        permissionList.clear()
        permissionList.add(WRITE_EXTERNAL_STORAGE)
        permissionList.add(ACCESS_COARSE_LOCATION)
        checkAndRequestPermissions(this, permissionList)
    }

    override fun permissionDeclined() {}

    /**
     * Only the first permission still not granted decides the outcome, because of the break. If it
     * is storage, the user is asked to open settings; any other, such as coarse location, is let
     * through. For example, with storage granted and location denied, the screen moves on.
     */
    override fun openSetting(permissions: Array<out String>) {
        for (type in permissions) {
            if (ContextCompat.checkSelfPermission(this, type) != PermissionChecker.PERMISSION_GRANTED) {
                if (type.equals(WRITE_EXTERNAL_STORAGE, ignoreCase = true)) {
                    explain("You need to give some mandatory permissions to continue. Do you want to go to app settings?")
                } else {
                    gotoNextScreen(0)
                }
                break
            }
        }
    }

    /**
     * With a users_id and no animal id, the main screen opens; with an animal id, its detail
     * screen opens. Without a login and no referral code, the tutorial opens with login set to 1.
     * With a referral code, the code is saved and the login screen opens. NEW_TASK with CLEAR_TASK
     * empties the back stack, so Back cannot return here.
     */
    override fun gotoNextScreen(whichScreen: Int) {
        if (!isStringEmpty(getInitialLogin()!!.users_id)) {
            Log.e("login", "" + Gson().toJson(getInitialLogin()))
            if (isStringEmpty(animal_id)) {
                val intent = Intent(applicationContext, LivestocCordinateLayout::class.java)
                intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK
                startActivity(intent)
            } else {
                val int = Intent(applicationContext, AnimalDetailChanged::class.java)
                int.flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK
                int.putExtra("animal_id", animal_id)
                startActivity(int)
                overridePendingTransition(R.anim.slide_from_left, R.anim.slide_to_right)
            }
        } else {
            if (isStringEmpty(user_referral_code)) {
                val intent = Intent(applicationContext, TutorialScreen::class.java)
                intent.putExtra("login", 1)
                intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK
                startActivity(intent)
                overridePendingTransition(R.anim.slide_from_left, R.anim.slide_to_right)
            } else {
                // Stored rather than passed as extras, since the login intent carries none.
                setRefUserID(user_referral_code)
                if (!isStringEmpty(animal_id)) {
                    setAnimalID(animal_id)
                }
                val intent = Intent(applicationContext, LoginActivity::class.java)
                intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK
                startActivity(intent)
                finish()
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Must precede setContentView, because Android rejects window features requested after
        // content is set.
        this.requestWindowFeature(Window.FEATURE_NO_TITLE)
        window.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN)
        setContentView(R.layout.splash)
        // referrerClient is lateinit and must be assigned before the asynchronous setup callback
        // reads it.
        referrerClient = InstallReferrerClient.newBuilder(this).build()
        referrerClient.startConnection(this)
        handleIntent(intent)
        splashPresenter = SplashPresenterImp()
        splashPresenter.attachView(this)
        CommonApiHit.getCategoriesList()

        permissionList.clear()
        permissionList.add(WRITE_EXTERNAL_STORAGE)
        permissionList.add(ACCESS_COARSE_LOCATION)
        splashPresenter.timerFunction()


    }

    private fun handleIntent(intents: Intent?) {
        val appLinkAction = intents?.action
        val appLinkData: Uri? = intents?.data
        showDeepLinkOffer(appLinkAction, appLinkData)
    }

    /**
     * Acts only on a VIEW intent with data, reading the code query parameter. For example,
     * ABC?animal_id=42 splits into ABC and 42, which set the referral and the animal id.
     * ABC?animal_id= leaves the animal id unchanged because its part is blank, and plain ABC
     * becomes the referral code alone.
     */
    private fun showDeepLinkOffer(appLinkAction: String?, appLinkData: Uri?) {
        if (Intent.ACTION_VIEW == appLinkAction && appLinkData != null) {
            val animalID = appLinkData.getQueryParameter("code")
            // A missing parameter turns into the text null here, so find is false and the else
            // branch skips it as blank.
            var find = animalID.toString().contains("animal_id")
            if (find == true) {
                val strArray = animalID?.split("?animal_id=")
                // A value holding animal_id but not the full ?animal_id= separator does not split,
                // so the whole string becomes the referral code.
                if (strArray!!.size == 1) {
                    user_referral_code = strArray[0]
                } else {
                    user_referral_code = strArray[0]
                    var id = strArray[1]
                    if (!id.isBlank()) {
                        animal_id = id
                    }
                }
            } else {
                if (!animalID.isNullOrBlank()) {
                    user_referral_code = animalID
                }
            }
            Log.e("user_referral_code", user_referral_code)
            Log.e("animal_id", animal_id)
        }
    }

    override fun onResume() {
        super.onResume()
        // Runs on every resume, not only the first start.
        splashPresenter.saveCategories()
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        LogPrint().d("", "Permission callback called-------")
        // Passes this activity as the handler, so the outcome comes back through the
        // PermissionHandler methods above.
        requestPermissionsResult(this, requestCode, permissions, grantResults, this)
    }

    /**
     * Both buttons share one listener, which can tell them apart by the which argument it
     * receives.
     */
    private fun showDialogOK(message: String, okListener: DialogInterface.OnClickListener) {
        AlertDialog.Builder(this)
                .setMessage(message)
                .setPositiveButton("OK", okListener)
                .setNegativeButton("Cancel", okListener)
                .create()
                .show()
    }

    /**
     * Yes opens the system details page for this package so permissions can be granted there.
     * Cancel finishes the splash screen.
     */
    private fun explain(msg: String) {
        val builder = AlertDialog.Builder(this)
        builder.setMessage(msg)
                .setPositiveButton("Yes") { dialog, id ->
                    startActivity(Intent(android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.parse("package:" + application.packageName)))
                }
                .setNegativeButton("Cancel") { dialog, id -> finish() }
        builder.show()
    }

    override fun onDestroy() {
        super.onDestroy()
        // The presenter is released on every destroy, and location updates stop only if
        // permissionGranted created the tracker.
        splashPresenter.detachView()
        if (locationTracker != null) {
            locationTracker!!.stopLocationUpdate()
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        if (requestCode == REQUEST_CHECK_SETTINGS && resultCode == Activity.RESULT_OK) {
        }
    }

    companion object {
        private val TAG = "Install Referrer"
    }

    private lateinit var referrerClient: InstallReferrerClient
    /**
     * Parses the Play install referrer with the same split rule as the deep link, but it also
     * persists the values at once through setRefUserID and setAnimalID. For example,
     * REF1?animal_id=7 stores animal id 7.
     */
    override fun onInstallReferrerSetupFinished(responseCode: Int) {

        when (responseCode) {
            InstallReferrerClient.InstallReferrerResponse.OK -> {
                referrerClient.installReferrer
                val response: ReferrerDetails = referrerClient.installReferrer
                val referrerUrl: String = response.installReferrer
                // Organic installs and logged-in users carry no referral
                if (referrerUrl.toString().equals("utm_source=google-play&utm_medium=organic") || isLoggedIn()) {

                } else if (referrerUrl.toString().contains("animal_id")) {
                    val strArray = referrerUrl?.split("?animal_id=")
                    if (strArray!!.size == 1) {
                        user_referral_code = strArray[0]
                        setRefUserID(user_referral_code)
                    } else {
                        user_referral_code = strArray[0]
                        var id = strArray[1]
                        if (!id.isBlank()) {
                            animal_id = id
                            if (!isStringEmpty(animal_id)) {
                                setAnimalID(animal_id)
                            }
                        }
                    }
                } else {
                    if (!referrerUrl.isBlank()) {
                        user_referral_code = referrerUrl
                        setRefUserID(user_referral_code)
                    }
                }
                referrerClient.endConnection()

                Log.e("user_referral_code", user_referral_code)
                Log.e("animal_id", animal_id)

            }

            // Unsupported or unavailable referrers only log, leaving any values from the deep link
            // in place.
            InstallReferrerClient.InstallReferrerResponse.FEATURE_NOT_SUPPORTED ->
                Log.e("SERVICE_UNAVAILABLE", "FEATURE_NOT_SUPPORTED")

            InstallReferrerClient.InstallReferrerResponse.SERVICE_UNAVAILABLE ->
                Log.e("SERVICE_UNAVAILABLE", "SERVICE_UNAVAILABLE")
        }

        // Runs for every response code, so the connection is also closed after failed setups.
        referrerClient.endConnection()

        Log.e("user_referral_code", user_referral_code)
        Log.e("animal_id", animal_id)

    }

    override fun onInstallReferrerServiceDisconnected() {
    }
}
