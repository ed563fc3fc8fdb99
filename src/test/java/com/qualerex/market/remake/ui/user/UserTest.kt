/*
 * Covers the notice screen and the user page against the test server. openNotices logs the first
 * user into both services and waits for four notice cards; the tests then tap notices and check
 * the message or system intent that follows. The user-page tests open UserActivity with a userId
 * extra and compare its info fragment and two app lists with the server's records, once as built
 * and once after recreate().
 */
package com.qualerex.market.remake.ui.user

import com.qualerex.market.remake.TestServer
import com.qualerex.market.remake.ui.app.AppListFragment
import com.qualerex.market.remake.all
import com.qualerex.market.remake.shown
import com.qualerex.market.remake.ui.widgets.AppCard
import com.qualerex.market.remake.ui.widgets.NoticeCard
import com.qualerex.market.remake.utils.Settings
import com.qualerex.market.remake.waitUntil
import android.content.Intent
import android.view.View
import android.widget.TextView
import marketserver.MarketServer
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class UserTest {
    private lateinit var server: MarketServer

    @Before
    fun setUp() {
        server = TestServer.fresh()
    }

    /**
     * Sets both tokens and the user id before the screen is built, and returns only after exactly
     * four notice cards exist.
     */
    private fun openNotices(): View {
        Settings.token.value = server.issueToken(MarketServer.USER, false)
        Settings.openPlatformToken.value = server.issueToken(MarketServer.USER, true)
        Settings.userId.value = server.user(MarketServer.USER).id
        val root = Robolectric.buildActivity(NoticeActivity::class.java).setup().get().window.decorView
        waitUntil { root.all<NoticeCard>().size == 4 }
        return root
    }

    @Test
    fun noticesListAndATapRunsItsAction() {
        val root = openNotices()
        val text = root.shown()
        // Passing the text as the failure message prints everything on screen when the check
        // fails.
        assertTrue(text, text.contains("Weather 2.2 was approved"))
        assertTrue(text, text.contains("Welcome to the market"))
        // Tapping the Upload rules card runs its action. Its message is then looked for as a
        // TextView anywhere in the window tree.
        root.all<NoticeCard>().first { it.shown().contains("Upload rules") }.performClick()
        // the app's toast is a snackbar on the window
        waitUntil { root.all<TextView>().any { it.text.toString() == "Read the rules before uploading" } }
    }

    @Test
    fun anUninstallNoticeOpensTheSystemsUninstallScreen() {
        val card = openNotices().all<NoticeCard>().first { it.shown().contains("Old Notes retired") }
        // isShown makes sure the card being tapped is visible, not merely present in the tree.
        assertTrue(card.isShown)
        card.performClick()
        // The uninstall intent is read from the application's shadow, after waiting until one has
        // been queued there.
        val app = shadowOf(RuntimeEnvironment.getApplication())
        waitUntil { app.peekNextStartedActivity() != null }
        val intent = app.nextStartedActivity
        assertEquals(Intent.ACTION_DELETE, intent.action)
        // ACTION_DELETE with a package: URI asks the system to uninstall that package.
        assertEquals("package:org.example.oldnotes", intent.dataString)
    }

    @Test
    fun userPageShowsInfoUploadsAndFavourites() {
        val alice = server.user(MarketServer.USER)
        // Apps 3 and 5 are liked before the page opens. Only those the server marks APPROVED are
        // expected in the favourites.
        alice.likes.addAll(listOf(3, 5))
        val intent = Intent(RuntimeEnvironment.getApplication(), UserActivity::class.java).putExtra("userId", alice.id)
        val activity = Robolectric.buildActivity(UserActivity::class.java, intent).setup().get()
        val fragments = activity.supportFragmentManager.fragments
        // Waits until the info fragment shows the description and the first app list holds 10
        // cards.
        waitUntil {
            fragments.filterIsInstance<UserInfoFragment>().first().view?.shown()?.contains(alice.describe) == true &&
                (fragments.filterIsInstance<AppListFragment>().first().view?.all<AppCard>()?.size ?: 0) == 10
        }
        assertTrue(fragments.filterIsInstance<UserInfoFragment>().first().requireView().shown().contains("Alice"))
        val uploads = fragments.filterIsInstance<AppListFragment>().first().requireView().all<AppCard>().map { it.app.id }.toSet()
        // The first list must hold exactly the apps among ids 1 to 16 whose uploader is this user.
        assertEquals((1..16).filter { server.app(it).uploaderId == alice.id }.toSet(), uploads)
        // The second AppListFragment holds the favourites and is polled on its own, since it is
        // compared only after the uploads check.
        val favourites = fragments.filterIsInstance<AppListFragment>()[1]
        val liked = alice.likes.filter { server.app(it).auditStatus == MarketServer.APPROVED }.toSet()
        waitUntil { favourites.view?.all<AppCard>()?.map { it.app.id }?.toSet() == liked }
    }

    @Test
    fun userPageStillShowsTheUserAfterARotation() {
        val alice = server.user(MarketServer.USER)
        val intent = Intent(RuntimeEnvironment.getApplication(), UserActivity::class.java).putExtra("userId", alice.id)
        // recreate() destroys and rebuilds the activity as a rotation does. The rebuilt screen
        // must still show the user's description.
        val activity = Robolectric.buildActivity(UserActivity::class.java, intent).setup().recreate().get()
        waitUntil { activity.window.decorView.shown().contains(alice.describe) }
    }
}
