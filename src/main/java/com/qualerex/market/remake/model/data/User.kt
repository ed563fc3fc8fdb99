package com.qualerex.market.remake.model.data

import com.google.gson.annotations.SerializedName
import java.io.Serializable

/**
 * A market account as the server describes it. status 1 is a normal account; permission is an id
 * of UserPermissions; verifyEmail 1 means verified. Every field has a default, so User() exists
 * and absent keys keep their defaults.
 */
data class User(
    @SerializedName("id")
    val id: Int = 0,
    @SerializedName("username")
    val username: String = "",
    @SerializedName("display_name")
    val displayName: String? = "",
    @SerializedName("avatar")
    val avatar: String = "",
    @SerializedName("describe")
    val describe: String? = "",
    @SerializedName("status")
    val status: Int = 0,
    @SerializedName("status_reason")
    val statusReason: String? = "",
    @SerializedName("permission")
    val permission: Int = 0,
    @SerializedName("official")
    val official: String? = "",
    @SerializedName("upload_count")
    val uploadCount: Int? = 0,
    @SerializedName("reply_count")
    val replyCount: Int? = 0,
    @SerializedName("bind_qq")
    val bindQQ: Long = 0,
    @SerializedName("bind_bilibili")
    val bindBilibili: Long = 0,
    @SerializedName("verify_email")
    val verifyEmail: Int = 0,
) : Serializable
