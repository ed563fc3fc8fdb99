/*
 * Other spellings the account, login and settings screens use for members of the app's own
 * widgets (helper s7); each forwards to the member that does the work.
 */
package com.qualerex.market.remake.ui.widgets

import com.highcapable.hikage.core.Hikage
import com.highcapable.hikage.runtime.NullableState

/** The title bar's end (right) button slot. */
@Suppress("UNCHECKED_CAST")
val TitleView.endView: NullableState<Hikage> get() = buttonRight as NullableState<Hikage>

/** The title bar's start (left) button slot. */
@Suppress("UNCHECKED_CAST")
val TitleView.leftContent: NullableState<Hikage> get() = buttonLeft as NullableState<Hikage>

/** Password mode of the field. */
var EditableText.pwd: Boolean
    get() = isPwd
    set(value) { isPwd = value }

/** The title bar's start (left) button slot. */
val TitleView.leftView: NullableState<Hikage> get() = leftContent

/** Runs [onClick] when the field's icon button is tapped. */
fun EditableText.iconButtonOnCLick(onClick: () -> Unit) {
    iconButtonOnClick = android.view.View.OnClickListener { onClick() }
}

/** Puts [hikage]'s root in the title bar's start (left) button slot. */
fun TitleView.setStartView(hikage: Hikage?) = leftContent.set(hikage)
