/*
 * Overlays a watermark on an activity. A singleton holds the text, color, size and rotation, which
 * are set through chainable setters. show copies those values into a new WatermarkDrawable and
 * makes it the background of a full-screen FrameLayout added over the activity's content view, so
 * settings changed later do not affect layers already added.
 */
package com.qualerex.market.remake.ui.widgets

import android.app.Activity
import android.graphics.Canvas
import android.graphics.ColorFilter
import android.graphics.Paint
import android.graphics.drawable.Drawable
import android.view.ViewGroup
import android.widget.FrameLayout
import kotlin.math.sqrt

class WaterMark private constructor() {
    private var mText: String = ""
    private var mTextColor: Int = 0xaeaeaeae.toInt()
    private var mTextSize: Float = 18f
    private var mRotation: Float = -25f

    companion object {
        private var sInstance: WaterMark? = null

        /**
         * Creates the single instance lazily on first access, and later accesses return that same
         * object.
         */
        val instance: WaterMark
            get() {
                if (sInstance == null) {
                    synchronized(WaterMark::class.java) { sInstance = WaterMark() }
                }
                return sInstance!!
            }
    }

    /**
     * Each setter stores one value and returns the shared instance so calls can be chained; the
     * value only takes effect on the next show.
     */
    fun setRotation(rotation: Float): WaterMark? {
        mRotation = rotation
        return sInstance
    }

    fun setText(text: String): WaterMark? {
        mText = text
        return sInstance
    }

    fun setTextColor(color: Int): WaterMark? {
        mTextColor = color
        return sInstance
    }

    fun setTextSize(textSize: Float): WaterMark? {
        mTextSize = textSize
        return sInstance
    }

    @JvmOverloads
    fun show(activity: Activity, text: String? = this.mText) {
        WatermarkDrawable().apply {
            // Inside apply, bare names resolve to the drawable's fields, so reading the
            // singleton's values needs the this@WaterMark qualifier.
            mText = text
            mTextColor = this@WaterMark.mTextColor
            mTextSize = this@WaterMark.mTextSize
            mRotation = this@WaterMark.mRotation
        }.let { drawable ->
            (activity.findViewById<ViewGroup>(android.R.id.content))!!
                .addView(FrameLayout(activity).apply {
                    layoutParams = FrameLayout.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT
                    )
                    background = drawable
                })
        }
    }


    class WatermarkDrawable : Drawable() {
        private val mPaint: Paint = Paint()
        var mText: String? = null
        var mTextColor = 0
        var mTextSize = 0f

        var mRotation = 0f
        override fun draw(canvas: Canvas) {
            val bounds = bounds
            val height = bounds.bottom
            val width = bounds.right
            // Diagonal of the bounds, for example 300 by 400 gives 500.
            val length = sqrt((height * height + width * width).toDouble())
        }

        override fun setAlpha(i: Int) {}
        override fun setColorFilter(colorFilter: ColorFilter?) {}

        @Deprecated("Deprecated in Java")
        override fun getOpacity(): Int {
            return 0
        }
    }

}
