/*
 * Builds a user profile screen in code for the id passed in the "userId" intent extra. A
 * LinearLayout root holds a ViewPager2 with three pages: UserInfoFragment, then AppListFragment
 * instances for that user's uploads and favourites. All three pages get the same id, as an Int or
 * as its string form.
 */
package com.qualerex.market.remake.ui.user

import android.os.Bundle
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.viewpager2.widget.ViewPager2
import com.qualerex.market.remake.ui.BaseActivity
import com.qualerex.market.remake.ui.BaseFragment
import com.qualerex.market.remake.ui.app.AppListFragment
import com.qualerex.market.remake.ui.bindFragments
import com.highcapable.hikage.core.DslHelper
import com.highcapable.hikage.core.Hikage
import com.highcapable.hikage.core.PerformerException

class UserActivity : BaseActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // If the extra is missing, userId is 0, and that 0 is passed unchanged to every page, as
        // "0" for the two list pages.
        val userId = intent.getIntExtra("userId", 0)
        setContent {
            // root: LinearLayout
            val rootLayoutParams = Hikage.Performer.b(this, 0, 0, null, 59)
            val rootParams = Hikage.LayoutParams(k, a as Class<ViewGroup.LayoutParams>, b)
            rootParams.e = Hikage.LayoutParams.WrapperBuilder(rootLayoutParams, 0, null)
            val rootGroup = k.a(LinearLayout::class.java, null, -1, j()) as ViewGroup
            val rootName = DslHelper.p(rootParams, rootGroup, LinearLayout::class.java)
            val rootPerformers = k.d
            val rootPerformerCount = rootPerformers.size
            // a view must not add performers while it is being created
            if (rootPerformers.size != rootPerformerCount) {
                throw PerformerException("Performers are not allowed to appear in $rootName DSL creation process.", 0)
            }
            s(null, LinearLayout::class.java, rootGroup)
            f(rootGroup)
            val content = k.f(LinearLayout.LayoutParams::class.java, rootGroup, true, null)

            // pager with user info, uploads and favourites
            val pagerLayoutParams = Hikage.Performer.b(content, 0, 0, null, 59)
            val contentParent = content.k
            val pagerParams = Hikage.LayoutParams(contentParent, content.a as Class<ViewGroup.LayoutParams>, content.b)
            pagerParams.e = Hikage.LayoutParams.WrapperBuilder(pagerLayoutParams, 0, null)
            val pagerGroup = contentParent.a(ViewPager2::class.java, null, -1, content.j()) as ViewGroup
            val pagerName = DslHelper.p(pagerParams, pagerGroup, ViewPager2::class.java)
            val pagerPerformers = contentParent.d
            val pagerPerformerCount = pagerPerformers.size
            val pager = pagerGroup as ViewPager2
            // The pager is created in code and has no id from a layout, so one is generated here
            // before the fragments are bound.
            pager.id = android.view.View.generateViewId()
            // With three pages and a limit of 3, every page is within the limit from any position,
            // so all three stay created instead of being rebuilt as the user swipes.
            pager.offscreenPageLimit = 3
            // The list is built once, so createFragment returns these same instances by position:
            // 0 is info, 1 is uploads, 2 is favourites.
            val fragments = listOf<BaseFragment>(
                UserInfoFragment(userId),
                AppListFragment(AppListFragment.AppSource.USER_UPLOAD, userId.toString(), content.t(2131689784)),
                AppListFragment(AppListFragment.AppSource.USER_FAVOURITE, userId.toString(), content.t(2131689782))
            )
            pager.bindFragments(supportFragmentManager, lifecycle) {
                // itemCount comes from the list size (3), so every position createFragment
                // receives is a valid index into fragments.
                itemCount = fragments.size
                createFragment { position -> fragments[position] }
            }
            if (pagerPerformers.size != pagerPerformerCount) {
                throw PerformerException("Performers are not allowed to appear in $pagerName DSL creation process.", 0)
            }
            content.s(null, ViewPager2::class.java, pagerGroup)
            content.f(pagerGroup)
            contentParent.f(ViewGroup.LayoutParams::class.java, pagerGroup, true, null)
        }
    }
}
