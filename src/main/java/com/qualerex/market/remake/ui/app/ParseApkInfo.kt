/*
 * Parses a picked APK and takes an accent color from its icon. After a fixed pause it publishes
 * the info and ends the loading state.
 */
package com.qualerex.market.remake.ui.app

import android.graphics.Color
import android.net.Uri
import androidx.core.graphics.drawable.toBitmap
import com.qualerex.market.remake.utils.ApkParser.INSTANCE as ApkParser
import com.qualerex.market.remake.utils.getLightColor
import kotlinx.coroutines.delay

/**
 * 解析 APK 信息
 */
suspend fun UploadAppActivity.parseApkInfo(uri: Uri) {
    val info = ApkParser.parseApk(uri)
    appColorState.value =
            info?.icon?.toBitmap()?.getLightColor() ?: Color.GRAY
    delay(600)
    apkInfoState.value = info
    loadState.value = false
}
