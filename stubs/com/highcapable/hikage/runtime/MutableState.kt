/*
 * Stand-in for Hikage's runtime states (com.highcapable.hikage:hikage-core), which no registry here
 * serves: mutable states, mutableStateOf and observe. Written from the callers in this tree. A state
 * holds a value, tells its observers when the value changes (observers bound to a lifecycle owner
 * are dropped when it is destroyed; a value set on another thread reaches them on the main thread,
 * since they build views) and exposes the value as a StateFlow.
 *
 * The members under "Other spellings" are the names that the
 * renamed files of this tree call the same members by.
 */
package com.highcapable.hikage.runtime

import android.os.Handler
import android.os.Looper
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlin.properties.ReadWriteProperty
import kotlin.reflect.KProperty

open class MutableState<T>(initial: T) : ReadWriteProperty<Any?, T> {
    private val state = MutableStateFlow(initial)
    private val observers = ArrayList<(T) -> Unit>()

    val flow: StateFlow<T> get() = state

    var value: T
        get() = state.value
        set(value) {
            if (state.value == value) return
            state.value = value
            if (Looper.myLooper() == Looper.getMainLooper()) notify(value) else Handler(Looper.getMainLooper()).post { notify(value) }
        }

    private fun notify(value: T) = ArrayList(observers).forEach { it(value) }

    /** Runs [observer] with the current value now and with every new value after. */
    fun observe(observer: (T) -> Unit) = addObserver(null, observer)

    internal fun addObserver(owner: LifecycleOwner?, observer: (T) -> Unit) = watch(owner, observer, true)

    internal fun watch(owner: LifecycleOwner?, observer: (T) -> Unit, deliverNow: Boolean) {
        if (owner?.lifecycle?.currentState == Lifecycle.State.DESTROYED) return
        observers.add(observer)
        owner?.lifecycle?.addObserver(object : LifecycleEventObserver {
            override fun onStateChanged(source: LifecycleOwner, event: Lifecycle.Event) {
                if (event != Lifecycle.Event.ON_DESTROY) return
                observers.remove(observer)
                source.lifecycle.removeObserver(this)
            }
        })
        if (deliverNow) observer(value)
    }

    override fun getValue(thisRef: Any?, property: KProperty<*>): T = value

    override fun setValue(thisRef: Any?, property: KProperty<*>, value: T) {
        this.value = value
    }

    // Other spellings.
    fun b(): T = value
    fun c(value: T) { this.value = value }
    fun get(): T = value
    fun set(value: T) { this.value = value }
}

/** A state whose value may be null; it starts empty. */
open class NullableState<T>(initial: T? = null) : MutableState<T?>(initial)

fun <T> mutableStateOf(value: T) = MutableState(value)

/** Observes [this] state until [owner] is destroyed (for ever when there is no owner). */
fun <T> MutableState<T>.observe(owner: LifecycleOwner?, observer: (T) -> Unit) = addObserver(owner, observer)
