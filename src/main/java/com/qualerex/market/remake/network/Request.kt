package com.qualerex.market.remake.network

import androidx.fragment.app.FragmentActivity
import app.network.LoadCoroutine
import app.network.RequestHolder
import com.highcapable.hikage.runtime.MutableState
import com.qualerex.market.remake.model.state.LoadState
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.suspendCancellableCoroutine
import retrofit2.Response
import kotlin.coroutines.Continuation
import kotlin.coroutines.startCoroutine

/**
 * The one request helper. block fills a RequestHolder (call, successCallback, errorCallback); the
 * call is then sent off the main thread by LoadCoroutine and its outcome delivered on the main
 * thread.
 *
 * - state, if given, becomes Loading when the call is sent, then Success(body) or Error(e).
 * - On a response (any HTTP status) successCallback gets the body, which is null when the status
 *   was not 2xx or the body could not be read.
 * - On failure LoadCoroutine hands the exception to errorCallback, shows its message as a toast on
 *   owner (only when owner is given) and sets state to Error.
 * - When the returned job is cancelled (for example with its screen), the holder's callbacks and
 *   owner are dropped and the call is cancelled, so no callback runs afterwards.
 * A holder whose call is left null sends nothing.
 */
@JvmOverloads
fun <T> CoroutineScope.request(
    state: MutableState<in LoadState<T>>? = null,
    owner: FragmentActivity? = null,
    block: RequestHolder<T>.() -> Unit
): Job {
    val holder = RequestHolder<T>()
    holder.owner = owner
    holder.block()
    val call = holder.call
    // Loading is set right away, before the launched job runs. With a null call, state is left
    // untouched.
    if (call != null) {
        state?.value = LoadState.Loading
    }
    return launch(Dispatchers.Main) {
        // With no call, the job still launches and completes at once.
        if (call == null) return@launch
        @Suppress("UNCHECKED_CAST")
        val load = LoadCoroutine(call, holder, state, owner, null) as suspend CoroutineScope.() -> Response<T>?
        val response = suspendCancellableCoroutine<Response<T>?> { continuation ->
            continuation.invokeOnCancellation {
                holder.successCallback = null
                holder.errorCallback = null
                holder.owner = null
                // Cancelling the call stops the network work that is still in flight.
                call.cancel()
            }
            load.startCoroutine(this, Continuation(Dispatchers.Main) { continuation.resumeWith(it) })
        } ?: return@launch
        @Suppress("UNCHECKED_CAST")
        val body = response.body() as T
        holder.successCallback?.invoke(body)
        // Success is set after the callback, so observers of state see it last.
        state?.value = LoadState.Success(body)
    }
}
