/*
 * Click listener that starts the activity's upload, ignoring clicks within 800 ms of the last
 * accepted one.
 */
package com.qualerex.market.remake.ui.app

import android.view.View
import kotlin.jvm.internal.Ref

class UploadClickListener(
        private val lastClickTime: Ref.LongRef,
        private val activity: UploadAppActivity
) : View.OnClickListener {
    
    override fun onClick(v: View) {
        if (System.currentTimeMillis() - lastClickTime.element < 800) return
        activity.uploadApp()
        lastClickTime.element = System.currentTimeMillis()
    }
}
