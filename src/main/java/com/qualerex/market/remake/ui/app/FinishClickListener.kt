/*
 * Click handler that finishes an activity: either the given UploadAppActivity or the host of the
 * given AppInfoFragment. The private constructor ensures exactly one of the two is set.
 */
package com.qualerex.market.remake.ui.app

import android.view.View
import kotlin.jvm.internal.Ref

class FinishClickListener private constructor(
    private val lastClickTime: Ref.LongRef,
    private val fragment: AppInfoFragment?,
    private val activity: UploadAppActivity?,
) : View.OnClickListener {
    constructor(lastClickTime: Ref.LongRef, fragment: AppInfoFragment) : this(lastClickTime, fragment, null)

    constructor(lastClickTime: Ref.LongRef, activity: UploadAppActivity) : this(lastClickTime, null, activity)

    override fun onClick(v: View) {
        val now = System.currentTimeMillis()
        if (now - lastClickTime.element >= 800L) {
            // The fragment's form closes its host activity.
            (activity ?: fragment!!.requireActivity()).finish()
            lastClickTime.element = System.currentTimeMillis()
        }
    }
}
