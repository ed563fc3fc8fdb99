/*
 * Stand-in for BetterAndroid's layout managers (com.highcapable.betterandroid:ui-component), which
 * no registry here serves. Written from the callers in this tree: open subclasses of the AndroidX
 * ones, vertical by default; a grid has two columns unless told otherwise.
 */
package com.highcapable.betterandroid.ui.component.adapter.recycler.layoutmanager

import android.content.Context
import androidx.recyclerview.widget.RecyclerView

open class LinearLayoutManager @JvmOverloads constructor(
    context: Context,
    orientation: Int = RecyclerView.VERTICAL,
    reverseLayout: Boolean = false
) : androidx.recyclerview.widget.LinearLayoutManager(context, orientation, reverseLayout)

open class GridLayoutManager @JvmOverloads constructor(
    context: Context,
    spanCount: Int = 2,
    orientation: Int = RecyclerView.VERTICAL,
    reverseLayout: Boolean = false
) : androidx.recyclerview.widget.GridLayoutManager(context, spanCount, orientation, reverseLayout)
