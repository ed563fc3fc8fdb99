/*
 * Drives the account service screen against a test server, with the login state written straight
 * into Settings before each screen is built. One test sends a verify code, reads it back from the
 * server and submits it. One taps a card and checks which activity is launched. One confirms
 * logout and checks the local settings, the server session and a new screen built for an
 * unverified user.
 */
package com.qualerex.market.remake.ui.settings

import android.widget.ImageView
import com.qualerex.market.remake.R
import com.qualerex.market.remake.TestServer
import com.qualerex.market.remake.ui.user.EditPasswordActivity
import com.qualerex.market.remake.all
import com.qualerex.market.remake.confirmDialog
import com.qualerex.market.remake.dialogShows
import com.qualerex.market.remake.field
import com.qualerex.market.remake.settle
import com.qualerex.market.remake.shown
import com.qualerex.market.remake.tap
import com.qualerex.market.remake.ui.widgets.EditableText
import com.qualerex.market.remake.utils.Settings
import marketserver.MarketServer
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class AccountServiceTest {
    private lateinit var server: MarketServer

    /**
     * Runs before every test, so each test gets its own server from TestServer.fresh() and sees
     * only that server's users and sessions.
     */
    @Before
    fun setUp() {
        server = TestServer.fresh()
    }

    @Test
    fun bobSendsAndEntersAVerifyCode() {
        // The second user is given a token and marked unverified, so the screen offers the code
        // field rather than the profile-edit entry.
        Settings.token.value = server.issueToken(MarketServer.USER2, false)
        Settings.userId.value = server.user(MarketServer.USER2).id
        Settings.isVerified.value = false
        val screen = Robolectric.buildActivity(AccountServiceActivity::class.java).setup().get()
        val root = screen.window.decorView
        val codeHint = screen.getString(R.string.verify_code)
        // The code field is found by its hint. Its one ImageView is the send button; single()
        // fails the test if there are none or several.
        val codeField = root.all<EditableText>().single { it.hintText == codeHint }
        codeField.all<ImageView>().single().performClick()

        // Waits for the success message before asking the server for the code, so the code read
        // next is the one just sent.
        settle { screen.shown().contains(screen.getString(R.string.send_verify_code_success)) }
        val code = server.lastVerifyCode(MarketServer.USER2)
        root.field(codeHint).setText(code)
        // Submits the entered code by tapping the view that carries this string.
        root.tap(screen.getString(R.string.send_email_to_get_verify_code))

        // Verification is checked in three places: first on the server, where verifyEmail becomes
        // 1; then on screen, where the profile-edit entry appears; and finally in the local flag.
        settle { server.user(MarketServer.USER2).verifyEmail == 1 }
        settle { screen.shown().contains(screen.getString(R.string.mdf_user_info)) }
        assertTrue(Settings.isVerified.value)
    }

    @Test
    fun theCardsOpenTheirScreens() {
        Settings.token.value = server.issueToken(MarketServer.USER, false)
        Settings.isVerified.value = true
        val screen = Robolectric.buildActivity(AccountServiceActivity::class.java).setup().get()
        screen.window.decorView.tap(screen.getString(R.string.mdf_password))
        // nextStartedActivity takes the intent the tap launched off Robolectric's queue; its
        // component names the activity that would open.
        assertEquals(EditPasswordActivity::class.java.name, shadowOf(screen).nextStartedActivity.component!!.className)
    }

    @Test
    fun loggingOutAfterTheConfirmDialogEndsTheSession() {
        val token = server.issueToken(MarketServer.USER, false)
        Settings.token.value = token
        Settings.userId.value = server.user(MarketServer.USER).id
        Settings.isVerified.value = true
        val screen = Robolectric.buildActivity(AccountServiceActivity::class.java).setup().get()
        screen.window.decorView.tap(screen.getString(R.string.logout))
        // Logout has two steps. The tap only opens the confirm dialog, and nothing is ended until
        // confirmDialog() accepts it.
        settle { dialogShows(screen.getString(R.string.confirm_logout)) }
        confirmDialog()

        // After confirmation the local token becomes empty and the user id 0. On the server, the
        // session holding that exact token gets status 0, while live sessions elsewhere in these
        // tests have status 1.
        settle { Settings.token.value.isEmpty() }
        assertEquals(0, Settings.userId.value)
        assertEquals(0, server.sessions(MarketServer.USER).single { it.token == token }.status)
        settle { screen.shown().contains(screen.getString(R.string.logout_success)) }

        // bob, who never verified, logs in next: the account screen asks him for a code
        Settings.token.value = server.issueToken(MarketServer.USER2, false)
        // A new screen is built after only the token changes. It must not show the profile-edit
        // entry, and its single EditableText, the code field, must be visible.
        val next = Robolectric.buildActivity(AccountServiceActivity::class.java).setup().get()
        assertFalse(next.shown().contains(next.getString(R.string.mdf_user_info)))
        assertTrue(next.window.decorView.all<EditableText>().single().isShown)
    }
}
