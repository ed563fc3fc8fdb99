/*
 * Sends the cached APK file to the upload endpoint using the token from a pre-upload response, and
 * reports progress, success and failure through the activity's upload state. launchIn hands a
 * setup lambda to the request helper, and that lambda calls setUpUpload to fill the request
 * holder's call and both callbacks. The holder's results then flow back through the companion's
 * private handlers.
 */
package com.qualerex.market.remake.ui.app

import com.qualerex.market.remake.network.api.open.OpenAppApi
import kotlinx.coroutines.CoroutineScope
import app.network.FileUploadBody
import app.network.RequestHolder
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.MultipartBody
import com.qualerex.market.remake.network.ServiceCreator
import com.qualerex.market.remake.network.request

class UploadRequestLauncher(
    private val response: OpenAppApi.PreUploadResponse,
    private val activity: UploadAppActivity
) {
    
    /**
     * The lambda's receiver is the RequestHolder that setUpUpload configures.
     */
    fun launchIn(scope: CoroutineScope) {
        scope.request<Any>(
            null,
            null,
            { setUpUpload(response, activity, this) }
        )
    }

    companion object {
        /**
         * 设置上传请求
         */
        private fun setUpUpload(
            response: OpenAppApi.PreUploadResponse,
            activity: UploadAppActivity,
            upload: RequestHolder<Any>
        ) {
            val service = ServiceCreator.createOpen(OpenAppApi::class.java)
            val uploadToken = response.uploadToken
            // Requires apkInfoState to hold parsed info; a null value throws here before any call
            // is built.
            val cacheFile = activity.apkInfoState.value!!.cacheFile
            // The file goes in the multipart field named file, under the cache file's own name,
            // and each progress report becomes an onPostUpload state.
            upload.call = service.upload(
                uploadToken,
                MultipartBody.Part.createFormData(
                    "file",
                    cacheFile.name,
                    FileUploadBody(
                        cacheFile,
                        "multipart/form-data".toMediaTypeOrNull()
                    ) { progress -> postUploadProgress(activity, progress) }
                )
            )
            upload.successCallback = { result -> onUploaded(activity, result) }
            upload.errorCallback = { error -> onFailed(activity, error) }
        }

        private fun postUploadProgress(
            activity: UploadAppActivity,
            progress: Int
        ) {
            activity.uploadState.value =
                UploadAppActivity.UploadState.onPostUpload(progress)
        }

        private fun onUploaded(
            activity: UploadAppActivity,
            response: Any?
        ) {
            activity.uploadState.value = UploadAppActivity.UploadState.onUploaded
        }

        private fun onFailed(
            activity: UploadAppActivity,
            error: Throwable
        ) {
            activity.uploadState.value = UploadAppActivity.UploadState.onFailed(error)
        }
    }
}
