/*
 * Click handler that opens UserActivity with the user's id under the "userId" extra. Its body
 * matches OpenUserBottomClickListener, so a change to the extra key must be made in both.
 */
package com.qualerex.market.remake.ui.app

import android.content.Intent
import android.view.View
import com.qualerex.market.remake.model.data.User
import com.qualerex.market.remake.ui.user.UserActivity
import kotlin.jvm.internal.Ref

class OpenUserTopClickListener(
    private val lastClickTime: Ref.LongRef,
    private val fragment: AppInfoFragment,
    private val user: User,
) : View.OnClickListener {
    override fun onClick(v: View) {
        val now = System.currentTimeMillis()
        // Example: if the last accepted click was at 2000 ms, a tap at 2700 ms is ignored and a
        // tap at 2800 ms opens the screen.
        if (now - lastClickTime.element >= 800L) {
            val context = fragment.requireContext()
            val intent = Intent(context, UserActivity::class.java)
            intent.putExtra("userId", user.id)
            context.startActivity(intent, null)
            lastClickTime.element = System.currentTimeMillis()
        }
    }
}
