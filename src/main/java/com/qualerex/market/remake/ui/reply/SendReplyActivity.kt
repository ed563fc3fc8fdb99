/*
 * Lets the user write and send a reply, identified by an appId and a parentId taken from the
 * launching Intent, and returns the created reply to the caller. The send lambda posts the text
 * through ReplyApi. If the server returns an id, it fetches that reply, puts it in the result
 * Intent with RESULT_OK and finishes. A lifecycle-bound collector on replyContentState shows the
 * send button only while the text is non-empty. sendState tracks the outer request so that
 * repeated taps cannot start a second send while one is loading.
 */
package com.qualerex.market.remake.ui.reply

import android.content.Intent
import android.os.Bundle
import android.widget.LinearLayout
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import com.qualerex.market.remake.R
import com.qualerex.market.remake.model.data.Reply
import com.qualerex.market.remake.model.state.LoadState
import com.qualerex.market.remake.network.api.ReplyApi
import com.qualerex.market.remake.ui.BaseActivity
import com.qualerex.market.remake.ui.widgets.AppNestedScrollView
import com.qualerex.market.remake.ui.widgets.EditableText
import com.qualerex.market.remake.ui.widgets.IconButton
import com.qualerex.market.remake.ui.widgets.MarketButton
import com.qualerex.market.remake.ui.widgets.TitleView
import com.qualerex.market.remake.utils.SlideDirection
import com.qualerex.market.remake.utils.addClickScale
import com.qualerex.market.remake.utils.animatedVisibility
import com.qualerex.market.remake.utils.autoPadding
import com.qualerex.market.remake.utils.drawableR
import com.qualerex.market.remake.utils.setMargin
import com.qualerex.market.remake.utils.showToast
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import com.qualerex.market.remake.network.request
import com.qualerex.market.remake.network.ServiceCreator
import com.highcapable.hikage.runtime.MutableState
import com.highcapable.hikage.core.Hikageable
import com.highcapable.hikage.widget.android.widget.LinearLayout

class SendReplyActivity : BaseActivity() {
    /**
     * Holds the reply text. An empty string also means the send button is hidden.
     */
    val replyContentState = MutableState("")
    val sendButtonVisibilityState = MutableState(false)
    /**
     * Tracks only the sendReply call. The follow-up getReply request passes null, so its progress
     * never appears here.
     */
    val sendState = MutableState<LoadState<*>>(LoadState.Initial)
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Both extras fall back to -1 when missing, and -1 is sent to the API as is.
        val parentId = intent.getIntExtra("parentId", -1)
        val appId = intent.getIntExtra("appId", -1)
        // Reads replyContentState.value only when the lambda runs, so each call sends the text as
        // it is at tap time.
        val send = {
            request(sendState, this@SendReplyActivity) {
                call = ServiceCreator.create(ReplyApi::class.java).sendReply(appId, parentId, replyContentState.value)
                // A null id ends the flow silently: no reply is fetched, no result is set and the
                // screen stays open.
                successCallback = { replyId: Int? ->
                    // Fetch the created reply so it can be handed back to the caller
                    replyId?.let { id ->
                        request(null) {
                            call = ServiceCreator.create(ReplyApi::class.java).getReply(id)
                            successCallback = { reply: Reply ->
                                val resultIntent = Intent()
                                resultIntent.putExtra("reply", reply)
                                setResult(RESULT_OK, resultIntent)
                                showToast(getString(R.string.send_reply_successfully))
                                launch(Dispatchers.Main) {
                                    // Waits one second after the success toast before closing.
                                    delay(1000L)
                                    finish()
                                }
                            }
                        }
                    }
                }
            }
        }
        lifecycleScope.launch {
            // Collects only while the activity is at least STARTED and restarts on each return to
            // STARTED. Any non-empty text, even a single space, shows the button.
            repeatOnLifecycle(Lifecycle.State.STARTED) {
            replyContentState.flow.collect {
                sendButtonVisibilityState.value = it.isNotEmpty()
            }
        } }
        // Leaving without a successful send reports RESULT_CANCELED. A success later replaces this
        // with RESULT_OK.
        setResult(RESULT_CANCELED)
        setContent{
            AppNestedScrollView{
                LinearLayout(init = {
                    autoPadding()
                    orientation = LinearLayout.VERTICAL
                }){
                    TitleView(init = {
                        setMargin(bottom = 3.dp)
                        titleText.value = t(R.string.send_reply)
                        buttonRight.value = Hikageable(this@SendReplyActivity) {
                            IconButton {
                                setIcon(drawableR(2131165357))
                                addClickScale()
                                // Each button keeps its own timestamp, so debouncing one never
                                // blocks the other.
                                var lastClickTime = 0L
                                setOnClickListener {
                                    // Ignore clicks within 800 ms of the previous one
                                    if (System.currentTimeMillis() - lastClickTime < 800L) return@setOnClickListener
                                    finish()
                                    lastClickTime = System.currentTimeMillis()
                                }
                            }
                        }
                    })
                    EditableText(init = {
                        setMargin(bottom = 3.dp)
                        q(textState) { replyContentState.value = it }
                        lines = Int.MAX_VALUE
                        hintText = t(R.string.your_reply)
                    })
                    MarketButton(init = {
                        setText(t(R.string.send))
                        addClickScale()
                        var lastClickTime = 0L
                        setOnClickListener {
                            // Ignore clicks within 800 ms of the previous one
                            if (System.currentTimeMillis() - lastClickTime < 800L) return@setOnClickListener
                            // Works with the 800 ms debounce: a tap made after the window has
                            // passed still cannot start a second send while the first is Loading.
                            if (sendState.value !is LoadState.Loading) {
                                send()
                                showToast(t(2131689760))
                            }
                            lastClickTime = System.currentTimeMillis()
                        }
                        animatedVisibility(sendButtonVisibilityState, this@SendReplyActivity) {
                            // The button fades, slides down and scales over 150 ms whenever
                            // sendButtonVisibilityState changes.
                            fade()
                            slideVertically(SlideDirection.DOWN)
                            duration(150L)
                            scale()
                        }
                    })
                }
            }
        }
    }
}
