/*
 * Shows a full-screen confirmation dialog: a blurred, dimmed backdrop with a title at the top, a
 * close button at the bottom start and a check button at the bottom end. The layout is built once
 * in onCreate, and its blur view and title text observe two state holders. show fills those
 * holders and swaps in the callbacks, so the views update through their observers rather than
 * being set directly. The callback properties are read at click time, so whatever show stored last
 * is what a tap runs.
 */
package com.qualerex.market.remake.ui.widgets

import android.app.Dialog
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.TextView
import androidx.lifecycle.LifecycleOwner
import com.highcapable.hikage.core.Hikageable
import com.qualerex.market.remake.R
import com.qualerex.market.remake.utils.MiSans
import com.qualerex.market.remake.utils.addClickScale
import com.qualerex.market.remake.utils.alpha
import com.qualerex.market.remake.utils.drawableR
import androidx.core.graphics.ColorUtils
import com.highcapable.hikage.runtime.NullableState
import com.highcapable.hikage.runtime.MutableState
import com.qualerex.market.remake.utils.font
import eightbitlab.com.blurview.BlurTarget

class ConfirmDialog(context: Context, val lifecycleOwner: LifecycleOwner) :
    Dialog(context, R.style.FullScreenDialogBase) {

    /**
     * Starts empty; show sets it, and the blur view's observer hands each new value to applyBlur.
     */
    val blurTarget = NullableState<BlurTarget>()
    /**
     * "Confirm" shows only until show runs, because show's title defaults to an empty string, so
     * calling show without a title leaves the header blank.
     */
    val title = MutableState<CharSequence>("Confirm")

    /**
     * Both default to no-ops, and the click listeners call through these properties, so
     * reassigning them after the layout exists still takes effect.
     */
    var onConfirm: () -> Unit = {}
    var onCancel: () -> Unit = {}

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Ensure it fills the screen
        setContentView(Hikageable {
            ViewGroup<FrameLayout, FrameLayout.LayoutParams>(
                init = { setBackgroundColor(Color.BLACK) }
            ) {
                ViewGroup<BlurView, ViewGroup.LayoutParams>(
                    init = { blurTarget.observe { applyBlur(this, it) } }
                )

                // Dims the blurred background
                View<View>(
                    init = { setBackgroundColor(ColorUtils.setAlphaComponent(Color.BLACK, 30.alpha)) }
                )

                View<TextView>(
                    lparams = LayoutParams { applyTopCenterGravity(this) },
                    init = {
                        title.observe { bindText(this, it) }
                        setTextColor(Color.WHITE)
                        typeface = MiSans.SEMI_BOLD
                        gravity = Gravity.CENTER_HORIZONTAL
                        font(16.dp)
                    }
                )

                View<IconButton>(
                    lparams = LayoutParams(width = 40.dp, height = 40.dp) { applyBottomStartGravity(this) },
                    init = {
                        font(16.dp)
                        icon = drawableR(R.drawable.ic_close)
                        addClickScale()
                        var lastClickTime = 0L
                        setOnClickListener {
                            // A tap within 800 ms of the last accepted one is dropped; with a tap
                            // accepted at 1000 ms, a tap at 1500 ms (500 apart) is ignored and one
                            // at 1900 ms (900 apart) runs; the zero start lets the first tap
                            // through.
                            if (System.currentTimeMillis() - lastClickTime < 800) return@setOnClickListener
                            onCancel()
                            lastClickTime = System.currentTimeMillis()
                        }
                    }
                )
                // Same 800 ms guard as the close button, but with its own timestamp, so a tap on
                // one button does not block the other.
                View<IconButton>(
                    lparams = LayoutParams(width = 40.dp, height = 40.dp) { applyBottomEndGravity(this) },
                    init = {
                        font(16.dp)
                        icon = drawableR(R.drawable.ic_check)
                        addClickScale()
                        var lastClickTime = 0L
                        setOnClickListener {
                            if (System.currentTimeMillis() - lastClickTime < 800) return@setOnClickListener
                            onConfirm()
                            lastClickTime = System.currentTimeMillis()
                        }
                    }
                )
            }
        }.create(context, lifecycleOwner = lifecycleOwner).root,
            ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT
            )
        )
        // Stretches the window itself to full screen; the match-parent params on the content view
        // alone only size it within the window.
        window?.setLayout(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.MATCH_PARENT
        )
        window?.setBackgroundDrawable(
            android.graphics.drawable.ColorDrawable(
                android.graphics.Color.BLACK
            )
        )
    }

    private fun bindText(tv: TextView, text: CharSequence) {
        tv.text = text
    }

    private fun applyTopCenterGravity(params: FrameLayout.LayoutParams) {
        params.gravity = Gravity.TOP or Gravity.CENTER_HORIZONTAL
    }

    private fun applyBottomStartGravity(params: FrameLayout.LayoutParams) {
        params.gravity = Gravity.START or Gravity.BOTTOM
    }

    private fun applyBottomEndGravity(params: FrameLayout.LayoutParams) {
        params.gravity = Gravity.END or Gravity.BOTTOM
    }

    /**
     * A null target leaves the view without a blur source; otherwise the blur radius is 30.
     */
    private fun applyBlur(view: BlurView, target: BlurTarget?) {
        if (target != null) {
            val blurSetup = view.setupWith(target)
            blurSetup?.setBlurRadius(30f)
        }
    }

    fun show(
        blurTarget: BlurTarget? = null,
        title: CharSequence = "",
        onCancel: () -> Unit = {},
        onConfirm: () -> Unit = {}
    ) {
        // On the first call, Dialog.show runs onCreate, which builds the views and registers the
        // observers before the values below are assigned.
        show()
        this.title.value = title
        this.blurTarget.value = blurTarget
        this.onConfirm = onConfirm
        this.onCancel = onCancel
    }
}
