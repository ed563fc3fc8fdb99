/*
 * A Material card that shows a topic's title and its formatted time, and opens TopicActivity with
 * the topic's id when tapped. Assigning topic writes into topicState, and both TextViews observe
 * that state, so every assignment re-renders the title and the time together. The Hikage layout is
 * built during property initialisation, before the init block runs. The init block then styles the
 * card, installs a click debouncer and attaches layout.root as the card's only child.
 */
package com.qualerex.market.remake.ui.widgets

import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.text.style.CharacterStyle
import android.view.Gravity
import androidx.core.content.ContextCompat
import androidx.lifecycle.findViewTreeLifecycleOwner
import com.google.android.material.card.MaterialCardView
import com.highcapable.hikage.core.Hikageable
import com.highcapable.hikage.runtime.mutableStateOf
import com.highcapable.hikage.widget.android.widget.FrameLayout
import com.highcapable.hikage.widget.android.widget.LinearLayout
import com.highcapable.hikage.widget.android.widget.TextView
import com.qualerex.market.remake.R
import com.qualerex.market.remake.model.data.Topic
import com.qualerex.market.remake.ui.topic.TopicActivity
import com.qualerex.market.remake.utils.MiSans
import com.qualerex.market.remake.utils.SpannableStringDsl
import com.qualerex.market.remake.utils.addClickScale
import com.qualerex.market.remake.utils.buildSpannable
import com.qualerex.market.remake.utils.dp
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

class TopicCard(context: Context) : MaterialCardView(context) {
    /**
     * The single source for both observers below; topic delegates its get and set to this state.
     */
    private val topicState = mutableStateOf(Topic())
    var topic: Topic by topicState

    /**
     * This is built before the init block runs, so layout.root already exists when the init block
     * calls addView at its end.
     */
    val layout = Hikageable(context = context, lifecycleOwner = findViewTreeLifecycleOwner()) {
        LinearLayout(
            lparams = LayoutParams(matchParent = true),
            init = { orientation = android.widget.LinearLayout.VERTICAL }
        ) {
            LinearLayout(init = { gravity = Gravity.CENTER_VERTICAL }) {
                TextView {
                    textSize = 13f
                    setTextColor(Color.WHITE)
                    typeface = MiSans.BOLD
                    setSingleLine(true)

                    // Runs again on each topic change; a null title leaves an empty spannable,
                    // because generateTitle appends nothing.
                    observe(topicState) { topic ->
                        text = buildSpannable {
                            generateTitle(topic, this)
                        }
                    }
                }
            }

            FrameLayout {
                TextView(lparams = LayoutParams { alignEndCenter() }) {
                    textSize = 10f
                    setTextColor(ContextCompat.getColor(context, R.color.text_secondary))
                    typeface = MiSans.SEMI_BOLD

                    // Clears the text when the topic has no time
                    observe(topicState) {
                        val time = it.time
                        if (time != null) {
                            // The time is read as epoch milliseconds; for example, 0 formats as
                            // 1970-01-01 in the device's time zone. A new formatter is created on
                            // every update.
                            text = SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINESE)
                                .format(Date(time.toLong()))
                        } else text = null
                    }
                }
            }
        }
    }

    init {
        setCardBackgroundColor(ContextCompat.getColor(context, R.color.background_container))
        setStrokeColor(ContextCompat.getColor(context, R.color.divide_line))
        radius = 16f.dp
        strokeWidth = 1.5f.dp.toInt()
        cardElevation = 0f
        setContentPadding(10.dp, 8.dp, 10.dp, 8.dp)

        addClickScale()
        // The listener closure captures this, so the 800 ms window applies per card.
        var lastClickTime = 0L
        setOnClickListener {
            // The first click always passes, since lastClickTime starts at 0. A second click 500
            // ms later is ignored, while one 800 ms or more later opens the activity again.
            if (System.currentTimeMillis() - lastClickTime >= 800L) {
                context.startActivity(
                    Intent(context, TopicActivity::class.java).apply {
                        putExtra("topicId", topic.id)
                    },
                    null
                )

                lastClickTime = System.currentTimeMillis()
            }
        }

        addView(layout.root)
    }

    companion object {
        /**
         * The time TextView uses this to sit at the end of the FrameLayout, centred vertically.
         */
        private fun android.widget.FrameLayout.LayoutParams.alignEndCenter() {
            gravity = Gravity.END or Gravity.CENTER_VERTICAL
        }

        private fun SpannableStringDsl.Spans.setWhiteTextStyle(): CharacterStyle =
            textColor(Color.WHITE)

        /**
         * Appends nothing for a null title; otherwise the title is added with a white text span.
         */
        private fun generateTitle(topic: Topic, dsl: SpannableStringDsl) {
            val title = topic.title
            if (title != null) {
                dsl.append(title) {
                    setWhiteTextStyle()
                }
            }
        }
    }
}
