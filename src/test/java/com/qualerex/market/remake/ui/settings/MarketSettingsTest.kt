/*
 * Builds the market settings screen before each test and works its preference switches. Each
 * switch is clicked, the Settings value is checked, and a new BooleanPref read with the same key
 * is checked as well. Each switch is then clicked again, so each pass ends with the original
 * value.
 */
package com.qualerex.market.remake.ui.settings

import androidx.appcompat.widget.SwitchCompat
import com.qualerex.market.remake.R
import com.qualerex.market.remake.TestServer
import com.qualerex.market.remake.all
import com.qualerex.market.remake.settle
import com.qualerex.market.remake.ui.widgets.PreferenceSwitch
import com.qualerex.market.remake.utils.GradientBackgroundView
import com.qualerex.market.remake.utils.Settings
import com.qualerex.market.remake.utils.showToast
import com.qualerex.market.remake.texts
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class MarketSettingsTest {
    private lateinit var screen: MarketSettingsActivity

    @Before
    fun setUp() {
        TestServer.fresh()
        screen = Robolectric.buildActivity(MarketSettingsActivity::class.java).setup().get()
    }

    /**
     * Finds a switch by title. single() fails if no PreferenceSwitch, or more than one, carries
     * that title, or if the row holds other than one SwitchCompat.
     */
    private fun switchOf(title: Int) = screen.window.decorView.all<PreferenceSwitch>()
        .single { it.textState.value == screen.getString(title) }.all<SwitchCompat>().single()

    @Test
    fun eachSwitchStoresItsSettingForTheNextStart() {
        // Each row pairs a title, the live setting and its storage key. The key is written out
        // here, so the BooleanPref check only passes if it matches the key the setting stores
        // under.
        val rows = listOf(
            Triple(R.string.blur_effect, Settings.blurEnabled, "blurEnabled"),
            Triple(R.string.image_shimmer_effect, Settings.imageShimmerEffect, "imageShimmerEffect"),
            Triple(R.string.gradient_toast_style, Settings.gradientToastStyle, "gradientToast"),
            Triple(R.string.prefer_using_shizuku, Settings.preferUsingShizuku, "preferUsingShizuku"),
            Triple(R.string.enable_smooth_scroll, Settings.enableSmoothScroll, "enableSmoothScroll"),
        )
        for ((title, setting, key) in rows) {
            val before = setting.value
            val switch = switchOf(title)
            assertEquals(before, switch.isChecked)
            switch.performClick()
            assertEquals(!before, setting.value)
            // what the next start reads from the settings' storage
            assertEquals(!before, Settings.BooleanPref(key, before).value)
            switch.performClick()
        }
    }

    @Test
    fun theGradientToastSwitchStylesTheNextToast() {
        val switch = switchOf(R.string.gradient_toast_style)
        if (!Settings.gradientToastStyle.value) switch.performClick()
        try {
            screen.showToast("Saved")
            // With the gradient style on, the toast is drawn as a GradientBackgroundView whose
            // only text is the message.
            settle { screen.window.decorView.all<GradientBackgroundView>().any { it.texts() == listOf("Saved") } }
        } finally {
            switch.performClick()
        }
    }
}
