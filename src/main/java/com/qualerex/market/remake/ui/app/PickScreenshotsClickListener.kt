/*
 * Click listener that opens the system photo picker restricted to images, with the same 800 ms
 * debounce on the shared timestamp.
 */
package com.qualerex.market.remake.ui.app

import android.view.View
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.PickVisualMediaRequest
import androidx.activity.result.contract.ActivityResultContracts
import kotlin.jvm.internal.Ref

class PickScreenshotsClickListener(
        private val lastClickTime: Ref.LongRef,
        private val launcher: ActivityResultLauncher<PickVisualMediaRequest>
) : View.OnClickListener {
    
    override fun onClick(v: View) {
        if (System.currentTimeMillis() - lastClickTime.element < 800) return
        launcher.launch(
            PickVisualMediaRequest(ActivityResultContracts.PickVisualMedia.ImageOnly)
        )
        // Set only after launching: stamped at 1000, a click at 1700 is ignored, one at 1800
        // proceeds.
        lastClickTime.element = System.currentTimeMillis()
    }
}
