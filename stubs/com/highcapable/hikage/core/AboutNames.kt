/*
 * Stand-in (with Hikage.kt) for Hikage (com.highcapable.hikage:hikage-core): the names under which
 * AboutActivity, renamed file by file, calls the inlined DSL internals of the Hikage instance, its
 * Performer, LayoutParams and the outlined helpers (B3.a_2). Each forwards to the member it is
 * another spelling of.
 */
package com.highcapable.hikage.core

import android.view.View
import android.view.ViewGroup
import com.highcapable.hikage.runtime.MutableState
import com.qualerex.market.remake.ui.widgets.TitleView

// Performer.
fun Hikage.Performer<*>.node(): Hikage = current
fun Hikage.Performer<*>.paramsClass(): Class<*> = paramsClass
fun Hikage.Performer<*>.parent(): ViewGroup? = parent
fun Hikage.Performer<*>.attachToParent(): Boolean = attachToParent
fun Hikage.Performer<*>.record(id: String?, viewClass: Class<*>, view: View) = startProvide(id, viewClass, view)
fun <N : Number> Hikage.Performer<*>.dp(value: N): N = toPx(value)
fun Hikage.Performer<*>.string(res: Int): String = stringResource(res)
fun Hikage.Performer<*>.viewCount(): Int = provideCount
fun Hikage.Performer<*>.updateViewCount(count: Int) { provideCount = count }
val Hikage.Performer<*>.viewNode: Hikage get() = current
val Hikage.Performer<*>.parentView: ViewGroup? get() = parent
fun Hikage.Performer.Companion.nodeOf(performer: Hikage.Performer<*>): Hikage = performer.current
fun Hikage.Performer.Companion.layoutParams(performer: Hikage.Performer<*>, height: Int, body: Nothing?, mask: Int) =
    Hikage.Performer.u(performer, height, body, mask)
fun Hikage.Performer.Companion.sizedLayoutParams(performer: Hikage.Performer<*>, width: Int, height: Int, body: Nothing?, mask: Int) =
    Hikage.Performer.b(performer, width, height, body, mask)

// Hikage and LayoutParams.
fun Hikage.performers(): Map<Hikage.Performer<*>, ViewGroup?> = performers
val Hikage.performerMap: Map<Hikage.Performer<*>, ViewGroup?> get() = performers
var Hikage.LayoutParams.config: Hikage.LayoutParams.WrapperBuilder?
    get() = wrapper
    set(value) { wrapper = value }

// Outlined helpers: these give the view its layout params and return the layout it is built in.
fun DslHelper.registerGroup(params: Hikage.LayoutParams, view: ViewGroup, performer: Hikage.Performer<*>): Hikage {
    prepareView(params, view, view.javaClass)
    return performer.current
}
fun DslHelper.registerView(params: Hikage.LayoutParams, view: View, performer: Hikage.Performer<*>): Hikage {
    prepareView(params, view, view.javaClass)
    return performer.current
}
fun DslHelper.registerAndName(params: Hikage.LayoutParams, view: View, viewClass: Class<*>) = prepareView(params, view, viewClass)
fun DslHelper.dpInt(value: Int, performer: Hikage.Performer<*>) = dp(value, performer)
fun DslHelper.provideFailureMessage(prefix: String, viewClass: Class<*>, id: String, reason: Any?, suffix: String) =
    provideFailure(prefix, viewClass, id, reason, suffix)

/** Sets the title bar's title to the string [res] and returns the state of its left button. */
@Suppress("UNCHECKED_CAST")
fun DslHelper.bindTitle(performer: Hikage.Performer<*>, res: Int, title: MutableState<*>, titleView: TitleView): MutableState<Hikage?> {
    (title as MutableState<Any?>).value = performer.stringResource(res)
    return titleView.buttonLeft as MutableState<Hikage?>
}

/** Sets the state's value (a title bar button's layout). */
fun <T> MutableState<T>.attach(value: T) { this.value = value }
