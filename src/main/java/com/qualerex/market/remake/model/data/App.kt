package com.qualerex.market.remake.model.data

import com.google.gson.annotations.SerializedName
import java.io.Serializable

/**
 * Each property is read from the key named in its SerializedName annotation. The defaults stand in when a key
 * is absent. Java serialization writes every field, so User and Category must also be
 * Serializable. previewImages is typed Any? so it can hold whatever shape app_previews takes; its
 * default is an empty list.
 */
data class App(
    @SerializedName("app_abi")
    val appAbi: Int? = 0,
    @SerializedName("app_icon")
    val appIcon: String? = "",
    @SerializedName("app_describe")
    val appDescribe: String? = "",
    @SerializedName("app_developer")
    val developer: String? = "",
    @SerializedName("app_is_wearos")
    val isWearOS: Int? = 0,
    @SerializedName("app_name")
    val appName: String? = "",
    @SerializedName("app_sdk_min")
    val appSdkMin: Int? = 0,
    @SerializedName("app_sdk_target")
    val appSdkTarget: Int? = 0,
    @SerializedName("app_type")
    val appType: String? = "",
    @SerializedName("app_version_type")
    val appVersionType: String? = "",
    @SerializedName("id")
    val id: Int = 0,
    @SerializedName("package_name")
    val packageName: String? = "",
    @SerializedName("version_code")
    val versionCode: Long? = 0,
    @SerializedName("version_count")
    val versionCount: Int? = 0,
    @SerializedName("version_name")
    val versionName: String? = "",
    @SerializedName("app_previews")
    val previewImages: Any? = emptyList<String>(),
    @SerializedName("app_source")
    val appSource: String? = "",
    @SerializedName("app_update_log")
    val updateLog: String? = "",
    @SerializedName("download_count")
    val downloadCount: Int? = 0,
    @SerializedName("download_size")
    val downloadSize: String? = "",
    @SerializedName("favourite_count")
    val favCount: Int? = 0,
    @SerializedName("is_favourite")
    val isFav: Int? = 0,
    @SerializedName("keyword")
    val keyword: String? = "",
    @SerializedName("tags")
    val categories: List<Category>? = emptyList<Category>(),
    @SerializedName("upload_message")
    val uploadMsg: String? = "",
    @SerializedName("user")
    val uploader: User? = User(),
    @SerializedName("uploader")
    val openUploader: User? = User(),
    @SerializedName("audit_status")
    val auditStatus: Int? = 0,
    @SerializedName("audit_user")
    val auditor: User? = User(),
    @SerializedName("app_tags")
    val categoriesId: String? = "",
    @SerializedName("app_type_id")
    val typeId: Int? = 0,
    @SerializedName("app_version_type_id")
    val versionTypeId: Int? = 0
) : Serializable {
    // Two apps are the same when their ids match
    override fun equals(other: Any?): Boolean {
        // Only id decides equality, so two App values with the same id but different names or
        // versions count as equal.
        return other is App && id == other.id
    }

    override fun hashCode(): Int = id
}
