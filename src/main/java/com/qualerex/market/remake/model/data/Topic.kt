package com.qualerex.market.remake.model.data

import com.google.gson.annotations.SerializedName
import com.qualerex.market.remake.model.base.BaseListResponse

/**
 * A topic page that groups apps. time is in epoch milliseconds and may be absent; appList is sent
 * only with the topic's details.
 */
data class Topic(
    @SerializedName("id")
    val id: Int = 0,
    @SerializedName("title")
    val title: String? = "",
    @SerializedName("content")
    val content: String? = "",
    @SerializedName("time")
    val time: Long? = null,
    @SerializedName("app_list")
    val appList: BaseListResponse<App>? = null,
)
