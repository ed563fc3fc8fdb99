package com.qualerex.market.remake.ui.app

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.repeatOnLifecycle
import state.LoadingStateHolder
import state.ObservableState

suspend fun LifecycleOwner.observeLoadState(
    minActiveState: Lifecycle.State,
    stateHolder: ObservableState,
    fragment: AppInfoFragment
) {
    // Collection restarts each time the owner reaches minActiveState and is cancelled when it
    // drops below it.
    repeatOnLifecycle(minActiveState) {
        (stateHolder as LoadingStateHolder).flow.collect(AppInfoCollector(fragment))
    }
}
