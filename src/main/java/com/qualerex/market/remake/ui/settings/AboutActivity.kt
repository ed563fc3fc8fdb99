/*
 * Builds the About screen in code: a scroll view holding a vertical column with a title bar and
 * back button, a gradient header with logo, name and version, and five info cards that share one
 * layout. buildContent works from the root downward. For each view it creates the view through the
 * current scope's node, registers it with a params context, configures it, and attaches it to that
 * scope. Only then does it open a child scope for that view's own children. Each child scope's
 * layout-params class matches its parent's container type, so nested views get params their parent
 * accepts. buildBackButton fills the title bar's button slot, and the GradientDrawable helpers at
 * the bottom shape the header and icon backgrounds.
 */
package com.qualerex.market.remake.ui.settings

import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.highcapable.hikage.core.Hikageable
import com.google.android.material.card.MaterialCardView
import com.highcapable.hikage.core.*
import com.qualerex.market.remake.ui.BaseActivity
import com.qualerex.market.remake.ui.widgets.AppNestedScrollView
import com.qualerex.market.remake.ui.widgets.IconButton
import com.qualerex.market.remake.ui.widgets.TitleView
import com.qualerex.market.remake.utils.MiSans
import com.qualerex.market.remake.utils.addClickScale
import com.qualerex.market.remake.utils.autoPadding
import com.qualerex.market.remake.utils.buildSpannable
import com.qualerex.market.remake.utils.clipRoundCorner
import com.qualerex.market.remake.utils.drawableR
import com.qualerex.market.remake.utils.setMargin
import com.highcapable.hikage.core.Hikage.LayoutParams as DslBuilders
import k2.o_2 as LayoutScope
import com.highcapable.hikage.core.PerformerException as DslException
import com.highcapable.hikage.core.DslHelper
import app.compat.GradientBuilder
import app.compat.gradient

/**
 * Screen that shows information about the app; its whole view tree is built in onCreate through
 * setContent rather than inflated from a layout resource.
 */
class AboutActivity : BaseActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The lambda's receiver is the root layout scope, which is handed to buildContent. The
        // tree is built again on every onCreate, so a recreated activity gets fresh views and a
        // fresh back-button click timer.
        setContent { buildContent(this) }
    }

    // Every view checks that no performer was added while it was being configured.
    private fun buildContent(rootScope: LayoutScope) {
        // The scroll view has no explicit size, so its params come from the root scope's defaults.
        // Title, header and cards instead use layoutParams with fixed arguments.
        val scrollParams = LayoutScope.defaultLayoutParams(rootScope)
        // The context bundles the scope's node, params class and parent with the chosen params, so
        // that registerGroup can tie the new view to its place in the tree.
        val scrollContext = DslBuilders.create(rootScope.node(), rootScope.paramsClass(), rootScope.parent(), scrollParams)
        // Every view in this method is created the same way: through the current scope's node,
        // with a null attribute set, -1 as the third argument and the scope's context. Containers
        // are cast to ViewGroup so that children can be added to them later.
        val scrollGroup = LayoutScope.nodeOf(rootScope)
            .createView(AppNestedScrollView::class.java, null, -1, rootScope.context()) as ViewGroup
        // registerGroup returns the node whose performers list is sampled here and compared after
        // configuration. A change in size throws DslException with code 0.
        val scrollNode = DslHelper.registerGroup(scrollContext, scrollGroup, rootScope)
        val scrollName = AppNestedScrollView::class.java.name
        val scrollSize = scrollNode.performers().size
        if (scrollNode.performers().size != scrollSize) {
            throw DslException("Performers are not allowed to appear in $scrollName DSL creation process.", 0)
        }
        // record and addChild run only after the performer check, so a throwing check leaves the
        // view out of its parent. The same order, check then record then addChild, repeats for
        // every non-card view below.
        rootScope.record(null, AppNestedScrollView::class.java, scrollGroup)
        rootScope.addChild(scrollGroup)

        // Children of the scroll view get plain ViewGroup.LayoutParams, the generic params type
        // for a ViewGroup parent.
        val scrollScope = LayoutScope.nodeOf(rootScope)
            .childScope(ViewGroup.LayoutParams::class.java, scrollGroup, true, null)
        val contentParams = LayoutScope.defaultLayoutParams(scrollScope)
        val contentContext = DslBuilders.create(scrollScope.node(), scrollScope.paramsClass(), scrollScope.parent(), contentParams)
        val contentGroup = LayoutScope.nodeOf(scrollScope)
            .createView(LinearLayout::class.java, null, -1, scrollScope.context()) as ViewGroup
        // Same registration step as for the scroll view, now against scrollScope, so the column
        // becomes the scroll view's child node.
        val contentNode = DslHelper.registerGroup(contentContext, contentGroup, scrollScope)
        val contentName = LinearLayout::class.java.name
        val contentSize = contentNode.performers().size
        val contentLayout = contentGroup as LinearLayout
        contentLayout.autoPadding()
        // Vertical orientation stacks the sections top to bottom in the order they are added:
        // title bar, header, then cards 1 to 5. Reordering the blocks below reorders the screen.
        contentLayout.orientation = LinearLayout.VERTICAL
        if (contentNode.performers().size != contentSize) {
            throw DslException("Performers are not allowed to appear in $contentName DSL creation process.", 0)
        }
        scrollScope.record(null, LinearLayout::class.java, contentGroup)
        scrollScope.addChild(contentGroup)

        // Every top-level section is built in columnScope. Its params class is
        // LinearLayout.LayoutParams because contentLayout is a LinearLayout. Its viewCount is the
        // counter that each card block raises and tests.
        val columnScope = LayoutScope.nodeOf(scrollScope)
            .childScope(LinearLayout.LayoutParams::class.java, contentGroup, true, null)

        // Title bar with the back button
        val titleParams = LayoutScope.layoutParams(columnScope, 0, null, 3)
        // Title, header and all five cards build their params from layoutParams with the same
        // arguments (0, null, 3), so every section follows the same sizing rule.
        val titleContext = DslBuilders.create(columnScope.node(), columnScope.paramsClass(), columnScope.parent(), titleParams)
        val titleGroup = LayoutScope.nodeOf(columnScope)
            .createView(TitleView::class.java, null, -1, columnScope.context()) as ViewGroup
        // The title bar is registered as a group because bindTitle places the back button inside
        // it.
        val titleNode = DslHelper.registerGroup(titleContext, titleGroup, columnScope)
        val titleName = TitleView::class.java.name
        val titleSize = titleNode.performers().size
        val titleView = titleGroup as TitleView
        // A 3 dp bottom margin separates the title bar from the next section. The header and every
        // card use the same 3 dp gap, which gives the column an even rhythm.
        titleView.setMargin(bottom = DslHelper.dpInt(3, columnScope))
        // bindTitle fills titleView.titleText from a string resource. attach then hosts a
        // Hikageable whose lambda receiver is a scope for the button. buildBackButton reads its
        // node, params class and parent from that scope, so the button lands inside the title bar
        // rather than the column.
        DslHelper.bindTitle(columnScope, 2131689499, titleView.titleText, titleView)
            .attach(Hikageable(this) { buildBackButton(this) })
        if (titleNode.performers().size != titleSize) {
            throw DslException("Performers are not allowed to appear in $titleName DSL creation process.", 0)
        }
        // The title bar is recorded and added only after its performer check, and it is placed
        // before the header so that it stays at the top of the column.
        columnScope.record(null, TitleView::class.java, titleGroup)
        columnScope.addChild(titleGroup)
        LayoutScope.nodeOf(columnScope).childScope(ViewGroup.LayoutParams::class.java, titleGroup, true, null)

        // Header with logo, app name and version
        val headerParams = LayoutScope.layoutParams(columnScope, 0, null, 3)
        // The header's context is built from columnScope, so it becomes the column's second child
        // after the title bar.
        val headerContext = DslBuilders.create(columnScope.node(), columnScope.paramsClass(), columnScope.parent(), headerParams)
        val headerGroup = LayoutScope.nodeOf(columnScope)
            .createView(LinearLayout::class.java, null, -1, columnScope.context()) as ViewGroup
        val headerNode = DslHelper.registerGroup(headerContext, headerGroup, columnScope)
        val headerName = LinearLayout::class.java.name
        val headerSize = headerNode.performers().size
        // headerLayout never sets an orientation, so it uses LinearLayout's default horizontal
        // orientation: the logo sits on the left and the text column on its right.
        val headerLayout = headerGroup as LinearLayout
        headerLayout.setMargin(bottom = DslHelper.dpInt(3, columnScope))
        // Each build creates a fresh GradientDrawable for the header, so no drawable state is
        // shared between instances of the screen. applyGradientShape gives it 16 dp corners and
        // the header gradient settings.
        headerLayout.background = GradientDrawable().apply { applyGradientShape(columnScope) }
        // All four paddings come from an 8 dp input. The left value goes through
        // columnScope.dp(8).toInt() and the other three through DslHelper.dpInt, so the logo and
        // text never touch the gradient's rounded edge.
        headerLayout.setPadding(
            columnScope.dp(8).toInt(),
            DslHelper.dpInt(8, columnScope),
            DslHelper.dpInt(8, columnScope),
            DslHelper.dpInt(8, columnScope)
        )
        // Vertical centering lines up the 40 dp logo with the text column beside it along the
        // header's middle, whatever height the two text lines take.
        headerLayout.gravity = Gravity.CENTER_VERTICAL
        if (headerNode.performers().size != headerSize) {
            throw DslException("Performers are not allowed to appear in $headerName DSL creation process.", 0)
        }
        columnScope.record(null, LinearLayout::class.java, headerGroup)
        columnScope.addChild(headerGroup)

        // headerScope holds the logo and the text column. Its params class is
        // LinearLayout.LayoutParams to match the horizontal headerLayout.
        val headerScope = LayoutScope.nodeOf(columnScope)
            .childScope(LinearLayout.LayoutParams::class.java, headerGroup, true, null)
        // The logo gets an explicit 40 x 40 dp size converted in headerScope. The trailing 60 is
        // passed unchanged here and for every 30 dp card icon.
        val logoParams = LayoutScope.sizedLayoutParams(
            headerScope,
            DslHelper.dpInt(40, headerScope),
            DslHelper.dpInt(40, headerScope),
            null,
            60
        )
        val logoContext = DslBuilders.create(headerScope.node(), headerScope.paramsClass(), headerScope.parent(), logoParams)
        val logoView = LayoutScope.nodeOf(headerScope)
            .createView(ImageView::class.java, null, -1, headerScope.context())
        val logoNode = DslHelper.registerView(logoContext, logoView, headerScope)
        val logoName = ImageView::class.java.name
        val logoSize = logoNode.performers().size
        (logoView as ImageView).setImageResource(2131558401)
        if (logoNode.performers().size != logoSize) {
            throw DslException("Performers are not allowed to appear in $logoName DSL creation process.", 0)
        }
        headerScope.record(null, ImageView::class.java, logoView)
        headerScope.addChild(logoView)

        // No params object is given for the text column. The same is true of the name row, the
        // name icon, the name text and the version line, while the logo and card icons receive
        // explicit sizes.
        val titleColumnContext = DslBuilders.create(headerScope.node(), headerScope.paramsClass(), headerScope.parent(), null)
        val titleColumnGroup = LayoutScope.nodeOf(headerScope)
            .createView(LinearLayout::class.java, null, -1, headerScope.context()) as ViewGroup
        val titleColumnNode = DslHelper.registerGroup(titleColumnContext, titleColumnGroup, headerScope)
        val titleColumnName = LinearLayout::class.java.name
        val titleColumnSize = titleColumnNode.performers().size
        val titleColumn = titleColumnGroup as LinearLayout
        // Vertical orientation puts the name row above the version line.
        titleColumn.orientation = LinearLayout.VERTICAL
        titleColumn.gravity = Gravity.CENTER_VERTICAL
        // The 4 dp margin spaces the text column away from the logo. Cards use the same 4 dp value
        // between icon and texts.
        titleColumn.setMargin(headerScope.dp(4).toInt())
        if (titleColumnNode.performers().size != titleColumnSize) {
            throw DslException("Performers are not allowed to appear in $titleColumnName DSL creation process.", 0)
        }
        headerScope.record(null, LinearLayout::class.java, titleColumnGroup)
        headerScope.addChild(titleColumnGroup)

        // Children of the text column are laid out by a LinearLayout, so this scope also uses
        // LinearLayout.LayoutParams.
        val titleColumnScope = LayoutScope.nodeOf(headerScope)
            .childScope(LinearLayout.LayoutParams::class.java, titleColumnGroup, true, null)
        val nameRowContext = DslBuilders.create(titleColumnScope.node(), titleColumnScope.paramsClass(), titleColumnScope.parent(), null)
        val nameRowGroup = LayoutScope.nodeOf(titleColumnScope)
            .createView(LinearLayout::class.java, null, -1, titleColumnScope.context()) as ViewGroup
        val nameRowNode = DslHelper.registerGroup(nameRowContext, nameRowGroup, titleColumnScope)
        val nameRowName = LinearLayout::class.java.name
        val nameRowSize = nameRowNode.performers().size
        (nameRowGroup as LinearLayout).gravity = Gravity.CENTER_VERTICAL
        if (nameRowNode.performers().size != nameRowSize) {
            throw DslException("Performers are not allowed to appear in $nameRowName DSL creation process.", 0)
        }
        titleColumnScope.record(null, LinearLayout::class.java, nameRowGroup)
        titleColumnScope.addChild(nameRowGroup)

        // nameRowScope holds exactly two children: the name icon first, then the name text to its
        // right.
        val nameRowScope = LayoutScope.nodeOf(titleColumnScope)
            .childScope(LinearLayout.LayoutParams::class.java, nameRowGroup, true, null)
        val nameIconContext = DslBuilders.create(nameRowScope.node(), nameRowScope.paramsClass(), nameRowScope.parent(), null)
        val nameIcon = LayoutScope.nodeOf(nameRowScope)
            .createView(ImageView::class.java, null, -1, nameRowScope.context())
        val nameIconNode = DslHelper.registerView(nameIconContext, nameIcon, nameRowScope)
        val nameIconName = ImageView::class.java.name
        val nameIconSize = nameIconNode.performers().size
        val nameIconView = nameIcon as ImageView
        // drawableR loads the icon through the view itself. The same call loads the card icons and
        // the back button icon.
        nameIconView.setImageDrawable(nameIconView.drawableR(2131165459))
        if (nameIconNode.performers().size != nameIconSize) {
            throw DslException("Performers are not allowed to appear in $nameIconName DSL creation process.", 0)
        }
        nameRowScope.record(null, ImageView::class.java, nameIcon)
        nameRowScope.addChild(nameIcon)

        val nameTextContext = DslBuilders.create(nameRowScope.node(), nameRowScope.paramsClass(), nameRowScope.parent(), null)
        val nameText = LayoutScope.nodeOf(nameRowScope)
            .createView(TextView::class.java, null, -1, nameRowScope.context())
        val nameTextNode = DslHelper.registerView(nameTextContext, nameText, nameRowScope)
        val nameTextName = TextView::class.java.name
        val nameTextSize = nameTextNode.performers().size
        val nameTextView = nameText as TextView
        // The leading space in " Market" keeps the text from touching the icon on its left,
        // because the two sit side by side in the horizontal row.
        nameTextView.text = buildSpannable { append(" Market") }
        // White, bold, 13 sp text is drawn over the translucent header gradient. These are the
        // largest and strongest text settings in the header.
        nameTextView.setTextColor(Color.WHITE)
        nameTextView.textSize = 13F
        nameTextView.typeface = MiSans.BOLD
        if (nameTextNode.performers().size != nameTextSize) {
            throw DslException("Performers are not allowed to appear in $nameTextName DSL creation process.", 0)
        }
        nameRowScope.record(null, TextView::class.java, nameText)
        nameRowScope.addChild(nameText)

        // The version line is built in titleColumnScope, not nameRowScope, so it becomes the
        // second child of the vertical text column and appears under the name row.
        val versionContext = DslBuilders.create(titleColumnScope.node(), titleColumnScope.paramsClass(), titleColumnScope.parent(), null)
        val version = LayoutScope.nodeOf(titleColumnScope)
            .createView(TextView::class.java, null, -1, titleColumnScope.context())
        val versionNode = DslHelper.registerView(versionContext, version, titleColumnScope)
        val versionName = TextView::class.java.name
        val versionSize = versionNode.performers().size
        val versionView = version as TextView
        // The version label is a fixed string literal, so it changes only when this line is
        // edited.
        versionView.text = "v3.0.7"
        // The version line uses 11 sp text and the same color resource as every card summary.
        versionView.setTextColor(titleColumnScope.color(2131034216))
        versionView.textSize = 11F
        if (versionNode.performers().size != versionSize) {
            throw DslException("Performers are not allowed to appear in $versionName DSL creation process.", 0)
        }
        titleColumnScope.record(null, TextView::class.java, version)
        titleColumnScope.addChild(version)

        // Card 1
        val card1Params = LayoutScope.layoutParams(columnScope, 0, null, 3)
        // Card 1 is the first of five cards built the same way. Each is a MaterialCardView created
        // in columnScope with the shared (0, null, 3) params.
        val card1Context = DslBuilders.create(columnScope.node(), columnScope.paramsClass(), columnScope.parent(), card1Params)
        val card1Group = LayoutScope.nodeOf(columnScope)
            .createView(MaterialCardView::class.java, null, -1, columnScope.context()) as ViewGroup
        // Cards are registered as groups because each holds a row of an icon and two texts.
        val card1Node = DslHelper.registerGroup(card1Context, card1Group, columnScope)
        val card1Name = MaterialCardView::class.java.name
        val card1Size = card1Node.performers().size
        val card1 = card1Group as MaterialCardView
        // The same 3 dp bottom gap used above keeps the cards evenly spaced in the column.
        card1.setMargin(bottom = DslHelper.dpInt(3, columnScope))
        card1.setCardBackgroundColor(columnScope.color(2131034160))
        // Zero elevation and zero stroke width leave a flat card with no shadow or outline. Only
        // the background color and the 16 dp corner radius set it apart from the page.
        card1.setCardElevation(0f)
        card1.setStrokeWidth(0)
        card1.setRadius(columnScope.dp(16f).toFloat())
        // Content padding insets the card's row by 8 dp on every side. As in the header, the left
        // value uses columnScope.dp and the other three use DslHelper.dpInt.
        card1.setContentPadding(
            columnScope.dp(8).toInt(),
            DslHelper.dpInt(8, columnScope),
            DslHelper.dpInt(8, columnScope),
            DslHelper.dpInt(8, columnScope)
        )
        if (card1Node.performers().size != card1Size) {
            throw DslException("Performers are not allowed to appear in $card1Name DSL creation process.", 0)
        }
        // Cards are not passed to record. Each one instead raises columnScope's viewCount by one
        // and then checks it. If the new count is above 1 and the scope has no parent, or its
        // attachToParent() is false, DslException is thrown with code 1. The reason text is picked
        // by whether parent() is null.
        columnScope.updateViewCount(columnScope.viewCount() + 1)
        if (columnScope.viewCount() > 1 && (columnScope.parent() == null || !columnScope.attachToParent())) {
            val reason = if (columnScope.parent() == null) "No parent view group found"
            else "Parent view group declares attachToParent = false"
            // The failure message is built from the fixed pieces, the MaterialCardView class and
            // the chosen reason.
            val message = DslHelper.provideFailureMessage(
                "Provide view ", MaterialCardView::class.java, "(<anonymous>) failed. ", reason,
                ", you can only provide one view for the root view."
            )
            throw DslException(message, 1)
        }
        // The card joins the column only after both checks have passed, so a throw leaves the
        // column with the cards added so far.
        columnScope.addChild(card1Group)

        // The card's child scope uses FrameLayout.LayoutParams because MaterialCardView extends
        // FrameLayout through CardView, so the row it holds needs FrameLayout params.
        val card1Scope = LayoutScope.nodeOf(columnScope)
            .childScope(FrameLayout.LayoutParams::class.java, card1Group, true, null)
        // The row inside the card uses the same (0, null, 3) params arguments as the top-level
        // sections, this time resolved in card1Scope.
        val card1RowParams = LayoutScope.layoutParams(card1Scope, 0, null, 3)
        val card1RowContext = DslBuilders.create(card1Scope.node(), card1Scope.paramsClass(), card1Scope.parent(), card1RowParams)
        val card1RowGroup = LayoutScope.nodeOf(card1Scope)
            .createView(LinearLayout::class.java, null, -1, card1Scope.context()) as ViewGroup
        val card1RowNode = DslHelper.registerGroup(card1RowContext, card1RowGroup, card1Scope)
        val card1RowName = LinearLayout::class.java.name
        val card1RowSize = card1RowNode.performers().size
        (card1RowGroup as LinearLayout).gravity = Gravity.CENTER_VERTICAL
        if (card1RowNode.performers().size != card1RowSize) {
            throw DslException("Performers are not allowed to appear in $card1RowName DSL creation process.", 0)
        }
        card1Scope.record(null, LinearLayout::class.java, card1RowGroup)
        card1Scope.addChild(card1RowGroup)

        val card1RowScope = LayoutScope.nodeOf(card1Scope)
            .childScope(LinearLayout.LayoutParams::class.java, card1RowGroup, true, null)
        // Card icons are a fixed 30 x 30 dp, smaller than the 40 dp header logo, and are passed
        // the same trailing 60.
        val card1IconParams = LayoutScope.sizedLayoutParams(
            card1RowScope,
            DslHelper.dpInt(30, card1RowScope),
            DslHelper.dpInt(30, card1RowScope),
            null,
            60
        )
        val card1IconContext = DslBuilders.create(card1RowScope.node(), card1RowScope.paramsClass(), card1RowScope.parent(), card1IconParams)
        val card1Icon = LayoutScope.nodeOf(card1RowScope)
            .createView(ImageView::class.java, null, -1, card1RowScope.context())
        val card1IconNode = DslHelper.registerView(card1IconContext, card1Icon, card1RowScope)
        val card1IconName = ImageView::class.java.name
        val card1IconSize = card1IconNode.performers().size
        val card1IconView = card1Icon as ImageView
        // A 30 dp corner radius on a 30 dp square is larger than half the side, which is 15 dp.
        // GradientDrawable limits the radius to half the shorter side, so the background draws as
        // a circle behind the icon.
        card1IconView.background = GradientDrawable().apply { applyHeaderCapsuleShape(card1RowScope) }
        // The round-corner clip is applied on the icon view after its rounded background has been
        // set, before the image is assigned.
        card1IconView.clipRoundCorner()
        // Each card loads its own icon resource, which is one of the few things that differ
        // between the five card blocks.
        card1IconView.setImageDrawable(card1IconView.drawableR(2131165306))
        if (card1IconNode.performers().size != card1IconSize) {
            throw DslException("Performers are not allowed to appear in $card1IconName DSL creation process.", 0)
        }
        card1RowScope.record(null, ImageView::class.java, card1Icon)
        card1RowScope.addChild(card1Icon)

        val card1TextsContext = DslBuilders.create(card1RowScope.node(), card1RowScope.paramsClass(), card1RowScope.parent(), null)
        val card1TextsGroup = LayoutScope.nodeOf(card1RowScope)
            .createView(LinearLayout::class.java, null, -1, card1RowScope.context()) as ViewGroup
        val card1TextsNode = DslHelper.registerGroup(card1TextsContext, card1TextsGroup, card1RowScope)
        val card1TextsName = LinearLayout::class.java.name
        val card1TextsSize = card1TextsNode.performers().size
        val card1Texts = card1TextsGroup as LinearLayout
        // Vertical orientation puts the card title above its summary.
        card1Texts.orientation = LinearLayout.VERTICAL
        // A 4 dp margin separates the text block from the icon, the same spacing the header uses
        // between logo and text.
        card1Texts.setMargin(card1RowScope.dp(4).toInt())
        if (card1TextsNode.performers().size != card1TextsSize) {
            throw DslException("Performers are not allowed to appear in $card1TextsName DSL creation process.", 0)
        }
        card1RowScope.record(null, LinearLayout::class.java, card1TextsGroup)
        card1RowScope.addChild(card1TextsGroup)

        // The text scope uses LinearLayout.LayoutParams to match the vertical card1Texts container
        // that holds title and summary.
        val card1TextScope = LayoutScope.nodeOf(card1RowScope)
            .childScope(LinearLayout.LayoutParams::class.java, card1TextsGroup, true, null)
        val card1TitleContext = DslBuilders.create(card1TextScope.node(), card1TextScope.paramsClass(), card1TextScope.parent(), null)
        val card1Title = LayoutScope.nodeOf(card1TextScope)
            .createView(TextView::class.java, null, -1, card1TextScope.context())
        val card1TitleNode = DslHelper.registerView(card1TitleContext, card1Title, card1TextScope)
        val card1TitleName = TextView::class.java.name
        val card1TitleSize = card1TitleNode.performers().size
        val card1TitleView = card1Title as TextView
        // Card titles are 12 sp bold in one shared color resource. Summaries, below, are 10 sp
        // semi-bold. This two-step size scale is repeated in every card.
        card1TitleView.textSize = 12F
        card1TitleView.setTextColor(card1TextScope.color(2131034146))
        card1TitleView.typeface = MiSans.BOLD
        // The title text is read from a string resource through the scope, so it follows the
        // device locale.
        card1TitleView.text = card1TextScope.string(2131689553)
        if (card1TitleNode.performers().size != card1TitleSize) {
            throw DslException("Performers are not allowed to appear in $card1TitleName DSL creation process.", 0)
        }
        card1TextScope.record(null, TextView::class.java, card1Title)
        card1TextScope.addChild(card1Title)

        val card1SummaryContext = DslBuilders.create(card1TextScope.node(), card1TextScope.paramsClass(), card1TextScope.parent(), null)
        val card1Summary = LayoutScope.nodeOf(card1TextScope)
            .createView(TextView::class.java, null, -1, card1TextScope.context())
        val card1SummaryNode = DslHelper.registerView(card1SummaryContext, card1Summary, card1TextScope)
        val card1SummaryName = TextView::class.java.name
        val card1SummarySize = card1SummaryNode.performers().size
        val card1SummaryView = card1Summary as TextView
        card1SummaryView.textSize = 10F
        // The summary's color resource is the same one the header version line uses, which keeps
        // secondary text consistent across the screen.
        card1SummaryView.setTextColor(card1TextScope.color(2131034216))
        card1SummaryView.typeface = MiSans.SEMI_BOLD
        card1SummaryView.text = card1TextScope.string(2131689543)
        if (card1SummaryNode.performers().size != card1SummarySize) {
            throw DslException("Performers are not allowed to appear in $card1SummaryName DSL creation process.", 0)
        }
        card1TextScope.record(null, TextView::class.java, card1Summary)
        card1TextScope.addChild(card1Summary)

        // Card 2
        val card2Params = LayoutScope.layoutParams(columnScope, 0, null, 3)
        // Card 2 repeats card 1's build sequence. Only the icon background helper, the icon
        // drawable and the two string resources differ.
        val card2Context = DslBuilders.create(columnScope.node(), columnScope.paramsClass(), columnScope.parent(), card2Params)
        val card2Group = LayoutScope.nodeOf(columnScope)
            .createView(MaterialCardView::class.java, null, -1, columnScope.context()) as ViewGroup
        val card2Node = DslHelper.registerGroup(card2Context, card2Group, columnScope)
        val card2Name = MaterialCardView::class.java.name
        val card2Size = card2Node.performers().size
        val card2 = card2Group as MaterialCardView
        card2.setMargin(bottom = DslHelper.dpInt(3, columnScope))
        card2.setCardBackgroundColor(columnScope.color(2131034160))
        card2.setCardElevation(0f)
        card2.setStrokeWidth(0)
        card2.setRadius(columnScope.dp(16f).toFloat())
        card2.setContentPadding(
            columnScope.dp(8).toInt(),
            DslHelper.dpInt(8, columnScope),
            DslHelper.dpInt(8, columnScope),
            DslHelper.dpInt(8, columnScope)
        )
        if (card2Node.performers().size != card2Size) {
            throw DslException("Performers are not allowed to appear in $card2Name DSL creation process.", 0)
        }
        // If viewCount was 0 before card 1, it reads 2 here. From this card on, the > 1 branch is
        // therefore live, and the card is added only when columnScope has a parent and
        // attachToParent() returns true.
        columnScope.updateViewCount(columnScope.viewCount() + 1)
        if (columnScope.viewCount() > 1 && (columnScope.parent() == null || !columnScope.attachToParent())) {
            val reason = if (columnScope.parent() == null) "No parent view group found"
            else "Parent view group declares attachToParent = false"
            val message = DslHelper.provideFailureMessage(
                "Provide view ", MaterialCardView::class.java, "(<anonymous>) failed. ", reason,
                ", you can only provide one view for the root view."
            )
            throw DslException(message, 1)
        }
        columnScope.addChild(card2Group)

        // As with card 1, the card's children are scoped with FrameLayout.LayoutParams for the
        // card's FrameLayout base.
        val card2Scope = LayoutScope.nodeOf(columnScope)
            .childScope(FrameLayout.LayoutParams::class.java, card2Group, true, null)
        val card2RowParams = LayoutScope.layoutParams(card2Scope, 0, null, 3)
        val card2RowContext = DslBuilders.create(card2Scope.node(), card2Scope.paramsClass(), card2Scope.parent(), card2RowParams)
        val card2RowGroup = LayoutScope.nodeOf(card2Scope)
            .createView(LinearLayout::class.java, null, -1, card2Scope.context()) as ViewGroup
        val card2RowNode = DslHelper.registerGroup(card2RowContext, card2RowGroup, card2Scope)
        val card2RowName = LinearLayout::class.java.name
        val card2RowSize = card2RowNode.performers().size
        (card2RowGroup as LinearLayout).gravity = Gravity.CENTER_VERTICAL
        if (card2RowNode.performers().size != card2RowSize) {
            throw DslException("Performers are not allowed to appear in $card2RowName DSL creation process.", 0)
        }
        card2Scope.record(null, LinearLayout::class.java, card2RowGroup)
        card2Scope.addChild(card2RowGroup)

        val card2RowScope = LayoutScope.nodeOf(card2Scope)
            .childScope(LinearLayout.LayoutParams::class.java, card2RowGroup, true, null)
        val card2IconParams = LayoutScope.sizedLayoutParams(
            card2RowScope,
            DslHelper.dpInt(30, card2RowScope),
            DslHelper.dpInt(30, card2RowScope),
            null,
            60
        )
        val card2IconContext = DslBuilders.create(card2RowScope.node(), card2RowScope.paramsClass(), card2RowScope.parent(), card2IconParams)
        val card2Icon = LayoutScope.nodeOf(card2RowScope)
            .createView(ImageView::class.java, null, -1, card2RowScope.context())
        val card2IconNode = DslHelper.registerView(card2IconContext, card2Icon, card2RowScope)
        val card2IconName = ImageView::class.java.name
        val card2IconSize = card2IconNode.performers().size
        val card2IconView = card2Icon as ImageView
        // applyIconCapsuleShape sets the same 30 dp radius as card 1's helper, so this icon
        // background also draws as a circle.
        card2IconView.background = GradientDrawable().apply { applyIconCapsuleShape(card2RowScope) }
        card2IconView.clipRoundCorner()
        card2IconView.setImageDrawable(card2IconView.drawableR(2131165307))
        if (card2IconNode.performers().size != card2IconSize) {
            throw DslException("Performers are not allowed to appear in $card2IconName DSL creation process.", 0)
        }
        card2RowScope.record(null, ImageView::class.java, card2Icon)
        card2RowScope.addChild(card2Icon)

        val card2TextsContext = DslBuilders.create(card2RowScope.node(), card2RowScope.paramsClass(), card2RowScope.parent(), null)
        val card2TextsGroup = LayoutScope.nodeOf(card2RowScope)
            .createView(LinearLayout::class.java, null, -1, card2RowScope.context()) as ViewGroup
        val card2TextsNode = DslHelper.registerGroup(card2TextsContext, card2TextsGroup, card2RowScope)
        val card2TextsName = LinearLayout::class.java.name
        val card2TextsSize = card2TextsNode.performers().size
        val card2Texts = card2TextsGroup as LinearLayout
        card2Texts.orientation = LinearLayout.VERTICAL
        card2Texts.setMargin(card2RowScope.dp(4).toInt())
        if (card2TextsNode.performers().size != card2TextsSize) {
            throw DslException("Performers are not allowed to appear in $card2TextsName DSL creation process.", 0)
        }
        card2RowScope.record(null, LinearLayout::class.java, card2TextsGroup)
        card2RowScope.addChild(card2TextsGroup)

        val card2TextScope = LayoutScope.nodeOf(card2RowScope)
            .childScope(LinearLayout.LayoutParams::class.java, card2TextsGroup, true, null)
        val card2TitleContext = DslBuilders.create(card2TextScope.node(), card2TextScope.paramsClass(), card2TextScope.parent(), null)
        val card2Title = LayoutScope.nodeOf(card2TextScope)
            .createView(TextView::class.java, null, -1, card2TextScope.context())
        val card2TitleNode = DslHelper.registerView(card2TitleContext, card2Title, card2TextScope)
        val card2TitleName = TextView::class.java.name
        val card2TitleSize = card2TitleNode.performers().size
        val card2TitleView = card2Title as TextView
        card2TitleView.textSize = 12F
        card2TitleView.setTextColor(card2TextScope.color(2131034146))
        card2TitleView.typeface = MiSans.BOLD
        // Card 2 keeps card 1's text styling and changes only the title string resource.
        card2TitleView.text = card2TextScope.string(2131689635)
        if (card2TitleNode.performers().size != card2TitleSize) {
            throw DslException("Performers are not allowed to appear in $card2TitleName DSL creation process.", 0)
        }
        card2TextScope.record(null, TextView::class.java, card2Title)
        card2TextScope.addChild(card2Title)

        val card2SummaryContext = DslBuilders.create(card2TextScope.node(), card2TextScope.paramsClass(), card2TextScope.parent(), null)
        val card2Summary = LayoutScope.nodeOf(card2TextScope)
            .createView(TextView::class.java, null, -1, card2TextScope.context())
        val card2SummaryNode = DslHelper.registerView(card2SummaryContext, card2Summary, card2TextScope)
        val card2SummaryName = TextView::class.java.name
        val card2SummarySize = card2SummaryNode.performers().size
        val card2SummaryView = card2Summary as TextView
        card2SummaryView.textSize = 10F
        card2SummaryView.setTextColor(card2TextScope.color(2131034216))
        card2SummaryView.typeface = MiSans.SEMI_BOLD
        // The summary string resource differs from card 1, while color and typeface match.
        card2SummaryView.text = card2TextScope.string(2131689518)
        if (card2SummaryNode.performers().size != card2SummarySize) {
            throw DslException("Performers are not allowed to appear in $card2SummaryName DSL creation process.", 0)
        }
        card2TextScope.record(null, TextView::class.java, card2Summary)
        card2TextScope.addChild(card2Summary)

        // Card 3
        val card3Params = LayoutScope.layoutParams(columnScope, 0, null, 3)
        // Card 3 is built with the same steps and values as the first two cards. It differs only
        // in the icon drawable, the shape helper name and the strings.
        val card3Context = DslBuilders.create(columnScope.node(), columnScope.paramsClass(), columnScope.parent(), card3Params)
        val card3Group = LayoutScope.nodeOf(columnScope)
            .createView(MaterialCardView::class.java, null, -1, columnScope.context()) as ViewGroup
        val card3Node = DslHelper.registerGroup(card3Context, card3Group, columnScope)
        val card3Name = MaterialCardView::class.java.name
        val card3Size = card3Node.performers().size
        val card3 = card3Group as MaterialCardView
        card3.setMargin(bottom = DslHelper.dpInt(3, columnScope))
        card3.setCardBackgroundColor(columnScope.color(2131034160))
        card3.setCardElevation(0f)
        card3.setStrokeWidth(0)
        card3.setRadius(columnScope.dp(16f).toFloat())
        card3.setContentPadding(
            columnScope.dp(8).toInt(),
            DslHelper.dpInt(8, columnScope),
            DslHelper.dpInt(8, columnScope),
            DslHelper.dpInt(8, columnScope)
        )
        if (card3Node.performers().size != card3Size) {
            throw DslException("Performers are not allowed to appear in $card3Name DSL creation process.", 0)
        }
        // Each card increments viewCount again, so the value checked here is one higher than at
        // card 2.
        columnScope.updateViewCount(columnScope.viewCount() + 1)
        if (columnScope.viewCount() > 1 && (columnScope.parent() == null || !columnScope.attachToParent())) {
            val reason = if (columnScope.parent() == null) "No parent view group found"
            else "Parent view group declares attachToParent = false"
            val message = DslHelper.provideFailureMessage(
                "Provide view ", MaterialCardView::class.java, "(<anonymous>) failed. ", reason,
                ", you can only provide one view for the root view."
            )
            throw DslException(message, 1)
        }
        columnScope.addChild(card3Group)

        val card3Scope = LayoutScope.nodeOf(columnScope)
            .childScope(FrameLayout.LayoutParams::class.java, card3Group, true, null)
        val card3RowParams = LayoutScope.layoutParams(card3Scope, 0, null, 3)
        val card3RowContext = DslBuilders.create(card3Scope.node(), card3Scope.paramsClass(), card3Scope.parent(), card3RowParams)
        val card3RowGroup = LayoutScope.nodeOf(card3Scope)
            .createView(LinearLayout::class.java, null, -1, card3Scope.context()) as ViewGroup
        val card3RowNode = DslHelper.registerGroup(card3RowContext, card3RowGroup, card3Scope)
        val card3RowName = LinearLayout::class.java.name
        val card3RowSize = card3RowNode.performers().size
        (card3RowGroup as LinearLayout).gravity = Gravity.CENTER_VERTICAL
        if (card3RowNode.performers().size != card3RowSize) {
            throw DslException("Performers are not allowed to appear in $card3RowName DSL creation process.", 0)
        }
        card3Scope.record(null, LinearLayout::class.java, card3RowGroup)
        card3Scope.addChild(card3RowGroup)

        val card3RowScope = LayoutScope.nodeOf(card3Scope)
            .childScope(LinearLayout.LayoutParams::class.java, card3RowGroup, true, null)
        val card3IconParams = LayoutScope.sizedLayoutParams(
            card3RowScope,
            DslHelper.dpInt(30, card3RowScope),
            DslHelper.dpInt(30, card3RowScope),
            null,
            60
        )
        val card3IconContext = DslBuilders.create(card3RowScope.node(), card3RowScope.paramsClass(), card3RowScope.parent(), card3IconParams)
        val card3Icon = LayoutScope.nodeOf(card3RowScope)
            .createView(ImageView::class.java, null, -1, card3RowScope.context())
        val card3IconNode = DslHelper.registerView(card3IconContext, card3Icon, card3RowScope)
        val card3IconName = ImageView::class.java.name
        val card3IconSize = card3IconNode.performers().size
        val card3IconView = card3Icon as ImageView
        // applyBannerCapsuleShape applies the shared 30 dp radius, giving a circular background on
        // the 30 dp icon.
        card3IconView.background = GradientDrawable().apply { applyBannerCapsuleShape(card3RowScope) }
        card3IconView.clipRoundCorner()
        card3IconView.setImageDrawable(card3IconView.drawableR(2131165305))
        if (card3IconNode.performers().size != card3IconSize) {
            throw DslException("Performers are not allowed to appear in $card3IconName DSL creation process.", 0)
        }
        card3RowScope.record(null, ImageView::class.java, card3Icon)
        card3RowScope.addChild(card3Icon)

        val card3TextsContext = DslBuilders.create(card3RowScope.node(), card3RowScope.paramsClass(), card3RowScope.parent(), null)
        val card3TextsGroup = LayoutScope.nodeOf(card3RowScope)
            .createView(LinearLayout::class.java, null, -1, card3RowScope.context()) as ViewGroup
        val card3TextsNode = DslHelper.registerGroup(card3TextsContext, card3TextsGroup, card3RowScope)
        val card3TextsName = LinearLayout::class.java.name
        val card3TextsSize = card3TextsNode.performers().size
        val card3Texts = card3TextsGroup as LinearLayout
        card3Texts.orientation = LinearLayout.VERTICAL
        card3Texts.setMargin(card3RowScope.dp(4).toInt())
        if (card3TextsNode.performers().size != card3TextsSize) {
            throw DslException("Performers are not allowed to appear in $card3TextsName DSL creation process.", 0)
        }
        card3RowScope.record(null, LinearLayout::class.java, card3TextsGroup)
        card3RowScope.addChild(card3TextsGroup)

        val card3TextScope = LayoutScope.nodeOf(card3RowScope)
            .childScope(LinearLayout.LayoutParams::class.java, card3TextsGroup, true, null)
        val card3TitleContext = DslBuilders.create(card3TextScope.node(), card3TextScope.paramsClass(), card3TextScope.parent(), null)
        val card3Title = LayoutScope.nodeOf(card3TextScope)
            .createView(TextView::class.java, null, -1, card3TextScope.context())
        val card3TitleNode = DslHelper.registerView(card3TitleContext, card3Title, card3TextScope)
        val card3TitleName = TextView::class.java.name
        val card3TitleSize = card3TitleNode.performers().size
        val card3TitleView = card3Title as TextView
        card3TitleView.textSize = 12F
        card3TitleView.setTextColor(card3TextScope.color(2131034146))
        card3TitleView.typeface = MiSans.BOLD
        // Title and summary resources for card 3 are read from the card's text scope, like those
        // of the other cards.
        card3TitleView.text = card3TextScope.string(2131689533)
        if (card3TitleNode.performers().size != card3TitleSize) {
            throw DslException("Performers are not allowed to appear in $card3TitleName DSL creation process.", 0)
        }
        card3TextScope.record(null, TextView::class.java, card3Title)
        card3TextScope.addChild(card3Title)

        val card3SummaryContext = DslBuilders.create(card3TextScope.node(), card3TextScope.paramsClass(), card3TextScope.parent(), null)
        val card3Summary = LayoutScope.nodeOf(card3TextScope)
            .createView(TextView::class.java, null, -1, card3TextScope.context())
        val card3SummaryNode = DslHelper.registerView(card3SummaryContext, card3Summary, card3TextScope)
        val card3SummaryName = TextView::class.java.name
        val card3SummarySize = card3SummaryNode.performers().size
        val card3SummaryView = card3Summary as TextView
        card3SummaryView.textSize = 10F
        card3SummaryView.setTextColor(card3TextScope.color(2131034216))
        card3SummaryView.typeface = MiSans.SEMI_BOLD
        card3SummaryView.text = card3TextScope.string(2131689767)
        if (card3SummaryNode.performers().size != card3SummarySize) {
            throw DslException("Performers are not allowed to appear in $card3SummaryName DSL creation process.", 0)
        }
        card3TextScope.record(null, TextView::class.java, card3Summary)
        card3TextScope.addChild(card3Summary)

        // Card 4
        val card4Params = LayoutScope.layoutParams(columnScope, 0, null, 3)
        // Card 4 continues the same pattern, placed fourth in the column because it is added after
        // card 3.
        val card4Context = DslBuilders.create(columnScope.node(), columnScope.paramsClass(), columnScope.parent(), card4Params)
        val card4Group = LayoutScope.nodeOf(columnScope)
            .createView(MaterialCardView::class.java, null, -1, columnScope.context()) as ViewGroup
        val card4Node = DslHelper.registerGroup(card4Context, card4Group, columnScope)
        val card4Name = MaterialCardView::class.java.name
        val card4Size = card4Node.performers().size
        val card4 = card4Group as MaterialCardView
        card4.setMargin(bottom = DslHelper.dpInt(3, columnScope))
        card4.setCardBackgroundColor(columnScope.color(2131034160))
        card4.setCardElevation(0f)
        card4.setStrokeWidth(0)
        card4.setRadius(columnScope.dp(16f).toFloat())
        card4.setContentPadding(
            columnScope.dp(8).toInt(),
            DslHelper.dpInt(8, columnScope),
            DslHelper.dpInt(8, columnScope),
            DslHelper.dpInt(8, columnScope)
        )
        if (card4Node.performers().size != card4Size) {
            throw DslException("Performers are not allowed to appear in $card4Name DSL creation process.", 0)
        }
        // The same count-and-check guard runs before card 4 is added. A failure here leaves cards
        // 1 to 3 in the column and throws code 1.
        columnScope.updateViewCount(columnScope.viewCount() + 1)
        if (columnScope.viewCount() > 1 && (columnScope.parent() == null || !columnScope.attachToParent())) {
            val reason = if (columnScope.parent() == null) "No parent view group found"
            else "Parent view group declares attachToParent = false"
            val message = DslHelper.provideFailureMessage(
                "Provide view ", MaterialCardView::class.java, "(<anonymous>) failed. ", reason,
                ", you can only provide one view for the root view."
            )
            throw DslException(message, 1)
        }
        columnScope.addChild(card4Group)

        val card4Scope = LayoutScope.nodeOf(columnScope)
            .childScope(FrameLayout.LayoutParams::class.java, card4Group, true, null)
        val card4RowParams = LayoutScope.layoutParams(card4Scope, 0, null, 3)
        val card4RowContext = DslBuilders.create(card4Scope.node(), card4Scope.paramsClass(), card4Scope.parent(), card4RowParams)
        val card4RowGroup = LayoutScope.nodeOf(card4Scope)
            .createView(LinearLayout::class.java, null, -1, card4Scope.context()) as ViewGroup
        val card4RowNode = DslHelper.registerGroup(card4RowContext, card4RowGroup, card4Scope)
        val card4RowName = LinearLayout::class.java.name
        val card4RowSize = card4RowNode.performers().size
        (card4RowGroup as LinearLayout).gravity = Gravity.CENTER_VERTICAL
        if (card4RowNode.performers().size != card4RowSize) {
            throw DslException("Performers are not allowed to appear in $card4RowName DSL creation process.", 0)
        }
        card4Scope.record(null, LinearLayout::class.java, card4RowGroup)
        card4Scope.addChild(card4RowGroup)

        val card4RowScope = LayoutScope.nodeOf(card4Scope)
            .childScope(LinearLayout.LayoutParams::class.java, card4RowGroup, true, null)
        val card4IconParams = LayoutScope.sizedLayoutParams(
            card4RowScope,
            DslHelper.dpInt(30, card4RowScope),
            DslHelper.dpInt(30, card4RowScope),
            null,
            60
        )
        val card4IconContext = DslBuilders.create(card4RowScope.node(), card4RowScope.paramsClass(), card4RowScope.parent(), card4IconParams)
        val card4Icon = LayoutScope.nodeOf(card4RowScope)
            .createView(ImageView::class.java, null, -1, card4RowScope.context())
        val card4IconNode = DslHelper.registerView(card4IconContext, card4Icon, card4RowScope)
        val card4IconName = ImageView::class.java.name
        val card4IconSize = card4IconNode.performers().size
        val card4IconView = card4Icon as ImageView
        // applyInnerCapsuleShape sets the same 30 dp radius, giving a circle again on a 30 dp
        // icon.
        card4IconView.background = GradientDrawable().apply { applyInnerCapsuleShape(card4RowScope) }
        card4IconView.clipRoundCorner()
        card4IconView.setImageDrawable(card4IconView.drawableR(2131165310))
        if (card4IconNode.performers().size != card4IconSize) {
            throw DslException("Performers are not allowed to appear in $card4IconName DSL creation process.", 0)
        }
        card4RowScope.record(null, ImageView::class.java, card4Icon)
        card4RowScope.addChild(card4Icon)

        val card4TextsContext = DslBuilders.create(card4RowScope.node(), card4RowScope.paramsClass(), card4RowScope.parent(), null)
        val card4TextsGroup = LayoutScope.nodeOf(card4RowScope)
            .createView(LinearLayout::class.java, null, -1, card4RowScope.context()) as ViewGroup
        val card4TextsNode = DslHelper.registerGroup(card4TextsContext, card4TextsGroup, card4RowScope)
        val card4TextsName = LinearLayout::class.java.name
        val card4TextsSize = card4TextsNode.performers().size
        val card4Texts = card4TextsGroup as LinearLayout
        card4Texts.orientation = LinearLayout.VERTICAL
        card4Texts.setMargin(card4RowScope.dp(4).toInt())
        if (card4TextsNode.performers().size != card4TextsSize) {
            throw DslException("Performers are not allowed to appear in $card4TextsName DSL creation process.", 0)
        }
        card4RowScope.record(null, LinearLayout::class.java, card4TextsGroup)
        card4RowScope.addChild(card4TextsGroup)

        val card4TextScope = LayoutScope.nodeOf(card4RowScope)
            .childScope(LinearLayout.LayoutParams::class.java, card4TextsGroup, true, null)
        val card4TitleContext = DslBuilders.create(card4TextScope.node(), card4TextScope.paramsClass(), card4TextScope.parent(), null)
        val card4Title = LayoutScope.nodeOf(card4TextScope)
            .createView(TextView::class.java, null, -1, card4TextScope.context())
        val card4TitleNode = DslHelper.registerView(card4TitleContext, card4Title, card4TextScope)
        val card4TitleName = TextView::class.java.name
        val card4TitleSize = card4TitleNode.performers().size
        val card4TitleView = card4Title as TextView
        card4TitleView.textSize = 12F
        card4TitleView.setTextColor(card4TextScope.color(2131034146))
        card4TitleView.typeface = MiSans.BOLD
        // Card 4's strings are read the same way as the others, so a missing resource fails here
        // just as it would for any card.
        card4TitleView.text = card4TextScope.string(2131689796)
        if (card4TitleNode.performers().size != card4TitleSize) {
            throw DslException("Performers are not allowed to appear in $card4TitleName DSL creation process.", 0)
        }
        card4TextScope.record(null, TextView::class.java, card4Title)
        card4TextScope.addChild(card4Title)

        val card4SummaryContext = DslBuilders.create(card4TextScope.node(), card4TextScope.paramsClass(), card4TextScope.parent(), null)
        val card4Summary = LayoutScope.nodeOf(card4TextScope)
            .createView(TextView::class.java, null, -1, card4TextScope.context())
        val card4SummaryNode = DslHelper.registerView(card4SummaryContext, card4Summary, card4TextScope)
        val card4SummaryName = TextView::class.java.name
        val card4SummarySize = card4SummaryNode.performers().size
        val card4SummaryView = card4Summary as TextView
        card4SummaryView.textSize = 10F
        card4SummaryView.setTextColor(card4TextScope.color(2131034216))
        card4SummaryView.typeface = MiSans.SEMI_BOLD
        card4SummaryView.text = card4TextScope.string(2131689609)
        if (card4SummaryNode.performers().size != card4SummarySize) {
            throw DslException("Performers are not allowed to appear in $card4SummaryName DSL creation process.", 0)
        }
        card4TextScope.record(null, TextView::class.java, card4Summary)
        card4TextScope.addChild(card4Summary)

        // Card 5
        val card5Params = LayoutScope.layoutParams(columnScope, 0, null, 3)
        // Card 5 is the last section. Nothing is added to the column after it, so it sits at the
        // bottom of the scroll content.
        val card5Context = DslBuilders.create(columnScope.node(), columnScope.paramsClass(), columnScope.parent(), card5Params)
        val card5Group = LayoutScope.nodeOf(columnScope)
            .createView(MaterialCardView::class.java, null, -1, columnScope.context()) as ViewGroup
        val card5Node = DslHelper.registerGroup(card5Context, card5Group, columnScope)
        val card5Name = MaterialCardView::class.java.name
        val card5Size = card5Node.performers().size
        val card5 = card5Group as MaterialCardView
        card5.setMargin(bottom = DslHelper.dpInt(3, columnScope))
        card5.setCardBackgroundColor(columnScope.color(2131034160))
        card5.setCardElevation(0f)
        card5.setStrokeWidth(0)
        card5.setRadius(columnScope.dp(16f).toFloat())
        card5.setContentPadding(
            columnScope.dp(8).toInt(),
            DslHelper.dpInt(8, columnScope),
            DslHelper.dpInt(8, columnScope),
            DslHelper.dpInt(8, columnScope)
        )
        if (card5Node.performers().size != card5Size) {
            throw DslException("Performers are not allowed to appear in $card5Name DSL creation process.", 0)
        }
        // This is the fifth increment of viewCount from this method. The card is added only if the
        // parent conditions still hold.
        columnScope.updateViewCount(columnScope.viewCount() + 1)
        if (columnScope.viewCount() > 1 && (columnScope.parent() == null || !columnScope.attachToParent())) {
            val reason = if (columnScope.parent() == null) "No parent view group found"
            else "Parent view group declares attachToParent = false"
            val message = DslHelper.provideFailureMessage(
                "Provide view ", MaterialCardView::class.java, "(<anonymous>) failed. ", reason,
                ", you can only provide one view for the root view."
            )
            throw DslException(message, 1)
        }
        columnScope.addChild(card5Group)

        val card5Scope = LayoutScope.nodeOf(columnScope)
            .childScope(FrameLayout.LayoutParams::class.java, card5Group, true, null)
        val card5RowParams = LayoutScope.layoutParams(card5Scope, 0, null, 3)
        val card5RowContext = DslBuilders.create(card5Scope.node(), card5Scope.paramsClass(), card5Scope.parent(), card5RowParams)
        val card5RowGroup = LayoutScope.nodeOf(card5Scope)
            .createView(LinearLayout::class.java, null, -1, card5Scope.context()) as ViewGroup
        val card5RowNode = DslHelper.registerGroup(card5RowContext, card5RowGroup, card5Scope)
        val card5RowName = LinearLayout::class.java.name
        val card5RowSize = card5RowNode.performers().size
        (card5RowGroup as LinearLayout).gravity = Gravity.CENTER_VERTICAL
        if (card5RowNode.performers().size != card5RowSize) {
            throw DslException("Performers are not allowed to appear in $card5RowName DSL creation process.", 0)
        }
        card5Scope.record(null, LinearLayout::class.java, card5RowGroup)
        card5Scope.addChild(card5RowGroup)

        val card5RowScope = LayoutScope.nodeOf(card5Scope)
            .childScope(LinearLayout.LayoutParams::class.java, card5RowGroup, true, null)
        val card5IconParams = LayoutScope.sizedLayoutParams(
            card5RowScope,
            DslHelper.dpInt(30, card5RowScope),
            DslHelper.dpInt(30, card5RowScope),
            null,
            60
        )
        val card5IconContext = DslBuilders.create(card5RowScope.node(), card5RowScope.paramsClass(), card5RowScope.parent(), card5IconParams)
        val card5Icon = LayoutScope.nodeOf(card5RowScope)
            .createView(ImageView::class.java, null, -1, card5RowScope.context())
        val card5IconNode = DslHelper.registerView(card5IconContext, card5Icon, card5RowScope)
        val card5IconName = ImageView::class.java.name
        val card5IconSize = card5IconNode.performers().size
        val card5IconView = card5Icon as ImageView
        // applyOuterCapsuleShape uses the same 30 dp radius as the other icon helpers, so this
        // background also draws as a circle.
        card5IconView.background = GradientDrawable().apply { applyOuterCapsuleShape(card5RowScope) }
        card5IconView.clipRoundCorner()
        card5IconView.setImageDrawable(card5IconView.drawableR(2131165309))
        if (card5IconNode.performers().size != card5IconSize) {
            throw DslException("Performers are not allowed to appear in $card5IconName DSL creation process.", 0)
        }
        card5RowScope.record(null, ImageView::class.java, card5Icon)
        card5RowScope.addChild(card5Icon)

        val card5TextsContext = DslBuilders.create(card5RowScope.node(), card5RowScope.paramsClass(), card5RowScope.parent(), null)
        val card5TextsGroup = LayoutScope.nodeOf(card5RowScope)
            .createView(LinearLayout::class.java, null, -1, card5RowScope.context()) as ViewGroup
        val card5TextsNode = DslHelper.registerGroup(card5TextsContext, card5TextsGroup, card5RowScope)
        val card5TextsName = LinearLayout::class.java.name
        val card5TextsSize = card5TextsNode.performers().size
        val card5Texts = card5TextsGroup as LinearLayout
        card5Texts.orientation = LinearLayout.VERTICAL
        card5Texts.setMargin(card5RowScope.dp(4).toInt())
        if (card5TextsNode.performers().size != card5TextsSize) {
            throw DslException("Performers are not allowed to appear in $card5TextsName DSL creation process.", 0)
        }
        card5RowScope.record(null, LinearLayout::class.java, card5TextsGroup)
        card5RowScope.addChild(card5TextsGroup)

        val card5TextScope = LayoutScope.nodeOf(card5RowScope)
            .childScope(LinearLayout.LayoutParams::class.java, card5TextsGroup, true, null)
        val card5TitleContext = DslBuilders.create(card5TextScope.node(), card5TextScope.paramsClass(), card5TextScope.parent(), null)
        val card5Title = LayoutScope.nodeOf(card5TextScope)
            .createView(TextView::class.java, null, -1, card5TextScope.context())
        val card5TitleNode = DslHelper.registerView(card5TitleContext, card5Title, card5TextScope)
        val card5TitleName = TextView::class.java.name
        val card5TitleSize = card5TitleNode.performers().size
        val card5TitleView = card5Title as TextView
        card5TitleView.textSize = 12F
        card5TitleView.setTextColor(card5TextScope.color(2131034146))
        card5TitleView.typeface = MiSans.BOLD
        card5TitleView.text = card5TextScope.string(2131689756)
        if (card5TitleNode.performers().size != card5TitleSize) {
            throw DslException("Performers are not allowed to appear in $card5TitleName DSL creation process.", 0)
        }
        card5TextScope.record(null, TextView::class.java, card5Title)
        card5TextScope.addChild(card5Title)

        val card5SummaryContext = DslBuilders.create(card5TextScope.node(), card5TextScope.paramsClass(), card5TextScope.parent(), null)
        val card5Summary = LayoutScope.nodeOf(card5TextScope)
            .createView(TextView::class.java, null, -1, card5TextScope.context())
        val card5SummaryNode = DslHelper.registerView(card5SummaryContext, card5Summary, card5TextScope)
        val card5SummaryName = TextView::class.java.name
        val card5SummarySize = card5SummaryNode.performers().size
        val card5SummaryView = card5Summary as TextView
        card5SummaryView.textSize = 10F
        card5SummaryView.setTextColor(card5TextScope.color(2131034216))
        card5SummaryView.typeface = MiSans.SEMI_BOLD
        // The final summary is added last, which completes the tree that setContent displays.
        card5SummaryView.text = card5TextScope.string(2131689771)
        if (card5SummaryNode.performers().size != card5SummarySize) {
            throw DslException("Performers are not allowed to appear in $card5SummaryName DSL creation process.", 0)
        }
        card5TextScope.record(null, TextView::class.java, card5Summary)
        card5TextScope.addChild(card5Summary)
    }

    /**
     * This builds the back IconButton in the scope that the title bar passes in. It reads the
     * node, params class and parent straight from that scope and sets a WrapperBuilder before the view
     * is created.
     */
    private fun buildBackButton(scope: LayoutScope) {
        // The scope's params class is viewed as Class<ViewGroup.LayoutParams> so that it fits the
        // Hikage.LayoutParams constructor. Generic erasure means the cast itself checks nothing at
        // runtime.
        val paramsClass = scope.layoutParamsClass as Class<ViewGroup.LayoutParams>
        val node = scope.viewNode
        val parentGroup = scope.parentView
        // Unlike buildContent, which uses DslBuilders.create, the params context here is built
        // with the Hikage.LayoutParams constructor from the scope's node, params class and parent
        // view.
        val layoutParams = Hikage.LayoutParams(node, paramsClass, parentGroup)
        layoutParams.config = Hikage.LayoutParams.WrapperBuilder(null, 0, null)
        // The button is created through the same node whose performerMap is sampled below, so
        // performers added while configuring the button would show up in that map.
        val view: View = node.createView(IconButton::class.java, null, -1, scope.context())
        // registerAndName ties the params to the view and returns the name used in the exception
        // message below.
        val name = DslHelper.registerAndName(layoutParams, view, IconButton::class.java)
        val performerMap = node.performerMap
        // The map size is read before the button is configured. Any performer added during
        // configuration changes it and triggers the code 0 exception.
        val size = performerMap.size
        val button = view as IconButton
        button.setIcon(button.drawableR(2131165357))
        // addClickScale adds the press-scaling effect used for tappable buttons in this project.
        button.addClickScale()
        // Ignore clicks that follow the previous one within 800 ms
        var lastClickTime = 0L
        button.setOnClickListener {
            // On the first tap the current time minus 0 far exceeds 800, so the screen closes. If
            // a second tap arrives 500 ms later, 500 < 800 and it is ignored; one at 900 ms would
            // pass.
            if (System.currentTimeMillis() - lastClickTime >= 800L) {
                finish()
                // The timestamp is stored after finish(), so only taps that pass the check reset
                // the 800 ms window.
                lastClickTime = System.currentTimeMillis()
            }
        }
        if (performerMap.size != size) {
            throw DslException("Performers are not allowed to appear in $name DSL creation process.", 0)
        }
        // The button is recorded and added to the scope supplied by the title bar's attach, so it
        // becomes a child of the title bar.
        scope.record(null, IconButton::class.java, view)
        scope.addChild(view)
    }
}

/**
 * Rounds the drawable with a 30 dp corner radius converted in the given scope. It is used only for
 * card 1's icon background.
 */
private fun GradientDrawable.applyHeaderCapsuleShape(scope: LayoutScope) {
    setCornerRadius(scope.dp(30f).toFloat())
}

/**
 * Sets the same 30 dp radius for card 2's icon background.
 */
private fun GradientDrawable.applyIconCapsuleShape(scope: LayoutScope) {
    setCornerRadius(scope.dp(30f).toFloat())
}

/**
 * Sets the same 30 dp radius for card 3's icon background.
 */
private fun GradientDrawable.applyBannerCapsuleShape(scope: LayoutScope) {
    setCornerRadius(scope.dp(30f).toFloat())
}

/**
 * Styles the header background. It uses a 16 dp radius, the same value as the cards, so the
 * header's corners match the cards below it.
 */
private fun GradientDrawable.applyGradientShape(scope: LayoutScope) {
    setCornerRadius(scope.dp(16f).toFloat())
    // The drawable and the imported gradient builder are passed on so that applyHeaderGradient can
    // set the colors and direction together.
    applyHeaderGradient(this, gradient)
}

/**
 * Sets the header gradient's colors and direction. Both colors are eight-digit #AARRGGBB strings,
 * which Color.parseColor accepts.
 */
private fun applyHeaderGradient(shape: GradientDrawable, gradient: GradientBuilder) {
    // The leading 33 is the alpha byte: 0x33 is 51 of 255, about 20 % opacity, so the gradient
    // only tints the page behind it. This value goes to gradient.second's startColor.
    gradient.second.startColor = Color.parseColor("#3384fab0")
    // Same 0x33 alpha as the first color, assigned to gradient.first's endColor.
    gradient.first.endColor = Color.parseColor("#338fd3f4")
    // TL_BR runs the drawable's gradient from the top-left corner to the bottom-right corner.
    shape.orientation = GradientDrawable.Orientation.TL_BR
}

/**
 * Sets the same 30 dp radius for card 4's icon background.
 */
private fun GradientDrawable.applyInnerCapsuleShape(scope: LayoutScope) {
    setCornerRadius(scope.dp(30f).toFloat())
}

/**
 * Sets the same 30 dp radius for card 5's icon background.
 */
private fun GradientDrawable.applyOuterCapsuleShape(scope: LayoutScope) {
    setCornerRadius(scope.dp(30f).toFloat())
}
