/*
 * ReportActivity lets the user report either an app or a reply, taken from the serializable intent
 * extras "app" and "reply", and builds its screen with the Hikage layout DSL. The screen stacks a
 * title bar, a preview card for whichever item was passed, a text field for the reason and a
 * submit button. Each edit to the field goes into reportReasonState. A lifecycle-bound collector
 * turns that text into showReportButtonState, which drives the button's animated visibility.
 * Pressing the button runs the report lambda, which hands reportState and a ReportApi call to the
 * request helper; on success it shows a toast and closes the screen after a short delay.
 */
package com.qualerex.market.remake.ui.report

import android.graphics.Color
import android.os.Bundle
import android.text.TextUtils
import android.view.Gravity
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import com.google.android.material.card.MaterialCardView
import com.highcapable.hikage.core.Hikageable
import com.qualerex.market.remake.R
import com.qualerex.market.remake.model.data.App
import com.qualerex.market.remake.model.data.Reply
import com.qualerex.market.remake.model.state.LoadState
import com.qualerex.market.remake.network.api.ReportApi
import com.qualerex.market.remake.ui.BaseActivity
import com.qualerex.market.remake.ui.widgets.AppCard
import com.qualerex.market.remake.ui.widgets.AppNestedScrollView
import com.qualerex.market.remake.ui.widgets.EditableText
import com.qualerex.market.remake.ui.widgets.IconButton
import com.qualerex.market.remake.ui.widgets.MarketButton
import com.qualerex.market.remake.ui.widgets.TitleView
import com.qualerex.market.remake.utils.MiSans
import com.qualerex.market.remake.utils.SlideDirection
import com.qualerex.market.remake.utils.addClickScale
import com.qualerex.market.remake.utils.animatedVisibility
import com.qualerex.market.remake.utils.autoPadding
import com.qualerex.market.remake.utils.clipRoundCorner
import com.qualerex.market.remake.utils.drawableR
import com.qualerex.market.remake.utils.loadImage
import com.qualerex.market.remake.utils.onClick
import com.qualerex.market.remake.utils.setMargin
import com.qualerex.market.remake.utils.showToast
import graphics.DrawableUtils
import androidx.core.content.ContextCompat
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import com.qualerex.market.remake.network.request
import com.qualerex.market.remake.network.ServiceCreator
import com.highcapable.hikage.runtime.MutableState
import android.content.res.ColorStateList

class ReportActivity : BaseActivity() {

    /**
     * Holds the reason text as typed. The EditableText binding writes it, the collector in
     * onCreate reads its flow, and the report lambda reads its value when it runs. It starts
     * empty, so no report can be sent before the user types.
     */
    val reportReasonState = MutableState("")

    /**
     * True only while the reason is non-empty; only the collector in onCreate sets it. It starts
     * false, so the submit button is hidden until the first non-empty emission.
     */
    val showReportButtonState = MutableState(false)
    /**
     * Passed to request as the load state of the submission. The button's click handler reads it
     * and ignores presses while it is LoadState.Loading. It starts as LoadState.Initial, so the
     * first press always goes through.
     */
    val reportState = MutableState<LoadState<*>>(LoadState.Initial)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Both extras are cast to nullable types, so either may be absent. Each branch below
        // checks for null before use.
        val app = intent.getSerializableExtra("app") as App?
        val reply = intent.getSerializableExtra("reply") as Reply?
        val report: () -> Unit = {
            request<Any>(reportState, this) {
                if (app != null) {
                    // Builds the app-report call from the app id and the current reason.
                    call = ServiceCreator.create(ReportApi::class.java).reportApp(app.id, reportReasonState.value)
                }
                if (reply != null) {
                    // This assignment runs after the app branch. When both extras are present, the
                    // reply call replaces the app call, so only the reply is reported.
                    call = ServiceCreator.create(ReportApi::class.java).reportReply(reply.replyId, reportReasonState.value)
                }
                successCallback = {
                    showToast(getString(R.string.report_success))
                    // Leave the page shortly after the success toast is shown
                    launch(Dispatchers.IO) {
                        delay(1500L)
                        finish()
                    }
                }
            }
        }
        lifecycleScope.launch {
            repeatOnLifecycle(Lifecycle.State.STARTED) {
                // repeatOnLifecycle(STARTED) collects only while the activity is at least started.
                // It cancels the collector on stop and starts a fresh one on the next start. Each
                // emission maps the text to visibility: "" gives false, "a" gives true, and
                // whitespace such as "  " also gives true because only emptiness is tested.
                reportReasonState.flow.collect {
                    showReportButtonState.value = it.isNotEmpty()
                }
            }
        }
        setContent {
            // A scroll view wraps the whole column, so a long multi-line reason can be scrolled.
            Layout<AppNestedScrollView>(lparams = LayoutParams()) {
                Layout<LinearLayout>(
                    lparams = LayoutParams(),
                    init = {
                        autoPadding()
                        orientation = LinearLayout.VERTICAL
                    }
                ) {
                    Layout<TitleView>(
                        lparams = LayoutParams(),
                        init = {
                            setMargin(bottom = 3.dp)
                            titleText.value = stringResource(R.string.report)
                            buttonLeft.value = Hikageable(context = this@ReportActivity) {
                                // The left title button only closes the activity; no report is
                                // sent.
                                View<IconButton>(
                                    init = {
                                        setIcon(drawableR(R.drawable.ic_back))
                                        addClickScale()
                                        onClick {
                                            finish()
                                        }
                                    }
                                )
                            }
                        }
                    )
                    // The app card appears only for app reports. It is not exclusive with the
                    // reply card below.
                    if (app != null) {
                        Layout<AppCard>(
                            lparams = LayoutParams(),
                            init = {
                                setMargin(bottom = 3.dp)
                                this.app = app
                            }
                        )
                    }
                    if (reply != null) {
                        // The reply preview is a flat card (no elevation) with a 1.5dp border and
                        // 16dp corners. It holds a sender header, a divider, the content and the
                        // send time.
                        Layout<MaterialCardView>(
                            lparams = LayoutParams(matchParent = true),
                            init = {
                                setMargin(bottom = 3.dp)
                                setCardBackgroundColor(ContextCompat.getColor(context, R.color.card_background))
                                setStrokeColor(ContextCompat.getColor(context, R.color.border))
                                strokeWidth = 1.5f.dp.toInt()
                                radius = 16f.dp
                                cardElevation = 0f
                                setContentPadding(10.dp, 8.dp, 10.dp, 8.dp)
                            }
                        ) {
                            Layout<LinearLayout>(
                                lparams = LayoutParams(),
                                init = {
                                    orientation = LinearLayout.VERTICAL
                                }
                            ) {
                                Layout<LinearLayout>(
                                    lparams = LayoutParams(),
                                    init = {
                                        setMargin(bottom = 3.dp)
                                        gravity = Gravity.CENTER
                                    }
                                ) {
                                    Layout<FrameLayout> {
                                        // A fixed 30dp avatar. When the sender or its avatar is
                                        // null, loadImage receives an empty string.
                                        View<ImageView>(
                                            lparams = LayoutParams(width = 30.dp, height = 30.dp),
                                            init = {
                                                clipRoundCorner()
                                                loadImage(reply.sender?.avatar ?: "", 30f.dp)
                                            }
                                        )
                                    }
                                    Layout<LinearLayout>(
                                        init = {
                                            orientation = LinearLayout.VERTICAL
                                            setMargin(3.dp)
                                        }
                                    ) {
                                        // The sender's display name, cut to one line with a
                                        // trailing ellipsis. When the sender is null, the text is
                                        // null.
                                        View<TextView>(
                                            init = {
                                                setTextColor(Color.WHITE)
                                                textSize = 11f
                                                typeface = MiSans.BOLD
                                                text = reply.sender?.displayName
                                                setSingleLine(true)
                                                ellipsize = TextUtils.TruncateAt.END
                                            }
                                        )
                                        // The label and the device value are joined by a colon,
                                        // e.g. label "Device" and sendDevices "X1" show
                                        // "Device:X1".
                                        View<TextView>(
                                            init = {
                                                setTextColor(colorResource(R.color.light_grey))
                                                textSize = 10f
                                                typeface = MiSans.BOLD
                                                text = stringResource(R.string.report_reply_device_label) + ":" + reply.sendDevices
                                                setSingleLine(true)
                                                ellipsize = TextUtils.TruncateAt.END
                                            }
                                        )
                                    }
                                }
                                // A 1dp full-width line drawn as a stroked shape. It separates the
                                // sender header from the reply body.
                                View<View>(
                                    lparams = LayoutParams(widthMatchParent = true, height = 1.dp),
                                    init = {
                                        background = DrawableUtils.shape {
                                            strokeColor = ColorStateList.valueOf(colorResource(R.color.border))
                                            strokeWidth(1f.dp)
                                        }
                                    }
                                )
                                View<TextView>(
                                    init = {
                                        setTextColor(Color.WHITE)
                                        textSize = 12f
                                        typeface = MiSans.SEMI_BOLD
                                        text = buildString {
                                            // A prefix is added only when the reply has a parent
                                            // reply whose sender is non-null. For example, a
                                            // parent sender named Ann gives "<reply string> @Ann:
                                            // " before the content. Without either, only the
                                            // content is shown.
                                            reply.fatherReply?.apply {
                                                sender?.apply {
                                                    append("${stringResource(R.string.reply)} @${displayName}: ")
                                                }
                                            }
                                            append(reply.content)
                                        }
                                    }
                                )
                                // The send time is passed to Date(long), so it is read as epoch
                                // milliseconds. It is formatted with the pattern yyyy-MM-dd
                                // HH:mm:ss under the Chinese locale.
                                View<TextView>(
                                    init = {
                                        setTextColor(colorResource(R.color.light_grey))
                                        textSize = 10f
                                        typeface = MiSans.SEMI_BOLD
                                        text = SimpleDateFormat(
                                            "yyyy-MM-dd HH:mm:ss",
                                            Locale.CHINESE
                                        ).format(
                                            Date(
                                                reply.sendTime
                                            )
                                        )
                                    }
                                )
                            }
                        }
                    }
                    // The same 1dp stroke divider, placed between the preview and the reason
                    // field.
                    View<View>(
                        lparams = LayoutParams(widthMatchParent = true, height = 1.dp),
                        init = {
                            setMargin(bottom = 3.dp)
                            background = DrawableUtils.shape {
                                strokeColor = ColorStateList.valueOf(colorResource(R.color.border))
                                strokeWidth(1f.dp)
                            }
                        }
                    )
                    // bind pushes each text change into reportReasonState, which in turn drives
                    // the button's visibility. Int.MAX_VALUE lines lets the field grow with its
                    // content.
                    Layout<EditableText>(
                        lparams = LayoutParams(),
                        init = {
                            setMargin(bottom = 3.dp)
                            bind(textState) {
                                reportReasonState.value = it
                            }
                            hintText = stringResource(R.string.report_reason_hint)
                            lines = Int.MAX_VALUE
                        }
                    )
                    // The submit button. It exists in the layout at all times, but its visibility
                    // follows showReportButtonState.
                    Layout<MarketButton>(
                        lparams = LayoutParams(),
                        init = {
                            setText(stringResource(R.string.report))
                            addClickScale()
                            onClick {
                                // Skips submission while a request is still loading, so repeated
                                // taps do not send duplicate reports.
                                if (reportState.value !is LoadState.Loading) {
                                    report()
                                    // This toast is shown right after the request is started,
                                    // before any result, so it appears even if the report later
                                    // fails.
                                    showToast(stringResource(R.string.report_submitting))
                                }
                            }
                            animatedVisibility(showReportButtonState, this@ReportActivity) {
                                // The show/hide animation for showReportButtonState combines a
                                // fade, a downward slide and a scale, all over 150 ms.
                                fade()
                                slideVertically(SlideDirection.DOWN)
                                duration(150L)
                                scale()
                            }
                        }
                    )
                }
            }
        }
    }
}
