/*
 * Other spellings the login-history screen uses for the state holder's value (helper s7); they
 * read and write MutableState.value.
 */
package com.highcapable.hikage.runtime

/** The state's current value. */
var <T> MutableState<T>.data: T
    get() = value
    set(v) { value = v }

/** Sets the state's value, notifying its observers. */
@JvmName("setDataValue")
fun <T> MutableState<T>.setData(v: T) { value = v }
