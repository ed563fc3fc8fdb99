/*
 * Builds a card that shows a text label next to a scaled-down switch tied to a Boolean
 * Settings.Pref. The Hikage layout is built while the object is constructed, and init adds its
 * root as the card's child. preferenceState drives the switch's checked state, and the switch
 * writes user toggles back into the pref held there. textState drives the label, and assigning
 * blurTarget later hooks the blur view up to that target.
 */
package com.qualerex.market.remake.ui.widgets

import com.highcapable.betterandroid.ui.extension.component.base.RawState
import com.highcapable.betterandroid.ui.extension.component.base.ViewState
import android.content.Context
import android.graphics.Color
import android.view.Gravity
import androidx.appcompat.view.ContextThemeWrapper
import androidx.appcompat.widget.SwitchCompat
import androidx.core.content.ContextCompat
import androidx.lifecycle.findViewTreeLifecycleOwner
import com.google.android.material.card.MaterialCardView
import com.highcapable.hikage.core.Hikageable
import com.highcapable.hikage.widget.android.widget.FrameLayout
import com.highcapable.hikage.widget.android.widget.TextView
import com.qualerex.market.remake.utils.MiSans
import com.qualerex.market.remake.utils.Settings
import com.qualerex.market.remake.utils.dp
import eightbitlab.com.blurview.BlurTarget
import eightbitlab.com.blurview.BlurView
import com.highcapable.hikage.runtime.MutableState
import com.highcapable.hikage.runtime.NullableState
import com.highcapable.betterandroid.ui.extension.component.base.colorSelector

class PreferenceSwitch(context: Context) : MaterialCardView(context) {
    /**
     * Null means no pref is bound, so the switch shows unchecked and toggles are not stored
     * anywhere.
     */
    val preferenceState = NullableState<Settings.Pref<Boolean>>()
    val textState = MutableState("")

    /**
     * A null assignment only stores the field and makes no call on the blur view.
     */
    var blurTarget: BlurTarget? = null
        set(value) {
            field = value
            value?.let {
                // Finds the BlurView by the "blur_view" id declared in the layout below, and
                // applies the 18f radius only when setupWith returns non-null.
                layout.get<BlurView>("blur_view").setupWith(it)?.setBlurRadius(18f)
            }
        }

    val layout = Hikageable(context, lifecycleOwner = findViewTreeLifecycleOwner()) {
        FrameLayout(lparams = LayoutParams(matchParent = true)) {
            // It is declared before the content frame, so it is drawn underneath the label and
            // switch.
            View<BlurView>(id = "blur_view", lparams = LayoutParams(matchParent = true))
            FrameLayout(
                lparams = LayoutParams(widthMatchParent = true),
                init = { setPadding(12.dp, 6.dp, 2.dp, 6.dp) }
            ) {
                FrameLayout(lparams = LayoutParams(widthMatchParent = true) { gravity = Gravity.CENTER }) {
                    TextView(lparams = LayoutParams { gravity = Gravity.CENTER_VERTICAL }) {
                        textSize = 12f
                        setTextColor(Color.WHITE)
                        typeface = MiSans.SEMI_BOLD
                        // The label text follows textState on every change.
                        observe(textState) { text = it }
                    }
                    // The switch lives in its own layout so it can use a themed context
                    val switchLayout = Hikageable(
                        ContextThemeWrapper(context, 2131755655),
                        lifecycleOwner = this@PreferenceSwitch.findViewTreeLifecycleOwner()
                    ) {
                        // At 0.6 scale, with padding and switchPadding set to zero, the switch
                        // takes up little visible room at the end of the row.
                        View<SwitchCompat> {
                            scaleX = .6f
                            scaleY = .6f
                            setPadding(0, 0, 0, 0)
                            gravity = Gravity.END
                            switchPadding = 0
                            trackTintList = colorSelector {
                                add(ViewState.CHECKED, color(2131034830))
                                add(RawState(-android.R.attr.state_checked), color(2131035080))
                            }
                            thumbTintList = colorSelector {
                                add(ViewState.CHECKED, Color.WHITE)
                                add(RawState(-android.R.attr.state_checked), Color.WHITE)
                            }
                            // Traced: a null pref gives false, a pref holding true gives checked,
                            // and a pref holding false gives unchecked.
                            observe(preferenceState) { pref ->
                                isChecked = pref != null && pref.value
                            }
                            // If the observer changes isChecked after this listener is set, the
                            // listener fires and writes that same value back to the pref. With no
                            // pref bound, the safe call skips the write.
                            setOnCheckedChangeListener { _, isChecked ->
                                preferenceState.value?.value = isChecked
                            }
                        }
                    }
                    // The fixed 30dp height keeps the row height steady while the scaled switch
                    // sits at the end, centred vertically.
                    FrameLayout(lparams = LayoutParams(height = 30.dp) { gravity = Gravity.END or Gravity.CENTER_VERTICAL }) {
                        Layout(switchLayout, lparams = LayoutParams { gravity = Gravity.CENTER })
                    }
                }
            }
        }
    }

    init {
        // Card fill, stroke, corner radius and zero elevation give the flat outlined look behind
        // the blur.
        setCardBackgroundColor(ContextCompat.getColor(context, 2131034160))
        apply {
            setStrokeColor(ContextCompat.getColor(context, 2131034161))
            strokeWidth = 1.5f.dp.toInt()
            radius = 16f.dp
            cardElevation = 0f
        }
        // Without this call the Hikage tree is built but never shown inside the card.
        addView(layout.root)
    }
}
