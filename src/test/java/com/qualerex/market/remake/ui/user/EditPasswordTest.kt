/*
 * Logs the first user in by writing a server-issued token and the user id into Settings, then
 * fills and submits the password form. A valid change must reach the server and end the session
 * both locally and on the server. A four-character new password must be refused with nothing
 * changed.
 */
package com.qualerex.market.remake.ui.user

import com.qualerex.market.remake.shown
import com.qualerex.market.remake.settle
import com.qualerex.market.remake.field
import com.qualerex.market.remake.tap
import com.qualerex.market.remake.R
import com.qualerex.market.remake.TestServer
import com.qualerex.market.remake.utils.Settings
import marketserver.MarketServer
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class EditPasswordTest {
    private lateinit var server: MarketServer
    private lateinit var token: String

    @Before
    fun setUp() {
        server = TestServer.fresh()
        token = server.issueToken(MarketServer.USER, false)
        Settings.token.value = token
        Settings.userId.value = server.user(MarketServer.USER).id
    }

    /**
     * Builds a new screen, fills both fields found by their hints and taps submit. It returns the
     * screen so the caller can wait for its messages.
     */
    private fun typeAndSave(old: String, new: String): EditPasswordActivity {
        val screen = Robolectric.buildActivity(EditPasswordActivity::class.java).setup().get()
        val root = screen.window.decorView
        root.field(screen.getString(R.string.old_password)).setText(old)
        root.field(screen.getString(R.string.new_password)).setText(new)
        root.tap(screen.getString(R.string.submit))
        return screen
    }

    @Test
    fun changingThePasswordEndsTheSession() {
        val screen = typeAndSave(MarketServer.USER_PASSWORD, "fresh-pass-42")

        // Waits until the server accepts the new password and the local token is empty. Both
        // follow the one submit.
        settle { server.checkPassword(MarketServer.USER, "fresh-pass-42") && Settings.token.value.isEmpty() }
        // The session that held the old token is ended on the server (status 0), and the local
        // user id is reset to 0.
        assertEquals(0, server.sessions(MarketServer.USER).single { it.token == token }.status)
        assertEquals(0, Settings.userId.value)
        settle { screen.shown().contains(screen.getString(R.string.edit_password_success)) }
    }

    @Test
    fun aTooShortPasswordIsNotSent() {
        val screen = typeAndSave(MarketServer.USER_PASSWORD, "ab12")

        settle { screen.shown().contains(screen.getString(R.string.please_fill_correctly)) }
        // The refusal leaves everything as it was: the old password still works, the local token
        // is unchanged and its session keeps status 1.
        assertTrue(server.checkPassword(MarketServer.USER, MarketServer.USER_PASSWORD))
        assertEquals(token, Settings.token.value)
        assertEquals(1, server.sessions(MarketServer.USER).single { it.token == token }.status)
    }
}
