package com.qualerex.market.remake.ui.widgets

import android.content.Context
import android.widget.TextClock

/**
 * The title bar's clock (hours and minutes), shown while the title bar has no time label.
 */
class TimeText(context: Context) : TextClock(context) {
    init {
        // Both formats are the same, so the system's 12/24-hour setting never changes the clock.
        format12Hour = "HH:mm"
        format24Hour = "HH:mm"
    }
}
