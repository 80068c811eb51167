/*
 * Sets up process-wide state when the application starts and exposes it as companion-object
 * statics. onCreate initializes Paper storage, builds every ApiInterface client from
 * NetworkingService, starts ads, creates the shared Random, applies the locale, installs the
 * default font through ViewPump and reads the device's Android ID. The accessors below return
 * those same fields, so each client is null until onCreate has run.
 */
package com.it.livestoc

import android.content.Context
import android.provider.Settings
import androidx.multidex.MultiDex
import androidx.multidex.MultiDexApplication
import com.google.android.gms.ads.MobileAds
import com.it.livestoc.retrofit.ApiInterface
import com.it.livestoc.retrofit.NetworkingService
import io.github.inflationx.calligraphy3.CalligraphyConfig
import io.github.inflationx.calligraphy3.CalligraphyInterceptor
import io.github.inflationx.viewpump.ViewPump
import io.paperdb.Paper
import java.util.Random

class LiveStocApp : MultiDexApplication(){
    override fun onCreate() {
        super.onCreate()
        Paper.init(this)
        mContext = this
        apiInterface = NetworkingService.create()
        apiGetOtp = NetworkingService.networkGetOtp()
        apiVerifyOtp = NetworkingService.newworkVerifyOtp()
        hpkd = NetworkingService.hpkdServer()
        geocodeInterface = NetworkingService.getGeoCodeAPI()
        premiumInterface = NetworkingService.premiumServer()
        shoppingInterface = NetworkingService.getShopping()

        MobileAds.initialize(this)
        // Random lives in the companion, so an existing instance in the process is reused instead
        // of being replaced.
        if (random == null) {
            random = Random()
        }
        setLocale(this)
        ViewPump.init(ViewPump.builder()
            .addInterceptor(CalligraphyInterceptor(
                CalligraphyConfig.Builder()
                    .setDefaultFontPath("fonts/OpenSans-Regular.ttf")
                    .build()))
            .build())
        androidId = Settings.Secure.getString(contentResolver, Settings.Secure.ANDROID_ID);
    }
    /**
     * Installs the extra dex files before onCreate, so classes outside the main dex can load.
     */
    override fun attachBaseContext(base: Context) {
        super.attachBaseContext(base)
        MultiDex.install(this)
    }


    companion object {
        var mContext: Context? = null
        var apiInterface: ApiInterface? = null
        var hpkd: ApiInterface? = null
        var geocodeInterface: ApiInterface? = null
        var apiGetOtp: ApiInterface? = null
        var apiVerifyOtp: ApiInterface? = null
        var premiumInterface: ApiInterface? = null
        var shoppingInterface: ApiInterface? = null
        var random: Random? = null
        var androidId:String= ""

        fun getContext(): Context? {
            return mContext
        }
        val context: Context? @JvmName("getContextProperty") get() = mContext

        val networkinig: ApiInterface?
            get() = apiInterface
        val Networkinig: ApiInterface? @JvmName("getNetworkinigProperty") get() = apiInterface
        @JvmName("networkinigFunction") fun getNetworkinig() = networkinig

        val HPKD: ApiInterface?
            get() = hpkd
        val hPKD: ApiInterface? @JvmName("getHPKDProperty") get() = hpkd
        @JvmName("hpkdFunction") fun getHPKD() = HPKD

        val geocodeRequest: ApiInterface?
            get() = geocodeInterface

        val otp: ApiInterface?
            get() = apiGetOtp
        @JvmName("otpFunction") fun getOtp() = otp

        fun verifyOtp(): ApiInterface? {
            return apiVerifyOtp
        }

        val shopping: ApiInterface?
            get() = shoppingInterface

        fun getpremiumInterface(): ApiInterface? {
            return premiumInterface
        }

        // Current time in milliseconds followed by a zero-padded 4-digit random number
        val randomUniqueId: String
            get() {
                // nextInt(10000) gives 0 to 9999, and %04d pads it to exactly four digits, so 42
                // becomes "0042" and millis 12345 yields "123450042".
                val nBy4 = String.format("%04d", random!!.nextInt(10000))
                return System.currentTimeMillis().toString() + nBy4

            }

        /**
         * Throws if onCreate has not yet created the Random.
         */
        fun getRandomNumber(): Random {
            return random!!
        }
    }
}
