/*
 * Stand-in for Hikage's entry points (com.highcapable.hikage:hikage-core), which no registry here
 * serves: Hikageable(...) and the performer-lambda wrapper it returns when no context is given.
 * Written from the callers in this tree. Building runs the performer on a new Hikage whose root
 * performer creates children of [parent] without adding them to it unless [attachToParent].
 */
package com.highcapable.hikage.core

import android.content.Context
import android.view.ViewGroup
import androidx.lifecycle.LifecycleOwner

/**
 * A layout block not built yet (the performer-lambda wrapper: it takes the block as a plain
 * function of the performer); [create] builds it.
 */
class HikageBuilder(private val performer: (Hikage.Performer<ViewGroup.LayoutParams>) -> Unit) {
    @JvmOverloads
    fun create(
        context: Context,
        parent: ViewGroup? = null,
        attachToParent: Boolean = false,
        lifecycleOwner: LifecycleOwner? = null,
        factory: HikageFactoryBuilder.() -> Unit = {}
    ): Hikage {
        val factories = HikageFactoryBuilder().apply(factory).factories
        val hikage = Hikage(factories.toList(), context)
        if (lifecycleOwner != null) hikage.lifecycleOwner = lifecycleOwner
        performer(hikage.newPerformer(ViewGroup.LayoutParams::class.java, parent, attachToParent, context))
        return hikage
    }
}

fun Hikageable(performer: Hikage.Performer<ViewGroup.LayoutParams>.() -> Unit) = HikageBuilder(performer)

fun Hikageable(
    context: Context,
    parent: ViewGroup? = null,
    attachToParent: Boolean = false,
    lifecycleOwner: LifecycleOwner? = null,
    factory: HikageFactoryBuilder.() -> Unit = {},
    performer: Hikage.Performer<ViewGroup.LayoutParams>.() -> Unit
) = HikageBuilder(performer).create(context, parent, attachToParent, lifecycleOwner, factory)
