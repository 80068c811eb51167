/*
 * Connects an auto-managed GoogleApiClient for location when it is constructed. It then checks the
 * location settings against a 3-second high-accuracy request and reads the last known location
 * into mCurrentLocation, logging it. The hosting AppCompatActivity owns the client's lifecycle
 * through enableAutoManage. A settings-resolution dialog reports back to that activity's
 * onActivityResult with REQUEST_CHECK_SETTINGS. getLocation can run twice, once from onConnected
 * and once from a SUCCESS settings result.
 */
package com.it.livestoc.utils

import android.content.IntentSender
import android.location.Location
import android.os.Bundle
import android.util.Log

import androidx.appcompat.app.AppCompatActivity

import com.google.android.gms.common.ConnectionResult
import com.google.android.gms.common.api.GoogleApiClient
import com.google.android.gms.location.LocationListener
import com.google.android.gms.location.LocationRequest
import com.google.android.gms.location.LocationServices
import com.google.android.gms.location.LocationSettingsRequest
import com.google.android.gms.location.LocationSettingsStatusCodes

open class LocationTracker(var mContext: AppCompatActivity) :
    GoogleApiClient.ConnectionCallbacks, GoogleApiClient.OnConnectionFailedListener,
    LocationListener {

    protected val TAG: String = "LocationTracker"
    /**
     * Request code for the settings dialog; the activity's onActivityResult must check for this
     * value.
     */
    protected val REQUEST_CHECK_SETTINGS: Int = 1


    /**
     * 3 × 1000 = 3000 ms between updates.
     */
    val UPDATE_INTERVAL_IN_MILLISECONDS: Long = (1000 * 3).toLong()

    private val PLAY_SERVICES_REQUEST = 1000

    /**
     * Half the normal interval: 3000 / 2 = 1500 ms.
     */
    val FASTEST_UPDATE_INTERVAL_IN_MILLISECONDS = UPDATE_INTERVAL_IN_MILLISECONDS / 2
    protected val KEY_REQUESTING_LOCATION_UPDATES = "requesting-location-updates"
    protected val KEY_LOCATION = "location"
    protected val KEY_LAST_UPDATED_TIME_STRING = "last-updated-time-string"
    protected var mLocationRequest: LocationRequest? = null
    protected var mLocationSettingsRequest: LocationSettingsRequest? = null
    protected var mGoogleApiClient: GoogleApiClient? = null
    /**
     * Holds the last location read by getLocation; it stays null if no location is known yet.
     */
    protected var mCurrentLocation: Location? = null

    // Runs after the intervals above are set, so the request uses them.
    init {

        buildGoogleApiClient()
    }

    private fun buildGoogleApiClient() {
        // enableAutoManage with client id 0 connects and disconnects the client with the
        // activity's lifecycle. It allows only one auto-managed client per id in an activity, so
        // two trackers on the same activity would clash.
        mGoogleApiClient = GoogleApiClient.Builder(mContext)
            .addConnectionCallbacks(this)
            .enableAutoManage(mContext, 0, this)
            .addOnConnectionFailedListener(this)
            .addApi(LocationServices.API)
            .build()
        mGoogleApiClient!!.connect()
        // The settings check is issued right after connect is requested, without waiting for
        // onConnected.
        createLocationRequest()
    }

    override fun onConnected(bundle: Bundle?) {
        getLocation()
    }

    override fun onConnectionSuspended(i: Int) {
        // A suspended connection is simply reconnected.
        mGoogleApiClient?.connect()
    }

    override fun onConnectionFailed(connectionResult: ConnectionResult) {
        Log.e(TAG, "Connection failed: ConnectionResult.getErrorCode() = " + connectionResult.errorCode);
    }

    /**
     * Only logs the new position; the location is not stored in mCurrentLocation.
     */
    override fun onLocationChanged(location: Location?) {
        if (location != null) {
            val msg = "Updated Location: " + location!!.latitude + " , " + location!!.longitude
            Log.e(TAG, msg)
        }
    }

    fun createLocationRequest() {
        mLocationRequest = LocationRequest()
        mLocationRequest!!.interval = UPDATE_INTERVAL_IN_MILLISECONDS
        mLocationRequest!!.fastestInterval = FASTEST_UPDATE_INTERVAL_IN_MILLISECONDS
        mLocationRequest!!.priority = LocationRequest.PRIORITY_HIGH_ACCURACY
        val builder = LocationSettingsRequest.Builder()
            .addLocationRequest(mLocationRequest!!)
        val result = LocationServices.SettingsApi
            .checkLocationSettings(mGoogleApiClient, builder.build())
        result.setResultCallback { result ->
            val status = result.status
            // Status codes other than SUCCESS and RESOLUTION_REQUIRED are ignored.
            when (status.statusCode) {
                LocationSettingsStatusCodes.SUCCESS -> getLocation()
                LocationSettingsStatusCodes.RESOLUTION_REQUIRED ->
                    // Location settings are not satisfied. But could be fixed by showing the user
                    // a dialog.
                    try {
                        // Show the dialog by calling startResolutionForResult(),
                        // and check the result in onActivityResult().
                        status.startResolutionForResult(
                            mContext,
                            REQUEST_CHECK_SETTINGS
                        )
                    } catch (e: IntentSender.SendIntentException) {
                    }
            }
        }
    }

    fun getLocation() {
        try {
            // getLastLocation returns null when no fix is cached. If the location permission is
            // missing, the SecurityException skips this assignment, so mCurrentLocation keeps its
            // previous value.
            mCurrentLocation = LocationServices.FusedLocationApi.getLastLocation(mGoogleApiClient)
            if (mCurrentLocation != null) {
                val msg =
                    "Updated Location: " + mCurrentLocation!!.latitude + " , " + mCurrentLocation!!.longitude
                Log.e(TAG, msg)
            }
        } catch (se: SecurityException) {
            se.printStackTrace()
        }

    }

    fun stopLocationUpdate() {
        // Only disconnects the client; it does not null it.
        mGoogleApiClient?.disconnect()
    }

}
