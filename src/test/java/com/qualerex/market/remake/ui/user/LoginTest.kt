package com.qualerex.market.remake.ui.user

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

    @Test
    fun anEmptyPasswordIsRefusedBeforeAnyRequest() {
        val screen = Robolectric.buildActivity(LoginActivity::class.java).setup().get()
        val root = screen.window.decorView
        root.field(screen.getString(R.string.user_name)).setText(MarketServer.USER)
        root.tap(screen.getString(R.string.login))

        settle { screen.shown().contains(screen.getString(R.string.text_not_allowed)) }
        assertEquals(LoadState.Initial, screen.loginState.value)
        assertEquals("", Settings.token.value)
        assertEquals("", Settings.openPlatformToken.value)
    }

}
