/*
 * Stands in for the release build's obfuscated name k1.c_2 of Material's MaterialCardView.
 */
package k1

typealias c_2 = com.google.android.material.card.MaterialCardView
