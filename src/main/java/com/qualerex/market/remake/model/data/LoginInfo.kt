package com.qualerex.market.remake.model.data

import com.google.gson.annotations.SerializedName

/**
 * One login session of the signed-in user. status 1 is still signed in (and can be kicked), 0 is
 * signed out; createTime is in epoch milliseconds.
 */
data class LoginInfo(
    @SerializedName("id")
    val id: Int = 0,
    @SerializedName("status")
    var status: Int = 0,
    @SerializedName("login_device")
    val loginDevice: String = "",
    @SerializedName("create_time")
    val createTime: Long = 0,
)
