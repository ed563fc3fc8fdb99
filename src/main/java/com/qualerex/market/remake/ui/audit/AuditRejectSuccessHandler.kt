package com.qualerex.market.remake.ui.audit

import com.qualerex.market.remake.R
import com.qualerex.market.remake.utils.showToast
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import layout.LayoutScope
import layout.text
import kotlinx.coroutines.Dispatchers

internal class AuditRejectSuccessHandler(
    private val activity: AuditActivity,
    private val layout: LayoutScope
) : (String) -> Unit
{
    // The toast shows at once; the activity closes one second later so the message is seen first.
    override fun invoke(msg: String) {
        activity.launch(Dispatchers.IO) {
            delay(1000)
            activity.finish()
        }
        activity.showToast(message = layout.text(R.string.auditor_reject_success))
    }
}
