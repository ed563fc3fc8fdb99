/*
 * Reads an optional parent reply and an optional app id from the launching intent. It then shows
 * zero, one or two ReplyFragment pages in a pager, depending on which extras were supplied.
 */
package com.qualerex.market.remake.ui.reply

import android.os.Bundle
import com.highcapable.hikage.widget.android.widget.linearLayout
import com.highcapable.hikage.widget.android.widget.viewPager
import com.qualerex.market.remake.model.data.Reply
import com.qualerex.market.remake.ui.BaseActivity
import com.qualerex.market.remake.ui.bindFragments

class ReplyActivity : BaseActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // The cast is to a nullable Reply, so a missing "parent" extra gives null and no page is
        // added for it.
        val parentReply = intent.getSerializableExtra("parent") as Reply?
        val appId = intent.getIntExtra("app_id", -1)

        setContent {
            linearLayout {
                viewPager {
                    offscreenPageLimit = 3
                    val fragments = ArrayList<ReplyFragment>()
                    // Order fixes page positions: with both extras the parent-reply page is 0 and
                    // the app page is 1; with neither, itemCount is 0 and the pager is empty.
                    if (parentReply != null) {
                        fragments.add(ReplyFragment(parentReply))
                    }
                    // -1 is the default returned when "app_id" is absent, so it marks "no app id
                    // supplied".
                    if (appId != -1) {
                        fragments.add(ReplyFragment(appId))
                    }
                    bindFragments(supportFragmentManager, lifecycle) {
                        itemCount = fragments.size
                        createFragment { fragments[it] }
                    }
                }
            }
        }
    }
}
