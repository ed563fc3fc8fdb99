/*
 * Shows one reply as a rounded card with its text, sending device and sender name, plus a row of
 * reply, report and delete icon buttons laid over the text. Two states drive the card. Assigning
 * replyState refreshes every text view and the delete button's visibility through its observers.
 * showMoreActionState drives the animated visibility of both the button row and the text block; a
 * long press sets it and a timer clears it three seconds later. The three buttons act only once
 * activity is assigned, and setDeleteAction registers what happens after the server accepts a
 * deletion.
 */
package com.qualerex.market.remake.ui.widgets

import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.text.TextUtils
import android.view.Gravity
import android.view.View
import androidx.fragment.app.Fragment
import androidx.fragment.app.findFragment
import androidx.lifecycle.findViewTreeLifecycleOwner
import com.qualerex.market.remake.network.request
import com.google.android.material.card.MaterialCardView as CardWidget
import com.highcapable.hikage.core.Hikageable
import com.highcapable.hikage.widget.android.widget.FrameLayout
import com.highcapable.hikage.widget.android.widget.LinearLayout
import com.highcapable.hikage.widget.android.widget.TextView
import com.qualerex.market.remake.R
import com.qualerex.market.remake.model.data.Reply
import com.qualerex.market.remake.network.api.ReplyApi
import com.qualerex.market.remake.ui.BaseActivity
import com.qualerex.market.remake.ui.reply.ReplyActivity
import com.qualerex.market.remake.ui.reply.SendReplyActivity
import com.qualerex.market.remake.ui.report.ReportActivity
import com.qualerex.market.remake.utils.MiSans
import com.qualerex.market.remake.utils.Settings
import com.qualerex.market.remake.utils.addClickScale
import com.qualerex.market.remake.utils.animatedVisibility
import com.qualerex.market.remake.utils.dp
import com.qualerex.market.remake.utils.drawableR
import com.qualerex.market.remake.utils.onClick
import com.qualerex.market.remake.utils.setMargin
import com.qualerex.market.remake.utils.showToast
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import androidx.core.content.ContextCompat
import com.qualerex.market.remake.network.ServiceCreator
import com.highcapable.hikage.runtime.NullableState
import com.highcapable.hikage.runtime.MutableState

class ReplyCard(context: Context) : CardWidget(context) {

    /**
     * Host used to start screens and run requests; while it is null, taps on the reply, report and
     * delete buttons do nothing.
     */
    var activity: BaseActivity? = null
    /**
     * Single source for everything the card shows: each observer below reads from it, so assigning
     * a new reply rebinds the whole card.
     */
    val replyState = NullableState<Reply>()
    /**
     * Starts false, so a freshly built card shows no action row until a long press sets it.
     */
    val showMoreActionState = MutableState<Boolean>(false)
    /**
     * Defaults to a no-op, so a successful delete with no registered handler only shows the toast.
     */
    private var deleteAction: (Reply) -> Unit = { }

    /**
     * The lifecycle owner is looked up while the card is still being constructed, before it has a
     * parent in any view tree.
     */
    val layout = Hikageable(context = context, lifecycleOwner = findViewTreeLifecycleOwner()) {
        // Every change to true launches its own timer, and none are cancelled. For example, long
        // presses at 0 s and at 2 s still clear the state at 3 s, from the first timer.
        showMoreActionState.observe { shown ->
            if (shown) {
                // Hide the action buttons again after a short delay
                CoroutineScope(Dispatchers.Main).launch {
                    delay(3000L)
                    showMoreActionState.value = false
                }
            }
        }

        // Both children fill this one frame, so the button row sits on top of the text block
        // rather than beside it.
        FrameLayout(lparams = LayoutParams(widthMatchParent = true)) {

            FrameLayout(
                lparams = LayoutParams(matchParent = true),
                init = {
                    (context as? androidx.lifecycle.LifecycleOwner)?.let {
                        // The binding is set up only when the context itself is a LifecycleOwner;
                        // otherwise this row's visibility is not tied to showMoreActionState.
                        animatedVisibility(showMoreActionState, it) {
                            fade()
                        }
                    }
                }
            ) {
                LinearLayout(
                    lparams = LayoutParams {
                        gravity = Gravity.CENTER
                    }
                ) {
                    // Reply button: opens the compose screen through the enclosing fragment, so
                    // the result goes back to that fragment.
                    View<IconButton>(
                        lparams = LayoutParams(width = 30.dp, height = 30.dp),
                        init = {
                            setMargin(left = 1.5f.dp.toInt(), right = 1.5f.dp.toInt())
                            setIcon(drawableR(R.drawable.reply))
                            addClickScale()
                            onClick {
                                activity?.let { act ->
                                    val intent = Intent(context, SendReplyActivity::class.java)
                                    // If no reply is set, the compose screen starts without a
                                    // parentId extra.
                                    replyState.value?.let {
                                        intent.putExtra("parentId", it.replyId)
                                    }
                                    // Request code 114 is what the ReplyFragment holding this card
                                    // receives in its result callback when the reply screen closes.
                                    findFragment<Fragment>().startActivityForResult(intent, 114)
                                }
                            }
                        }
                    )
                    // Report button: hands the current reply, or null if none is set, to the
                    // report screen under the key "reply".
                    View<IconButton>(
                        lparams = LayoutParams(width = 30.dp, height = 30.dp),
                        init = {
                            setMargin(left = 1.5f.dp.toInt(), right = 1.5f.dp.toInt())
                            setIcon(drawableR(R.drawable.block))
                            addClickScale()
                            onClick {
                                activity?.let { act ->
                                    Intent(
                                        act,
                                        ReportActivity::class.java
                                    ).let {
                                        it.putExtra("reply", replyState.value)
                                        act.startActivity(it, null)
                                    }
                                }
                            }
                        }
                    )
                    // Delete button: hidden for everyone except the reply's sender, and re-checked
                    // each time replyState changes.
                    View<IconButton>(
                        lparams = LayoutParams(width = 30.dp, height = 30.dp),
                        init = {
                            setMargin(left = 1.5f.dp.toInt(), right = 1.5f.dp.toInt())
                            setIcon(drawableR(R.drawable.delete))
                            // Only the sender of the reply may delete it
                            replyState.observe { reply ->
                                visibility = if (reply?.sender?.id == Settings.userId.value) View.VISIBLE else View.GONE
                            }
                            addClickScale()
                            onClick {
                                activity?.let { act ->
                                    act.request(null) {
                                        // The API call is built only when a reply is set.
                                        call = replyState.value?.let {
                                            ServiceCreator.create(ReplyApi::class.java).deleteReply(it.replyId)
                                        }
                                        // The reply is read again when the request succeeds, so if
                                        // replyState was reassigned during the request, the
                                        // handler receives the new reply instead of the deleted
                                        // one.
                                        successCallback = {
                                            replyState.value?.let {
                                                deleteAction(it)
                                            }
                                            activity?.showToast(stringResource(R.string.deleted))
                                        }
                                    }
                                }
                            }
                        }
                    )
                }
            }

            // Text block, bound to the same state as the button row, with a 150 ms fade.
            LinearLayout(
                lparams = LayoutParams(widthMatchParent = true),
                init = {
                    orientation = android.widget.LinearLayout.VERTICAL
                    (context as? androidx.lifecycle.LifecycleOwner)?.let {
                        animatedVisibility(showMoreActionState, it, true, false) {
                            fade()
                            duration(150L)
                        }
                    }
                }
            ) {

                TextView(
                    lparams = LayoutParams(widthMatchParent = true),
                    init = {
                        setTextColor(Color.WHITE)
                        setTextSize(11f)
                        typeface = MiSans.SEMI_BOLD
                        replyState.observe { reply ->
                            val builder = StringBuilder()
                            // The prefix is added only when the parent reply has a sender. For
                            // example, a parent sender named "user1" and content "ok" give the
                            // reply_to string, then " @user1: ok".
                            reply?.fatherReply?.sender?.let {
                                builder.append("${stringResource(R.string.reply_to)} @${it.displayName}: ")
                            }
                            text = builder.append(reply?.content)
                        }
                    }
                )

                // Footer: device on the left, sender name on the right. Each is single-line and
                // capped at 60dp, ending in an ellipsis when longer.
                FrameLayout(lparams = LayoutParams(widthMatchParent = true)) {

                    TextView(
                        lparams = LayoutParams {
                            gravity = Gravity.START
                        },
                        init = {
                            setTextColor(colorResource(R.color.colorOnSurface2))
                            setTextSize(10f)
                            typeface = MiSans.SEMI_BOLD
                            isSingleLine = true
                            maxWidth = 60.dp
                            ellipsize = TextUtils.TruncateAt.END

                            replyState.observe { reply ->
                                text = reply?.sendDevices
                            }
                        }
                    )

                    TextView(
                        lparams = LayoutParams {
                            gravity = Gravity.END
                        },
                        init = {
                            setTextColor(colorResource(R.color.colorOnSurface2))
                            setTextSize(10f)
                            typeface = MiSans.SEMI_BOLD
                            isSingleLine = true
                            maxWidth = 60.dp
                            ellipsize = TextUtils.TruncateAt.END

                            replyState.observe { reply ->
                                text = reply?.sender?.displayName
                            }
                        }
                    )
                }
            }
        }
    }

    /**
     * Card styling: surface colours, a 1.5dp stroke, 16dp corners, no elevation, and 10dp/8dp
     * content padding.
     */
    init {
        setCardBackgroundColor(ContextCompat.getColor(context, R.color.colorSurface1))
        strokeColor = ContextCompat.getColor(context, R.color.colorSurface2)
        strokeWidth = 1.5f.dp.toInt()
        radius = 16f.dp
        cardElevation = 0f
        setContentPadding(
            10.dp,
            8.dp,
            10.dp,
            8.dp
        )
        addClickScale()
        // A plain tap opens the thread screen for this reply.
        setOnClickListener {
            context.startActivity(
                Intent(context, ReplyActivity::class.java)
                    .apply {
                        // Passes the current reply as "parent", or null if none has been set yet.
                        putExtra("parent", replyState.value)
                    },
                null
            )
        }
        // Returning true consumes the long press, so the tap listener above does not also fire.
        setOnLongClickListener {
            showMoreActionState.value = true
            return@setOnLongClickListener true
        }
        // layout is declared above this block, so its tree has already been built by the time it
        // is added here.
        addView(layout.root)
    }

    /**
     * Replaces any earlier handler; only the most recent one is called after a deletion.
     */
    fun setDeleteAction(action: (Reply) -> Unit) {
        deleteAction = action
    }

}
