package com.qualerex.market.remake.ui.widgets

import android.view.ViewGroup
import com.highcapable.hikage.core.Hikage

/** Hikage's layout function for [BlurCard], which builds its own content. */
inline fun <LP : ViewGroup.LayoutParams> Hikage.Performer<LP>.BlurCard(
    lparams: Hikage.LayoutParams? = null,
    id: String? = null,
    noinline init: BlurCard.() -> Unit = {}
) = View<BlurCard>(lparams, id, init)
