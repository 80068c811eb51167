/*
 * Shared helpers for the whole app: connectivity checks, a two-step runtime-permission flow,
 * styled snackbars, store and link launching, image and referral sharing, locale switching,
 * mappings from server status codes to display text or colours, and current-date formatting. It
 * also holds many constants that are read by code elsewhere. Permission handling has a required
 * order: checkAndRequestPermissions starts the request, and the platform's result, tagged with
 * REQUEST_ID_MULTIPLE_PERMISSIONS, must then reach requestPermissionsResult. The sharing functions
 * all route through getBitmapUri, which writes one fixed file and turns it into a shareable Uri.
 * Every extension function delegates to the top-level function of the same name.
 */
@file:JvmName("HelperKt")
package com.it.livestoc

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.content.res.Configuration
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.drawable.Drawable
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.net.Uri
import android.os.Build
import android.os.Environment
import android.os.LocaleList
import android.text.TextUtils
import android.util.Log
import android.view.Gravity
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import android.widget.Toast

import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import androidx.core.content.FileProvider

import com.google.android.material.snackbar.Snackbar
import com.it.livestoc.activities.BaseActivity
import com.it.livestoc.common_interface.DialogInterfaces
import com.it.livestoc.utils.CommonInterface
import com.it.livestoc.utils.LogPrint
import com.it.livestoc.utils.getInitialLogin
import com.it.livestoc.utils.getLanguage

import io.reactivex.Observable
import io.reactivex.functions.Consumer

import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.text.SimpleDateFormat
import java.time.LocalDateTime
import java.time.format.DateTimeFormatter
import java.util.Date
import java.util.Locale

/**
 * Request code that checkAndRequestPermissions passes to the platform and that
 * requestPermissionsResult matches; if the two differ, results are silently ignored.
 */
val REQUEST_ID_MULTIPLE_PERMISSIONS = 1
const val GPS_CODE = 1002
val ABOUT_US = "https://www.farm-market.example/about-us"
val TERMS_CONDITIONS = "https://www.farm-market.example/privacy_policy"
val CONTACT_US = "https://www.farm-market.example/contact"

/**
 * Relative paths that end in a user_id= query, so callers append the id value directly after them.
 */
val SHOPING_CART = "App_login/index?user_id="
val FEED_SECTION = "App_login/category_wise_login?user_id="
val CART = "App_login/cart?user_id="
val ARTICLE_LINK = "https://www.farm-market.example/webservices_new_dev/article/all"
val ARTICLE_DETAIl_LINK = "https://www.farm-market.example/webservices_new_dev/article/singleArticle"
val SHARE_HAPPINESS = "https://www.farm-market.example/frontend/buyer_seller_point/"

/**
 * Reports a usable connection by asking the system ConnectivityManager, using a different API on
 * each side of Android Q. On Q and later, only an active network with Wi-Fi or cellular transport
 * counts. Other transports, or no active network (null capabilities), give false. Below Q, any
 * active network that is connected or still connecting gives true.
 */
fun isConnectedToInternet(c: Context): Boolean {
    val connectivityManager =
        c.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager

    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
        val capabilities: NetworkCapabilities? =
            connectivityManager.getNetworkCapabilities(connectivityManager.activeNetwork)
        return capabilities != null && (capabilities.hasTransport(NetworkCapabilities.TRANSPORT_WIFI)
                || capabilities.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR))
    } else {
        // Deprecated NetworkInfo path for older releases; a null value means there is no active
        // network, and the function then falls through to false.
        val netInfo = connectivityManager.activeNetworkInfo
        if (netInfo != null && netInfo.isConnectedOrConnecting) {
            return true
        }
    }
    return false
}
/**
 * An extension on Context compiles to the same JVM signature as the top-level function, so it
 * needs its own JvmName to avoid a declaration clash; the other *Ext wrappers below follow the
 * same pattern.
 */
@JvmName("isConnectedToInternetExt") fun Context.isConnectedToInternet() = isConnectedToInternet(this)

/**
 * Returns true only when every permission in list is already granted. An empty list therefore
 * returns true without any request. Otherwise it starts a platform request and returns false right
 * away, and the real outcome arrives later through the permission-result callback.
 */
fun checkAndRequestPermissions(
    mcontext: Context,
    list: ArrayList<String>
): Boolean {
    val permissionsNeeded = ArrayList<String>()

    for (permission in list) {
        val result = ContextCompat.checkSelfPermission(mcontext, permission)

        if (result != PackageManager.PERMISSION_GRANTED) {
            permissionsNeeded.add(permission)
        }
    }

    // The request covers the whole list, not only permissionsNeeded. mcontext must be a
    // BaseActivity, or the cast throws ClassCastException.
    if (permissionsNeeded.isNotEmpty()) {
        ActivityCompat.requestPermissions(
            (mcontext as BaseActivity),
            list.toTypedArray(),
            REQUEST_ID_MULTIPLE_PERMISSIONS
        )
        return false
    }
    return true
}

/**
 * Routes the platform's permission answer to one of three PermissionHandler callbacks. It acts
 * only for REQUEST_ID_MULTIPLE_PERMISSIONS and ignores any other code. The Observable has no
 * scheduler, so the subscriber runs synchronously on the calling thread before this function
 * returns.
 */
fun requestPermissionsResult(
    mcontext: Context, requestCode: Int, permissions: Array<out String>,
    grantResults: IntArray, permissionHandler: CommonInterface.PermissionHandler
) {
    when (requestCode) {
        REQUEST_ID_MULTIPLE_PERMISSIONS -> {
            // The iterable holds a single element, the whole grantResults array, so all() emits
            // true only if each entry is PERMISSION_GRANTED. An empty array, as delivered when a
            // request is interrupted, also yields true.
            Observable.fromIterable(listOf(grantResults)).all { element ->
                element.all { it == PackageManager.PERMISSION_GRANTED }
            }.subscribe(object : Consumer<Boolean> {
                override fun accept(t: Boolean?) {
                    if (t == true) {
                        LogPrint().e("permissions", "all assigned")
                        permissionHandler.permissionGranted()

                    } else {
                        // Permission Denied
                        for (permission in permissions) {
                            if (ActivityCompat.shouldShowRequestPermissionRationale(
                                    mcontext as BaseActivity,
                                    permission
                                )
                            ) {
                                permissionHandler.againShowPermissionDialog()
                                break
                            } else {

                                if (ContextCompat.checkSelfPermission(
                                        mcontext,
                                        permission
                                    ) != PackageManager.PERMISSION_GRANTED
                                ) {

                                    permissionHandler.openSetting(permissions)
                                    break
                                }


                            }


                        }
                    }
                }
            })


        }
    }
}

/**
 * Maps a permission name to a readable label, ignoring case. Both location permissions share the
 * label "Location Permission", and any unlisted permission returns "required". For example,
 * "android.permission.CAMERA" gives "Camera Permission".
 */
fun getPermission(permission: String): String {
    if (permission.equals("android.permission.WRITE_EXTERNAL_STORAGE", true)) {
        return "Write External Storage Permission"
    } else if (permission.equals("android.permission.ACCESS_COARSE_LOCATION", true)) {
        return "Location Permission"
    } else if (permission.equals("android.permission.ACCESS_FINE_LOCATION", true)) {
        return "Location Permission"
    } else if (permission.equals("android.permission.CAMERA", true)) {
        return "Camera Permission"
    } else if (permission.equals("android.permission.READ_SMS", true)) {
        return "Read SMS Permission"
    }else if (permission.equals("android.permission.RECORD_AUDIO", true)) {
        return "Record Audio Permission"
    }
    else if (permission.equals("android.permission.MODIFY_AUDIO_SETTINGS", true)) {
        return "Modify Audio Permission"
    }
    return "required"

}


/**
 * Shows a long-duration snackbar on a black background whose text may wrap to 10 lines. When setOk
 * is true, an OK action is added that only dismisses it. Any exception is printed and swallowed,
 * so nothing is shown; for example, Snackbar.make throws when it finds no suitable parent view.
 */
fun showSnack(act: View, msg: String, setOk: Boolean) {

    try {
        val snack = Snackbar.make(act, msg, Snackbar.LENGTH_LONG)

        // snackbar_text is the Material library's id for the snackbar's message view.
        val txt = snack.view.findViewById<TextView>(R.id.snackbar_text) as TextView
        txt.maxLines = 10
        txt.setTextColor(Color.parseColor("#00FF00"))
        if (setOk) {
            snack.setAction(R.string.ok, object : View.OnClickListener {
                override fun onClick(v: View?) {
                    snack.dismiss()
                }
            })
        }
        snack.view.setBackgroundColor(Color.parseColor("#000000"))
        snack.setActionTextColor(Color.parseColor("#E6EB240D"))
        snack.show()
    } catch (e: Exception) {
        e.printStackTrace()
    }

}
@JvmName("showSnackExt") fun View.showSnack(msg: String, setOk: Boolean) = showSnack(this, msg, setOk)

/**
 * Same styling as showSnack, but the snackbar is moved to the top of its parent. If the parent
 * supplies layout params that are not FrameLayout.LayoutParams, the cast throws, the catch
 * swallows it and nothing is shown.
 */
fun showSnackTop(act: View, msg: String, setOk: Boolean) {

    try {
        val snack = Snackbar.make(act, msg, Snackbar.LENGTH_LONG)

        val txt = snack.view.findViewById<TextView>(R.id.snackbar_text) as TextView
        txt.maxLines = 10
        txt.setTextColor(Color.parseColor("#00FF00"))
        if (setOk) {
            snack.setAction(R.string.ok, object : View.OnClickListener {
                override fun onClick(v: View?) {
                    snack.dismiss()
                }
            })
        }
        //get layoutparams from snack bar view and change layout gravity to Top
        val vsl = snack.view.layoutParams as FrameLayout.LayoutParams

        vsl.gravity = Gravity.TOP
        // The modified params must be assigned back so the view lays itself out with the new
        // gravity.
        snack.view.layoutParams = vsl
        snack.view.setBackgroundColor(Color.parseColor("#000000"))
        snack.setActionTextColor(Color.parseColor("#E6EB240D"))
        snack.show()
    } catch (e: Exception) {

        e.printStackTrace()
    }

}


/**
 * Indefinite snackbar that stays until it is dismissed. With setOk it shows a R.string.show action
 * that closes the snackbar and then calls positiveClick. Without setOk it has no action button at
 * all.
 */
fun showSnackTop(
    act: View, msg: String, setOk: Boolean, dialogInterface: DialogInterfaces.AlertCallBackWithButtonsInterface
) {

    try {
        val snack = Snackbar.make(act, msg, Snackbar.LENGTH_INDEFINITE)

        val txt = snack.view.findViewById<TextView>(R.id.snackbar_text) as TextView
        txt.maxLines = 10
        txt.setTextColor(Color.parseColor("#00FF00"))
        if (setOk) {
            snack.setAction(R.string.show, object : View.OnClickListener {
                override fun onClick(v: View?) {
                    // Dismissing first means the callback runs with the snackbar already on its
                    // way out, so any UI the callback opens is not covered by it.
                    snack.dismiss()
                    dialogInterface.positiveClick()

                }
            })
        }

        val snackbarParams = snack.view.layoutParams as FrameLayout.LayoutParams

        snack.view.layoutParams = snackbarParams
        snack.view.setBackgroundColor(Color.parseColor("#000000"))
        snack.setActionTextColor(Color.parseColor("#E6EB240D"))
        snack.show()
    } catch (e: Exception) {

        e.printStackTrace()
    }

}


/**
 * True for null or zero-length input; the later checks cover the same cases again. Whitespace is
 * not trimmed, so " " returns false.
 */
fun isStringEmpty(abc: String?): Boolean {

    if (abc == null || abc.length == 0 || abc.equals("", true) || TextUtils.isEmpty(abc)) {

        return true
    }
    return false
}
@JvmName("isStringEmptyExt") fun String?.isStringEmpty() = isStringEmpty(this)

/**
 * Opens the store listing for the package through the market: scheme. If no app handles that
 * scheme, it falls back to the web listing URL. Exceptions from the fallback are not caught and
 * reach the caller.
 */
fun openLivestocBusiness(mcontext: Context) {
    val appPackageName = "com.livestoc.business"
    try {
        mcontext.startActivity( Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + appPackageName)))
    } catch ( anfe:Exception) {
        mcontext.startActivity( Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=" + appPackageName)))
    }

}
/**
 * Same two-step store launch as openLivestocBusiness, for a different package name.
 */
fun openLpro(mcontext: Context) {
    val appPackageName = "com.vet.tech"
    try {
        mcontext.startActivity( Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + appPackageName)))
    } catch ( anfe:Exception) {
        mcontext.startActivity( Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=" + appPackageName)))
    }

}

/**
 * Renders a view into a new ARGB_8888 bitmap of its current size. The view must already be laid
 * out, because a width or height of zero makes createBitmap throw. Each pixel takes 4 bytes, so a
 * 1080×1920 view needs about 8.3 MB.
 */
fun getBitmap(sharelayout: View): Bitmap {
    val bitmap = Bitmap.createBitmap(
        sharelayout.width,
        sharelayout.height,
        Bitmap.Config.ARGB_8888
    )
    val canvas = Canvas(bitmap)
    val bgDrawable: Drawable? = sharelayout.background
    // A missing background is painted white so that transparent areas come out opaque in the
    // shared image.
    if (bgDrawable != null) {
        bgDrawable.draw(canvas)
    } else {
        canvas.drawColor(Color.WHITE)
    }
    sharelayout.draw(canvas)

    return bitmap
}
@JvmName("getBitmapExt") fun View.getBitmap() = getBitmap(this)

/**
 * Writes the bitmap through getBitmapUri and offers it, with a fixed promotional text, in a share
 * chooser. If no Uri could be produced, the function does nothing and gives no feedback.
 */
fun shareImage(act: Context, bitmap: Bitmap,temp:String) {
    val bmpUri = getBitmapUri(act, bitmap)
    bmpUri?.let {
        val shareIntent = Intent()
        shareIntent.action = Intent.ACTION_SEND
        shareIntent.type = "image/*"
        shareIntent.putExtra(Intent.EXTRA_TEXT, "Hey check out Livestoc app at: https://play.google.com/store/apps/details?id=com.it.livestoc")
        shareIntent.putExtra(Intent.EXTRA_STREAM, it)
        // FLAG_ACTIVITY_NEW_TASK lets the chooser start from a non-Activity context, such as the
        // application context.
        shareIntent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
        act.startActivity(Intent.createChooser(shareIntent, "Share Image"))
    }
}
@JvmName("shareImageExt") fun Context.shareImage(bitmap: Bitmap, temp: String) = shareImage(this, bitmap, temp)

/**
 * Shares the bitmap with a text of three lines: the localized title label followed by title, then
 * desc, then a promotional line. The label comes from LiveStocApp.getContext(), and the !! throws
 * if that context is null. With no Uri, nothing is shared.
 */
fun shareSuccessStrories(act: Context, bitmap: Bitmap,title:String,desc:String) {
    val bmpUri = getBitmapUri(act, bitmap)
    bmpUri?.let {
        val shareIntent = Intent()
        shareIntent.action = Intent.ACTION_SEND
        val text="${LiveStocApp.getContext()!!.getString(R.string.title)} : $title\n$desc\n"+"Hey check out this success story in Livestoc app at: https://play.google.com/store/apps/details?id=com.it.livestoc"
            shareIntent.type = "image/*"
        shareIntent.putExtra(Intent.EXTRA_TEXT, text)
        shareIntent.putExtra(Intent.EXTRA_STREAM, it)
        shareIntent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
        act.startActivity(Intent.createChooser(shareIntent, "Share Image"))
    }
}
@JvmName("shareSuccessStroriesExt") fun Context.shareSuccessStrories(bitmap: Bitmap, title: String, desc: String) = shareSuccessStrories(this, bitmap, title, desc)


/**
 * Saves the bitmap as a PNG in the app's external Pictures directory and returns a Uri for it, or
 * null on IOException. Every call writes the same file name, so each share overwrites the previous
 * image. PNG is lossless, so the quality value of 90 is ignored.
 */
fun getBitmapUri(act: Context, bitmap: Bitmap): Uri? {
    var bmpUri: Uri? = null
    try {
        val file = File(
            act.getExternalFilesDir(Environment.DIRECTORY_PICTURES),
            "share_image_.png"
        )
        val out = FileOutputStream(file)
        bitmap.compress(Bitmap.CompressFormat.PNG, 90, out)
        out.close()
        // From Android N onward, exposing file: URIs to other apps throws, so a FileProvider
        // content Uri is used. Its authority, package name plus ".provider", must match a provider
        // declared in the manifest. Otherwise getUriForFile throws IllegalArgumentException, which
        // the IOException catch does not handle.
        bmpUri = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            FileProvider.getUriForFile(
                act,
                act.applicationContext.packageName + ".provider", file
            )
        } else {
            Uri.fromFile(file)
        }

    } catch (e: IOException) {
        e.printStackTrace()
    }
    return bmpUri
}


fun openLinkOutside(context: Activity, url: String) {
    try {
        var fullUrl: String = url
        if (!url.contains("http")) {
            fullUrl = "https://$url"
        }
        val i = Intent(Intent.ACTION_VIEW)
        i.data = Uri.parse(fullUrl)
        context.startActivity(i)

    } catch (e: Exception) {
        e.printStackTrace()
        Toast.makeText(
            context,
            "Please check your Web Address or may be your device can not perform this action.",
            Toast.LENGTH_SHORT
        ).show()
    }

}
@JvmName("openLinkOutsideExt") fun Activity.openLinkOutside(url: String) = openLinkOutside(this, url)


/**
 * Applies the language returned by getLanguage to the given context. A null context throws
 * NullPointerException before anything changes. On N and later, the locale lives only in the
 * returned context, so the caller must use that return value.
 */
fun setLocale(context: Context?): Context? {
    if (context == null) {
        throw NullPointerException()
    }
    return updateResources(context, getLanguage())
}
@JvmName("setLocaleExt") fun Context.setLocale() = setLocale(this)

/**
 * Builds a configuration for language and applies it. Locale.setDefault changes the locale for the
 * whole process, which also affects date formatting that relies on the default locale, such as
 * getCurrentDate. The configuration is copied first, so on N and later the original context's
 * Resources stay untouched.
 */
fun updateResources(context: Context, language: String): Context {
    val locale = Locale(language)
    Locale.setDefault(locale)
    val res = context.resources
    val configuration = Configuration(res.configuration)
    // Configuration.setLocale exists only from JELLY_BEAN_MR1; older releases assign the locale
    // field directly.
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
        configuration.setLocale(locale)
    } else {
        configuration.locale = locale
    }
    // On N and above the default LocaleList is replaced as well and a context carrying the locale is
    // returned. Below N the shared Resources are updated in place.
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
        val localeList = LocaleList(locale)
        LocaleList.setDefault(localeList)
        configuration.setLocales(localeList)
        return context.createConfigurationContext(configuration)
    } else {
        @Suppress("DEPRECATION")
        res.updateConfiguration(configuration, res.displayMetrics);
    }
    return context
}

/**
 * Each event label below is paired with a _FLAG code. The codes are strings, so they are compared
 * as text, not as numbers.
 */
const val ANIMAL_SOLD_WITH_IN_APP = "animal sold with in app"
const val ANIMAL_SOLD_WITH_IN_APP_FLAG = "1"
const val ANIMAL_SOLD_OUT_SIDE = "animal sold out side"
const val ANIMAL_SOLD_OUT_SIDE_FLAG = "2"
const val CALLING_FOR_CHAMPION_BULL = "calling for champion bull"
const val CALLING_FOR_CHAMPION_BULL_FLAG = "3"
const val CALLING_FOR_DOG_MATING = "calling for dog mating"
const val CALLING_FOR_DOG_MATING_FLAG = "4"
const val CONTACTED_FOR_BUYING_SELLING_ANIMALS = "contacted for buying selling animals"
const val CONTACTED_FOR_BUYING_SELLING_ANIMALS_FLAG = "0"
val SELLER_ACCESS_PACK = "Seller Access Pack"
val PET_VACCINATION_PACK = "Pet Vaccination Pack"
val TOTAL_AMOUNT = "Total Amount"
val WALLET_BALANCE = "Wallet Balance"
/**
 * Mutable at runtime. getCURRENCY_SYMBAL reads its current value, and the JvmName keeps that
 * function from clashing with the property's own generated getter.
 */
var CURRENCY_SYMBAL = "₹"
@JvmName("currencySymbalValue") fun getCURRENCY_SYMBAL() = CURRENCY_SYMBAL
val VISIT_DOC_TYPE = 1
val CALL_DOC_TYPE = 2
val VACCINATION_TYPE_ID = "3"
val REPEAT_BREED_TYPE_ID = "7"
val BY_BREADER = "4"
val BY_DEALER = "5"
const val CALLING_FOR_SELLL_ANIMAL_WITH_US = "5"
const val CALLING_FOR_BUY_ANIMAL_WITH_US = "6"
val LIVESTOC_BALANCE = "Livestoc Balance"
/**
 * Comma-separated category id lists. getBreederDealer compares whole strings, so the ids must
 * appear in exactly this order to match.
 */
val COW_BUFALLO = "1,8"
val CAT_DOG = "3,14"
val LIVESTOC_SECTION_CAT_ID = "1,8,2,10,7"
val PET_SECTION_CAT_ID = "3,14"
val VIEW_ANIMAL = "animal viewed"
val WANT_TO_CONTACT = "Interested to contact"
val ACTIVATED_ANIMAL = "1"
val NON_ACTIVATED_ANIMAL = "1"

/**
 * Currency's generated getter and the lowercase currency property's getter would both compile to
 * getCurrency on the JVM. The JvmNames on currency and on getCurrency keep the three apart, and
 * all three read the same mutable value.
 */
var Currency = "Rs "
val currency: String @JvmName("currencyLowerCase") get() = Currency
@JvmName("currencyValue") fun getCurrency() = Currency
val COUNTRY_ID = "99"
/**
 * The three DEEP_LINK parts are joined in order by shareAndRefer and by the four-argument
 * shareImage. DEEP_LINK_3 and the animal id are appended only when an animal id is present.
 */
val DEEP_LINK_1 = "https://www.farm-market.example"
val DEEP_LINK_2 = "/share?code="
val DEEP_LINK_3 = "?animal_id="


//constance
var PREG_ORDER_NUMBER = "+910000000000"
var FOR_VACCINE = "for_vaccine"
val AI_LISTING = "ai_listing"
const val LISTING = "listing"
val PREGNENCY_TEST = "pregnency_test"
val LAB_REG = "lab_reg"
val VACCINATION_TYPE = "vaccination_type"
@JvmName("vaccinationTypeValue") fun getVACCINATION_TYPE() = VACCINATION_TYPE
val REPEAT_BREED = "repeat_breed"
val FEATURED_ANIMAL = "2"
val SALE_ANIMAL = "1"
val MARK_SOLD = "3"
val AI_REQUEST = "AI REQUEST"
const val REFRESH = "refresh"
const val UPDATE = "update"
const val DELETE = "delete"
val DOG_MATING = "DOG MATING"
val DEWORMING = "DEWORMING"
val ADD_BULL = "ADD BULL"
//values
var BREEDER_PRICE = "5999"
var MATING_PRICE = "5999"
var ADD_BULL_PRICE = "5999"
var PREGNANCY_TEST_PRICE = "500"
var LIVESTOC_LAB_PRICE = "13500"
var FEATURED_PRICE = "150"
var SELLER_ACCESS_PACKAGE = "1"
var FEATURED_PACKAGE = "2"
var INTRO = "intro"
var VACCINE_HISTORY = "vaccine_history"
var WHICH_CASE = "which_case"
var DASHBOARD = "dashboard"
const val ADD = "add"

var PERSON_ANIMAL = "8"
/**
 * Same pattern as getCURRENCY_SYMBAL: the function needs a distinct JvmName because the val
 * already generates a getter with that name.
 */
val ADD_ORDER_ID = true
@JvmName("addOrderIdValue") fun getADD_ORDER_ID() = ADD_ORDER_ID
const val SILVER = "Silver"
const val GOLD = "Gold"
const val SUPER_GOLD = "Super Gold"
const val SUPER_SILVER = "Super Silver"
const val PLATINUM = "Platinum"
const val DIAMOND_SEXED = "Diamond Sexed"
const val PREMIUM_DIAMOND_SEXED = "Premium Diamond sexed"
val NOT_LOGGED_IN = "not_logged_in"
const val LIKED = "liked"

var TYPE_ARTICLES = "3"
var TYPE_INFORMATIVE_VIDEO = "2"
var TYPE_EVENT = "1"
val PAGING_LIMIT = 10
///TYPES OF SERVICES
val SERVICE_ARTIFICIAL_INSEMINATION = 1
val SERVICE_PREGNANCY_DETECTION = 2
val SERVICE_REPEAT_BREEDING = 14
val SERVICE_BREEDER_DEALER_REGISTER = 8
val SERVICE_FEATURES_ANIMALS = 7
val SERVICE_BUYING_ANIMALS = 5
val SERVICE_SELL_LIVESTOC = 28
val SERVICE_DOG_MEATING = 11
val SPLASH_TIME_OUT = 2000
val SERVICE_BUY_LIVESTOC = 27
val SERVICE_FEED_FORMULATION_REQUEST = 26

val LIVESTOCK_PRODUCTS=1
val FODDER_FEED=2
val FARM_LIST=3

val BUY_ANIMALS_LIVESTOC="buy_animals_livestoc"
val SELL_ANIMALS_LIVESTOC="sell_animals_livestoc"
@JvmName("sellAnimalsLivestocValue") fun getSELL_ANIMALS_LIVESTOC() = SELL_ANIMALS_LIVESTOC
val INTERESTED_DOG_MATING = "Interested for Dog mating"
val INTERESTED_IN_CHAMPION_BULLS = "Interested in Champion Bull"
val INTERESTED_IN_DEALER_BREEDER = "Interested to Buy or Sell Animals"

/**
 * Maps an animal listing status code to an English label that is not localized. Codes "0" to "4"
 * are known; anything else, including "", returns an empty string.
 */
fun getAnimalStatus(status: String): String {

    val animalStatus =
        if (status.equals("0", true)) {
            "Pending"
        } else if (status.equals("1", true)) {
            "Accepted"
        } else if (status.equals("2", true)) {
            "Modified"
        } else if (status.equals("3", true)) {
            "Rejected"
        } else if (status.equals("4", true)) {
            "Expired"
        } else {
            ""
        }
    return animalStatus
}
@JvmName("getAnimalStatusExt") fun String.getAnimalStatus() = getAnimalStatus(this)

/**
 * Picks a tier colour by tier name, ignoring case. Null, empty and unrecognised names all get
 * premium_diamond_sexed, the same colour as the real "Premium Diamond sexed" tier. Names are not
 * trimmed, so "Gold " falls back to that default.
 */
fun getAnimalGroupColor(status: String?, mcontext: Context): Int {
    var color_val = 0
    if (isStringEmpty(status)) {
        color_val = ContextCompat.getColor(mcontext, R.color.premium_diamond_sexed)
    } else {
        color_val =
            ContextCompat.getColor(
                mcontext,
                R.color.premium_diamond_sexed
            )
        if (status.equals(GOLD, true)) {
            color_val = ContextCompat.getColor(mcontext, R.color.gold)
        } else if (status.equals(SUPER_GOLD, true)) {
            color_val = ContextCompat.getColor(mcontext, R.color.super_gold)

        } else if (status.equals(SILVER, true)) {
            color_val = ContextCompat.getColor(mcontext, R.color.silver)

        } else if (status.equals(SUPER_SILVER, true)) {
            color_val = ContextCompat.getColor(mcontext, R.color.super_silver)

        } else if (status.equals(PLATINUM, true)) {
            color_val = ContextCompat.getColor(mcontext, R.color.platinum)

        } else if (status.equals(DIAMOND_SEXED, true)) {
            color_val = ContextCompat.getColor(mcontext, R.color.diamond_sexed)
        } else if (status.equals(PREMIUM_DIAMOND_SEXED, true)) {
            color_val = ContextCompat.getColor(mcontext, R.color.premium_diamond_sexed)

        }
    }
    return color_val
}

/**
 * Maps a user type code to an English label. "0", "3" and any unknown code all return an empty
 * string.
 */
fun getUserType(status: String): String {

    val userType =
        if (status.equals("0", true)) {
            ""
        } else if (status.equals("1", true)) {
            "Farmer"
        } else if (status.equals("2", true)) {
            "Seller"
        } else if (status.equals("4", true)) {
            "Breeder"
        } else if (status.equals("5", true)) {
            "Dealer"
        } else {
            ""
        }
    return userType
}

/**
 * A user counts as logged in when the stored login has a non-empty users_id. The !! throws if
 * getInitialLogin returns null.
 */
fun isLoggedIn(): Boolean {
    return !isStringEmpty(getInitialLogin()!!.users_id)
}

/**
 * Premium only when the stored premium value is exactly "1". Like isLoggedIn, it throws if there
 * is no stored login.
 */
fun isPremium(): Boolean {
    return !isStringEmpty(getInitialLogin()!!.premium)
            && getInitialLogin()!!.premium.equals("1")
}

/**
 * Chooses a localized dealer or breeder heading for a category id list; forDealer picks between
 * the two. The whole string must match: "1,8" selects cattle, but "8,1" falls into the else
 * branch, which also gives the cattle labels.
 */
fun getBreederDealer(categoryID: String, mContext: Context, forDealer: Boolean): String {
    val status =
        when {
            categoryID.equals("1,8", true) -> {
                if (forDealer) mContext.getString(R.string.cattle_dealers) else mContext.getString(
                    R.string.cattle_breeders
                )
            }
            categoryID.equals("3,14", true) -> {
                if (forDealer) mContext.getString(R.string.pets_dealers) else mContext.getString(R.string.pets_breeders)
            }
            categoryID.equals("7,10", true) -> {
                if (forDealer) mContext.getString(R.string.sheep_goat_dealers) else mContext.getString(
                    R.string.sheep_goat_breeders
                )
            }
            categoryID.equals("5", true) -> {
                if (forDealer) mContext.getString(R.string.pig_dealers) else mContext.getString(R.string.pig_breeders)
            }
            categoryID.equals("2", true) -> {
                if (forDealer) mContext.getString(R.string.horse_dealers) else mContext.getString(R.string.horse_breeders)
            }
            categoryID.equals("4", true) -> {
                if (forDealer) mContext.getString(R.string.poultry_dealers) else mContext.getString(R.string.poultry_breeders)
            }
            categoryID.equals("9", true) -> {
                if (forDealer) mContext.getString(R.string.fish_dealers) else mContext.getString(R.string.fish_breeders)
            }
            else -> {
                if (forDealer) mContext.getString(R.string.cattle_dealers) else mContext.getString(R.string.cattle_breeders)
            }

        }
    return status
}

/**
 * Maps a request type code to a localized label: "6", "3" and "7" are known, and anything else
 * returns "". The empty initial value is always replaced by the if expression.
 */
fun getRequestType(status: String, mContext: Context): String {

    var requestType = ""
        requestType =
            if (status.equals("6", true)) {
                mContext.getString(R.string.home_visit)
            } else if (status.equals("3", true)) {
                mContext.getString(R.string.ai_request)
            } else if (status.equals("7", true)) {
                mContext.getString(R.string.repeat_breeding_treatment)
            } else {
                ""
            }
    return requestType
}

/**
 * Maps a request status code from "0" to "6" to a localized string taken from mContext; unknown
 * codes give "".
 */
fun getRequestStatus(status: String, mContext: Context): String {

    val requestStatus =
        if (status.equals("0", true)) {
            mContext.getString(R.string.not_accepted)
        } else if (status.equals("1", true)) {
            mContext.getString(R.string.accepted)
        } else if (status.equals("2", true)) {
            mContext.getString(R.string.rejected)
        } else if (status.equals("3", true)) {
            mContext.getString(R.string.canceled)
        } else if (status.equals("4", true)) {
            mContext.getString(R.string.completed)
        } else if (status.equals("5", true)) {
            mContext.getString(R.string.started)
        } else if (status.equals("6", true)) {
            mContext.getString(R.string.rescheduled)
        } else {
            ""
        }
    return requestStatus
}
/**
 * Maps a product order status code to a localized string using the application context, which must
 * not be null. Codes "2" and "3" both map to in_transit, and unknown codes give "".
 */
fun getProductOrderStatus(status: String): String {

    val orderStatus =
        if (status.equals("0", true)) {
            LiveStocApp.getContext()!!.getString(R.string.pending)
        } else if (status.equals("1", true)) {
            LiveStocApp.getContext()!!.getString(R.string.accepted)
        } else if (status.equals("2", true)) {
            LiveStocApp.getContext()!!.getString(R.string.in_transit)
        }
       else if (status.equals("3", true)) {
            LiveStocApp.getContext()!!.getString(R.string.in_transit)
        } else if (status.equals("4", true)) {
            LiveStocApp.getContext()!!.getString(R.string.canceled)
        } else if (status.equals("5", true)) {
            LiveStocApp.getContext()!!.getString(R.string.delivered)
        } else if (status.equals("6", true)) {
            LiveStocApp.getContext()!!.getString(R.string.reached)
        } else if (status.equals("7", true)) {
            LiveStocApp.getContext()!!.getString(R.string.customer_not_avaialble)
        }

        else {
            ""
        }
    return orderStatus
}

/**
 * Only "0" and "4" are mapped; every other code returns an empty string.
 */
fun getSubRequestStatus(status: String): String {

    val subStatus =
        if (status.equals("0", true)) {
            "Pending"
        } else if (status.equals("4", true)) {
            "Competed"
        }  else {
            ""
        }
    return subStatus
}

/**
 * Shares a plain-text referral link through a chooser with an empty title. For code "AB12" and
 * animal_id "77", the text is the fixed prefix followed by DEEP_LINK_1 + "/share?code=AB12" +
 * "?animal_id=77". With an empty animal_id, the link ends at the code.
 */
fun shareAndRefer(
    code: String, animal_id: String, mContext: Context
) {
    val shareIntent = Intent()
    shareIntent.action = Intent.ACTION_SEND
    shareIntent.type = "text/plain"
    var link = "Download Livestoc app at: " + DEEP_LINK_1 + DEEP_LINK_2 + code
    if (!isStringEmpty(animal_id)) {
        link = link + DEEP_LINK_3 + animal_id
    }
    shareIntent.putExtra(Intent.EXTRA_TEXT, link)
    shareIntent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
    mContext.startActivity(Intent.createChooser(shareIntent, ""))


}


/**
 * Image version of shareAndRefer: the same link text is sent along with the bitmap written by
 * getBitmapUri. If no Uri could be created, nothing is shared.
 */
fun shareImage(act: Context, bitmap: Bitmap, animal_id: String, code: String) {
    val bmpUri = getBitmapUri(act, bitmap)
    bmpUri?.let {
        val shareIntent = Intent()
        shareIntent.action = Intent.ACTION_SEND
        shareIntent.type = "image/*"
        var link = "Download Livestoc app at: " + DEEP_LINK_1 + DEEP_LINK_2 + code
        if (!isStringEmpty(animal_id)) {
            link = link + DEEP_LINK_3 + animal_id
        }
        shareIntent.putExtra(Intent.EXTRA_TEXT, link)
        shareIntent.putExtra(Intent.EXTRA_STREAM, it)
        shareIntent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
        act.startActivity(Intent.createChooser(shareIntent, "Share Image"))
    }
}

/**
 * Formats today's date in the device's default time zone, choosing the API by OS version. On O and
 * later, java.time with pattern dd.MM.yyyy gives digits only. Older releases use SimpleDateFormat
 * with MMM dd yyyy, so the month appears as an abbreviated name in the default locale. Each branch
 * logs the value it returns.
 */
fun getCurrentDate(): String {
    val date = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
        val currentDate = LocalDateTime.now()
        val formatter = DateTimeFormatter.ofPattern("dd.MM.yyyy")
        val formattedDate = currentDate.format(formatter)
        Log.d("date_current_O", formattedDate)
        formattedDate
    } else {
        val currentDate = Date()
        var df = SimpleDateFormat("MMM dd yyyy")
        val formattedDate =  df.format(currentDate)
        Log.d("date_current", formattedDate)
        formattedDate
    }
return date
}

/**
 * Formats the current date and time with the caller's pattern. An invalid pattern throws
 * IllegalArgumentException under either API. Some letters mean different things in the two APIs;
 * for example, 'u' is a year in DateTimeFormatter but a day-of-week number in SimpleDateFormat, so
 * the same pattern can produce different text on older releases.
 */
fun getCurrentDate(date_format:String): String {
    val date = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
        val currentDate = LocalDateTime.now()
        val formatter = DateTimeFormatter.ofPattern(date_format)
        val formattedDate = currentDate.format(formatter)
        Log.d("date_current_O", formattedDate)
        formattedDate
    } else {
        val currentDate = Date()
        var df = SimpleDateFormat(date_format)
        val formattedDate =  df.format(currentDate)
        Log.d("date_current", formattedDate)
        formattedDate
    }
    return date
}
