/*
 * Debounced click handler that opens the user screen for the audited app's uploader, taking the
 * uploader from the activity's app state.
 */
package com.qualerex.market.remake.ui.audit

import android.content.Intent
import android.view.View
import com.qualerex.market.remake.ui.user.UserActivity
import kotlin.jvm.internal.Ref

class AuditUserClickListener(
    private val clickTime: Ref.LongRef,
    private val activity: AuditActivity
) : View.OnClickListener
{
    override fun onClick(v: View?) {
        val currentTime = System.currentTimeMillis()
        val mustPassTime = currentTime - clickTime.element
        // Ignore clicks that follow the last handled one within 800 ms
        if (mustPassTime >= 800) {
            activity.startActivity(Intent(activity, UserActivity::class.java).apply {
                // If the app info has not loaded yet, or has no uploader, the id falls back to 0
                // and is still sent.
                val id = activity.appState.value?.openUploader?.id ?: 0
                putExtra("userId", id)
            })
            clickTime.element = System.currentTimeMillis()
        }
    }
}
