/*
 * Click listener that asks the activity to show its version type chooser dialog, ignoring clicks
 * within 800 ms of the previous accepted click.
 */
package com.qualerex.market.remake.ui.app

import android.view.View
import kotlin.jvm.internal.Ref

class ShowVersionTypeClickListener(
        private val lastClickTime: Ref.LongRef,
        private val activity: UploadAppActivity
) : View.OnClickListener {
    
    override fun onClick(v: View) {
        if (System.currentTimeMillis() - lastClickTime.element < 800) return
        activity.showChooseVersionTypeDialog()
        lastClickTime.element = System.currentTimeMillis()
    }
}
