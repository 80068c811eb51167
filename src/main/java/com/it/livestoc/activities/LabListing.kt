/*
 * Lists test labs near a location and, when opened for selection, stores the chosen lab in a saved
 * lab form response before opening a confirmation screen. onCreate reads the login and intent
 * extras, loads the saved response, attaches the presenter and builds a Google API client.
 * findOnLocationBasis then either fetches at once with coordinates taken from the response, or
 * checks location settings, asks for permissions and connects the client; onConnected then fetches
 * with the last known location. The presenter hands results to settingData, which fills the
 * adapter and updates the shared DISTANCE. latitude and longitude are shared state written from
 * the response, the last location and location updates.
 */
package com.it.livestoc.activities

import android.Manifest
import android.app.AlertDialog
import android.content.Intent
import android.content.pm.PackageManager
import android.location.Location
import android.location.LocationManager
import android.net.Uri
import android.os.Bundle
import android.util.Log
import android.view.View

import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.LinearLayoutManager

import com.google.android.gms.ads.AdRequest
import com.google.android.gms.common.ConnectionResult
import com.google.android.gms.common.api.GoogleApiClient
import com.google.android.gms.location.LocationListener
import com.google.android.gms.location.LocationRequest
import com.google.android.gms.location.LocationServices
import com.it.livestoc.PresenterImp.LabListingPresenterImp
import com.it.livestoc.R
import com.it.livestoc.adapter.LabShowAdapter
import com.it.livestoc.checkAndRequestPermissions
import com.it.livestoc.isLoggedIn
import com.it.livestoc.isStringEmpty
import com.it.livestoc.model.LabFormResponse
import com.it.livestoc.model.LabUserModel
import com.it.livestoc.presenter.LabListingPresenter
import com.it.livestoc.requestPermissionsResult
import com.it.livestoc.utils.CommonInterface
import com.it.livestoc.utils.CommonMethods
import com.it.livestoc.utils.getInitialLogin
import com.it.livestoc.utils.getLabFormResponse
import com.it.livestoc.utils.saveLabFormResponse
import com.it.livestoc.views.LabListingView
import kotlinx.android.synthetic.main.lab_listing.*

import java.util.ArrayList

class LabListing : BaseActivity(), LabListingView, CommonInterface.PermissionHandler,
        GoogleApiClient.ConnectionCallbacks,
        GoogleApiClient.OnConnectionFailedListener, LocationListener, View.OnClickListener {

    lateinit var locationManager: LocationManager
    private lateinit var mGoogleApiClient: GoogleApiClient
    lateinit var mLocation: Location
    private var mLocationManager: LocationManager? = null
    private lateinit var mLocationRequest: LocationRequest
    lateinit var mPresenter: LabListingPresenter<LabListingView>
    var latitude: String = ""
    var longitude: String = ""
    var permissionList = ArrayList<String>()
    /**
     * Both intervals are in milliseconds (2000 and 60000) and are used only by
     * startLocationUpdates.
     */
    private val UPDATE_INTERVAL = (2 * 1000).toLong() /* 2 secs */
    private val FASTEST_INTERVAL: Long = 60000 /* 1 min */
    private var users_id = ""
    /**
     * Sent unchanged as the premium argument of both fetchLabListing calls.
     */
    private var is_premium = "1"
    private var isForSelection = false
    var title = ""
    lateinit var mAdapter: LabShowAdapter
    /**
     * onCreate replaces this default with the stored response, and the later save paths use it
     * with non-null assertions.
     */
    private var response: LabFormResponse? = LabFormResponse(true, "", "")

    companion object {
        // Shared by all instances; it starts at 20.0 and is overwritten whenever settingData
        // receives a parsable max_distance.
        var DISTANCE = 20.0
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.lab_listing)

        if (isLoggedIn()) {
            users_id = getInitialLogin().users_id
        }
        if (intent.hasExtra("isForSelection")) {
            isForSelection = intent.getBooleanExtra("isForSelection", false)
        }
        if (intent.hasExtra("title")) {
            title = intent.getStringExtra("title") ?: ""
        }
        response = getLabFormResponse()
        mPresenter = LabListingPresenterImp()
        mPresenter.attachView(this)
        // The client is only built here, not connected; connect() is called by findOnLocationBasis
        // or permissionGranted once permissions are in place.
        mGoogleApiClient = GoogleApiClient.Builder(this)
                .addConnectionCallbacks(this)
                .addOnConnectionFailedListener(this)
                .addApi(LocationServices.API).build()
        initView()
        // Stored coordinates are used only in selection mode and only when both are non-empty;
        // findOnLocationBasis then fetches with them without touching location services.
        if (response != null && isForSelection) {
            if (!isStringEmpty(response?.str_lattitude) && !isStringEmpty(response?.str_longitude)) {
                latitude = response?.str_lattitude!!
                longitude = response?.str_longitude!!
            }
        }
        // Must run after the presenter is attached and the client is built, since every branch
        // uses one of them.
        findOnLocationBasis()
    }

    override fun onDestroy() {
        super.onDestroy()
        mPresenter.detachView()
        // Location updates are requested only through a connected client, so they are removed only
        // while it is still connected.
        if (mGoogleApiClient.isConnected) {
            LocationServices.FusedLocationApi.removeLocationUpdates(mGoogleApiClient, this)
        }
        mGoogleApiClient.disconnect()
    }

    private fun initView() {
        val adRequest = AdRequest.Builder().build()
        adView.loadAd(adRequest)
        title_name.setTextColor(ContextCompat.getColor(this@LabListing, R.color.white))
        if (!isStringEmpty(title)) {
            title_name.text = title
        } else {
            title_name.text = (getString(R.string.test_labs))
        }
        title_name.visibility = View.VISIBLE
        img_header_back.setOnClickListener(this)
        mAdapter = LabShowAdapter(this@LabListing, this@LabListing, isForSelection)
        val layoutManager = LinearLayoutManager(this@LabListing)
        lab_listing.layoutManager = layoutManager
        lab_listing.adapter = mAdapter
        lab_listing.isNestedScrollingEnabled = false
        lab_listing.itemAnimator = DefaultItemAnimator()
        btn_next.setOnClickListener(this@LabListing)
    }

    /**
     * Runs after each batch of results, so in selection mode the next button appears only once
     * data has arrived.
     */
    override fun checkButtonVisibility() {
        if (isForSelection) {
            btn_next.visibility = View.VISIBLE
        }
    }

    override fun showShimmer() {
    }

    override fun hideShimmer() {
    }

    //------------------- Location---------------//
    private val page_limit = 10
    /**
     * Both paging fields are reset to 1 and 0 before each fresh fetch; neither is passed to
     * fetchLabListing here.
     */
    private var page_start = 1
    private var page_total_count = 0

    /**
     * Based on location
     */
    private fun findOnLocationBasis() {
        // Known coordinates win. Otherwise enabled location services lead to a permission check,
        // and disabled ones show a settings prompt.
        if (!isStringEmpty(latitude) && !isStringEmpty(longitude)) {
            page_start = 1
            page_total_count = 0
            mPresenter.fetchLabListing(users_id, latitude, longitude, is_premium, "")
        } else if (CommonMethods.isLocationEnabled(this@LabListing)) {
            permissionList.clear()
            permissionList.add(Manifest.permission.ACCESS_FINE_LOCATION)
            permissionList.add(Manifest.permission.ACCESS_COARSE_LOCATION)
            // The client connects here only when the check passes at once; otherwise a later grant
            // is handled in onRequestPermissionsResult, which can reach permissionGranted.
            if (checkAndRequestPermissions(this@LabListing, permissionList)) {
                if (mGoogleApiClient != null) {
                    mGoogleApiClient?.connect()
                }
            }
        } else {
            showAlert()
        }
    }

    /*Show Popup asking the user to turn on location services  */
    private fun showAlert() {
        // The positive button opens the system location source settings; cancel just closes the
        // dialog.
        val dialog =
                AlertDialog.Builder(this@LabListing)
        dialog.setTitle(getString(R.string.enable_location))
                .setMessage(getString(R.string.enable_location_msg))
                .setPositiveButton(R.string.location_setting) { _, _ ->
                    val myIntent = Intent(android.provider.Settings.ACTION_LOCATION_SOURCE_SETTINGS)
                    startActivity(myIntent)
                }
                .setNegativeButton(getString(R.string.cancel)) { _, _ ->
                }
        dialog.show()
    }

    override fun permissionGranted() {
        if (mGoogleApiClient != null) {
            mGoogleApiClient?.connect()
        }
    }

    override fun permissionDeclined() {

    }

    /**
     * The returned value is ignored, so a connection after this request depends on the permission
     * result callback.
     */
    override fun againShowPermissionDialog() {
        permissionList.clear()
        permissionList.add(Manifest.permission.ACCESS_FINE_LOCATION)
        permissionList.add(Manifest.permission.ACCESS_COARSE_LOCATION)
        checkAndRequestPermissions(
                this@LabListing,
                permissionList
        )
    }

    /**
     * The loop stops at the first permission that is not granted, and it shows the explanation
     * only when that permission is one of the two location ones.
     */
    override fun openSetting(permissions: Array<out String>) {
        for (permission in permissions) {
            if (ContextCompat.checkSelfPermission(this, permission) != PackageManager.PERMISSION_GRANTED) {
                if (permission.equals(Manifest.permission.ACCESS_FINE_LOCATION, ignoreCase = true) || permission.equals(Manifest.permission.ACCESS_COARSE_LOCATION, ignoreCase = true)) {
                    explain(getString(R.string.enable_location_msg))
                }
                break
            }
        }
    }

    /**
     * Accepting opens this app's details settings with request code 1; cancelling closes the
     * activity.
     */
    private fun explain(msg: String) {
        val dialog = androidx.appcompat.app.AlertDialog.Builder(this@LabListing)
        dialog.setMessage(msg)
                .setPositiveButton(
                        getString(R.string.enable_location)
                ) { _, _ ->
                    startActivityForResult(Intent(
                            android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                            Uri.parse("package:" + application.packageName)
                    ), 1)
                }
                .setNegativeButton(getString(R.string.cancel)) { _, _ ->
                    finish()
                }
        dialog.show()
    }

    override
    /**
     * Returns without doing anything unless at least one location permission is granted. It then
     * starts periodic updates and asks for the last known location.
     */
    fun onConnected(bundle: Bundle?) {
        if (ActivityCompat.checkSelfPermission(this@LabListing, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED
                && ActivityCompat.checkSelfPermission(this@LabListing, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED
        ) {
            return
        }
        startLocationUpdates()
        val mFusedLocationClient = LocationServices.getFusedLocationProviderClient(this@LabListing)
        mFusedLocationClient.getLastLocation()
                .addOnSuccessListener(this@LabListing) { location ->
                    if (location != null) {
                        mLocation = location
                        latitude = "" + mLocation.latitude
                        longitude = "" + mLocation.longitude
                        page_start = 1
                        page_total_count = 0
                        // Fetches only when the list is empty. A first connection with 0 items
                        // loads the labs, but a reconnect after onConnectionSuspended with 10
                        // items shown only refreshes latitude and longitude.
                        if (mAdapter.itemCount <= 0) {
                            mAdapter.clearList()
                            mPresenter.fetchLabListing(users_id, latitude, longitude, is_premium, "")
                        }
                    }
                }
    }

    protected fun startLocationUpdates() {
        mLocationRequest = LocationRequest.create()
                .setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY)
                .setInterval(UPDATE_INTERVAL)
                .setFastestInterval(FASTEST_INTERVAL)
        // The same permission test as onConnected, repeated because requestLocationUpdates needs a
        // granted location permission.
        if (ActivityCompat.checkSelfPermission(this@LabListing, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED
                && ActivityCompat.checkSelfPermission(this@LabListing, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED
        ) {
            return
        }
        LocationServices.FusedLocationApi.requestLocationUpdates(
                mGoogleApiClient, mLocationRequest, this@LabListing)
    }

    override fun onConnectionSuspended(i: Int) {
        // Reconnecting runs onConnected again, which re-requests updates but does not refetch once
        // the list has items.
        mGoogleApiClient.connect()
    }

    override fun onConnectionFailed(connectionResult: ConnectionResult) {

    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        requestPermissionsResult(this@LabListing, requestCode, permissions, grantResults, this)
    }

    /**
     * Only the stored coordinates change here; no fetch is triggered, so new values are used only
     * by a later fetch.
     */
    override fun onLocationChanged(location: Location?) {
        if (location != null) {
            val msg = "Updated Location: Latitude " + location.latitude.toString() + " Longitude " + location.longitude
            Log.e("lat,lng", "" + msg)
            latitude = "" + location.latitude
            longitude = "" + location.longitude
        }
    }

    override fun onClick(view: View?) {
        when (view?.id) {
            R.id.img_header_back -> {
                onBackPressed()
            }
            R.id.btn_next -> {
                // The response is saved before LabFormConfirmation is started, so the confirmation
                // screen can read the current form.
                saveLabFormResponse(response!!)
                val intent = Intent(this, LabFormConfirmation::class.java)
                intent.putExtra("for_test", true)
                startActivity(intent)
            }
        }
    }

    /**
     * addingList appends rather than replaces; the list is cleared only in onConnected before a
     * fetch into an empty adapter.
     */
    override fun settingData(data: ArrayList<LabUserModel>, max_distance: String) {
        mAdapter.addingList(data)
        checkButtonVisibility()
        // For example "35.5" sets DISTANCE to 35.5, while "" throws NumberFormatException and
        // keeps the previous value.
        try {
            DISTANCE = max_distance.toDouble()
        } catch (e: Exception) {
            // an unparsable distance keeps the previous value
        }
    }

    /**
     * Outside selection mode a tapped lab is ignored. In selection mode the lab's id and phone are
     * written into the response, which is then saved and confirmed just as with the next button.
     */
    override fun labSelected(data: LabUserModel) {
        if (isForSelection) {
            response!!.lab_id = data.id
            response!!.lab_mobile = data.phone
            saveLabFormResponse(response!!)
            val intent = Intent(this, LabFormConfirmation::class.java)
            intent.putExtra("for_test", true)
            startActivity(intent)
        }
    }

}
