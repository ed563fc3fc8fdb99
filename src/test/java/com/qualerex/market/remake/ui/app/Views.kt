package com.qualerex.market.remake.ui.app

import android.view.View
import android.view.ViewGroup
import com.qualerex.market.remake.texts

/** Every view of type T in a view tree, in drawing order (hidden ones too). */
inline fun <reified T : View> View.all(): List<T> = tree().filterIsInstance<T>()

/** This view and all views below it. */
fun View.tree(): List<View> =
    if (this is ViewGroup) listOf(this) + (0 until childCount).flatMap { getChildAt(it).tree() } else listOf(this)

/** The visible text of a view tree as one string. */
fun View.shown(): String = texts().joinToString("\n")
