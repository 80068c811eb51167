/*
 * Hosts a veterinary-doctor screen whose container swaps between a doctor listing and a call
 * history, with a horizontal doctor-type strip, a filter dialog and a wallet balance header.
 * Filter results and type picks are merged into one CallingDocEventModel and posted on the default
 * EventBus, and device coordinates are posted there as LocationGet. Location follows a chain:
 * onCreate asks GPSUtils to turn GPS on, then gpsEnalbed or the permission callbacks call
 * getLastLocation. That method checks permissions and reads the last known fix or starts live
 * updates. Whichever fix arrives goes through onLocationChanged, which stores it, stops updates
 * and posts it.
 */
package com.it.livestoc.activities

import android.Manifest
import android.app.Activity
import android.content.DialogInterface
import android.content.Intent
import android.content.pm.PackageManager
import android.location.Location
import android.net.Uri
import android.os.Bundle
import android.os.Looper
import android.provider.Settings
import android.util.Log
import android.view.View

import androidx.appcompat.app.AlertDialog
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.google.android.gms.common.ConnectionResult
import com.google.android.gms.common.api.GoogleApiClient
import com.google.android.gms.location.FusedLocationProviderClient
import com.google.android.gms.location.LocationCallback
import com.google.android.gms.location.LocationListener
import com.google.android.gms.location.LocationRequest
import com.google.android.gms.location.LocationResult
import com.google.android.gms.location.LocationServices
import com.google.android.gms.location.LocationSettingsRequest
import com.google.android.gms.tasks.OnCompleteListener
import com.google.android.gms.tasks.OnSuccessListener
import com.google.android.gms.tasks.Task
import com.it.livestoc.CURRENCY_SYMBAL
import com.it.livestoc.GPS_CODE
import com.it.livestoc.R
import com.it.livestoc.adapter.ChooseDocTypeAdap
import com.it.livestoc.checkAndRequestPermissions
import com.it.livestoc.fragment.CallDocFilter
import com.it.livestoc.fragment.DocCallHistory
import com.it.livestoc.fragment.DoctorListingCall
import com.it.livestoc.isLoggedIn
import com.it.livestoc.isStringEmpty
import com.it.livestoc.model.AiworkerModel
import com.it.livestoc.model.BreederModelObejct
import com.it.livestoc.model.CallingDocEventModel
import com.it.livestoc.model.CallingDocModel
import com.it.livestoc.model.LanguageModel
import com.it.livestoc.model.LocationGet
import com.it.livestoc.model.SectionsResponse
import com.it.livestoc.model.WalletModel
import com.it.livestoc.requestPermissionsResult
import com.it.livestoc.utils.CommonApiHit
import com.it.livestoc.utils.CommonInterface
import com.it.livestoc.utils.CommonMethods
import com.it.livestoc.utils.GPSUtils
import com.it.livestoc.utils.getDocTypes
import com.it.livestoc.utils.getInitialLogin
import com.it.livestoc.utils.getWallet
import com.it.livestoc.views.CallingDoctorsView

import kotlinx.android.synthetic.main.calling_doctors.*

import org.greenrobot.eventbus.EventBus

/**
 * The overrides below are how GPSUtils, the permission helpers and the doc-type adapter report
 * back; GPSUtils and the adapter receive this activity in their constructors.
 */
class CallingDoctors : BaseActivity(), View.OnClickListener, CallingDoctorsView,
    CallDocFilter.OnCompleteListener, CommonInterface.GpsListener,
    CommonInterface.PermissionHandler, GoogleApiClient.ConnectionCallbacks, GoogleApiClient.OnConnectionFailedListener,
    LocationListener {
    /**
     * Created in onCreate with this activity as its listener; it is nullable, so onDestroy and
     * onActivityResult reach it through safe calls.
     */
    var gpsUtils: GPSUtils? = null
    private lateinit var mDocTypeAdapter: ChooseDocTypeAdap
    /**
     * Assigned in onCreate and dereferenced with !! afterwards, so every location method relies on
     * onCreate having run first.
     */
    private var mFusedLocationClient: FusedLocationProviderClient? = null
    /**
     * Holds the fix from the last successful lastLocation task; only getLastLocation writes it.
     */
    protected var mLastLocation: Location? = null

    /**
     * Built lazily by startLocationUpdates and reused on later calls.
     */
    private var mLocationRequest: LocationRequest? = null
    private var selectedModel: BreederModelObejct? = null
    /**
     * Filter state: these fields are written by onComplete, passed back to
     * CallDocFilter.newInstance when the filter opens again, and copied into each
     * CallingDocEventModel.
     */
    var price_status: String = ""
    var language: String = ""
    var language_id: String = ""
    var expertise: String = ""
    /**
     * May also arrive as an intent extra, and is forwarded in the arguments of each
     * DoctorListingCall.
     */
    var expertise_id: String = ""
    /**
     * Doctor-type id from the strip; it stays empty until docTypeSelected runs, and is kept when
     * later filter results are posted.
     */
    var speci_id: String = ""

    /**
     * Doctor types read by getDocTypes; initViews inserts an extra All item at index 0 of this
     * same list.
     */
    var home_doc_worker: ArrayList<AiworkerModel> = ArrayList()
    private var wallet_model: WalletModel = WalletModel()
    /**
     * Update interval and fastest interval for the fused location request, in milliseconds: a fix
     * is asked for every 2 seconds and accepted as often as every 1 second.
     */
    private val INTERVAL = 2000L
    private val FASTEST_INTERVAL = 1000L
    /**
     * Shared scratch list that is cleared and refilled with the two location permissions before
     * each permission request.
     */
    var permissionList = arrayListOf<String>()

    /**
     * Latest coordinates as text; they are empty until the first fix and are rewritten by each
     * path that gets a location.
     */
    private var str_lattitude: String = ""
    private var str_longitude: String = ""

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.calling_doctors)

        // Only a present extra overrides the empty default, and a null extra value also falls back
        // to empty.
        if (intent.hasExtra("expertise_id")) {
            expertise_id = intent.getStringExtra("expertise_id") ?: ""
        }
        mFusedLocationClient = LocationServices.getFusedLocationProviderClient(this)
        gpsUtils = GPSUtils(this, this)
        // Starts the location chain; GPSUtils reports back through the GpsListener overrides
        // below.
        gpsUtils?.turnOnGPS()

        // home_doc_worker must be loaded before initViews, which builds the type strip from it.
        wallet_model = getWallet()
        home_doc_worker = getDocTypes()


        initViews(savedInstanceState)
        // Shows the stored balance at once; onResume then calls CommonApiHit.getBalance for
        // logged-in users.
        setWallet(wallet_model)

    }

    override fun onDestroy() {
        super.onDestroy()

        // Releases GPSUtils and removes the update callback, so no fix reaches the activity after
        // it is destroyed.
        if (gpsUtils!=null){
            gpsUtils?.clearResources()
        }
        stoplocationUpdates()
    }
    /**
     * Sets up the header, the click targets and the doctor-type strip, and adds the first listing
     * fragment on a fresh start.
     */
    private fun initViews(savedInstanceState: Bundle?) {


        title_name.setTextColor(ContextCompat.getColor(this, R.color.white))
        title_name.visibility = View.VISIBLE
        img_center.visibility = View.GONE
        title_name.text = getString(R.string.veterinary_doctor)

        rl_available_doc.setOnClickListener(this)
        rl_call_history.setOnClickListener(this)
        img_header_back.setOnClickListener(this)
        rv_filter.setOnClickListener(this)
        wallet_header.setOnClickListener(this)

        // With no stored types the strip is hidden and the adapter stays uninitialized, which is
        // why onClick checks isInitialized before using it.
        if (home_doc_worker != null && home_doc_worker.isNotEmpty()) {
            // Prepend an "All" entry in front of the stored doctor types
            val allModel = AiworkerModel("", this.getString(R.string.all), "", "", "", "", true)
            // Inserting at index 0 puts All first, so selectFirstPosition in onClick selects it.
            // Example: stored [A, B] becomes [All, A, B].
            home_doc_worker.add(0, allModel)
            doc_type.visibility = View.VISIBLE
            mDocTypeAdapter = ChooseDocTypeAdap(this, 1, this)
            val layoutManager: LinearLayoutManager = LinearLayoutManager(this, RecyclerView.HORIZONTAL, false)

            doc_type.layoutManager = layoutManager
            doc_type.adapter = mDocTypeAdapter
            doc_type.setHasFixedSize(true)
            doc_type.itemAnimator = DefaultItemAnimator()
            mDocTypeAdapter.addingList(home_doc_worker)
        } else {
            doc_type.visibility = View.GONE
        }

        // On recreation the fragment manager restores the listing already in containerView, so
        // adding it here again would stack a second copy.
        if (savedInstanceState == null) {
            var bundle: Bundle = Bundle()
            bundle.putString("expertise_id", expertise_id ?: "")
            var fragment = DoctorListingCall()
            bundle.putString("expertise_id", expertise_id ?: "")
            // No fix has normally arrived yet, so these coordinates are usually empty strings;
            // later fixes are published only through the LocationGet events.
            bundle.putString("str_lattitude", str_lattitude ?: "")
            bundle.putString("str_longitude", str_longitude ?: "")
            fragment.arguments = bundle
            supportFragmentManager
                .beginTransaction()
                .add(R.id.containerView, fragment)
                .commit()
        }

    }

    /**
     * Tab clicks swap the fragment in containerView and swap the colors of line_1 and line_2 to
     * mark the active tab.
     */
    override fun onClick(v: View?) {
        when (v?.id) {

            // Each visit builds a fresh DoctorListingCall with the coordinates known at that
            // moment, and resets the type strip to its first item.
            R.id.rl_available_doc -> {
                doc_type.visibility = View.VISIBLE
                ll_bottom.visibility = View.VISIBLE
                line_2.setBackgroundColor(ContextCompat.getColor(this, R.color.animal_listing_strip))
                line_1.setBackgroundColor(ContextCompat.getColor(this, R.color.expert_back_sky_blue_dark))
                var bundle = Bundle()
                bundle.putString("str_lattitude", str_lattitude ?: "")
                bundle.putString("str_longitude", str_longitude ?: "")
                bundle.putString("expertise_id", expertise_id ?: "")
                if (::mDocTypeAdapter.isInitialized) {
                    mDocTypeAdapter.selectFirstPosition()
                }
                var fragment = DoctorListingCall()
                fragment.arguments = bundle
                supportFragmentManager.beginTransaction().replace(R.id.containerView, fragment).commit()
            }

            // History hides the type strip and the bottom bar, which apply only to the listing.
            R.id.rl_call_history -> {
                ll_bottom.visibility = View.GONE
                line_2.setBackgroundColor(ContextCompat.getColor(this, R.color.expert_back_sky_blue_dark))
                line_1.setBackgroundColor(ContextCompat.getColor(this, R.color.animal_listing_strip))
                doc_type.visibility = View.GONE

                supportFragmentManager.beginTransaction()
                    .replace(R.id.containerView, DocCallHistory()).commit()
            }

            R.id.img_header_back -> onBackPressed()

            // Opens the filter prefilled with the current choices.
            R.id.rv_filter -> {
                CallDocFilter.newInstance(expertise, expertise_id, price_status, language, language_id,true)
                    .show(supportFragmentManager, "doc_filter")
            }

            R.id.wallet_header -> startActivity(Intent(this, AddMoney::class.java))
        }
    }


    /**
     * Each key is read with !!, so a result bundle lacking any of the five keys throws
     * NullPointerException. The current speci_id is kept, so the posted event combines the new
     * filter with the last type pick.
     */
    override fun onComplete(bundle: Bundle) {
        price_status = bundle.getString("price_status")!!
        language = bundle.getString("language")!!
        language_id = bundle.getString("language_id")!!
        expertise = bundle.getString("expertise")!!
        expertise_id = bundle.getString("expertise_id")!!
        val callingDocEventModel =
            CallingDocEventModel(price_status, language, language_id, expertise, expertise_id, speci_id)
        EventBus.getDefault().post(callingDocEventModel)
    }

    /**
     * These view callbacks do nothing in this activity.
     */
    override fun setListing(data: ArrayList<CallingDocModel>, total_count: Int) {}

    override fun setExpertise(data: SectionsResponse) {}

    override fun setLanguage(data: ArrayList<LanguageModel>) {}
    override fun showCallConfirmation(msg: String) {}

    override fun showSnackBarMsg(data: String) {}

    /**
     * Each balance is set in its own call with the other argument empty, so each call updates only
     * one text view and an exception in one does not stop the other; any exception is dropped.
     */
    fun setWallet(walletModel: WalletModel) {
        if (!walletModel.real_balance.isStringEmpty()) {
            try {
                settingBalance(walletModel.real_balance, "")
            } catch (e: Exception) {
            }
        }
        if (!walletModel.livestoc_balence.isStringEmpty()) {
            try {
                settingBalance("", walletModel.livestoc_balence)
            } catch (e: Exception) {
            }
        }
    }

    /**
     * Prefixes CURRENCY_SYMBAL to each non-empty value, and an empty argument leaves its text view
     * unchanged. Example: settingBalance("250", "") sets only tv_total_balance, to CURRENCY_SYMBAL
     * followed by 250.
     */
    private fun settingBalance(balance: String, livestoc_balance: String) {
        if (!balance.isStringEmpty()) {
            tv_total_balance.text = CURRENCY_SYMBAL + balance
        }
        if (!livestoc_balance.isStringEmpty()) {
            tv_livestoc_balance.text = CURRENCY_SYMBAL + livestoc_balance
        }
    }

    /**
     * Called from the type strip; posts the stored filter values together with the newly picked
     * type id.
     */
    override fun docTypeSelected(speci_id: String) {
        this.speci_id = speci_id
        val callingDocEventModel =
            CallingDocEventModel(price_status, language, language_id, expertise, expertise_id, this.speci_id)
        EventBus.getDefault().post(callingDocEventModel)
    }

    /**
     * Refreshes the balance on every return to the screen, for example after AddMoney, but only
     * while a user is logged in.
     */
    override fun onResume() {
        super.onResume()
        if (isLoggedIn()) {
            CommonApiHit.getBalance(getInitialLogin().users_id, false, false)
        }
    }

    /**
     * Both a grant and a decline lead back to getLastLocation, which checks the permissions again.
     */
    override fun permissionGranted() {
        getLastLocation()
    }

    /**
     * Asks for both location permissions again through the shared helper.
     */
    override fun againShowPermissionDialog() {
        permissionList.clear()
        permissionList.add(Manifest.permission.ACCESS_FINE_LOCATION)
        permissionList.add(Manifest.permission.ACCESS_COARSE_LOCATION)

        checkAndRequestPermissions(
            this,
            permissionList
        )
    }

    override fun permissionDeclined() {
        getLastLocation()
    }

    /**
     * Walks the permissions in order and stops at the first one still not granted; a dialog is
     * shown only if that one is a location permission. Example: with CAMERA and then FINE both
     * denied, the loop stops at CAMERA and shows nothing.
     */
    override fun openSetting(permissions: Array<out String>) {
        // Only the first permission that is still missing is considered
        for (permission in permissions) {
            if (ContextCompat.checkSelfPermission(this, permission) != PackageManager.PERMISSION_GRANTED) {

                if (permission.equals(Manifest.permission.ACCESS_FINE_LOCATION, true) ||
                    permission.equals(Manifest.permission.ACCESS_COARSE_LOCATION, true)
                ) {
                    explain(this.getString(R.string.enable_location_msg))
                }
                break
            }
        }
    }

    /**
     * The positive button opens this app's details page in system settings with request code 1,
     * and an OK result for that code reruns getLastLocation; Cancel finishes the activity.
     */
    private fun explain(msg: String) {
        val builder = AlertDialog.Builder(this)
        builder.setMessage(msg)

            .setPositiveButton(
                this.getString(R.string.enable_location),
                DialogInterface.OnClickListener { dialog, id ->

                    startActivityForResult(
                        Intent(
                            Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                            Uri.parse("package:" + this.application.packageName)
                        ), 1
                    )
                })
            .setNegativeButton(
                this.getString(R.string.cancel),
                DialogInterface.OnClickListener { dialog, id ->
                    finish()
                })
        builder.show()
    }

    /**
     * GPS is on, so the chain goes on to the permission check and the location read.
     */
    override fun gpsEnalbed() {
        getLastLocation()

    }

    /**
     * Request code GPS_CODE comes back to onActivityResult, which asks for GPS again whatever the
     * result.
     */
    override fun gotoSetting(msg: String) {

        // Cancel finishes the activity; the positive button opens the system location settings.
        val builder = AlertDialog.Builder(this)
        builder.setMessage(msg)

            .setPositiveButton(
                this.getString(R.string.enable_location),
                DialogInterface.OnClickListener { dialog, id ->

                    startActivityForResult(
                        Intent(
                            Settings.ACTION_LOCATION_SOURCE_SETTINGS
                        ), GPS_CODE
                    )

                })
            .setNegativeButton(
                this.getString(R.string.cancel),
                DialogInterface.OnClickListener { dialog, id ->
                    finish()
                })
        builder.show()

    }

    /**
     * Reads a location only when location services are on; otherwise it asks GPSUtils to turn GPS
     * on again, and the chain restarts from the GpsListener callback.
     */
    private fun getLastLocation() {

        if (CommonMethods.isLocationEnabled(this)) {
            permissionList.clear()
            permissionList.add(Manifest.permission.ACCESS_FINE_LOCATION)
            permissionList.add(Manifest.permission.ACCESS_COARSE_LOCATION)

            // Continues only when checkAndRequestPermissions returns true; otherwise the outcome
            // arrives later through onRequestPermissionsResult.
            if (checkAndRequestPermissions(
                    this,
                    permissionList
                )
            ) {
                // Returns unless at least one of fine or coarse location is granted, before any
                // call to the fused client.
                if (ActivityCompat.checkSelfPermission(
                        this,
                        Manifest.permission.ACCESS_FINE_LOCATION
                    ) != PackageManager.PERMISSION_GRANTED &&
                    ActivityCompat.checkSelfPermission(
                        this,
                        Manifest.permission.ACCESS_COARSE_LOCATION
                    ) != PackageManager.PERMISSION_GRANTED
                ) {
                    return
                }


 // A cached fix is used at once; a failed task or a null result falls back to live updates, whose
 // first result also goes through onLocationChanged.
 mFusedLocationClient!!.lastLocation .addOnCompleteListener(this, object : OnCompleteListener<Location> {
                       override fun onComplete (task: Task<Location>) {
                        if (task.isSuccessful && task.result != null) {
                            mLastLocation = task.result

                            str_lattitude = mLastLocation!!.latitude.toString()
                            str_longitude = mLastLocation!!.longitude.toString()

                            if (mLastLocation != null) {
                                onLocationChanged(mLastLocation)
                            }
                        } else {
                            startLocationUpdates()
                        }
                    }
                })
            }
        } else {
            gpsUtils?.turnOnGPS()
        }

    }

    /**
     * Common end point for every fix: it stores the coordinates as text, removes live updates so
     * only one fix is taken per session, and posts a LocationGet on the default EventBus. A null
     * location changes nothing.
     */
    override fun onLocationChanged(location: Location?) {
        if (location != null) {
            val msg = "Updated Location: Latitude ${location.longitude}${location.longitude}"
            Log.e("lat,lng", "" + msg)

            str_lattitude = "" + location.latitude
            str_longitude = "" + location.longitude
            stoplocationUpdates()
            Log.e(
                "doc_screen_2",
                str_lattitude + ", " + str_longitude
            )
            val locationGet = LocationGet()
            locationGet.latitute = "" + location.latitude
            locationGet.langitute = "" + location.longitude
            EventBus.getDefault().post(locationGet)
        }

    }

    /**
     * Called from onDestroy and onLocationChanged, including when updates were never started.
     */
    private fun stoplocationUpdates() {
        mFusedLocationClient!!.removeLocationUpdates(mLocationCallback)

    }

    /**
     * Forwards the most recent fix of each result to onLocationChanged, which stops updates after
     * the first one.
     */
    private val mLocationCallback: LocationCallback = object : LocationCallback() {
        override fun onLocationResult(locationResult: LocationResult) {
            locationResult.lastLocation
            onLocationChanged(locationResult.lastLocation)
        }
    }

    /**
     * Requests high-accuracy updates every 2000 ms, accepted as often as every 1000 ms, and
     * delivers them to mLocationCallback on the calling thread's Looper.
     */
    protected fun startLocationUpdates() {

        if (mLocationRequest == null) {
            mLocationRequest = LocationRequest()
        }
        mLocationRequest!!.setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY)
        mLocationRequest!!.setInterval(INTERVAL)
        mLocationRequest!!.setFastestInterval(FASTEST_INTERVAL)
        val builder = LocationSettingsRequest.Builder()
        builder.addLocationRequest(mLocationRequest!!)
        val locationSettingsRequest = builder.build()
        val settingsClient = LocationServices.getSettingsClient(this)
        settingsClient.checkLocationSettings(locationSettingsRequest)
        // Without either location permission it returns without requesting updates and without
        // asking for permission.
        if (ActivityCompat.checkSelfPermission(
                this,
                Manifest.permission.ACCESS_FINE_LOCATION
            ) != PackageManager.PERMISSION_GRANTED &&
            ActivityCompat.checkSelfPermission(
                this,
                Manifest.permission.ACCESS_COARSE_LOCATION
            ) != PackageManager.PERMISSION_GRANTED
        ) {
            return
        }
        mFusedLocationClient!!.requestLocationUpdates(
            mLocationRequest,
            mLocationCallback,
            Looper.myLooper()
        )


    }

    /**
     * Passes this activity as the PermissionHandler, so the outcome comes back through the handler
     * overrides above.
     */
    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<out String>,
        grantResults: IntArray
    ) {
        requestPermissionsResult(
            this,
            requestCode,
            permissions,
            grantResults,
            this
        )
    }

    /**
     * With a location permission granted, starts live updates and also posts the last known fix if
     * there is one; posting here does not stop updates, only onLocationChanged does.
     */
    override fun onConnected(p0: Bundle?) {
        if (ActivityCompat.checkSelfPermission(
                this,
                Manifest.permission.ACCESS_FINE_LOCATION
            ) != PackageManager.PERMISSION_GRANTED &&
            ActivityCompat.checkSelfPermission(
                this,
                Manifest.permission.ACCESS_COARSE_LOCATION
            ) != PackageManager.PERMISSION_GRANTED
        ) {
            return
        }
        startLocationUpdates()
        val mFusedLocationProviderClient = LocationServices.getFusedLocationProviderClient(this)
        mFusedLocationProviderClient.lastLocation.addOnSuccessListener(this,
            object : OnSuccessListener<Location?> {

                override fun onSuccess(location: Location?) {
                    if (location != null) {
                        str_lattitude = "" + location.latitude
                        str_longitude = "" + location.longitude
                        val locationGet = LocationGet()
                        locationGet.latitute = "" + location.latitude
                        locationGet.langitute = "" + location.longitude
                        EventBus.getDefault().post(locationGet)
                    }
                }
            })
    }

    /**
     * Suspension and failure of the connection are ignored.
     */
    override fun onConnectionSuspended(p0: Int) {}
    override fun onConnectionFailed(p0: ConnectionResult) {}
    /**
     * Only requestCode 1 with RESULT_OK reads the location directly; every other result, including
     * any from GPS_CODE and a non-OK return from the app settings page, asks GPSUtils to turn GPS
     * on again.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == GPS_CODE &&
            resultCode == Activity.RESULT_OK
        ) {
            gpsUtils?.turnOnGPS()
        } else if (requestCode == 1 &&
            resultCode == Activity.RESULT_OK
        ) {
            getLastLocation()
        } else if (requestCode == GPS_CODE &&
            resultCode == Activity.RESULT_CANCELED
        ) {
            gpsUtils?.turnOnGPS()

        } else {
            gpsUtils?.turnOnGPS()
        }


    }
}
