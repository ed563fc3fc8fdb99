/*
 * Builds the rejection call, which is a JSON body with success false and a reason sent to the same
 * audit endpoint as approval. It then registers a handler that shows a toast and closes the
 * screen.
 */
package com.qualerex.market.remake.ui.audit

import com.qualerex.market.remake.network.api.open.AuditApi
import com.highcapable.hikage.core.Hikage
import com.qualerex.market.remake.network.ServiceCreator
import okhttp3.RequestBody
import okhttp3.RequestBody.Companion.toRequestBody
import org.json.JSONObject
import app.network.RequestHolder

internal class AuditRejectRequest(
    private val activity: AuditActivity,
    private val appId: Int,
    private val layout: Hikage.Performer<*>
) : (RequestHolder<String>) -> Unit
{
    override fun invoke(requestHolder: RequestHolder<String>) {
        // A blank reason is replaced by a fixed default rejection message, and JSONObject.quote
        // escapes it so the text stays a valid JSON string.
        val body: RequestBody = """
                {
                     "success": false,
                     "reason": ${ JSONObject.quote(activity.auditReason.ifBlank { "应用不符合规范，审核不通过" }) }
                }
            """.trimIndent().toRequestBody(null)
        requestHolder.call = ServiceCreator.createOpen(AuditApi::class.java).audit(appId, body)
        requestHolder.successCallback = AuditRejectSuccessHandler(activity, layout)
    }
}
