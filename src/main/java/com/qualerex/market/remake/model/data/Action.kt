package com.qualerex.market.remake.model.data

import com.google.gson.annotations.SerializedName as JsonField

/**
 * Every field defaults to an empty string, so absent JSON keys never yield null values.
 */
data class Action(
    @JsonField("action")
    val action: String = "",
    @JsonField("uri")
    val uri: String = "",
    @JsonField("content")
    val content: String = "",
    @JsonField("packagename")
    val packageName: String = "",
)
