/*
 * Click listener that opens a document picker limited to the APK MIME type, ignoring clicks within
 * 800 ms of the last accepted one.
 */
package com.qualerex.market.remake.ui.app

import android.view.View
import androidx.activity.result.ActivityResultLauncher
import kotlin.jvm.internal.Ref

class PickApkClickListener(
        private val lastClickTime: Ref.LongRef,
        private val launcher: ActivityResultLauncher<Array<String>>
) : View.OnClickListener {
    
    override fun onClick(v: View) {
        if (System.currentTimeMillis() - lastClickTime.element < 800) return
        launcher.launch(arrayOf("application/vnd.android.package-archive"))
        lastClickTime.element = System.currentTimeMillis()
    }
}
