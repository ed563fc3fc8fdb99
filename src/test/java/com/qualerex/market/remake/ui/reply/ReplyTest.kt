/*
 * Drives ReplyActivity and SendReplyActivity against a new server per test: paging an app's
 * replies, surviving a rotation, opening a thread and its sender, sending replies and the
 * long-press actions. The internal top-level helpers are shared with ReportTest: replies builds a
 * reply screen for an app id or a parent reply, cards and card find ReplyCards in the window,
 * settle runs the main looper for a span of time, and nextStarted reads what was started. Tests
 * that act as a user store a token and user id in Settings before building any screen.
 */
package com.qualerex.market.remake.ui.reply

import com.qualerex.market.remake.all
import android.app.Activity
import android.content.Intent
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.ImageView
import com.highcapable.hikage.core.Hikage
import com.qualerex.market.remake.TestServer
import com.qualerex.market.remake.model.data.Reply
import com.qualerex.market.remake.texts
import com.qualerex.market.remake.ui.user.UserActivity
import com.qualerex.market.remake.ui.widgets.IconButton
import com.qualerex.market.remake.ui.widgets.MarketButton
import com.qualerex.market.remake.ui.widgets.ReplyCard
import com.qualerex.market.remake.ui.widgets.TitleView
import com.qualerex.market.remake.utils.Settings
import com.qualerex.market.remake.waitUntil
import marketserver.MarketServer
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.time.Duration

/** Lets animations and delayed posts of [ms] run on the main looper. */
internal fun settle(ms: Long = 400) = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms))

/**
 * Looks at the activity's started intents first, then the application's, as a start may go through
 * either; each call consumes the intent it returns.
 */
internal fun nextStarted(activity: Activity): Intent? =
    shadowOf(activity).nextStartedActivity ?: shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity

/**
 * Every ReplyCard in the window, in view tree order.
 */
internal fun Activity.cards(): List<ReplyCard> = window.decorView.all<ReplyCard>()

/**
 * The first card whose reply content equals the text; throws when none matches.
 */
internal fun Activity.card(content: String): ReplyCard = cards().first { it.replyState.value?.content == content }

/**
 * Each argument goes into the intent only when given: app_id for an app's replies, parent for a
 * thread.
 */
internal fun replies(appId: Int? = null, parent: Reply? = null): Activity {
    val intent = Intent(RuntimeEnvironment.getApplication(), ReplyActivity::class.java)
    appId?.let { intent.putExtra("app_id", it) }
    parent?.let { intent.putExtra("parent", it) }
    return Robolectric.buildActivity(ReplyActivity::class.java, intent).setup().get()
}

@RunWith(RobolectricTestRunner::class)
class ReplyTest {
    private lateinit var server: MarketServer

    @Before
    fun setUp() {
        server = TestServer.fresh()
    }

    private fun logInAlice() {
        Settings.token.value = server.issueToken(MarketServer.USER, false)
        Settings.userId.value = server.user("alice").id
    }

    @Test
    fun appRepliesLoadPageByPageAsTheListIsScrolled() {
        // App 14 ends with 20 replies; the first page must hold 18, with #20 shown and #1 not yet.
        val screen = replies(appId = 14)
        waitUntil { screen.cards().size >= 18 }
        // Runs the looper 400 ms more so an extra page would appear before the exact count is
        // checked.
        settle()
        assertEquals(18, screen.cards().size)
        assertTrue(screen.window.decorView.texts().contains("Forecast #20 was right."))
        assertFalse(screen.cards().any { it.replyState.value?.content == "Forecast #1 was right." })
        // scroll to the bottom: the second page comes
        val scroll = screen.window.decorView.all<com.qualerex.market.remake.ui.widgets.AppNestedScrollView>().first()
        // Scrolls to content height minus viewport height, the bottom, which must fetch the second
        // page.
        scroll.scrollTo(0, scroll.getChildAt(0).measuredHeight - scroll.measuredHeight)
        waitUntil { screen.cards().size >= 20 }
        settle()
        // The second page adds the last two: 18 + 2 = 20.
        assertEquals(20, screen.cards().size)
        assertTrue(screen.window.decorView.texts().contains("Forecast #1 was right."))
    }

    @Test
    fun appRepliesStillShowAfterARotation() {
        val intent = Intent(RuntimeEnvironment.getApplication(), ReplyActivity::class.java).putExtra("app_id", 2)
        // recreate() destroys and rebuilds the activity as a configuration change does; the
        // replies must show in the new instance.
        val screen = Robolectric.buildActivity(ReplyActivity::class.java, intent).setup().recreate().get()
        waitUntil { screen.window.decorView.texts().contains("Does it sync across devices?") }
    }

    @Test
    fun aThreadShowsItsParentAndChildrenAndTheSenderOpensTheUser() {
        val list = replies(appId = 2)
        waitUntil { list.cards().size >= 2 }
        // Clicking a top-level reply starts another ReplyActivity for its thread.
        list.card("Does it sync across devices?").performClick()
        val open = nextStarted(list)!!
        assertEquals(ReplyActivity::class.java.name, open.component!!.className)
        val thread = Robolectric.buildActivity(ReplyActivity::class.java, open).setup().get()
        waitUntil { thread.cards().size >= 2 }
        settle()
        val texts = thread.window.decorView.texts()
        // the parent at the top, then its children
        val parentAt = texts.indexOf("Does it sync across devices?")
        assertTrue(texts.toString(), parentAt >= 0)
        assertTrue(texts.contains(server.user("bob").displayName))
        // Children's texts are matched by their ending and must come after the parent's text.
        assertTrue(texts.indexOfFirst { it.endsWith("Not yet, it is on the list.") } > parentAt)
        assertTrue(texts.any { it.endsWith("Thanks!") })
        // Only the two children are ReplyCards; the parent is shown apart from them.
        assertEquals(listOf("Not yet, it is on the list.", "Thanks!"), thread.cards().map { it.replyState.value?.content })
        // the parent's sender (its avatar) opens the user's page
        val avatar = thread.window.decorView.all<ImageView>()
            .first { it.javaClass == ImageView::class.java && it.hasOnClickListeners() }
        avatar.performClick()
        val user = nextStarted(thread)!!
        assertEquals(UserActivity::class.java.name, user.component!!.className)
        assertEquals(server.user("bob").id, user.getIntExtra("userId", 0))
    }

    @Test
    fun anEmptyReplyCannotBeSent() {
        logInAlice()
        val intent = Intent(RuntimeEnvironment.getApplication(), SendReplyActivity::class.java).putExtra("appId", 3)
        // App 3 starts with one reply; the final count shows nothing was sent.
        val send = Robolectric.buildActivity(SendReplyActivity::class.java, intent).setup().get()
        settle()
        val button = send.window.decorView.all<MarketButton>().first()
        // The send button is hidden while the field is empty, shows once text is typed and hides
        // again when it is cleared.
        assertFalse(button.isShown)
        val field = send.window.decorView.all<EditText>().first()
        field.setText("Nice")
        settle()
        assertTrue(button.isShown)
        field.setText("")
        settle()
        assertFalse(button.isShown)
        assertEquals(1, server.replies(3).size)
    }

    @Test
    fun aSentReplyIsStoredAndComesBackAsTheResult() {
        logInAlice()
        val list = replies(appId = 3)
        waitUntil { list.cards().size >= 1 }
        val title = list.window.decorView.all<TitleView>().first()
        ((title.buttonRight.value as Hikage).root).all<IconButton>().first().performClick()
        val forResult = shadowOf(list).nextStartedActivityForResult
        assertEquals(SendReplyActivity::class.java.name, forResult.intent.component!!.className)
        assertEquals(3, forResult.intent.getIntExtra("appId", -1))
        // The send screen is built from the very intent the list started.
        val send = Robolectric.buildActivity(SendReplyActivity::class.java, forResult.intent).setup().get()
        send.window.decorView.all<EditText>().first().setText("Works well on my tablet.")
        settle()
        send.window.decorView.all<MarketButton>().first().performClick()
        // RESULT_OK is awaited before the server's last reply is read as the one just stored.
        waitUntil { shadowOf(send).resultCode == Activity.RESULT_OK }
        val stored = server.replies(3).last()
        assertEquals("Works well on my tablet.", stored.content)
        assertEquals(server.user("alice").id, stored.senderId)
        val result = shadowOf(send).resultIntent
        // The result carries the stored reply, matched by its id.
        assertEquals(stored.id, (result.getSerializableExtra("reply") as Reply).replyId)
        // Hands the result back to the list, which must add a card for the new reply.
        shadowOf(list).receiveResult(forResult.intent, Activity.RESULT_OK, result)
        waitUntil { list.cards().any { it.replyState.value?.replyId == stored.id } }
    }

    @Test
    fun aLongPressShowsTheActionsAndDeletesOnesOwnReply() {
        logInAlice()
        val list = replies(appId = 14)
        // The logged-in user owns the #20 reply and not the #19 one.
        waitUntil { list.cards().size >= 18 }
        settle()
        val bobs = list.card("Forecast #19 was right.")
        val alices = list.card("Forecast #20 was right.")
        // actions are hidden until a long press
        assertEquals(listOf(false, false, false), alices.all<IconButton>().map { it.isShown })
        bobs.performLongClick()
        settle()
        // reply, report; no delete on another's reply
        assertEquals(listOf(true, true, false), bobs.all<IconButton>().map { it.isShown })
        // replying to bob: the reply comes back to this list
        bobs.all<IconButton>()[0].performClick()
        // The reply action opens the send screen for a result with the card's reply id as
        // parentId.
        val forResult = shadowOf(list).nextStartedActivityForResult
        assertEquals(bobs.replyState.value!!.replyId, forResult.intent.getIntExtra("parentId", -1))
        val answer = Reply(replyId = 999, content = "Agreed.", fatherReply = bobs.replyState.value)
        // The result carries a Reply whose fatherReply is the card's reply; the list must show it.
        shadowOf(list).receiveResult(forResult.intent, Activity.RESULT_OK, Intent().putExtra("reply", answer))
        waitUntil { list.cards().any { it.replyState.value?.content == "Agreed." } }
        alices.performLongClick()
        settle()
        // On one's own reply all three actions show; index 2 is delete.
        assertEquals(listOf(true, true, true), alices.all<IconButton>().map { it.isShown })
        val id = alices.replyState.value!!.replyId
        alices.all<IconButton>()[2].performClick()
        waitUntil { list.cards().none { it.replyState.value?.replyId == id } }
        assertNull(server.reply(id))
        // 20 replies less the deleted one leave 19 on the server.
        assertEquals(19, server.replies(14).size)
    }
}
