/*
 * Stands in for the release build's `layout.LayoutScope` name of the Hikage performer
 * (com.highcapable.hikage.core.Hikage.Performer), and its `text(res)` spelling of stringResource.
 */
package layout

import com.highcapable.hikage.core.Hikage

typealias LayoutScope = Hikage.Performer<*>

fun Hikage.Performer<*>.text(res: Int): String = stringResource(res)
