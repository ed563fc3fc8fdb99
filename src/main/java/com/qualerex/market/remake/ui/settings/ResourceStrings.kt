package com.qualerex.market.remake.ui.settings

import com.qualerex.market.remake.MarketApp

/** The string resource with this id, read from the application context. */
val Int.rs: String get() = MarketApp.context.getString(this)
