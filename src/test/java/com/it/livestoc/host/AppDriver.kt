package com.it.livestoc.host

import android.app.Activity
import android.app.Dialog
import android.content.ContentProvider
import android.content.ContextWrapper
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Rect
import android.net.Uri
import android.os.Looper
import android.os.SystemClock
import android.view.KeyEvent
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.view.WindowManagerGlobal
import android.webkit.WebView
import android.widget.AdapterView
import android.widget.EditText
import android.widget.RatingBar
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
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

    /** The last outside screen the app asked for, which this host does not run: its class, or its action and data or text. */
    var outside: String? = null

    /** Whether the user allows what the app asks permission for (the start does; tests grant what they need themselves). */
    var allowing = false

    /** Outside screens asked for a result, with the screen that asked: a picker's or place search's answer goes back to it. */
    private val asked = ArrayList<Pair<Activity, Intent>>()

    /**
     * Launches [cls] with [intent] as the system would, on top of the current stack; only the first screen is its task's root.
     * CLEAR_TASK ends every screen; CLEAR_TOP ends the screens above [cls]'s existing instance, and that instance too
     * unless SINGLE_TOP is set, when it gets the intent as a new one instead.
     */
    fun launch(cls: Class<out Activity>, intent: Intent = Intent()) {
        intent.setClass(RuntimeEnvironment.getApplication(), cls)
        val below = if (intent.flags and Intent.FLAG_ACTIVITY_CLEAR_TOP != 0) stack.indexOfLast { it.get().javaClass == cls } else -1
        if (intent.flags and Intent.FLAG_ACTIVITY_CLEAR_TASK != 0) close()
        else if (below >= 0) {
            val target = stack[below]
            val wasTop = target === stack.last()
            while (stack.size > below + 1) stack.removeAt(stack.size - 1).pause().stop().destroy()
            if (intent.flags and Intent.FLAG_ACTIVITY_SINGLE_TOP != 0) {
                (if (wasTop) target.pause() else target.restart()).newIntent(intent).resume()
                return
            }
            stack.removeAt(below).let { if (wasTop) it.pause().stop() else it }.destroy()
        } else stack.lastOrNull()?.pause()?.stop()
        val controller = Robolectric.buildActivity(cls, intent)
        shadowOf(controller.get()).setIsTaskRoot(stack.isEmpty())
        stack.add(controller.setup())
    }

    /** Runs the app for [millis] of real and looper time, following its activity changes; the screen is drawn as time passes. */
    fun run(millis: Long = 300) {
        val end = System.currentTimeMillis() + millis
        do {
            Thread.sleep(20)
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20))
            follow()
            if (SystemClock.uptimeMillis() - drawn >= 100) runCatching { draw() }
        } while (System.currentTimeMillis() < end)
    }

    private var drawn = 0L
    private var frame: Bitmap? = null

    /** Draws the window as the display would at the looper's time, so animations (a grid's fade-in) move on. */
    private fun draw(): Bitmap? {
        val root = window()?.takeIf { it.width > 0 && it.height > 0 } ?: return null
        val info = View::class.java.getDeclaredField("mAttachInfo").apply { isAccessible = true }.get(root) ?: return null
        drawn = SystemClock.uptimeMillis()
        info.javaClass.getDeclaredField("mDrawingTime").apply { isAccessible = true }.setLong(info, drawn)
        val bitmap = frame?.takeIf { it.width == root.width && it.height == root.height }
            ?: Bitmap.createBitmap(root.width, root.height, Bitmap.Config.ARGB_8888).also { frame = it }
        bitmap.eraseColor(0)
        root.draw(Canvas(bitmap))
        return bitmap
    }

    /** Runs until [done] holds or [millis] pass; returns whether it held. */
    fun runUntil(millis: Long = 10_000, done: () -> Boolean): Boolean {
        val end = System.currentTimeMillis() + millis
        while (!done() && System.currentTimeMillis() < end) run(50)
        return done()
    }

    private fun follow() {
        shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity?.let { started(it) }
        while (stack.size > 0 && top!!.isFinishing) {
            val done = stack.removeAt(stack.size - 1).pause().stop()
            stack.lastOrNull()?.restart()?.also { below ->
                // a screen started for a result hands it to the screen below, as the system does
                val result = shadowOf(done.get())
                if (requestCode(done.get().intent) >= 0) shadowOf(below.get()).receiveResult(done.get().intent, result.resultCode, result.resultIntent)
            }?.resume()
            done.destroy()
        }
    }

    /**
     * An activity the app started: its own screens and the library screens that run here (uCrop's
     * stand-in) are launched; a permission request is allowed if [allowing], as a user tapping Allow; any other
     * screen is outside (gallery, camera, share, browser, dialer, Play Store, place search, Razorpay):
     * noted, and if asked for a result, kept for a `pick:`/`place:` answer.
     */
    private fun started(next: Intent) {
        val app = RuntimeEnvironment.getApplication()
        if (next.action == "android.content.pm.action.REQUEST_PERMISSIONS") {
            if (!allowing) return
            val names = next.getStringArrayExtra("android.content.pm.extra.REQUEST_PERMISSIONS_NAMES") ?: emptyArray()
            shadowOf(app).grantPermissions(*names)
            val granted = IntArray(names.size) { PackageManager.PERMISSION_GRANTED }
            return answer(top!!, next, Intent().putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_NAMES", names)
                .putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_RESULTS", granted))
        }
        val name = next.component?.className
            ?: app.packageManager.resolveActivity(next, 0)?.activityInfo?.takeIf { it.packageName == app.packageName }?.name
        @Suppress("UNCHECKED_CAST")
        if (name != null && (name.startsWith("com.it.livestoc.") || name.startsWith("com.yalantis.ucrop."))) return launch(Class.forName(name) as Class<out Activity>, next)
        val shown = (if (next.action == Intent.ACTION_CHOOSER) next.getParcelableExtra<Intent>(Intent.EXTRA_INTENT) else null) ?: next
        outside = name ?: listOfNotNull(shown.action, shown.data, shown.getStringExtra(Intent.EXTRA_TEXT)?.let { "text \"$it\"" }).joinToString(" ")
        if (requestCode(next) >= 0) asked.add(top!! to next)
    }

    /** The request code [intent] was started with (-1: not for a result), as the system keeps it. */
    private fun requestCode(intent: Intent): Int {
        val instrumentation = shadowOf(androidx.test.platform.app.InstrumentationRegistry.getInstrumentation())
        val target = runCatching {
            instrumentation.javaClass.getDeclaredMethod("getTargetAndRequestCodeForIntent", Intent::class.java)
                .apply { isAccessible = true }.invoke(instrumentation, intent)
        }.getOrNull() ?: return -1
        return target.javaClass.getDeclaredField("requestCode").apply { isAccessible = true }.getInt(target)
    }

    /** Hands [result] (RESULT_OK) for [request] back to [caller], as the system does when an outside screen answers. */
    private fun answer(caller: Activity, request: Intent, result: Intent) {
        shadowOf(caller).receiveResult(request, Activity.RESULT_OK, result)
        run(300)
    }

    /** The user picks [file] in the last picker the app opened (gallery, file chooser, video). */
    fun pick(file: File) {
        val (caller, request) = asked.lastOrNull { it.second.action != PLACE_SEARCH } ?: error("no picker asked")
        asked.remove(caller to request)
        answer(caller, request, Intent().setData(Uri.fromFile(file)))
    }

    /** The user chooses the place [name] at [lat],[lng] in the last place search (the Places stand-in's result extras). */
    fun place(name: String, lat: Double, lng: Double) {
        val (caller, request) = asked.lastOrNull { it.second.action == PLACE_SEARCH } ?: error("no place search asked")
        asked.remove(caller to request)
        answer(caller, request, Intent().putExtra("name", name).putExtra("address", name).putExtra("lat", lat).putExtra("lng", lng))
    }

    fun dialog(): Dialog? = ShadowDialog.getLatestDialog()?.takeIf { it.isShowing }

    /** The window a user sees on top: a popup or dialog above the activity, or the activity. */
    fun window(): View? = roots().firstOrNull { it.width > 0 }

    /**
     * The view [key] names on screen: a view id (`id#2`: the second such view), a visible text, or a
     * view's class name (e.g. RatingBar); the topmost window first.
     */
    fun find(key: String): View? = find(key, roots())

    private fun find(key: String, roots: List<View>): View? {
        val numbered = Regex("(.+)#(\\d+)").matchEntire(key)
        for (root in roots) {
            val views = visible(root)
            val name = numbered?.groupValues?.get(1) ?: key
            val id = root.resources.getIdentifier(name, "id", "com.it.livestoc")
            if (id != 0) {
                val byId = views.filter { it.id == id }
                if (numbered != null) byId.getOrNull(numbered.groupValues[2].toInt() - 1)?.let { return it }
                else byId.firstOrNull()?.let { return it }
            }
            (views.firstOrNull { it is TextView && it.text.toString() == key }
                ?: views.firstOrNull { v -> generateSequence<Class<*>>(v.javaClass) { it.superclass }.any { it.simpleName == key } })
                ?.let { return it }
        }
        return null
    }

    /** The windows of the current screen a user sees (popups, dropdowns, dialogs, the activity), topmost first. */
    private fun roots(): List<View> {
        val windows = WindowManagerGlobal.getInstance()
        // a window just closed stays listed until the looper removes it
        val closed = WindowManagerGlobal::class.java.getDeclaredField("mDyingViews").apply { isAccessible = true }.get(windows) as Set<*>
        // a dialog of the app's context (not an activity's) shows above the current screen too
        return windows.viewRootNames.mapNotNull { windows.getRootView(it) }
            .filter { it.isShown && it !in closed && (it === top?.window?.decorView || !screen(it) && ofTop(it)) }
            .reversed().sortedBy { it === top?.window?.decorView } // a restarted activity's window is added again, below its dialogs
            .let { shown -> listOfNotNull(dialog()?.window?.decorView).filter { it !in shown && ofTop(it) } + shown }
    }

    /** Whether [root] holds every touch (a dialog, a focusable popup): a finger can't reach the windows under it. */
    private fun modal(root: View) = (root.layoutParams as? WindowManager.LayoutParams)
        ?.let { it.flags and (WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL or WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE) == 0 } == true

    /** Whether [root] is an activity's own window (any app's: its view's context is not the activity). */
    private fun screen(root: View) = (root.layoutParams as? WindowManager.LayoutParams)?.type == WindowManager.LayoutParams.TYPE_BASE_APPLICATION

    /** Whether [root] belongs to the current screen: made by it (a dialog, a popup) or by the app, with no screen. */
    private fun ofTop(root: View) = owner(root).let { it === top || it == null }

    private fun owner(root: View): Activity? {
        var context = root.context
        while (context !is Activity && context is ContextWrapper) context = context.baseContext
        return context as? Activity
    }

    /** The windows a finger reaches: those above the first dialog (a window that holds every touch) and that dialog. */
    private fun reach(): List<View> = roots().let { all ->
        all.indexOfFirst { modal(it) && it !== top?.window?.decorView }.let { if (it < 0) all else all.subList(0, it + 1) }
    }

    /** A list lays out only the rows on screen: scrolls through each list, as a finger would, until [key]'s row shows. */
    private fun findInLists(key: String): View? {
        for (list in reach().flatMap { visible(it) }.filter { it is AdapterView<*> || it is RecyclerView }) {
            val count = (list as? AdapterView<*>)?.count ?: (list as RecyclerView).adapter?.itemCount ?: 0
            for (position in 0 until count) {
                if (list is AdapterView<*>) list.setSelection(position) else (list as RecyclerView).scrollToPosition(position)
                run(40)
                find(key, reach())?.let { return it }
            }
        }
        return null
    }

    /**
     * Finds [key] where a finger reaches it, in the windows down to the first dialog, and scrolls the lists and
     * scrolling views around it until it is on screen. Under a dialog, it waits up to 3 s for the dialog to go, as a
     * user waits out a loader; one that stays fails the step.
     */
    private fun shown(key: String): View {
        runUntil(3_000) { find(key, reach()) != null || find(key) == null }
        val view = find(key, reach()) ?: findInLists(key) ?: error(
            reach().last().takeIf { it !== top?.window?.decorView && find(key) != null }
                ?.let { "'$key' is under the dialog \"${named(it)}\": a finger can't reach it" } ?: "no view '$key'")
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

    /** Types [text] into a field, or sets a RatingBar's stars. */
    fun type(key: String, text: String) = when (val view = shown(key)) {
        is RatingBar -> view.rating = text.toFloat()
        else -> { focus(view); (view as EditText).setText(text) }
    }

    /**
     * A tap on a field focuses it, in its window, which has the focus (an AutoCompleteTextView shows its list only
     * then, and only in a window marked seen: Robolectric marks windows seen under native graphics, as the start runs).
     */
    private fun focus(field: View) {
        if (!field.hasWindowFocus()) {
            val window = field.rootView.parent
            window.javaClass.getMethod("windowFocusChanged", Boolean::class.java).invoke(window, true)
            shadowOf(Looper.getMainLooper()).idle()
        }
        field.requestFocusFromTouch()
    }

    /**
     * The back key goes to the window on top: a cancelable dialog or a popup closes, a non-cancelable dialog stays
     * and nothing else happens; with no window above the screen, the screen hears it. As a user waits out a loader,
     * it waits up to 3 s for a dialog that back can't close to go.
     */
    fun back() {
        runUntil(3_000) {
            roots().firstOrNull().let { root -> ShadowDialog.getShownDialogs().none { it.window?.decorView === root && !shadowOf(it).isCancelable } }
        }
        val root = roots().firstOrNull()
        if (root == null || root === top?.window?.decorView) top?.onBackPressed()
        else for (action in intArrayOf(KeyEvent.ACTION_DOWN, KeyEvent.ACTION_UP)) root.dispatchKeyEvent(KeyEvent(action, KeyEvent.KEYCODE_BACK))
    }

    /** The user leaves the app: its screens end as the system would end them (they stop hearing the app's events). */
    fun close() {
        while (stack.isNotEmpty()) stack.removeAt(stack.size - 1).pause().stop().destroy()
    }

    fun visible(root: View): List<View> {
        val out = ArrayList<View>()
        fun walk(v: View) {
            if (v.visibility != View.VISIBLE) return
            // a pager's pages beside the one on screen are laid out but not seen
            val pager = v.parent as? ViewPager
            if (pager != null && (v.right <= pager.scrollX || v.left >= pager.scrollX + pager.width)) return
            out.add(v)
            if (v is ViewGroup) for (i in 0 until v.childCount) walk(v.getChildAt(i))
        }
        walk(root)
        return out
    }

    /**
     * The current activity, any popup, dialog or toast, and the visible views' ids and texts, with a
     * field's error, a RatingBar's stars and a WebView's address.
     */
    fun describe(): String {
        val sb = StringBuilder("activity: ${top?.javaClass?.simpleName}\n")
        roots().filter { it !== top?.window?.decorView }.forEach { sb.append("dialog: ${texts(it).joinToString(" | ")}\n") }
        outside?.let { sb.append("asked for outside screen: $it (no answer here)\n") }
        ShadowToast.getTextOfLatestToast()?.let { sb.append("toast: $it\n") }
        top?.window?.decorView?.let { root ->
            for (v in visible(root)) {
                val name = if (v.id > 0) runCatching { v.resources.getResourceEntryName(v.id) }.getOrNull() else null
                val text = when (v) {
                    is TextView -> v.text?.toString()?.takeIf { it.isNotBlank() }
                    is RatingBar -> "${v.rating} stars"
                    is WebView -> v.url
                    else -> null
                }
                val error = (v as? TextView)?.error?.let { " error \"$it\"" } ?: ""
                if (name != null || text != null) sb.append("  ${v.javaClass.simpleName} ${name ?: "-"}${text?.let { " \"$it\"" } ?: ""}$error\n")
            }
        }
        return sb.toString()
    }

    /** A window as a user tells it: its texts, or with none, what it shows (e.g. ProgressBar). */
    private fun named(root: View) = texts(root).ifEmpty { visible(root).filter { it !is ViewGroup }.map { it.javaClass.simpleName } }.joinToString(" | ")

    private fun texts(root: View) = visible(root).mapNotNull { (it as? TextView)?.text?.toString()?.takeIf { t -> t.isNotBlank() } }

    /** Draws the window into [file] as a PNG (real pixels under native graphics mode). */
    fun screenshot(file: File) {
        val bitmap = draw() ?: return
        file.parentFile?.mkdirs()
        FileOutputStream(file).use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
    }

    companion object {
        private const val PLACE_SEARCH = "com.google.android.libraries.places.AUTOCOMPLETE"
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
