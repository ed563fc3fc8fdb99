/*
 * Drives MainActivity in Robolectric against a MarketServer from TestServer.fresh(), checking the
 * home, category and personal pages and how app pages open from links in the launch intent or on
 * the clipboard. setUp gives each test a new server, clears CategoryDatabase.INSTANCE and turns
 * preferUsingShizuku off, and tearDown sets that preference back to true. launch builds the
 * activity, page waits for a fragment's view, and started and nextStartedActivity read what the
 * activity started through Robolectric's shadow. Tests that need a user call logInAlice before
 * launch, so the token is already stored when the activity reads Settings.
 */
package com.qualerex.market.remake.ui.main

import com.qualerex.market.remake.all
import android.content.ClipData
import android.content.ClipboardManager
import android.content.Intent
import android.graphics.drawable.Drawable
import android.net.Uri
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import com.google.android.material.badge.BadgeDrawable
import com.google.android.material.card.MaterialCardView
import com.qualerex.market.remake.R
import com.qualerex.market.remake.TestServer
import com.qualerex.market.remake.database.db.CategoryDatabase
import com.qualerex.market.remake.model.data.App
import com.qualerex.market.remake.texts
import com.qualerex.market.remake.ui.app.AppActivity
import com.qualerex.market.remake.ui.app.AppListActivity
import com.qualerex.market.remake.ui.app.AppListFragment
import com.qualerex.market.remake.ui.app.SearchActivity
import com.qualerex.market.remake.ui.user.LoginActivity
import com.qualerex.market.remake.ui.user.NoticeActivity
import com.qualerex.market.remake.ui.widgets.AppCard
import com.qualerex.market.remake.ui.widgets.AppNestedScrollView
import com.qualerex.market.remake.ui.widgets.BannerView
import com.qualerex.market.remake.ui.widgets.BlurCard
import com.qualerex.market.remake.ui.widgets.IconButton
import com.qualerex.market.remake.utils.Settings
import com.qualerex.market.remake.utils.ShizukuTools
import com.qualerex.market.remake.waitUntil
import com.qualerex.market.remake.settle
import com.qualerex.market.remake.tap
import com.qualerex.market.remake.dialogShows
import com.qualerex.market.remake.confirmDialog
import com.qualerex.market.remake.ui.settings.AccountServiceActivity
import marketserver.MarketServer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class MainTest {
    /**
     * Replaced in setUp for every test; tests read the seeded users, apps and notices from it to
     * build their expected values, and one test changes an app's audit status on it.
     */
    private lateinit var server: MarketServer
    /**
     * A getter, so each use asks Robolectric for the current test's application instead of keeping
     * one from an earlier test.
     */
    private val app get() = RuntimeEnvironment.getApplication()

    @Before
    fun setUp() {
        // A new server per test, so a change made on it in one test does not carry into the next.
        server = TestServer.fresh()
        // Each test has its own files; the shared database of an earlier test points at none.
        CategoryDatabase.INSTANCE = null
        // Off so the activity does not look for the Shizuku service; only
        // shizukuPreferredWithoutItsServiceStartsAndStaysUngranted turns it on.
        Settings.preferUsingShizuku.value = false
    }

    @After
    fun tearDown() {
        // Set back to true after every test, whatever the test did to it.
        Settings.preferUsingShizuku.value = true
    }

    /**
     * Stores a token issued for MarketServer.USER and that user's id in Settings, as a login would
     * leave them.
     */
    private fun logInAlice() {
        Settings.token.value = server.issueToken(MarketServer.USER, false)
        Settings.userId.value = server.user(MarketServer.USER).id
    }

    /**
     * A null data leaves the intent without a URI; setup() runs the activity through create, start
     * and resume before focus is given.
     */
    private fun launch(data: String? = null): MainActivity {
        val intent = Intent(app, MainActivity::class.java)
        data?.let { intent.data = Uri.parse(it) }
        // then the window gains focus, as a launched app's window does
        return Robolectric.buildActivity(MainActivity::class.java, intent).setup().windowFocusChanged(true).get()
    }

    /**
     * Polls until some fragment of type F is attached and has a view, then returns the view of the
     * first F in the fragment manager.
     */
    private inline fun <reified F : Fragment> MainActivity.page(): View {
        waitUntil { supportFragmentManager.fragments.any { it is F && it.view != null } }
        return supportFragmentManager.fragments.first { it is F }.requireView()
    }

    /** The app's toasts are snackbars on the window. */
    private fun MainActivity.shows(text: String) = window.decorView.texts().contains(text)

    /**
     * Peeks without consuming, so a later nextStartedActivity still returns the same intent; null
     * when nothing was started.
     */
    private fun MainActivity.started(): Intent? = shadowOf(this).peekNextStartedActivity()

    /**
     * Reads the App put under "app" and returns its id; a missing or different extra makes the
     * cast fail.
     */
    private fun Intent.openedApp() = (getSerializableExtra("app") as App).id

    /**
     * Uses reflection on the overlay's private fields mOverlayViewGroup and mDrawables to return
     * the first BadgeDrawable attached to the view, or null when there is none; it depends on
     * those framework field names.
     */
    private fun badgeOf(view: View): BadgeDrawable? {
        val group = view.overlay.javaClass.getDeclaredField("mOverlayViewGroup").apply { isAccessible = true }.get(view.overlay)
        val field = group.javaClass.getDeclaredField("mDrawables").apply { isAccessible = true }
        @Suppress("UNCHECKED_CAST")
        return (field.get(group) as List<Drawable>).filterIsInstance<BadgeDrawable>().firstOrNull()
    }

    @Test
    fun homeShowsBannersAppsAndUnreadBadgeAndOpensSearchAndNotices() {
        logInAlice()
        val activity = launch()
        val home = activity.page<MainPageFragment>()
        val alice = server.user(MarketServer.USER)
        // Notices whose readBy lacks the user's id; the badge number must equal this, and at least
        // one is needed for a badge to show at all.
        val unread = server.notices(MarketServer.USER).count { !it.readBy.contains(alice.id) }
        assertTrue(unread > 0)

        // The BannerView's first child is its ViewPager2; three banners are expected from the
        // server.
        val pager = home.all<BannerView>().single().getChildAt(0) as ViewPager2
        waitUntil { pager.adapter!!.itemCount == 3 }
        waitUntil { home.all<AppCard>().size >= 10 }
        val approved = server.apps().filter { it.auditStatus == MarketServer.APPROVED }.map { it.appName }
        val names = home.all<AppCard>().map { it.appNameText.text.toString() }
        // Every name on a card must belong to an approved app, so unapproved apps never reach the
        // home page.
        assertTrue(names.toString(), names.all { it in approved })

        val buttons = home.all<IconButton>()
        // Polls every button's badge until one is visible and shows exactly the unread count.
        waitUntil { buttons.any { b -> badgeOf(b)?.let { it.isVisible && it.number == unread } == true } }
        val noticeButton = buttons.first { badgeOf(it)?.isVisible == true }
        // The notice button is the one with a visible badge; the first other IconButton is taken
        // as search.
        val searchButton = buttons.first { it !== noticeButton }
        searchButton.performClick()
        assertEquals(SearchActivity::class.java.name, shadowOf(activity).nextStartedActivity.component!!.className)
        noticeButton.performClick()
        assertEquals(NoticeActivity::class.java.name, shadowOf(activity).nextStartedActivity.component!!.className)
        // Opening the notice page must hide the badge straight away.
        assertFalse(badgeOf(noticeButton)!!.isVisible)
    }

    @Test
    fun homeLoadsMoreAppsAtTheBottom() {
        val activity = launch()
        val home = activity.page<MainPageFragment>() as AppNestedScrollView
        waitUntil { home.all<AppCard>().size == 10 }
        // Lets 100 ms of delayed main-looper work run before the scroll offset is computed.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
        // Content height minus viewport height is the largest offset, e.g. 3000 of content in a
        // 1000 view scrolls to 2000, which reaches the bottom and asks for the next page.
        home.scrollTo(0, home.getChildAt(0).measuredHeight - home.measuredHeight)
        waitUntil { home.all<AppCard>().size > 10 }
        val names = home.all<AppCard>().map { it.appNameText.text.toString() }
        val approved = server.apps().filter { it.auditStatus == MarketServer.APPROVED }.map { it.appName }
        assertTrue(names.toString(), names.all { it in approved })
        // No app may appear twice across the first and later pages.
        assertEquals(names.size, names.distinct().size)
    }

    @Test
    fun bannerActionsToastAndOpenTheirLink() {
        val activity = launch()
        val pager = activity.page<MainPageFragment>().all<BannerView>().single().getChildAt(0) as ViewPager2
        waitUntil { pager.adapter!!.itemCount == 3 }
        // Moves to the second banner without animation.
        pager.setCurrentItem(1, false)
        val list = pager.getChildAt(0) as RecyclerView
        // The pager's inner RecyclerView is measured and laid out by hand at the pager's size
        // until it has a holder for position 1, whose image is clicked next.
        waitUntil {
            list.measure(View.MeasureSpec.makeMeasureSpec(pager.width, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(pager.height, View.MeasureSpec.EXACTLY))
            list.layout(0, 0, pager.width, pager.height)
            list.findViewHolderForAdapterPosition(1) != null
        }
        // banner 2: a toast, then sinemarket://app/16
        list.findViewHolderForAdapterPosition(1)!!.itemView.all<ImageView>().first().performClick()
        waitUntil { activity.shows("Welcome to the market") }
        // The toast comes first; the app page is started after it.
        waitUntil { activity.started() != null }
        val opened = shadowOf(activity).nextStartedActivity
        assertEquals(AppActivity::class.java.name, opened.component!!.className)
        assertEquals(16, opened.openedApp())
    }

    @Test
    fun categoriesShowTheServersListStoreItAndOpenTheirApps() {
        val activity = launch()
        val page = activity.page<CategoryFragment>()
        val seeded = listOf("Tools", "Social", "Media", "Games", "Education", "System")
        waitUntil { page.texts().containsAll(seeded) }
        var cached = emptyList<String>()
        // Reads the stored categories on another thread and joins it before comparing.
        Thread { cached = CategoryDatabase.getInstance(app).categoryDao().loadAll().map { it.name } }.apply { start(); join() }
        // The stored list must match the seeded names in the same order, not only contain them.
        assertEquals(seeded, cached)

        page.all<MaterialCardView>().first { it.texts() == listOf("Games") }.performClick()
        val opened = shadowOf(activity).nextStartedActivity
        assertEquals(AppListActivity::class.java.name, opened.component!!.className)
        // The category id travels as a string; "4" is the one the Games card must carry.
        assertEquals("4", opened.getStringExtra("argument"))
        assertEquals("Games", opened.getStringExtra("title"))
        assertEquals(AppListFragment.AppSource.CATEGORY, opened.getSerializableExtra("appSource"))
    }

    @Test
    fun personalPageLoggedOutOffersLogin() {
        val activity = launch()
        val page = activity.page<PersonalFragment>()
        assertTrue(page.texts().contains(activity.getString(R.string.click_to_login)))
        // The card is found by its account service text; logged out, it opens LoginActivity.
        page.all<BlurCard>().first { it.texts().contains(activity.getString(R.string.account_service)) }.performClick()
        assertEquals(LoginActivity::class.java.name, shadowOf(activity).nextStartedActivity.component!!.className)
    }

    @Test
    fun personalPageLoggedInShowsTheUsersName() {
        logInAlice()
        val activity = launch()
        val page = activity.page<PersonalFragment>()
        val name = server.user(MarketServer.USER).displayName
        waitUntil { page.texts().contains(name) }
        // Once the name shows, the loading text must be gone.
        assertFalse(page.texts().contains(activity.getString(R.string.loading)))
    }

    @Test
    fun personalPageOffersLoginAgainAfterLoggingOutElsewhere() {
        logInAlice()
        // Built by hand instead of with launch so the controller can pause, stop and later restart
        // this activity.
        val controller = Robolectric.buildActivity(MainActivity::class.java, Intent(app, MainActivity::class.java)).setup()
        val activity = controller.get()
        val page = activity.page<PersonalFragment>()
        // Switches the first ViewPager2 in the window to index 2.
        activity.window.decorView.all<ViewPager2>().first().currentItem = 2
        val name = server.user(MarketServer.USER).displayName
        waitUntil { page.texts().contains(name) }

        // The main screen goes to the background while another activity logs out.
        controller.pause().stop()
        val account = Robolectric.buildActivity(AccountServiceActivity::class.java).setup().get()
        account.window.decorView.tap(account.getString(R.string.logout))
        settle { dialogShows(account.getString(R.string.confirm_logout)) }
        confirmDialog()
        // Logging out is expected to leave an empty token.
        settle { Settings.token.value.isEmpty() }
        // Coming back to the foreground must bring the personal page to its logged-out state
        // without a relaunch.
        controller.restart().resume()
        waitUntil { page.texts().contains(activity.getString(R.string.click_to_login)) }
        assertFalse(page.texts().contains(name))
    }

    @Test
    fun selfUpdateCheckFindsTheNewerVersion() {
        val activity = launch()
        val page = activity.page<PersonalFragment>()
        // The server's newest entry for this package; its 3.1.0 must be found as newer than the
        // running build.
        val newest = server.findApp(activity.packageName)
        assertEquals("3.1.0", newest.versionName)
        // The self-update button is found by the simple name of its class.
        page.all<View>().first { it.javaClass.simpleName == "BlurIconButton" }.performClick()
        waitUntil { activity.shows(activity.getString(R.string.new_version_found)) }
        waitUntil { activity.started() != null }
        val opened = shadowOf(activity).nextStartedActivity
        assertEquals(AppActivity::class.java.name, opened.component!!.className)
        assertEquals(newest.id, opened.openedApp())
    }

    @Test
    fun selfUpdateCheckWithoutANewerVersionSaysLatest() {
        // the newest version is not approved yet, so the approved one is this build's
        server.findApp("com.qualerex.market.remake").auditStatus = MarketServer.PENDING
        val activity = launch()
        val page = activity.page<PersonalFragment>()
        page.all<View>().first { it.javaClass.simpleName == "BlurIconButton" }.performClick()
        waitUntil { activity.shows(activity.getString(R.string.already_latest)) }
        // Waits 1.5 s of real time and polls once more, so a start posted late still gets its
        // chance before the check that none happened.
        Thread.sleep(1500)
        waitUntil { true }
        assertEquals(null, activity.started())
    }

    @Test
    fun linkInTheIntentOpensItsApp() {
        // The link's last segment is the app id; the started intent must carry the app with that
        // id and its server name.
        val activity = launch("sinemarket://app/2")
        waitUntil { activity.started() != null }
        val opened = shadowOf(activity).nextStartedActivity
        assertEquals(AppActivity::class.java.name, opened.component!!.className)
        assertEquals(2, opened.openedApp())
        assertEquals(server.app(2).appName, (opened.getSerializableExtra("app") as App).appName)
    }

    @Test
    fun linkOnTheClipboardOpensItsApp() {
        // The link sits inside other text on the clipboard and must still be found and opened.
        app.getSystemService(ClipboardManager::class.java)
            .setPrimaryClip(ClipData.newPlainText("link", "Look at this: sinemarket://app/2 !"))
        val activity = launch()
        waitUntil { activity.started() != null }
        val opened = shadowOf(activity).nextStartedActivity
        assertEquals(AppActivity::class.java.name, opened.component!!.className)
        assertEquals(2, opened.openedApp())
    }

    @Test
    fun clipboardTextWithoutALinkOpensNothing() {
        // Text holding app/2 without the link scheme must neither open an app nor show the wrong
        // link message.
        app.getSystemService(ClipboardManager::class.java)
            .setPrimaryClip(ClipData.newPlainText("text", "app/2 is a nice one"))
        val activity = launch()
        activity.page<MainPageFragment>()
        Thread.sleep(1000)
        waitUntil { true }
        assertEquals(null, activity.started())
        assertFalse(activity.shows(activity.getString(R.string.wrong_link)))
    }

    @Test
    fun linkThatDoesNotResolveShowsWrongLink() {
        // The known scheme with an unknown host must show the wrong link message and start
        // nothing.
        val activity = launch("sinemarket://nothing/1")
        waitUntil { activity.shows(activity.getString(R.string.wrong_link)) }
        assertEquals(null, activity.started())
    }

    @Test
    fun linkWithoutANumberShowsWrongLink() {
        // A non-numeric id and an empty one both count as wrong links; each gets its own activity.
        for (link in listOf("sinemarket://app/abc", "sinemarket://reply/")) {
            val activity = launch(link)
            waitUntil { activity.shows(activity.getString(R.string.wrong_link)) }
            assertEquals(null, activity.started())
        }
    }

    @Test
    fun shizukuPreferredWithoutItsServiceStartsAndStaysUngranted() {
        // With Shizuku preferred but its service absent, the activity must keep running and access
        // stays ungranted.
        Settings.preferUsingShizuku.value = true
        val activity = launch()
        activity.page<MainPageFragment>()
        assertFalse(activity.isFinishing)
        assertFalse(ShizukuTools.granted)
    }
}
