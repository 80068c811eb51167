package com.it.livestoc.farm

import android.content.Intent
import com.it.livestoc.account.Account
import com.it.livestoc.activities.ChooseCategory
import com.it.livestoc.activities.PetsScreen
import com.it.livestoc.home.HomeSession
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w360dp-h640dp")
class PetsDashboardTest {

    @After
    fun leaveDeviceClean() = HomeSession.clear()

    /** The pets dashboard, started as a paid vaccination package starts it, shows the user's state's pets on sale. */
    @Test
    fun petsDashboardShowsPetsForSale() {
        val app = HomeSession.start("9876500001") // Punjab
        app.launch(PetsScreen::class.java, Intent().addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP))
        Account.shows(app, "Punjab")
        Account.shows(app, "Labrador Retriever") // Bruno, on sale in Punjab
        Account.shows(app, "₹25000")
        app.click("ll_add_animal")
        val add = Account.started(app, ChooseCategory::class.java)
        assertNotNull(app.describe(), add)
        assertEquals("3", add!!.getStringExtra("category_id"))
    }
}
