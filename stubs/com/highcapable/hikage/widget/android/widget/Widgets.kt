/*
 * Stand-in for Hikage's widget functions for android.widget (com.highcapable.hikage:hikage-widget-
 * android), which no registry here serves. Written from the callers in this tree: each creates the
 * widget through the performer, as View and ViewGroup do.
 */
package com.highcapable.hikage.widget.android.widget

import android.view.ViewGroup
import com.highcapable.hikage.core.Hikage

inline fun <LP : ViewGroup.LayoutParams> Hikage.Performer<LP>.LinearLayout(
    lparams: Hikage.LayoutParams? = null,
    id: String? = null,
    noinline init: android.widget.LinearLayout.() -> Unit = {},
    noinline performer: Hikage.Performer<android.widget.LinearLayout.LayoutParams>.() -> Unit = {}
) = ViewGroup<android.widget.LinearLayout, android.widget.LinearLayout.LayoutParams>(lparams, id, init, performer)

inline fun <LP : ViewGroup.LayoutParams> Hikage.Performer<LP>.FrameLayout(
    lparams: Hikage.LayoutParams? = null,
    id: String? = null,
    noinline init: android.widget.FrameLayout.() -> Unit = {},
    noinline performer: Hikage.Performer<android.widget.FrameLayout.LayoutParams>.() -> Unit = {}
) = ViewGroup<android.widget.FrameLayout, android.widget.FrameLayout.LayoutParams>(lparams, id, init, performer)

inline fun <LP : ViewGroup.LayoutParams> Hikage.Performer<LP>.TextView(
    lparams: Hikage.LayoutParams? = null,
    id: String? = null,
    noinline init: android.widget.TextView.() -> Unit = {}
) = View<android.widget.TextView>(lparams, id, init)

/** The spelling RankActivity and ReplyActivity use: a vertical LinearLayout filling its parent. */
inline fun <LP : ViewGroup.LayoutParams> Hikage.Performer<LP>.linearLayout(
    noinline performer: Hikage.Performer<android.widget.LinearLayout.LayoutParams>.() -> Unit
) = LinearLayout(LayoutParams(matchParent = true), null, { orientation = android.widget.LinearLayout.VERTICAL }, performer)

/** A ViewPager2 filling its parent, with a generated view id (the fragment manager adds its pages by it). */
inline fun <LP : ViewGroup.LayoutParams> Hikage.Performer<LP>.viewPager(noinline init: androidx.viewpager2.widget.ViewPager2.() -> Unit) =
    View<androidx.viewpager2.widget.ViewPager2>(LayoutParams(matchParent = true), null) {
        id = android.view.View.generateViewId()
        init()
    }
