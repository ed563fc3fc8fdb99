/*
 * Shows a two-page swipeable ranking screen. Page 0 lists the latest apps and page 1 lists users
 * ranked by upload count, each titled from string resources. Both fragments are built once inside
 * setContent and handed to bindFragments, which serves them to the pager by position.
 */
package com.qualerex.market.remake.ui.rank

import android.os.Bundle
import android.view.View
import com.highcapable.hikage.widget.android.widget.linearLayout
import com.highcapable.hikage.widget.android.widget.viewPager
import com.qualerex.market.remake.R
import com.qualerex.market.remake.ui.BaseActivity
import com.qualerex.market.remake.ui.BaseFragment
import com.qualerex.market.remake.ui.bindFragments
import com.qualerex.market.remake.ui.app.AppListFragment
import com.qualerex.market.remake.ui.user.UserListFragment

class RankActivity : BaseActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContent {
            linearLayout {
                viewPager {
                    // Gives the pager a unique id at runtime, since it is built in code rather
                    // than inflated from a layout.
                    id = View.generateViewId()
                    // Keeps up to three neighbouring pages alive, so both pages here stay loaded
                    // while swiping.
                    offscreenPageLimit = 3
                    val fragments = listOf<BaseFragment>(
                        AppListFragment(
                            AppListFragment.AppSource.LATEST,
                            title = getString(R.string.app),
                        ),
                        UserListFragment(
                            UserListFragment.UserSource.UPLOAD_COUNT,
                            title = getString(R.string.users),
                        ),
                    )
                    bindFragments(
                        fragmentManager = supportFragmentManager,
                        lifecycle = lifecycle,
                    ) {
                        // itemCount is 2, so createFragment is asked for positions 0 and 1 only,
                        // returning the prebuilt app list and user list instances.
                        itemCount = fragments.size
                        createFragment { fragments[it] }
                    }
                }
            }
        }
    }
}
