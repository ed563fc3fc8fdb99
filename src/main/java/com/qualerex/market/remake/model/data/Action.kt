/*
 * Gson model of one action record; each string field defaults to empty when built without
 * arguments.
 */
package com.qualerex.market.remake.model.data

import com.google.gson.annotations.SerializedName

/**
 * The JSON key packagename maps to the property packageName.
 */
data class Action(
    @SerializedName("action")
    val action: String = "",
    @SerializedName("uri")
    val uri: String = "",
    @SerializedName("content")
    val content: String = "",
    @SerializedName("packagename")
    val packageName: String = "",
)
