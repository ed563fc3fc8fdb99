package com.qualerex.market.remake.ui.app

import com.qualerex.market.remake.network.api.open.OpenAppApi
import com.qualerex.market.remake.utils.toInt
import com.qualerex.market.remake.utils.toMultipart
import common.ServiceLocator
import common.drawableToBitmap
import core.launchRequest
import core.textPart
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import app.network.RequestHolder

private class UploadAppUploadTask(private val activity: UploadAppActivity) {
    fun start(scope: CoroutineScope) {
        scope.launchRequest { request ->
            buildUploadRequest(scope, activity, request)
        }
    }

    /**
     * Each text field is read straight from the activity's state and sent as a text part; a null
     * value inside a template such as "${...versionCode}" becomes the text "null", not an empty
     * part.
     */
    private fun buildUploadRequest(scope: CoroutineScope, activity: UploadAppActivity, request: RequestHolder) {
        // Only the call and its callbacks are set here; sending it is left to launchRequest.
        request.call = ServiceLocator.create(OpenAppApi::class.java).preUpload(
            appName = activity.apkInfoState.value?.appName.textPart(),
            packageName = activity.apkInfoState.value?.packageName.textPart(),
            versionName = activity.apkInfoState.value?.versionName.textPart(),
            versionCode = "${activity.apkInfoState.value?.versionCode}".textPart(),
            appType = "${activity.chosenAppType.value?.id}".textPart(),
            appVersionType = "${activity.chosenAppVersionType.value?.id}".textPart(),
            categoryIds = activity.chosenCategories.value.map { it.id }.joinToString(",").textPart(),
            minSdk = "${activity.apkInfoState.value?.minSdkVersion}".textPart(),
            targetSdk = "${activity.apkInfoState.value?.targetSdkVersion}".textPart(),
            developer = activity.developer.textPart(),
            appOrigin = activity.appOrigin.textPart(),
            description = activity.description.textPart(),
            updateLog = activity.updateLog.textPart(),
            uploaderMsg = activity.uploaderMsg.textPart(),
            keyword = activity.keyword.textPart(),
            isWearOsApp = "${activity.apkInfoState.value?.isWearOsApp?.toInt()}".textPart(),
            supportedAbiJsonStr = "${activity.apkInfoState.value?.abis}".textPart(),
            totalApkUploadBytesNum = "${activity.apkInfoState.value?.totalBytes}".textPart(),
            icon = activity.apkInfoState.value?.icon?.drawableToBitmap(512, 512)
                .toMultipart("icon"),
            screenshots1 = activity.chosenScreenshots.value.getOrNull(0).toMultipart("screenshots"),
            screenshots2 = activity.chosenScreenshots.value.getOrNull(1).toMultipart("screenshots"),
            screenshots3 = activity.chosenScreenshots.value.getOrNull(2).toMultipart("screenshots"),
            screenshots4 = activity.chosenScreenshots.value.getOrNull(3).toMultipart("screenshots"),
            screenshots5 = activity.chosenScreenshots.value.getOrNull(4).toMultipart("screenshots")
        )
        request.errorCallback = { onUploadFailed(activity, it) }
        request.successCallback = { onPreUploadResponse(scope, activity, it) }
    }

    /**
     * A null response ends the flow silently: uploadState is not changed, so no failure is
     * reported.
     */
    private fun onPreUploadResponse(scope: CoroutineScope, activity: UploadAppActivity, response: OpenAppApi.PreUploadResponse?) {
        if(response != null) {
            // File uploading runs on Dispatchers.IO, off the thread that delivered the callback.
            scope.launch(Dispatchers.IO) {
                activity.uploadFiles(response)
            }
        }
    }

    /**
     * Any request error is passed to uploadState as a failed state carrying the throwable.
     */
    private fun onUploadFailed(activity: UploadAppActivity, t: Throwable) {
        activity.uploadState.value = UploadAppActivity.UploadState.onFailed(t)
    }
}
