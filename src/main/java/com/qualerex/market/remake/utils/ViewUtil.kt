/*
 * Extension helpers for Android views: throttled click handling with a press-scale effect,
 * skeleton placeholders, Glide image loading, lifecycle-bound show/hide animations, margins,
 * padding and oval clipping. Both loadImage overloads follow the same path. They may show a
 * skeleton, then start a Glide request whose listener hides the skeleton and forwards the outcome,
 * and a custom target that puts the drawable into the view's background. animatedVisibility ties a
 * boolean state to a view's visibility and collects it only while the owner is at least STARTED.
 * Several helpers replace the view's single click, touch or checked-change listener, so a later
 * call overrides an earlier one.
 */
package com.qualerex.market.remake.utils

import android.graphics.Bitmap
import android.graphics.Outline
import android.graphics.drawable.Drawable
import android.os.Build
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.view.ViewOutlineProvider
import android.view.animation.AccelerateDecelerateInterpolator
import android.widget.ImageView
import android.widget.TextView
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import com.bumptech.glide.Glide
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.RequestOptions
import com.bumptech.glide.request.target.CustomTarget
import com.bumptech.glide.request.target.Target
import com.bumptech.glide.request.transition.Transition
import com.qualerex.market.remake.R
import koleton.api.hideSkeleton
import koleton.api.loadSkeleton
import kotlinx.coroutines.launch
import com.highcapable.hikage.runtime.MutableState
import android.widget.CompoundButton

/**
 * Also installs addClickScale's touch listener when enabled, replacing any touch listener set
 * before. Each call has its own lastClickTime in the listener's closure, so calling onClick again
 * starts a fresh throttle.
 */
inline fun View.onClick(enabled: Boolean = true, crossinline onClick: () -> Unit) {
    if (enabled) {
        addClickScale()
    }
    var lastClickTime = 0L
    this.setOnClickListener {
        // Clicks within 800 ms of the last handled one are dropped. The time is stored after
        // onClick returns, so the window starts when the handler finishes. For example, a handler
        // that finished at t=500 makes a click at t=1000 be ignored (500 < 800), while a click at
        // t=1300 runs.
        if (System.currentTimeMillis() - lastClickTime < 800) return@setOnClickListener
        onClick()
        lastClickTime = System.currentTimeMillis()
    }
}

/**
 * The width default goes through the dp extension, so it is a density-scaled size rather than raw
 * pixels.
 */
fun TextView.shimmerEffect(width: Int = 60.dp) {
    this.loadSkeleton(width)
}

/**
 * The shimmerEffect default is read from Settings each time the function is called without that
 * argument, so a change to the setting affects later loads.
 */
fun ImageView.loadImage(
    url: String,
    cornerRadius: Float = 0f,
    height: Int = 128,
    width: Int = 128,
    shimmerEffect: Boolean = Settings.imageShimmerEffect.value,
    diskCache: Boolean = true,
    crossFade: Boolean = true,
    onFailed: (GlideException?) -> Unit = {},
    onResourceReady: (Drawable) -> Unit = {},
) {
    if (shimmerEffect) {
        // If the skeleton cannot be applied now, it is applied once more when the view is next
        // attached to a window.
        try {
            loadSkeleton {
                color(R.color.backgroundDimColor)
                cornerRadius(cornerRadius)
                shimmer(true)
            }
        } catch (error: Exception) {
            this.addOnAttachStateChangeListener(object : View.OnAttachStateChangeListener {
                override fun onViewAttachedToWindow(v: View) {
                    v.removeOnAttachStateChangeListener(this)
                    this@loadImage.loadSkeleton {
                        color(R.color.backgroundDimColor)
                        cornerRadius(cornerRadius)
                        shimmer(true)
                    }
                }

                override fun onViewDetachedFromWindow(v: View) {}
            })
        }
    }
    // override fixes the decoded size at width by height pixels, 128x128 unless given, whatever
    // size the view has.
    Glide.with(context).load(url)
        .override(width, height)
        .diskCacheStrategy(
            if (diskCache) {
                // RESOURCE caches the decoded, transformed result on disk, while NONE bypasses the
                // disk cache for this request.
                DiskCacheStrategy.RESOURCE
            } else DiskCacheStrategy.NONE
        )
        .listener(object : RequestListener<Drawable> {
            override fun onLoadFailed(
                e: GlideException?,
                model: Any?,
                target: Target<Drawable>,
                isFirstResource: Boolean,
            ): Boolean {
                // Returning false lets Glide go on with its normal failure handling for the
                // target. The skeleton is hidden only on the success path below.
                onFailed(e)
                return false
            }

            override fun onResourceReady(
                resource: Drawable,
                model: Any,
                target: Target<Drawable>?,
                dataSource: DataSource,
                isFirstResource: Boolean,
            ): Boolean {
                // Returning false below hands the resource on to the CustomTarget, so this
                // callback runs before the drawable is placed in the view.
                if (shimmerEffect) this@loadImage.hideSkeleton()
                onResourceReady.invoke(resource)
                return false
            }
        })
        .apply(RequestOptions().transform(CenterCropRoundedCorner(cornerRadius.toInt())))
        .into(object : CustomTarget<Drawable>() {
            override fun onResourceReady(resource: Drawable, transition: Transition<in Drawable>?) {
                // The drawable goes into the view's background, not its image drawable, so
                // scaleType has no effect on it.
                this@loadImage.background = resource
                // Fades the image in unless the caller asked for it to appear at once.
                if (crossFade) this@loadImage.apply { alpha = 0f }.animate().alpha(1f).setDuration(200L).start()
            }

            // Nothing is undone when Glide clears the request, so the background keeps the last
            // drawable.
            override fun onLoadCleared(placeholder: Drawable?) {}
        })
}

/**
 * Same flow as the URL overload, but the source is an in-memory Bitmap and the shimmer default is
 * always true rather than the Settings value.
 */
fun ImageView.loadImage(
    bitmap: Bitmap,
    cornerRadius: Float = 0f,
    height: Int = 128,
    width: Int = 128,
    shimmerEffect: Boolean = true,
    diskCache: Boolean = true,
    crossFade: Boolean = true,
    onFailed: (GlideException?) -> Unit = {},
    onResourceReady: (Drawable) -> Unit = {},
) {
    if (shimmerEffect) {
        try {
            loadSkeleton {
                color(R.color.backgroundDimColor)
                cornerRadius(cornerRadius)
                shimmer(true)
            }
        } catch (error: Exception) {
            this.addOnAttachStateChangeListener(object : View.OnAttachStateChangeListener {
                override fun onViewAttachedToWindow(v: View) {
                    v.removeOnAttachStateChangeListener(this)
                    this@loadImage.loadSkeleton {
                        color(R.color.backgroundDimColor)
                        cornerRadius(cornerRadius)
                        shimmer(true)
                    }
                }

                override fun onViewDetachedFromWindow(v: View) {}
            })
        }
    }
    Glide.with(context).load(bitmap)
        .override(width, height)
        .diskCacheStrategy(
            if (diskCache) {
                DiskCacheStrategy.RESOURCE
            } else DiskCacheStrategy.NONE
        )
        .listener(object : RequestListener<Drawable> {
            override fun onLoadFailed(
                e: GlideException?,
                model: Any?,
                target: Target<Drawable>,
                isFirstResource: Boolean,
            ): Boolean {
                onFailed(e)
                return false
            }

            override fun onResourceReady(
                resource: Drawable,
                model: Any,
                target: Target<Drawable>?,
                dataSource: DataSource,
                isFirstResource: Boolean,
            ): Boolean {
                if (shimmerEffect) this@loadImage.hideSkeleton()
                onResourceReady.invoke(resource)
                return false
            }
        })
        .apply(
            RequestOptions().transform(
                RoundedCorners(cornerRadius.toInt())
            )
        ).into(object : CustomTarget<Drawable>() {
            override fun onResourceReady(resource: Drawable, transition: Transition<in Drawable>?) {
                this@loadImage.background = resource
                // Fades the image in unless the caller asked for it to appear at once.
                if (crossFade) this@loadImage.apply { alpha = 0f }.animate().alpha(1f).setDuration(200L).start()
            }

            override fun onLoadCleared(placeholder: Drawable?) {}
        })
}

/**
 * reverse inverts every state value, so true hides the view. gone picks GONE over INVISIBLE as the
 * final hidden state.
 */
fun View.animatedVisibility(
    state: MutableState<Boolean>,
    lifecycleOwner: LifecycleOwner,
    reverse: Boolean = false,
    gone: Boolean = true,
    builder: VisibilityAnimationBuilder.() -> Unit,
) {
    // hiding lives outside repeatOnLifecycle, so whether a hide is in flight is remembered across
    // stop and restart of collection.
    lifecycleOwner.lifecycleScope.launch {
        var hiding = false
        lifecycleOwner.repeatOnLifecycle(Lifecycle.State.STARTED) {
            state.flow.collect { visible ->
                val visible = if (reverse) {
                    !visible
                } else visible
                // A fresh builder is made and the builder lambda runs again for every emitted
                // value, so the lambda can pick settings per event.
                val animationBuilder = VisibilityAnimationBuilder()
                builder(animationBuilder)
                // Events that match the current state are skipped; INVISIBLE and GONE both count
                // as hidden, and so does a view that is still animating out.
                if (visible && this@animatedVisibility.visibility == View.VISIBLE && !hiding) return@collect
                if (!visible && this@animatedVisibility.visibility != View.VISIBLE) return@collect
                // The view stays VISIBLE until a hide's end action runs, so this flag is what
                // marks it as leaving.
                hiding = !visible
                if (visible) {
                    // Cancelling ends any running hide abnormally, so its withEndAction does not
                    // run and cannot set GONE or INVISIBLE after this show.
                    this@animatedVisibility.animate().cancel()
                    // 初始设置隐藏状态
                    if (animationBuilder.fade) this@animatedVisibility.alpha =
                        0f
                    animationBuilder.slideVertically?.let {
                        // The start offset is one view height. With height 200 and UP it starts at
                        // -200 (above its place) and slides to 0. A view not yet laid out has
                        // height 0 and so does not slide.
                        this@animatedVisibility.translationY =
                            if (it == SlideDirection.UP) -this@animatedVisibility.height.toFloat()
                            else this@animatedVisibility.height.toFloat()
                    }
                    animationBuilder.slideHorizontally?.let {
                        this@animatedVisibility.translationX =
                            if (it == SlideDirection.LEFT) -this@animatedVisibility.width.toFloat()
                            else this@animatedVisibility.width.toFloat()
                    }
                    if (animationBuilder.scale) {
                        this@animatedVisibility.scaleX = .6f
                        this@animatedVisibility.scaleY = .6f
                    }
                    // Visibility is set only after the start pose is applied, so the first drawn
                    // frame is already faded, offset or scaled.
                    this@animatedVisibility.visibility = View.VISIBLE

                    // 显示动画
                    this@animatedVisibility.animate().apply {
                        interpolator = AccelerateDecelerateInterpolator()
                        duration = animationBuilder.duration

                        if (animationBuilder.fade) alpha(1f)
                        if (animationBuilder.slideVertically != null) translationY(0f)
                        if (animationBuilder.slideHorizontally != null) translationX(0f)
                        if (animationBuilder.scale) scaleX(1f).scaleY(1f)

                        start()
                    }
                } else {
                    // The slide offsets and alpha are reset to rest values before the exit
                    // animation, so the hide always starts from the resting pose. Alpha is reset
                    // to 1 even when fade is off.
                    if (animationBuilder.slideVertically != null) this@animatedVisibility.translationY =
                        0f
                    if (animationBuilder.slideHorizontally != null) this@animatedVisibility.translationX =
                        0f
                    this@animatedVisibility.alpha =
                        1f

                    // 隐藏动画
                    this@animatedVisibility.animate().apply {
                        interpolator = AccelerateDecelerateInterpolator()
                        duration = animationBuilder.duration

                        // The end offsets mirror the show path's start offsets, so a view slides
                        // out the same way it slid in.
                        if (animationBuilder.slideVertically != null) translationY(
                            if (animationBuilder.slideVertically == SlideDirection.UP) -this@animatedVisibility.height.toFloat()
                            else this@animatedVisibility.height.toFloat()
                        )
                        if (animationBuilder.slideHorizontally != null) translationX(
                            if (animationBuilder.slideHorizontally == SlideDirection.LEFT) -this@animatedVisibility.width.toFloat()
                            else this@animatedVisibility.width.toFloat()
                        )
                        if (animationBuilder.fade) alpha(0f)
                        if (animationBuilder.scale) scaleX(.6f).scaleY(.6f)

                        // This runs only if the animation ends normally. A later show cancels it,
                        // leaving the view visible.
                        withEndAction {
                            this@animatedVisibility.visibility = if (gone) {
                                View.GONE
                            } else {
                                View.INVISIBLE
                            }
                        }

                        start()
                    }
                }
            }
        }
    }
}

/**
 * Drops the CompoundButton argument and replaces any existing checked-change listener.
 */
fun CompoundButton.onCheck(onCheckedChange: (Boolean) -> Unit) {
    this.setOnCheckedChangeListener { _, isChecked ->
        onCheckedChange(isChecked)
    }
}

fun View.setMargin(
    left: Int = 0,
    top: Int = 0,
    right: Int = 0,
    bottom: Int = 0,
) {
    // If the view's layout params have no margins, the call does nothing.
    if (this.layoutParams !is ViewGroup.MarginLayoutParams) return
    val params = this.layoutParams as ViewGroup.MarginLayoutParams
    // Every side is set, so a side that is left out is reset to 0 rather than kept.
    params.setMargins(left, top, right, bottom)
    // Assigning the params back asks the view to lay out again with the new margins.
    this.layoutParams = params
}

fun View.autoPadding(value: Int = 8.dp) {
    // The bottom padding is always 0. The left, top and right sides get value, 8.dp by default.
    setPadding(value, value, value, 0)
}

fun View.addClickScale(
    scale: Float = 0.95f,
    duration: Long = 100,
) {
    // This replaces any existing touch listener, including one from an earlier addClickScale call.
    this.setOnTouchListener { v, event ->
        when (event.action) {
            MotionEvent.ACTION_DOWN -> v.animate().scaleX(scale).scaleY(scale).setDuration(duration)
                .start()

            MotionEvent.ACTION_UP,
            MotionEvent.ACTION_CANCEL,
            -> v.animate().scaleX(1f).scaleY(1f).setDuration(duration).start()
        }
        // The event is passed to the view's own onTouchEvent, and its result is returned, so
        // normal press and click handling still happens after the scale animation.
        v.onTouchEvent(event)
    }
}

fun View.clipRoundCorner() {
    // Outline clipping exists only from API 21, so older devices are left unclipped.
    if (Build.VERSION.SDK_INT >= 21) {
        outlineProvider = object : ViewOutlineProvider() {
            override fun getOutline(
                view: View,
                outline: Outline?,
            ) {
                // The oval fills the view's current bounds, so a 48x48 view becomes a circle and a
                // 96x48 view becomes an ellipse.
                outline?.setOval(
                    0, 0,
                    this@clipRoundCorner.width,
                    this@clipRoundCorner.height
                )
            }
        }
        clipToOutline = true
    }
}
