/*
 * Builds a card view that shows one Notice: a bold single-line title with a red marker when
 * unread, the content text, and a right-aligned timestamp. Each text view registers an observer on
 * the shared noticeState, so assigning notice refreshes all three views. A click hands the
 * notice's actions to the attached activity, with repeat clicks throttled. The activity property
 * must be set for clicks to run any actions.
 */
package com.qualerex.market.remake.ui.widgets

import android.content.Context
import android.graphics.Color
import android.view.Gravity
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView
import com.google.android.material.card.MaterialCardView as CardWidget
import com.highcapable.hikage.core.Hikageable
import com.highcapable.hikage.runtime.mutableStateOf
import com.qualerex.market.remake.model.data.Notice
import com.qualerex.market.remake.ui.BaseActivity
import com.qualerex.market.remake.utils.MiSans
import com.qualerex.market.remake.utils.addClickScale
import com.qualerex.market.remake.utils.buildSpannable
import com.qualerex.market.remake.utils.dp
import com.qualerex.market.remake.utils.handleMarketActions
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

class NoticeCard(context: Context) : CardWidget(context) {
    private val noticeState = mutableStateOf(Notice())
    /**
     * Reads and writes go through noticeState, so assigning a new Notice triggers every observer
     * registered in the layout below.
     */
    var notice: Notice by noticeState
    /**
     * While this is null, clicks are still throttled but run no actions.
     */
    var activity: BaseActivity? = null

    /**
     * Declared after noticeState, so the observe calls in these init blocks see an initialized
     * state.
     */
    val layout = Hikageable(context) {
        Layout<LinearLayout, LinearLayout.LayoutParams>(
            lparams = LayoutParams(matchParent = true),
            init = { orientation = LinearLayout.VERTICAL }
        ) {
            Layout<LinearLayout, LinearLayout.LayoutParams>(
                init = { gravity = Gravity.CENTER_VERTICAL }
            ) {
                View<TextView>(
                    init = {
                        textSize = 13f
                        setTextColor(Color.WHITE)
                        typeface = MiSans.BOLD
                        isSingleLine = true
                        noticeState.observe { notice ->
                            text = buildSpannable {
                                // Only a readStatus of exactly 0 adds the marker; any other value
                                // shows the title alone.
                                if (notice.readStatus == 0) {
                                    append("[未读]") { textColor(Color.RED) }
                                }
                                // A null title leaves just the marker, or empty text for a read
                                // notice.
                                notice.title?.let { append(it) { textColor(Color.WHITE) } }
                            }
                        }
                    }
                )
            }
            View<TextView>(
                init = {
                    textSize = 12f
                    setTextColor(context.getColor(2131034216))
                    noticeState.observe { text = it.content }
                }
            )
            Layout<FrameLayout, FrameLayout.LayoutParams> {
                View<TextView>(
                    lparams = LayoutParams { gravity = Gravity.END or Gravity.CENTER_VERTICAL },
                    init = {
                        textSize = 10f
                        setTextColor(context.getColor(2131034216))
                        noticeState.observe {
                            // Date takes time as epoch milliseconds, and the result uses the
                            // default time zone; a new formatter is built on every update.
                            text = SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINESE).format(Date(it.time))
                        }
                    }
                )
            }
        }
    }

    init {
        setCardBackgroundColor(context.getColor(2131034160))
        setStrokeColor(context.getColor(2131034161))
        radius = 16f.dp
        strokeWidth = 1.5f.dp.toInt()
        cardElevation = 0f
        setContentPadding(10.dp, 8.dp, 10.dp, 8.dp)

        addClickScale()
        // Captured by the listener and shared across clicks; it starts at 0, so the first click
        // always passes the check.
        var lastClick = 0L
        setOnClickListener {
            // Ignore clicks within 800 ms of the last handled one
            if (System.currentTimeMillis() - lastClick < 800) return@setOnClickListener
            val actions = notice.actions
            if (actions != null) {
                activity?.handleMarketActions(actions)
            }
            // Stamped even when actions or activity is null. Example: a click at 1000 ms is
            // handled, one at 1500 ms is ignored (500 < 800), and one at 1900 ms is handled.
            lastClick = System.currentTimeMillis()
        }

        // Property initializers run before this init block, so layout is already built here.
        addView(layout.root)
    }
}
