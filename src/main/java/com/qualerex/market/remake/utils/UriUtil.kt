package com.qualerex.market.remake.utils

/**
 * The link runs to the first whitespace, so trailing punctuation is kept.
 */
private val marketUri = Regex("""(sinemarket|https?)://\S+""")

/** The first sinemarket:// or http(s) link inside [text], or null when it holds none. */
fun extractUri(text: String): String? = marketUri.find(text)?.value
