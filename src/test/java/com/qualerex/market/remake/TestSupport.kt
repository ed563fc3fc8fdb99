package com.qualerex.market.remake

import android.app.Activity
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import com.qualerex.market.remake.utils.Settings
import marketserver.MarketServer
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import java.time.Duration

/**
 * The stand-in market server for the tests: each test gets a freshly seeded one on the same port,
 * the one that the app's base URLs (the market.baseUrl / market.openBaseUrl settings) point at.
 */
object TestServer {
    private var server: MarketServer? = null

    fun fresh(): MarketServer {
        // Port 0 on the first call; later calls reuse the last server's port, which the stop just
        // below frees.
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
        // The timeout is wall-clock time, not the looper's clock; a condition that already holds
        // returns at once.
        check(System.currentTimeMillis() < end) { "timed out waiting" }
        shadowOf(Looper.getMainLooper()).idle()
        Thread.sleep(10)
    }
    // One last idle runs work that was posted after cond turned true.
    shadowOf(Looper.getMainLooper()).idle()
}

/** The texts a view tree shows, in drawing order. */
fun View.texts(): List<String> = when {
    // A hidden parent hides its whole subtree, so no view inside it is listed, even a visible one.
    visibility != View.VISIBLE -> emptyList()
    this is TextView -> listOf(text.toString())
    this is ViewGroup -> (0 until childCount).flatMap { getChildAt(it).texts() }
    else -> emptyList()
}

/** This view and all views below it, the root first (hidden ones too). */
fun View.tree(): List<View> =
    listOf(this) + if (this is ViewGroup) (0 until childCount).flatMap { getChildAt(it).tree() } else emptyList()

/** Every view of type T in a view tree, in drawing order. */
inline fun <reified T : View> View.all(): List<T> = tree().filterIsInstance<T>()

/** The visible text of a view tree as one string. */
fun View.shown(): String = texts().joinToString("\n")

/** Runs the main looper with its clock moving (toasts, the screens' delays) until cond holds. */
fun settle(timeoutMs: Long = 40000, cond: () -> Boolean) {
    val end = System.currentTimeMillis() + timeoutMs
    while (!cond()) {
        check(System.currentTimeMillis() < end) { "timed out waiting" }
        // Moves the looper's clock 100 ms per step, so a 2 s delay needs at least 20 steps.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
        Thread.sleep(10)
    }
}

/** The text field whose hint is hint. */
fun View.field(hint: String): EditText = all<EditText>().single { it.hint?.toString() == hint }

/** Taps what shows text (the nearest view around it that takes taps). */
fun View.tap(text: String) {
    // Only shown TextViews with exactly this text count. The first that takes taps itself, or has
    // an ancestor that does, wins.
    val target = all<TextView>().filter { it.isShown && it.text.toString() == text }.firstNotNullOfOrNull { tv ->
        generateSequence(tv as View) { it.parent as? View }.firstOrNull { it.hasOnClickListeners() }
    }
    checkNotNull(target) { "nothing to tap shows \"$text\" in ${texts()}" }.performClick()
}

/** Waits until a toast (a snackbar in the window) shows text. */
fun Activity.showsToast(text: String) =
    waitUntil { window.decorView.all<TextView>().any { it.text.toString() == text } }

/** The texts the screen shows, its toasts included. */
fun Activity.shown(): List<String> = window.decorView.texts()

/** Whether the latest dialog is open and shows text. */
fun dialogShows(text: String): Boolean =
    ShadowDialog.getLatestDialog()?.takeIf { it.isShowing }?.window?.decorView?.texts()?.contains(text) == true

/** Taps the confirm button (bottom end) of the open ConfirmDialog. */
fun confirmDialog() {
    val dialog = checkNotNull(ShadowDialog.getLatestDialog()?.takeIf { it.isShowing }) { "no dialog open" }
    // Index 1 is the dialog's second IconButton in drawing order, which must be the confirm
    // button.
    dialog.window!!.decorView.all<com.qualerex.market.remake.ui.widgets.IconButton>()[1].performClick()
}
