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
