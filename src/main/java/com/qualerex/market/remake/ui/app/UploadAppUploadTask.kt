/*
 * Gathers the upload form held by UploadAppActivity into a multipart pre-upload call, then hands a
 * successful response to UploadRequestLauncher on an IO coroutine. start gives buildUploadRequest
 * to the request helper as its builder block, and that block fills in the holder's call and both
 * callbacks. A failure is written into the activity's uploadState, while a null success response
 * ends the flow with no state change.
 */
package com.qualerex.market.remake.ui.app

import com.qualerex.market.remake.network.api.open.OpenAppApi
import com.qualerex.market.remake.utils.toInt
import com.qualerex.market.remake.utils.toMultipart
import com.qualerex.market.remake.network.ServiceCreator
import androidx.core.graphics.drawable.toBitmap
import com.qualerex.market.remake.network.request
import core.textPart
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import app.network.RequestHolder

internal class UploadAppUploadTask(private val activity: UploadAppActivity) {
    fun start(scope: CoroutineScope) {
        // The lambda's receiver is the RequestHolder, which is passed on as this.
        scope.request<OpenAppApi.PreUploadResponse> {
            buildUploadRequest(scope, activity, this)
        }
    }

    /**
     * Nullable values go through string templates, so versionCode is sent as the text "null" when
     * apkInfoState.value is null. Tag ids are joined with commas, so ids 3 and 7 become "3,7".
     * Only the first five chosen screenshots are sent. The icon is drawn at 512 by 512, and the !!
     * throws if its part comes back null.
     */
    private fun buildUploadRequest(scope: CoroutineScope, activity: UploadAppActivity, request: RequestHolder<OpenAppApi.PreUploadResponse>) {
        // Only the call and its callbacks are set here; sending it is left to request.
        request.call = ServiceCreator.createOpen(OpenAppApi::class.java).preUpload(
            appName = activity.apkInfoState.value?.appName.textPart(),
            packageName = activity.apkInfoState.value?.packageName.textPart(),
            versionName = activity.apkInfoState.value?.versionName.textPart(),
            versionCode = "${activity.apkInfoState.value?.versionCode}".textPart(),
            appTypeId = "${activity.chosenAppType.value?.id}".textPart(),
            appVersionTypeId = "${activity.chosenAppVersionType.value?.id}".textPart(),
            appTags = activity.chosenCategories.value.map { it.id }.joinToString(",").textPart(),
            appSdkMin = "${activity.apkInfoState.value?.minSdkVersion}".textPart(),
            appSdkTarget = "${activity.apkInfoState.value?.targetSdkVersion}".textPart(),
            appDeveloper = activity.developer.textPart(),
            appSource = activity.appOrigin.textPart(),
            appDescribe = activity.description.textPart(),
            appUpdateLog = activity.updateLog.textPart(),
            uploadMessage = activity.uploaderMsg.textPart(),
            keyword = activity.keyword.textPart(),
            appIsWearos = "${activity.apkInfoState.value?.isWearOsApp?.toInt()}".textPart(),
            appAbi = "${activity.apkInfoState.value?.abis}".textPart(),
            downloadSize = "${activity.apkInfoState.value?.totalBytes}".textPart(),
            iconPart = activity.apkInfoState.value?.icon?.toBitmap(512, 512)
                .toMultipart("icon")!!,
            screenshot1Part = activity.chosenScreenshots.value.getOrNull(0).toMultipart("screenshots"),
            screenshot2Part = activity.chosenScreenshots.value.getOrNull(1).toMultipart("screenshots"),
            screenshot3Part = activity.chosenScreenshots.value.getOrNull(2).toMultipart("screenshots"),
            screenshot4Part = activity.chosenScreenshots.value.getOrNull(3).toMultipart("screenshots"),
            screenshot5Part = activity.chosenScreenshots.value.getOrNull(4).toMultipart("screenshots")
        )
        // Failure only replaces uploadState, and the throwable is passed on unchanged.
        request.errorCallback = { onUploadFailed(activity, it) }
        // The caller's scope is kept so that the follow-up stage is launched under it.
        request.successCallback = { onPreUploadResponse(scope, activity, it) }
    }

    private fun onPreUploadResponse(scope: CoroutineScope, activity: UploadAppActivity, response: OpenAppApi.PreUploadResponse?) {
        // A null body is dropped here, and uploadState is left as it was.
        if(response != null) {
            scope.launch(Dispatchers.IO) {
                // launchIn receives the IO coroutine's own scope rather than the caller's scope.
                UploadRequestLauncher(response, activity).launchIn(this)
            }
        }
    }

    private fun onUploadFailed(activity: UploadAppActivity, t: Throwable) {
        activity.uploadState.value = UploadAppActivity.UploadState.onFailed(t)
    }
}
