package com.qualerex.market.remake.utils

import K3.B_2
import K3.y_2
import K3.z_2
import O3.q_2
import android.net.Uri
import android.os.Environment
import com.qualerex.market.remake.MarketApp
import com.qualerex.market.remake.model.state.DownloadState
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOn
import z3.C_2
import java.io.BufferedOutputStream
import java.io.File

object DownloadManager {
    private val okHttpClient = z_2(y_2())

    @Suppress("DEPRECATION")
    fun getOrCreateFile(fileName: String): X.a_2 {
        val downloadsDir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS)
        val file = File(downloadsDir, fileName)

        return X.b_2(file)
    }

    fun download(url: String): Flow<DownloadState> = flow {
        try {
            val request = B_2(K2.a_2(1).apply {
                h(url)
                c("User-Agent", "Mozilla/5.0 (Linux; Android 13; V2121A Build/TP1A.220624.014) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/142.0.7444.171 Mobile Safari/537.36")
            })

            val call = q_2(okHttpClient, request)
            call.d().use { response ->
                if (!response.o) {
                    emit(DownloadState.Error(D2.a_2(response.c)))
                    return@flow
                }

                val body = response.g
                val totalBytes = body.a()
                var downloadedBytes = 0L

                val fileName = System.currentTimeMillis().toString() + ".apk"
                val dest = getOrCreateFile(fileName)

                var lastSpeedUpdateTime = System.currentTimeMillis()
                var lastProgress = 0
                var lastDownloadedBytes = 0L

                val byteStream = body.c().C()

                byteStream.use { input ->
                    val fileUri = Uri.fromFile((dest as X.b_2).a)
                    val fileOutputStream = BufferedOutputStream(MarketApp.context.contentResolver.openOutputStream(fileUri))

                    fileOutputStream.use { output ->
                        val buffer = ByteArray(8192)
                        var bytesRead: Int

                        while (input.read(buffer).also { bytesRead = it } != -1) {
                            output.write(buffer, 0, bytesRead)
                            downloadedBytes += bytesRead

                            val progress = if (totalBytes > 0) {
                                (downloadedBytes * 100 / totalBytes).toInt()
                            } else {
                                0
                            }

                            val currentTime = System.currentTimeMillis()
                            if (currentTime - lastSpeedUpdateTime >= 400 || progress != lastProgress) {
                                val timeDiff = currentTime - lastSpeedUpdateTime
                                val speedBps = if (timeDiff > 0) {
                                    (downloadedBytes - lastDownloadedBytes) * 1000 / timeDiff
                                } else {
                                    0L
                                }

                                emit(
                                    DownloadState.Progress(
                                        percentage = progress,
                                        downloadedBytes = downloadedBytes,
                                        totalBytes = totalBytes,
                                        speedBps = speedBps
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

                val finalPath = "${Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS).absolutePath}/${(dest as X.b_2).a.name}"
                emit(DownloadState.Success(finalPath))
            }

        } catch (e: Exception) {
            e.message?.let { D2.a_2(it) }?.let { DownloadState.Error(it) }?.let { emit(it) }
            e.printStackTrace()
        }
    }.flowOn(C_2.b)
}
