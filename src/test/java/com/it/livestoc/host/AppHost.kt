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
 * -Dextras=key=value,key2=value2   -Ddata=<uri for ACTION_VIEW>
 * -Dsteps="click:tv_skip;type:et_mobile=9876500001;back;wait:3"  or  -DstepsFile=path (one step a line;
 * with -Dfollow=true it keeps reading lines appended to the file until a line `quit`)
 * Each step is `type:<view id>=<text>`, `click:<view id or visible text>`, `back` or `wait:<seconds>`.
 * After each step it prints the screen and writes host-out/step-<n>.png.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp")
class AppHost {
    @Test
    fun run() {
        AppDriver.startServer()
        val app = AppDriver()
        val name = System.getProperty("activity", "Splash")
        val cls = Class.forName(if (name.contains('.')) "com.it.livestoc.$name" else "com.it.livestoc.activities.$name")
        val intent = Intent()
        System.getProperty("data")?.let { intent.action = Intent.ACTION_VIEW; intent.data = android.net.Uri.parse(it) }
        System.getProperty("extras")?.split(',')?.filter { it.contains('=') }
            ?.forEach { intent.putExtra(it.substringBefore('='), it.substringAfter('=')) }
        @Suppress("UNCHECKED_CAST")
        app.launch(cls as Class<out Activity>, intent)
        val out = File(System.getProperty("hostOut", "host-out"))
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
                    else -> error("unknown step")
                }
                app.run(1000)
            }.onFailure { println("step '$step' failed: $it") }
            report(app, i + 1, step, out)
        }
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
    }
}
