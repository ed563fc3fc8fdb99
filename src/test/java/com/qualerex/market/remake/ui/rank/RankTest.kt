/*
 * Opens RankActivity against a new server and polls its fragment manager until its app list shows
 * 14 cards and its user list at least one, then checks that apps come newest first and which user
 * ranks at the top.
 */
package com.qualerex.market.remake.ui.rank

import com.qualerex.market.remake.TestServer
import com.qualerex.market.remake.ui.app.AppListFragment
import com.qualerex.market.remake.all
import com.qualerex.market.remake.ui.user.UserListFragment
import com.qualerex.market.remake.ui.widgets.AppCard
import com.qualerex.market.remake.ui.widgets.UserCard
import com.qualerex.market.remake.waitUntil
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class RankTest {
    @Test
    fun showsLatestAppsAndTopUploaders() {
        TestServer.fresh()
        val activity = Robolectric.buildActivity(RankActivity::class.java).setup().get()
        val fragments = activity.supportFragmentManager.fragments
        // Assigned on each poll inside waitUntil, so they hold the last read once the condition is
        // met.
        lateinit var apps: List<AppCard>
        lateinit var users: List<UserCard>
        waitUntil {
            // The app fragment comes from the list read before waiting, the user fragment from a
            // new read on each poll; a missing fragment or view counts as an empty list.
            apps = fragments.filterIsInstance<AppListFragment>().first().view?.all<AppCard>() ?: emptyList()
            users = activity.supportFragmentManager.fragments.filterIsInstance<UserListFragment>().firstOrNull()?.view?.all<UserCard>() ?: emptyList()
            apps.size == 14 && users.isNotEmpty()
        }
        // newest first: Market 3.1.0 was uploaded today, Weather a day ago
        assertEquals(listOf("Market", "Weather"), apps.take(2).map { it.app.appName })
        // alice uploaded most apps
        assertEquals("alice", users.first().user.username)
    }
}
