package com.it.livestoc.profile

import android.content.Intent
import android.os.Looper
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.it.livestoc.R
import com.it.livestoc.home.HomeSession
import com.it.livestoc.host.AppDriver
import org.junit.Assert.assertTrue
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.time.Duration

/** What the profile-area tests do as a user would: start signed in, open a menu row, tap within a list row. */
object Profile {

    /** The menu tab, then the row titled [row] (in the language the app shows). */
    fun menu(app: AppDriver, row: String) {
        app.click("menu")
        val first = app.top!!.resources.getStringArray(R.array.newMenu)[0]
        assertTrue(app.runUntil(3_000) { HomeSession.texts(app).contains(first) })
        HomeSession.menuRow(app, row).performClick()
        app.run(300)
    }

    /** Taps the view [id] inside the list row that shows a text containing [text], scrolling the list to it. */
    fun tapInRow(app: AppDriver, text: String, id: Int) {
        fun row() = app.visible(app.top!!.window.decorView)
            .firstOrNull { it is android.widget.TextView && it.text.toString().contains(text) }
        val list = app.visible(app.top!!.window.decorView).first { it is RecyclerView } as RecyclerView
        var position = 0
        while (row() == null && position < list.adapter!!.itemCount) { list.scrollToPosition(position++); app.run(40) }
        var v: View = row() ?: error("no row with '$text'\n" + app.describe())
        while (v.parent !is RecyclerView) v = v.parent as View
        v.findViewById<View>(id).performClick()
        app.run(300)
    }

    /** Taps [viewId] in the first row of the list [listId] once it has rows (a home section's card). */
    fun tapFirst(app: AppDriver, listId: Int, viewId: Int) {
        val list = app.top!!.findViewById<RecyclerView>(listId)
        assertTrue(app.describe(), app.runUntil(10_000) { list.isShown && list.childCount > 0 })
        list.getChildAt(0).findViewById<View>(viewId).performClick()
    }

    /**
     * Runs the app until it asks the system for an outside screen that [match]es (the browser, the
     * share sheet, the store), which no app here answers; returns that request.
     */
    fun outside(app: AppDriver, match: (Intent) -> Boolean): Intent {
        val shadow = shadowOf(RuntimeEnvironment.getApplication())
        val end = System.currentTimeMillis() + 10_000
        while (System.currentTimeMillis() < end) {
            val next = shadow.peekNextStartedActivity()
            if (next != null && match(next)) return shadow.nextStartedActivity
            if (next != null) { app.run(50); continue }
            Thread.sleep(20)
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20))
        }
        error("no outside screen asked for\n" + app.describe())
    }
}
