package com.qualerex.market.remake.model.data

import com.google.gson.annotations.SerializedName

/**
 * A slide of the home page banner: banner is the image URL, actions run when it is tapped.
 */
data class Banner(
    @SerializedName("id")
    val id: Int = 0,
    @SerializedName("banner")
    val banner: String = "",
    @SerializedName("actions")
    val actions: List<Action> = emptyList(),
)
