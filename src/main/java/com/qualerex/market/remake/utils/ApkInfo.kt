/*
 * Holds metadata read for an APK stored in cacheFile; only cacheFile, packageName, versionCode and
 * totalBytes are required, and the rest default to null or false.
 */
package com.qualerex.market.remake.utils

import android.graphics.drawable.Drawable
import java.io.File

data class ApkInfo(
    val cacheFile: File,
    val packageName: String,
    val versionCode: Long,
    val versionName: String? = null,
    val appName: String? = null,
    val minSdkVersion: Int? = null,
    val targetSdkVersion: Int? = null,
    val abis: Int? = null,
    val isWearOsApp: Boolean = false,
    val icon: Drawable? = null,
    val totalBytes: Long
)
