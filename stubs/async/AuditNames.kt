/*
 * Stands in for the release build's `async.requestAsync` spelling of the app's request helper
 * (com.qualerex.market.remake.network.request), called with the scope as first argument.
 */
package async

import app.network.RequestHolder
import com.highcapable.hikage.runtime.MutableState
import com.qualerex.market.remake.model.state.LoadState
import com.qualerex.market.remake.network.request
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job

fun <T> requestAsync(
    scope: CoroutineScope,
    state: MutableState<in LoadState<T>>? = null,
    block: RequestHolder<T>.() -> Unit
): Job = scope.request(state, null, block)
