/*
 * Declares the Retrofit calls for listing apps, reading one app and uploading an app. getApps and
 * getAppInfo read data. preUpload sends the app's text fields plus an icon and up to five
 * screenshots as one multipart request, and answers with an app id and an upload token. upload
 * takes a token as a query parameter together with one file part. The three calls annotated with
 * BaseResponseTransformer have their responses passed through that transformer, while upload
 * carries no such annotation and is typed Call<Any>.
 */
package com.qualerex.market.remake.network.api.open

import com.google.gson.annotations.SerializedName
import com.qualerex.market.remake.model.data.App
import com.qualerex.market.remake.network.helper.BaseResponseTransformer
import okhttp3.MultipartBody
import okhttp3.RequestBody
import org.paradisehell.convex.annotation.Transformer
import retrofit2.Call
import retrofit2.http.GET
import retrofit2.http.Multipart
import retrofit2.http.POST
import retrofit2.http.Part
import retrofit2.http.Path
import retrofit2.http.Query

interface OpenAppApi {
    /**
     * Every default is still sent, because Retrofit drops only null query values, so an empty
     * keyword goes out as "keyword=". For example, getApps(page = 2) requests
     * api/v1/apps?keyword=&page=2&pageSize=10&scope=all&sortField=update_time&sortOrder=desc&audit_status=0.
     */
    @GET("api/v1/apps")
    @Transformer(BaseResponseTransformer::class)
    fun getApps(
        @Query("keyword") keyword: String = "",
        @Query("page") page: Int = 1,
        @Query("pageSize") pageSize: Int = 10,
        @Query("scope") scope: String = "all",
        @Query("sortField") sortField: String = "update_time",
        @Query("sortOrder") sortOrder: String = "desc",
        @Query("audit_status") auditStatus: Int = 0
    ): Call<List<App>>

    /**
     * The id is placed into the path, so getAppInfo(42) requests api/v1/apps/42.
     */
    @GET("api/v1/apps/{appId}")
    @Transformer(BaseResponseTransformer::class)
    fun getAppInfo(@Path("appId") appId: Int): Call<App>

    /**
     * The text fields travel as RequestBody parts. Retrofit leaves out an optional file part
     * passed as null, so only iconPart is always sent.
     */
    @Multipart
    @POST("api/v1/apps/pre-upload")
    @Transformer(BaseResponseTransformer::class)
    fun preUpload(
        @Part("app_name") appName: RequestBody,
        @Part("package_name") packageName: RequestBody,
        @Part("version_name") versionName: RequestBody,
        @Part("version_code") versionCode: RequestBody,
        @Part("app_type_id") appTypeId: RequestBody,
        @Part("app_version_type_id") appVersionTypeId: RequestBody,
        @Part("app_tags") appTags: RequestBody,
        @Part("app_sdk_min") appSdkMin: RequestBody,
        @Part("app_sdk_target") appSdkTarget: RequestBody,
        @Part("app_developer") appDeveloper: RequestBody,
        @Part("app_source") appSource: RequestBody,
        @Part("app_describe") appDescribe: RequestBody,
        @Part("app_update_log") appUpdateLog: RequestBody,
        @Part("upload_message") uploadMessage: RequestBody,
        @Part("keyword") keyword: RequestBody,
        @Part("app_is_wearos") appIsWearos: RequestBody,
        @Part("app_abi") appAbi: RequestBody,
        @Part("download_size") downloadSize: RequestBody,
        @Part iconPart: MultipartBody.Part,
        @Part screenshot1Part: MultipartBody.Part? = null,
        @Part screenshot2Part: MultipartBody.Part? = null,
        @Part screenshot3Part: MultipartBody.Part? = null,
        @Part screenshot4Part: MultipartBody.Part? = null,
        @Part screenshot5Part: MultipartBody.Part? = null
    ): Call<PreUploadResponse>

    /**
     * The path is outside api/v1. With no Transformer annotation, the body comes back through the
     * plain converter as an untyped value.
     */
    @Multipart
    @POST("api/upload")
    fun upload(
        @Query("token") token: String,
        @Part file: MultipartBody.Part
    ): Call<Any>

    /**
     * SerializedName maps the snake_case JSON keys app_id and upload_token onto these properties.
     */
    data class PreUploadResponse(
        @SerializedName("app_id")
        val appId: Int,
        @SerializedName("upload_token")
        val uploadToken: String
    )
}
