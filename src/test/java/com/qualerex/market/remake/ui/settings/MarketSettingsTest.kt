package com.qualerex.market.remake.ui.settings

import androidx.appcompat.widget.SwitchCompat
import com.qualerex.market.remake.R
import com.qualerex.market.remake.TestServer
import com.qualerex.market.remake.ui.user.all
import com.qualerex.market.remake.ui.widgets.PreferenceSwitch
import com.qualerex.market.remake.utils.Settings
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class MarketSettingsTest {
    @Test
    fun togglingASwitchStoresTheSetting() {
        TestServer.fresh()
        val before = Settings.blurEnabled.value
        val screen = Robolectric.buildActivity(MarketSettingsActivity::class.java).setup().get()
        val row = screen.window.decorView.all().filterIsInstance<PreferenceSwitch>()
            .single { it.textState.value == screen.getString(R.string.blur_effect) }
        val switch = row.all().filterIsInstance<SwitchCompat>().single()
        assertEquals(before, switch.isChecked)

        switch.performClick()
        assertEquals(!before, Settings.blurEnabled.value)
        // what the next start reads from the settings' storage
        assertEquals(!before, Settings.BooleanPref("blurEnabled", before).value)
    }
}
