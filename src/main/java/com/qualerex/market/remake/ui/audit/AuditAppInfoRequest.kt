package com.qualerex.market.remake.ui.audit

import async.requestAsync
import com.qualerex.market.remake.network.api.open.OpenAppApi
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay
import service.getService

internal suspend fun CoroutineScope.requestAppInfo(
    appId: Int,
    activity: AuditActivity
) {
    // Wait one second before fetching the app info, so the request starts only after this delay.
    delay(1000)
    requestAsync(this) {
        val open: OpenAppApi = getService()
        call = open.getAppInfo(appId)
        // The fetched app info replaces the activity's app state on success.
        successCallback = { activity.appState.value = it }
    }
}
