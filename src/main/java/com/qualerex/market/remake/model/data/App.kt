package com.qualerex.market.remake.model.data

import com.google.gson.annotations.SerializedName as b_2
import java.io.Serializable

/**
 * Each property is read from the key named in its b_2 annotation. The defaults stand in when a key
 * is absent. Java serialization writes every field, so User and Category must also be
 * Serializable. previewImages is typed Any? so it can hold whatever shape app_previews takes; its
 * default is an empty list.
 */
data class App(
    @b_2("app_abi")
    val appAbi: Int? = 0,
    @b_2("app_icon")
    val appIcon: String? = "",
    @b_2("app_describe")
    val appDescribe: String? = "",
    @b_2("app_developer")
    val developer: String? = "",
    @b_2("app_is_wearos")
    val isWearOS: Int? = 0,
    @b_2("app_name")
    val appName: String? = "",
    @b_2("app_sdk_min")
    val appSdkMin: Int? = 0,
    @b_2("app_sdk_target")
    val appSdkTarget: Int? = 0,
    @b_2("app_type")
    val appType: String? = "",
    @b_2("app_version_type")
    val appVersionType: String? = "",
    @b_2("id")
    val id: Int = 0,
    @b_2("package_name")
    val packageName: String? = "",
    @b_2("version_code")
    val versionCode: Long? = 0,
    @b_2("version_count")
    val versionCount: Int? = 0,
    @b_2("version_name")
    val versionName: String? = "",
    @b_2("app_previews")
    val previewImages: Any? = emptyList<String>(),
    @b_2("app_source")
    val appSource: String? = "",
    @b_2("app_update_log")
    val updateLog: String? = "",
    @b_2("download_count")
    val downloadCount: Int? = 0,
    @b_2("download_size")
    val downloadSize: String? = "",
    @b_2("favourite_count")
    val favCount: Int? = 0,
    @b_2("is_favourite")
    val isFav: Int? = 0,
    @b_2("keyword")
    val keyword: String? = "",
    @b_2("tags")
    val categories: List<Category>? = emptyList<Category>(),
    @b_2("upload_message")
    val uploadMsg: String? = "",
    @b_2("user")
    val uploader: User? = User(),
    @b_2("uploader")
    val openUploader: User? = User(),
    @b_2("audit_status")
    val auditStatus: Int? = 0,
    @b_2("audit_user")
    val auditor: User? = User(),
    @b_2("app_tags")
    val categoriesId: String? = "",
    @b_2("app_type_id")
    val typeId: Int? = 0,
    @b_2("app_version_type_id")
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
