package com.it.livestoc.utils

import android.content.Context
import android.graphics.Bitmap
import android.location.LocationManager
import android.media.MediaMetadataRetriever
import android.net.Uri
import android.text.InputFilter
import android.text.Spanned
import android.widget.EditText
import com.it.livestoc.R
import java.io.File
import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import kotlin.math.floor

/**
 * Small helpers shared by activities and adapters. Every member is @JvmStatic because the Java
 * screens call them as CommonMethods.x(...).
 */
object CommonMethods {

    /** Date-time format the server sends, e.g. "2020-03-12 10:15:00". */
    private const val SERVER_FORMAT = "yyyy-MM-dd HH:mm:ss"

    private val IMAGE_EXT = listOf("jpg", "jpeg", "png", "gif", "bmp", "webp", "heic")
    private val VIDEO_EXT = listOf("mp4", "3gp", "mkv", "avi", "mov", "webm", "m4v")

    /**
     * Limits a numeric field to values from 0 to [max] (e.g. 11 months, 31 days): a key press that
     * would make the number larger is dropped. An empty field stays allowed.
     */
    @JvmStatic
    fun setEditLimit(editText: EditText, max: Int) {
        val filter = InputFilter { source, start, end, dest: Spanned, dstart, dend ->
            val result = dest.substring(0, dstart) + source.subSequence(start, end) + dest.substring(dend)
            if (result.isEmpty()) return@InputFilter null
            val value = result.toIntOrNull()
            if (value != null && value in 0..max) null else ""
        }
        editText.filters = editText.filters + filter
    }

    /** Joins the entries with "," (a null entry gives an empty slot). */
    @JvmStatic
    fun getCommaSepratedStrings(list: List<String?>): String = list.joinToString(",") { it.orEmpty() }

    /** Joins the entries with "-" (a null entry gives an empty slot). */
    @JvmStatic
    fun getHyphenSepratedStrings(list: List<String?>): String = list.joinToString("-") { it.orEmpty() }

    /**
     * Short count for likes/favourites: "950", "1.2k", "3.4M". Text that is not a number is
     * returned as it is ("" for null).
     */
    @JvmStatic
    fun format(count: String?): String {
        val value = count?.trim()?.toLongOrNull() ?: return count.orEmpty()
        if (value < 1000) return value.toString()
        val units = arrayOf("k", "M", "B", "T")
        var scaled = value.toDouble()
        var unit = -1
        while (scaled >= 1000 && unit < units.size - 1) {
            scaled /= 1000
            unit++
        }
        // Truncated, not rounded, so 999999 stays "999.9k" instead of becoming "1000k".
        val text = String.format(Locale.US, "%.1f", floor(scaled * 10) / 10).removeSuffix(".0")
        return text + units[unit]
    }

    /** True when the GPS or the network location provider is on. */
    @JvmStatic
    fun isLocationEnabled(context: Context): Boolean {
        val manager = context.getSystemService(Context.LOCATION_SERVICE) as? LocationManager
            ?: return false
        return manager.isProviderEnabled(LocationManager.GPS_PROVIDER) ||
                manager.isProviderEnabled(LocationManager.NETWORK_PROVIDER)
    }

    /** Local file path for a picked or stored Uri (see FilePickUtils.getRealPath). */
    @JvmStatic
    fun getPathFromURI(uri: Uri, context: Context): String = FilePickUtils.getRealPath(context, uri)

    /** First frame of a video, or null if it can't be read. */
    @JvmStatic
    fun createThumbnail(context: Context, uri: Uri): Bitmap? {
        val retriever = MediaMetadataRetriever()
        return try {
            retriever.setDataSource(context, uri)
            retriever.getFrameAtTime(0)
        } catch (e: Exception) {
            null
        } finally {
            try {
                retriever.release()
            } catch (e: Exception) {
            }
        }
    }

    /** File size in kilobytes (AddBull compares it with 20000, i.e. 20 MB). */
    @JvmStatic
    fun getFileSize(file: File): Long = file.length() / 1024

    @JvmStatic
    fun validateImage(path: String?): Boolean = extension(path) in IMAGE_EXT

    @JvmStatic
    fun validateVideo(path: String?): Boolean = extension(path) in VIDEO_EXT

    @JvmStatic
    fun validatePdf(path: String?): Boolean = extension(path) == "pdf"

    /** Lower-case extension of a path or URL, without any query string. */
    private fun extension(path: String?): String =
        path.orEmpty().substringBefore('?').substringAfterLast('/').substringAfterLast('.', "")
            .lowercase(Locale.US)

    /** Upper-cases the first letter: "holstein friesian" -> "Holstein friesian". */
    @JvmStatic
    fun capitalize(text: String): String =
        text.replaceFirstChar { if (it.isLowerCase()) it.titlecase(Locale.getDefault()) else it.toString() }

    /** Upper-cases the first letter of every word: "holstein friesian" -> "Holstein Friesian". */
    @JvmStatic
    fun capWordCase(text: String?): String =
        text.orEmpty().split(" ").joinToString(" ") { capitalize(it.lowercase(Locale.getDefault())) }

    /**
     * Day and short month of a server date, e.g. "2020-03-12 10:15:00" -> "12 Mar", with the time
     * added ("12 Mar, 10:15 AM") when [withTime] is true. [inputFormat] is the pattern of [date];
     * a plain "yyyy-MM-dd" date is read too. Text that can't be parsed is returned as it is.
     */
    @JvmStatic
    @JvmOverloads
    fun getDateMonthFromPickDeal(date: String?, withTime: Boolean, inputFormat: String = SERVER_FORMAT): String {
        val parsed = parse(date, inputFormat) ?: return date.orEmpty()
        val pattern = if (withTime) "dd MMM, hh:mm a" else "dd MMM"
        return SimpleDateFormat(pattern, Locale.getDefault()).format(parsed)
    }

    /** Year of a server date, e.g. "2020-03-12 10:15:00" -> "2020"; "" if it can't be parsed. */
    @JvmStatic
    fun getYear(date: String?): String {
        val parsed = parse(date, SERVER_FORMAT) ?: return ""
        return SimpleDateFormat("yyyy", Locale.US).format(parsed)
    }

    /** Unit shown after a call duration in minutes, e.g. "5" + " min". */
    @JvmStatic
    @Suppress("UNUSED_PARAMETER")
    fun getTimeMinute(duration: String?, context: Context): String = " " + context.getString(R.string.min)

    /** True when [first] is later than [second]; both use [format]. False if either can't be parsed. */
    @JvmStatic
    fun checkFirstDateBigger(first: String, second: String, format: String): Boolean {
        val d1 = parse(first, format) ?: return false
        val d2 = parse(second, format) ?: return false
        return d1.after(d2)
    }

    private fun parse(date: String?, format: String): Date? {
        if (date.isNullOrBlank()) return null
        for (pattern in listOf(format, "yyyy-MM-dd")) {
            try {
                return SimpleDateFormat(pattern, Locale.US).parse(date.trim())
            } catch (e: ParseException) {
            }
        }
        return null
    }
}
