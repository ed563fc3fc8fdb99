/*
 * Waits one second, then fetches the details of one app and stores the result in the activity's
 * app state, where the uploader click handler later reads it.
 */
package com.qualerex.market.remake.ui.audit

import com.qualerex.market.remake.network.ServiceCreator
import com.qualerex.market.remake.network.api.open.OpenAppApi
import com.qualerex.market.remake.network.request
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay

internal suspend fun CoroutineScope.requestAppInfo(
    appId: Int,
    activity: AuditActivity
) {
    delay(1000)
    request {
        val open: OpenAppApi = ServiceCreator.createOpen(OpenAppApi::class.java)
        call = open.getAppInfo(appId)
        successCallback = { activity.appState.value = it }
    }
}
