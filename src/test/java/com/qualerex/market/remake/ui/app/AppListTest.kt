/*
 * Drives AppListActivity and SearchActivity under Robolectric against a freshly seeded server. The
 * tests cover a category's list, a search that opens the list, and the loading of a second page
 * when the list is scrolled to its end. A further test covers a page that failed while the server
 * was stopped and is asked for again when the list is scrolled to its end a second time. Each wait
 * runs the main looper while polling, so network answers can reach the views.
 */
package com.qualerex.market.remake.ui.app

import com.qualerex.market.remake.all
import android.content.Intent
import com.qualerex.market.remake.TestServer
import com.qualerex.market.remake.ui.widgets.AppCard
import com.qualerex.market.remake.ui.widgets.AppNestedScrollView
import com.qualerex.market.remake.ui.widgets.EditableText
import com.qualerex.market.remake.waitUntil
import android.widget.EditText
import android.widget.ImageView
import marketserver.MarketServer
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class AppListTest {
    private lateinit var server: MarketServer

    @Before
    fun setUp() {
        server = TestServer.fresh()
    }

    @Test
    fun categoryListsItsApps() {
        // Category "6" titled "Tools" has four apps on the server, in the order asserted below.
        val intent = appListIntent(AppListFragment.AppSource.CATEGORY, "6", "Tools")
        val activity = Robolectric.buildActivity(AppListActivity::class.java, intent).setup().get()
        val root = activity.window.decorView
        waitUntil { root.all<AppCard>().size == 4 }
        assertEquals(listOf("File Manager", "Launcher", "Keyboard", "Market"), root.all<AppCard>().map { it.app.appName })
        // The fragment's title is the one passed in the title extra.
        assertEquals("Tools", activity.supportFragmentManager.fragments.filterIsInstance<AppListFragment>().first().title)
    }

    @Test
    fun searchShowsMatchingAppsAndPagesAtTheBottom() {
        val search = Robolectric.buildActivity(SearchActivity::class.java).setup().get()
        val field = search.window.decorView.all<EditableText>().first()
        // Types into the EditText inside the EditableText and runs the looper once so the change
        // is handled. It then taps the first clickable ImageView of the field.
        field.all<EditText>().first().setText("example")
        waitUntil { true }
        field.all<ImageView>().first { it.hasOnClickListeners() }.performClick()
        // Robolectric only records the started intent, so the test builds the list activity from
        // it by hand.
        val started = shadowOf(search).nextStartedActivity
        assertEquals(AppListActivity::class.java.name, started.component!!.className)
        assertEquals(AppListFragment.AppSource.SEARCH, started.getSerializableExtra("appSource"))
        val list = Robolectric.buildActivity(AppListActivity::class.java, started).setup().get()
        val root = list.window.decorView
        // The first page shows ten apps.
        waitUntil { root.all<AppCard>().size == 10 }
        // the list scrolled to its end asks for page 2, which the server has 3 apps on
        val scroll = root.all<AppNestedScrollView>().first()
        // Scrolling only moves once layout has made the content taller than the viewport.
        waitUntil { scroll.getChildAt(0).measuredHeight > scroll.measuredHeight }
        // The largest scroll offset is the content height minus the viewport height, which puts
        // the list at its end.
        scroll.scrollTo(0, scroll.getChildAt(0).measuredHeight - scroll.measuredHeight)
        waitUntil { root.all<AppCard>().size == 13 }
        // The expected names are seeded apps 1 to 14 whose package starts with org.example, except
        // id 1, in id order. That gives 13 names: ten from page 1 and three from page 2.
        assertEquals((1..14).map { server.app(it) }.filter { it.packageName.startsWith("org.example") && it.id != 1 }.map { it.appName },
            root.all<AppCard>().map { it.app.appName })
    }

    @Test
    fun aPageThatFailedIsAskedForAgainAtTheBottom() {
        val intent = appListIntent(AppListFragment.AppSource.SEARCH, "example", "example")
        val root = Robolectric.buildActivity(AppListActivity::class.java, intent).setup().get().window.decorView
        waitUntil { root.all<AppCard>().size == 10 }
        val scroll = root.all<AppNestedScrollView>().first()
        waitUntil { scroll.getChildAt(0).measuredHeight > scroll.measuredHeight }
        val bottom = scroll.getChildAt(0).measuredHeight - scroll.measuredHeight
        // the network is down when page 2 is asked for, and back when the user scrolls to the end
        // again
        server.stop()
        // With the server stopped, the request for page 2 fails.
        scroll.scrollTo(0, bottom)
        val down = System.currentTimeMillis() + 1000
        // Waits a second with the looper running, so the failure is handled before the server
        // returns.
        waitUntil { System.currentTimeMillis() > down }
        // fresh reuses the previous port, so the app's base URLs reach the new server.
        server = TestServer.fresh()
        // Scrolling to the same offset again would not change the position. Stepping back 10
        // pixels first lets the second scroll reach the end anew and trigger the page request
        // again.
        scroll.scrollTo(0, bottom - 10)
        scroll.scrollTo(0, bottom)
        waitUntil { root.all<AppCard>().size == 13 }
    }

    /** The intent that opens an app list, with the extras AppListActivity reads. */
    private fun appListIntent(source: AppListFragment.AppSource, argument: String, title: String) =
        Intent(RuntimeEnvironment.getApplication(), AppListActivity::class.java)
            .putExtra("appSource", source)
            .putExtra("argument", argument)
            .putExtra("title", title)
}
