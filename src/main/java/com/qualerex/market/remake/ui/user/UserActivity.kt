package com.qualerex.market.remake.ui.user

import android.os.Bundle
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.viewpager2.widget.ViewPager2
import com.qualerex.market.remake.ui.BaseActivity
import com.qualerex.market.remake.ui.BaseFragment
import com.qualerex.market.remake.ui.app.AppListFragment
import com.qualerex.market.remake.ui.bindFragments

/**
 * Shows a user's profile as a pager of three pages: info, uploads and favourites.
 */
class UserActivity : BaseActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // If no "userId" extra is given, 0 is used and passed to all three pages unchanged.
        val userId = intent.getIntExtra("userId", 0)
        setContent {
            // root: LinearLayout
            val rootLayoutParams = k2.j_2.b(this, 0, 0, null, 59)
            val rootParams = k2.d_2(k, a as Class<ViewGroup.LayoutParams>, b)
            rootParams.e = k2.c_2(rootLayoutParams, 0, null)
            val rootGroup = k.a(LinearLayout::class.java, null, -1, j()) as ViewGroup
            val rootName = B3.a_2.p(rootParams, rootGroup, LinearLayout::class.java)
            val rootPerformers = k.d
            val rootPerformerCount = rootPerformers.size
            // a view must not add performers while it is being created
            if (rootPerformers.size != rootPerformerCount) {
                throw l2.c_2("Performers are not allowed to appear in $rootName DSL creation process.", 0)
            }
            s(null, LinearLayout::class.java, rootGroup)
            f(rootGroup)
            val content = k.f(LinearLayout.LayoutParams::class.java, rootGroup, true, null)

            // pager with user info, uploads and favourites
            val pagerLayoutParams = k2.j_2.b(content, 0, 0, null, 59)
            val contentParent = content.k
            val pagerParams = k2.d_2(contentParent, content.a as Class<ViewGroup.LayoutParams>, content.b)
            pagerParams.e = k2.c_2(pagerLayoutParams, 0, null)
            val pagerGroup = contentParent.a(ViewPager2::class.java, null, -1, content.j()) as ViewGroup
            val pagerName = B3.a_2.p(pagerParams, pagerGroup, ViewPager2::class.java)
            val pagerPerformers = contentParent.d
            val pagerPerformerCount = pagerPerformers.size
            val pager = pagerGroup as ViewPager2
            // ViewPager2 adds its fragments through the fragment manager, which needs a view id; a
            // generated id keeps it from clashing with other views.
            pager.id = android.view.View.generateViewId()
            // With a limit of 3, all three pages stay created when moving between them, so lists
            // keep their loaded state and scroll position.
            pager.offscreenPageLimit = 3
            // The list is built once and the pager returns the same instances by position, so
            // position 0 is always the info page, 1 the uploads and 2 the favourites.
            val fragments = listOf<BaseFragment>(
                UserInfoFragment(userId),
                AppListFragment(AppListFragment.AppSource.USER_UPLOAD, userId.toString(), content.t(2131689784)),
                AppListFragment(AppListFragment.AppSource.USER_FAVOURITE, userId.toString(), content.t(2131689782))
            )
            pager.bindFragments(supportFragmentManager, lifecycle) {
                // The page count is taken from the list, so adding or removing an entry above is
                // enough to change the pager.
                itemCount = fragments.size
                createFragment { position -> fragments[position] }
            }
            if (pagerPerformers.size != pagerPerformerCount) {
                throw l2.c_2("Performers are not allowed to appear in $pagerName DSL creation process.", 0)
            }
            content.s(null, ViewPager2::class.java, pagerGroup)
            content.f(pagerGroup)
            contentParent.f(ViewGroup.LayoutParams::class.java, pagerGroup, true, null)
        }
    }
}
