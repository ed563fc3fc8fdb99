/*
 * The release build's obfuscated name (package Z1) of the BetterAndroid adapter stand-in's bind
 * position, as the obfuscated screens of this tree write it.
 */
package Z1

typealias a_2 = com.highcapable.betterandroid.ui.component.adapter.AdapterPosition
