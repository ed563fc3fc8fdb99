package com.qualerex.market.remake

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.net.Uri
import org.robolectric.RuntimeEnvironment
import com.qualerex.market.remake.ui.main.MainActivity
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import java.io.File

/**
 * The start (not a test; the README's start command runs it): plays Android's part and no more.
 * It starts the stand-in market server, points the app at it, launches MainActivity (with the
 * `link` property as the intent's data, if given), starts whatever activity the app starts, lets
 * it load, prints the text the screen shows and writes a PNG of the window to target/start.png.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w411dp-h891dp")
class MarketStart {
    @Test
    fun start() {
        val server = TestServer.fresh()
        println("market server: " + server.baseUrl())
        val intent = Intent(RuntimeEnvironment.getApplication(), MainActivity::class.java)
        // An empty link property counts as none, so the launch carries no data.
        System.getProperty("link")?.takeIf { it.isNotEmpty() }?.let { intent.data = Uri.parse(it) }
        var screen: Activity = Robolectric.buildActivity(MainActivity::class.java, intent).setup().windowFocusChanged(true).get()
        // Runs for the wait property in milliseconds, 4000 by default; a value that is not a
        // number fails toLong.
        val end = System.currentTimeMillis() + (System.getProperty("wait") ?: "4000").toLong()
        while (System.currentTimeMillis() < end) {
            // With a condition that is already true, this just idles the main looper once.
            waitUntil { true }
            // The application is checked first, then the current screen. Each started intent is
            // taken once, so it is not built again.
            val next = shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity
                ?: shadowOf(screen).nextStartedActivity
            // Intents without an explicit component are skipped, and the current screen stays.
            if (next?.component != null) {
                @Suppress("UNCHECKED_CAST")
                val type = Class.forName(next.component!!.className) as Class<Activity>
                screen = Robolectric.buildActivity(type, next).setup().windowFocusChanged(true).get()
            }
            Thread.sleep(50)
        }
        val root = screen.window.decorView
        println("screen: " + screen.javaClass.simpleName)
        root.texts().filter { it.isNotBlank() }.forEach { println("  " + it) }
        // Drawn at the window's laid-out size; a zero width or height makes createBitmap throw.
        val bitmap = Bitmap.createBitmap(root.width, root.height, Bitmap.Config.ARGB_8888)
        root.draw(Canvas(bitmap))
        val png = File("target/start.png")
        png.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        println("window: " + png.absolutePath)
    }
}
