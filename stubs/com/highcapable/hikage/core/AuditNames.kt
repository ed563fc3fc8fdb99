/*
 * Stands in for Hikage's `dp(value)` spelling, inside a performer, of its toPx conversion.
 */
package com.highcapable.hikage.core

fun Hikage.Performer<*>.dp(value: Int): Int = toPx(value)

fun Hikage.Performer<*>.dp(value: Float): Float = toPx(value)
