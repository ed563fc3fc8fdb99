/*
 * Drives ReportActivity for a reply, reached by long-pressing a card in the reply list, and for an
 * app put in the intent, checking that the submit button shows only with a reason and that the
 * server stores the report. setUp logs the seeded user in before each test. Screens are built and
 * awaited with the reply helpers from ReplyTest.
 */
package com.qualerex.market.remake.ui.report

import android.content.Intent
import android.widget.EditText
import com.qualerex.market.remake.TestServer
import com.qualerex.market.remake.model.data.App
import com.qualerex.market.remake.network.ServiceCreator
import com.qualerex.market.remake.network.api.AppApi
import com.qualerex.market.remake.texts
import com.qualerex.market.remake.all
import com.qualerex.market.remake.ui.reply.card
import com.qualerex.market.remake.ui.reply.cards
import com.qualerex.market.remake.ui.reply.nextStarted
import com.qualerex.market.remake.ui.reply.replies
import com.qualerex.market.remake.ui.reply.settle
import com.qualerex.market.remake.ui.widgets.IconButton
import com.qualerex.market.remake.ui.widgets.MarketButton
import com.qualerex.market.remake.utils.Settings
import com.qualerex.market.remake.waitUntil
import marketserver.MarketServer
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class ReportTest {
    private lateinit var server: MarketServer

    @Before
    fun setUp() {
        server = TestServer.fresh()
        Settings.token.value = server.issueToken(MarketServer.USER, false)
        Settings.userId.value = server.user("alice").id
    }

    @Test
    fun aReplyIsReportedWithARequiredReason() {
        val list = replies(appId = 2)
        waitUntil { list.cards().size >= 2 }
        settle()
        val card = list.card("Does it sync across devices?")
        card.performLongClick()
        settle()
        // Index 1 among the card's action buttons is report.
        card.all<IconButton>()[1].performClick()
        val open = nextStarted(list)!!
        assertEquals(ReportActivity::class.java.name, open.component!!.className)
        val report = Robolectric.buildActivity(ReportActivity::class.java, open).setup().get()
        settle()
        // The report screen shows the content being reported.
        assertTrue(report.window.decorView.texts().contains("Does it sync across devices?"))
        // no reason, no submit button
        val button = report.window.decorView.all<MarketButton>().first()
        assertFalse(button.isShown)
        report.window.decorView.all<EditText>().first().setText("Spam link")
        settle()
        assertTrue(button.isShown)
        button.performClick()
        waitUntil { server.reports().isNotEmpty() }
        val held = server.reports().single()
        // The stored report's type, target, reason and reporter must all match the report sent.
        assertEquals("reply", held.type)
        assertEquals(card.replyState.value!!.replyId, held.targetId)
        assertEquals("Spam link", held.content)
        assertEquals(server.user("alice").id, held.reporterId)
    }

    @Test
    fun anAppGivenToTheReportScreenIsReported() {
        // Fetches app 7 through the app's own API client, so the intent holds the App as the
        // server returns it.
        val app = ServiceCreator.create(AppApi::class.java).getAppInfo(7).execute().body()!!
        val report = reportScreenFor(app)
        assertTrue(report.window.decorView.texts().contains(app.appName))
        val reason = report.window.decorView.all<EditText>().first()
        // For an app the reason field is shown from the start.
        assertTrue(reason.isShown)
        reason.setText("Crashes on start")
        settle()
        val button = report.window.decorView.all<MarketButton>().first()
        assertTrue(button.isShown)
        button.performClick()
        waitUntil { server.reports().isNotEmpty() }
        val held = server.reports().single()
        assertEquals("app", held.type)
        assertEquals(7, held.targetId)
        assertEquals("Crashes on start", held.content)
    }

    @Test
    fun aReasonRetypedWhileTheButtonHidesKeepsTheButton() {
        val report = reportScreenFor(ServiceCreator.create(AppApi::class.java).getAppInfo(7).execute().body()!!)
        val reason = report.window.decorView.all<EditText>().first()
        val button = report.window.decorView.all<MarketButton>().first()
        assertTrue(reason.isShown)
        reason.setText("Crash")
        settle()
        assertTrue(button.isShown)
        // cleared, then typed again before the button has finished hiding
        reason.setText("")
        reason.setText("Crashes on start")
        settle()
        // The two setText calls run with no looper time between them; the button must still end up
        // shown.
        assertTrue(button.isShown)
        button.performClick()
        waitUntil { server.reports().isNotEmpty() }
        // Only one report is stored, carrying the retyped text.
        assertEquals("Crashes on start", server.reports().single().content)
    }

    /** The report screen opened for [app], as the app page's report action opens it, once loaded. */
    private fun reportScreenFor(app: App): ReportActivity {
        // Puts the app under the "app" extra, then settles so the screen has loaded before it is
        // returned.
        val intent = Intent(RuntimeEnvironment.getApplication(), ReportActivity::class.java).putExtra("app", app)
        return Robolectric.buildActivity(ReportActivity::class.java, intent).setup().get().also { settle() }
    }
}
