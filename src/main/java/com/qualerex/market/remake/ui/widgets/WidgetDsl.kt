package com.qualerex.market.remake.ui.widgets

import android.view.ViewGroup
import android.widget.CheckBox
import com.highcapable.hikage.core.Hikage

/*
 * Hikage's layout functions for the app's own widgets (and the CheckBox the login screen uses),
 * modelled on the one for [AppNestedScrollView]: each creates the widget through the performer.
 * These widgets build their own content, so they take no child performer.
 */

/** Hikage's layout function for [TitleView]. */
inline fun <LP : ViewGroup.LayoutParams> Hikage.Performer<LP>.TitleView(
    lparams: Hikage.LayoutParams? = null,
    id: String? = null,
    noinline init: TitleView.() -> Unit = {}
) = View<TitleView>(lparams, id, init)

/** Hikage's layout function for [EditableText]. */
inline fun <LP : ViewGroup.LayoutParams> Hikage.Performer<LP>.EditableText(
    lparams: Hikage.LayoutParams? = null,
    id: String? = null,
    noinline init: EditableText.() -> Unit = {}
) = View<EditableText>(lparams, id, init)

/** Hikage's layout function for [MarketButton]. */
inline fun <LP : ViewGroup.LayoutParams> Hikage.Performer<LP>.MarketButton(
    lparams: Hikage.LayoutParams? = null,
    id: String? = null,
    noinline init: MarketButton.() -> Unit = {}
) = View<MarketButton>(lparams, id, init)

/** Hikage's layout function for [PreferenceSwitch]. */
inline fun <LP : ViewGroup.LayoutParams> Hikage.Performer<LP>.PreferenceSwitch(
    lparams: Hikage.LayoutParams? = null,
    id: String? = null,
    noinline init: PreferenceSwitch.() -> Unit = {}
) = View<PreferenceSwitch>(lparams, id, init)

/** Hikage's layout function for [IconButton]. */
inline fun <LP : ViewGroup.LayoutParams> Hikage.Performer<LP>.IconButton(
    lparams: Hikage.LayoutParams? = null,
    id: String? = null,
    noinline init: IconButton.() -> Unit = {}
) = View<IconButton>(lparams, id, init)

/** Hikage's layout function for android.widget.CheckBox. */
inline fun <LP : ViewGroup.LayoutParams> Hikage.Performer<LP>.CheckBox(
    lparams: Hikage.LayoutParams? = null,
    id: String? = null,
    noinline init: CheckBox.() -> Unit = {}
) = View<CheckBox>(lparams, id, init)
