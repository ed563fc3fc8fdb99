/*
 * Shows a short message in a snackbar whose default content is swapped for a custom view. The
 * fragment version forwards to the activity version, which picks one of two Hikage layouts by a
 * settings flag and puts it into the emptied snackbar.
 */
package com.qualerex.market.remake.utils

import android.app.Activity
import android.graphics.Color
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.TextView
import androidx.fragment.app.Fragment
import com.google.android.material.card.MaterialCardView
import com.google.android.material.snackbar.Snackbar
import com.highcapable.hikage.core.Hikageable

/**
 * requireActivity throws if the fragment is not attached, so call this only while it is.
 */
fun Fragment.showToast(message: String) {
    val activity: Activity = requireActivity()
    activity.showToast(message)
}

fun Activity.showToast(message: String) {
    // An empty snackbar is used as the host; its content is replaced by a custom layout
    val snackBar = Snackbar.make(window.decorView, "", Snackbar.LENGTH_SHORT)

    val snackView = snackBar.view as ViewGroup
    // Clears the snackbar's built-in message and action views so only the custom layout is shown.
    snackView.removeAllViews()
    val padding = 2.dp
    snackView.setPadding(padding, padding, padding, padding)
    // With a transparent background and thin padding, the inserted view's own color and shape form
    // the visible toast.
    snackView.setBackgroundColor(Color.TRANSPARENT)

    // The flag is read on every call, so a settings change applies to the next toast.
    val ctx =
        if (Settings.gradientToastStyle.value) Hikageable(context = this) {
            ViewGroup<GradientBackgroundView, ViewGroup.LayoutParams>(
                lparams = LayoutParams(widthMatchParent = true),
            ) {
                View<TextView>(
                    init = {
                        text = message
                        setTextColor(0xFFFFFFFF.toInt())
                        typeface = MiSans.BOLD
                    },
                )
            }
        } else {
            Hikageable(context = this) {
                ViewGroup<MaterialCardView, FrameLayout.LayoutParams>(
                    lparams = LayoutParams(widthMatchParent = true),
                    init = {
                        setCardBackgroundColor(Color.parseColor("#2e2e2e"))
                        strokeColor = 0
                        setContentPadding(8.dp, 8.dp, 8.dp, 8.dp)
                        radius = 8f.dp
                    },
                ) {
                    View<TextView>(
                        init = {
                            text = message
                            setTextColor(0xFFFFFFFF.toInt())
                            typeface = MiSans.BOLD
                        },
                    )
                }
            }
        }

    snackView.addView(ctx.root, 0)

    snackBar.show()
}
