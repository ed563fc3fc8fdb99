/*
 * Merges picked image URIs into the chosen screenshots, newest first, keeping at most six; URIs
 * that yield no bitmap are skipped.
 */
package com.qualerex.market.remake.ui.app

import android.graphics.Bitmap
import android.net.Uri
import com.qualerex.market.remake.utils.toBitmap

fun UploadAppActivity.addScreenshots(uris: List<Uri>) {
    val list = ArrayList<Bitmap>()
    list.addAll(chosenScreenshots.value)
    uris.forEach { uri ->
        if (list.size >= 6) return@forEach
        uri.toBitmap()?.let {
            list.add(0, it)
        }
    }
    chosenScreenshots.value = list
}
