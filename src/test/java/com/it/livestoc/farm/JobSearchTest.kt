/*
 * Robolectric test of the job search. It chooses a category and a subcategory on the filter
 * screen, picks a preferred place by typing in the place search, and checks that the results
 * screen lists only profiles of that subcategory wanting that place. The first ll_botom press
 * returns the chosen place to the filter screen; the second starts the search.
 */
package com.it.livestoc.farm

import android.widget.TextView
import com.it.livestoc.account.Account
import com.it.livestoc.activities.JobFilterScreen
import com.it.livestoc.activities.JobSearchListing
import com.it.livestoc.activities.SelectPrefLocation
import com.it.livestoc.home.HomeSession
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w360dp-h640dp")
class JobSearchTest {

    @After
    fun leaveDeviceClean() = HomeSession.clear()

    /** A farmer looks for dairy helpers who would work in Ludhiana. */
    @Test
    fun searchFindsProfilesOfCategoryAndPlace() {
        val app = HomeSession.start("9876501901")
        // The home screen's entry is found by its label.
        app.click("Find jobs")
        Account.on(app, JobFilterScreen::class.java)
        Account.shows(app, "Farm work")
        app.click("Farm work")
        Account.shows(app, "Dairy helper")
        app.click("Dairy helper")
        app.click("et_pref_location")
        Account.on(app, SelectPrefLocation::class.java)
        // The place list shows entries before anything is typed.
        Account.shows(app, "Guntur")
        // Typing "Ludh" narrows the list to places containing it.
        app.type("et_sub_cat", "Ludh")
        Account.shows(app, "Ludhiana")
        app.click("Ludhiana")
        app.click("ll_botom")
        Account.on(app, JobFilterScreen::class.java)
        // The place picked is carried back into the filter field.
        assertEquals("Ludhiana", (app.find("et_pref_location") as TextView).text.toString())
        app.click("ll_botom")
        // The second bottom press runs the search.
        Account.on(app, JobSearchListing::class.java)
        Account.shows(app, "Ravi Kumar")
        val shown = HomeSession.texts(app)
        // The results show the chosen category, the subcategory and the profile's terms.
        assertTrue(app.describe(), shown.containsAll(listOf("Farm work", "Dairy helper", "15 Days", "1.08 Lacs")))
        assertFalse(app.describe(), shown.contains("Manoj Yadav")) // a dairy helper who wants Karnal
        assertFalse(app.describe(), shown.contains("Anita Sharma")) // animal health, not farm work
        app.back() // the results screen listens for search replies until it closes
        Account.on(app, JobFilterScreen::class.java)
    }
}
