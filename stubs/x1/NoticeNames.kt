/*
 * Stands in for the renamed name x1.a_2, which is Material's LoadingIndicator
 * (com.google.android.material.loadingindicator.LoadingIndicator) under the release build's name.
 */
package x1

typealias a_2 = com.google.android.material.loadingindicator.LoadingIndicator
