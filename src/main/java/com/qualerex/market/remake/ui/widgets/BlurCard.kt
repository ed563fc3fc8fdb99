/*
 * Builds a rounded, outlined card whose body is a blur view with a centred row of an optional icon
 * and a short label drawn over it. The whole view tree is assembled once, while the card is
 * constructed, by a Hikage builder lambda that walks nested scopes: a root FrameLayout, then the
 * blur view and a padded content FrameLayout stacked inside it, then a horizontal row holding the
 * icon and the text. Callers change what the card shows by writing to iconState and textState,
 * which the row scope observes. Blurring begins only when blurTarget is assigned, which hooks the
 * registered blur view up to that target.
 */
package com.qualerex.market.remake.ui.widgets

import android.content.Context
import android.graphics.drawable.Drawable
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.lifecycle.findViewTreeLifecycleOwner
import com.google.android.material.card.MaterialCardView as CardWidget
import com.highcapable.hikage.core.HikageBuilder
import com.qualerex.market.remake.utils.MiSans
import com.qualerex.market.remake.utils.dp
import com.qualerex.market.remake.utils.setMargin
import com.highcapable.hikage.core.Hikage.LayoutParams as DslBuilders
import com.highcapable.hikage.core.Hikage.Performer as LayoutScope
import com.highcapable.hikage.core.Hikage
import eightbitlab.com.blurview.BlurTarget
import com.highcapable.hikage.core.PerformerException as DslException
import com.highcapable.hikage.core.DslHelper
import com.highcapable.hikage.runtime.NullableState
import com.highcapable.hikage.runtime.MutableState

class BlurCard(
    context: Context
) : CardWidget(context) {

    /**
     * Icon source; a null value makes the observer set the icon to GONE, so the label then starts
     * at the row's leading edge. It is declared above layout so it already exists when the builder
     * lambda subscribes to it.
     */
    val iconState = NullableState<Drawable>()
    /**
     * Label text, empty until set; the observer in the builder writes each value into the
     * TextView.
     */
    val textState = MutableState("")

    // Blur background with an icon and a label centred on top of it.
    // Every step checks that no view was registered while the current one was being built.
    val layout: Hikage = HikageBuilder(
        { scope: LayoutScope<ViewGroup.LayoutParams> ->
            val rootSpec = LayoutScope.layoutParams(scope, 0, 0, null, 59)
            val rootRegistry = scope.registry
            val rootFrameSpec = DslBuilders.prepareParams(rootRegistry, scope.layoutParamsClass, scope.parent, rootSpec)
            val rootFrame = rootRegistry.createView(FrameLayout::class.java, null, -1, scope.viewContext()) as ViewGroup
            val rootFrameName = DslHelper.bindGroup(rootFrameSpec, rootFrame, FrameLayout::class.java)
            val rootPerformers = rootRegistry.performers
            val rootFrameCount = rootPerformers.size
            if (rootPerformers.size != rootFrameCount) {
                throw DslException("Performers are not allowed to appear in $rootFrameName DSL creation process.", 0)
            }
            // Registered with a null id, so this frame cannot be looked up later; only the blur
            // view gets an id.
            scope.register(null, FrameLayout::class.java, rootFrame)
            scope.addChild(rootFrame)

            // Children of the root frame get FrameLayout params, which lets later children overlap
            // earlier ones.
            val frameScope = rootRegistry.childScope(FrameLayout.LayoutParams::class.java, rootFrame, true, null)
            val blurSpec = LayoutScope.defaultLayoutParams(frameScope)
            val frameRegistry = frameScope.registry
            val frameParamsClass = frameScope.layoutParamsClass
            val frameParent = frameScope.parent
            val blurViewSpec = DslBuilders.prepareParams(frameRegistry, frameParamsClass, frameParent, blurSpec)
            val blurView = frameRegistry.createView(BlurView::class.java, "blur_view", -1, frameScope.viewContext()) as ViewGroup
            val blurViewName = DslHelper.bindGroup(blurViewSpec, blurView, BlurView::class.java)
            val framePerformers = frameRegistry.performers
            val blurViewCount = framePerformers.size
            if (framePerformers.size != blurViewCount) {
                throw DslException("Performers are not allowed to appear in $blurViewName DSL creation process.", 0)
            }
            // This id must match the lookup in the blurTarget setter, or assigning a target
            // throws.
            frameScope.register("blur_view", BlurView::class.java, blurView)
            frameScope.addChild(blurView)
            // The scope opened under the blur view receives no children, so the blur view stays
            // empty and the content is added as its sibling instead.
            frameRegistry.childScope(ViewGroup.LayoutParams::class.java, blurView, true, null)

            // The content frame fills the root frame, so the label area covers the whole blurred
            // background.
            val contentSpec = DslBuilders.prepareParams(
                frameRegistry, frameParamsClass, frameParent,
                LayoutScope.fillLayoutParams(frameScope, 0, null, 3)
            )
            val content = frameRegistry.createView(FrameLayout::class.java, null, -1, frameScope.viewContext()) as ViewGroup
            val contentName = DslHelper.bindGroup(contentSpec, content, FrameLayout::class.java)
            val contentCount = framePerformers.size
            // Horizontal padding is 10dp and vertical padding is 8dp, which keeps the row off the
            // card's rounded stroke.
            content.setPadding(
                DslHelper.dpToPx(10, frameScope),
                DslHelper.dpToPx(8, frameScope),
                DslHelper.dpToPx(10, frameScope),
                DslHelper.dpToPx(8, frameScope)
            )
            if (framePerformers.size != contentCount) {
                throw DslException("Performers are not allowed to appear in $contentName DSL creation process.", 0)
            }
            // Added after the blur view, so the FrameLayout draws the content above the blurred
            // layer.
            frameScope.register(null, FrameLayout::class.java, content)
            frameScope.addChild(content)

            val contentScope = frameRegistry.childScope(FrameLayout.LayoutParams::class.java, content, true, null)
            // Gravity CENTER on these params centres the row inside the padded content frame both
            // ways.
            val rowSpec = LayoutScope.layoutParams(
                contentScope, 0, 0,
                { params: FrameLayout.LayoutParams -> params.gravity = Gravity.CENTER },
                23
            )
            val contentRegistry = contentScope.registry
            val rowParamsSpec = DslBuilders.prepareParams(
                contentRegistry, contentScope.layoutParamsClass, contentScope.parent, rowSpec
            )
            val row = contentRegistry.createView(LinearLayout::class.java, null, -1, contentScope.viewContext()) as ViewGroup
            val rowName = DslHelper.bindGroup(rowParamsSpec, row, LinearLayout::class.java)
            val contentPerformers = contentRegistry.performers
            val rowCount = contentPerformers.size
            (row as LinearLayout).gravity = Gravity.CENTER_VERTICAL
            if (contentPerformers.size != rowCount) {
                throw DslException("Performers are not allowed to appear in $rowName DSL creation process.", 0)
            }
            contentScope.register(null, LinearLayout::class.java, row)
            contentScope.addChild(row)

            val rowScope = contentRegistry.childScope(LinearLayout.LayoutParams::class.java, row, true, null)
            // The icon is a fixed 22dp square, whatever size its drawable has.
            val iconSpec = LayoutScope.layoutParams(
                rowScope, DslHelper.dpToPx(22, rowScope), DslHelper.dpToPx(22, rowScope), null, 60
            )
            val rowRegistry = rowScope.registry
            val rowParamsClass = rowScope.layoutParamsClass
            val rowParent = rowScope.parent
            val iconParamsSpec = DslBuilders.prepareParams(rowRegistry, rowParamsClass, rowParent, iconSpec)
            val iconView = rowRegistry.createView(ImageView::class.java, null, -1, rowScope.viewContext())
            val iconName = DslHelper.bindView(iconParamsSpec, iconView, ImageView::class.java)
            val rowPerformers = rowRegistry.performers
            val iconCount = rowPerformers.size
            val icon = iconView as ImageView
            // Toggling visibility rather than clearing the drawable means a null value also frees
            // the icon's space in the row.
            rowScope.observe(iconState) { drawable: Drawable? ->
                if (drawable != null) {
                    icon.visibility = View.VISIBLE
                    icon.setImageDrawable(drawable)
                } else {
                    icon.visibility = View.GONE
                }
            }
            if (rowPerformers.size != iconCount) {
                throw DslException("Performers are not allowed to appear in $iconName DSL creation process.", 0)
            }
            rowScope.register(null, ImageView::class.java, iconView)
            rowScope.addChild(iconView)

            // Passing no spec gives the label the row scope's default params.
            val textParamsSpec = DslBuilders.prepareParams(rowRegistry, rowParamsClass, rowParent, null)
            val textView = rowRegistry.createView(TextView::class.java, null, -1, rowScope.viewContext())
            val textName = DslHelper.bindView(textParamsSpec, textView, TextView::class.java)
            val textCount = rowPerformers.size
            val text = textView as TextView
            // A single dp value is passed here, spacing the label away from the icon.
            text.setMargin(DslHelper.dpToPx(8, rowScope))
            text.textSize = 13f
            // Colour comes from a resource id through the row scope, so it resolves against that
            // scope's context.
            text.setTextColor(rowScope.color(2131034146))
            text.typeface = MiSans.SEMI_BOLD
            rowScope.observe(textState) { value: String -> text.text = value }
            if (rowPerformers.size != textCount) {
                throw DslException("Performers are not allowed to appear in $textName DSL creation process.", 0)
            }
            rowScope.register(null, TextView::class.java, textView)
            rowScope.addChild(textView)
        }).create(
        context, null, false, findViewTreeLifecycleOwner()
    )

    /**
     * Runs after the layout initializer above, so layout.root() is already built when it is added
     * here.
     */
    init {
        setCardBackgroundColor(ContextCompat.getColor(context, 2131034160))
        strokeColor = ContextCompat.getColor(context, 2131034161)
        // toInt() truncates, so if 1.5f.dp came to 4.5 pixels the stroke would be 4 pixels wide.
        strokeWidth = 1.5f.dp.toInt()
        radius = 16f.dp
        // Elevation is zero, so only the stroke outlines the card and no shadow is drawn.
        cardElevation = 0f
        addView(layout.root())
    }

    /**
     * Declared after init, so the setter never runs during construction, only on later
     * assignments.
     */
    var blurTarget: BlurTarget? = null
        set(value) {
            // The field is stored even when null, but assigning null does not undo a blur set up
            // with an earlier target.
            field = value
            if (value != null) {
                // Looked up by the id "blur_view" given when the view was registered; if the two
                // ids ever differ, or the view there is not a library BlurView, this throws.
                val blurView = layout.findView("blur_view") as? eightbitlab.com.blurview.BlurView
                    ?: throw DslException("View with id \"blur_view\" is not a ${eightbitlab.com.blurview.BlurView::class.java.name}.", 0)
                // Radius 18f is applied only if setupWith returns a non-null result; each non-null
                // assignment runs setupWith again with the new target.
                blurView.setupWith(value)?.setBlurRadius(18f)
            }
        }
}
