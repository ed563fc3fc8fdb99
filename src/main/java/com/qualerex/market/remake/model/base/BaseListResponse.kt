package com.qualerex.market.remake.model.base

import com.google.gson.annotations.SerializedName as JsonField

/**
 * Maps a JSON object with "total" and "list"; total is read as sent, so it may exceed list.size.
 */
data class BaseListResponse<T>(
    @JsonField("total")
    val total: Int,
    @JsonField("list")
    val list: List<T>
)
