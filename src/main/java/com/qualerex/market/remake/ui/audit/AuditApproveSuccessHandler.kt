/*
 * Runs after a successful approval. It shows a success toast at once, then after one second opens
 * the app's page for this id and closes the audit screen.
 */
package com.qualerex.market.remake.ui.audit

import android.content.Intent
import com.qualerex.market.remake.R
import com.qualerex.market.remake.model.data.App
import com.qualerex.market.remake.ui.app.AppActivity
import com.qualerex.market.remake.utils.showToast
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import com.highcapable.hikage.core.Hikage
import kotlinx.coroutines.Dispatchers

internal class AuditApproveSuccessHandler(
    private val activity: AuditActivity,
    private val layout: Hikage.Performer<*>,
    private val appId: Int
) : (String) -> Unit
{
    override fun invoke(msg: String) {
        // The toast below is shown before this delayed block runs, so the user sees it while the
        // audit screen is still open.
        activity.launch(Dispatchers.IO) {
            delay(1000)
            activity.run {
                startActivity(Intent(this, AppActivity::class.java).apply {
                    // Only the id is filled in on the App passed to the next screen.
                    putExtra("app", App(id = appId))
                })
                finish()
            }
        }
        activity.showToast(message = layout.stringResource(R.string.auditor_approve_success))
    }
}
