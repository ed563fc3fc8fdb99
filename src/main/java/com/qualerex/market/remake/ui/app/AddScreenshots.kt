package com.qualerex.market.remake.ui.app

import android.graphics.Bitmap
import android.net.Uri
import com.qualerex.market.remake.utils.toBitmap
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun UploadAppActivity.addScreenshots(uris: List<Uri>) {
    val list = ArrayList<Bitmap>()
    list.addAll(chosenScreenshots.value)
    uris.forEach { uri ->
        if (list.size >= 6) return@forEach
        uri.toBitmap()?.let {
            // Each new bitmap goes to the front, so the last picked one shows first, and
            // unreadable uris are dropped.
            list.add(0, it)
        }
    }
    // The row is rebuilt by the state's observer, which touches views: set it on the main thread.
    withContext(Dispatchers.Main) { chosenScreenshots.value = list }
}
