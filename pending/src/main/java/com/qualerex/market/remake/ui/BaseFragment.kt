package com.qualerex.market.remake.ui

import androidx.fragment.app.Fragment
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineScope

/**
 * Coroutines here run in the host activity's scope, so they outlive the fragment's view. The host
 * must be a BaseActivity, or the cast throws.
 */
open class BaseFragment: Fragment(), CoroutineScope {
	override val coroutineContext: CoroutineContext
		get() = (requireActivity() as BaseActivity).coroutineContext

	fun requireBaseActivity(): BaseActivity = requireActivity() as BaseActivity
}
