/*
 * Debounced click handler that submits a rejection for the given app through the activity's
 * request helper, with AuditRejectRequest supplying the call and its success handling.
 */
package com.qualerex.market.remake.ui.audit

import android.view.View
import com.highcapable.hikage.core.Hikage
import com.qualerex.market.remake.network.request
import kotlin.jvm.internal.Ref

class AuditRejectClickListener(
    private val clickTime: Ref.LongRef,
    private val activity: AuditActivity,
    private val appId: Int,
    private val layout: Hikage.Performer<*>
) : View.OnClickListener
{
    override fun onClick(v: View) {
        val currentTime = System.currentTimeMillis()
        val mustPassTime = currentTime - clickTime.element
        // Ignore clicks that follow the last handled one within 800 ms
        if (mustPassTime >= 800) {
            activity.request(null, null,
                AuditRejectRequest(activity, appId, layout)
            )
            // The mark moves only when a click is handled, so ignored taps do not extend the 800
            // ms window.
            clickTime.element = System.currentTimeMillis()
        }
    }
}
