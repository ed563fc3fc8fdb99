/*
 * The release build's obfuscated names of the BlurView stand-in's classes, as the code in this tree
 * writes them fully qualified or imports them.
 */
package eightbitlab.com.blurview

typealias a_2 = BlurAlgorithm
typealias d_2 = BlurTarget
typealias e_2 = BlurView
typealias g = BlurViewFacade
