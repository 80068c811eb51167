package com.it.livestoc.retrofit

import com.it.livestoc.BuildConfig
import okhttp3.OkHttpClient
import retrofit2.Retrofit
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory
import retrofit2.converter.gson.GsonConverterFactory
import java.util.concurrent.TimeUnit

/**
 * Builds the Retrofit clients of the app's backends. All of them live under the one server
 * address BuildConfig.SERVER_URL (set by the build), each under its own path prefix.
 */
object NetworkingService {

    private val client: OkHttpClient by lazy {
        OkHttpClient.Builder()
            .connectTimeout(30, TimeUnit.SECONDS)
            .readTimeout(60, TimeUnit.SECONDS)
            .writeTimeout(60, TimeUnit.SECONDS)
            .build()
    }

    private fun build(prefix: String): ApiInterface {
        val base = BuildConfig.SERVER_URL.let { if (it.endsWith("/")) it else "$it/" }
        return Retrofit.Builder()
            .baseUrl(base + prefix)
            .client(client)
            .addConverterFactory(GsonConverterFactory.create())
            .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
            .build()
            .create(ApiInterface::class.java)
    }

    /** Main app server. */
    fun create(): ApiInterface = build("n/")

    /** Sends the login OTP. */
    fun networkGetOtp(): ApiInterface = build("otp/")

    /** Verifies the login OTP. */
    fun newworkVerifyOtp(): ApiInterface = build("verify/")

    /** HPKD server (doctors, AI workers, feed, labs). */
    fun hpkdServer(): ApiInterface = build("h/")

    /** Geocoding. */
    fun getGeoCodeAPI(): ApiInterface = build("geo/")

    /** Premium server. */
    fun premiumServer(): ApiInterface = build("p/")

    /** Shop server. */
    fun getShopping(): ApiInterface = build("s/")
}
