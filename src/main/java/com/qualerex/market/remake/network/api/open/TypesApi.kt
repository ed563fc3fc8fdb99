/*
 * Declares the lookup lists for app types, version types and tag categories. Each response is
 * passed through BaseResponseTransformer.
 */
package com.qualerex.market.remake.network.api.open

import com.qualerex.market.remake.model.data.Category
import com.qualerex.market.remake.network.helper.BaseResponseTransformer
import org.paradisehell.convex.annotation.Transformer
import retrofit2.Call
import retrofit2.http.GET

interface TypesApi {
    @GET("api/v1/apps/types")
    @Transformer(BaseResponseTransformer::class)
    fun getAppTypes(): Call<List<Type>>

    @GET("api/v1/apps/version-types")
    @Transformer(BaseResponseTransformer::class)
    fun getVersionTypes(): Call<List<Type>>

    @GET("api/v1/apps/tags")
    @Transformer(BaseResponseTransformer::class)
    fun getCategories(): Call<List<Category>>

    /**
     * The same id and name shape serves both the app type list and the version type list.
     */
    data class Type(
        val id: Int,
        val name: String
    )
}
