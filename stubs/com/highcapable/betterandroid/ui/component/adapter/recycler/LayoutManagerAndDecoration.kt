/*
 * Stand-in for BetterAndroid's default RecyclerView layout (com.highcapable.betterandroid:
 * ui-component), which no registry here serves: a vertical LinearLayoutManager with a spacing
 * decoration. Written from the callers in this tree.
 */
package com.highcapable.betterandroid.ui.component.adapter.recycler

import android.content.Context
import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.highcapable.betterandroid.ui.component.adapter.recycler.layoutmanager.LinearLayoutManager

data class LayoutManagerAndDecoration(val layoutManager: RecyclerView.LayoutManager, val decoration: RecyclerView.ItemDecoration)

fun buildLayoutManagerAndDeco(context: Context) =
    LayoutManagerAndDecoration(LinearLayoutManager(context), LinearItemDecoration(RecyclerView.VERTICAL, 0))

/** Puts [spacing] pixels after every item but the last, along [orientation]. */
class LinearItemDecoration(private val orientation: Int, private val spacing: Int) : RecyclerView.ItemDecoration() {
    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        if (parent.getChildAdapterPosition(view) == state.itemCount - 1) return
        if (orientation == RecyclerView.VERTICAL) outRect.bottom = spacing else outRect.right = spacing
    }
}
