package com.welvoto.app60369

import android.app.Activity
import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import java.io.File
import java.io.FileOutputStream

/**
 * The start command (README): starts the server replacement, launches the launcher activity under
 * Robolectric, prints the view tree and saves a PNG of the window. -Dstart.retry=true also taps
 * Retry on the first screen and captures the screen it leads to.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
class StartApp {
    @Test
    fun start() {
        val server = startServer()
        val app = RuntimeEnvironment.getApplication()
        val launch = app.packageManager.getLaunchIntentForPackage(app.packageName)!!
        @Suppress("UNCHECKED_CAST")
        val cls = Class.forName(launch.component!!.className) as Class<out Activity>
        val home = Robolectric.buildActivity(cls, launch).setup().get()
        var shown = capture(next(home) ?: home)
        if (System.getProperty("start.retry") == "true") {
            shown.findViewById<View>(R.id.retry)?.performClick()
            idleMainUntil { shadowOf(shown).nextStartedActivity?.also { launchNext(it) } != null }
            shown = capture(current!!)
        }
        server.stop()
    }

    private var current: Activity? = null

    private fun launchNext(intent: android.content.Intent) {
        @Suppress("UNCHECKED_CAST")
        val cls = Class.forName(intent.component!!.className) as Class<out Activity>
        current = Robolectric.buildActivity(cls, intent).setup().get()
    }

    private fun next(activity: Activity): Activity? =
        shadowOf(activity).nextStartedActivity?.let { launchNext(it); current }

    private fun capture(activity: Activity): Activity {
        idleMainUntil(3000) { true }
        shadowOf(Looper.getMainLooper()).idle()
        val root = activity.window.decorView
        println("view tree of ${activity.javaClass.name}:")
        dump(root, 0)
        val bmp = Bitmap.createBitmap(root.width, root.height, Bitmap.Config.ARGB_8888)
        root.draw(Canvas(bmp))
        val dir = File(System.getProperty("screenshot.dir") ?: "target/screenshots").apply { mkdirs() }
        val png = File(dir, activity.javaClass.simpleName + ".png")
        FileOutputStream(png).use { bmp.compress(Bitmap.CompressFormat.PNG, 100, it) }
        println("screenshot: ${png.absolutePath}")
        return activity
    }

    private fun dump(v: View, depth: Int) {
        val id = if (v.id != View.NO_ID) runCatching { v.resources.getResourceEntryName(v.id) }.getOrNull() else null
        val text = (v as? TextView)?.text?.let { " \"$it\"" } ?: ""
        println("  ".repeat(depth) + v.javaClass.simpleName + (id?.let { " #$it" } ?: "") +
            " [${v.left},${v.top} ${v.width}x${v.height}]" + text)
        if (v is ViewGroup) for (i in 0 until v.childCount) dump(v.getChildAt(i), depth + 1)
    }
}
