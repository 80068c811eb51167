package com.it.livestoc.health

import android.app.DatePickerDialog
import android.app.TimePickerDialog
import android.content.DialogInterface
import com.it.livestoc.account.Account
import com.it.livestoc.activities.AnimalDetailChanged
import com.it.livestoc.activities.FarmScreen
import com.it.livestoc.activities.MyFarmAnimal
import com.it.livestoc.home.HomeSession
import com.it.livestoc.host.AppDriver
import org.junit.Assert.assertTrue

/** The health-record tests' steps: a signed-in start and the way to one's own animal's profile. */
object Health {

    /** Main screen › Menu › My Animals › my animals, then the animal listed as [title] ("Cow #15001"): its profile. */
    fun profile(mobile: String, title: String): AppDriver {
        val app = HomeSession.start(mobile)
        app.click("menu")
        assertTrue(app.runUntil(5_000) { HomeSession.texts(app).contains("My Animals") })
        HomeSession.menuRow(app, "My Animals").performClick()
        Account.on(app, FarmScreen::class.java)
        app.click("rl_myAnimals")
        Account.on(app, MyFarmAnimal::class.java)
        assertTrue(app.describe(), app.runUntil(10_000) { app.find(title) != null })
        app.click(title)
        assertTrue(app.describe(), app.runUntil(10_000) { app.top is AnimalDetailChanged && app.find("tv_vacc_his") != null })
        return app
    }

    /** In the date picker that is up, picks [year]-[month]-[day] (month 1-12) and confirms. */
    fun pickDate(app: AppDriver, year: Int, month: Int, day: Int) {
        val picker = app.dialog() as DatePickerDialog
        picker.updateDate(year, month - 1, day)
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        app.run(200)
    }

    /** In the time picker that is up, picks [hour]:[minute] and confirms. */
    fun pickTime(app: AppDriver, hour: Int, minute: Int) {
        val picker = app.dialog() as TimePickerDialog
        picker.updateTime(hour, minute)
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        app.run(200)
    }

    /** Confirms the message dialog that is up. */
    fun ok(app: AppDriver, message: String) {
        Account.shows(app, message)
        (app.dialog() as androidx.appcompat.app.AlertDialog?)?.getButton(DialogInterface.BUTTON_POSITIVE)?.performClick()
            ?: app.click("OK")
        app.run(300)
    }
}
