/*
 * Debounced handler that simply closes the audit screen, dropping clicks that come within 800 ms
 * of the last handled one.
 */
package com.qualerex.market.remake.ui.audit

import android.view.View
import kotlin.jvm.internal.Ref

class AuditFinishClickListener(
    private val clickTime: Ref.LongRef,
    private val activity: AuditActivity
) : View.OnClickListener
{
    override fun onClick(v: View) {
        val currentTime = System.currentTimeMillis()
        val mustPassTime = currentTime - clickTime.element
        // Ignore clicks that follow the last handled one within 800 ms
        if(mustPassTime >= 800) {
            activity.finish()
            // Set after finish(), so a second quick tap while the screen closes is ignored.
            clickTime.element = System.currentTimeMillis()
        }
    }
}
