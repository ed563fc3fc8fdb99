package com.qualerex.market.remake.utils

import android.net.Uri
import android.provider.OpenableColumns
import com.qualerex.market.remake.requestContext

/**
 * The display name the content provider gives for this uri, or null when it gives none.
 */
fun Uri.getFileName(): String? =
    requestContext.contentResolver.query(this, arrayOf(OpenableColumns.DISPLAY_NAME), null, null, null)?.use { cursor ->
        if (cursor.moveToFirst()) cursor.getString(0) else null
    }

/**
 * 1 for true, 0 for false, as the upload form sends flags.
 */
fun Boolean.toInt(): Int = if (this) 1 else 0
