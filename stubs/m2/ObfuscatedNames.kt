/*
 * The release build's obfuscated names (package m2) of the Hikage stand-in's states, as the code of
 * this tree writes them.
 */
package m2

typealias a_2<T> = com.highcapable.hikage.runtime.MutableState<T>
typealias b_2<T> = com.highcapable.hikage.runtime.NullableState<T>
