package com.it.livestoc.utils

import com.it.livestoc.model.ShoppingCartModel

/**
 * Callback contracts shared by screens: runtime permissions, GPS state and cart/wishlist updates.
 */
interface CommonInterface {

    /**
     * Outcome of a runtime permission request (see requestPermissionsResult in HelperKt).
     * openSetting gets the requested permissions when the user has refused them for good.
     */
    interface PermissionHandler {
        fun permissionGranted()
        fun permissionDeclined()
        fun againShowPermissionDialog()
        fun openSetting(permissions: Array<out String>)
    }

    /** Outcome of GPSUtils.turnOnGPS. */
    interface GpsListener {
        fun gpsEnalbed()
        fun gotoSetting(msg: String)
    }

    /** Server answer to an add-to-cart / wishlist request for the item at position. */
    interface AddLikeCart {
        fun status(statusVal: String, model: ShoppingCartModel, position: Int)
    }
}
