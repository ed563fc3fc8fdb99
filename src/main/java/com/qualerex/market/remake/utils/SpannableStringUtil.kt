package com.qualerex.market.remake.utils

import android.text.SpannableStringBuilder

/** Text built by appending styled pieces. */
fun buildSpannable(block: SpannableStringDsl.() -> Unit): SpannableStringBuilder =
    SpannableStringBuilder().also { SpannableStringDsl(it).block() }
