/*
 * Stand-in for BetterAndroid's ColorStateList builder (com.highcapable.betterandroid:ui-extension),
 * which no registry here serves: colorSelector, ViewState and RawState. Written from the callers in
 * this tree: each add() pairs a view state with the colour shown in it, and the first matching pair
 * wins.
 */
package com.highcapable.betterandroid.ui.extension.component.base

import android.content.res.ColorStateList

/** A view state given by its attribute; a negative attribute means the state is off. */
open class RawState(val attr: Int)

class ViewState private constructor(attr: Int) : RawState(attr) {
    companion object {
        val CHECKED = ViewState(android.R.attr.state_checked)
    }
}

class ColorSelectorBuilder {
    private val states = ArrayList<IntArray>()
    private val colors = ArrayList<Int>()

    fun add(state: RawState, color: Int) {
        states.add(intArrayOf(state.attr))
        colors.add(color)
    }

    fun build() = ColorStateList(states.toTypedArray(), colors.toIntArray())
}

fun colorSelector(builder: ColorSelectorBuilder.() -> Unit) = ColorSelectorBuilder().apply(builder).build()
