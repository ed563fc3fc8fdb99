/*
 * Each option of a show or hide animation is a mutable field that its builder method sets.
 * Vertical and horizontal slides are separate fields, so both can be set together.
 */
package com.qualerex.market.remake.utils

enum class SlideDirection { UP, DOWN, LEFT, RIGHT }

/** How animatedVisibility shows and hides a view; nothing is animated unless asked for. */
class VisibilityAnimationBuilder {
    var fade = false
    var scale = false
    var slideVertically: SlideDirection? = null
    var slideHorizontally: SlideDirection? = null
    /**
     * Kept at 300 unless duration() is called.
     */
    var duration = 300L

    fun fade() {
        fade = true
    }

    fun scale() {
        scale = true
    }

    fun slideVertically(direction: SlideDirection) {
        slideVertically = direction
    }

    fun slideHorizontally(direction: SlideDirection) {
        slideHorizontally = direction
    }

    fun duration(duration: Long) {
        this.duration = duration
    }
}
