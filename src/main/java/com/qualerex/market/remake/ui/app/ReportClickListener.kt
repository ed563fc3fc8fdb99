/*
 * Click handler that opens ReportActivity for the given app, passing the App object itself as the
 * "app" extra. This requires App to be a Parcelable or Serializable type that putExtra accepts.
 */
package com.qualerex.market.remake.ui.app

import android.content.Intent
import android.view.View
import com.qualerex.market.remake.model.data.App
import com.qualerex.market.remake.ui.report.ReportActivity
import kotlin.jvm.internal.Ref

class ReportClickListener(
    private val lastClickTime: Ref.LongRef,
    private val fragment: AppInfoFragment,
    private val app: App,
) : View.OnClickListener {
    override fun onClick(v: View) {
        val now = System.currentTimeMillis()
        // Clicks within 800 ms of the last accepted one are dropped, so a burst of taps opens only
        // one report screen.
        if (now - lastClickTime.element >= 800L) {
            val context = fragment.requireContext()
            val intent = Intent(context, ReportActivity::class.java)
            intent.putExtra("app", app)
            context.startActivity(intent, null)
            lastClickTime.element = System.currentTimeMillis()
        }
    }
}
