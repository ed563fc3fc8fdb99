/*
 * The release build's obfuscated names (package l2) of the Hikage stand-in's exception and
 * factories, as the code of this tree writes them.
 */
package l2

typealias a_2 = com.highcapable.hikage.core.HikageFactory
typealias b_2 = com.highcapable.hikage.core.HikageFactoryBuilder
typealias c_2 = com.highcapable.hikage.core.PerformerException
