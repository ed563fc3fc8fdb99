/*
 * Stands in for the release build's com.bumptech.glide.c_2.d (not Glide): the layout block handed
 * to androidx.emoji2.text.c_2.q (Hikageable), returned as it is.
 */
package com.bumptech.glide

import android.view.ViewGroup
import com.highcapable.hikage.core.Hikage

object c_2 {
    @JvmStatic
    fun d(performer: Hikage.Performer<ViewGroup.LayoutParams>.() -> Unit) = performer
}
