/*
 * Stands in for the renamed Hikage members that TopicActivity calls (the release build's names for
 * them; no registry here serves Hikage): each forwards to the stand-in Hikage
 * (stubs/com/highcapable/hikage).
 * - ComposeHost.build = Hikageable(...)$default / HikageBuilder.create; LazyProvider.provide = the
 *   performer lambda itself;
 * - DslHelper.titleBinder (sets the title text, gives the left button state), Performer.updateWhen,
 *   Performer.inheritedParams / params / sizedParams, LayoutParams.params, DslBuilders.node.
 */
package com.qualerex.market.remake.ui.topic

import android.content.Context
import android.view.ViewGroup
import androidx.lifecycle.LifecycleOwner
import com.highcapable.hikage.core.DslHelper
import com.highcapable.hikage.core.Hikage
import com.highcapable.hikage.core.HikageBuilder
import com.highcapable.hikage.runtime.MutableState
import com.highcapable.hikage.runtime.NullableState
import com.qualerex.market.remake.ui.widgets.TitleView

object ComposeHost {
    fun build(performer: Hikage.Performer<ViewGroup.LayoutParams>.() -> Unit, context: Context, parent: ViewGroup?, owner: LifecycleOwner?, mask: Int) =
        HikageBuilder(performer).create(context, parent, false, owner)
}

object LazyProvider {
    fun provide(performer: Hikage.Performer<ViewGroup.LayoutParams>.() -> Unit) = performer
}

@Suppress("UNCHECKED_CAST")
fun DslHelper.titleBinder(performer: Hikage.Performer<*>, res: Int, titleText: MutableState<*>, title: TitleView): NullableState<Hikage> {
    (titleText as MutableState<String>).value = performer.stringResource(res)
    return title.buttonLeft as NullableState<Hikage>
}

fun <T> NullableState<T>.bind(value: T) {
    this.value = value
}

fun <T, LP : ViewGroup.LayoutParams> Hikage.Performer<LP>.updateWhen(
    state: MutableState<T>,
    predicate: Hikage.ValueChange<T>.() -> Boolean,
    builder: Hikage.Performer<LP>.() -> Unit
) = UpdateScope(state, predicate, builder)

/** `LayoutParams(matchParent = true)`. */
fun Hikage.Performer.Companion.inheritedParams(performer: Hikage.Performer<*>) = p(performer)

/** `LayoutParams(widthMatchParent = true, height, body)` in its default-argument form. */
fun <LP : ViewGroup.LayoutParams> Hikage.Performer.Companion.params(performer: Hikage.Performer<LP>, height: Int, body: (LP.() -> Unit)?, mask: Int) =
    u(performer, height, body, mask)

/** `LayoutParams(width, height, ..., body)` in its default-argument form. */
fun <LP : ViewGroup.LayoutParams> Hikage.Performer.Companion.sizedParams(performer: Hikage.Performer<LP>, width: Int, height: Int, body: (LP.() -> Unit)?, mask: Int) =
    b(performer, width, height, body, mask)

var Hikage.LayoutParams.params: Hikage.LayoutParams.WrapperBuilder?
    get() = wrapper
    set(value) { wrapper = value }

object DslBuilders {
    fun node(current: Hikage, lpClass: Class<*>, parent: ViewGroup?, lparams: Hikage.LayoutParams?) =
        Hikage.LayoutParams.from(current, lpClass, parent, lparams)
}
