/*
 * Runs each Action in list order and picks the behavior by its action string: show a toast, open a
 * market URI, or uninstall a package. Any other action string is skipped.
 */
package com.qualerex.market.remake.utils

import android.net.Uri
import com.qualerex.market.remake.model.data.Action
import com.qualerex.market.remake.ui.BaseActivity
import com.qualerex.market.remake.utils.ActivityUtilKt.handleMarketUriIntent
import com.qualerex.market.remake.utils.PackageManagerUtil.INSTANCE as PackageManagerUtil
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

fun BaseActivity.handleMarketActions(list: List<Action>) {
    list.forEach { action ->
        when (action.action) {
            "toast" -> {
                showToast(action.content)
            }
            "open" -> {
                handleMarketUriIntent(this, Uri.parse(action.uri))
            }
            "uninstall" -> {
                // The uninstall is launched without being awaited, so the actions after it in the
                // list run before it finishes.
                launch(Dispatchers.IO) {
                    PackageManagerUtil.uninstallPackage(action.packageName)
                }
            }
        }
    }
}
