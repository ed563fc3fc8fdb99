/*
 * RankActivity's spellings of Hikage's layout functions (com.highcapable.hikage, which no registry
 * here serves): linearLayout {} builds a LinearLayout with the block as its children's performer,
 * viewPager {} a ViewPager2 with the block as its init, as Hikage's LinearLayout(...) and
 * ViewGroup<ViewPager2, ...>(init = ...) do.
 */
package com.qualerex.market.remake.ui.rank

import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.viewpager2.widget.ViewPager2
import com.highcapable.hikage.core.Hikage

fun <LP : ViewGroup.LayoutParams> Hikage.Performer<LP>.linearLayout(performer: Hikage.Performer<LinearLayout.LayoutParams>.() -> Unit) =
    ViewGroup<LinearLayout, LinearLayout.LayoutParams>(performer = performer)

fun <LP : ViewGroup.LayoutParams> Hikage.Performer<LP>.viewPager(init: ViewPager2.() -> Unit) =
    ViewGroup<ViewPager2, ViewGroup.LayoutParams>(init = init)
