/*
 * Click handler that starts the installed app. It finds the package's first launcher activity and
 * starts it in a new task, showing a toast on any failure. Clicks are limited to one per 800 ms.
 */
package com.qualerex.market.remake.ui.app

import android.content.ComponentName
import android.content.Intent
import android.view.View
import com.qualerex.market.remake.model.data.App
import com.qualerex.market.remake.utils.showToast
import com.highcapable.hikage.core.Hikage
import kotlin.jvm.internal.Ref

class LaunchAppClickListener(
    private val lastClickTime: Ref.LongRef,
    private val fragment: AppInfoFragment,
    private val app: App?,
    private val scope: Hikage.Performer<*>,
) : View.OnClickListener {
    override fun onClick(v: View) {
        val now = System.currentTimeMillis()
        if (now - lastClickTime.element >= 800L) {
            try {
                val packageName = app?.packageName ?: ""
                val context = fragment.requireContext()
                val packageManager =
                    context.packageManager ?: throw IllegalStateException("No launch activities found for package \"$packageName\".")
                val activityName =
                    packageManager.queryIntentActivities(Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(packageName), 0)
                        .firstOrNull()?.activityInfo?.name
                        ?: throw IllegalStateException("No launch activities found for package \"$packageName\".")

                // FLAG_ACTIVITY_NEW_TASK starts the target app in its own task rather than on top
                // of this app's task.
                val intent = Intent()
                    .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                    .setComponent(ComponentName(packageName, activityName))

                context.startActivity(intent, null)
            } catch (e: Exception) {
                fragment.showToast(scope.getString(2131689711))
            }
            // The timestamp is set whether the launch succeeded or failed, so a failed tap also
            // blocks retries for 800 ms.
            lastClickTime.element = System.currentTimeMillis()
        }
    }
}
