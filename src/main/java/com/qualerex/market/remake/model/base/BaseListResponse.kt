/*
 * Gson model holding a total count and a list of items.
 */
package com.qualerex.market.remake.model.base

import com.google.gson.annotations.SerializedName

data class BaseListResponse<T>(
    @SerializedName("total")
    val total: Int,
    @SerializedName("list")
    val list: List<T>
)
