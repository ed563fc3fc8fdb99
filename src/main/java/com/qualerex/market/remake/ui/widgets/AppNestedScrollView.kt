package com.qualerex.market.remake.ui.widgets

import android.content.Context
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.core.widget.NestedScrollView
import com.highcapable.hikage.core.Hikage

/**
 * The app's vertical scroll container; BaseActivity scrolls the one under the screen centre with
 * the mouse wheel.
 */
open class AppNestedScrollView(context: Context) : NestedScrollView(context)

/** Hikage's layout function for [AppNestedScrollView]. */
inline fun <LP : ViewGroup.LayoutParams> Hikage.Performer<LP>.AppNestedScrollView(
    lparams: Hikage.LayoutParams? = null,
    id: String? = null,
    noinline init: AppNestedScrollView.() -> Unit = {},
    noinline performer: Hikage.Performer<FrameLayout.LayoutParams>.() -> Unit = {}
) = ViewGroup<AppNestedScrollView, FrameLayout.LayoutParams>(lparams, id, init, performer)
