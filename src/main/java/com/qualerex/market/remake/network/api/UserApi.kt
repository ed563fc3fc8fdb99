/*
 * Retrofit interface for account, profile and session endpoints. Every method is annotated with
 * BaseResponseTransformer and returns an unexecuted Call, which the caller then executes or
 * enqueues.
 */
package com.qualerex.market.remake.network.api

import com.qualerex.market.remake.model.data.LoginInfo
import com.qualerex.market.remake.model.data.User
import com.qualerex.market.remake.network.helper.BaseResponseTransformer
import com.qualerex.market.remake.utils.Settings
import retrofit2.Call
import okhttp3.MultipartBody
import org.paradisehell.convex.annotation.Transformer
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.GET
import retrofit2.http.Multipart
import retrofit2.http.POST
import retrofit2.http.Part
import retrofit2.http.Query

interface UserApi {
    @GET("verify/send")
    @Transformer(BaseResponseTransformer::class)
    fun sendVerifyCode():Call<Int>

    @GET("verify/verify")
    @Transformer(BaseResponseTransformer::class)
    fun verify(@Query("id")id:Int,@Query("code")code:String): Call<Any>

    /**
     * The default id is evaluated from Settings.userId at each call that omits it, so it follows
     * the current setting rather than a fixed value.
     */
    @GET("user/info")
    @Transformer(BaseResponseTransformer::class)
    fun userInfo(@Query("id")id:Int= Settings.userId.value):Call<User>

    /**
     * Same user/info path as userInfo, but this one sends no id query parameter at all.
     */
    @GET("user/info")
    @Transformer(BaseResponseTransformer::class)
    fun myInfo():Call<User>

    @FormUrlEncoded
    @POST("user/login")
    @Transformer(BaseResponseTransformer::class)
    fun login(@Field("username") username:String,@Field("password") password:String):Call<String>

    @FormUrlEncoded
    @POST("user/register")
    @Transformer(BaseResponseTransformer::class)
    fun register(@Field("username")username:String,@Field("password") password:String,@Field("qq") qq:Long): Call<String>

    @FormUrlEncoded
    @POST("user/edit")
    @Transformer(BaseResponseTransformer::class)
    fun edit(@Field("displayname")displayName:String,@Field("describe")describe:String):Call<Any>

    @FormUrlEncoded
    @POST("user/password")
    @Transformer(BaseResponseTransformer::class)
    fun editPassword(@Field("old")oldPassword:String,@Field("new")newPassword:String):Call<Boolean>

    @Multipart
    @POST("user/avatar")
    @Transformer(BaseResponseTransformer::class)
    fun uploadAvatar(@Part avatar: MultipartBody.Part):Call<Int>

    /**
     * Login history is fetched one page at a time through the page query parameter.
     */
    @GET("user/login_history")
    @Transformer(BaseResponseTransformer::class)
    fun getLoginHistory(@Query("page")page:Int):Call<List<LoginInfo>>

    @GET("leaderboard/user_upload")
    @Transformer(BaseResponseTransformer::class)
    fun getUploadCountLeaders():Call<List<User>>

    @GET("user/kick")
    @Transformer(BaseResponseTransformer::class)
    fun kick(@Query("id")id:Int):Call<Int>

    /**
     * The path is spelled destory_token and has to stay exactly so to reach the same endpoint.
     */
    @GET("user/destory_token")
    @Transformer(BaseResponseTransformer::class)
    fun logout():Call<Any>

}
