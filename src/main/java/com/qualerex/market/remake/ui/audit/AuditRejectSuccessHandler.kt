/*
 * After a successful rejection, shows a success toast at once and closes the audit screen one
 * second later, without opening any other page.
 */
package com.qualerex.market.remake.ui.audit

import com.qualerex.market.remake.R
import com.qualerex.market.remake.utils.showToast
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import com.highcapable.hikage.core.Hikage
import kotlinx.coroutines.Dispatchers

internal class AuditRejectSuccessHandler(
    private val activity: AuditActivity,
    private val layout: Hikage.Performer<*>
) : (String) -> Unit
{
    override fun invoke(msg: String) {
        // Launched in the activity's scope, so if that scope is cancelled within the second, the
        // finish is skipped.
        activity.launch(Dispatchers.IO) {
            delay(1000)
            activity.finish()
        }
        activity.showToast(message = layout.stringResource(R.string.auditor_reject_success))
    }
}
