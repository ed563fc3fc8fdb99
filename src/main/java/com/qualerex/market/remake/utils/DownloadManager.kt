/*
 * Downloads a URL into a timestamp-named .apk file in the public Downloads directory and reports
 * progress as a Flow of DownloadState values. download builds an OkHttp request and streams the
 * body in 8 KiB chunks. The chunks are written through a content-resolver stream opened on the
 * DocumentFile from getOrCreateFile. It emits throttled Progress values, then Success with the
 * file path, or Error. flowOn moves all of this onto Dispatchers.IO, and every call shares one
 * OkHttpClient.
 */
package com.qualerex.market.remake.utils

import androidx.documentfile.provider.DocumentFile
import okhttp3.OkHttpClient
import okhttp3.Request
import android.net.Uri
import android.os.Environment
import com.qualerex.market.remake.MarketApp
import com.qualerex.market.remake.model.state.DownloadState
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.Dispatchers
import java.io.IOException
import java.io.BufferedOutputStream
import java.io.File

object DownloadManager {
    private val okHttpClient = OkHttpClient()

    @Suppress("DEPRECATION")
    fun getOrCreateFile(fileName: String): DocumentFile {
        val downloadsDir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS)
        val file = File(downloadsDir, fileName)

        return DocumentFile.fromFile(file)
    }

    fun download(url: String): Flow<DownloadState> = flow {
        try {
            val request = Request.Builder().apply {
                url(url)
                header("User-Agent", "Mozilla/5.0 (Linux; Android 13; V2121A Build/TP1A.220624.014) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/142.0.7444.171 Mobile Safari/537.36")
            }.build()

            val call = okHttpClient.newCall(request)
            // execute blocks the IO thread, and use closes the response on every exit, including
            // the early return.
            call.execute().use { response ->
                if (!response.isSuccessful) {
                    emit(DownloadState.Error(IOException(response.message)))
                    // This ends the flow after its single Error, so no Success follows.
                    return@flow
                }

                val body = response.body!!
                // This is -1 when the server sends no length, which keeps every reported
                // percentage at 0.
                val totalBytes = body.contentLength()
                var downloadedBytes = 0L

                val fileName = System.currentTimeMillis().toString() + ".apk"
                val dest = getOrCreateFile(fileName)

                var lastSpeedUpdateTime = System.currentTimeMillis()
                var lastProgress = 0
                var lastDownloadedBytes = 0L

                val byteStream = body.byteStream()

                byteStream.use { input ->
                    val fileUri = dest.uri
                    val fileOutputStream = BufferedOutputStream(MarketApp.context.contentResolver.openOutputStream(fileUri))

                    fileOutputStream.use { output ->
                        val buffer = ByteArray(8192)
                        var bytesRead: Int

                        while (input.read(buffer).also { bytesRead = it } != -1) {
                            output.write(buffer, 0, bytesRead)
                            downloadedBytes += bytesRead

                            // For example, 5,000,000 of 20,000,000 bytes gives 25.
                            val progress = if (totalBytes > 0) {
                                (downloadedBytes * 100 / totalBytes).toInt()
                            } else {
                                0
                            }

                            val currentTime = System.currentTimeMillis()
                            // This throttles updates: emit when at least 400 ms have passed or the
                            // whole percentage changed.
                            if (currentTime - lastSpeedUpdateTime >= 400 || progress != lastProgress) {
                                val timeDiff = currentTime - lastSpeedUpdateTime
                                // For example, 600,000 new bytes over 400 ms gives 1,500,000 B/s.
                                // timeDiff can be 0 when only the percentage triggered the emit
                                // within the same millisecond.
                                val speedBps = if (timeDiff > 0) {
                                    (downloadedBytes - lastDownloadedBytes) * 1000 / timeDiff
                                } else {
                                    0L
                                }

                                emit(
                                    DownloadState.Progress(
                                        progress = progress,
                                        bytesRead = downloadedBytes,
                                        contentLength = totalBytes,
                                        speedBytesPerSec = speedBps
                                    )
                                )

                                lastSpeedUpdateTime = currentTime
                                lastDownloadedBytes = downloadedBytes
                                lastProgress = progress
                            }
                        }
                        output.flush()
                    }
                }

                // The path is rebuilt from the Downloads directory and the file name rather than
                // from the URI.
                val finalPath = "${Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS).absolutePath}/${dest.name}"
                emit(DownloadState.Success(finalPath))
            }

        } catch (e: Exception) {
            // The failure's message is wrapped in an IOException, so collectors handle a single
            // Error shape.
            emit(DownloadState.Error(IOException(e.message)))
            e.printStackTrace()
        }
    }.flowOn(Dispatchers.IO)
}
