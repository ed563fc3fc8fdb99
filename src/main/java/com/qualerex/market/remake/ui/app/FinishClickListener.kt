package com.qualerex.market.remake.ui.app

import android.view.View
import kotlin.jvm.internal.Ref

class FinishClickListener(
    private val lastClickTime: Ref.LongRef,
    private val fragment: AppInfoFragment,
) : View.OnClickListener {
    override fun onClick(v: View) {
        val now = System.currentTimeMillis()
        // The 800 ms throttle stops a rapid second tap from calling finish again.
        if (now - lastClickTime.element >= 800L) {
            fragment.requireActivity().finish()
            lastClickTime.element = System.currentTimeMillis()
        }
    }
}
