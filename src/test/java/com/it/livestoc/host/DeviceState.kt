package com.it.livestoc.host

import android.location.Address
import android.location.Geocoder
import android.location.Location
import android.location.LocationManager
import android.os.Handler
import android.os.Looper
import android.provider.Settings
import com.google.android.gms.common.api.GoogleApiClient
import com.google.android.gms.common.api.PendingResult
import com.google.android.gms.common.api.Status
import com.google.android.gms.common.internal.GmsClientEventManager
import com.google.android.gms.location.FusedLocationProviderClient
import com.google.android.gms.location.LocationCallback
import com.google.android.gms.location.LocationListener
import com.google.android.gms.location.LocationRequest
import com.google.android.gms.location.LocationResult
import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.Tasks
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import org.robolectric.annotation.RealObject
import org.robolectric.pluginapi.TestEnvironmentLifecyclePlugin
import java.util.Locale

/**
 * The host's part of the device state the app reads as it starts: a device always has an
 * ANDROID_ID (LiveStocApp.onCreate reads it), Robolectric's settings start empty.
 * The start (AppHost) also gives the device a location ([locate]) and Play services that report
 * it (the shadows below) and a geocoder that names it; tests hand their own fixes in.
 */
class DeviceState : TestEnvironmentLifecyclePlugin {
    override fun onSetupApplicationState() {
        Settings.Secure.putString(null, Settings.Secure.ANDROID_ID, "5f3c2a9e01b7d460")
    }

    /** Play services' API client: it connects at once, and its callbacks hear onConnected, as on a device with Play services. */
    @Implements(className = "com.google.android.gms.common.api.internal.zaaw", isInAndroidSdk = false)
    class PlayServicesClient {
        @RealObject
        lateinit var client: GoogleApiClient
        private var connected = false

        @Implementation
        fun connect() {
            connected = true
            val events = client.javaClass.declaredFields.first { it.type == GmsClientEventManager::class.java }
                .apply { isAccessible = true }.get(client) as GmsClientEventManager
            Handler(Looper.getMainLooper()).post { events.enableCallbacks(); events.onConnectionSuccess(null) }
        }

        @Implementation
        fun connect(@Suppress("UNUSED_PARAMETER") mode: Int) = connect()

        @Implementation
        fun isConnected() = connected

        @Implementation
        fun isConnecting() = false

        @Implementation
        fun disconnect() { connected = false }
    }

    /** LocationServices.FusedLocationApi: the last fix, and updates that bring it. */
    @Implements(className = "com.google.android.gms.internal.location.zzq", isInAndroidSdk = false)
    class FusedApi {
        @Implementation
        fun getLastLocation(@Suppress("UNUSED_PARAMETER") client: GoogleApiClient): Location? = fix

        @Implementation
        fun requestLocationUpdates(@Suppress("UNUSED_PARAMETER") client: GoogleApiClient,
                                   @Suppress("UNUSED_PARAMETER") request: LocationRequest, listener: LocationListener): PendingResult<Status>? {
            fix?.let { Handler(Looper.getMainLooper()).post { listener.onLocationChanged(it) } }
            return null
        }

        @Implementation
        fun removeLocationUpdates(@Suppress("UNUSED_PARAMETER") client: GoogleApiClient,
                                  @Suppress("UNUSED_PARAMETER") listener: LocationListener): PendingResult<Status>? = null
    }

    /** LocationServices.getFusedLocationProviderClient: the last fix, and updates that bring it. */
    @Implements(FusedLocationProviderClient::class, isInAndroidSdk = false)
    class FusedClient {
        @Implementation
        fun getLastLocation(): Task<Location?> = Tasks.forResult(fix)

        @Implementation
        fun requestLocationUpdates(@Suppress("UNUSED_PARAMETER") request: LocationRequest, callback: LocationCallback, looper: Looper?): Task<Void?> {
            fix?.let { Handler(looper ?: Looper.getMainLooper()).post { callback.onLocationResult(LocationResult.create(listOf(it))) } }
            return Tasks.forResult(null)
        }

        @Implementation
        fun removeLocationUpdates(@Suppress("UNUSED_PARAMETER") callback: LocationCallback): Task<Void?> = Tasks.forResult(null)
    }

    /**
     * The geocoder: a point is named by the nearest seeded place of the stub server's data (its addresses with
     * coordinates, city, state and pin) within 50 km, as a phone names the address there; farther, nothing, as offline.
     */
    @Implements(Geocoder::class)
    class PlaceNames {
        @Implementation
        fun getFromLocation(lat: Double, lng: Double, @Suppress("UNUSED_PARAMETER") max: Int): List<Address> {
            fun metres(place: JsonObject) =
                FloatArray(1).also { Location.distanceBetween(lat, lng, place["latitude"].asDouble, place["longitude"].asDouble, it) }[0]
            val near = places.minByOrNull(::metres)?.takeIf { metres(it) <= 50_000 } ?: return emptyList()
            val (city, state, pin, country) = listOf("city", "state_name", "postal_code", "country_name").map { near[it]?.asString.orEmpty() }
            return listOf(Address(Locale.ENGLISH).apply {
                setAddressLine(0, "${near["address1"].asString}, $city, $state $pin, $country")
                locality = city; adminArea = state; postalCode = pin; countryName = country
                latitude = near["latitude"].asDouble; longitude = near["longitude"].asDouble
            })
        }
    }

    companion object {
        /** The device's location, once [locate] set it (the start; a test that wants the location on). */
        var fix: Location? = null

        /** The seeded places the geocoder knows: the addresses of stubdata.json and its parts with coordinates, city, state and pin. */
        private val places: List<JsonObject> by lazy {
            fun read(name: String) = JsonParser.parseReader(DeviceState::class.java.getResourceAsStream("/$name")!!.reader()).asJsonObject
            val data = read("stubdata.json")
            (listOf(data) + data.getAsJsonArray("parts").map { read(it.asString) }).flatMap { it.getAsJsonArray("addresses") ?: emptyList() }
                .map { it.asJsonObject }.filter { place -> listOf("latitude", "longitude", "city", "state_name", "postal_code").all { place[it]?.asString.orEmpty().isNotEmpty() } }
        }

        /** The device is at [lat],[lng] with location on: its location manager and Play services report it. */
        fun locate(lat: Double, lng: Double) {
            fix = Location(LocationManager.GPS_PROVIDER).apply { latitude = lat; longitude = lng; accuracy = 10f; time = System.currentTimeMillis() }
            val manager = shadowOf(RuntimeEnvironment.getApplication().getSystemService(LocationManager::class.java))
            manager.setLocationEnabled(true)
            manager.setProviderEnabled(LocationManager.GPS_PROVIDER, true)
            manager.setProviderEnabled(LocationManager.NETWORK_PROVIDER, true)
            manager.simulateLocation(fix)
        }
    }
}
