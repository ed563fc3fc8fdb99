/*
 * Stand-in for the outlined text-colour helper as AboutActivity names it (renamed
 * styling.AsyncUtils): TextView.setTextColor.
 */
package styling

import android.widget.TextView

object AsyncUtils {
    fun applyTextColor(view: TextView, color: Int) = view.setTextColor(color)
}
