/*
 * Gives subclasses a main-thread coroutine scope tied to the activity's life, a content-setting
 * helper built on Hikage, and routing of generic scroll motion to a scroll view. On each generic
 * motion event, the activity reuses or looks up the first AppNestedScrollView that can still
 * scroll down and crosses the horizontal screen center. It then scrolls that view by the axis
 * value times the system scroll factor. The job backing the scope is created in onCreate and
 * cancelled in onDestroy, so coroutineContext must not be read before onCreate.
 */
package com.qualerex.market.remake.ui

import android.content.Context
import android.content.res.Resources
import android.graphics.Color
import android.os.Build
import android.os.Bundle
import android.view.MotionEvent
import android.view.View
import android.view.ViewConfiguration
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.activity.enableEdgeToEdge
import androidx.appcompat.app.AppCompatActivity
import androidx.core.view.ViewConfigurationCompat
import com.qualerex.market.remake.ui.widgets.AppNestedScrollView
import com.qualerex.market.remake.utils.Settings
import com.highcapable.hikage.core.DslHelper
import com.highcapable.hikage.core.Hikage
import com.highcapable.hikage.core.HikageFactory
import com.highcapable.hikage.core.HikageFactoryBuilder
import com.highcapable.hikage.core.PerformerException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import org.lsposed.hiddenapibypass.HiddenApiBypass
import kotlin.coroutines.CoroutineContext
import kotlin.math.roundToInt

open class BaseActivity: AppCompatActivity(), CoroutineScope {
	/**
	 * It is lateinit and only assigned in onCreate, so reading coroutineContext earlier throws
	 * UninitializedPropertyAccessException.
	 */
	private lateinit var job: Job
	/**
	 * This is computed once, when the activity object is created, from the system display width. A
	 * 1080-pixel-wide screen gives 540.
	 */
	private val screenCenterX = (Resources.getSystem().displayMetrics.widthPixels) / 2

	override fun attachBaseContext(newBase: Context) {
		super.attachBaseContext(newBase)
		if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) { HiddenApiBypass.addHiddenApiExemptions("Lx") }
	}

	/**
	 * One buffer is reused by every isInCenter call. Only the x slot is read after
	 * getLocationOnScreen fills it.
	 */
	private val point = intArrayOf(Int.MIN_VALUE, 0)
	/**
	 * Returns true when the view's horizontal span on screen contains the center column. With a
	 * center of 540, a view at x=0 with width 1080 passes (0<=540, 1080>540). A view at x=1080
	 * fails.
	 */
	fun View.isInCenter(): Boolean {
		if (!isAttachedToWindow) return false
		getLocationOnScreen(point)
		return point[0] <= screenCenterX && point[0] + width > screenCenterX
	}

	private var hikage: Hikage? = null

	// Finds the first vertically scrollable AppNestedScrollView crossing the horizontal screen center
	private fun findTarget(view: View): View? {
		// forEachAll cannot stop early, so once a match is stored, the return only skips the rest
		// of each later call. The first view in depth-first, parent-before-child order wins. The
		// cast throws if the argument is not a ViewGroup.
		var target: View? = null
		(view as ViewGroup).forEachAll {
			if (target != null) return@forEachAll
			// canScrollVertically(1) is false once the view is at its bottom, so a fully scrolled
			// view is passed over.
			if ((it as? AppNestedScrollView)?.canScrollVertically(1) == true && it.isInCenter()) {
				target = it
			}
		}
		return target
	}

	/**
	 * Holds the cached scroll target. If no view matches, it stays null, and the tree is searched
	 * again on every event.
	 */
	private var targetView: View? = null
	override fun dispatchGenericMotionEvent(ev: MotionEvent): Boolean {
		// The lookup reruns only when there is no cached target or the cached one no longer
		// crosses the screen center.
		if(targetView == null || !targetView!!.isInCenter()) {
			val rootView = window.decorView
			targetView = findTarget(rootView)
		}

		// The sign is flipped, so an axis value of 1.0 with a factor of 64 becomes scrollBy(0,
		// -64), which moves the content back toward its top. Events without this axis read 0 and
		// scroll nothing.
		val verticalFactor = -ev.getAxisValue(MotionEvent.AXIS_SCROLL) // 滚轮（Scroll）输入

		val configuration = ViewConfiguration.get(this)

		val factor = ViewConfigurationCompat.getScaledVerticalScrollFactor(configuration, this)

		targetView?.let { view ->
			when (view) {
				is AppNestedScrollView -> {
					// The Settings flag chooses between animated and immediate scrolling, and both
					// move by the same rounded pixel amount.
					if(Settings.enableSmoothScroll.value)
						view.smoothScrollBy(0, (verticalFactor * factor).roundToInt())
					else
						view.scrollBy(0, (verticalFactor * factor).roundToInt())
				}
			}
		}

		// The event is always passed on to super, so the view hierarchy still receives it after
		// the manual scroll.
		return super.dispatchGenericMotionEvent(ev)
	}

	/**
	 * Recurses depth-first and calls block on every descendant, each parent before its children,
	 * but never on the receiver itself.
	 */
	fun ViewGroup.forEachAll(block: (View) -> Unit) {
		for (i in 0 until childCount) {
			getChildAt(i).run {
				block(this)
				(this as? ViewGroup)?.forEachAll(block)
			}
		}
	}

	/**
	 * SupervisorJob keeps one failed child coroutine from cancelling its siblings. Cancelling it
	 * in onDestroy stops everything launched in this scope.
	 */
	override val coroutineContext: CoroutineContext
		get() = Dispatchers.Main + job

	private var action: ((Any?, Any?) -> Any?)? = null

	override fun onCreate(savedInstanceState: Bundle?) {
		super.onCreate(savedInstanceState)
		enableEdgeToEdge()
		// A new job is made on each onCreate, and the scope has no job until this line has run.
		job = SupervisorJob()
	}

	override fun onDestroy() {
		super.onDestroy()
		job.cancel()
	}

	override fun onPause() {
		super.onPause()
	}

	override fun onResume() {
		super.onResume()
	}

	// Builds a black FrameLayout root, hands it to the performer and shows it as the content view
	@Suppress("UNCHECKED_CAST")
	fun setContent(
		factory: HikageFactoryBuilder.() -> Unit = {},
		performer: Hikage.Performer<FrameLayout.LayoutParams>.() -> Unit
	): Hikage {
		val factoryBuilder = HikageFactoryBuilder()
		val factories = factoryBuilder.factories
		// The inflater-based factory is added before the caller's factory block runs, so it comes
		// first in the list given to Hikage.
		if (Hikage.isAutoProcessWithFactory2) {
			val inflater = layoutInflater
				?: throw IllegalStateException("Cannot get LayoutInflater from context.")
			factories.add(HikageFactory(inflater))
		}
		factoryBuilder.factory()
		val created = Hikage(factories.toList(), this)
		val rootPerformer = created.f(FrameLayout.LayoutParams::class.java, null, false, this)
		val rootParams = Hikage.Performer.b(rootPerformer, 0, 0, null, 59)
		val owner = rootPerformer.k
		val declaration = Hikage.LayoutParams(owner, rootPerformer.a as Class<ViewGroup.LayoutParams>, rootPerformer.b)
		declaration.e = Hikage.LayoutParams.WrapperBuilder(rootParams, 0, null)
		val container = owner.a(FrameLayout::class.java, null, -1, rootPerformer.j()) as FrameLayout
		val viewName = DslHelper.p(declaration, container, FrameLayout::class.java)
		val performers = owner.d
		// The performer count is recorded just before the root is finished, so the check below can
		// compare against it.
		val performerCount = performers.size
		container.setBackgroundColor(Color.BLACK)
		// Nested performers must not be registered while the root view is being created
		if (performers.size != performerCount) {
			throw PerformerException("Performers are not allowed to appear in $viewName DSL creation process.", 0)
		}
		rootPerformer.s(null, FrameLayout::class.java, container)
		rootPerformer.f(container)
		performer(owner.f(FrameLayout.LayoutParams::class.java, container, true, null))
		// The view that Hikage built is installed as the content view only after the caller's
		// performer has filled the root.
		setContentView(created.d())
		// The instance is kept in the hikage field and also returned to the caller.
		hikage = created
		return created
	}
}
