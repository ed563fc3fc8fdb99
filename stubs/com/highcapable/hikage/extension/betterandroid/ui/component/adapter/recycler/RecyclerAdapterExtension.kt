/*
 * Stand-in for Hikage's BetterAndroid adapter extension (com.highcapable.hikage:hikage-extension-
 * betterandroid), which no registry here serves. Written from the callers in this tree: each row
 * (and the footer) is a layout built with Hikage on the row's parent, and the item binder receives
 * that row's Hikage, its entity and its position.
 */
package com.highcapable.hikage.extension.betterandroid.ui.component.adapter.recycler

import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.findViewTreeLifecycleOwner
import com.highcapable.betterandroid.ui.component.adapter.AdapterPosition
import com.highcapable.betterandroid.ui.component.adapter.RecyclerAdapterBuilder
import com.highcapable.hikage.core.Hikage
import com.highcapable.hikage.core.HikageBuilder
import java.util.WeakHashMap

private fun build(layout: Hikage.Performer<ViewGroup.LayoutParams>.() -> Unit, parent: ViewGroup) =
    HikageBuilder(layout).create(parent.context, parent, false, parent.findViewTreeLifecycleOwner())

fun <E> RecyclerAdapterBuilder<E>.onBindItemView(
    Hikageable: Hikage.Performer<ViewGroup.LayoutParams>.() -> Unit,
    viewHolder: (hikage: Hikage, entity: E, position: AdapterPosition) -> Unit = { _, _, _ -> }
) {
    val rows = WeakHashMap<View, Hikage>()
    onCreateItemView({ parent -> build(Hikageable, parent).also { rows[it.root] = it }.root }) { view, entity, position ->
        viewHolder(rows.getValue(view), entity, position)
    }
}

fun <E> RecyclerAdapterBuilder<E>.onBindFooterView(Hikageable: Hikage.Performer<ViewGroup.LayoutParams>.() -> Unit) {
    onCreateFooterView { parent -> build(Hikageable, parent).root }
}
