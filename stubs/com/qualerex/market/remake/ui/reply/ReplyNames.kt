/*
 * Stands in for the Hikage layout functions that ReplyActivity calls by the names linearLayout and
 * viewPager (Hikage's LinearLayout and androidx ViewPager2 layout functions, which no registry here
 * serves): a vertical LinearLayout filling its parent, and a ViewPager2 filling its parent with a
 * generated view id (the fragment manager needs one to add its pages).
 */
package com.qualerex.market.remake.ui.reply

import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.viewpager2.widget.ViewPager2
import com.highcapable.hikage.core.Hikage

inline fun <LP : ViewGroup.LayoutParams> Hikage.Performer<LP>.linearLayout(
    noinline performer: Hikage.Performer<LinearLayout.LayoutParams>.() -> Unit
) = ViewGroup<LinearLayout, LinearLayout.LayoutParams>(LayoutParams(matchParent = true), null, { orientation = LinearLayout.VERTICAL }, performer)

inline fun <LP : ViewGroup.LayoutParams> Hikage.Performer<LP>.viewPager(noinline init: ViewPager2.() -> Unit) =
    View<ViewPager2>(LayoutParams(matchParent = true), null) {
        id = View.generateViewId()
        init()
    }
