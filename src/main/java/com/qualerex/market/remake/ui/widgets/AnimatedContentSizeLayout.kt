/*
 * Stacks its visible children in one column, left-aligned inside the padding, and sizes itself to
 * the widest child plus the sum of their heights. onMeasure and onLayout skip the same children in
 * the same order, so layout places each child where measurement counted it. Two helpers change the
 * size with animation. One wraps a caller's edits in an automatic transition. The other animates
 * the layout height toward a target and tracks the running animator in two fields.
 */
package com.qualerex.market.remake.ui.widgets

import android.animation.Animator
import android.animation.ValueAnimator
import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import androidx.transition.AutoTransition
import androidx.transition.TransitionManager

class AnimatedContentSizeLayout @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyle: Int = 0
) : ViewGroup(context, attrs, defStyle) {

    /**
     * Holds the latest height animator, which a new call cancels while isAnimating is set.
     */
    private var animator: ValueAnimator? = null
    private var isAnimating = false

    override fun onLayout(changed: Boolean, l: Int, t: Int, r: Int, b: Int) {
        var top = paddingTop
        for (i in 0 until childCount) {
            val child = getChildAt(i)
            if (child.visibility != View.GONE) {
                child.layout(paddingLeft, top, paddingLeft + child.measuredWidth, top + child.measuredHeight)
                // GONE children take no space, so each visible child starts right below the
                // previous visible one.
                top += child.measuredHeight
            }
        }
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        var maxWidth = 0
        var totalHeight = 0

        for (i in 0 until childCount) {
            val child = getChildAt(i)
            if (child.visibility != View.GONE) {
                measureChild(child, widthMeasureSpec, heightMeasureSpec)
                totalHeight += child.measuredHeight
                maxWidth = maxOf(maxWidth, child.measuredWidth)
            }
        }

        // For example, children 120 and 80 wide with 16 padding on each side want 152 before the
        // parent spec is applied.
        val width = maxWidth + paddingLeft + paddingRight
        val height = totalHeight + paddingTop + paddingBottom
        
        // resolveSize keeps the wanted size unless the parent spec is exact, or is an at-most
        // limit smaller than it.
        setMeasuredDimension(
            View.resolveSize(width, widthMeasureSpec),
            View.resolveSize(height, heightMeasureSpec)
        )
    }

    // 使用动画方式更新内容和大小
    fun updateContentWithAnimation(updateAction: () -> Unit) {
        val transition = AutoTransition().apply {
            duration = 300
        }
        // This must run before updateAction so the transition records the current state, then
        // animates the changes made inside it over 300 ms.
        TransitionManager.beginDelayedTransition(this, transition)
        updateAction()
    }

    // 使用动画更新大小
    fun animateContentSizeChange(targetHeight: Int) {
        if (isAnimating) {
            animator?.cancel()
        }

        val startHeight = height

        // The animation starts from the current height, so a call with 400 on a 200-tall view
        // passes through the heights in between. Each frame writes the value into
        // layoutParams.height, so the view must already have layout params.
        val animator = ValueAnimator.ofInt(startHeight, targetHeight).apply {
            duration = 300 // 动画时长
            addUpdateListener { animation ->
                val value = animation.animatedValue as Int
                layoutParams.height = value // 修改布局参数的高度
                requestLayout() // 触发重新布局
            }
            start()
        }
        this.animator = animator
        isAnimating = true
        // 添加监听器，动画结束时更新状态（包括 Cancel 和 End）
        animator.doOnEnd {
            isAnimating = false
        }
    }

    /**
     * Only onAnimationEnd runs the action, and the other callbacks do nothing.
     */
    private fun ValueAnimator.doOnEnd(action: () -> Unit) {
        addListener(object : Animator.AnimatorListener {
            override fun onAnimationEnd(animation: Animator) = action()
            override fun onAnimationCancel(animation: Animator) {}
            override fun onAnimationRepeat(animation: Animator) {}
            override fun onAnimationStart(animation: Animator) {}
        })
    }
}
