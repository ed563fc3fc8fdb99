package com.qualerex.market.remake.model.data

import com.google.gson.annotations.SerializedName

/**
 * A notice for the signed-in user. The unread-count call answers with a Notice that carries only
 * unread. readStatus 0 is unread; time is in epoch milliseconds; actions run when the notice is
 * tapped.
 */
data class Notice(
    @SerializedName("unread")
    val unread: Int = 0,
    @SerializedName("title")
    val title: String? = "",
    @SerializedName("content")
    val content: String? = "",
    @SerializedName("time")
    val time: Long = 0,
    @SerializedName("read_status")
    val readStatus: Int = 0,
    @SerializedName("actions")
    val actions: List<Action>? = emptyList(),
)
