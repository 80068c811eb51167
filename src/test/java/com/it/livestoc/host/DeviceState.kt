package com.it.livestoc.host

import android.provider.Settings
import org.robolectric.pluginapi.TestEnvironmentLifecyclePlugin

/**
 * The host's part of the device state the app reads as it starts: a device always has an
 * ANDROID_ID (LiveStocApp.onCreate reads it), Robolectric's settings start empty.
 */
class DeviceState : TestEnvironmentLifecyclePlugin {
    override fun onSetupApplicationState() {
        Settings.Secure.putString(null, Settings.Secure.ANDROID_ID, "5f3c2a9e01b7d460")
    }
}
