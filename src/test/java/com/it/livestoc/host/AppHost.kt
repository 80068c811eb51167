package com.it.livestoc.host

import android.app.Activity
import android.content.Intent
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import java.io.File

/**
 * The start command (see README): runs the app in Robolectric as its host would and carries out
 * the steps it is given. Not a test: it asserts nothing, and surefire runs it only when named.
 *
 * -Dactivity=Splash (or a class name under com.it.livestoc, e.g. activities.LoginActivity)
 * -Dextras=key=value,key2=[a|b] (a string list)   -Ddata=<uri for ACTION_VIEW>
 * -Dlocation=lat,lng: the device's location (default near Ludhiana, Punjab)
 * -Dsteps="click:tv_skip;type:et_mobile=9876500001;back;wait:3"  or  -DstepsFile=path (one step a line;
 * with -Dfollow=true it keeps reading lines appended to the file until a line `quit`)
 * Each step is `type:<view>=<text>`, `click:<view>` (a view id, `id#n` for the n-th, a visible text or a
 * class name), `back`, `wait:<seconds>`, `open:<Activity> key=value,...`, `pick:<file>` or
 * `place:<name>@<lat>,<lng>`. After each step it prints the screen and writes host-out/step-<n>.png.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp", shadows = [DeviceState.PlayServicesClient::class, DeviceState.FusedApi::class,
    DeviceState.FusedClient::class, DeviceState.PlaceNames::class], instrumentedPackages = ["com.google.android.gms.common.api.internal",
    "com.google.android.gms.internal.location", "com.google.android.gms.location"])
class AppHost {
    @Test
    fun run() {
        AppDriver.startServer()
        val (lat, lng) = System.getProperty("location", "30.90,75.85").split(',').map { it.trim().toDouble() }
        DeviceState.locate(lat, lng)
        val app = AppDriver().apply { allowing = true }
        val out = File(System.getProperty("hostOut", "host-out"))
        val intent = Intent()
        System.getProperty("data")?.let { intent.action = Intent.ACTION_VIEW; intent.data = android.net.Uri.parse(it) }
        val cls = open(app, System.getProperty("activity", "Splash"), System.getProperty("extras"), intent)
        report(app, 0, "start ${cls.simpleName}", out)
        val steps = System.getProperty("stepsFile")?.let { followLines(File(it)) }
            ?: System.getProperty("steps", "").split(';').asSequence()
        steps.map { it.trim() }.filter { it.isNotEmpty() }.forEachIndexed { i, step ->
            runCatching {
                when {
                    step == "back" -> app.back()
                    step.startsWith("wait:") -> app.run((step.substring(5).toDouble() * 1000).toLong())
                    step.startsWith("click:") -> app.click(step.substring(6))
                    step.startsWith("type:") -> step.substring(5).let { app.type(it.substringBefore('='), it.substringAfter('=')) }
                    step.startsWith("open:") -> step.substring(5).trim().let { open(app, it.substringBefore(' '), it.substringAfter(' ', "")) }
                    step.startsWith("pick:") -> app.pick(File(step.substring(5)).let { if (it.isAbsolute) it else File(out.absoluteFile.parentFile, it.path) })
                    step.startsWith("place:") -> step.substring(6).let { place ->
                        val (lat, lng) = place.substringAfterLast('@').split(',').map { it.trim().toDouble() }
                        app.place(place.substringBeforeLast('@'), lat, lng)
                    }
                    else -> error("unknown step")
                }
                app.run(1000)
            }.onFailure { println("step '$step' failed: $it") }
            report(app, i + 1, step, out)
        }
    }

    /** Launches the activity [name] (Splash, or activities.LabForm) with [extras] `key=value,key2=[a|b]` on top of the current screen. */
    private fun open(app: AppDriver, name: String, extras: String?, intent: Intent = Intent()): Class<*> {
        val cls = Class.forName(if (name.contains('.')) "com.it.livestoc.$name" else "com.it.livestoc.activities.$name")
        extras?.split(',')?.filter { it.contains('=') }?.forEach {
            val key = it.substringBefore('=').trim()
            val value = it.substringAfter('=').trim()
            if (value.startsWith("[") && value.endsWith("]")) intent.putStringArrayListExtra(key, ArrayList(value.trim('[', ']').split('|')))
            else intent.putExtra(key, value)
        }
        @Suppress("UNCHECKED_CAST")
        app.launch(cls as Class<out Activity>, intent)
        return cls
    }

    /** The file's lines; with -Dfollow=true also those appended later, until a line `quit`. */
    private fun followLines(file: File) = sequence {
        if (System.getProperty("follow") != "true") { yieldAll(file.readLines()); return@sequence }
        var done = 0
        while (true) {
            val lines = file.readLines()
            for (line in lines.drop(done)) { if (line.trim() == "quit") return@sequence; yield(line) }
            done = lines.size
            Thread.sleep(200)
        }
    }

    private fun report(app: AppDriver, n: Int, step: String, out: File) {
        val png = File(out, "step-$n.png")
        app.screenshot(png)
        println("=== step $n: $step\n${app.describe()}screenshot: $png")
        System.out.flush()
        app.outside = null // each outside screen is reported once, in the step that asked for it
    }
}
