/*
 * Shows a full-screen dialog with a blurred backdrop, a title and a list of strings as tappable
 * cards with check boxes, and reports the toggled row positions when it closes. onCreate builds
 * the whole view tree by hand through Hikage's tree, scope and performer calls: frame, blur view,
 * dark overlay, nested scroll view, vertical column, title, and a RecyclerView whose adapter
 * builds each row and a footer close button. Three observable states (blur target, title, item
 * list) connect the show overload to the built views through observers registered in onCreate. Row
 * click handlers and dismiss share checkedList, which dismiss hands to onDismiss.
 */
package com.qualerex.market.remake.ui.widgets

import android.util.TypedValue
import com.highcapable.betterandroid.ui.component.adapter.RecyclerAdapterBuilder
import com.highcapable.betterandroid.ui.component.adapter.RecyclerAdapter
import com.highcapable.betterandroid.ui.component.adapter.AdapterPosition
import com.highcapable.hikage.core.DslHelper
import com.highcapable.betterandroid.ui.component.adapter.recycler.buildLayoutManagerAndDeco
import androidx.core.content.ContextCompat
import androidx.core.graphics.ColorUtils
import com.highcapable.hikage.runtime.NullableState
import com.highcapable.hikage.runtime.MutableState
import com.highcapable.hikage.core.Hikage
import com.highcapable.hikage.core.Hikage.LayoutParams as DslContext
import com.highcapable.hikage.core.Hikage.LayoutParams.WrapperBuilder as DslNode
import com.highcapable.hikage.core.Hikage.Performer as LayoutScope
import com.google.android.material.card.MaterialCardView as CardWidget
import com.google.android.material.checkbox.MaterialCheckBox as ItemCheckBox
import com.highcapable.hikage.core.PerformerException as DslException
import com.highcapable.hikage.core.HikageBuilder
import com.highcapable.hikage.extension.betterandroid.ui.component.adapter.recycler.onBindFooterView
import com.highcapable.hikage.extension.betterandroid.ui.component.adapter.recycler.onBindItemView
import eightbitlab.com.blurview.BlurTarget
import android.app.Dialog
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView
import androidx.lifecycle.LifecycleOwner
import androidx.recyclerview.widget.RecyclerView
import com.qualerex.market.remake.R
import com.qualerex.market.remake.ui.LinearLayoutDecoration
import com.qualerex.market.remake.utils.MiSans
import com.qualerex.market.remake.utils.drawableR
import com.qualerex.market.remake.utils.getAlpha
import com.qualerex.market.remake.utils.autoPadding
import com.qualerex.market.remake.utils.addClickScale
import com.qualerex.market.remake.utils.onClick

/**
 * 列表多选对话框
 *
 * 关闭时通过 onDismiss 回调返回选中项的集合。
 */
class CheckItemDialog(context: Context, val lifecycleOwner: LifecycleOwner) :
    Dialog(context, 2131755313) {

    /**
     * Starts empty; the observer in onCreate only configures the blur view once a non-null target
     * arrives, so while this stays null the blur view is never set up.
     */
    val blurTarget: NullableState<BlurTarget> =
        NullableState()
    /**
     * Holds "Choose" until show sets it; show's default title is an empty string, so calling show
     * without a title replaces "Choose" with blank text.
     */
    val title: MutableState<CharSequence> =
        MutableState("Choose")
    /**
     * The adapter's data source reads this on every refresh and treats null as an empty list; each
     * change also triggers notifyDataSetChanged through the observer in onCreate.
     */
    val itemList: NullableState<List<String>> =
        NullableState()
    /**
     * Positions of rows whose check box is on, kept by the row click handlers; as a set, adding
     * the same position twice keeps one entry.
     */
    val checkedList = mutableSetOf<Int>()
    /**
     * Starts as a no-op and is replaced by the show overload; it receives checkedList itself, so
     * the receiver sees the live mutable set, not a snapshot.
     */
    var onDismiss: (Set<Int>) -> Unit = {}

    /**
     * Closes the dialog through the platform first, then reports the selection; the footer button
     * reaches this path too, so both ways of closing report the same set.
     */
    override fun dismiss() {
        super.dismiss()
        onDismiss(checkedList)
    }


    /**
     * Every view below is built with the same steps: make a layout config from the scope's default
     * params, create the view in the tree, prepare it, record the performer count, configure the
     * view, compare the count, then register and/or attach it and open a new scope for its
     * children.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The lambda receives the root scope; whatever it attaches there becomes the content view
        // passed to setContentView at the end of onCreate.
        val builder = HikageBuilder { rootScope: LayoutScope<ViewGroup.LayoutParams> ->
            val rootDefaults = LayoutScope.defaultParams(rootScope)
            val rootParamsClass = rootScope.paramsClass
            val rootParent = rootScope.parent
            val rootTree = rootScope.tree
            val rootConfig = DslContext.create(rootTree, rootParamsClass, rootParent, rootDefaults)
            // The root frame is black so nothing shows through before the blur target is set.
            val rootFrame = rootTree.createView(FrameLayout::class.java, null, -1, rootScope.viewContext()) as ViewGroup
            val rootName = DslHelper.prepareGroup(rootConfig, rootFrame, FrameLayout::class.java)
            val rootPerformers = rootTree.performers
            val rootPerformerCount = rootPerformers.size
            (rootFrame as FrameLayout).setBackgroundColor(Color.BLACK)
            // 视图初始化期间不允许新增 performer
            if (rootPerformers.size != rootPerformerCount) {
                throw DslException(
                    "Performers are not allowed to appear in " + rootName + " DSL creation process.",
                    0
                )
            }
            // Registered without an id, so the root frame cannot be looked up by name later;
            // attach makes it the root scope's view.
            rootScope.register(null, FrameLayout::class.java, rootFrame)
            rootScope.attach(rootFrame)

            // Children created through contentScope get FrameLayout.LayoutParams with rootFrame as
            // their parent, so they stack on top of one another in the frame.
            val contentScope = rootTree.newScope(FrameLayout.LayoutParams::class.java, rootFrame, true, null)
            val blurDefaults = LayoutScope.defaultParams(contentScope)
            val contentTree = contentScope.tree
            val contentParamsClass = contentScope.paramsClass
            val contentParent = contentScope.parent
            val blurConfig = DslContext.create(contentTree, contentParamsClass, contentParent, blurDefaults)
            val blurGroup = contentTree.createView(BlurView::class.java, null, -1, contentScope.viewContext()) as ViewGroup
            val blurName = DslHelper.prepareGroup(blurConfig, blurGroup, BlurView::class.java)
            val contentPerformers = contentTree.performers
            val blurPerformerCount = contentPerformers.size
            val blurView = blurGroup as BlurView
            // Runs for each value of blurTarget; a null target is skipped, and the radius of 30 is
            // applied only when setupWith returns a non-null result.
            contentScope.observe(blurTarget) { target: BlurTarget? ->
                if (target != null) {
                    blurView.setupWith(target)?.setBlurRadius(30f)
                }
            }
            if (contentPerformers.size != blurPerformerCount) {
                throw DslException(
                    "Performers are not allowed to appear in " + blurName + " DSL creation process.",
                    0
                )
            }
            contentScope.register(null, BlurView::class.java, blurGroup)
            contentScope.attach(blurGroup)
            // The scope returned here is not used, so the blur view gets no children; the overlay
            // and scroll view below go into contentScope and are stacked above the blur as its
            // siblings.
            contentTree.newScope(ViewGroup.LayoutParams::class.java, blurGroup, true, null)

            val overlayConfig = DslContext.create(
                contentTree, contentParamsClass, contentParent, LayoutScope.defaultParams(contentScope)
            )
            val overlay = contentTree.createView(View::class.java, null, -1, contentScope.viewContext())
            val overlayName = DslHelper.prepareView(overlayConfig, overlay, View::class.java)
            val overlayPerformerCount = contentPerformers.size
            // Tints the blurred backdrop with translucent black, taking the alpha from
            // getAlpha(30), so white text stays readable over any background.
            overlay.setBackgroundColor(ColorUtils.setAlphaComponent(Color.BLACK, getAlpha(30)))
            if (contentPerformers.size != overlayPerformerCount) {
                throw DslException(
                    "Performers are not allowed to appear in " + overlayName + " DSL creation process.",
                    0
                )
            }
            contentScope.register(null, View::class.java, overlay)
            contentScope.attach(overlay)

            val scrollConfig = DslContext.create(
                contentTree, contentParamsClass, contentParent, LayoutScope.defaultParams(contentScope)
            )
            // The scroll view holds the whole column, so the title scrolls together with the list
            // instead of staying fixed.
            val scrollGroup = contentTree.createView(AppNestedScrollView::class.java, null, -1, contentScope.viewContext()) as ViewGroup
            val scrollName = DslHelper.prepareGroup(scrollConfig, scrollGroup, AppNestedScrollView::class.java)
            val scrollPerformerCount = contentPerformers.size
            // The count was read just before, with no configuration in between, so this comparison
            // has nothing to catch here; it mirrors the check made for every other view.
            if (contentPerformers.size != scrollPerformerCount) {
                throw DslException(
                    "Performers are not allowed to appear in " + scrollName + " DSL creation process.",
                    0
                )
            }
            contentScope.register(null, AppNestedScrollView::class.java, scrollGroup)
            contentScope.attach(scrollGroup)

            // Children of the scroll view get plain ViewGroup.LayoutParams from its default
            // params.
            val scrollScope = contentTree.newScope(ViewGroup.LayoutParams::class.java, scrollGroup, true, null)
            val listDefaults = LayoutScope.defaultParams(scrollScope)
            val scrollParamsClass = scrollScope.paramsClass
            val scrollParent = scrollScope.parent
            val scrollTree = scrollScope.tree
            val listConfig = DslContext.create(scrollTree, scrollParamsClass, scrollParent, listDefaults)
            val listGroup = scrollTree.createView(LinearLayout::class.java, null, -1, scrollScope.viewContext()) as ViewGroup
            val listName = DslHelper.prepareGroup(listConfig, listGroup, LinearLayout::class.java)
            val scrollPerformers = scrollTree.performers
            val listPerformerCount = scrollPerformers.size
            val listLayout = listGroup as LinearLayout
            // Vertical orientation puts the title above the list in the order they are attached
            // below.
            listLayout.orientation = LinearLayout.VERTICAL
            listLayout.autoPadding()
            if (scrollPerformers.size != listPerformerCount) {
                throw DslException(
                    "Performers are not allowed to appear in " + listName + " DSL creation process.",
                    0
                )
            }
            scrollScope.register(null, LinearLayout::class.java, listGroup)
            scrollScope.attach(listGroup)

            // This scope gives LinearLayout.LayoutParams, which is what lets the title's params
            // set gravity inside the column.
            val columnScope = scrollTree.newScope(LinearLayout.LayoutParams::class.java, listGroup, true, null)
            // This gravity centers the title view within the column, while the gravity set on the
            // TextView further down centers the text inside that view.
            val titleDefaults = columnScope.customParams { params: LinearLayout.LayoutParams ->
                params.gravity = Gravity.CENTER_HORIZONTAL
            }
            val columnTree = columnScope.tree
            val columnParamsClass = columnScope.paramsClass
            val columnParent = columnScope.parent
            val titleConfig = DslContext.create(columnTree, columnParamsClass, columnParent, titleDefaults)
            val titleCreated = columnTree.createView(TextView::class.java, null, -1, columnScope.viewContext())
            val titleName = DslHelper.prepareView(titleConfig, titleCreated, TextView::class.java)
            val columnPerformers = columnTree.performers
            val titlePerformerCount = columnPerformers.size
            val titleView = titleCreated as TextView
            // Each new title value is written straight into the TextView, so a title set after the
            // dialog is built still appears.
            columnScope.observe(this@CheckItemDialog.title) { text: CharSequence ->
                titleView.text = text
            }
            titleView.setTextColor(Color.WHITE)
            titleView.typeface = MiSans.SEMI_BOLD
            titleView.gravity = Gravity.CENTER_HORIZONTAL
            // With COMPLEX_UNIT_PX the size is taken as raw pixels, so the density conversion
            // happens once, in toPx(16).
            titleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, columnScope.toPx(16).toFloat())
            if (columnPerformers.size != titlePerformerCount) {
                throw DslException(
                    "Performers are not allowed to appear in " + titleName + " DSL creation process.",
                    0
                )
            }
            columnScope.register(null, TextView::class.java, titleCreated)
            columnScope.attach(titleCreated)

            val recyclerConfig = DslContext.create(
                columnTree, columnParamsClass, columnParent, LayoutScope.defaultParams(columnScope)
            )
            val recyclerGroup = columnTree.createView(RecyclerView::class.java, null, -1, columnScope.viewContext()) as ViewGroup
            val recyclerName = DslHelper.prepareGroup(recyclerConfig, recyclerGroup, RecyclerView::class.java)
            val recyclerPerformerCount = columnPerformers.size
            val recyclerView = recyclerGroup as RecyclerView
            recyclerView.id = View.generateViewId()
            // Turning off nested scrolling lets the outer AppNestedScrollView do the scrolling, so
            // the list scrolls as part of the column.
            recyclerView.isNestedScrollingEnabled = false
            // Supplies the layout manager and a first decoration; that decoration is swapped out
            // further down, after the adapter is set.
            val linearParts = buildLayoutManagerAndDeco(recyclerView.context)
            recyclerView.layoutManager = linearParts.layoutManager
            recyclerView.addItemDecoration(linearParts.decoration)
            val adapterConfig = RecyclerAdapterBuilder<String>(recyclerView.context)
            // The lambda reads itemList each time the adapter asks, so a later set on itemList is
            // picked up without rebuilding the adapter.
            adapterConfig.dataSource = { itemList.get() ?: emptyList() }
            // The first lambda builds one row's views (card, frame, text, check box) each time a
            // row view is created; the second fills a built row with its string and position.
            adapterConfig.onBindItemView(
                { val itemScope: LayoutScope<ViewGroup.LayoutParams> = this
                    val cardDefaults = itemScope.wrapParams()
                    val cardParamsClass = itemScope.paramsClass
                    val cardTree = itemScope.tree
                    val cardParent = itemScope.parent
                    val cardConfig = DslContext.create(cardTree, cardParamsClass, cardParent, cardDefaults)
                    // The card is the root of each row and takes the row's wrap default params.
                    val cardGroup = cardTree.createView(CardWidget::class.java, "item_card", -1, itemScope.viewContext()) as ViewGroup
                    val cardName = DslHelper.prepareGroup(cardConfig, cardGroup, CardWidget::class.java)
                    val cardPerformers = cardTree.performers
                    val cardPerformerCount = cardPerformers.size
                    val card = cardGroup as CardWidget
                    card.setCardBackgroundColor(ContextCompat.getColor(card.context, 2131034160))
                    card.setStrokeColor(ContextCompat.getColor(card.context, 2131034161))
                    // toPx returns a float that toInt truncates; for example, a converted 4.5
                    // becomes a 4-pixel stroke.
                    card.setStrokeWidth(itemScope.toPx(1.5f).toInt())
                    card.setRadius(itemScope.toPx(16.0f))
                    // All four content paddings come from the same value of 8; the left one is
                    // converted with toPx and the other three with DslHelper.dp.
                    card.setContentPadding(
                        itemScope.toPx(8), DslHelper.dp(8, itemScope),
                        DslHelper.dp(8, itemScope), DslHelper.dp(8, itemScope)
                    )
                    card.setCardElevation(0.0f)
                    if (cardPerformers.size != cardPerformerCount) {
                        throw DslException(
                            "Performers are not allowed to appear in " + cardName + " DSL creation process.",
                            0
                        )
                    }
                    // 根布局只能提供一个视图
                    val provided = ++itemScope.provideCount
                    val attachMessage = "Parent view group declares attachToParent = false"
                    if (provided > 1 && (cardParent == null || !itemScope.attachToParent)) {
                        val reason = if (cardParent == null) "No parent view group found" else attachMessage
                        val message = DslHelper.provideFailure(
                            "Provide view ", CardWidget::class.java, "(\"item_card\") failed. ", reason,
                            ", you can only provide one view for the root view."
                        )
                        throw DslException(message, 1)
                    }
                    // The card is attached but not registered, so the bind lambda finds views
                    // inside it by id rather than the card itself.
                    itemScope.attach(cardGroup)

                    // Children of the card get FrameLayout.LayoutParams, which fits because
                    // MaterialCardView is a FrameLayout.
                    val cardScope = cardTree.newScope(FrameLayout.LayoutParams::class.java, cardGroup, true, null)
                    val frameDefaults = cardScope.wrapParams()
                    val cardScopeParamsClass = cardScope.paramsClass
                    val cardScopeParent = cardScope.parent
                    val cardScopeTree = cardScope.tree
                    val frameConfig = DslContext.create(cardScopeTree, cardScopeParamsClass, cardScopeParent, frameDefaults)
                    val frameGroup = cardScopeTree.createView(FrameLayout::class.java, null, -1, cardScope.viewContext()) as ViewGroup
                    val frameName = DslHelper.prepareGroup(frameConfig, frameGroup, FrameLayout::class.java)
                    val cardScopePerformers = cardScopeTree.performers
                    val framePerformerCount = cardScopePerformers.size
                    if (cardScopePerformers.size != framePerformerCount) {
                        throw DslException(
                            "Performers are not allowed to appear in " + frameName + " DSL creation process.",
                            0
                        )
                    }
                    cardScope.register(null, FrameLayout::class.java, frameGroup)
                    cardScope.attach(frameGroup)

                    // The text and the check box share this frame and overlap; their gravities
                    // keep them apart, text centered vertically at the start, check box at the
                    // end.
                    val frameScope = cardScopeTree.newScope(FrameLayout.LayoutParams::class.java, frameGroup, true, null)
                    val textDefaults = frameScope.customParams { params: FrameLayout.LayoutParams ->
                        params.gravity = Gravity.CENTER_VERTICAL
                    }
                    val frameTree = frameScope.tree
                    val frameParamsClass = frameScope.paramsClass
                    val frameParent = frameScope.parent
                    val textConfig = DslContext.create(frameTree, frameParamsClass, frameParent, textDefaults)
                    // The id "item_text" must match the findView call in the bind lambda, or
                    // binding throws.
                    val textCreated = frameTree.createView(TextView::class.java, "item_text", -1, frameScope.viewContext())
                    val textName = DslHelper.prepareView(textConfig, textCreated, TextView::class.java)
                    val framePerformers = frameTree.performers
                    val textPerformerCount = framePerformers.size
                    val itemText = textCreated as TextView
                    itemText.textSize = 13.0f
                    // The text color comes from a color resource read through the scope.
                    itemText.setTextColor(frameScope.color(2131034146))
                    itemText.typeface = MiSans.SEMI_BOLD
                    if (framePerformers.size != textPerformerCount) {
                        throw DslException(
                            "Performers are not allowed to appear in " + textName + " DSL creation process.",
                            0
                        )
                    }
                    // Registered under its id so the bind lambda can find it with hikage.findView.
                    frameScope.register("item_text", TextView::class.java, textCreated)
                    frameScope.attach(textCreated)

                    val checkBoxConfig = DslContext.create(
                        frameTree, frameParamsClass, frameParent,
                        frameScope.customParams { params: FrameLayout.LayoutParams ->
                            params.gravity = Gravity.END or Gravity.CENTER_VERTICAL
                        }
                    )
                    // The id "item_checkbox" is what the row click handler uses to find this check
                    // box.
                    val checkBoxCreated = frameTree.createView(ItemCheckBox::class.java, "item_checkbox", -1, frameScope.viewContext())
                    val checkBoxName = DslHelper.prepareView(checkBoxConfig, checkBoxCreated, ItemCheckBox::class.java)
                    val checkBoxPerformerCount = framePerformers.size
                    val checkBox = checkBoxCreated as ItemCheckBox
                    // Not clickable, so a tap does not toggle the box by itself; the row's click
                    // handler toggles it and updates checkedList at the same time.
                    checkBox.isClickable = false
                    checkBox.setBackgroundColor(Color.TRANSPARENT)
                    checkBox.compoundDrawablePadding = 0
                    checkBox.minimumHeight = 0
                    checkBox.minimumWidth = 0
                    // Empty text, zero text size, zero padding and zero minimum size leave only
                    // the button drawable taking space.
                    checkBox.text = ""
                    checkBox.setTextColor(Color.WHITE)
                    checkBox.setPadding(0, 0, 0, 0)
                    checkBox.setTextSize(TypedValue.COMPLEX_UNIT_PX, 0f)
                    checkBox.setPaddingRelative(0, 0, 0, 0)
                    // The button tint comes from a color state list, so the box colors can differ
                    // between checked and unchecked.
                    checkBox.buttonTintList = ContextCompat.getColorStateList(checkBox.context, R.color.checkbox_tint)
                    if (framePerformers.size != checkBoxPerformerCount) {
                        throw DslException(
                            "Performers are not allowed to appear in " + checkBoxName + " DSL creation process.",
                            0
                        )
                    }
                    // The check box is provided instead of registered, so it counts against
                    // provideCount; the same one-view rule as for the row root applies.
                    if (++frameScope.provideCount > 1 && (frameParent == null || !frameScope.attachToParent)) {
                        val reason = if (frameParent == null) "No parent view group found"
                        else "Parent view group declares attachToParent = false"
                        val message = DslHelper.provideFailure(
                            "Provide view ", ItemCheckBox::class.java, "(\"item_checkbox\") failed. ", reason,
                            ", you can only provide one view for the root view."
                        )
                        throw DslException(message, 1)
                    }
                    frameScope.attach(checkBoxCreated)
                },
                { hikage: Hikage, entity: String, position: AdapterPosition ->
                    val found = hikage.findView("item_text")
                    val itemText = found as? TextView
                        ?: throw DslException(
                            "View with id \"item_text\" is not a " + TextView::class.java.name + ".",
                            0
                        )
                    itemText.text = entity
                    // The click scale and click listener go on the row's root view and are set
                    // again on each bind.
                    val itemView = hikage.root()
                    itemView.addClickScale()
                    // Flips the check box and mirrors it in checkedList using the position
                    // captured at bind time; for example, a row bound at index 2 adds 2 on the
                    // first tap and removes 2 on the second.
                    itemView.onClick {
                        // Plain cast, so a view under this id of another type would throw
                        // ClassCastException.
                        val itemCheckBox = hikage.findView("item_checkbox") as ItemCheckBox
                        itemCheckBox.isChecked = !itemCheckBox.isChecked
                        if (itemCheckBox.isChecked) {
                            checkedList.add(position.index)
                        } else {
                            checkedList.remove(position.index)
                        }
                    }
                }
            )
            // The footer is a frame below the rows holding one centered icon button that closes
            // the dialog.
            adapterConfig.onBindFooterView { val footerScope: LayoutScope<ViewGroup.LayoutParams> = this
                val footerDefaults = footerScope.wrapParams()
                @Suppress("UNCHECKED_CAST")
                val footerParamsClass = footerScope.paramsClass as Class<ViewGroup.LayoutParams>
                val footerParent = footerScope.parent
                val footerTree = footerScope.tree
                val footerConfig = DslContext(footerTree, footerParamsClass, footerParent)
                // The footer builds DslContext and DslNode directly instead of using
                // DslContext.create, with the same wrap defaults.
                footerConfig.source = DslNode(footerDefaults, 0, null)
                val footerGroup = footerTree.createView(FrameLayout::class.java, null, -1, footerScope.viewContext()) as ViewGroup
                val footerName = DslHelper.prepareGroup(footerConfig, footerGroup, FrameLayout::class.java)
                val footerPerformers = footerTree.performers
                val footerPerformerCount = footerPerformers.size
                if (footerPerformers.size != footerPerformerCount) {
                    val message = "Performers are not allowed to appear in " + footerName + " DSL creation process."
                    throw DslException(message, 0)
                }
                footerScope.register(null, FrameLayout::class.java, footerGroup)
                footerScope.attach(footerGroup)

                val buttonScope = footerTree.newScope(FrameLayout.LayoutParams::class.java, footerGroup, true, null)
                // Fixes the button at dp(40) by dp(40) and centers it horizontally in the footer
                // frame.
                val buttonDefaults = buttonScope.customParams(
                    DslHelper.dp(40, buttonScope), DslHelper.dp(40, buttonScope)
                ) { params: FrameLayout.LayoutParams ->
                    params.gravity = Gravity.CENTER_HORIZONTAL
                }
                @Suppress("UNCHECKED_CAST")
                val buttonParamsClass = buttonScope.paramsClass as Class<ViewGroup.LayoutParams>
                val buttonParent = buttonScope.parent
                val buttonTree = buttonScope.tree
                val buttonConfig = DslContext(buttonTree, buttonParamsClass, buttonParent)
                buttonConfig.source = DslNode(buttonDefaults, 0, null)
                val buttonCreated = buttonTree.createView(IconButton::class.java, null, -1, buttonScope.viewContext())
                val buttonName = DslHelper.prepareView(buttonConfig, buttonCreated, IconButton::class.java)
                val buttonPerformers = buttonTree.performers
                val buttonPerformerCount = buttonPerformers.size
                val button = buttonCreated as IconButton
                // The icon is loaded from a drawable resource through the drawableR helper.
                button.setIcon(button.drawableR(2131165359))
                button.addClickScale()
                // Goes through the overridden dismiss, so closing with this button also calls
                // onDismiss with checkedList.
                button.onClick {
                    this@CheckItemDialog.dismiss()
                }
                if (buttonPerformers.size != buttonPerformerCount) {
                    val message = "Performers are not allowed to appear in " + buttonName + " DSL creation process."
                    throw DslException(message, 0)
                }
                buttonScope.register(null, IconButton::class.java, buttonCreated)
                buttonScope.attach(buttonCreated)
            }
            // The adapter is created after both bind lambdas are set on the config, so rows and
            // footer use them.
            val adapter = RecyclerAdapter(adapterConfig)
            recyclerView.adapter = adapter
            // The new list value is ignored because the data source reads itemList directly; any
            // change refreshes the whole list.
            columnScope.observe(this@CheckItemDialog.itemList) { _: List<String>? ->
                adapter.notifyDataSetChanged()
            }
            // Drops the first decoration, the one added from buildLayoutManagerAndDeco above, and puts
            // LinearLayoutDecoration in its place. This only works if that decoration is still at
            // index 0, so keep the order of addItemDecoration calls.
            recyclerView.removeItemDecorationAt(0)
            recyclerView.addItemDecoration(LinearLayoutDecoration())
            // The performer check for the RecyclerView comes after all its setup, including
            // adapter and decorations.
            if (columnPerformers.size != recyclerPerformerCount) {
                throw DslException(
                    "Performers are not allowed to appear in " + recyclerName + " DSL creation process.",
                    0
                )
            }
            columnScope.register(null, RecyclerView::class.java, recyclerGroup)
            columnScope.attach(recyclerGroup)
            // The returned scope is not used; the RecyclerView's children come from the adapter,
            // not from this tree.
            columnTree.newScope(ViewGroup.LayoutParams::class.java, recyclerGroup, true, null)
        }
        // The built root is shown as the dialog content at full width and height.
        setContentView(
            builder.create(context, lifecycleOwner = lifecycleOwner).d(), android.view.ViewGroup.LayoutParams(
                android.view.ViewGroup.LayoutParams.MATCH_PARENT,
                android.view.ViewGroup.LayoutParams.MATCH_PARENT
            )
        )
        // Sets the window size after setContentView so the dialog covers the whole screen instead
        // of the theme's dialog size.
        window?.setLayout(
            android.view.ViewGroup.LayoutParams.MATCH_PARENT,
            android.view.ViewGroup.LayoutParams.MATCH_PARENT
        )
        // The window background is solid black, matching the root frame under the blur.
        window?.setBackgroundDrawable(ColorDrawable(android.graphics.Color.BLACK))
    }

    /**
     * A null blur target leaves the blur view unset, and an empty item list shows only the title
     * and the footer button.
     */
    fun show(
        blurTarget: BlurTarget? = null,
        title: CharSequence = "",
        itemList: List<String> = emptyList<String>(),
        onDismiss: (Set<Int>) -> Unit = { })
    {

        // The platform show comes first because it runs onCreate on the first showing, which
        // registers the observers; the set calls below then reach the built views.
        show()
        this.title.set(title)
        this.blurTarget.set(blurTarget)
        // Setting the list triggers notifyDataSetChanged through the observer, and the adapter
        // reads it through its data source.
        this.itemList.set(itemList)
        // Assigned last; the callback passed here is the one dismiss calls the next time the
        // dialog closes.
        this.onDismiss = onDismiss
    }
}
