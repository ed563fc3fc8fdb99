/*
 * Download outcomes: progress with byte counts and speed, failure with its exception, or success
 * with the saved file path.
 */
package com.qualerex.market.remake.model.state

sealed class DownloadState {
    data class Progress(
        val progress: Int,
        val bytesRead: Long,
        val contentLength: Long,
        val speedBytesPerSec: Long
    ) :DownloadState()

    data class Error(val exception: Exception, ) :DownloadState()

    data class Success(val filePath: String,):DownloadState()

}
