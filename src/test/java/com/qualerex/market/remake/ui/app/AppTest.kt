package com.qualerex.market.remake.ui.app

import com.qualerex.market.remake.all
import com.qualerex.market.remake.shown
import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.qualerex.market.remake.TestServer
import com.qualerex.market.remake.model.data.App
import com.qualerex.market.remake.ui.pic.PictureViewerActivity
import com.qualerex.market.remake.ui.widgets.AppCard
import com.qualerex.market.remake.ui.widgets.IconButton
import androidx.core.content.ContextCompat
import com.qualerex.market.remake.R
import com.qualerex.market.remake.ui.widgets.TitleView
import com.qualerex.market.remake.utils.Settings
import com.qualerex.market.remake.waitUntil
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
class AppTest {
    private lateinit var server: MarketServer

    @Before
    fun setUp() {
        server = TestServer.fresh()
    }

    /** Opens app 2 (Notes 1.2) as an app card does and waits for its info page to load. */
    private fun openNotes(): Pair<AppActivity, View> {
        val intent = Intent(RuntimeEnvironment.getApplication(), AppActivity::class.java).putExtra("app", App(id = 2))
        val activity = Robolectric.buildActivity(AppActivity::class.java, intent).setup().get()
        lateinit var info: View
        waitUntil {
            val fragment = activity.supportFragmentManager.fragments.filterIsInstance<AppInfoFragment>().firstOrNull()
            fragment?.view?.let { info = it }
            fragment?.view?.shown()?.contains("Example Labs") == true
        }
        return activity to info
    }

    @Test
    fun appInfoShowsTheServersApp() {
        val (_, info) = openNotes()
        val text = info.shown()
        assertTrue(text, text.contains("Notes"))
        assertTrue(text, text.contains("1.2"))
        assertTrue(text, text.contains("Example Labs"))
        assertTrue(text, text.contains("Alice"))
        // the description's markdown is rendered, not shown as written
        assertTrue(text, text.contains("works offline") && !text.contains("**"))
        val record = server.app(2)
        assertTrue(text, text.contains(record.downloadSize))
        assertTrue(text, text.contains(record.downloadCount.toString()))
        assertTrue(text, text.contains(server.user(MarketServer.ADMIN).displayName))
    }

    @Test
    fun theInfoButtonReloadsTheApp() {
        val (activity, info) = openNotes()
        server.app(2).developer = "Example Works"
        val icon = ContextCompat.getDrawable(activity, R.drawable.ic_info)!!.constantState
        info.all<IconButton>().first { it.icon?.constantState == icon }.performClick()
        waitUntil { info.shown().contains("Example Works") }
    }

    @Test
    fun likeThenUnlikeChangesTheServersFavourite() {
        Settings.token.value = server.issueToken(MarketServer.USER, false)
        Settings.userId.value = server.user(MarketServer.USER).id
        val (_, info) = openNotes()
        val like = info.all<TitleView>().first().all<IconButton>().last()
        like.performClick()
        waitUntil { server.user(MarketServer.USER).likes.contains(2) }
        Thread.sleep(850)
        like.performClick()
        waitUntil { !server.user(MarketServer.USER).likes.contains(2) }
    }

    @Test
    fun copyPutsThePackageNameOnTheClipboard() {
        val (activity, info) = openNotes()
        val buttons = info.all<IconButton>()
        buttons[buttons.size - 3].performClick()
        val clipboard = activity.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        assertEquals("org.example.notes", clipboard.primaryClip!!.getItemAt(0).text.toString())
    }

    @Test
    fun shareStartsASendChooser() {
        val (activity, info) = openNotes()
        val buttons = info.all<IconButton>()
        buttons[buttons.size - 2].performClick()
        val started = shadowOf(activity).nextStartedActivity
        assertEquals(Intent.ACTION_CHOOSER, started.action)
        @Suppress("DEPRECATION")
        val send = started.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        assertEquals(Intent.ACTION_SEND, send.action)
        assertEquals("Notes", send.getStringExtra(Intent.EXTRA_TEXT))
    }

    @Test
    fun firstPageListsAllVersions() {
        val (activity, _) = openNotes()
        lateinit var cards: List<AppCard>
        waitUntil {
            val list = activity.supportFragmentManager.fragments.filterIsInstance<AppListFragment>().first()
            cards = list.requireView().all<AppCard>()
            cards.size == 2
        }
        assertEquals(listOf(2, 1), cards.map { it.app.id })
        assertEquals(listOf("1.2", "1.0"), cards.map { it.app.versionName })
    }

    @Test
    fun previewTapOpensThePictureViewer() {
        val (activity, info) = openNotes()
        val previews = info.all<RecyclerView>().first { it.adapter?.itemCount == 2 }
        previews.getChildAt(1).performClick()
        val started = shadowOf(activity).nextStartedActivity
        assertEquals(PictureViewerActivity::class.java.name, started.component!!.className)
        assertEquals(server.app(2).previews, started.getStringArrayListExtra("pictures"))
        assertEquals(1, started.getIntExtra("position", -1))
    }
}
