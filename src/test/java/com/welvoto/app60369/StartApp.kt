/*
 * Runs as a tool, not a check: it starts the server, launches the activity the launch intent
 * names, follows one hand-off, then prints the view tree and saves a PNG for each screen shown.
 * Native graphics mode and a fixed 360x640dp xhdpi configuration give a phone-sized window to
 * draw.
 */
package com.welvoto.app60369

import android.app.Activity
import android.graphics.Bitmap
import android.graphics.Canvas
import android.content.Intent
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
        // getLaunchIntentForPackage resolves the manifest's launcher activity, and the !! fails
        // when none is declared.
        var shown = launch(app.packageManager.getLaunchIntentForPackage(app.packageName)!!)
        // The launcher hands over at once when no store is saved: show where it leads.
        shadowOf(shown).nextStartedActivity?.let { shown = launch(it) }
        capture(shown)
        if (System.getProperty("start.retry") == "true") {
            shown.findViewById<View>(R.id.retry).performClick()
            // The timeout is 15 seconds because Retry waits on a server reply.
            idleMainUntil(15_000) { shadowOf(shown).peekNextStartedActivity() != null }
            capture(launch(shadowOf(shown).nextStartedActivity))
        }
        server.stop()
    }

    /**
     * Loads the class named by the intent's component and builds it reflectively, so any activity
     * the intent names can be launched.
     */
    private fun launch(intent: Intent): Activity {
        @Suppress("UNCHECKED_CAST")
        val cls = Class.forName(intent.component!!.className) as Class<out Activity>
        return Robolectric.buildActivity(cls, intent).setup().get()
    }

    private fun capture(activity: Activity) {
        // Two seconds of main-looper time let posted work and layout settle before the window is
        // drawn.
        idleFor(2000)
        val root = activity.window.decorView
        println("view tree of ${activity.javaClass.name}:")
        dump(root, 0)
        // The bitmap takes the decor view's laid-out size; at xhdpi one dp is two pixels, so a
        // window 360dp wide is 720 pixels wide.
        val bmp = Bitmap.createBitmap(root.width, root.height, Bitmap.Config.ARGB_8888)
        root.draw(Canvas(bmp))
        // The screenshot.dir property overrides the output folder, and mkdirs creates the folder
        // when it is missing.
        val dir = File(System.getProperty("screenshot.dir") ?: "target/screenshots").apply { mkdirs() }
        val png = File(dir, activity.javaClass.simpleName + ".png")
        FileOutputStream(png).use { bmp.compress(Bitmap.CompressFormat.PNG, 100, it) }
        println("screenshot: ${png.absolutePath}")
    }

    private fun dump(v: View, depth: Int) {
        // runCatching keeps ids that have no resource entry name from stopping the dump; such
        // views are printed without an id.
        val id = if (v.id != View.NO_ID) runCatching { v.resources.getResourceEntryName(v.id) }.getOrNull() else null
        val text = (v as? TextView)?.text?.let { " \"$it\"" } ?: ""
        // Each line shows indent, class, id, position and size, plus any text, such as TextView
        // #productsTitle [0,0 200x40] "Men".
        println("  ".repeat(depth) + v.javaClass.simpleName + (id?.let { " #$it" } ?: "") +
            " [${v.left},${v.top} ${v.width}x${v.height}]" + text)
        // Recurses into each child one level deeper, so the printed indent follows the view
        // hierarchy.
        if (v is ViewGroup) for (i in 0 until v.childCount) dump(v.getChildAt(i), depth + 1)
    }
}
