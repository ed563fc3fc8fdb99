/*
 * Click handler that copies the app's name and id to the clipboard, formatted through a string
 * resource, and shows a toast. Clicks within 800 ms of the last accepted click are ignored.
 */
package com.qualerex.market.remake.ui.app

import android.content.ClipData
import android.content.ClipboardManager
import android.view.View
import com.qualerex.market.remake.model.data.App
import com.qualerex.market.remake.utils.showToast
import com.highcapable.hikage.core.Hikage
import kotlin.jvm.internal.Ref

class CopyAppInfoClickListener(
    private val lastClickTime: Ref.LongRef,
    private val fragment: AppInfoFragment,
    private val scope: Hikage.Performer<*>,
    private val clipboardManager: ClipboardManager,
    private val app: App?,
) : View.OnClickListener {
    override fun onClick(v: View) {
        val now = System.currentTimeMillis()
        // If the last accepted click was at 1000 ms, a click at 1500 ms is dropped and a click at
        // 1800 ms goes through.
        if (now - lastClickTime.element >= 800L) {
            fragment.showToast(scope.getString(2131689545))
            val text = fragment.requireActivity().getString(2131689761, app?.appName, app?.id)
            clipboardManager.setPrimaryClip(ClipData.newPlainText("弦-应用商店", text))
            // The timestamp is taken after the clipboard write, so the 800 ms window starts when
            // the copy finishes.
            lastClickTime.element = System.currentTimeMillis()
        }
    }
}
