/*
 * Generic load lifecycle; the Nothing-typed objects and Error fit any LoadState<T> because T is
 * declared out (covariant).
 */
package com.qualerex.market.remake.model.state

sealed class LoadState<out T> {

    object Initial : LoadState<Nothing>()

    object Loading : LoadState<Nothing>()

    data class Success<out T>(val data: T) : LoadState<T>()

    data class Error(val error: Exception) : LoadState<Nothing>()

}
