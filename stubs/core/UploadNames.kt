/*
 * Stands in for the release build's `core.textPart` spelling of OkHttp's toRequestBody for a
 * multipart text field (a null text is sent as an empty part).
 */
package core

import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.RequestBody
import okhttp3.RequestBody.Companion.toRequestBody

fun String?.textPart(): RequestBody = orEmpty().toRequestBody("text/plain".toMediaTypeOrNull())
