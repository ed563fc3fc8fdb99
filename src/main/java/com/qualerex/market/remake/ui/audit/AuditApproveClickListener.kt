/*
 * Debounced click handler that submits an approval for the given app through the activity's
 * request helper, leaving AuditApproveRequest to fill in the call and its success handling.
 */
package com.qualerex.market.remake.ui.audit

import android.view.View
import com.highcapable.hikage.core.Hikage
import com.qualerex.market.remake.network.request
import kotlin.jvm.internal.Ref

class AuditApproveClickListener(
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
            activity.request(
                null,
                null,
                AuditApproveRequest(activity, appId, layout)
            )
            // The mark moves only on a handled click: with the last one at 1000 ms, a tap at 1500
            // is ignored and a tap at 1800 is handled and becomes the new mark.
            clickTime.element = System.currentTimeMillis()
        }
    }
}
