/*
 * The release build's obfuscated names (package k2) of the Hikage stand-in's classes, as the
 * obfuscated screens of this tree write them fully qualified or import them.
 */
package k2

import com.highcapable.hikage.core.Hikage

typealias q_2 = Hikage
typealias j_2<LP> = Hikage.Performer<LP>
typealias o_2 = Hikage.Performer<*>
typealias d_2 = Hikage.LayoutParams
typealias b_2 = Hikage.LayoutParams
typealias c_2 = Hikage.LayoutParams.WrapperBuilder
