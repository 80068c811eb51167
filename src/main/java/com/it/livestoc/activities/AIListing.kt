/*
 * Shows a list of AI workers or vet assistants near the user, picked by the "listing_type" extra,
 * and lets the user switch to a listing for a chosen state. onCreate asks GPSUtils to turn on GPS.
 * The GPS and permission callbacks all lead to getLastLocation, which uses the fused client's
 * cached fix or falls back to live updates. The first fix reaches onLocationChanged, which clears
 * the adapter, requests the listing by coordinates from the presenter and stops updates. Results
 * come back through the view callbacks such as settingData, the shimmer methods and
 * openStateDialog, which share mAdap, state_name, listing_type and stateListCode.
 */
package com.it.livestoc.activities

import android.Manifest
import android.annotation.SuppressLint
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

import com.google.android.gms.ads.AdRequest
import com.google.android.gms.location.FusedLocationProviderClient
import com.google.android.gms.location.LocationCallback
import com.google.android.gms.location.LocationRequest
import com.google.android.gms.location.LocationResult
import com.google.android.gms.location.LocationServices
import com.google.android.gms.location.LocationSettingsRequest
import com.google.android.gms.tasks.OnCompleteListener
import com.google.android.gms.tasks.Task
import com.it.livestoc.AI_LISTING
import com.it.livestoc.COUNTRY_ID
import com.it.livestoc.GPS_CODE
import com.it.livestoc.checkAndRequestPermissions
import com.it.livestoc.isLoggedIn
import com.it.livestoc.requestPermissionsResult
import com.it.livestoc.showSnack
import com.it.livestoc.PresenterImp.AddSpPresenterImp
import com.it.livestoc.R
import com.it.livestoc.adapter.NearByAiAdapter
import com.it.livestoc.common_interface.DialogInterfaces
import com.it.livestoc.model.SpModel
import com.it.livestoc.model.StateCodeObject
import com.it.livestoc.presenter.AddSpPresenter
import com.it.livestoc.utils.CommonInterface
import com.it.livestoc.utils.CommonMethods
import com.it.livestoc.utils.GPSUtils
import com.it.livestoc.utils.dialogWithSingleSelection
import com.it.livestoc.utils.initialLogin
import com.it.livestoc.utils.zone
import com.it.livestoc.views.AddSpView
import com.it.livestoc.views.NearByAiWorkerView
import kotlinx.android.synthetic.main.ai_listing.*

class AIListing : BaseActivity(), AddSpView, NearByAiWorkerView, CommonInterface.GpsListener, CommonInterface.PermissionHandler,
    View.OnClickListener {
    // Created and attached in onCreate before initViews runs, and detached in onDestroy.
    private lateinit var mPresenter: AddSpPresenter<AddSpView>
    private lateinit var mAdap: NearByAiAdapter
    // Built in onCreate with this activity for both arguments, and released in onDestroy.
    var gpsUtils: GPSUtils? = null
    // Starts as zone.state_name and is replaced when a state is picked. onLocationChanged and the
    // state dialog read it with !!, so it must be non-null by then.
    private var state_name: String? = null 
    val DATE_FORMAT = "yyyy-MM-dd"

    // Latest fix, from either the last-location task or the update callback.
    protected var mLastLocation: Location? = null

    // Created on the first call to startLocationUpdates and reused on later calls.
    internal var mLocationRequest: LocationRequest? = null
    // Cleared and refilled with the fine and coarse location permissions before each
    // checkAndRequestPermissions call, so repeated calls never stack duplicates.
    var permissionList = arrayListOf<String>()
    // Both intervals are in milliseconds: updates about every 2 s, never faster than every 1 s.
    private val INTERVAL: Long = 2000
    private val FASTEST_INTERVAL: Long = 1000
    // Set in onCreate. stoplocationUpdates and getLastLocation dereference it with !!, so they
    // depend on onCreate having run.
    private var mFusedLocationClient: FusedLocationProviderClient? = null
    // Coordinates are kept as strings because that is the form passed to the presenter, for
    // example 12.5 becomes "12.5".
    private var str_lattitude = ""
    private var str_longitude = ""

    // Cached state list; once it is filled, clicking the state selector opens the dialog without
    // asking the presenter again.
    var stateListCode = arrayListOf<StateCodeObject>()
    private var st_state_id: String = ""
    // Stays empty unless the user is logged in.
    private var users_id = ""
    // Taken from the intent extra. "pvt_ai" selects the AI workers title, and any other value,
    // including empty, selects the vet assist title. It is also sent with every listing request.
    private var listing_type = ""

    // Receives the updates started in startLocationUpdates. onLocationChanged removes this
    // callback after the first result, so only one update is ever used per request.
    private val mLocationCallback = object : LocationCallback() {
        override fun onLocationResult(locationResult: LocationResult) {
            locationResult.lastLocation
            onLocationChanged(locationResult.lastLocation)
        }
    }

    // Handles the back arrow and the state selector, which answers both the row and its label.
    override fun onClick(p0: View?) {
        val id = p0?.id
        when {
            id == R.id.img_header_back -> onBackPressed()
            id == R.id.ll_category || id == R.id.tv_category -> {
                if (stateListCode.size > 0)
                    openStateDialog(stateListCode)
                else
                    mPresenter.getState(COUNTRY_ID!!, true, true)
            }
        }
    }

    // The adapter is created in initViews, after the presenter is attached, and settingData and
    // onLocationChanged both use it.
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.ai_listing)
        mFusedLocationClient = LocationServices.getFusedLocationProviderClient(this)
        gpsUtils = GPSUtils(this, this)
        gpsUtils?.turnOnGPS()
        mPresenter = AddSpPresenterImp()
        state_name = zone.state_name
        if (intent.hasExtra("listing_type"))
            listing_type = intent.getStringExtra("listing_type")!!
        mPresenter.attachView(this)
        if (isLoggedIn()) {
            users_id = initialLogin.users_id
        }
        initViews()
    }


    // Releases GPSUtils, removes location updates and then detaches the presenter, so later
    // location results cannot reach the presenter.
    override fun onDestroy() {
        super.onDestroy()
        gpsUtils?.clearResources()
        stoplocationUpdates()

        mPresenter.detachView()

    }

    // Loads the banner ad, hides the state selector row, wires the click handlers and picks the
    // title from listing_type.
    private fun initViews() {
        val request: AdRequest = AdRequest.Builder().build()
        adView.loadAd(request)
        title_name.setTextColor(ContextCompat.getColor(this, R.color.white))
        ll_category.visibility = View.GONE
        img_header_back.setOnClickListener(this@AIListing)
        ll_category.setOnClickListener(this@AIListing)
        tv_category.setOnClickListener(this@AIListing)
        title_name.visibility = View.VISIBLE
        id_progress.visibility = View.GONE
        if (listing_type.equals("pvt_ai"))
            title_name.text = getString(R.string.ai_workers)
        else
            title_name.text = getString(R.string.vet_assist)
        mAdap = NearByAiAdapter(this, this, AI_LISTING)
        ai_listing.layoutManager = LinearLayoutManager(this)
        ai_listing.adapter = mAdap
        ai_listing.setHasFixedSize(true)
        ai_listing.itemAnimator = DefaultItemAnimator()
        ai_listing.visibility = View.VISIBLE

    }

    override fun allowToMove() {
        super.allowToMove()
    }

    // Swaps the data area for the shimmer placeholder while loading; hideShimmer reverses both
    // changes.
    override fun showShimmer() {
        place_holder.visibility = View.VISIBLE
        rl_data.visibility = View.GONE
        shimmer_view_container.startShimmerAnimation()
    }

    override fun isLoading(loading: Boolean) {
        super.isLoading(loading)
    }

    override fun hideShimmer() {
        place_holder.visibility = View.GONE
        shimmer_view_container.stopShimmerAnimation()
        rl_data.visibility = View.VISIBLE
    }

    override fun showSnackBarMsg(data: String) {
        showSnack(lnParent, data, false)

    }

    // Non-empty results are appended through addingList. Callers clear the adapter first, both on
    // a new fix and on a state pick, so lists do not mix. An empty result only shows the no-data
    // text and hides the list.
    override fun settingData(data: ArrayList<SpModel>) {
        if (data.size > 0) {
            mAdap.addingList(data)
            tv_no_data.visibility = View.GONE
            ai_listing.visibility = View.VISIBLE
            rl_data.visibility = View.VISIBLE
        } else {
            tv_no_data.visibility = View.VISIBLE
            ai_listing.visibility = View.GONE
        }
    }

    // Caches the list and shows the state names in a single-choice dialog. The chosen index maps
    // back into stateListCode to set the id, the name and the label. The adapter is then cleared
    // and the listing is reloaded for that state name.
    override fun openStateDialog(dataList: ArrayList<StateCodeObject>) {
        stateListCode = dataList
        dialogWithSingleSelection(
            -1,
            this,
            getString(R.string.choose_state),
            stateListCode.map { it.name }.toTypedArray(),
            object : DialogInterfaces.AlertWithSelectionPosition {
                override fun clicked(buttonClicked: Int) {
                    st_state_id = stateListCode[buttonClicked].zone_id
                    state_name = stateListCode[buttonClicked].name
                    tv_category.text = stateListCode[buttonClicked].name
                    mAdap.clearList()
                    mPresenter.getAiListing(state_name!!, listing_type, "0")
                }

                // Cancelling keeps the current state and listing.
                override fun canceled() {

                }

            })


    }

    // Caches the states without showing the dialog; the next tap on the selector opens it from
    // this cache.
    override fun setStateList(dataList: ArrayList<StateCodeObject>) {
        stateListCode = dataList
    }

    override fun setProvider(spModel: SpModel, msg: String) {
    }

    // Granted and declined both go to getLastLocation, which checks the permissions again and so
    // asks again after a decline.
    override fun permissionGranted() {
        getLastLocation()
    }

    override fun againShowPermissionDialog() {
        permissionList.clear()
        permissionList.add(Manifest.permission.ACCESS_FINE_LOCATION)
        permissionList.add(Manifest.permission.ACCESS_COARSE_LOCATION)
        checkAndRequestPermissions(this, permissionList)
    }

    override fun permissionDeclined() {
        getLastLocation()
    }

    // Stops at the first permission that is still denied. The explain dialog appears only if that
    // permission is a location one. For example, with [CAMERA denied, FINE denied] the loop breaks
    // at CAMERA and shows nothing.
    override fun openSetting(permissions: Array<out String>) {

        for (mName in permissions) {
            val mPermission =
                ContextCompat.checkSelfPermission(this, mName)
            if (mPermission != PackageManager.PERMISSION_GRANTED) {
                if (mName.equals(
                        Manifest.permission.ACCESS_FINE_LOCATION,
                        true
                    ) || mName.equals(Manifest.permission.ACCESS_COARSE_LOCATION, true)
                ) {
                    val msg = getString(R.string.enable_location_msg)
                    explain(msg)
                }
                break
            }
        }
    }

    /**
     * Shows a dialog that leads to this app's settings page, or closes the screen on cancel.
     */
    private fun explain(msg: String) {

        // The positive button opens this app's settings page; the negative button closes the
        // screen.
        val dialog = AlertDialog.Builder(this)
        dialog.setMessage(msg)
            .setPositiveButton(
                getString(R.string.enable_location),
                object : DialogInterface.OnClickListener {
                    override fun onClick(paramDialogInterface: DialogInterface, paramInt: Int) {

                        val intent = Intent(
                            Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                            Uri.parse(
                                "package:" + application.packageName
                            )
                        )
                        // Request code 1 is matched in onActivityResult, which then calls
                        // getLastLocation.
                        startActivityForResult(intent, 1)
                    }
                })
            .setNegativeButton(
                getString(R.string.cancel),
                object : DialogInterface.OnClickListener {
                    override fun onClick(dialog: DialogInterface?, which: Int) {
                        finish()
                    }

                })
        dialog.show()

    }

    override fun gpsEnalbed() {
        getLastLocation()
    }

    // Opens the system location settings under GPS_CODE; cancelling closes the screen.
    override fun gotoSetting(msg: String) {
        val dialog = AlertDialog.Builder(this)
        dialog.setMessage(msg)
            .setPositiveButton(
                getString(R.string.enable_location),
                object : DialogInterface.OnClickListener {
                    override fun onClick(paramDialogInterface: DialogInterface, paramInt: Int) {

                        val intent = Intent(
                            Settings.ACTION_LOCATION_SOURCE_SETTINGS
                        )
                        startActivityForResult(intent, GPS_CODE)
                    }
                })
            .setNegativeButton(
                getString(R.string.cancel),
                object : DialogInterface.OnClickListener {
                    override fun onClick(dialog: DialogInterface?, which: Int) {
                        finish()
                    }

                })
        dialog.show()
    }

    override fun changeButtonText(name: String) {
        super.changeButtonText(name)
    }


    // Code 1 comes back from the app details page opened by explain, and GPS_CODE from the system
    // settings opened by gotoSetting. Any non-OK result prompts to turn GPS on again.
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (resultCode == Activity.RESULT_OK) {
            // After the location settings screen, control passes back through turnOnGPS, so the
            // GPS state is checked again before any location is read.
            if (requestCode == GPS_CODE) {
                gpsUtils?.turnOnGPS()
            } else if (requestCode == 1) {
                getLastLocation()

            }
        } else {
            gpsUtils?.turnOnGPS()
        }
    }

    // The lint check is suppressed because the location call is reached only after
    // checkAndRequestPermissions returns true. If location is off, turnOnGPS is called instead. If
    // the permissions are missing, nothing more happens here and the outcome is left to the
    // permission callbacks.
    @SuppressLint("MissingPermission")
    private fun getLastLocation() {
        if (CommonMethods.isLocationEnabled(this)) {
            permissionList.clear()
            permissionList.add(Manifest.permission.ACCESS_FINE_LOCATION)
            permissionList.add(Manifest.permission.ACCESS_COARSE_LOCATION)

            if (checkAndRequestPermissions(this, permissionList)) {

                mFusedLocationClient!!.lastLocation
                    .addOnCompleteListener(
                        this,
                        object : OnCompleteListener<Location> {
                            override fun onComplete(task: Task<Location>) {
                                // A null result means the client has no cached fix, so live
                                // updates are started to get one.
                                if (task.isSuccessful && task.result != null) {
                                    mLastLocation = task.result
                                    str_lattitude = mLastLocation!!.latitude.toString()
                                    str_longitude = mLastLocation!!.longitude.toString()
                                    if (mLastLocation != null) {
                                        onLocationChanged(mLastLocation!!)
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


    // Passes the result on with this activity as the PermissionHandler, whose overrides above
    // handle each outcome.
    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<String>, grantResults: IntArray
    ) {
        requestPermissionsResult(
            this,
            requestCode,
            permissions,
            grantResults,
            this
        )
    }

    // Asks for high-accuracy updates on the calling thread's looper. It returns early when neither
    // fine nor coarse location is granted. mLocationCallback receives the updates.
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


        if (ActivityCompat.checkSelfPermission(
                this,
                Manifest.permission.ACCESS_FINE_LOCATION
            ) != PackageManager.PERMISSION_GRANTED && ActivityCompat.checkSelfPermission(
                this,
                Manifest.permission.ACCESS_COARSE_LOCATION
            ) != PackageManager.PERMISSION_GRANTED
        ) {
            return
        }
        mFusedLocationClient!!.requestLocationUpdates(
            mLocationRequest,
            mLocationCallback, Looper.myLooper()
        )

    }

    // Called after each handled fix and in onDestroy.
    private fun stoplocationUpdates() {
        mFusedLocationClient!!.removeLocationUpdates(mLocationCallback)
    }

    // Stores the fix and converts it to strings, for example a latitude of 12.5 becomes "12.5". It
    // then clears the adapter and requests the listing by state name, listing_type and
    // coordinates. Finally it stops updates, so one fix produces one request.
    fun onLocationChanged(location: Location) {
        mLastLocation = location

        str_lattitude = location.latitude.toString()
        str_longitude = location.longitude.toString()
        if (mLastLocation != null) {
            Log.e("location", "" + mLastLocation)
            mAdap.clearList()
            mPresenter.getAiListingByLatLong(
                state_name!!,
                listing_type,
                str_lattitude,
                str_longitude
            )


        }
        stoplocationUpdates()

    }

    override fun clearEditText() {
    }
}
