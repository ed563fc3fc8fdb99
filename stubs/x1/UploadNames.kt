/*
 * Stands in for the release build's obfuscated name x1.a_2 of Material's LoadingIndicator.
 */
package x1

typealias a_2 = com.google.android.material.loadingindicator.LoadingIndicator
