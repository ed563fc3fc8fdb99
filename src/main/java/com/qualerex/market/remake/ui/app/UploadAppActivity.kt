/*
 * Builds and drives a screen for uploading an APK. The user picks an .apk file, and its parsed
 * details then fill a form with category, type and version-type choices, several text fields, a
 * screenshot row and an upload button. onCreate registers the two pickers and starts three
 * requests that fill the choice lists. It then builds the whole view tree once in setContent; the
 * blocks marked as rebuilt re-run when apkInfoState or chosenScreenshots change, and many views
 * subscribe to the other state holders. The dialog methods write the user's choices into the
 * chosen* states, the text fields copy their input into plain string fields, and uploadApp checks
 * all of them before it hands the work to UploadAppUploadTask while the button, indicator and
 * status line follow uploadState.
 */
package com.qualerex.market.remake.ui.app

import android.graphics.Bitmap
import android.graphics.Color
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.HorizontalScrollView
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.activity.result.contract.ActivityResultContracts
import com.qualerex.market.remake.model.data.Category
import com.qualerex.market.remake.network.api.open.TypesApi
import com.qualerex.market.remake.ui.BaseActivity
import com.qualerex.market.remake.ui.widgets.AppNestedScrollView
import com.qualerex.market.remake.ui.widgets.CheckItemDialog
import com.qualerex.market.remake.ui.widgets.ChooseItemDialog
import com.qualerex.market.remake.ui.widgets.EditableTextSquare
import com.qualerex.market.remake.ui.widgets.IconButton
import com.qualerex.market.remake.ui.widgets.LinearGradientView
import com.qualerex.market.remake.ui.widgets.MarketButton
import com.qualerex.market.remake.ui.widgets.TitleView
import com.qualerex.market.remake.utils.ApkInfo
import com.qualerex.market.remake.utils.ApkParser.INSTANCE as ApkParser
import com.qualerex.market.remake.utils.MiSans
import com.qualerex.market.remake.utils.SlideDirection
import com.qualerex.market.remake.utils.addClickScale
import com.qualerex.market.remake.utils.alpha
import com.qualerex.market.remake.utils.animatedVisibility
import com.qualerex.market.remake.utils.autoPadding
import com.qualerex.market.remake.utils.buildSpannable
import com.qualerex.market.remake.utils.clipRoundCorner
import com.qualerex.market.remake.utils.drawableR
import com.qualerex.market.remake.utils.getFileName
import com.qualerex.market.remake.utils.onClick
import com.qualerex.market.remake.utils.setMargin
import com.qualerex.market.remake.utils.showToast
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import com.qualerex.market.remake.network.ServiceCreator
import com.qualerex.market.remake.network.request
import kotlin.jvm.internal.Ref
import androidx.core.graphics.ColorUtils
import com.qualerex.market.remake.utils.getAlpha
import com.google.android.material.card.MaterialCardView
import com.google.android.material.loadingindicator.LoadingIndicator
import com.highcapable.hikage.runtime.MutableState
import com.highcapable.hikage.runtime.NullableState

/**
 * Keeps all screen data in fields so that two groups of code share it: the views built in
 * onCreate, and the dialog and upload methods below. State holders feed the views that subscribe
 * to them. The plain lists and strings are only read later, when a dialog opens or uploadApp runs.
 */
class UploadAppActivity : BaseActivity() {

    /**
     * Holds the return value of setContent in onCreate. It is null until that call returns, and
     * blurTarget looks its view up through it.
     */
    var hikage: k2.q_2? = null
    /**
     * Evaluated on the first read and then cached, so the first read must happen after hikage is
     * assigned; a read while hikage is still null fixes the value at null for the life of the
     * activity. Each of the three dialog methods passes this view as its first argument.
     */
    val blurTarget: eightbitlab.com.blurview.BlurTarget? by lazy {
        hikage?.let {
            // The lookup uses the id "blur_target", the same id given to the root view in
            // onCreate. If the result is null or is not a BlurTarget, l2.c_2 is thrown with a
            // message naming the expected class, so this path never quietly yields the wrong view.
            it.c("blur_target") as? eightbitlab.com.blurview.BlurTarget
                ?: throw l2.c_2(
                    "View with id \"blur_target\" is not a ${eightbitlab.com.blurview.BlurTarget::class.java.name}.",
                    0
                )
        }
    }
    /**
     * Parsed details of the picked APK. Null means nothing has been parsed yet. In that case the
     * rebuilt block shows the pick card instead of the form, the gradient header is GONE and the
     * title's icon slot is empty.
     */
    val apkInfoState = NullableState<ApkInfo?>()
    /**
     * Starts false and is given true once the picker accepts a .apk name. Both the top loading
     * indicator and the form list are bound to it through animatedVisibility.
     */
    val loadState = MutableState(false)
    /**
     * Accent color used by the gradient header and by every chip line in the form. It starts as
     * opaque black, and the chip builders read its current value each time they run.
     */
    val appColorState = MutableState(Color.BLACK)
    /**
     * Each of these three lists stays empty until its request in onCreate succeeds, and a null
     * success body leaves it empty as well. A dialog opened before a list arrives gets an empty
     * name list.
     */
    var appVersionTypesList: List<TypesApi.Type> = emptyList()
    /**
     * Filled by the getAppTypes request; showChooseAppTypeDialog shows its names and maps a picked
     * index back into it.
     */
    var appTypesList: List<TypesApi.Type> = emptyList()
    /**
     * Filled by the getCategories request; showChooseAppCategoriesDialog maps each checked index
     * back to an entry of this list.
     */
    var appCategoriesList: List<Category> = emptyList()
    /**
     * Categories picked in the check dialog. An empty set shows the placeholder chip, and it also
     * fails the uploadApp check.
     */
    val chosenCategories = MutableState(setOf<Category>())
    /**
     * Null until a type is picked. While it is null the form shows the placeholder chip and
     * uploadApp refuses to proceed; chosenAppVersionType below follows the same rule.
     */
    val chosenAppType = NullableState<TypesApi.Type>()
    val chosenAppVersionType = NullableState<TypesApi.Type>()
    /**
     * Screenshots shown in the horizontal row. The add card leads the row only while this list
     * holds fewer than five bitmaps.
     */
    val chosenScreenshots = MutableState(emptyList<Bitmap>())
    /**
     * Starts at onInitial, the only state in which the upload button is visible. uploadApp moves
     * it to onPreUpload once every required value is present.
     */
    val uploadState = MutableState<UploadState>(UploadState.onInitial)
    /**
     * Each of these six strings mirrors the text of one field in the form. Only description,
     * developer and appOrigin are required to be non-blank by uploadApp; keyword, updateLog and
     * uploaderMsg may stay empty.
     */
    var description = ""
    var developer = ""
    var appOrigin = ""
    var keyword = ""
    var updateLog = ""
    var uploaderMsg = ""


    /**
     * The order of steps matters here. Both activity-result launchers are registered before the
     * view tree is built, because the pick card and the add card capture them, and AndroidX
     * requires registerForActivityResult to run before the activity is started. The three requests
     * start before setContent, so their lists may arrive before or after the form appears; only
     * the dialogs read those lists, and only when opened.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
            TODO()
        }
        // Launcher for picking one document. A null uri (the picker was cancelled), a file name
        // that can't be read, or a name not ending in ".apk" all fall through to the toast. The
        // suffix check is case-sensitive, so "App.APK" is rejected.
        val pickUpApk = registerForActivityResult(ActivityResultContracts.OpenDocument()) { uri: Uri? ->
            if (uri != null) {
                val fileName = uri.getFileName()
                if (fileName != null && fileName.endsWith(".apk")) {
                    // loadState.c(true) runs on the main thread before the parse is launched, so
                    // the indicator and the list react at once instead of waiting for the IO work.
                    loadState.c(true)
                    // The parse runs on the IO dispatcher, off the main thread, and receives only
                    // the uri.
                    launch(Dispatchers.IO) {
                        parseApkInfo(uri)
                    }
                    // Returns early so that an accepted file never reaches the toast below.
                    return@registerForActivityResult
                }
            }
            // Reached for every rejected pick, including a cancelled picker; it shows the string
            // resource with this id as a toast.
            showToast(getString(2131689730))
        }
        // One click time for the pick, choose, remove and upload taps.
        val clickTime = Ref.LongRef()
        // Launcher for picking several images or videos. The returned list, which is empty when
        // the user picks nothing, is passed to addScreenshots on the IO dispatcher.
        val pickUpScreenshots = registerForActivityResult(ActivityResultContracts.PickMultipleVisualMedia()) { uris: List<Uri> ->
            launch(Dispatchers.IO) {
                addScreenshots(uris)
            }
        }
        // The first of three independent requests against the open TypesApi service. Each success
        // stores its list and turns a null body into an empty list. Nothing on screen is redrawn
        // when a result arrives, because only the dialogs read these fields.
        request<List<TypesApi.Type>> {
            call = ServiceCreator.createOpen(TypesApi::class.java).getAppTypes()
            successCallback = { list: List<TypesApi.Type>? -> appTypesList = list ?: emptyList() }
        }
        // Version types fill appVersionTypesList, the list that showChooseVersionTypeDialog
        // offers.
        request<List<TypesApi.Type>> {
            call = ServiceCreator.createOpen(TypesApi::class.java).getVersionTypes()
            successCallback = { list: List<TypesApi.Type>? -> appVersionTypesList = list ?: emptyList() }
        }
        // Categories fill appCategoriesList, the list that showChooseAppCategoriesDialog offers.
        request<List<Category>> {
            call = ServiceCreator.createOpen(TypesApi::class.java).getCategories()
            successCallback = { list: List<Category>? -> appCategoriesList = list ?: emptyList() }
        }
        // Builds the whole view tree once. The return value becomes hikage, which the lazy
        // blurTarget needs before any dialog can use it.
        hikage = setContent {
            // Root chain: a BlurTarget holds an AppNestedScrollView, which holds a FrameLayout.
            // The FrameLayout stacks the gradient header under a vertical LinearLayout column.
            // Every view below is built with the same steps: params, creation under the parent's
            // performer, a description used in error messages, a size check on the performer list,
            // registration with s and f, and then a performer for its own children.
            val blurTargetLayoutParams = k2.j_2.p(this)
            val contentHikage = this.k
            val blurTargetParams = k2.b_2.c(contentHikage, this.a, this.b, blurTargetLayoutParams)
            val blurTargetGroup = contentHikage.a(
                eightbitlab.com.blurview.BlurTarget::class.java, "blur_target", -1, this.j()
            ) as ViewGroup
            val blurTargetDesc = B3.a_2.p(blurTargetParams, blurTargetGroup, eightbitlab.com.blurview.BlurTarget::class.java)
            val contentPerformers = contentHikage.d
            val blurTargetCount = contentPerformers.size
            if (contentPerformers.size != blurTargetCount) {
                throw l2.c_2("Performers are not allowed to appear in $blurTargetDesc DSL creation process.", 0)
            }
            // Only this view is registered under an id, "blur_target", which is the id the
            // blurTarget property looks up; every other view passes null.
            this.s("blur_target", eightbitlab.com.blurview.BlurTarget::class.java, blurTargetGroup)
            this.f(blurTargetGroup)
            val blurTargetPerformer = contentHikage.f(ViewGroup.LayoutParams::class.java, blurTargetGroup, true, null)

            val scrollLayoutParams = k2.j_2.p(blurTargetPerformer)
            val blurTargetHikage = blurTargetPerformer.k
            val scrollParams = k2.b_2.c(
                blurTargetHikage, blurTargetPerformer.a, blurTargetPerformer.b, scrollLayoutParams
            )
            val scrollGroup = blurTargetHikage.a(
                AppNestedScrollView::class.java, null, -1, blurTargetPerformer.j()
            ) as ViewGroup
            val scrollDesc = B3.a_2.p(scrollParams, scrollGroup, AppNestedScrollView::class.java)
            val blurTargetPerformers = blurTargetHikage.d
            val scrollCount = blurTargetPerformers.size
            if (blurTargetPerformers.size != scrollCount) {
                throw l2.c_2("Performers are not allowed to appear in $scrollDesc DSL creation process.", 0)
            }
            // The scroll view takes the full content, so the whole form, including the header,
            // scrolls as one.
            blurTargetPerformer.s(null, AppNestedScrollView::class.java, scrollGroup)
            blurTargetPerformer.f(scrollGroup)
            val scrollPerformer = blurTargetHikage.f(ViewGroup.LayoutParams::class.java, scrollGroup, true, null)

            val frameLayoutParams = k2.j_2.p(scrollPerformer)
            val scrollHikage = scrollPerformer.k
            val frameParams = k2.b_2.c(scrollHikage, scrollPerformer.a, scrollPerformer.b, frameLayoutParams)
            val frameGroup = scrollHikage.a(FrameLayout::class.java, null, -1, scrollPerformer.j()) as ViewGroup
            val frameDesc = B3.a_2.p(frameParams, frameGroup, FrameLayout::class.java)
            val scrollPerformers = scrollHikage.d
            val frameCount = scrollPerformers.size
            if (scrollPerformers.size != frameCount) {
                throw l2.c_2("Performers are not allowed to appear in $frameDesc DSL creation process.", 0)
            }
            // The FrameLayout lets the gradient header and the column share the same top-left
            // origin, with the column drawn over the header.
            scrollPerformer.s(null, FrameLayout::class.java, frameGroup)
            scrollPerformer.f(frameGroup)
            val framePerformer = scrollHikage.f(FrameLayout.LayoutParams::class.java, frameGroup, true, null)

            // gradient header, as wide as the screen and 220dp high
            val gradientHeight = B3.a_2.f(220, framePerformer)
            // The width comes from the display metrics and is read only once, while the tree is
            // built.
            val gradientLayoutParams = k2.j_2.b(
                framePerformer,
                this@UploadAppActivity.resources.displayMetrics.widthPixels,
                gradientHeight,
                null,
                60
            )
            val frameHikage = framePerformer.k
            val gradientParams = k2.b_2.c(frameHikage, framePerformer.a, framePerformer.b, gradientLayoutParams)
            val gradientCreated = frameHikage.a(LinearGradientView::class.java, null, -1, framePerformer.j())
            val gradientDesc = B3.a_2.o(gradientParams, gradientCreated, LinearGradientView::class.java)
            val framePerformers = frameHikage.d
            val gradientCount = framePerformers.size
            val gradientView = gradientCreated as LinearGradientView
            // Runs with each appColorState value. It sets the gradient's start color and radius,
            // resets its position to 0 and then animates the position to a fraction of the screen
            // height over 300 ms, so each color change replays the reveal from the top.
            framePerformer.q(appColorState) { color: Int ->
                gradientView.startColor = color
                gradientView.gradientRadius = framePerformer.l(220.0f).toFloat()
                gradientView.position = 0.0f
                // Hides the header (GONE, 8) while no APK has been parsed, and shows it (VISIBLE,
                // 0) once info is present.
                framePerformer.q(apkInfoState) { info: ApkInfo? ->
                    gradientView.visibility = if (info == null) 8 else 0
                }
                // The target position is the value of l(220f) divided by the screen height in
                // pixels. For example, 660 over a 2400-pixel-high screen gives 0.275 as the end
                // position.
                gradientView.updatePositionWithAnimate(
                    framePerformer.l(220.0f).toFloat() / gradientView.context.resources.displayMetrics.heightPixels,
                    300L
                )
            }
            // The size of the performer list is taken before the view is configured and compared
            // after; any change throws l2.c_2, and the message names the view through its
            // description. The same check follows each view built below.
            if (framePerformers.size != gradientCount) {
                throw l2.c_2("Performers are not allowed to appear in $gradientDesc DSL creation process.", 0)
            }
            framePerformer.s(null, LinearGradientView::class.java, gradientCreated)
            framePerformer.f(gradientCreated)

            val columnParams = k2.b_2.c(frameHikage, framePerformer.a, framePerformer.b, k2.j_2.p(framePerformer))
            val columnGroup = frameHikage.a(LinearLayout::class.java, null, -1, framePerformer.j()) as ViewGroup
            val columnDesc = B3.a_2.p(columnParams, columnGroup, LinearLayout::class.java)
            val columnCount = framePerformers.size
            val column = columnGroup as LinearLayout
            // Orientation 1 is LinearLayout.VERTICAL, so the title, the loader area and the form
            // stack downward; autoPadding then sets the column's padding.
            column.setOrientation(1)
            column.autoPadding()
            if (framePerformers.size != columnCount) {
                throw l2.c_2("Performers are not allowed to appear in $columnDesc DSL creation process.", 0)
            }
            framePerformer.s(null, LinearLayout::class.java, columnGroup)
            framePerformer.f(columnGroup)
            val columnPerformer = frameHikage.f(LinearLayout.LayoutParams::class.java, columnGroup, true, null)

            val titleLayoutParams = k2.j_2.p(columnPerformer)
            val columnHikage = columnPerformer.k
            val titleParams = k2.b_2.c(columnHikage, columnPerformer.a, columnPerformer.b, titleLayoutParams)
            val titleGroup = columnHikage.a(TitleView::class.java, null, -1, columnPerformer.j()) as ViewGroup
            val titleDesc = B3.a_2.p(titleParams, titleGroup, TitleView::class.java)
            val columnPerformers = columnHikage.d
            val titleCount = columnPerformers.size
            val titleView = titleGroup as TitleView
            // The bottom margin separates the title bar from the loader area below it.
            titleView.setMargin(bottom = B3.a_2.f(3, columnPerformer))
            // Uses the same string resource as the upload button at the bottom of the form.
            titleView.titleText.value = columnPerformer.stringResource(2131689775)
            // The left slot gets an IconButton with a drawable icon and a click scale effect. A
            // tap finishes the activity, leaving the screen without uploading.
            titleView.buttonLeft
                .c(
                    androidx.emoji2.text.c_2.q(
                        com.bumptech.glide.c_2.d {
                            val iconParams = k2.d_2(this.k, this.a, this.b)
                            iconParams.e = k2.c_2(null, 0, null)
                            val iconCreated = this.k.a(IconButton::class.java, null, -1, this.j())
                            val iconDesc = B3.a_2.o(iconParams, iconCreated, IconButton::class.java)
                            val iconPerformers = this.k.d
                            val iconCount = iconPerformers.size
                            val iconButton = iconCreated as IconButton
                            iconButton.icon = iconButton.drawableR(2131165357)
                            iconButton.addClickScale()
                            iconButton.onClick {
                                this@UploadAppActivity.finish()
                            }
                            if (iconPerformers.size != iconCount) {
                                throw l2.c_2("Performers are not allowed to appear in $iconDesc DSL creation process.", 0)
                            }
                            this.s(null, IconButton::class.java, iconCreated)
                            this.f(iconCreated)
                        },
                        this@UploadAppActivity,
                        null,
                        null,
                        14
                    )
                )
            // The right slot shows the parsed app's icon with rounded corners. A null info clears
            // the image, so the slot is empty until a pick has been parsed.
            titleView.buttonRight
                .c(
                    androidx.emoji2.text.c_2.q(
                        com.bumptech.glide.c_2.d {
                            val appIconParams = k2.d_2(this.k, this.a, this.b)
                            appIconParams.e = k2.c_2(null, 0, null)
                            val appIconCreated = this.k.a(ImageView::class.java, null, -1, this.j())
                            val appIconDesc = B3.a_2.o(appIconParams, appIconCreated, ImageView::class.java)
                            val appIconPerformers = this.k.d
                            val appIconCount = appIconPerformers.size
                            val appIcon = appIconCreated as ImageView
                            appIcon.clipRoundCorner()
                            // Subscribed to apkInfoState, so a newly parsed APK replaces the icon
                            // without rebuilding the title.
                            this.q(apkInfoState) { info: ApkInfo? ->
                                appIcon.setImageDrawable(info?.icon)
                            }
                            if (appIconPerformers.size != appIconCount) {
                                throw l2.c_2("Performers are not allowed to appear in $appIconDesc DSL creation process.", 0)
                            }
                            this.s(null, ImageView::class.java, appIconCreated)
                            this.f(appIconCreated)
                        },
                        this@UploadAppActivity,
                        null,
                        this@UploadAppActivity,
                        6
                    )
                )
            if (columnPerformers.size != titleCount) {
                throw l2.c_2("Performers are not allowed to appear in $titleDesc DSL creation process.", 0)
            }
            columnPerformer.s(null, TitleView::class.java, titleGroup)
            columnPerformer.f(titleGroup)
            columnHikage.f(ViewGroup.LayoutParams::class.java, titleGroup, true, null)

            // Holds both the loading indicator and the rebuilt list, overlaid in the same frame.
            val loaderParams = k2.b_2.c(columnHikage, columnPerformer.a, columnPerformer.b, k2.j_2.p(columnPerformer))
            val loaderGroup = columnHikage.a(FrameLayout::class.java, null, -1, columnPerformer.j()) as ViewGroup
            val loaderDesc = B3.a_2.p(loaderParams, loaderGroup, FrameLayout::class.java)
            val loaderCount = columnPerformers.size
            (loaderGroup as FrameLayout).setMinimumHeight(columnPerformer.l(120).toInt())
            if (columnPerformers.size != loaderCount) {
                throw l2.c_2("Performers are not allowed to appear in $loaderDesc DSL creation process.", 0)
            }
            columnPerformer.s(null, FrameLayout::class.java, loaderGroup)
            columnPerformer.f(loaderGroup)
            val loaderPerformer = columnHikage.f(FrameLayout.LayoutParams::class.java, loaderGroup, true, null)

            // Gravity 17 is Gravity.CENTER, so the indicator sits in the middle of the loader
            // frame.
            val indicatorLayoutParams = k2.j_2.b(loaderPerformer, 0, 0, { it.gravity = 17 }, 31)
            val loaderHikage = loaderPerformer.k
            val indicatorParams = k2.b_2.c(loaderHikage, loaderPerformer.a, loaderPerformer.b, indicatorLayoutParams)
            val indicatorCreated = loaderHikage.a(LoadingIndicator::class.java, null, -1, loaderPerformer.j())
            val indicatorDesc = B3.a_2.o(indicatorParams, indicatorCreated, LoadingIndicator::class.java)
            val loaderPerformers = loaderHikage.d
            val indicatorCount = loaderPerformers.size
            val indicator = indicatorCreated as LoadingIndicator
            // Starts GONE (8). After that, animatedVisibility shows and hides it as loadState
            // changes, using fade and scale over 400 ms.
            indicator.setVisibility(8)
            // The indicator color comes from a color resource; the upload progress indicator near
            // the bottom uses the same one.
            indicator.setIndicatorColor(loaderPerformer.g(2131034830))
            indicator.animatedVisibility(loadState, this@UploadAppActivity) {
                fade()
                scale()
                duration(400L)
            }
            if (loaderPerformers.size != indicatorCount) {
                throw l2.c_2("Performers are not allowed to appear in $indicatorDesc DSL creation process.", 0)
            }
            loaderPerformer.s(null, LoadingIndicator::class.java, indicatorCreated)
            loaderPerformer.f(indicatorCreated)

            // rebuilt whenever the picked apk changes
            loaderPerformer.c(apkInfoState) {
                // The single child of the rebuilt block is a vertical LinearLayout that gets the
                // same minimum height as the loader frame.
                val listLayoutParams = k2.j_2.p(this)
                val scopeHikage = this.k
                val listParams = k2.b_2.c(scopeHikage, this.a, this.b, listLayoutParams)
                val listGroup = scopeHikage.a(LinearLayout::class.java, null, -1, this.j()) as ViewGroup
                val listDesc = B3.a_2.p(listParams, listGroup, LinearLayout::class.java)
                val listCount = scopeHikage.d.size
                val list = listGroup as LinearLayout
                list.setOrientation(1)
                list.setMinimumHeight(this.l(120).toInt())
                // Bound to loadState like the indicator above, but with an extra true argument and
                // a downward slide added; both use the same 400 ms duration.
                list.animatedVisibility(loadState, this@UploadAppActivity, true) {
                    fade()
                    scale()
                    slideVertically(SlideDirection.DOWN)
                    duration(400L)
                }
                if (scopeHikage.d.size != listCount) {
                    throw l2.c_2("Performers are not allowed to appear in $listDesc DSL creation process.", 0)
                }
                this.s(null, LinearLayout::class.java, listGroup)
                this.f(listGroup)
                val listPerformer = scopeHikage.f(LinearLayout.LayoutParams::class.java, listGroup, true, null)
                val listHikage = listPerformer.k
                // A null info builds only the pick card. Any parsed info builds the full form in
                // its place, so the two never appear together.
                if (apkInfoState.b() == null) {
                    val pickParams = k2.b_2.c(
                        listHikage, listPerformer.a, listPerformer.b, k2.j_2.p(listPerformer)
                    )
                    val pickGroup = listHikage.a(MaterialCardView::class.java, null, -1, listPerformer.j()) as ViewGroup
                    val pickDesc = B3.a_2.p(pickParams, pickGroup, MaterialCardView::class.java)
                    val pickCount = listHikage.d.size
                    val pickCard = pickGroup as MaterialCardView
                    // The vertical padding (25) is larger than the horizontal padding (10), which
                    // makes the card a tall tap target with its hint text centered.
                    pickCard.setContentPadding(
                        B3.a_2.f(10, listPerformer),
                        B3.a_2.f(25, listPerformer),
                        B3.a_2.f(10, listPerformer),
                        B3.a_2.f(25, listPerformer)
                    )
                    // The background, stroke color, stroke width and radius match the add card in
                    // the screenshot row, so both pickers look alike.
                    pickCard.setCardBackgroundColor(listPerformer.g(2131034160))
                    pickCard.setStrokeColor(listPerformer.g(2131034161))
                    pickCard.setStrokeWidth(listPerformer.l(1.5f).toFloat().toInt())
                    pickCard.setRadius(listPerformer.l(16.0f).toFloat())
                    pickCard.addClickScale()
                    // Taps go to PickApkClickListener with the shared clickTime and the
                    // single-document launcher registered above.
                    pickCard.setOnClickListener(PickApkClickListener(clickTime, pickUpApk))
                    if (listHikage.d.size != pickCount) {
                        throw l2.c_2("Performers are not allowed to appear in $pickDesc DSL creation process.", 0)
                    }
                    // Each view provided here increments listPerformer.e. From the second one on,
                    // l2.c_2 is thrown unless listPerformer.b is non-null and listPerformer.c is
                    // true, and the message says which of the two conditions failed.
                    if (++listPerformer.e > 1 && (listPerformer.b == null || !listPerformer.c)) {
                        val reason = if (listPerformer.b == null) "No parent view group found"
                        else "Parent view group declares attachToParent = false"
                        throw l2.c_2(
                            B3.a_2.m(
                                "Provide view ", MaterialCardView::class.java, "(<anonymous>) failed. ", reason,
                                ", you can only provide one view for the root view."
                            ),
                            1
                        )
                    }
                    listPerformer.f(pickGroup)
                    val pickPerformer = listHikage.f(FrameLayout.LayoutParams::class.java, pickGroup, true, null)
                    // Gravity 17 (CENTER) puts the hint text in the middle of the card.
                    val pickHintLayoutParams = k2.j_2.b(pickPerformer, 0, 0, { it.gravity = 17 }, 31)
                    val pickHikage = pickPerformer.k
                    val pickHintParams = k2.b_2.c(pickHikage, pickPerformer.a, pickPerformer.b, pickHintLayoutParams)
                    val pickHintCreated = pickHikage.a(TextView::class.java, null, -1, pickPerformer.j())
                    val pickHintDesc = B3.a_2.o(pickHintParams, pickHintCreated, TextView::class.java)
                    val pickHintCount = pickHikage.d.size
                    val pickHint = pickHintCreated as TextView
                    // The hint uses 12sp semi-bold text in a resource color, the same color as the
                    // small label on the add card.
                    pickHint.setTextColor(pickPerformer.g(2131035080))
                    pickHint.setTextSize(12.0f)
                    pickHint.setTypeface(MiSans.SEMI_BOLD)
                    pickHint.setText(pickPerformer.t(2131689541))
                    if (pickHikage.d.size != pickHintCount) {
                        throw l2.c_2("Performers are not allowed to appear in $pickHintDesc DSL creation process.", 0)
                    }
                    pickPerformer.s(null, TextView::class.java, pickHintCreated)
                    pickPerformer.f(pickHintCreated)
                } else {
                    // Read once per rebuild. All the chips below reuse this snapshot, so a
                    // different info can only reach them through another rebuild.
                    val info = apkInfoState.b() as ApkInfo?

                    val appNameParams = k2.b_2.c(listHikage, listPerformer.a, listPerformer.b, null)
                    val appNameCreated = listHikage.a(TextView::class.java, null, -1, listPerformer.j())
                    val appNameDesc = B3.a_2.o(appNameParams, appNameCreated, TextView::class.java)
                    val appNameCount = listHikage.d.size
                    val appNameText = appNameCreated as TextView
                    appNameText.setMargin(bottom = B3.a_2.f(3, listPerformer))
                    appNameText.setTextSize(16.0f)
                    // Text color -1 is opaque white (0xFFFFFFFF). The section labels and the
                    // status line use the same color.
                    appNameText.setTextColor(-1)
                    appNameText.setTypeface(MiSans.BOLD)
                    // A null appName leaves the text empty rather than failing.
                    appNameText.setText(info?.appName)
                    if (listHikage.d.size != appNameCount) {
                        throw l2.c_2("Performers are not allowed to appear in $appNameDesc DSL creation process.", 0)
                    }
                    listPerformer.s(null, TextView::class.java, appNameCreated)
                    listPerformer.f(appNameCreated)

                    val infoParams = k2.b_2.c(listHikage, listPerformer.a, listPerformer.b, null)
                    val infoCreated = listHikage.a(TextView::class.java, null, -1, listPerformer.j())
                    val infoDesc = B3.a_2.o(infoParams, infoCreated, TextView::class.java)
                    val infoCount = listHikage.d.size
                    val infoText = infoCreated as TextView
                    infoText.setMargin(bottom = B3.a_2.f(3, listPerformer))
                    infoText.setTextSize(10.0f)
                    // Adds l(6f) of extra line spacing so that wrapped rows of chips don't touch.
                    infoText.setLineSpacing(listPerformer.l(6.0f).toFloat(), 1.0f)
                    // Rebuilt on each appColorState change. The chips appear in a fixed order:
                    // package name, version name, ABI name, target SDK, minimum SDK, then the Wear
                    // OS label. Each null field is skipped; for example, an info without
                    // minSdkVersion shows at most five chips.
                    listPerformer.q(appColorState) { color: Int ->
                        infoText.setText(buildSpannable {
                            info?.packageName?.let { packageName ->
                                append(packageName) {
                                    // The chip text uses the accent color. The chip background
                                    // uses the same color with its alpha replaced by getAlpha(18).
                                    radiusBg(textColor = color, bgColor = ColorUtils.setAlphaComponent(color, getAlpha(18)))
                                }
                            }
                            info?.versionName?.let { versionName ->
                                append(versionName) {
                                    radiusBg(textColor = color, bgColor = ColorUtils.setAlphaComponent(color, getAlpha(18)))
                                }
                            }
                            info?.abis?.let { abis ->
                                append(ApkParser.getAbiName(abis)) {
                                    radiusBg(textColor = color, bgColor = ColorUtils.setAlphaComponent(color, getAlpha(18)))
                                }
                            }
                            info?.targetSdkVersion?.let { targetSdkVersion ->
                                append(listPerformer.t(2131689768) + targetSdkVersion) {
                                    radiusBg(textColor = color, bgColor = ColorUtils.setAlphaComponent(color, getAlpha(18)))
                                }
                            }
                            info?.minSdkVersion?.let { minSdkVersion ->
                                append(listPerformer.t(2131689634) + minSdkVersion) {
                                    radiusBg(textColor = color, bgColor = ColorUtils.setAlphaComponent(color, getAlpha(18)))
                                }
                            }
                            // Added only when info is non-null and isWearOsApp is true; the chip
                            // is a fixed string with no value part.
                            if (info != null && info.isWearOsApp) {
                                append(listPerformer.t(2131689792)) {
                                    radiusBg(textColor = color, bgColor = ColorUtils.setAlphaComponent(color, getAlpha(18)))
                                }
                            }
                        })
                    }
                    if (listHikage.d.size != infoCount) {
                        throw l2.c_2("Performers are not allowed to appear in $infoDesc DSL creation process.", 0)
                    }
                    listPerformer.s(null, TextView::class.java, infoCreated)
                    listPerformer.f(infoCreated)

                    // Section label for the categories; it is white bold 12sp, like the other
                    // labels.
                    val categoryLabelParams = k2.b_2.c(listHikage, listPerformer.a, listPerformer.b, null)
                    val categoryLabelCreated = listHikage.a(TextView::class.java, null, -1, listPerformer.j())
                    val categoryLabelDesc = B3.a_2.o(categoryLabelParams, categoryLabelCreated, TextView::class.java)
                    val categoryLabelCount = listHikage.d.size
                    val categoryLabel = categoryLabelCreated as TextView
                    categoryLabel.setMargin(bottom = B3.a_2.f(3, listPerformer))
                    categoryLabel.setTextSize(12.0f)
                    categoryLabel.setTextColor(-1)
                    categoryLabel.setTypeface(MiSans.BOLD)
                    categoryLabel.setText(listPerformer.t(2131689507))
                    if (listHikage.d.size != categoryLabelCount) {
                        throw l2.c_2("Performers are not allowed to appear in $categoryLabelDesc DSL creation process.", 0)
                    }
                    listPerformer.s(null, TextView::class.java, categoryLabelCreated)
                    listPerformer.f(categoryLabelCreated)

                    val categoriesParams = k2.b_2.c(listHikage, listPerformer.a, listPerformer.b, null)
                    val categoriesCreated = listHikage.a(TextView::class.java, null, -1, listPerformer.j())
                    val categoriesDesc = B3.a_2.o(categoriesParams, categoriesCreated, TextView::class.java)
                    val categoriesCount = listHikage.d.size
                    val categoriesText = categoriesCreated as TextView
                    categoriesText.setMargin(bottom = B3.a_2.f(3, listPerformer))
                    categoriesText.setTextSize(10.0f)
                    // Uses the same 6f line spacing as the info line, because the chosen
                    // categories can wrap onto several rows.
                    categoriesText.setLineSpacing(listPerformer.l(6.0f).toFloat(), 1.0f)
                    categoriesText.addClickScale()
                    // Taps go to ShowCategoriesClickListener with the shared clickTime and this
                    // activity.
                    categoriesText.setOnClickListener(ShowCategoriesClickListener(clickTime, this@UploadAppActivity))
                    // Builds the chip text from the current state values on every run, not from
                    // callback arguments, so one function serves both subscriptions below.
                    val updateCategoriesText = {
                        categoriesText.setText(buildSpannable {
                            // An empty set shows only the placeholder chip. Otherwise there is one
                            // chip per chosen category, in the set's iteration order; for example,
                            // two chosen categories give two chips and no placeholder.
                            if ((chosenCategories.b() as Set<*>).isEmpty()) {
                                append(listPerformer.t(2131689540)) {
                                    radiusBg(
                                        textColor = (appColorState.b() as Number).toInt(),
                                        bgColor = ColorUtils.setAlphaComponent((appColorState.b() as Number).toInt(), 18.alpha)
                                    )
                                }
                            }
                            for (category in chosenCategories.b() as Iterable<Category>) {
                                append(category.name) {
                                    radiusBg(
                                        textColor = (appColorState.b() as Number).toInt(),
                                        bgColor = ColorUtils.setAlphaComponent((appColorState.b() as Number).toInt(), 18.alpha)
                                    )
                                }
                            }
                        })
                    }
                    // Subscribed to both the accent color and the chosen set, so a change to
                    // either one redraws the chips.
                    listPerformer.q(appColorState) { _: Int -> updateCategoriesText() }
                    listPerformer.q(chosenCategories) { _: Set<Category> -> updateCategoriesText() }
                    if (listHikage.d.size != categoriesCount) {
                        throw l2.c_2("Performers are not allowed to appear in $categoriesDesc DSL creation process.", 0)
                    }
                    listPerformer.s(null, TextView::class.java, categoriesCreated)
                    listPerformer.f(categoriesCreated)

                    val appTypeLabelParams = k2.b_2.c(listHikage, listPerformer.a, listPerformer.b, null)
                    val appTypeLabelCreated = listHikage.a(TextView::class.java, null, -1, listPerformer.j())
                    val appTypeLabelDesc = B3.a_2.o(appTypeLabelParams, appTypeLabelCreated, TextView::class.java)
                    val appTypeLabelCount = listHikage.d.size
                    val appTypeLabel = appTypeLabelCreated as TextView
                    appTypeLabel.setMargin(bottom = B3.a_2.f(3, listPerformer))
                    appTypeLabel.setTextSize(12.0f)
                    appTypeLabel.setTextColor(-1)
                    appTypeLabel.setTypeface(MiSans.BOLD)
                    appTypeLabel.setText(listPerformer.t(2131689512))
                    if (listHikage.d.size != appTypeLabelCount) {
                        throw l2.c_2("Performers are not allowed to appear in $appTypeLabelDesc DSL creation process.", 0)
                    }
                    listPerformer.s(null, TextView::class.java, appTypeLabelCreated)
                    listPerformer.f(appTypeLabelCreated)

                    // Shows the chosen app type as a single tappable chip line.
                    val appTypeParams = k2.b_2.c(listHikage, listPerformer.a, listPerformer.b, null)
                    val appTypeCreated = listHikage.a(TextView::class.java, null, -1, listPerformer.j())
                    val appTypeDesc = B3.a_2.o(appTypeParams, appTypeCreated, TextView::class.java)
                    val appTypeCount = listHikage.d.size
                    val appTypeText = appTypeCreated as TextView
                    appTypeText.setMargin(bottom = B3.a_2.f(3, listPerformer))
                    appTypeText.setTextSize(10.0f)
                    appTypeText.setLineSpacing(listPerformer.l(6.0f).toFloat(), 1.0f)
                    appTypeText.addClickScale()
                    // Taps go to ShowAppTypeClickListener with the shared clickTime and this
                    // activity.
                    appTypeText.setOnClickListener(ShowAppTypeClickListener(clickTime, this@UploadAppActivity))
                    // While no type is chosen this shows the placeholder chip, the same
                    // placeholder resource as the categories line. Otherwise it shows one chip
                    // with the chosen type's name.
                    val updateAppTypeText = {
                        appTypeText.setText(buildSpannable {
                            if (chosenAppType.b() == null) {
                                append(listPerformer.t(2131689540)) {
                                    radiusBg(
                                        textColor = (appColorState.b() as Number).toInt(),
                                        bgColor = ColorUtils.setAlphaComponent((appColorState.b() as Number).toInt(), 18.alpha)
                                    )
                                }
                            } else {
                                append((chosenAppType.b() as TypesApi.Type).name) {
                                    radiusBg(
                                        textColor = (appColorState.b() as Number).toInt(),
                                        bgColor = ColorUtils.setAlphaComponent((appColorState.b() as Number).toInt(), 18.alpha)
                                    )
                                }
                            }
                        })
                    }
                    // Redrawn on a change of the accent color or of the chosen type.
                    listPerformer.q(appColorState) { _: Int -> updateAppTypeText() }
                    listPerformer.q(chosenAppType) { _: TypesApi.Type? -> updateAppTypeText() }
                    if (listHikage.d.size != appTypeCount) {
                        throw l2.c_2("Performers are not allowed to appear in $appTypeDesc DSL creation process.", 0)
                    }
                    listPerformer.s(null, TextView::class.java, appTypeCreated)
                    listPerformer.f(appTypeCreated)

                    val versionLabelParams = k2.b_2.c(listHikage, listPerformer.a, listPerformer.b, null)
                    val versionLabelCreated = listHikage.a(TextView::class.java, null, -1, listPerformer.j())
                    val versionLabelDesc = B3.a_2.o(versionLabelParams, versionLabelCreated, TextView::class.java)
                    val versionLabelCount = listHikage.d.size
                    val versionLabel = versionLabelCreated as TextView
                    versionLabel.setMargin(bottom = B3.a_2.f(3, listPerformer))
                    versionLabel.setTextSize(12.0f)
                    versionLabel.setTextColor(-1)
                    versionLabel.setTypeface(MiSans.BOLD)
                    // Uses the same label string resource that showChooseVersionTypeDialog passes
                    // into its title.
                    versionLabel.setText(listPerformer.t(2131689791))
                    if (listHikage.d.size != versionLabelCount) {
                        throw l2.c_2("Performers are not allowed to appear in $versionLabelDesc DSL creation process.", 0)
                    }
                    listPerformer.s(null, TextView::class.java, versionLabelCreated)
                    listPerformer.f(versionLabelCreated)

                    val versionTypeParams = k2.b_2.c(listHikage, listPerformer.a, listPerformer.b, null)
                    val versionTypeCreated = listHikage.a(TextView::class.java, null, -1, listPerformer.j())
                    val versionTypeDesc = B3.a_2.o(versionTypeParams, versionTypeCreated, TextView::class.java)
                    val versionTypeCount = listHikage.d.size
                    val versionTypeText = versionTypeCreated as TextView
                    versionTypeText.setMargin(bottom = B3.a_2.f(3, listPerformer))
                    versionTypeText.setTextSize(10.0f)
                    versionTypeText.setLineSpacing(listPerformer.l(6.0f).toFloat(), 1.0f)
                    versionTypeText.addClickScale()
                    // Taps go to ShowVersionTypeClickListener with the shared clickTime and this
                    // activity.
                    versionTypeText.setOnClickListener(ShowVersionTypeClickListener(clickTime, this@UploadAppActivity))
                    // Same rule as the app type line: a placeholder chip while
                    // chosenAppVersionType is null, otherwise one chip with the chosen name.
                    val updateVersionTypeText = {
                        versionTypeText.setText(buildSpannable {
                            if (chosenAppVersionType.b() == null) {
                                append(listPerformer.t(2131689540)) {
                                    radiusBg(
                                        textColor = (appColorState.b() as Number).toInt(),
                                        bgColor = ColorUtils.setAlphaComponent((appColorState.b() as Number).toInt(), 18.alpha)
                                    )
                                }
                            } else {
                                append((chosenAppVersionType.b() as TypesApi.Type).name) {
                                    radiusBg(
                                        textColor = (appColorState.b() as Number).toInt(),
                                        bgColor = ColorUtils.setAlphaComponent((appColorState.b() as Number).toInt(), 18.alpha)
                                    )
                                }
                            }
                        })
                    }
                    // Redrawn on a change of the accent color or of the chosen version type.
                    listPerformer.q(appColorState) { _: Int -> updateVersionTypeText() }
                    listPerformer.q(chosenAppVersionType) { _: TypesApi.Type? -> updateVersionTypeText() }
                    if (listHikage.d.size != versionTypeCount) {
                        throw l2.c_2("Performers are not allowed to appear in $versionTypeDesc DSL creation process.", 0)
                    }
                    listPerformer.s(null, TextView::class.java, versionTypeCreated)
                    listPerformer.f(versionTypeCreated)

                    // Each of the six text fields below is built the same way, with
                    // k2.j_2.u(listPerformer, 0, null, 3) params. Only the hint, the must-input
                    // flag and the string field that receives the text differ between them.
                    val descriptionParams = k2.b_2.c(
                        listHikage, listPerformer.a, listPerformer.b, k2.j_2.u(listPerformer, 0, null, 3)
                    )
                    val descriptionGroup = listHikage.a(
                        EditableTextSquare::class.java, null, -1, listPerformer.j()
                    ) as ViewGroup
                    val descriptionDesc = B3.a_2.p(descriptionParams, descriptionGroup, EditableTextSquare::class.java)
                    val descriptionCount = listHikage.d.size
                    val descriptionSquare = descriptionGroup as EditableTextSquare
                    descriptionSquare.setMargin(bottom = B3.a_2.f(3, listPerformer))
                    // Marked must-input, matching the non-blank check on description in uploadApp;
                    // developer and appOrigin are marked the same way.
                    descriptionSquare.setMustInput(true)
                    descriptionSquare.hintText = listPerformer.t(2131689547)
                    // Each value from the field's textState is cast to String and copied into
                    // description, so uploadApp reads the latest text without touching the view.
                    listPerformer.q(descriptionSquare.textState) { text -> description = text as String }
                    if (listHikage.d.size != descriptionCount) {
                        throw l2.c_2("Performers are not allowed to appear in $descriptionDesc DSL creation process.", 0)
                    }
                    listPerformer.s(null, EditableTextSquare::class.java, descriptionGroup)
                    listPerformer.f(descriptionGroup)
                    listHikage.f(ViewGroup.LayoutParams::class.java, descriptionGroup, true, null)

                    val keywordParams = k2.b_2.c(
                        listHikage, listPerformer.a, listPerformer.b, k2.j_2.u(listPerformer, 0, null, 3)
                    )
                    val keywordGroup = listHikage.a(
                        EditableTextSquare::class.java, null, -1, listPerformer.j()
                    ) as ViewGroup
                    val keywordDesc = B3.a_2.p(keywordParams, keywordGroup, EditableTextSquare::class.java)
                    val keywordCount = listHikage.d.size
                    val keywordSquare = keywordGroup as EditableTextSquare
                    // Optional field: it is not marked must-input, and uploadApp doesn't check it.
                    keywordSquare.setMargin(bottom = B3.a_2.f(3, listPerformer))
                    keywordSquare.hintText = listPerformer.t(2131689750)
                    // The keyword text is copied into keyword on each change.
                    listPerformer.q(keywordSquare.textState) { text -> keyword = text as String }
                    if (listHikage.d.size != keywordCount) {
                        throw l2.c_2("Performers are not allowed to appear in $keywordDesc DSL creation process.", 0)
                    }
                    listPerformer.s(null, EditableTextSquare::class.java, keywordGroup)
                    listPerformer.f(keywordGroup)
                    listHikage.f(ViewGroup.LayoutParams::class.java, keywordGroup, true, null)

                    val updateLogParams = k2.b_2.c(
                        listHikage, listPerformer.a, listPerformer.b, k2.j_2.u(listPerformer, 0, null, 3)
                    )
                    val updateLogGroup = listHikage.a(
                        EditableTextSquare::class.java, null, -1, listPerformer.j()
                    ) as ViewGroup
                    val updateLogDesc = B3.a_2.p(updateLogParams, updateLogGroup, EditableTextSquare::class.java)
                    val updateLogCount = listHikage.d.size
                    val updateLogSquare = updateLogGroup as EditableTextSquare
                    // Optional field like keyword; its text goes into updateLog.
                    updateLogSquare.setMargin(bottom = B3.a_2.f(3, listPerformer))
                    updateLogSquare.hintText = listPerformer.t(2131689774)
                    listPerformer.q(updateLogSquare.textState) { text -> updateLog = text as String }
                    if (listHikage.d.size != updateLogCount) {
                        throw l2.c_2("Performers are not allowed to appear in $updateLogDesc DSL creation process.", 0)
                    }
                    listPerformer.s(null, EditableTextSquare::class.java, updateLogGroup)
                    listPerformer.f(updateLogGroup)
                    listHikage.f(ViewGroup.LayoutParams::class.java, updateLogGroup, true, null)

                    val uploaderMsgParams = k2.b_2.c(
                        listHikage, listPerformer.a, listPerformer.b, k2.j_2.u(listPerformer, 0, null, 3)
                    )
                    val uploaderMsgGroup = listHikage.a(
                        EditableTextSquare::class.java, null, -1, listPerformer.j()
                    ) as ViewGroup
                    val uploaderMsgDesc = B3.a_2.p(uploaderMsgParams, uploaderMsgGroup, EditableTextSquare::class.java)
                    val uploaderMsgCount = listHikage.d.size
                    val uploaderMsgSquare = uploaderMsgGroup as EditableTextSquare
                    // Optional field; its text goes into uploaderMsg.
                    uploaderMsgSquare.setMargin(bottom = B3.a_2.f(3, listPerformer))
                    uploaderMsgSquare.hintText = listPerformer.t(2131689779)
                    listPerformer.q(uploaderMsgSquare.textState) { text -> uploaderMsg = text as String }
                    if (listHikage.d.size != uploaderMsgCount) {
                        throw l2.c_2("Performers are not allowed to appear in $uploaderMsgDesc DSL creation process.", 0)
                    }
                    listPerformer.s(null, EditableTextSquare::class.java, uploaderMsgGroup)
                    listPerformer.f(uploaderMsgGroup)
                    listHikage.f(ViewGroup.LayoutParams::class.java, uploaderMsgGroup, true, null)

                    val appOriginParams = k2.b_2.c(
                        listHikage, listPerformer.a, listPerformer.b, k2.j_2.u(listPerformer, 0, null, 3)
                    )
                    val appOriginGroup = listHikage.a(
                        EditableTextSquare::class.java, null, -1, listPerformer.j()
                    ) as ViewGroup
                    val appOriginDesc = B3.a_2.p(appOriginParams, appOriginGroup, EditableTextSquare::class.java)
                    val appOriginCount = listHikage.d.size
                    val appOriginSquare = appOriginGroup as EditableTextSquare
                    appOriginSquare.setMargin(bottom = B3.a_2.f(3, listPerformer))
                    // Required field; a blank appOrigin makes uploadApp show its toast instead of
                    // uploading.
                    appOriginSquare.setMustInput(true)
                    appOriginSquare.hintText = listPerformer.t(2131689510)
                    listPerformer.q(appOriginSquare.textState) { text -> appOrigin = text as String }
                    if (listHikage.d.size != appOriginCount) {
                        throw l2.c_2("Performers are not allowed to appear in $appOriginDesc DSL creation process.", 0)
                    }
                    listPerformer.s(null, EditableTextSquare::class.java, appOriginGroup)
                    listPerformer.f(appOriginGroup)
                    listHikage.f(ViewGroup.LayoutParams::class.java, appOriginGroup, true, null)

                    val developerParams = k2.b_2.c(
                        listHikage, listPerformer.a, listPerformer.b, k2.j_2.u(listPerformer, 0, null, 3)
                    )
                    val developerGroup = listHikage.a(
                        EditableTextSquare::class.java, null, -1, listPerformer.j()
                    ) as ViewGroup
                    val developerDesc = B3.a_2.p(developerParams, developerGroup, EditableTextSquare::class.java)
                    val developerCount = listHikage.d.size
                    val developerSquare = developerGroup as EditableTextSquare
                    developerSquare.setMargin(bottom = B3.a_2.f(3, listPerformer))
                    // Required field; its text goes into developer, which uploadApp requires to be
                    // non-blank.
                    developerSquare.setMustInput(true)
                    developerSquare.hintText = listPerformer.t(2131689548)
                    listPerformer.q(developerSquare.textState) { text -> developer = text as String }
                    if (listHikage.d.size != developerCount) {
                        throw l2.c_2("Performers are not allowed to appear in $developerDesc DSL creation process.", 0)
                    }
                    listPerformer.s(null, EditableTextSquare::class.java, developerGroup)
                    listPerformer.f(developerGroup)
                    listHikage.f(ViewGroup.LayoutParams::class.java, developerGroup, true, null)

                    // The screenshot row sits in a HorizontalScrollView, so it can grow wider than
                    // the screen.
                    val screenshotsParams = k2.b_2.c(
                        listHikage, listPerformer.a, listPerformer.b, k2.j_2.u(listPerformer, 0, null, 3)
                    )
                    val screenshotsGroup = listHikage.a(
                        HorizontalScrollView::class.java, null, -1, listPerformer.j()
                    ) as ViewGroup
                    val screenshotsDesc = B3.a_2.p(screenshotsParams, screenshotsGroup, HorizontalScrollView::class.java)
                    val screenshotsCount = listHikage.d.size
                    val screenshotsScroll = screenshotsGroup as HorizontalScrollView
                    screenshotsScroll.setMargin(bottom = B3.a_2.f(3, listPerformer))
                    // The scroll bar is hidden; the row still scrolls sideways when the cards are
                    // wider than the view.
                    screenshotsScroll.setHorizontalScrollBarEnabled(false)
                    if (listHikage.d.size != screenshotsCount) {
                        throw l2.c_2("Performers are not allowed to appear in $screenshotsDesc DSL creation process.", 0)
                    }
                    listPerformer.s(null, HorizontalScrollView::class.java, screenshotsGroup)
                    listPerformer.f(screenshotsGroup)
                    // rebuilt whenever the chosen screenshots change
                    listHikage.f(FrameLayout.LayoutParams::class.java, screenshotsGroup, true, null)
                        .c(chosenScreenshots) {
                            // Each rebuild creates a fresh horizontal LinearLayout that holds the
                            // add card and the screenshot cards.
                            val scopeHikage = this.k
                            val rowParams = k2.b_2.c(scopeHikage, this.a, this.b, null)
                            val rowGroup = scopeHikage.a(LinearLayout::class.java, null, -1, this.j()) as ViewGroup
                            val rowDesc = B3.a_2.p(rowParams, rowGroup, LinearLayout::class.java)
                            val scopePerformers = scopeHikage.d
                            val rowCount = scopePerformers.size
                            if (scopePerformers.size != rowCount) {
                                throw l2.c_2("Performers are not allowed to appear in $rowDesc DSL creation process.", 0)
                            }
                            this.s(null, LinearLayout::class.java, rowGroup)
                            this.f(rowGroup)
                            val rowPerformer = scopeHikage.f(LinearLayout.LayoutParams::class.java, rowGroup, true, null)
                            // A snapshot of the list for this rebuild; the add card decision and
                            // every screenshot card are built from it.
                            val screenshots = chosenScreenshots.b() as List<Bitmap>
                            // Read once before the cards are built and then used in each card's
                            // provide check below.
                            val attachToParent = rowPerformer.c
                            val rowHikage = rowPerformer.k
                            // The add card leads the row only while there are fewer than five
                            // screenshots. For example, 3 screenshots give the add card plus 3
                            // cards, and 5 give just the 5 cards.
                            if (screenshots.size < 5) {
                                // The add card uses the same size as each screenshot card: its
                                // width comes from B3.a_2.f(85) and its height from B3.a_2.f(100).
                                val addHeight = B3.a_2.f(100, rowPerformer)
                                val addParams = k2.b_2.c(
                                    rowHikage, rowPerformer.a, rowPerformer.b,
                                    k2.j_2.b(rowPerformer, B3.a_2.f(85, rowPerformer), addHeight, null, 60)
                                )
                                val addGroup = rowHikage.a(MaterialCardView::class.java, null, -1, rowPerformer.j()) as ViewGroup
                                val addDesc = B3.a_2.p(addParams, addGroup, MaterialCardView::class.java)
                                val rowPerformers = rowHikage.d
                                val addCount = rowPerformers.size
                                val addCard = addGroup as MaterialCardView
                                // Stroke and background colors match the pick card, and the right
                                // margin spaces it from the first screenshot.
                                addCard.setStrokeColor(rowPerformer.g(2131034161))
                                addCard.setStrokeWidth(rowPerformer.l(1.5).toDouble().toInt())
                                addCard.setCardBackgroundColor(rowPerformer.g(2131034160))
                                addCard.setRadius(rowPerformer.l(16.0f).toFloat())
                                addCard.setMargin(right = B3.a_2.f(3, rowPerformer))
                                addCard.addClickScale()
                                // Taps go to PickScreenshotsClickListener with the shared
                                // clickTime and the multi-media launcher registered in onCreate.
                                addCard.setOnClickListener(PickScreenshotsClickListener(clickTime, pickUpScreenshots))
                                if (rowPerformers.size != addCount) {
                                    throw l2.c_2("Performers are not allowed to appear in $addDesc DSL creation process.", 0)
                                }
                                // rowPerformer.e counts the cards provided to the row. From the
                                // second card on, rowPerformer.b must be non-null and
                                // attachToParent must be true, or l2.c_2 is thrown. With four
                                // screenshots this check runs five times, once for the add card
                                // and once for each screenshot.
                                if (++rowPerformer.e > 1 && (rowPerformer.b == null || !attachToParent)) {
                                    val reason = if (rowPerformer.b == null) "No parent view group found"
                                    else "Parent view group declares attachToParent = false"
                                    throw l2.c_2(
                                        B3.a_2.m(
                                            "Provide view ", MaterialCardView::class.java, "(<anonymous>) failed. ", reason,
                                            ", you can only provide one view for the root view."
                                        ),
                                        1
                                    )
                                }
                                rowPerformer.f(addGroup)
                                val addPerformer = rowHikage.f(FrameLayout.LayoutParams::class.java, addGroup, true, null)
                                val addContentLayoutParams = k2.j_2.b(addPerformer, 0, 0, { it.gravity = 17 }, 31)
                                val addHikage = addPerformer.k
                                val addContentParams = k2.b_2.c(
                                    addHikage, addPerformer.a, addPerformer.b, addContentLayoutParams
                                )
                                val addContentGroup = addHikage.a(
                                    LinearLayout::class.java, null, -1, addPerformer.j()
                                ) as ViewGroup
                                val addContentDesc = B3.a_2.p(addContentParams, addContentGroup, LinearLayout::class.java)
                                val addPerformers = addHikage.d
                                val addContentCount = addPerformers.size
                                val addContent = addContentGroup as LinearLayout
                                // Orientation 1 (vertical) and gravity 1 (CENTER_HORIZONTAL) stack
                                // the icon above its label, both centered across the card.
                                addContent.setOrientation(1)
                                addContent.setGravity(1)
                                if (addPerformers.size != addContentCount) {
                                    throw l2.c_2("Performers are not allowed to appear in $addContentDesc DSL creation process.", 0)
                                }
                                addPerformer.s(null, LinearLayout::class.java, addContentGroup)
                                addPerformer.f(addContentGroup)
                                val addContentPerformer = addHikage.f(
                                    LinearLayout.LayoutParams::class.java, addContentGroup, true, null
                                )
                                // The icon is given a square size from B3.a_2.f(30) on both sides.
                                val addIconLayoutParams = k2.j_2.b(
                                    addContentPerformer,
                                    B3.a_2.f(30, addContentPerformer),
                                    B3.a_2.f(30, addContentPerformer),
                                    null,
                                    60
                                )
                                val addContentHikage = addContentPerformer.k
                                val addIconParams = k2.b_2.c(
                                    addContentHikage, addContentPerformer.a, addContentPerformer.b, addIconLayoutParams
                                )
                                val addIconCreated = addContentHikage.a(
                                    ImageView::class.java, null, -1, addContentPerformer.j()
                                )
                                val addIconDesc = B3.a_2.o(addIconParams, addIconCreated, ImageView::class.java)
                                val addContentPerformers = addContentHikage.d
                                val addIconCount = addContentPerformers.size
                                val addIcon = addIconCreated as ImageView
                                addIcon.setImageDrawable(addIcon.drawableR(2131165367))
                                if (addContentPerformers.size != addIconCount) {
                                    throw l2.c_2("Performers are not allowed to appear in $addIconDesc DSL creation process.", 0)
                                }
                                addContentPerformer.s(null, ImageView::class.java, addIconCreated)
                                addContentPerformer.f(addIconCreated)
                                val addTextParams = k2.b_2.c(
                                    addContentHikage, addContentPerformer.a, addContentPerformer.b, null
                                )
                                val addTextCreated = addContentHikage.a(
                                    TextView::class.java, null, -1, addContentPerformer.j()
                                )
                                val addTextDesc = B3.a_2.o(addTextParams, addTextCreated, TextView::class.java)
                                val addTextCount = addContentPerformers.size
                                val addText = addTextCreated as TextView
                                // The 8sp text lets the label fit inside the narrow card.
                                addText.setTextSize(8.0f)
                                addText.setTextColor(addContentPerformer.g(2131035080))
                                addText.setTypeface(MiSans.SEMI_BOLD)
                                addText.setText(addContentPerformer.t(2131689633))
                                if (addContentPerformers.size != addTextCount) {
                                    throw l2.c_2("Performers are not allowed to appear in $addTextDesc DSL creation process.", 0)
                                }
                                addContentPerformer.s(null, TextView::class.java, addTextCreated)
                                addContentPerformer.f(addTextCreated)
                            }
                            // One card per bitmap, in list order, placed after the add card when
                            // it is present.
                            for (bitmap in screenshots) {
                                val shotHeight = B3.a_2.f(100, rowPerformer)
                                val shotLayoutParams = k2.j_2.b(
                                    rowPerformer, B3.a_2.f(85, rowPerformer), shotHeight, null, 60
                                )
                                // Screenshot cards get their layout params through k2.d_2 and
                                // k2.c_2, while the add card uses k2.b_2.c; both are given the
                                // same width and height values.
                                val shotParams = k2.d_2(rowHikage, rowPerformer.a, rowPerformer.b)
                                shotParams.e = k2.c_2(shotLayoutParams, 0, null)
                                val shotGroup = rowHikage.a(MaterialCardView::class.java, null, -1, rowPerformer.j()) as ViewGroup
                                val shotDesc = B3.a_2.p(shotParams, shotGroup, MaterialCardView::class.java)
                                val shotCount = rowHikage.d.size
                                val shotCard = shotGroup as MaterialCardView
                                // A white stroke (-1) marks the picked screenshots, unlike the
                                // resource-colored stroke of the add card.
                                shotCard.setStrokeColor(-1)
                                shotCard.setStrokeWidth(rowPerformer.l(1).toInt())
                                shotCard.setRadius(rowPerformer.l(16.0f).toFloat())
                                shotCard.setMargin(right = B3.a_2.f(3, rowPerformer))
                                shotCard.addClickScale()
                                // Each card's listener gets the shared clickTime, this activity
                                // and that card's own bitmap object.
                                shotCard.setOnClickListener(RemoveScreenshotClickListener(clickTime, this@UploadAppActivity, bitmap))
                                if (rowHikage.d.size != shotCount) {
                                    throw l2.c_2("Performers are not allowed to appear in $shotDesc DSL creation process.", 0)
                                }
                                // Each screenshot card passes the same provide count as the add
                                // card, using the attachToParent value read before the cards were
                                // built.
                                if (++rowPerformer.e > 1 && (rowPerformer.b == null || !attachToParent)) {
                                    val reason = if (rowPerformer.b == null) "No parent view group found"
                                    else "Parent view group declares attachToParent = false"
                                    throw l2.c_2(
                                        B3.a_2.m(
                                            "Provide view ", MaterialCardView::class.java, "(<anonymous>) failed. ", reason,
                                            ", you can only provide one view for the root view."
                                        ),
                                        1
                                    )
                                }
                                rowPerformer.f(shotGroup)
                                val shotPerformer = rowHikage.f(FrameLayout.LayoutParams::class.java, shotGroup, true, null)
                                val shotImageLayoutParams = k2.j_2.b(shotPerformer, 0, 0, null, 59)
                                val shotHikage = shotPerformer.k
                                val shotImageParams = k2.d_2(shotHikage, shotPerformer.a, shotPerformer.b)
                                shotImageParams.e = k2.c_2(shotImageLayoutParams, 0, null)
                                val shotImageCreated = shotHikage.a(ImageView::class.java, null, -1, shotPerformer.j())
                                val shotImageDesc = B3.a_2.o(shotImageParams, shotImageCreated, ImageView::class.java)
                                val shotImageCount = shotHikage.d.size
                                (shotImageCreated as ImageView).setImageBitmap(bitmap)
                                if (shotHikage.d.size != shotImageCount) {
                                    throw l2.c_2("Performers are not allowed to appear in $shotImageDesc DSL creation process.", 0)
                                }
                                shotPerformer.s(null, ImageView::class.java, shotImageCreated)
                                shotPerformer.f(shotImageCreated)
                            }
                        }

                    val uploadParams = k2.b_2.c(
                        listHikage, listPerformer.a, listPerformer.b, k2.j_2.u(listPerformer, 0, null, 3)
                    )
                    // The upload button comes after the screenshot row, followed by the progress
                    // indicator and the status line.
                    val uploadGroup = listHikage.a(MarketButton::class.java, null, -1, listPerformer.j()) as ViewGroup
                    val uploadDesc = B3.a_2.p(uploadParams, uploadGroup, MarketButton::class.java)
                    val uploadCount = listHikage.d.size
                    val uploadButton = uploadGroup as MarketButton
                    // Visible (0) only in onInitial. Every other state, including onFailed, sets
                    // it to GONE (8).
                    listPerformer.q(uploadState) { state: UploadState ->
                        uploadButton.visibility = if (state is UploadState.onInitial) 0 else 8
                    }
                    // Uses the same string resource as the screen title.
                    uploadButton.text = listPerformer.t(2131689775)
                    uploadButton.addClickScale()
                    // Taps go to UploadClickListener with the shared clickTime and this activity.
                    uploadButton.setOnClickListener(UploadClickListener(clickTime, this@UploadAppActivity))
                    if (listHikage.d.size != uploadCount) {
                        throw l2.c_2("Performers are not allowed to appear in $uploadDesc DSL creation process.", 0)
                    }
                    listPerformer.s(null, MarketButton::class.java, uploadGroup)
                    listPerformer.f(uploadGroup)
                    listHikage.f(ViewGroup.LayoutParams::class.java, uploadGroup, true, null)

                    // Gravity 17 (CENTER) centers the progress indicator in the space left where
                    // the button was.
                    val progressParams = k2.b_2.c(
                        listHikage, listPerformer.a, listPerformer.b,
                        k2.j_2.b(listPerformer, 0, 0, { it.gravity = 17 }, 31)
                    )
                    val progressCreated = listHikage.a(LoadingIndicator::class.java, null, -1, listPerformer.j())
                    val progressDesc = B3.a_2.o(progressParams, progressCreated, LoadingIndicator::class.java)
                    val progressCount = listHikage.d.size
                    val progressIndicator = progressCreated as LoadingIndicator
                    // Shown only during onPreUpload and onPostUpload; onInitial, onFailed and
                    // onUploaded all set it to GONE.
                    listPerformer.q(uploadState) { state: UploadState ->
                        progressIndicator.visibility =
                            if (state !is UploadState.onPostUpload && state !is UploadState.onPreUpload) 8 else 0
                    }
                    // Uses the same color resource as the top loading indicator.
                    progressIndicator.setIndicatorColor(listPerformer.g(2131034830))
                    if (listHikage.d.size != progressCount) {
                        throw l2.c_2("Performers are not allowed to appear in $progressDesc DSL creation process.", 0)
                    }
                    listPerformer.s(null, LoadingIndicator::class.java, progressCreated)
                    listPerformer.f(progressCreated)

                    val statusParams = k2.b_2.c(
                        listHikage, listPerformer.a, listPerformer.b,
                        k2.j_2.b(listPerformer, 0, 0, { it.gravity = 1 }, 31)
                    )
                    val statusCreated = listHikage.a(TextView::class.java, null, -1, listPerformer.j())
                    val statusDesc = B3.a_2.o(statusParams, statusCreated, TextView::class.java)
                    val statusCount = listHikage.d.size
                    val statusText = statusCreated as TextView
                    statusText.setTextSize(10.0f)
                    statusText.setTypeface(MiSans.SEMI_BOLD)
                    statusText.setTextColor(-1)
                    // Maps each state to a status text. onPreUpload and onUploaded get fixed
                    // strings, onPostUpload gets a string plus its percentage, and onInitial and
                    // onFailed get an empty string. For example, onPostUpload(42) shows that
                    // string followed by "42%".
                    listPerformer.q(uploadState) { state: UploadState ->
                        val status = if (state is UploadState.onPreUpload) {
                            listPerformer.t(2131689781)
                        } else if (state is UploadState.onPostUpload) {
                            listPerformer.t(2131689780) +
                                (uploadState.b() as UploadState.onPostUpload).progress + "%"
                        } else if (state is UploadState.onUploaded) {
                            listPerformer.t(2131689777)
                        } else {
                            ""
                        }
                        // An empty string clears the line, so no stale message remains after the
                        // state returns to onInitial or moves to onFailed.
                        statusText.setText(status)
                    }
                    if (listHikage.d.size != statusCount) {
                        throw l2.c_2("Performers are not allowed to appear in $statusDesc DSL creation process.", 0)
                    }
                    listPerformer.s(null, TextView::class.java, statusCreated)
                    listPerformer.f(statusCreated)
                }
            }
        }
    }


    /**
     * After the base teardown, ApkParser.clearOldTempApk runs with this activity as the context.
     * This happens on every onDestroy, including one caused by a configuration change.
     */
    override fun onDestroy() {
        super.onDestroy()
        ApkParser.clearOldTempApk(this)
    }

    /**
     * Opens a CheckItemDialog over blurTarget that lists the category names. The title is one
     * format string with the category label string as its argument. The checked indexes are mapped
     * back to entries of appCategoriesList; for example, indexes {0, 2} give a set of the first
     * and third categories. An empty choice gives an empty set, which brings back the placeholder
     * chip and blocks uploadApp.
     */
    fun showChooseAppCategoriesDialog() {
        // The names shown and the entries the indexes map to both come from appCategoriesList, so
        // the two stay aligned as long as the list is unchanged while the dialog is open.
        CheckItemDialog(this, this).show(
            blurTarget,
            getString(2131689729, getString(2131689507)),
            appCategoriesList.map { it.name }
        ) { chosen: Set<Int> ->
            chosenCategories.c(chosen.map { appCategoriesList[it] }.toSet())
        }
    }

    /**
     * A single choice from appTypesList. The picked index becomes that list's entry in
     * chosenAppType, and the callback itself closes the dialog.
     */
    fun showChooseAppTypeDialog() {
        // Kept in a local variable so that the callback can dismiss this same instance.
        val that = ChooseItemDialog(this, this)
        that.show(
            blurTarget,
            getString(2131689729, getString(2131689512)),
            appTypesList.map { it.name }
        ) { index: Int ->
            chosenAppType.c(appTypesList[index])
            // Dismissed only after the choice has been stored, so the chip line is already updated
            // when the dialog closes.
            that.dismiss()
        }
    }

    /**
     * Same flow as the app type dialog, but it runs over appVersionTypesList, stores into
     * chosenAppVersionType and uses the version label in its title.
     */
    fun showChooseVersionTypeDialog() {
        // Kept in a local variable for the dismiss call inside the callback.
        val that = ChooseItemDialog(this, this)
        that.show(
            blurTarget,
            getString(2131689729, getString(2131689791)),
            appVersionTypesList.map { it.name }
        ) { index: Int ->
            chosenAppVersionType.c(appVersionTypesList[index])
            that.dismiss()
        }
    }

    /**
     * Gatekeeper for the upload. All six conditions must hold: description, appOrigin and
     * developer are non-blank (whitespace-only text counts as blank), at least one category is
     * chosen, and both type choices are set. For example, a developer of "   " fails the check and
     * shows the toast instead.
     */
    fun uploadApp() {
        if (!description.isBlank() && !appOrigin.isBlank() && !developer.isBlank()
            && !(chosenCategories.b() as Set<*>).isEmpty() && chosenAppType.b() != null
            && chosenAppVersionType.b() != null
        ) {
            // The state change comes first, on the caller's thread, so the button hides and the
            // progress indicator appears before any IO work starts.
            uploadState.c(UploadState.onPreUpload)
            // The upload task runs on the IO dispatcher, off the main thread.
            launch(Dispatchers.IO) {
                // The task receives the activity and, through this, the scope of the launched
                // coroutine.
                UploadAppUploadTask(this@UploadAppActivity).start(this)
            }
            // Returns early so that a valid form never reaches the toast below.
            return
        }
        // Every missing required value leads to this same toast; it doesn't say which value
        // failed.
        showToast(getString(2131689732))
    }

    /**
     * States read by the upload button, the progress indicator and the status line built in
     * onCreate. Each view chooses its behavior with is checks, so a new subclass would fall into
     * their else branches: the button hidden, the indicator hidden and an empty status.
     */
    sealed class UploadState {
        object onInitial : UploadState()
        object onPreUpload : UploadState()
        /**
         * progress is appended as-is between a status string and "%", so 42 shows as "42%".
         */
        class onPostUpload(val progress: Int) : UploadState()
        /**
         * In the views, onFailed hides both the button and the indicator and leaves the status
         * line empty.
         */
        class onFailed(t: Throwable) : UploadState()
        object onUploaded : UploadState()
    }
}
