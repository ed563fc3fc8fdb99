/*
 * Click handler for the download button. It acts only when the shared load state holds a
 * successful, non-null App. With storage permission it starts the download through the fragment.
 * Without it, it requests permission using the fragment's two launchers and shows a toast.
 */
package com.qualerex.market.remake.ui.app

import android.view.View
import com.qualerex.market.remake.model.data.App
import com.qualerex.market.remake.model.state.LoadState
import com.qualerex.market.remake.utils.PermissionUtil.INSTANCE as PermissionUtil
import com.qualerex.market.remake.utils.showToast
import com.highcapable.hikage.core.Hikage
import kotlin.jvm.internal.Ref
import com.highcapable.hikage.runtime.MutableState
import androidx.activity.result.ActivityResultLauncher

class DownloadClickListener(
    private val lastClickTime: Ref.LongRef,
    private val appLoadingState: MutableState<LoadState<App>>,
    private val fragment: AppInfoFragment,
    private val scope: Hikage.Performer<*>,
) : View.OnClickListener {
    override fun onClick(v: View) {
        val now = System.currentTimeMillis()
        if (now - lastClickTime.element >= 800L) {
            // Clicks that arrive before loading succeeds, or while the data is null, do nothing
            // but still reset the 800 ms window.
            if (appLoadingState.get() is LoadState.Success) {
                val data = (appLoadingState.get() as LoadState.Success<App>).data
                if (data != null) {
                    if (!PermissionUtil.hasStoragePermission(fragment.requireContext())) {
                        // This branch never calls startDownload, so this click ends after the
                        // permission request and the toast.
                        PermissionUtil.requestStoragePermission(
                            fragment.requireContext(),
                            fragment.permissionLaunchers.first as ActivityResultLauncher<*>,
                            fragment.permissionLaunchers.second as ActivityResultLauncher<*>
                        )
                        fragment.showToast(scope.getString(2131689733))
                    } else {
                        fragment.startDownload(data)
                    }
                }
            }
            // The timestamp is set after every branch, so a quick second tap is dropped even when
            // the first tap only asked for permission.
            lastClickTime.element = System.currentTimeMillis()
        }
    }
}
