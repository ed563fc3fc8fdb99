/*
 * Retrofit interface for reading, posting and deleting replies. Each method returns an unexecuted
 * Call. Every method except deleteReply is annotated with BaseResponseTransformer.
 */
package com.qualerex.market.remake.network.api

import com.qualerex.market.remake.model.data.Reply
import com.qualerex.market.remake.network.helper.BaseResponseTransformer
import retrofit2.Call
import org.paradisehell.convex.annotation.Transformer
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Query

interface ReplyApi {
    @GET("reply/list")
    @Transformer(BaseResponseTransformer::class)
    fun getReplies(@Query("appid") appId:Int,@Query("page")page:Int): Call<List<Reply>>

    @GET("reply/children")
    @Transformer(BaseResponseTransformer::class)
    fun getChildReplies(@Query("fatherid") fatherId:Int,@Query("page")page:Int): Call<List<Reply>>

    @GET("reply/get")
    @Transformer(BaseResponseTransformer::class)
    fun getReply(@Query("replyid") replyId:Int): Call<Reply>

    /**
     * appid and father both default to -1, so a caller can supply just one of them; to rely on
     * either default, content must be passed by name.
     */
    @FormUrlEncoded
    @POST("reply/send")
    @Transformer(BaseResponseTransformer::class)
    fun sendReply(@Field("appid")appId:Int=-1,@Field("father")father:Int = -1, @Field("content") content: String):Call<Int>

    @GET("reply/delete")
    fun deleteReply(@Query("id")id:Int):Call<Any>
}
