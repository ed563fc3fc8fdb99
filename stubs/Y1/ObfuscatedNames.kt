/*
 * The release build's obfuscated names (package Y1) of the BetterAndroid adapter stand-in's builder
 * and adapter, as the obfuscated screens of this tree write them.
 */
package Y1

typealias g<E> = com.highcapable.betterandroid.ui.component.adapter.RecyclerAdapterBuilder<E>
typealias f_2<E> = com.highcapable.betterandroid.ui.component.adapter.RecyclerAdapter<E>
