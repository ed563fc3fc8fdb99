/*
 * Builds the market settings screen as a view tree declared in code with Hikage's setContent DSL.
 * A vertical column inside a scroll view holds a title bar with a close button, followed by five
 * preference switches. Each switch gets a label string and one Settings entry. The activity holds
 * no state of its own and never reads or writes the settings itself.
 */
package com.qualerex.market.remake.ui.settings

import android.os.Bundle
import android.widget.LinearLayout
import com.qualerex.market.remake.R
import com.highcapable.hikage.core.Hikageable
import com.highcapable.hikage.widget.android.widget.LinearLayout
import com.qualerex.market.remake.ui.BaseActivity
import com.qualerex.market.remake.ui.widgets.AppNestedScrollView
import com.qualerex.market.remake.ui.widgets.IconButton
import com.qualerex.market.remake.ui.widgets.PreferenceSwitch
import com.qualerex.market.remake.ui.widgets.TitleView
import com.qualerex.market.remake.utils.Settings
import com.qualerex.market.remake.utils.addClickScale
import com.qualerex.market.remake.utils.autoPadding
import com.qualerex.market.remake.utils.drawableR
import com.qualerex.market.remake.utils.onClick
import com.qualerex.market.remake.utils.setMargin

class MarketSettingsActivity : BaseActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // setContent comes after super.onCreate so that the base activity is set up before the
        // layout is built.
        setContent {
            // The nested scroll view keeps the lower switches reachable when the column is taller
            // than the screen.
            AppNestedScrollView(init = { autoPadding() }) {
                LinearLayout(init = { orientation = LinearLayout.VERTICAL }) {
                    // Every row, the title included, gets a 3dp bottom margin, which gives the
                    // even spacing between rows.
                    TitleView(lparams = LayoutParams(), init = {
                        setMargin(bottom = 3.dp)
                        titleText.set(stringResource(R.string.market_settings))
                        // Close button placed at the end of the title bar
                        buttonRight.set(Hikageable(context = this@MarketSettingsActivity) {
                            // This button is built as a separate Hikageable tree with the activity
                            // as its context, because it sits outside the main layout's scope.
                            IconButton {
                                icon = drawableR(R.drawable.rounded_close_24)
                                addClickScale()
                                // finish() closes only this screen and returns to whichever
                                // activity opened it.
                                onClick { finish() }
                            }
                        })
                    })
                    // Rows appear on screen in the order they are declared here, top to bottom.
                    PreferenceSwitch(lparams = LayoutParams(), init = {
                        setMargin(bottom = 3.dp)
                        textState.set(stringResource(R.string.blur_effect))
                        preferenceState.set(Settings.blurEnabled)
                    })
                    PreferenceSwitch(lparams = LayoutParams(), init = {
                        setMargin(bottom = 3.dp)
                        textState.set(stringResource(R.string.image_shimmer_effect))
                        preferenceState.set(Settings.imageShimmerEffect)
                    })
                    PreferenceSwitch(lparams = LayoutParams(), init = {
                        setMargin(bottom = 3.dp)
                        textState.set(stringResource(R.string.gradient_toast_style))
                        preferenceState.set(Settings.gradientToastStyle)
                    })
                    // To add a setting, copy one of these blocks and change its label and Settings
                    // entry.
                    PreferenceSwitch(lparams = LayoutParams(), init = {
                        setMargin(bottom = 3.dp)
                        textState.set(stringResource(R.string.prefer_using_shizuku))
                        preferenceState.set(Settings.preferUsingShizuku)
                    })
                    PreferenceSwitch(lparams = LayoutParams(), init = {
                        setMargin(bottom = 3.dp)
                        textState.set(stringResource(R.string.enable_smooth_scroll))
                        preferenceState.set(Settings.enableSmoothScroll)
                    })
                }
            }
        }
    }
}
