package com.qualerex.market.remake.ui.user

import android.app.Activity
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import com.qualerex.market.remake.texts
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import java.time.Duration

/* What a user does on the account and settings screens, for their tests. */

/** Runs the main looper with its clock moving (toasts, the screens' delays) until cond holds. */
fun settle(timeoutMs: Long = 40000, cond: () -> Boolean) {
    val end = System.currentTimeMillis() + timeoutMs
    while (!cond()) {
        check(System.currentTimeMillis() < end) { "timed out waiting" }
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
        Thread.sleep(10)
    }
}

/** Every view of the tree, the root first. */
fun View.all(): List<View> = listOf(this) + ((this as? ViewGroup)?.let { g -> (0 until g.childCount).flatMap { g.getChildAt(it).all() } } ?: emptyList())

/** The text field whose hint is hint. */
fun View.field(hint: String): EditText = all().filterIsInstance<EditText>().single { it.hint?.toString() == hint }

/** Taps what shows text (the nearest view around it that takes taps). */
fun View.tap(text: String) {
    val target = all().filterIsInstance<TextView>().filter { it.isShown && it.text.toString() == text }.firstNotNullOfOrNull { tv ->
        generateSequence(tv as View) { it.parent as? View }.firstOrNull { it.hasOnClickListeners() }
    }
    checkNotNull(target) { "nothing to tap shows \"$text\" in ${texts()}" }.performClick()
}

/** The texts the screen shows, its toasts included. */
fun Activity.shown(): List<String> = window.decorView.texts()

/** Whether the latest dialog is open and shows text. */
fun dialogShows(text: String): Boolean =
    ShadowDialog.getLatestDialog()?.takeIf { it.isShowing }?.window?.decorView?.texts()?.contains(text) == true

/** Taps the confirm button (bottom end) of the open ConfirmDialog. */
fun confirmDialog() {
    val dialog = checkNotNull(ShadowDialog.getLatestDialog()?.takeIf { it.isShowing }) { "no dialog open" }
    dialog.window!!.decorView.all().filterIsInstance<com.qualerex.market.remake.ui.widgets.IconButton>()[1].performClick()
}
