package com.it.livestoc.host

import android.app.Activity
import android.app.Dialog
import android.content.ContentProvider
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Rect
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.AdapterView
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.it.livestoc.BuildConfig
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import stubserver.StubServer
import java.io.File
import java.io.FileOutputStream
import java.net.Socket
import java.net.URI
import java.time.Duration

/**
 * Plays the host's part for the app under Robolectric: starts the activities the app asks for,
 * keeps their back stack, runs the main looper while background work (Rx, HTTP) finishes, and
 * reads the screen back. It decides nothing for the app.
 */
class AppDriver {
    val stack = ArrayList<ActivityController<out Activity>>()
    private val application = RuntimeEnvironment.getApplication()

    init {
        live.add(this)
        // A new app process has no snackbar queued from an earlier run; this JVM keeps the library's
        // static queue, whose pending timeout belonged to an earlier test's looper.
        runCatching {
            Class.forName("com.google.android.material.snackbar.SnackbarManager").getDeclaredField("snackbarManager")
                .apply { isAccessible = true }.set(null, null)
        }
        // The system creates the manifest's content providers as the app starts (Picasso.get()
        // needs its own); Robolectric leaves that to the host.
        val app = RuntimeEnvironment.getApplication()
        app.packageManager.getPackageInfo(app.packageName, PackageManager.GET_PROVIDERS).providers?.forEach {
            // (FileProvider refuses Robolectric's bare ProviderInfo; it is only looked up, never called)
            @Suppress("UNCHECKED_CAST")
            runCatching { Robolectric.setupContentProvider(Class.forName(it.name) as Class<ContentProvider>, it.authority) }
        }
    }
    val top: Activity? get() = stack.lastOrNull()?.get()

    /** The last outside library screen the app asked for, which this host does not run. */
    var outside: String? = null

    /** Launches [cls] with [intent] as the system would, on top of the current stack. */
    fun launch(cls: Class<out Activity>, intent: Intent = Intent()) {
        intent.setClass(RuntimeEnvironment.getApplication(), cls)
        if (intent.flags and Intent.FLAG_ACTIVITY_CLEAR_TASK != 0) {
            while (stack.isNotEmpty()) stack.removeAt(stack.size - 1).pause().stop().destroy()
        } else stack.lastOrNull()?.pause()?.stop()
        stack.add(Robolectric.buildActivity(cls, intent).setup())
    }

    /** Runs the app for [millis] of real and looper time, following its activity changes. */
    fun run(millis: Long = 300) {
        val end = System.currentTimeMillis() + millis
        do {
            Thread.sleep(20)
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20))
            follow()
        } while (System.currentTimeMillis() < end)
    }

    /** Runs until [done] holds or [millis] pass; returns whether it held. */
    fun runUntil(millis: Long = 10_000, done: () -> Boolean): Boolean {
        val end = System.currentTimeMillis() + millis
        while (!done() && System.currentTimeMillis() < end) run(50)
        return done()
    }

    private fun follow() {
        val next = shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity
        if (next?.component != null) {
            // an outside library's screen (a payment checkout) can't answer here: noted, not started
            val name = next.component!!.className
            @Suppress("UNCHECKED_CAST")
            if (!name.startsWith("com.it.livestoc.")) outside = name else launch(Class.forName(name) as Class<out Activity>, next)
        }
        while (stack.size > 0 && top!!.isFinishing) {
            stack.removeAt(stack.size - 1).pause().stop().destroy()
            stack.lastOrNull()?.restart()?.resume()
        }
    }

    fun dialog(): Dialog? = ShadowDialog.getLatestDialog()?.takeIf { it.isShowing }

    /** The window a user sees: a showing dialog above the activity. */
    fun window(): View? = dialog()?.window?.decorView ?: top?.window?.decorView

    fun find(key: String): View? {
        for (root in roots()) {
            val id = root.resources.getIdentifier(key, "id", "com.it.livestoc")
            val byId = if (id != 0) visible(root).firstOrNull { it.id == id } else null
            (byId ?: visible(root).firstOrNull { it is TextView && it.text.toString() == key })?.let { return it }
        }
        return null
    }

    private fun roots() = listOfNotNull(dialog()?.window?.decorView, top?.window?.decorView)

    /** A list lays out only the rows on screen: scrolls through each list, as a finger would, until [key]'s row shows. */
    private fun findInLists(key: String): View? {
        for (list in roots().flatMap { visible(it) }.filter { it is AdapterView<*> || it is RecyclerView }) {
            val count = (list as? AdapterView<*>)?.count ?: (list as RecyclerView).adapter?.itemCount ?: 0
            for (position in 0 until count) {
                if (list is AdapterView<*>) list.setSelection(position) else (list as RecyclerView).scrollToPosition(position)
                run(40)
                find(key)?.let { return it }
            }
        }
        return null
    }

    /** Finds [key] and scrolls the lists and scrolling views around it until it is on screen. */
    private fun shown(key: String): View {
        val view = find(key) ?: findInLists(key) ?: error("no view '$key'")
        if (view.requestRectangleOnScreen(Rect(0, 0, view.width, view.height), true)) run(100)
        return view
    }

    /** Taps a view as a finger would: a list row as the list's item, a label through its clickable parent. */
    fun click(key: String) {
        val view = shown(key)
        var row: View = view
        while (true) {
            val parent = row.parent as? View ?: break
            if (parent is AdapterView<*>) {
                val position = parent.getPositionForView(row)
                parent.performItemClick(row, position, parent.getItemIdAtPosition(position))
                return
            }
            row = parent
        }
        // a touch on a label lands on its nearest clickable parent (e.g. a bottom-navigation item)
        var target = view
        while (!target.isClickable && target.parent is View) target = target.parent as View
        (if (target.isClickable) target else view).performClick()
    }

    fun type(key: String, text: String) = (shown(key) as EditText).setText(text)

    fun back() = top?.onBackPressed()

    /** The user leaves the app: its screens end as the system would end them (they stop hearing the app's events). */
    fun close() {
        while (stack.isNotEmpty()) stack.removeAt(stack.size - 1).pause().stop().destroy()
    }

    fun visible(root: View): List<View> {
        val out = ArrayList<View>()
        fun walk(v: View) {
            if (v.visibility != View.VISIBLE) return
            out.add(v)
            if (v is ViewGroup) for (i in 0 until v.childCount) walk(v.getChildAt(i))
        }
        walk(root)
        return out
    }

    /** The current activity, any dialog or toast, and the visible views' ids and texts. */
    fun describe(): String {
        val sb = StringBuilder("activity: ${top?.javaClass?.simpleName}\n")
        dialog()?.let { sb.append("dialog: ${texts(it.window!!.decorView).joinToString(" | ")}\n") }
        outside?.let { sb.append("asked for outside screen: $it (no answer here)\n") }
        ShadowToast.getTextOfLatestToast()?.let { sb.append("toast: $it\n") }
        top?.window?.decorView?.let { root ->
            for (v in visible(root)) {
                val name = if (v.id > 0) runCatching { v.resources.getResourceEntryName(v.id) }.getOrNull() else null
                val text = (v as? TextView)?.text?.toString()?.takeIf { it.isNotBlank() }
                if (name != null || text != null) sb.append("  ${v.javaClass.simpleName} ${name ?: "-"}${text?.let { " \"$it\"" } ?: ""}\n")
            }
        }
        return sb.toString()
    }

    private fun texts(root: View) = visible(root).mapNotNull { (it as? TextView)?.text?.toString()?.takeIf { t -> t.isNotBlank() } }

    /** Draws the window into [file] as a PNG (real pixels under native graphics mode). */
    fun screenshot(file: File) {
        val root = window() ?: return
        if (root.width == 0 || root.height == 0) return
        val bitmap = Bitmap.createBitmap(root.width, root.height, Bitmap.Config.ARGB_8888)
        root.draw(Canvas(bitmap))
        file.parentFile?.mkdirs()
        FileOutputStream(file).use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
    }

    companion object {
        private var server: StubServer? = null
        private val live = ArrayList<AppDriver>()

        /**
         * An earlier test's app has ended, and its screens with it: they no longer hear this app's
         * events (EventBus is static in this JVM). Called before the device's data is wiped, so
         * what they save as they end is wiped too.
         */
        fun endEarlierApps() {
            val application = RuntimeEnvironment.getApplication()
            live.removeAll { old -> (old.application !== application).also { ended -> if (ended) runCatching { old.close() } } }
        }

        /** Starts the stub server on the port the app is built for, unless one already answers there. */
        fun startServer() {
            val port = URI(BuildConfig.SERVER_URL).port
            if (server != null || runCatching { Socket("127.0.0.1", port).close() }.isSuccess) return
            server = StubServer.start(port)
        }
    }
}
