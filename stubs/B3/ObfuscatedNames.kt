/*
 * The release build's obfuscated name (package B3) of the Hikage stand-in's outlined helpers, as the
 * obfuscated screens of this tree write it.
 */
package B3

typealias a_2 = com.highcapable.hikage.core.DslHelper
