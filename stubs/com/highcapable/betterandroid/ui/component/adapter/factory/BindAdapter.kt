/*
 * Stand-in for BetterAndroid's bindAdapter (com.highcapable.betterandroid:ui-component), which no
 * registry here serves. Written from the callers in this tree: it builds a RecyclerAdapter and sets
 * it; on a RecyclerView it first sets the default vertical layout manager and adds the default
 * decoration (which callers replace by removing decoration 0).
 */
package com.highcapable.betterandroid.ui.component.adapter.factory

import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import com.highcapable.betterandroid.ui.component.adapter.RecyclerAdapter
import com.highcapable.betterandroid.ui.component.adapter.RecyclerAdapterBuilder
import com.highcapable.betterandroid.ui.component.adapter.recycler.buildLayoutManagerAndDeco

fun <E> RecyclerView.bindAdapter(initiate: RecyclerAdapterBuilder<E>.() -> Unit): RecyclerAdapter<E> {
    val (layoutManager, decoration) = buildLayoutManagerAndDeco(context)
    this.layoutManager = layoutManager
    addItemDecoration(decoration)
    val adapter = RecyclerAdapter(RecyclerAdapterBuilder<E>(context).apply(initiate))
    this.adapter = adapter
    return adapter
}

fun <E> ViewPager2.bindAdapter(initiate: RecyclerAdapterBuilder<E>.() -> Unit): RecyclerAdapter<E> {
    val builder = RecyclerAdapterBuilder<E>(context).apply(initiate)
    builder.matchParentItems = true
    val adapter = RecyclerAdapter(builder)
    this.adapter = adapter
    return adapter
}
