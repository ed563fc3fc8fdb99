package com.qualerex.market.remake.ui.app

import android.view.View
import kotlin.jvm.internal.Ref

class FinishClickListener(
        private val lastClickTime: Ref.LongRef,
        private val activity: UploadAppActivity
) : View.OnClickListener {
    
    override fun onClick(v: View) {
        // Taps within 800 ms of the last accepted one are ignored, so finish is not called
        // repeatedly.
        if (System.currentTimeMillis() - lastClickTime.element < 800) return
        activity.finish()
        lastClickTime.element = System.currentTimeMillis()
    }
}
