package com.qualerex.market.remake.ui

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.Lifecycle
import androidx.viewpager2.widget.ViewPager2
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

/**
 * Kotlin's form of FragmentPagerAdapterKt.bindFragments: pages this pager with fragments, as set up
 * by [initiate] (itemCount and createFragment).
 */
fun ViewPager2.bindFragments(fragmentManager: FragmentManager, lifecycle: Lifecycle, initiate: FragmentPagerAdapter.() -> Unit) =
	FragmentPagerAdapterKt.bindFragments(this, fragmentManager, lifecycle, initiate)
