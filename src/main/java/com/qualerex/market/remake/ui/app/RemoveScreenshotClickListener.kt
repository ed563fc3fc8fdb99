/*
 * Click listener that removes one bitmap from the chosen screenshots, debounced by 800 ms.
 */
package com.qualerex.market.remake.ui.app

import android.graphics.Bitmap
import android.view.View
import kotlin.jvm.internal.Ref

class RemoveScreenshotClickListener(
        private val lastClickTime: Ref.LongRef,
        private val activity: UploadAppActivity,
        private val bitmap: Bitmap
) : View.OnClickListener {
    
    override fun onClick(v: View) {
        if (System.currentTimeMillis() - lastClickTime.element < 800) return
        // Assigns a new filtered list so observers see a change; every entry equal to this bitmap
        // is dropped.
        activity.chosenScreenshots.value =
                activity.chosenScreenshots.value.filter { it != bitmap }
        lastClickTime.element = System.currentTimeMillis()
    }
}
