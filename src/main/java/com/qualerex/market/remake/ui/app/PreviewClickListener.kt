/*
 * Opens PictureViewerActivity with the loaded app's preview image list and the clicked item's
 * adapter index. Clicks are throttled by an 800 ms window kept in a Ref.LongRef, so listeners
 * built with the same ref throttle one another.
 */
package com.qualerex.market.remake.ui.app

import android.content.Intent
import android.view.View
import com.qualerex.market.remake.model.data.App
import com.qualerex.market.remake.model.state.LoadState
import com.qualerex.market.remake.ui.pic.PictureViewerActivity
import kotlin.jvm.internal.Ref
import com.highcapable.betterandroid.ui.component.adapter.AdapterPosition
import com.highcapable.hikage.runtime.MutableState

class PreviewClickListener(
    private val lastClickTime: Ref.LongRef,
    private val fragment: AppInfoFragment,
    private val appLoadingState: MutableState<LoadState<App>>,
    private val position: AdapterPosition
) : View.OnClickListener {
    override fun onClick(view: View) {
        // Example: if the last open was at 10000 ms, a click at 10500 is dropped (500 < 800),
        // while one at 10800 opens the viewer.
        if (System.currentTimeMillis() - lastClickTime.element >= 800) {
            val context = fragment.requireContext()
            val intent = Intent(context, PictureViewerActivity::class.java)
            val pictures = ArrayList<String>()
            // If the app is not loaded yet, or previewImages is null or not a List, the viewer
            // receives an empty list.
            if (appLoadingState.value is LoadState.Success<*>) {
                (appLoadingState.value as LoadState.Success<App>).data?.previewImages?.let { previewImages ->
                    (previewImages as? List<String>)?.let { pictures.addAll(it) }
                }
            }

            intent.putExtra(
                "pictures",
                pictures
            )
            intent.putExtra(
                "position",
                position.index,
            )
            context.startActivity(intent, null)
            // The time is stamped only after a launch, so ignored clicks do not extend the window.
            lastClickTime.element = System.currentTimeMillis()
        }
    }
}
