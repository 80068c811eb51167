/*
 * Checks whether the device's GPS provider is on and, if it is off, asks the Play services
 * settings client to check the location settings for a high-accuracy request, reporting the result
 * to the GpsListener. The init block builds the LocationManager, SettingsClient and settings
 * request once, turnOnGPS uses them, and clearResources nulls three of them. mContext must be an
 * Activity, because the success listener and the resolution dialog are both bound to it. When a
 * dialog is shown, its answer goes to that Activity's onActivityResult under GPS_CODE.
 */
package com.it.livestoc.utils

import android.app.Activity
import android.content.Context
import android.location.LocationManager
import android.util.Log

import com.google.android.gms.common.api.ApiException
import com.google.android.gms.common.api.ResolvableApiException
import com.google.android.gms.location.LocationRequest
import com.google.android.gms.location.LocationServices
import com.google.android.gms.location.LocationSettingsRequest
import com.google.android.gms.location.LocationSettingsResponse
import com.google.android.gms.location.LocationSettingsStatusCodes
import com.google.android.gms.location.SettingsClient
import com.google.android.gms.tasks.OnFailureListener
import com.google.android.gms.tasks.OnSuccessListener
import com.it.livestoc.GPS_CODE

class GPSUtils(private val mContext: Context, val mView: CommonInterface.GpsListener) {

    private val TAG = "GPS"

    private var mLocationManager: LocationManager? =
        null
    private var mSettingClient: SettingsClient? = null
    private var mLocationRequest: LocationRequest? = null
    private var mLocationSettingsRequest: LocationSettingsRequest? = null

    init {
        mLocationManager =
            mContext.getSystemService(Context.LOCATION_SERVICE) as? LocationManager
        mSettingClient = LocationServices.getSettingsClient(mContext)
        mLocationRequest = LocationRequest.create()
        mLocationRequest?.priority = LocationRequest.PRIORITY_HIGH_ACCURACY
        // Updates are asked for every 1000 ms, and no faster than every 500 ms.
        mLocationRequest?.interval = ((1 * 1000).toLong())
        mLocationRequest?.fastestInterval = ((1 * 500).toLong())
        val builder = LocationSettingsRequest.Builder()
        // The settings request exists only if a location request was created; otherwise
        // mLocationSettingsRequest stays null.
        if (mLocationRequest != null) {
            builder.addLocationRequest(mLocationRequest!!)
            mLocationSettingsRequest = builder.build()
        }
    }

    fun turnOnGPS() {


        // Only a non-null manager whose GPS provider is off goes to the settings check; every
        // other case takes the else branch and reports GPS as enabled.
        if (mLocationManager != null && !mLocationManager!!.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
            if (mSettingClient != null) {
                // Passing the Activity to addOnSuccessListener ties the listener to that
                // Activity's lifecycle.
                mSettingClient?.checkLocationSettings(mLocationSettingsRequest)
                    ?.addOnSuccessListener((mContext as Activity?)!!, OnSuccessListener<LocationSettingsResponse?> {
                        Log.e(TAG, "turnOnGPS: Already Enabled")
                        mView.gpsEnalbed()
                    })
                    ?.addOnFailureListener(
                        OnFailureListener { exception ->
                            val statusCode = (exception as ApiException).statusCode
                            // RESOLUTION_REQUIRED means the system can show a dialog asking the
                            // user to turn location on.
                            if (statusCode == LocationSettingsStatusCodes.RESOLUTION_REQUIRED) {
                                try {
                                    Log.e("2", "turnOnGPS:")
                                    val rae = exception as ResolvableApiException?
                                    rae!!.startResolutionForResult(
                                        mContext as Activity,
                                        GPS_CODE
                                    )
                                } catch (sie: Exception) {
                                    // If the dialog cannot be launched, the listener is sent to
                                    // the settings screen instead.
                                    Log.e("3", "turnOnGPS:")
                                    mView.gotoSetting("Location settings are inadequate, and cannot be fixed here. Fix in Settings.")

                                }
                            } else if (statusCode == LocationSettingsStatusCodes.SETTINGS_CHANGE_UNAVAILABLE) {
                                val errorMessage =
                                    "Location settings are inadequate, and cannot be fixed here. Fix in Settings."
                                Log.e(TAG, errorMessage)
                                Log.e("4", "turnOnGPS:")
                                mView.gotoSetting(errorMessage)
                            }
                        })
            }
        } else {
            mView.gpsEnalbed()
        }
    }

    /**
     * mLocationSettingsRequest is kept. After this call mLocationManager is null, so turnOnGPS
     * goes straight to gpsEnalbed.
     */
    fun clearResources() {
        mLocationRequest = null
        mLocationManager = null
        mSettingClient = null
    }
}
