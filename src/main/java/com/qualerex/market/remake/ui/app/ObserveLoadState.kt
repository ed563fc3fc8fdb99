/*
 * Collects the app load state into an AppInfoCollector while the owner is at least in
 * minActiveState. repeatOnLifecycle cancels collection when the owner drops below that state and
 * restarts it with a new collector when the state is reached again.
 */
package com.qualerex.market.remake.ui.app

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.repeatOnLifecycle
import com.highcapable.hikage.runtime.MutableState
import com.qualerex.market.remake.model.state.LoadState
import com.qualerex.market.remake.model.data.App

suspend fun LifecycleOwner.observeLoadState(
    minActiveState: Lifecycle.State,
    stateHolder: MutableState<LoadState<App>>,
    fragment: AppInfoFragment
) {
    repeatOnLifecycle(minActiveState) {
        stateHolder.flow.collect(AppInfoCollector(fragment))
    }
}
