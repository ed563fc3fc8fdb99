/*
 * Shows one app, passed in through the launching intent, as a full-size pager of three fragment
 * pages: all versions, app info and replies. The version list and replies get only the app's id,
 * while the info page gets the whole app object. The pager opens on the middle page.
 */
package com.qualerex.market.remake.ui.app

import android.os.Bundle
import android.view.ViewGroup
import android.widget.LinearLayout

import androidx.core.view.ViewCompat
import androidx.viewpager2.widget.ViewPager2

import com.qualerex.market.remake.R
import com.qualerex.market.remake.model.data.App
import com.qualerex.market.remake.ui.BaseActivity
import com.qualerex.market.remake.ui.BaseFragment
import com.qualerex.market.remake.ui.bindFragments
import com.qualerex.market.remake.ui.reply.ReplyFragment

class AppActivity : BaseActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The cast throws if the "app" extra is missing or holds another type, so callers must
        // always supply it.
        val app = intent.getSerializableExtra("app") as App
        setContent {
            ViewGroup<LinearLayout, LinearLayout.LayoutParams>(
                lparams = LayoutParams(matchParent = true)
            ) {
                // With only three pages, an offscreen limit of 3 keeps every page attached while
                // swiping.
                ViewGroup<ViewPager2, ViewGroup.LayoutParams>(
                    lparams = LayoutParams(matchParent = true),
                    init = {
                        id = ViewCompat.generateViewId()
                        offscreenPageLimit = 3
                        val appListFragment = AppListFragment(
                            appSource = AppListFragment.AppSource.APP_ALL_VERSIONS,
                            argument = app.id.toString(),
                            title = getString(R.string.activity_title_version_info)
                        )
                        val appInfoFragment = AppInfoFragment(app)
                        val replyFragment = ReplyFragment(appId = app.id)
                        val fragments = listOf<BaseFragment>(appListFragment, appInfoFragment, replyFragment)
                        bindFragments(supportFragmentManager, lifecycle) {
                            itemCount = fragments.size
                            // Returns the prebuilt instances by position, so 0 is versions, 1
                            // info, 2 replies.
                            createFragment { fragments[it] }
                        }
                        // Open on the app info page by default
                        currentItem = 1
                    }
                )
            }
        }
    }
}
