package com.qualerex.market.remake

import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.qualerex.market.remake.utils.Settings
import marketserver.MarketServer
import org.robolectric.Shadows.shadowOf

/**
 * The stand-in market server for the tests: each test gets a freshly seeded one on the same port,
 * the one that the app's base URLs (the market.baseUrl / market.openBaseUrl settings) point at.
 */
object TestServer {
    private var server: MarketServer? = null

    fun fresh(): MarketServer {
        val port = server?.port() ?: 0
        server?.stop()
        val started = MarketServer.start(port)
        System.setProperty("market.baseUrl", started.baseUrl())
        System.setProperty("market.openBaseUrl", started.baseUrl())
        server = started
        // Settings keeps its values for the process; each test starts logged out.
        Settings.token.value = ""
        Settings.openPlatformToken.value = ""
        Settings.userId.value = 0
        // Snackbar's manager is one for the process and the looper is cleared between tests: a toast
        // that an earlier test left showing would hold this test's toasts in line for ever.
        Class.forName("com.google.android.material.snackbar.SnackbarManager")
            .getDeclaredField("snackbarManager").apply { isAccessible = true }.set(null, null)
        return started
    }
}

/** Runs the main looper until cond holds (network answers arrive on other threads). */
fun waitUntil(timeoutMs: Long = 15000, cond: () -> Boolean) {
    val end = System.currentTimeMillis() + timeoutMs
    while (!cond()) {
        check(System.currentTimeMillis() < end) { "timed out waiting" }
        shadowOf(Looper.getMainLooper()).idle()
        Thread.sleep(10)
    }
    shadowOf(Looper.getMainLooper()).idle()
}

/** The texts a view tree shows, in drawing order. */
fun View.texts(): List<String> = when {
    visibility != View.VISIBLE -> emptyList()
    this is TextView -> listOf(text.toString())
    this is ViewGroup -> (0 until childCount).flatMap { getChildAt(it).texts() }
    else -> emptyList()
}
