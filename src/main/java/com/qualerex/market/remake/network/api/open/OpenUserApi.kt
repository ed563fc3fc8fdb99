/*
 * Declares the login call, which posts a string map as the body and returns a token with its user.
 */
package com.qualerex.market.remake.network.api.open

import com.qualerex.market.remake.model.data.User
import com.qualerex.market.remake.network.helper.BaseResponseTransformer
import org.paradisehell.convex.annotation.Transformer
import retrofit2.Call
import retrofit2.http.Body
import retrofit2.http.POST

interface OpenUserApi {
    /**
     * The leading slash makes Retrofit resolve this path from the host root, ignoring any path in
     * the base URL. The other APIs here use relative paths.
     */
    @POST("/api/v1/auth/login")
    @Transformer(BaseResponseTransformer::class)
    fun login(
        @Body body: Map<String, String>
    ): Call<LoginResponse>

    /**
     * These fields have no SerializedName, so the JSON keys must be exactly "token" and "user".
     */
    data class LoginResponse(
        val token: String,
        val user: User
    )
}
