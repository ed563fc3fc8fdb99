package com.qualerex.market.remake.network

import app.network.ApiClients
import retrofit2.Retrofit

/**
 * The one lookup of API services. create builds a service of the main API (network/api, which
 * names the user by the token in its User-Agent); createOpen builds one of the open platform
 * (network/api/open, which sends the Bearer token). Each lookup builds its client anew from
 * ApiClients, so it always uses the current base URLs.
 */
object ServiceCreator {
    @JvmStatic
    fun <T> create(service: Class<T>): T = (ApiClients.mainApi.invoke() as Retrofit).create(service)

    @JvmStatic
    fun <T> createOpen(service: Class<T>): T = (ApiClients.openApi.invoke() as Retrofit).create(service)
}
