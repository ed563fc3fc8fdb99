/*
 * Hosts one AppListFragment inside a full-screen ViewPager2. onCreate reads the app source, title
 * and argument extras from the launching intent. setContent then hands its layout receiver to
 * createContentLayout, which builds a LinearLayout holding the pager and binds the fragment list
 * through the activity's fragment manager and lifecycle.
 */
package com.qualerex.market.remake.ui.app

import android.os.Bundle
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.core.view.ViewCompat
import androidx.viewpager2.widget.ViewPager2
import com.highcapable.hikage.core.Hikage
import com.highcapable.hikage.widget.android.widget.LinearLayout
import com.qualerex.market.remake.ui.BaseActivity
import com.qualerex.market.remake.ui.bindFragments

class AppListActivity : BaseActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // All three extras must be present, because these casts throw on a missing value.
        // Launchers such as SearchActivity therefore put appSource, title and argument before
        // starting this activity.
        val appSource =
            intent.getSerializableExtra("appSource") as AppListFragment.AppSource
        val title = intent.getStringExtra("title") as String
        val argument = intent.getStringExtra("argument") as String

        // Inside this lambda `this` is the Hikage performer, so the activity itself is passed
        // separately as this@AppListActivity.
        setContent {
            createContentLayout(
                appSource,
                argument,
                title,
                this@AppListActivity,
                this
            )
        }
    }

    private companion object {
        @JvmStatic
        fun createContentLayout(
            appSource: AppListFragment.AppSource,
            argument: String,
            title: String,
            activity: AppListActivity,
            receiver: Hikage.Performer<FrameLayout.LayoutParams>
        ) {
            receiver.LinearLayout(lparams = receiver.LayoutParams(matchParent = true)) {
                Layout<ViewPager2>(
                    lparams = LayoutParams(matchParent = true),
                    init = {
                        id = ViewCompat.generateViewId()

                        offscreenPageLimit = 3

                        // bind fragment into viewpager2
                        val fragments = listOf(AppListFragment(appSource, argument, title))
                        bindFragments(
                            activity.supportFragmentManager,
                            activity.lifecycle,
                        ) {
                            // The list holds only one fragment, so itemCount is 1 and
                            // createFragment is only ever asked for index 0. Adding pages means
                            // adding entries to fragments.
                            itemCount = fragments.size
                            // Returns the prebuilt instance. The fragment keeps its constructor
                            // arguments in its arguments bundle, so they survive recreation by the
                            // fragment manager.
                            createFragment { fragments[it] }
                        }
                    }
                )
            }
        }
    }
}
