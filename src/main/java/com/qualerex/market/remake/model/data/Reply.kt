package com.qualerex.market.remake.model.data

import com.google.gson.annotations.SerializedName
import java.io.Serializable

/**
 * A reply to an app or to another reply. fatherReply is the reply this one answers (one level),
 * or null for a top-level reply. sendTime is in epoch milliseconds. Serializable, since replies
 * travel in Intent extras.
 */
data class Reply(
    @SerializedName("reply_id")
    val replyId: Int = 0,
    @SerializedName("content")
    val content: String? = "",
    @SerializedName("sender")
    val sender: User? = User(),
    @SerializedName("father_reply")
    val fatherReply: Reply? = null,
    @SerializedName("send_devices")
    val sendDevices: String? = "",
    @SerializedName("send_time")
    val sendTime: Long = 0,
) : Serializable
