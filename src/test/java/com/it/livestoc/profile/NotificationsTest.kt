/*
 * Checks notifications from both ends: the list a signed-in user opens from the menu, and pushes
 * that reach the app's Firebase messaging service directly. The push test builds the service with
 * Robolectric, hands it a RemoteMessage and reads the posted notification back from the shadow
 * NotificationManager. It then starts the activity that tapping the notification would start.
 * Finally it gives the service a new token and runs the app from Splash, checking that the token
 * is kept on the device and reaches the user's server row.
 */
package com.it.livestoc.profile

import android.app.NotificationManager
import com.google.firebase.messaging.RemoteMessage
import com.it.livestoc.account.Account
import com.it.livestoc.activities.DealerLeads
import com.it.livestoc.activities.LivestocCordinateLayout
import com.it.livestoc.activities.Notification
import com.it.livestoc.activities.Splash
import com.it.livestoc.fcm.MyFirebaseMessagingService
import com.it.livestoc.home.HomeSession
import com.it.livestoc.host.AppDriver
import com.it.livestoc.utils.getDeviceToken
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w360dp-h640dp")
class NotificationsTest {

    @After
    fun leaveDeviceClean() = HomeSession.clear()

    /** Menu › Notifications lists the user's own and everyone's notifications, not another user's. */
    @Test
    fun myNotifications() {
        val app = HomeSession.start("9876502005")
        Profile.menu(app, "Notifications")
        Account.on(app, Notification::class.java)
        Account.shows(app, "Vaccination reminder")
        Account.shows(app, "Cattle fair in Ludhiana")
        // A notification addressed to another user must not appear in this list.
        assertFalse(HomeSession.texts(app).contains("Your animal got a like"))
    }

    /** A push with flag 3 opens the leads screen; a new token is kept and sent to the server on the next start. */
    @Test
    fun pushOpensLeadsAndTokenReachesServer() {
        HomeSession.logIn("9876502006")
        val service = Robolectric.buildService(MyFirebaseMessagingService::class.java).get()
        service.onMessageReceived(RemoteMessage.Builder("livestoc@fcm.example").addData("flag", "3")
            .addData("title", "New lead").addData("description", "A buyer asks for <b>Sahiwal</b> cows").build())
        val manager = RuntimeEnvironment.getApplication().getSystemService(NotificationManager::class.java)
        // The newest posted notification is the one this push produced.
        val shown = shadowOf(manager).allNotifications.last()
        assertEquals("New lead", shown.extras.getString(android.app.Notification.EXTRA_TITLE))
        // savedIntent is the Intent that the notification's PendingIntent would start when tapped.
        val tap = shadowOf(shown.contentIntent).savedIntent
        assertEquals(DealerLeads::class.java.name, tap.component!!.className)
        val app = AppDriver()
        app.launch(DealerLeads::class.java, tap)
        app.run(500)
        assertTrue(app.top is DealerLeads)

        service.onNewToken("fcm-token-2006-b")
        assertEquals("fcm-token-2006-b", getDeviceToken())
        app.launch(Splash::class.java)
        // The token reaches the server only on a later start, so the app runs from Splash until
        // the main screen is up before the row is checked.
        assertTrue(app.runUntil(15_000) { app.top is LivestocCordinateLayout })
        assertTrue(app.runUntil(5_000) { HomeSession.user("2006")["fcm_android"].asString == "fcm-token-2006-b" })
    }
}
