/*
 * Drives the login screen against a test server in three cases: the seeded first user logging in,
 * a submit with an empty password, and registering a new user with a QQ number. The success cases
 * wait for a toast and for the activity to finish. They then match the tokens kept in Settings
 * against live sessions on the server. The refused case checks that the screen's load state and
 * both tokens are untouched.
 */
package com.qualerex.market.remake.ui.user

import com.qualerex.market.remake.all
import com.qualerex.market.remake.tree
import com.qualerex.market.remake.shown
import com.qualerex.market.remake.settle
import com.qualerex.market.remake.field
import com.qualerex.market.remake.tap
import android.widget.CheckBox
import com.qualerex.market.remake.R
import com.qualerex.market.remake.TestServer
import com.qualerex.market.remake.model.state.LoadState
import com.qualerex.market.remake.utils.Settings
import marketserver.MarketServer
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class LoginTest {
    private lateinit var server: MarketServer

    @Before
    fun setUp() {
        server = TestServer.fresh()
    }

    /** The toast shows for the second before the screen closes; one seen between two looks counts. */
    private fun toastsThenCloses(screen: LoginActivity, message: Int) {
        var toasted = false
        settle {
            toasted = toasted || screen.shown().contains(screen.getString(message))
            // Returns true only once the screen is finishing and the message was seen on this poll
            // or an earlier one.
            toasted && screen.isFinishing
        }
    }

    @Test
    fun aliceLogsInToBothServices() {
        val screen = Robolectric.buildActivity(LoginActivity::class.java).setup().get()
        val root = screen.window.decorView
        root.field(screen.getString(R.string.user_name)).setText(MarketServer.USER)
        root.field(screen.getString(R.string.password)).setText(MarketServer.USER_PASSWORD)
        root.tap(screen.getString(R.string.login))

        toastsThenCloses(screen, R.string.login_successful)
        // Login yields two tokens, the main one and one for the open platform. Each must match a
        // live session of its own kind on the server.
        settle { Settings.openPlatformToken.value.isNotEmpty() }
        val sessions = server.sessions(MarketServer.USER)
        assertTrue(sessions.any { it.kind == "main" && it.status == 1 && it.token == Settings.token.value })
        assertTrue(sessions.any { it.kind == "open" && it.status == 1 && it.token == Settings.openPlatformToken.value })
    }

    @Test
    fun anEmptyPasswordIsRefusedBeforeAnyRequest() {
        val screen = Robolectric.buildActivity(LoginActivity::class.java).setup().get()
        val root = screen.window.decorView
        root.field(screen.getString(R.string.user_name)).setText(MarketServer.USER)
        root.tap(screen.getString(R.string.login))

        // The refusal is only a message: loginState stays Initial, so no login started, and both
        // tokens stay empty.
        settle { screen.shown().contains(screen.getString(R.string.text_not_allowed)) }
        assertEquals(LoadState.Initial, screen.loginState.value)
        assertEquals("", Settings.token.value)
        assertEquals("", Settings.openPlatformToken.value)
    }

    @Test
    fun registeringWithAQqNumberCreatesTheUser() {
        val screen = Robolectric.buildActivity(LoginActivity::class.java).setup().get()
        val root = screen.window.decorView
        // carol must not exist beforehand, so the record read later was created by this
        // registration.
        assertNull(server.user("carol"))
        // The screen's only checkbox switches it to registering. The settle waits for the QQ field
        // to appear before the fields are filled.
        root.all<CheckBox>().single().performClick()
        settle { root.tree().any { it is android.widget.EditText && it.hint == screen.getString(R.string.register_qq_hint) } }
        root.field(screen.getString(R.string.user_name)).setText("carol")
        root.field(screen.getString(R.string.password)).setText("carol12345")
        root.field(screen.getString(R.string.confirm_password)).setText("carol12345")
        root.field(screen.getString(R.string.register_qq_hint)).setText("12345")
        root.tap(screen.getString(R.string.register))

        toastsThenCloses(screen, R.string.registered_work)
        val carol = server.user("carol")
        // The QQ number is stored as a Long, so the typed "12345" becomes 12345L.
        assertEquals(12345L, carol.bindQQ)
        assertTrue(server.checkPassword("carol", "carol12345"))
        // Registration also logs carol in: the stored token belongs to a live session of hers.
        assertTrue(server.sessions("carol").any { it.token == Settings.token.value && it.status == 1 })
    }
}
