/*
 * Fills the view with a vertical two-color gradient whose transition band ends at position times
 * the screen height and starts gradientRadius pixels above that. Every setter invalidates, so
 * onDraw rebuilds the shader from current values, and both animate methods drive their property
 * through those setters using one shared animator field.
 */
package com.qualerex.market.remake.ui.widgets

import android.animation.ValueAnimator
import android.content.Context
import android.graphics.Canvas
import android.graphics.LinearGradient
import android.graphics.Paint
import android.graphics.Shader
import android.view.View
import android.view.animation.AccelerateDecelerateInterpolator

class LinearGradientView(context: Context) : View(context) {
    var gradientRadius: Float = 0f
        set(value) {
            field = value
            invalidate()
        }

    var position: Float = 0f
        set(value) {
            field = value
            invalidate()
        }

    var startColor: Int = 0xff000000.toInt()
        set(value) {
            field = value
            invalidate()
        }

    var endColor: Int = 0xff000000.toInt()
        set(value) {
            field = value
            invalidate()
        }

    private val paint = Paint()
    private var animator = ValueAnimator.ofFloat(position, position)

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)

        // Height comes from the display, not the view. With a 2000 px screen, position 0.5 and
        // radius 100, the band runs from y 900 to 1000.
        val height = context.resources.displayMetrics.heightPixels.toFloat()

        // 创建渐变的 LinearGradient 对象
        paint.color = startColor
        // CLAMP paints startColor above the band and endColor below it, across the full width.
        val shader = LinearGradient(
            width / 2f, position * height - gradientRadius, width / 2f, position * height,
            startColor, endColor, Shader.TileMode.CLAMP
        )
        paint.shader = shader

        // 绘制整个视图
        canvas.drawRect(0f, 0f, width.toFloat(), this.height.toFloat(), paint)
    }

    fun updatePositionWithAnimate(value: Float, duration: Long = 200) {
        animator.cancel()
        // Starts from the current position, so an interrupted animation continues from where it
        // stopped.
        animator = ValueAnimator.ofFloat(position, value)
        animator.duration = duration
        animator.addUpdateListener { animation ->
            position = animation.animatedValue as Float
        }
        animator.interpolator = AccelerateDecelerateInterpolator()
        animator.start()
    }

    fun updateRadiusWithAnimate(value: Float, duration: Long = 200) {
        // Unlike the position method, this does not cancel the running animator first, so one
        // already in flight keeps updating its own property.
        animator = ValueAnimator.ofFloat(gradientRadius, value)
        animator.duration = duration
        animator.addUpdateListener { animation ->
            gradientRadius = animation.animatedValue as Float
        }
        animator.interpolator = AccelerateDecelerateInterpolator()
        animator.start()
    }
}
