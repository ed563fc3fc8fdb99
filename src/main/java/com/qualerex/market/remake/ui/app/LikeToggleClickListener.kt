/*
 * Click handler that flips the fragment's appLikeState, then calls onLike or onDislike based on
 * the new value. It allows at most one toggle per 800 ms.
 */
package com.qualerex.market.remake.ui.app

import android.view.View
import kotlin.jvm.internal.Ref

class LikeToggleClickListener(
    private val lastClickTime: Ref.LongRef,
    private val fragment: AppInfoFragment,
    private val onLike: () -> Unit,
    private val onDislike: () -> Unit,
) : View.OnClickListener {
    override fun onClick(v: View) {
        val now = System.currentTimeMillis()
        if (now - lastClickTime.element >= 800L) {
            fragment.appLikeState.set(!(fragment.appLikeState.get() as Boolean))
            // The state is read back after the set, so toggling from false calls onLike and
            // toggling from true calls onDislike.
            if (fragment.appLikeState.get() as Boolean) {
                onLike()
            } else {
                onDislike()
            }
            lastClickTime.element = System.currentTimeMillis()
        }
    }
}
