/*
 * Reacts to load results for the app page: on each success it looks up a cached color for the
 * loaded package and stores it in the fragment's appColor state.
 */
package com.qualerex.market.remake.ui.app

import com.qualerex.market.remake.model.data.App
import com.qualerex.market.remake.model.state.LoadState
import com.qualerex.market.remake.utils.ColorCacheManager.INSTANCE as ColorCacheManager
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.launch

class AppInfoCollector(
    private val fragment: AppInfoFragment,
) : FlowCollector<LoadState<App>> {
    override suspend fun emit(value: LoadState<App>) {
        when (value) {
            is LoadState.Success -> {
                // The lookup runs on the IO dispatcher, off the collecting coroutine. Non-success
                // states and a missing package name leave appColor unchanged.
                fragment.launch(Dispatchers.IO) {
                    value.data?.packageName?.let {
                        val color = ColorCacheManager.getColor(it)
                        fragment.appColor.set(color)
                    }
                }
            }
            else -> {}
        }
    }
}
