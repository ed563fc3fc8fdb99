package com.qualerex.market.remake.model.base

/**
 * No SerializedName annotations here, so code, data and msg map by property name.
 */
data class BaseResponse<T>(
    val code: Int,
    val data: T,
    val msg: String
)
