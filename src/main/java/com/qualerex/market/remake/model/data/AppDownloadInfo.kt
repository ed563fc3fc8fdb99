package com.qualerex.market.remake.model.data

import com.google.gson.annotations.SerializedName

/**
 * One download route of an app: a label to choose by and the APK's URL.
 */
data class AppDownloadInfo(
    @SerializedName("id")
    val id: Int = 0,
    @SerializedName("name")
    val name: String = "",
    @SerializedName("url")
    val url: String = "",
)
