/*
 * Decodes image URIs into bitmaps and turns bitmaps into PNG files, byte arrays or multipart
 * upload parts.
 */
package com.qualerex.market.remake.utils

import android.graphics.Bitmap
import android.graphics.ImageDecoder
import android.net.Uri
import android.os.Build
import android.provider.MediaStore
import com.qualerex.market.remake.requestContext
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.MultipartBody
import okhttp3.RequestBody.Companion.toRequestBody
import java.io.ByteArrayOutputStream
import java.io.File

/**
 * Returns compress's result, or false after logging any exception, such as a file that cannot be
 * opened.
 */
fun Bitmap.saveAsPngFile(file: File): Boolean = try {
    file.outputStream().use { out ->
        compress(Bitmap.CompressFormat.PNG, 100, out)
    }
} catch (e :Exception){
    e.printStackTrace()
    false
}
fun Uri.toBitmap(): Bitmap? {
    try {
        // API 28 and up decode through ImageDecoder, while older versions fall back to MediaStore;
        // any failure yields null.
        return if (Build.VERSION.SDK_INT >= 28) {
            val source = ImageDecoder.createSource(requestContext.contentResolver,this)
            ImageDecoder.decodeBitmap(source)
        } else {
            MediaStore.Images.Media.getBitmap(requestContext.contentResolver, this)
        }
    } catch (e: Exception) {
        e.printStackTrace()
    }
    return null
}

/**
 * A null bitmap gives a null part. The default file name is the current time in milliseconds
 * followed by .png.
 */
fun Bitmap?.toMultipart(partName: String,fileName: String = System.currentTimeMillis().toString() + ".png"): MultipartBody.Part? {
    val bytes = this?.toPngBytes() ?: return null
    return MultipartBody.Part.createFormData(partName, fileName, bytes.toRequestBody("image/png".toMediaTypeOrNull()))
}

fun Bitmap.toPngBytes(): ByteArray = ByteArrayOutputStream().let {
    compress(Bitmap.CompressFormat.PNG, 100, it)
    it.toByteArray()
}
