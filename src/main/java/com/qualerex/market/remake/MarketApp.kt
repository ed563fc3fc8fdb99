/*
 * Keeps the Application instance from onCreate in a lateinit field; requestContext and Int.rs read
 * it, so reading it earlier throws.
 */
package com.qualerex.market.remake

import android.app.Application
import android.content.Context

class MarketApp : Application() {
    companion object {
        lateinit var context: Context
    }

    override fun onCreate() {
        super.onCreate()
        context = this
    }
}

val requestContext: Context
    get() = MarketApp.context.applicationContext
