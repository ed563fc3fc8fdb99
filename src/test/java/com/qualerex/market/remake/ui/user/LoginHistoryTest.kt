/*
 * Checks the login history screen against the sessions the test server holds for the first user.
 * One test kicks a live session through the confirm dialog, then counts active labels on screen
 * and live main sessions on the server. The other stops the server while the second page is
 * requested and checks that scrolling to the bottom again asks for that page once more.
 */
package com.qualerex.market.remake.ui.user

import com.qualerex.market.remake.tree
import com.qualerex.market.remake.all
import com.qualerex.market.remake.waitUntil
import com.qualerex.market.remake.ui.widgets.AppNestedScrollView
import com.qualerex.market.remake.shown
import com.qualerex.market.remake.settle
import com.qualerex.market.remake.tap
import com.qualerex.market.remake.confirmDialog
import com.qualerex.market.remake.R
import com.qualerex.market.remake.TestServer
import com.qualerex.market.remake.utils.Settings
import marketserver.MarketServer
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowDialog

@RunWith(RobolectricTestRunner::class)
class LoginHistoryTest {
    @Test
    fun kickingALiveSessionAfterTheDialogEndsIt() {
        val server = TestServer.fresh()
        Settings.token.value = server.issueToken(MarketServer.USER, false)
        Settings.userId.value = server.user(MarketServer.USER).id
        // Taken before the screen opens so its id can be looked up after the kick. single()
        // requires exactly one live main Pixel-7 session.
        val pixel = server.sessions(MarketServer.USER).single { it.kind == "main" && it.device == "Pixel-7" && it.status == 1 }
        val screen = Robolectric.buildActivity(LoginHistoryActivity::class.java).setup().get()
        val root = screen.window.decorView
        // The OnePlus-11 row is used as the sign that the list has loaded.
        settle { root.tree().any { it is android.widget.TextView && it.text.toString() == "OnePlus-11" } }
        val active = screen.getString(R.string.active)
        assertEquals(4, screen.shown().count { it == active })

        // the newest Pixel-7 row is the live one
        root.tap("Pixel-7")
        // The tap opens a dialog. confirmDialog() only runs once it is showing.
        settle { ShadowDialog.getLatestDialog()?.isShowing == true }
        confirmDialog()

        // The kick shows first on the server, where the session's status becomes 0. Then on screen
        // the active labels drop from four to three, and the server agrees with three live main
        // sessions.
        settle { server.sessions(MarketServer.USER).single { it.id == pixel.id }.status == 0 }
        settle { screen.shown().count { it == active } == 3 }
        assertEquals(3, server.sessions(MarketServer.USER).count { it.kind == "main" && it.status == 1 })
    }

    @Test
    fun aPageThatFailedIsAskedForAgainAtTheBottom() {
        val server = TestServer.fresh()
        Settings.token.value = server.issueToken(MarketServer.USER, false)
        val screen = Robolectric.buildActivity(LoginHistoryActivity::class.java).setup().get()
        // Counts rows by their status label, active or expired.
        val rows = { screen.shown().count { it == screen.getString(R.string.active) || it == screen.getString(R.string.expired) } }
        // The first page shows eight rows; the retried page brings the total to ten.
        settle { rows() == 8 }
        val scroll = screen.window.decorView.all<AppNestedScrollView>().first()
        // The scroll offset that lines the bottom of the content up with the bottom of the view.
        val bottom = scroll.getChildAt(0).measuredHeight - scroll.measuredHeight
        // the network is down when the second page is asked for
        server.stop()
        scroll.scrollTo(0, bottom)
        // Waits one second of wall time, so the request for page two has failed against the
        // stopped server before a new server is started.
        val down = System.currentTimeMillis() + 1000
        waitUntil { System.currentTimeMillis() > down }

        // it is back (the same ten logins) when the user scrolls to the bottom again
        Settings.token.value = TestServer.fresh().issueToken(MarketServer.USER, false)
        // Moving up ten pixels and back down makes a new arrival at the bottom. That arrival is
        // what makes the screen ask again, now with a token from the new server.
        scroll.scrollTo(0, bottom - 10)
        scroll.scrollTo(0, bottom)
        settle { rows() == 10 }
    }
}
