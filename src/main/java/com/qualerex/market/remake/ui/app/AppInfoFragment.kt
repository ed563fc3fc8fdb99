/*
 * Shows the detail page for one App inside a Fragment: a gradient header tinted by appColor, a
 * title bar with back and like buttons, the icon and name, a two-line badge text, a strip of
 * preview images, and a details section with description, developer, uploader, auditor, size,
 * download count and copy/share/download buttons. The App arrives through the constructor, is
 * stored in arguments and read back in onCreate, so onCreate must run before onCreateView.
 * onCreateView seeds a per-view watchList with LoadState.Success(app) and then hands watchList to
 * request together with AppApi.getAppInfo. Most widgets take their App from the Success value in
 * watchList, while the property app is kept in step by an observer and by the success callback.
 * The fields appLikeState, appColor and appInfoTextState are shared by the title bar, the badge
 * text and getInfoText.
 */
package com.qualerex.market.remake.ui.app

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.graphics.drawable.Drawable
import android.os.Bundle
import androidx.core.os.bundleOf
import android.text.SpannableStringBuilder
import android.text.TextUtils
import android.util.Log
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.highcapable.betterandroid.ui.component.adapter.recycler.layoutmanager.LinearLayoutManager
import com.qualerex.market.remake.model.data.App
import com.qualerex.market.remake.model.state.LoadState
import com.qualerex.market.remake.network.api.AppApi
import com.qualerex.market.remake.requestContext
import com.qualerex.market.remake.ui.BaseFragment
import com.qualerex.market.remake.ui.LinearLayoutDecoration
import com.qualerex.market.remake.ui.widgets.AppNestedScrollView
import com.qualerex.market.remake.ui.widgets.IconButton
import com.qualerex.market.remake.ui.widgets.IntroductionCard
import com.qualerex.market.remake.ui.widgets.LinearGradientView
import com.qualerex.market.remake.ui.widgets.TitleView
import com.qualerex.market.remake.utils.ColorCacheManager.INSTANCE as ColorCacheManager
import com.qualerex.market.remake.utils.MiSans
import com.qualerex.market.remake.utils.PermissionUtil.INSTANCE as PermissionUtil
import com.qualerex.market.remake.utils.SpannableStringDsl
import com.qualerex.market.remake.utils.addClickScale
import com.qualerex.market.remake.utils.alpha
import com.qualerex.market.remake.utils.autoPadding
import com.qualerex.market.remake.utils.buildSpannable
import com.qualerex.market.remake.utils.drawableR
import com.qualerex.market.remake.utils.loadImage
import com.highcapable.hikage.runtime.observe
import com.qualerex.market.remake.utils.onClick
import com.qualerex.market.remake.utils.setMargin
import com.qualerex.market.remake.utils.showToast
import kotlinx.coroutines.launch
import androidx.core.content.ContextCompat
import androidx.core.graphics.ColorUtils
import androidx.lifecycle.findViewTreeLifecycleOwner
import com.highcapable.betterandroid.ui.component.adapter.recycler.buildLayoutManagerAndDeco
import com.highcapable.hikage.extension.betterandroid.ui.component.adapter.recycler.onBindItemView
import com.qualerex.market.remake.network.ServiceCreator
import com.qualerex.market.remake.network.request
import com.qualerex.market.remake.utils.dp
import kotlinx.coroutines.Dispatchers
import kotlin.jvm.internal.Ref
import com.google.android.material.card.MaterialCardView
import com.highcapable.hikage.runtime.MutableState
import com.highcapable.betterandroid.ui.component.adapter.RecyclerAdapterBuilder
import com.highcapable.betterandroid.ui.component.adapter.RecyclerAdapter
import com.highcapable.betterandroid.ui.component.adapter.AdapterPosition
import com.highcapable.hikage.core.Hikage

/**
 * app is a var because onCreate, the watchList observer and the getAppInfo success callback all
 * replace it. Click handlers, request builders and the permission callback read the property when
 * they run, so they see whichever App was stored last.
 */
class AppInfoFragment(
    var app: App
) : BaseFragment() {
    init {
        // onCreate reads this entry back with getSerializable under the same "app" key, so the two
        // keys must stay identical and App must be something a Bundle can carry as Serializable.
        arguments = bundleOf("app" to app)
    }

    /**
     * Liked flag for the current user. The getAppInfo success callback hands it loaded?.isFav ==
     * 1, and each like-button click hands it the opposite of the value read before the click. The
     * like button's icon block reads it to choose between two drawables.
     */
    val appLikeState = MutableState(false)
    /**
     * Accent color for the header gradient and the badge spans, starting at Color.GRAY. It must be
     * declared before appInfoTextState, because that field's initializer calls getInfoText, and
     * buildInfoText reads appColor; declared later, it would still be uninitialized at that point.
     */
    val appColor = MutableState(Color.GRAY)

    /**
     * Created while the fragment object is being constructed. The first callback shows a toast and
     * calls startDownload with the app property as it stands when the callback fires, not as it
     * was at construction. The second callback only shows a toast, so nothing is downloaded on
     * that path.
     */
    val permissionLaunchers =
        PermissionUtil.createStoragePermissionLauncher(
            this,
            {
                showToast(getString(2131689727))
                startDownload(app)
            },
            {
                showToast(getString(2131689726))
            }
        )

    /**
     * Badge text for the info row. This initializer runs with the App given to the constructor,
     * which is the default App() when the no-arg constructor was used, so onCreate rebuilds it
     * from the restored argument. Like, dislike and the getAppInfo success callback rebuild it
     * again later.
     */
    val appInfoTextState = MutableState(getInfoText(app))

    /**
     * The framework recreates fragments through this constructor. The app then starts as App()
     * with its defaults, and the passed-in data is restored from arguments in onCreate.
     */
    constructor() : this(App())

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // If arguments lack "app" or hold a value of another type, this cast throws. The init
        // block stores the entry for every instance created in code, so that case does not arise
        // for them.
        app = requireArguments().getSerializable("app") as App
        // Rebuilds the badge text so it describes the restored App rather than the one the
        // appInfoTextState initializer saw during construction.
        appInfoTextState.c(getInfoText(app))
    }

    /**
     * Runs on every view creation. watchList and the clipboard manager are local, so each new view
     * gets its own load state, while appLikeState, appColor and appInfoTextState are fields that
     * outlive any single view.
     */
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // Starts as LoadState.Initial. Right after the color lookup is launched it is given
        // Success(app), so every Success branch below has the passed-in App to show before the
        // network answer arrives.
        val watchList = MutableState<LoadState<App>>(LoadState.Initial)
        // Obtained here so that the copy button in the actions row can write the package name to
        // the clipboard as a plain-text clip.
        val manager = requireActivity().getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager

        //提取应用颜色
        launch(Dispatchers.IO) {
            // The lookup runs on Dispatchers.IO. A null packageName skips it entirely, and a null
            // result from ColorCacheManager.getColor leaves appColor untouched, so in both cases
            // the header keeps Color.GRAY until applyPaletteColor runs after the icon has loaded.
            val color = app.packageName?.let { packageName ->
                ColorCacheManager.getColor(packageName)
            }
            color?.let {
                appColor.c(color)
            }
        }

        // 强制状态更新
        watchList.c(LoadState.Success(app))

        // Copies each Success value back into the app property, so like, dislike, the info button
        // and the permission callback use the newest App. A Success carrying null is ignored and
        // leaves app as it was. The observer is bound to viewLifecycleOwner, so it ends with the
        // view.
        watchList.observe(viewLifecycleOwner) { state ->
            if (state is LoadState.Success<*>) {
                (state.data as App?)?.let { app = it }
            }
        }

        //加载应用信息与点赞状态
        request<App>(watchList) {
            // app.id is read once, when the call is built. By this point app already holds the
            // argument value restored in onCreate, not the default App().
            call = ServiceCreator.create(AppApi::class.java).getAppInfo(app.id)
            // Receives the loaded App. First it hands appLikeState loaded?.isFav == 1, where only
            // the value 1 counts as liked and a null App gives false. A non-null App then replaces
            // app, and the badge text is rebuilt from it. A null App leaves both app and the text
            // as they were.
            successCallback = { loaded: App? ->
                appLikeState.c(loaded?.isFav == 1)
                if (loaded != null) {
                    app = loaded
                    appInfoTextState.c(getInfoText(loaded))
                }
            }
        }

        //构建页面布局
        val layout = com.bumptech.glide.c_2.d { val root = this
            // Each view below is built with the same steps: make layout params, make a delegate,
            // obtain the view from the Hikage's a(...) and cast it to the requested class, get its
            // name from B3.a_2, note the size of the Hikage's d list, configure the view, and
            // compare that size again.
            val scrollLayoutParams = k2.j_2.p(root)
            val rootHikage = root.k
            val scrollDelegate = k2.b_2.c(rootHikage, root.a, root.b, scrollLayoutParams)
            val scrollGroup = rootHikage.a(AppNestedScrollView::class.java, null, -1, root.j()) as ViewGroup
            val scrollName = B3.a_2.p(scrollDelegate, scrollGroup, AppNestedScrollView::class.java)
            val rootPerformers = rootHikage.d
            val scrollSize = rootPerformers.size
            scrollGroup as AppNestedScrollView
            // The size of rootHikage.d is taken just before the scroll view is configured and
            // checked again afterwards. If anything was added to or removed from that list in
            // between, building stops with l2.c_2 naming the view. The same guard wraps every view
            // in this layout, so configuration code must leave d unchanged.
            if (rootPerformers.size != scrollSize) {
                throw l2.c_2("Performers are not allowed to appear in $scrollName DSL creation process.", 0)
            }
            root.s(null, AppNestedScrollView::class.java, scrollGroup)
            root.f(scrollGroup)
            // Children declared through scrollScope go into the scroll view. The FrameLayout
            // created next is its only child and hosts both the gradient and the content column.
            // FrameLayout draws children in the order they are added, so the gradient sits behind
            // the column.
            val scrollScope = rootHikage.f(ViewGroup.LayoutParams::class.java, scrollGroup, true, null)

            val containerLayoutParams = k2.j_2.p(scrollScope)
            val scrollHikage = scrollScope.k
            val containerDelegate = k2.b_2.c(scrollHikage, scrollScope.a, scrollScope.b, containerLayoutParams)
            val containerGroup = scrollHikage.a(FrameLayout::class.java, null, -1, scrollScope.j()) as ViewGroup
            val containerName = B3.a_2.p(containerDelegate, containerGroup, FrameLayout::class.java)
            val scrollPerformers = scrollHikage.d
            val containerSize = scrollPerformers.size
            containerGroup as FrameLayout
            if (scrollPerformers.size != containerSize) {
                throw l2.c_2("Performers are not allowed to appear in $containerName DSL creation process.", 0)
            }
            scrollScope.s(null, FrameLayout::class.java, containerGroup)
            scrollScope.f(containerGroup)
            val containerScope = scrollHikage.f(FrameLayout.LayoutParams::class.java, containerGroup, true, null)

            // 顶部渐变背景
            val gradientLayoutParams = k2.j_2.b(containerScope, 0, B3.a_2.f(320, containerScope), null, 53)
            val containerHikage = containerScope.k
            val containerClass = containerScope.a
            val containerParent = containerScope.b
            val gradientDelegate = k2.b_2.c(containerHikage, containerClass, containerParent, gradientLayoutParams)
            val gradientView = containerHikage.a(LinearGradientView::class.java, null, -1, containerScope.j())
            val gradientName = B3.a_2.o(gradientDelegate, gradientView, LinearGradientView::class.java)
            val containerPerformers = containerHikage.d
            val gradientSize = containerPerformers.size
            val gradient = gradientView as LinearGradientView
            // Each appColor value becomes the gradient's start color. gradientRadius comes from
            // containerScope.l(220F), and position is that same value divided by the screen height
            // in pixels. For example, if l returns 660 on a screen 2400 pixels high, position is
            // 660 / 2400 = 0.275.
            containerScope.q(appColor) { color: Int ->
                gradient.startColor = color
                val radius = 220.0F
                gradient.gradientRadius = containerScope.l(radius).toFloat()
                gradient.position = containerScope.l(radius).toFloat() / gradient.context.resources.displayMetrics.heightPixels
            }
            if (containerPerformers.size != gradientSize) {
                throw l2.c_2("Performers are not allowed to appear in $gradientName DSL creation process.", 0)
            }
            containerScope.s(null, LinearGradientView::class.java, gradientView)
            containerScope.f(gradientView)

            // The vertical column is the FrameLayout's second child, stacked over the gradient.
            // Every later section (title, icon, name, info row, previews and details) is added to
            // it in source order, which is also their top-to-bottom order on screen.
            val contentDelegate = k2.b_2.c(containerHikage, containerClass, containerParent, k2.j_2.p(containerScope))
            val contentGroup = containerHikage.a(LinearLayout::class.java, null, -1, containerScope.j()) as ViewGroup
            val contentName = B3.a_2.p(contentDelegate, contentGroup, LinearLayout::class.java)
            val contentSize = containerPerformers.size
            val content = contentGroup as LinearLayout
            content.autoPadding()
            // Vertical orientation with horizontal centering puts the icon and name frames, which
            // have no width settings of their own here, in the middle of the column.
            content.orientation = LinearLayout.VERTICAL
            content.gravity = Gravity.CENTER_HORIZONTAL
            if (containerPerformers.size != contentSize) {
                throw l2.c_2("Performers are not allowed to appear in $contentName DSL creation process.", 0)
            }
            containerScope.s(null, LinearLayout::class.java, contentGroup)
            containerScope.f(contentGroup)
            val contentScope = containerHikage.f(LinearLayout.LayoutParams::class.java, contentGroup, true, null)

            // 标题栏
            val titleLayoutParams = k2.j_2.u(contentScope, 0, null, 3)
            val contentHikage = contentScope.k
            val contentClass = contentScope.a
            val contentParent = contentScope.b
            val titleDelegate = k2.b_2.c(contentHikage, contentClass, contentParent, titleLayoutParams)
            val titleGroup = contentHikage.a(TitleView::class.java, null, -1, contentScope.j()) as ViewGroup
            val titleName = B3.a_2.p(titleDelegate, titleGroup, TitleView::class.java)
            val contentPerformers = contentHikage.d
            val titleSize = contentPerformers.size
            val title = titleGroup as TitleView
            title.setMargin(bottom = B3.a_2.f(3, contentScope))
            // Chooses one of three string resources for the title from the LoadState: Loading and
            // Initial share one, Error and Success each have their own. The when is used as an
            // expression without else, so adding a subtype to LoadState stops this code from
            // compiling until it gets a branch.
            contentScope.q(watchList) { state: LoadState<App> ->
                val titleText = title.titleText
                titleText.c(
                    when (state) {
                        is LoadState.Loading -> contentScope.t(2131689582)
                        is LoadState.Initial -> contentScope.t(2131689582)
                        is LoadState.Error -> contentScope.t(2131689772)
                        is LoadState.Success<*> -> contentScope.t(2131689508)
                    }
                )
            }
            val buttonLeft = title.buttonLeft
            // The back button is built in a separate layout block and then placed into the title's
            // left slot. Clicking it finishes the whole hosting activity, so any fragments beneath
            // this one go with it.
            val backLayout = com.bumptech.glide.c_2.d { val backScope = this
                val backHikage = backScope.k
                val backDelegate = k2.d_2(backHikage, backScope.a, backScope.b)
                backDelegate.e = k2.c_2(null, 0, null)
                val backView = backHikage.a(IconButton::class.java, null, -1, backScope.j())
                val backName = B3.a_2.o(backDelegate, backView, IconButton::class.java)
                val backPerformers = backHikage.d
                val backSize = backPerformers.size
                val backButton = backView as IconButton
                backButton.setIcon(backButton.drawableR(2131165357))
                backButton.addClickScale()
                backButton.onClick {
                    requireActivity().finish()
                }
                if (backPerformers.size != backSize) {
                    throw l2.c_2("Performers are not allowed to appear in $backName DSL creation process.", 0)
                }
                backScope.s(null, IconButton::class.java, backView)
                backScope.f(backView)
            }
            val backActivity = requireActivity()
            buttonLeft.c(androidx.emoji2.text.c_2.q(backLayout, backActivity, null, null, 14))
            val buttonRight = title.buttonRight
            // The like button is built in its own block for the title's right slot. Unlike the
            // back button, it is handed title.findViewTreeLifecycleOwner() when placed, and it is
            // bound to appLikeState.
            val likeLayout = com.bumptech.glide.c_2.d { val likeScope = this
                val likeHikage = likeScope.k
                val likeDelegate = k2.d_2(likeHikage, likeScope.a, likeScope.b)
                likeDelegate.e = k2.c_2(null, 0, null)
                val likeView = likeHikage.a(IconButton::class.java, null, -1, likeScope.j())
                val likeName = B3.a_2.o(likeDelegate, likeView, IconButton::class.java)
                val likePerformers = likeHikage.d
                val likeSize = likePerformers.size
                val likeButton = likeView as IconButton
                // Each time this block runs for appLikeState, the liked flag picks one of two
                // drawables for the button icon.
                likeScope.q(appLikeState) { liked: Boolean ->
                    likeButton.setIcon(if (liked) likeButton.drawableR(2131165378) else likeButton.drawableR(2131165379))
                }
                likeButton.setIcon(likeButton.drawableR(2131165354))
                // Sends likeApp for the current app.id and, while that call is being set up,
                // rebuilds the badge text from a copy of app with an adjusted favCount. The app
                // property itself is not changed, so the count is always derived from the loaded
                // favCount and isFav. Example: favCount 10 with isFav 0 or null shows 11★, while
                // isFav 1 shows the loaded 10★. A null favCount stays null.
                val like: () -> Unit = {
                    request<Boolean>(null) {
                        call = ServiceCreator.create(AppApi::class.java).likeApp(app.id)
                        val current = app
                        val fav = current.isFav
                        val favCount = if (fav == null || fav != 1) {
                            app.favCount?.plus(1)
                        } else {
                            app.favCount
                        }
                        appInfoTextState.c(getInfoText(current.copy(favCount = favCount)))
                    }
                }
                // Mirror of like: sends dislikeApp, and subtracts one only when the loaded isFav
                // is 1. Example: favCount 10 with isFav 1 shows 9★, and with isFav 0 or null shows
                // 10★. Starting from isFav 0, a like then a dislike shows 11★ and then 10★ again,
                // because both start from the same loaded values.
                val dislike: () -> Unit = {
                    request<Boolean>(null) {
                        call = ServiceCreator.create(AppApi::class.java).dislikeApp(app.id)
                        val current = app
                        val fav = current.isFav
                        val favCount = if (fav == null || fav != 1) {
                            app.favCount
                        } else {
                            app.favCount?.minus(1)
                        }
                        appInfoTextState.c(getInfoText(current.copy(favCount = favCount)))
                    }
                }
                likeButton.addClickScale()
                // The flag is read before either call, so a click while liked runs dislike and a
                // click while not liked runs like. The negated flag is then handed to
                // appLikeState.c at once, without waiting for the request to finish.
                likeButton.onClick {
                    val liked = appLikeState.b()
                    if (liked) dislike() else like()
                    appLikeState.c(!liked)
                }
                if (likePerformers.size != likeSize) {
                    throw l2.c_2("Performers are not allowed to appear in $likeName DSL creation process.", 0)
                }
                likeScope.s(null, IconButton::class.java, likeView)
                likeScope.f(likeView)
            }
            val likeActivity = requireActivity()
            buttonRight.c(androidx.emoji2.text.c_2.q(likeLayout, likeActivity, null, title.findViewTreeLifecycleOwner(), 6))
            if (contentPerformers.size != titleSize) {
                throw l2.c_2("Performers are not allowed to appear in $titleName DSL creation process.", 0)
            }
            contentScope.s(null, TitleView::class.java, titleGroup)
            contentScope.f(titleGroup)
            contentHikage.f(ViewGroup.LayoutParams::class.java, titleGroup, true, null)

            // 应用图标
            val iconFrameDelegate = k2.b_2.c(contentHikage, contentClass, contentParent, null)
            val iconFrameGroup = contentHikage.a(FrameLayout::class.java, null, -1, contentScope.j()) as ViewGroup
            val iconFrameName = B3.a_2.p(iconFrameDelegate, iconFrameGroup, FrameLayout::class.java)
            val iconFrameSize = contentPerformers.size
            iconFrameGroup as FrameLayout
            if (contentPerformers.size != iconFrameSize) {
                throw l2.c_2("Performers are not allowed to appear in $iconFrameName DSL creation process.", 0)
            }
            contentScope.s(null, FrameLayout::class.java, iconFrameGroup)
            contentScope.f(iconFrameGroup)
            val iconFrameScope = contentHikage.f(FrameLayout.LayoutParams::class.java, iconFrameGroup, true, null)
            val iconLayoutParams = k2.j_2.b(iconFrameScope, B3.a_2.f(54, iconFrameScope), B3.a_2.f(54, iconFrameScope), null, 60)
            val iconFrameHikage = iconFrameScope.k
            val iconDelegate = k2.b_2.c(iconFrameHikage, iconFrameScope.a, iconFrameScope.b, iconLayoutParams)
            val iconView = iconFrameHikage.a(ImageView::class.java, null, -1, iconFrameScope.j())
            val iconName = B3.a_2.o(iconDelegate, iconView, ImageView::class.java)
            val iconSize = iconFrameHikage.d.size
            val icon = iconView as ImageView
            icon.setMargin(bottom = B3.a_2.f(3, iconFrameScope))
            // Only a Success with a non-null App and a non-null appIcon loads the icon; Loading
            // and Error values leave the last image in place. loadImage receives a corner value
            // from iconFrameScope.l(4.0F) and a callback with the loaded drawable.
            iconFrameScope.q(watchList) { appState: LoadState<App> ->
                if (appState is LoadState.Success<*>) {
                    val data = appState.data as App?
                    if (data != null) {
                        val appIcon = data.appIcon
                        if (appIcon != null) {
                            icon.loadImage(appIcon, iconFrameScope.l(4.0F).toFloat()) { drawable: Drawable ->
                                // 根据图标取色
                                launch(Dispatchers.IO) {
                                    // The App is read again from the same Success value the icon
                                    // came from. applyPaletteColor runs on Dispatchers.IO with
                                    // this fragment, that state and the drawable, and only when
                                    // that App has a package name.
                                    val loaded = appState.data as App?
                                    val packageName = loaded?.packageName
                                    if (packageName != null) {
                                        applyPaletteColor(this@AppInfoFragment, appState, drawable)
                                    }
                                }
                            }
                        }
                    }
                }
            }
            if (iconFrameHikage.d.size != iconSize) {
                throw l2.c_2("Performers are not allowed to appear in $iconName DSL creation process.", 0)
            }
            iconFrameScope.s(null, ImageView::class.java, iconView)
            iconFrameScope.f(iconView)

            // 应用名称
            val nameFrameDelegate = k2.b_2.c(contentHikage, contentClass, contentParent, null)
            val nameFrameGroup = contentHikage.a(FrameLayout::class.java, null, -1, contentScope.j()) as ViewGroup
            val nameFrameName = B3.a_2.p(nameFrameDelegate, nameFrameGroup, FrameLayout::class.java)
            val nameFrameSize = contentPerformers.size
            nameFrameGroup as FrameLayout
            if (contentPerformers.size != nameFrameSize) {
                throw l2.c_2("Performers are not allowed to appear in $nameFrameName DSL creation process.", 0)
            }
            contentScope.s(null, FrameLayout::class.java, nameFrameGroup)
            contentScope.f(nameFrameGroup)
            val nameFrameScope = contentHikage.f(FrameLayout.LayoutParams::class.java, nameFrameGroup, true, null)
            val nameFrameHikage = nameFrameScope.k
            val nameDelegate = k2.b_2.c(nameFrameHikage, nameFrameScope.a, nameFrameScope.b, null)
            val nameView = nameFrameHikage.a(TextView::class.java, null, -1, nameFrameScope.j())
            val nameName = B3.a_2.o(nameDelegate, nameView, TextView::class.java)
            val nameSize = nameFrameHikage.d.size
            val appNameText = nameView as TextView
            // textSize on a TextView is in sp, so the name is 14sp, bold MiSans and white whatever
            // appColor is.
            appNameText.typeface = MiSans.BOLD
            appNameText.textSize = 14.0F
            appNameText.setTextColor(Color.WHITE)
            // The name changes only on a non-null Success. An Error after a Success therefore
            // keeps the last name on screen.
            nameFrameScope.q(watchList) { state: LoadState<App> ->
                if (state is LoadState.Success<*>) {
                    val data = state.data as App?
                    if (data != null) {
                        appNameText.text = data.appName
                    }
                }
            }
            if (nameFrameHikage.d.size != nameSize) {
                throw l2.c_2("Performers are not allowed to appear in $nameName DSL creation process.", 0)
            }
            nameFrameScope.s(null, TextView::class.java, nameView)
            nameFrameScope.f(nameView)

            // 信息行
            val rowDelegate = k2.b_2.c(contentHikage, contentClass, contentParent, k2.j_2.b(contentScope, 0, 0, null, 55))
            val rowGroup = contentHikage.a(LinearLayout::class.java, null, -1, contentScope.j()) as ViewGroup
            val rowName = B3.a_2.p(rowDelegate, rowGroup, LinearLayout::class.java)
            val rowSize = contentPerformers.size
            val row = rowGroup as LinearLayout
            // Centered vertically, so the square info button and the two-line badge text line up
            // in the middle of the row.
            row.gravity = Gravity.CENTER_VERTICAL
            row.setMargin(bottom = contentScope.l(3).toInt())
            if (contentPerformers.size != rowSize) {
                throw l2.c_2("Performers are not allowed to appear in $rowName DSL creation process.", 0)
            }
            contentScope.s(null, LinearLayout::class.java, rowGroup)
            contentScope.f(rowGroup)
            val rowScope = contentHikage.f(LinearLayout.LayoutParams::class.java, rowGroup, true, null)
            val infoButtonLayoutParams = k2.j_2.b(rowScope, B3.a_2.f(40, rowScope), B3.a_2.f(40, rowScope), null, 60)
            val rowHikage = rowScope.k
            val infoButtonDelegate = k2.b_2.c(rowHikage, rowScope.a, rowScope.b, infoButtonLayoutParams)
            val infoButtonView = rowHikage.a(IconButton::class.java, null, -1, rowScope.j())
            val infoButtonName = B3.a_2.o(infoButtonDelegate, infoButtonView, IconButton::class.java)
            val rowPerformers = rowHikage.d
            val infoButtonSize = rowPerformers.size
            val infoButton = infoButtonView as IconButton
            infoButton.setIcon(infoButton.drawableR(2131165362))
            infoButton.addClickScale()
            // Asks for getAppInfo again through watchList, but without a successCallback. The
            // title, icon, name, previews and details follow the new state, and the observer
            // updates app, but appLikeState and the badge text are not rebuilt on this path.
            infoButton.onClick {
                request<App>(watchList) {
                    call = ServiceCreator.create(AppApi::class.java).getAppInfo(app.id)
                }
            }
            if (rowPerformers.size != infoButtonSize) {
                throw l2.c_2("Performers are not allowed to appear in $infoButtonName DSL creation process.", 0)
            }
            rowScope.s(null, IconButton::class.java, infoButtonView)
            rowScope.f(infoButtonView)
            val infoTextLayoutParams = k2.j_2.b(rowScope, 0, 0, { params: LinearLayout.LayoutParams ->
                params.gravity = Gravity.CENTER
            }, 23)
            val infoTextDelegate = k2.b_2.c(rowHikage, rowScope.a, rowScope.b, infoTextLayoutParams)
            val infoTextView = rowHikage.a(TextView::class.java, null, -1, rowScope.j())
            val infoTextName = B3.a_2.o(infoTextDelegate, infoTextView, TextView::class.java)
            val infoTextSize = rowPerformers.size
            val infoText = infoTextView as TextView
            infoText.gravity = Gravity.CENTER
            // Fixed at exactly two lines so the row keeps the same height whatever the badges
            // contain. buildInfoText puts the version and audit badges before its newline and the
            // type and star badges after it.
            infoText.maxLines = 2
            infoText.setLines(2)
            infoText.textSize = 8.0F
            // Extra spacing from rowScope.l(6.0F) is added between the two lines, and a multiplier
            // of 1 leaves the normal line height unscaled. The 8.0F text size above is 8sp.
            infoText.setLineSpacing(rowScope.l(6.0F).toFloat(), 1.0F)
            rowScope.q(appInfoTextState) { text: SpannableStringBuilder ->
                infoText.text = text
            }
            // 颜色变化时重新应用信息文本
            rowScope.q(appColor) { _: Int ->
                infoText.text = appInfoTextState.b()
            }
            if (rowPerformers.size != infoTextSize) {
                throw l2.c_2("Performers are not allowed to appear in $infoTextName DSL creation process.", 0)
            }
            rowScope.s(null, TextView::class.java, infoTextView)
            rowScope.f(infoTextView)

            // 预览图列表
            val previewsDelegate = k2.b_2.c(contentHikage, contentClass, contentParent, k2.j_2.b(contentScope, 0, 0, null, 55))
            val previewsGroup = contentHikage.a(RecyclerView::class.java, null, -1, contentScope.j()) as ViewGroup
            val previewsName = B3.a_2.p(previewsDelegate, previewsGroup, RecyclerView::class.java)
            val previewsSize = contentPerformers.size
            val previews = previewsGroup as RecyclerView
            // A generated id gives the RecyclerView an id of its own. Android saves and restores a
            // view's state with the view hierarchy only for views that have an id.
            previews.id = View.generateViewId()
            previews.setMargin(bottom = contentScope.l(3).toInt())
            // The layout manager and decoration from buildLayoutManagerAndDeco are installed here
            // and replaced after the adapter is attached further down.
            val defaults = buildLayoutManagerAndDeco(previews.context)
            previews.layoutManager = defaults.layoutManager
            previews.addItemDecoration(defaults.decoration)
            val context = previews.context
            val adapterBuilder = RecyclerAdapterBuilder<String>(context)
            // Returns the preview image strings of the App held in a Success state. Any other
            // state, a null App, a null list, or a previewImages value that is not a List gives an
            // empty list, so the strip shows nothing instead of failing.
            adapterBuilder.e = {
                if (watchList.b() is LoadState.Success<*>) {
                    val data = (watchList.b() as LoadState.Success<*>).data as App?
                    (data?.previewImages as? List<String>) ?: emptyList()
                } else {
                    emptyList()
                }
            }
            adapterBuilder.onBindItemView({ val itemScope = this
                // The value computed here is the card's height, while its width comes from
                // B3.a_2.f(85, itemScope).
                val imageHeight = itemScope.l(100).toInt()
                // Each item is a MaterialCardView with a white stroke and rounded corners, holding
                // a single ImageView registered under the string id "preview_image", which the
                // bind step looks up by that same string.
                val cardLayoutParams = k2.j_2.b(itemScope, B3.a_2.f(85, itemScope), imageHeight, null, 60)
                val itemHikage = itemScope.k
                val itemParent = itemScope.b
                val cardDelegate = k2.d_2(itemHikage, itemScope.a, itemParent)
                cardDelegate.e = k2.c_2(cardLayoutParams, 0, null)
                val cardGroup = itemHikage.a(MaterialCardView::class.java, null, -1, itemScope.j()) as ViewGroup
                val cardName = B3.a_2.p(cardDelegate, cardGroup, MaterialCardView::class.java)
                val itemPerformers = itemHikage.d
                val cardSize = itemPerformers.size
                val card = cardGroup as MaterialCardView
                card.setStrokeColor(Color.WHITE)
                card.setStrokeWidth(itemScope.l(1).toInt())
                card.setRadius(itemScope.l(16.0F).toFloat())
                if (itemPerformers.size != cardSize) {
                    throw l2.c_2("Performers are not allowed to appear in $cardName DSL creation process.", 0)
                }
                // 根视图只能提供一个
                if (++itemScope.e > 1 && (itemParent == null || !itemScope.c)) {
                    val reason = if (itemParent == null) "No parent view group found"
                    else "Parent view group declares attachToParent = false"
                    throw l2.c_2(B3.a_2.m("Provide view ", MaterialCardView::class.java, "(<anonymous>) failed. ", reason,
                        ", you can only provide one view for the root view."), 1)
                }
                itemScope.f(cardGroup)
                val cardScope = itemHikage.f(FrameLayout.LayoutParams::class.java, cardGroup, true, null)
                val imageLayoutParams = k2.j_2.b(cardScope, 0, 0, null, 59)
                val cardHikage = cardScope.k
                val imageDelegate = k2.d_2(cardHikage, cardScope.a, cardScope.b)
                imageDelegate.e = k2.c_2(imageLayoutParams, 0, null)
                val imageView = cardHikage.a(ImageView::class.java, "preview_image", -1, cardScope.j())
                val imageName = B3.a_2.o(imageDelegate, imageView, ImageView::class.java)
                val cardPerformers = cardHikage.d
                val imageSize = cardPerformers.size
                imageView as ImageView
                if (cardPerformers.size != imageSize) {
                    throw l2.c_2("Performers are not allowed to appear in $imageName DSL creation process.", 0)
                }
                cardScope.s("preview_image", ImageView::class.java, imageView)
                cardScope.f(imageView)
            }, { hikage: Hikage, entity: String, position: AdapterPosition ->
                Log.d("loadPreview", entity)
                // Runs for each bound position. The item view gets the click scale and a new
                // PreviewClickListener carrying a fresh LongRef, this fragment, watchList and the
                // position. Then the image registered as "preview_image" loads entity.
                val itemView = hikage.d()
                itemView.addClickScale()
                itemView.setOnClickListener(PreviewClickListener(Ref.LongRef(), this@AppInfoFragment, watchList, position))
                // If no view is registered under "preview_image", or it is not an ImageView, the
                // as? cast gives null and binding throws l2.c_2 naming the id.
                val previewView = hikage.c("preview_image")
                val preview = previewView as? ImageView
                    ?: throw l2.c_2("View with id \"preview_image\" is not a ${ImageView::class.java.name}.", 0)
                // loadImage receives the corner value 16.0F and two sizes from B3.a_2.f, taken
                // from contentScope rather than the item scope.
                preview.loadImage(entity, 16.0F, B3.a_2.f(100, contentScope), B3.a_2.f(85, contentScope))
            })
            val adapter = RecyclerAdapter(adapterBuilder)
            previews.adapter = adapter
            // The defaults are replaced by a LinearLayoutManager on the activity. Index 0 is the
            // decoration added from defaults, the only one present at that point, so removing it
            // and adding LinearLayoutDecoration(3.dp, 0) leaves exactly one decoration.
            previews.layoutManager = LinearLayoutManager(requireActivity(), 0)
            previews.removeItemDecorationAt(0)
            previews.addItemDecoration(LinearLayoutDecoration(3.dp, 0))
            // Every Success, including the seeded one and each later getAppInfo result, calls
            // notifyDataSetChanged so the adapter reads the list from watchList again. Loading and
            // Error values leave the shown previews as they are.
            contentScope.q(watchList) { state: LoadState<App> ->
                if (state is LoadState.Success<*>) {
                    adapter.notifyDataSetChanged()
                }
            }
            if (contentPerformers.size != previewsSize) {
                throw l2.c_2("Performers are not allowed to appear in $previewsName DSL creation process.", 0)
            }
            contentScope.s(null, RecyclerView::class.java, previewsGroup)
            contentScope.f(previewsGroup)
            contentHikage.f(ViewGroup.LayoutParams::class.java, previewsGroup, true, null)

            // 随加载状态刷新的详情区域
            contentScope.c(watchList) {
                val updateScope: k2.o_2 = this
                // Null for every state except a Success carrying an App. When it is null, each
                // card that depends on a field is skipped, but the uploader/auditor row and the
                // action buttons are still built, with data null.
                val data = (watchList.b() as? LoadState.Success<*>)?.data as App?
                val updateParent = updateScope.b
                val updateClass = updateScope.a
                val updateHikage = updateScope.k
                if (data != null) {
                    val appDescribe = data.appDescribe
                    if (appDescribe != null) {
                        // Built only when appDescribe is non-null, and its content is rendered
                        // with markdown enabled. Icon and title come from the first category only
                        // when the list is non-empty and its first element is non-null; otherwise
                        // setIconWithUrl and setTitle are not called.
                        val describeLayoutParams = k2.j_2.b(updateScope, 0, 0, null, 55)
                        val describeDelegate = k2.d_2(updateHikage, updateClass, updateParent)
                        describeDelegate.e = k2.c_2(describeLayoutParams, 0, null)
                        val describeGroup = updateHikage.a(IntroductionCard::class.java, null, -1, updateScope.j()) as ViewGroup
                        val describeName = B3.a_2.p(describeDelegate, describeGroup, IntroductionCard::class.java)
                        val describeSize = updateHikage.d.size
                        val describeCard = describeGroup as IntroductionCard
                        describeCard.setMargin(bottom = updateScope.l(3).toInt())
                        describeCard.setMarkdownEnabled(true)
                        if (!data.categories.isNullOrEmpty()) {
                            val categories = data.categories
                            if (categories != null) {
                                // The index is read only after isNullOrEmpty has returned false,
                                // so an empty list never reaches categories[0].
                                val category = categories[0]
                                if (category != null) {
                                    describeCard.setIconWithUrl(category.icon)
                                    describeCard.setTitle(category.name)
                                }
                            }
                        }
                        describeCard.setContent(appDescribe)
                        if (updateHikage.d.size != describeSize) {
                            throw l2.c_2("Performers are not allowed to appear in $describeName DSL creation process.", 0)
                        }
                        updateScope.s(null, IntroductionCard::class.java, describeGroup)
                        updateScope.f(describeGroup)
                        updateHikage.f(ViewGroup.LayoutParams::class.java, describeGroup, true, null)
                    }
                }
                // The developer card appears only when data.developer is non-null. Its icon and
                // title are fixed resources, and the developer value is passed to setContent as it
                // is.
                if (data != null && data.developer != null) {
                    val developerLayoutParams = k2.j_2.b(updateScope, 0, 0, null, 55)
                    val developerDelegate = k2.d_2(updateHikage, updateClass, updateParent)
                    developerDelegate.e = k2.c_2(developerLayoutParams, 0, null)
                    val developerGroup = updateHikage.a(IntroductionCard::class.java, null, -1, updateScope.j()) as ViewGroup
                    val developerName = B3.a_2.p(developerDelegate, developerGroup, IntroductionCard::class.java)
                    val developerSize = updateHikage.d.size
                    val developerCard = developerGroup as IntroductionCard
                    developerCard.setMargin(bottom = updateScope.l(3).toInt())
                    developerCard.setIcon(developerCard.drawableR(2131165372))
                    developerCard.setTitle(updateScope.t(2131689548))
                    developerCard.setContent(data.developer)
                    if (updateHikage.d.size != developerSize) {
                        throw l2.c_2("Performers are not allowed to appear in $developerName DSL creation process.", 0)
                    }
                    updateScope.s(null, IntroductionCard::class.java, developerGroup)
                    updateScope.f(developerGroup)
                    updateHikage.f(ViewGroup.LayoutParams::class.java, developerGroup, true, null)
                }

                // 上传者与审核者
                val usersDelegate = k2.b_2.c(updateHikage, updateClass, updateParent, k2.j_2.u(updateScope, 0, null, 3))
                // A row for up to two cards. LinearLayout is horizontal by default, and both cards
                // get weight 1, so when uploader and auditor are both present they share the
                // leftover width equally; a single card takes all of it.
                val usersGroup = updateHikage.a(LinearLayout::class.java, null, -1, updateScope.j()) as ViewGroup
                val usersName = B3.a_2.p(usersDelegate, usersGroup, LinearLayout::class.java)
                val usersSize = updateHikage.d.size
                (usersGroup as LinearLayout).setMargin(bottom = updateScope.l(3).toInt())
                if (updateHikage.d.size != usersSize) {
                    throw l2.c_2("Performers are not allowed to appear in $usersName DSL creation process.", 0)
                }
                updateScope.s(null, LinearLayout::class.java, usersGroup)
                updateScope.f(usersGroup)
                val usersScope = updateHikage.f(LinearLayout.LayoutParams::class.java, usersGroup, true, null)
                val usersClass = usersScope.a
                val usersParent = usersScope.b
                val usersHikage = usersScope.k
                if (data != null) {
                    val uploader = data.uploader
                    if (uploader != null) {
                        val uploaderDelegate = k2.b_2.c(usersHikage, usersClass, usersParent, k2.j_2.u(usersScope, 0, { params: LinearLayout.LayoutParams ->
                            params.weight = 1.0F
                        }, 1))
                        val uploaderGroup = usersHikage.a(MaterialCardView::class.java, null, -1, usersScope.j()) as ViewGroup
                        val uploaderName = B3.a_2.p(uploaderDelegate, uploaderGroup, MaterialCardView::class.java)
                        val uploaderSize = usersHikage.d.size
                        val uploaderCard = uploaderGroup as MaterialCardView
                        // The uploader's right margin and the auditor's left margin both come from
                        // l(1.5F), which together form the gap between the two cards. The
                        // toFloat().toInt() chain truncates, so a value of 4.5 becomes 4.
                        uploaderCard.setMargin(right = usersScope.l(1.5F).toFloat().toInt())
                        // Background and stroke colors come from color resources through
                        // ContextCompat, and elevation 0 keeps the card flat. The auditor card
                        // repeats the same styling.
                        uploaderCard.setCardBackgroundColor(ContextCompat.getColor(uploaderCard.context, 2131034160))
                        uploaderCard.setStrokeColor(ContextCompat.getColor(uploaderCard.context, 2131034161))
                        uploaderCard.setRadius(usersScope.l(16.0F).toFloat())
                        uploaderCard.setStrokeWidth(usersScope.l(1.5F).toFloat().toInt())
                        uploaderCard.setCardElevation(0.0F)
                        uploaderCard.setContentPadding(usersScope.l(10).toInt(), B3.a_2.f(8, usersScope), B3.a_2.f(10, usersScope), B3.a_2.f(8, usersScope))
                        uploaderCard.addClickScale()
                        // Shows displayName through toString, using the uploader captured when
                        // this section was last built.
                        uploaderCard.onClick {
                            showToast(uploader.displayName.toString())
                        }
                        if (usersHikage.d.size != uploaderSize) {
                            throw l2.c_2("Performers are not allowed to appear in $uploaderName DSL creation process.", 0)
                        }
                        // This is the first card offered to usersScope, so the counter check
                        // passes as long as the uploader is the only card so far. The auditor card
                        // below repeats the same check.
                        if (++usersScope.e > 1 && (usersParent == null || !usersScope.c)) {
                            val reason = if (usersParent == null) "No parent view group found"
                            else "Parent view group declares attachToParent = false"
                            throw l2.c_2(B3.a_2.m("Provide view ", MaterialCardView::class.java, "(<anonymous>) failed. ", reason,
                                ", you can only provide one view for the root view."), 1)
                        }
                        usersScope.f(uploaderGroup)
                        val uploaderScope = usersHikage.f(FrameLayout.LayoutParams::class.java, uploaderGroup, true, null)
                        val uploaderColumnLayoutParams = k2.j_2.u(uploaderScope, 0, null, 3)
                        val uploaderHikage = uploaderScope.k
                        val uploaderColumnDelegate = k2.b_2.c(uploaderHikage, uploaderScope.a, uploaderScope.b, uploaderColumnLayoutParams)
                        val uploaderColumnGroup = uploaderHikage.a(LinearLayout::class.java, null, -1, uploaderScope.j()) as ViewGroup
                        val uploaderColumnName = B3.a_2.p(uploaderColumnDelegate, uploaderColumnGroup, LinearLayout::class.java)
                        val uploaderColumnSize = uploaderHikage.d.size
                        (uploaderColumnGroup as LinearLayout).orientation = LinearLayout.VERTICAL
                        if (uploaderHikage.d.size != uploaderColumnSize) {
                            throw l2.c_2("Performers are not allowed to appear in $uploaderColumnName DSL creation process.", 0)
                        }
                        uploaderScope.s(null, LinearLayout::class.java, uploaderColumnGroup)
                        uploaderScope.f(uploaderColumnGroup)
                        val uploaderColumnScope = uploaderHikage.f(LinearLayout.LayoutParams::class.java, uploaderColumnGroup, true, null)
                        val uploaderColumnHikage = uploaderColumnScope.k
                        val uploaderLabelDelegate = k2.b_2.c(uploaderColumnHikage, uploaderColumnScope.a, uploaderColumnScope.b, null)
                        val uploaderLabelView = uploaderColumnHikage.a(TextView::class.java, null, -1, uploaderColumnScope.j())
                        val uploaderLabelName = B3.a_2.o(uploaderLabelDelegate, uploaderLabelView, TextView::class.java)
                        val uploaderLabelSize = uploaderColumnHikage.d.size
                        val uploaderLabel = uploaderLabelView as TextView
                        uploaderLabel.textSize = 13.0F
                        uploaderLabel.setTextColor(Color.WHITE)
                        uploaderLabel.typeface = MiSans.BOLD
                        uploaderLabel.setSingleLine(true)
                        uploaderLabel.text = uploaderColumnScope.t(2131689778)
                        if (uploaderColumnHikage.d.size != uploaderLabelSize) {
                            throw l2.c_2("Performers are not allowed to appear in $uploaderLabelName DSL creation process.", 0)
                        }
                        uploaderColumnScope.s(null, TextView::class.java, uploaderLabelView)
                        uploaderColumnScope.f(uploaderLabelView)
                        val uploaderNameDelegate = k2.b_2.c(uploaderColumnHikage, uploaderColumnScope.a, uploaderColumnScope.b, null)
                        val uploaderNameView = uploaderColumnHikage.a(TextView::class.java, null, -1, uploaderColumnScope.j())
                        val uploaderNameName = B3.a_2.o(uploaderNameDelegate, uploaderNameView, TextView::class.java)
                        val uploaderNameSize = uploaderColumnHikage.d.size
                        val uploaderNameText = uploaderNameView as TextView
                        uploaderNameText.textSize = 12.0F
                        uploaderNameText.setTextColor(uploaderColumnScope.g(2131034216))
                        uploaderNameText.text = uploader.displayName
                        // The name is kept to one line and ellipsized at the end, so a long
                        // display name is cut off instead of making the card taller.
                        uploaderNameText.setSingleLine(true)
                        uploaderNameText.ellipsize = TextUtils.TruncateAt.END
                        if (uploaderColumnHikage.d.size != uploaderNameSize) {
                            throw l2.c_2("Performers are not allowed to appear in $uploaderNameName DSL creation process.", 0)
                        }
                        uploaderColumnScope.s(null, TextView::class.java, uploaderNameView)
                        uploaderColumnScope.f(uploaderNameView)
                    }
                }
                if (data != null) {
                    // Same construction as the uploader card, with the label and content taken
                    // from the auditor.
                    val auditor = data.auditor
                    if (auditor != null) {
                        val auditorDelegate = k2.b_2.c(usersHikage, usersClass, usersParent, k2.j_2.u(usersScope, 0, { params: LinearLayout.LayoutParams ->
                            params.weight = 1.0F
                        }, 1))
                        val auditorGroup = usersHikage.a(MaterialCardView::class.java, null, -1, usersScope.j()) as ViewGroup
                        val auditorName = B3.a_2.p(auditorDelegate, auditorGroup, MaterialCardView::class.java)
                        val auditorSize = usersHikage.d.size
                        val auditorCard = auditorGroup as MaterialCardView
                        // Left margin only, matching the uploader's right margin, so the gap
                        // appears between the cards and not at the row's edges.
                        auditorCard.setMargin(left = usersScope.l(1.5F).toFloat().toInt())
                        auditorCard.setCardBackgroundColor(ContextCompat.getColor(auditorCard.context, 2131034160))
                        auditorCard.setStrokeColor(ContextCompat.getColor(auditorCard.context, 2131034161))
                        auditorCard.setRadius(usersScope.l(16.0F).toFloat())
                        auditorCard.setStrokeWidth(usersScope.l(1.5F).toFloat().toInt())
                        auditorCard.setCardElevation(0.0F)
                        auditorCard.setContentPadding(usersScope.l(10).toInt(), B3.a_2.f(8, usersScope), B3.a_2.f(10, usersScope), B3.a_2.f(8, usersScope))
                        auditorCard.addClickScale()
                        auditorCard.onClick {
                            showToast(auditor.displayName.toString())
                        }
                        if (usersHikage.d.size != auditorSize) {
                            throw l2.c_2("Performers are not allowed to appear in $auditorName DSL creation process.", 0)
                        }
                        // When both cards exist, this second pass takes usersScope.e past 1.
                        // Building then requires usersParent to be non-null and usersScope.c to be
                        // true; otherwise the row throws with the matching reason.
                        if (++usersScope.e > 1 && (usersParent == null || !usersScope.c)) {
                            val reason = if (usersParent == null) "No parent view group found"
                            else "Parent view group declares attachToParent = false"
                            throw l2.c_2(B3.a_2.m("Provide view ", MaterialCardView::class.java, "(<anonymous>) failed. ", reason,
                                ", you can only provide one view for the root view."), 1)
                        }
                        usersScope.f(auditorGroup)
                        val auditorScope = usersHikage.f(FrameLayout.LayoutParams::class.java, auditorGroup, true, null)
                        val auditorColumnLayoutParams = k2.j_2.u(auditorScope, 0, null, 3)
                        val auditorHikage = auditorScope.k
                        val auditorColumnDelegate = k2.b_2.c(auditorHikage, auditorScope.a, auditorScope.b, auditorColumnLayoutParams)
                        val auditorColumnGroup = auditorHikage.a(LinearLayout::class.java, null, -1, auditorScope.j()) as ViewGroup
                        val auditorColumnName = B3.a_2.p(auditorColumnDelegate, auditorColumnGroup, LinearLayout::class.java)
                        val auditorColumnSize = auditorHikage.d.size
                        (auditorColumnGroup as LinearLayout).orientation = LinearLayout.VERTICAL
                        if (auditorHikage.d.size != auditorColumnSize) {
                            throw l2.c_2("Performers are not allowed to appear in $auditorColumnName DSL creation process.", 0)
                        }
                        auditorScope.s(null, LinearLayout::class.java, auditorColumnGroup)
                        auditorScope.f(auditorColumnGroup)
                        val auditorColumnScope = auditorHikage.f(LinearLayout.LayoutParams::class.java, auditorColumnGroup, true, null)
                        val auditorColumnHikage = auditorColumnScope.k
                        val auditorLabelDelegate = k2.b_2.c(auditorColumnHikage, auditorColumnScope.a, auditorColumnScope.b, null)
                        val auditorLabelView = auditorColumnHikage.a(TextView::class.java, null, -1, auditorColumnScope.j())
                        val auditorLabelName = B3.a_2.o(auditorLabelDelegate, auditorLabelView, TextView::class.java)
                        val auditorLabelSize = auditorColumnHikage.d.size
                        val auditorLabel = auditorLabelView as TextView
                        auditorLabel.textSize = 13.0F
                        auditorLabel.setTextColor(Color.WHITE)
                        auditorLabel.typeface = MiSans.BOLD
                        auditorLabel.setSingleLine(true)
                        auditorLabel.text = auditorColumnScope.t(2131689516)
                        if (auditorColumnHikage.d.size != auditorLabelSize) {
                            throw l2.c_2("Performers are not allowed to appear in $auditorLabelName DSL creation process.", 0)
                        }
                        auditorColumnScope.s(null, TextView::class.java, auditorLabelView)
                        auditorColumnScope.f(auditorLabelView)
                        val auditorNameDelegate = k2.b_2.c(auditorColumnHikage, auditorColumnScope.a, auditorColumnScope.b, null)
                        val auditorNameView = auditorColumnHikage.a(TextView::class.java, null, -1, auditorColumnScope.j())
                        val auditorNameName = B3.a_2.o(auditorNameDelegate, auditorNameView, TextView::class.java)
                        val auditorNameSize = auditorColumnHikage.d.size
                        val auditorNameText = auditorNameView as TextView
                        auditorNameText.textSize = 12.0F
                        auditorNameText.setTextColor(auditorColumnScope.g(2131034216))
                        auditorNameText.text = auditor.displayName
                        auditorNameText.setSingleLine(true)
                        auditorNameText.ellipsize = TextUtils.TruncateAt.END
                        if (auditorColumnHikage.d.size != auditorNameSize) {
                            throw l2.c_2("Performers are not allowed to appear in $auditorNameName DSL creation process.", 0)
                        }
                        auditorColumnScope.s(null, TextView::class.java, auditorNameView)
                        auditorColumnScope.f(auditorNameView)
                    }
                }
                if (data != null) {
                    // Shown only when downloadSize is non-null. The value is passed to setContent
                    // as given, with no formatting applied here.
                    val downloadSize = data.downloadSize
                    if (downloadSize != null) {
                        val sizeDelegate = k2.b_2.c(updateHikage, updateClass, updateParent, k2.j_2.b(updateScope, 0, 0, null, 55))
                        val sizeGroup = updateHikage.a(IntroductionCard::class.java, null, -1, updateScope.j()) as ViewGroup
                        val sizeName = B3.a_2.p(sizeDelegate, sizeGroup, IntroductionCard::class.java)
                        val sizeCardSize = updateHikage.d.size
                        val sizeCard = sizeGroup as IntroductionCard
                        sizeCard.setMargin(bottom = updateScope.l(3).toInt())
                        sizeCard.setIcon(sizeCard.drawableR(2131165365))
                        sizeCard.setTitle(updateScope.t(2131689506))
                        sizeCard.setContent(downloadSize)
                        if (updateHikage.d.size != sizeCardSize) {
                            throw l2.c_2("Performers are not allowed to appear in $sizeName DSL creation process.", 0)
                        }
                        updateScope.s(null, IntroductionCard::class.java, sizeGroup)
                        updateScope.f(sizeGroup)
                        updateHikage.f(ViewGroup.LayoutParams::class.java, sizeGroup, true, null)
                    }
                }
                if (data != null) {
                    val downloadCount = data.downloadCount
                    if (downloadCount != null) {
                        // toInt is applied before toString, so the card shows a plain integer with
                        // no digit grouping: a count of 12345 appears as 12345.
                        val count = downloadCount.toInt()
                        val countDelegate = k2.b_2.c(updateHikage, updateClass, updateParent, k2.j_2.b(updateScope, 0, 0, null, 55))
                        val countGroup = updateHikage.a(IntroductionCard::class.java, null, -1, updateScope.j()) as ViewGroup
                        val countName = B3.a_2.p(countDelegate, countGroup, IntroductionCard::class.java)
                        val countCardSize = updateHikage.d.size
                        val countCard = countGroup as IntroductionCard
                        countCard.setMargin(bottom = updateScope.l(3).toInt())
                        countCard.setIcon(countCard.drawableR(2131165363))
                        countCard.setTitle(updateScope.t(2131689550))
                        countCard.setContent(count.toString())
                        if (updateHikage.d.size != countCardSize) {
                            throw l2.c_2("Performers are not allowed to appear in $countName DSL creation process.", 0)
                        }
                        updateScope.s(null, IntroductionCard::class.java, countGroup)
                        updateScope.f(countGroup)
                        updateHikage.f(ViewGroup.LayoutParams::class.java, countGroup, true, null)
                    }
                }

                // 底部操作按钮
                val actionsDelegate = k2.b_2.c(updateHikage, updateClass, updateParent, k2.j_2.u(updateScope, 0, null, 3))
                // A FrameLayout places the three buttons by gravity: copy at START, share at
                // CENTER and download at END. Their order in code therefore does not decide where
                // they appear.
                val actionsGroup = updateHikage.a(FrameLayout::class.java, null, -1, updateScope.j()) as ViewGroup
                val actionsName = B3.a_2.p(actionsDelegate, actionsGroup, FrameLayout::class.java)
                val actionsSize = updateHikage.d.size
                actionsGroup as FrameLayout
                if (updateHikage.d.size != actionsSize) {
                    throw l2.c_2("Performers are not allowed to appear in $actionsName DSL creation process.", 0)
                }
                updateScope.s(null, FrameLayout::class.java, actionsGroup)
                updateScope.f(actionsGroup)
                val actionsScope = updateHikage.f(FrameLayout.LayoutParams::class.java, actionsGroup, true, null)
                val copyLayoutParams = k2.j_2.b(actionsScope, B3.a_2.f(40, actionsScope), B3.a_2.f(40, actionsScope), { params: FrameLayout.LayoutParams ->
                    params.gravity = Gravity.START
                }, 28)
                val actionsHikage = actionsScope.k
                val actionsClass = actionsScope.a
                val actionsParent = actionsScope.b
                val copyDelegate = k2.b_2.c(actionsHikage, actionsClass, actionsParent, copyLayoutParams)
                val copyView = actionsHikage.a(IconButton::class.java, null, -1, actionsScope.j())
                val copyName = B3.a_2.o(copyDelegate, copyView, IconButton::class.java)
                val copySize = actionsHikage.d.size
                val copyButton = copyView as IconButton
                copyButton.setIcon(copyButton.drawableR(2131165377))
                copyButton.addClickScale()
                // Uses the data captured when this section was last built, not the app property.
                // The clip's label is the literal "packageName".
                copyButton.onClick {
                    manager.setPrimaryClip(ClipData.newPlainText("packageName", data?.packageName))
                }
                if (actionsHikage.d.size != copySize) {
                    throw l2.c_2("Performers are not allowed to appear in $copyName DSL creation process.", 0)
                }
                actionsScope.s(null, IconButton::class.java, copyView)
                actionsScope.f(copyView)
                val shareDelegate = k2.b_2.c(actionsHikage, actionsClass, actionsParent,
                    k2.j_2.b(actionsScope, actionsScope.l(40).toInt(), B3.a_2.f(40, actionsScope), { params: FrameLayout.LayoutParams ->
                        params.gravity = Gravity.CENTER
                    }, 28))
                val shareView = actionsHikage.a(IconButton::class.java, null, -1, actionsScope.j())
                val shareName = B3.a_2.o(shareDelegate, shareView, IconButton::class.java)
                val shareSize = actionsHikage.d.size
                val shareButton = shareView as IconButton
                shareButton.setIcon(shareButton.drawableR(2131165370))
                shareButton.addClickScale()
                // Sends only the app name as text/plain through a chooser with no title. Like
                // copy, it reads the Success value this section was built from.
                shareButton.onClick {
                    val shareIntent = Intent(Intent.ACTION_SEND)
                    shareIntent.type = "text/plain"
                    shareIntent.putExtra(Intent.EXTRA_TEXT, data?.appName)
                    startActivity(Intent.createChooser(shareIntent, null))
                }
                if (actionsHikage.d.size != shareSize) {
                    throw l2.c_2("Performers are not allowed to appear in $shareName DSL creation process.", 0)
                }
                actionsScope.s(null, IconButton::class.java, shareView)
                actionsScope.f(shareView)
                val downloadDelegate = k2.b_2.c(actionsHikage, actionsClass, actionsParent,
                    k2.j_2.b(actionsScope, actionsScope.l(40).toInt(), B3.a_2.f(40, actionsScope), { params: FrameLayout.LayoutParams ->
                        params.gravity = Gravity.END
                    }, 28))
                val downloadView = actionsHikage.a(IconButton::class.java, null, -1, actionsScope.j())
                val downloadName = B3.a_2.o(downloadDelegate, downloadView, IconButton::class.java)
                val downloadButtonSize = actionsHikage.d.size
                val downloadButton = downloadView as IconButton
                downloadButton.setIcon(downloadButton.drawableR(2131165374))
                downloadButton.addClickScale()
                // The click goes to DownloadClickListener with a fresh LongRef, watchList, this
                // fragment and actionsScope. startDownload and permissionLaunchers are public
                // members of the fragment passed in.
                downloadButton.setOnClickListener(DownloadClickListener(Ref.LongRef(), watchList, this@AppInfoFragment, actionsScope))
                if (actionsHikage.d.size != downloadButtonSize) {
                    throw l2.c_2("Performers are not allowed to appear in $downloadName DSL creation process.", 0)
                }
                actionsScope.s(null, IconButton::class.java, downloadView)
                actionsScope.f(downloadView)
            }
        }
        // The whole layout block is passed with the activity, the container and viewLifecycleOwner
        // to androidx.emoji2.text.c_2.q, and d() on the result is what onCreateView returns as the
        // fragment's view.
        return androidx.emoji2.text.c_2.q(layout, requireActivity(), container, viewLifecycleOwner, 4).d()
    }

    //构建 AppInfo 信息文本
    fun getInfoText(
        app: App
    ) = buildSpannable { buildInfoText(app, this@AppInfoFragment, this) }

    // 信息文本的 DSL 内容
    private fun buildInfoText(app: App, self: AppInfoFragment, dsl: SpannableStringDsl) {
        app.versionName?.let {
            dsl.append(it) {
                radiusBg(textColor = self.appColor.b(), backgroundColor = ColorUtils.setAlphaComponent(self.appColor.b(), 18.alpha))
            }
        }
        app.auditStatus?.let {
            // Strings come from requestContext rather than the fragment's getString, which needs
            // an attached fragment; getInfoText already runs from the appInfoTextState
            // initializer, before attachment. An auditStatus of 1 picks one string resource, and
            // every other value, including 0, picks the other.
            val str = when (it) {
                1 -> requestContext.getString(2131689571)
                else -> requestContext.getString(2131689572)
            }
            dsl.append(str) {
                radiusBg(textColor = self.appColor.b(), backgroundColor = ColorUtils.setAlphaComponent(self.appColor.b(), 18.alpha))
            }
        }
        // Unconditional, so the text after it starts a second line even when appType is null,
        // filling the second of the two lines the info TextView reserves.
        dsl.append("\n")
        app.appType?.let {
            dsl.append(it) {
                radiusBg(textColor = self.appColor.b(), backgroundColor = ColorUtils.setAlphaComponent(self.appColor.b(), 18.alpha))
            }
        }
        // Shows favCount followed by a star: favCount 42 gives "42★". Like and dislike change only
        // this badge, through the favCount of the copy they pass in.
        dsl.append("${app.favCount}★") {
            radiusBg(textColor = self.appColor.b(), backgroundColor = ColorUtils.setAlphaComponent(self.appColor.b(), 18.alpha))
        }
    }

    /**
     * Starts DownloadActivity with the icon, id and package name as extras under the keys
     * "appIcon", "appId" and "packageName"; whatever reads them must use the same keys.
     * requireContext throws when the fragment is not attached, so this may only run while it is.
     */
    fun startDownload(app: App) {
        requireContext().startActivity(Intent(requireContext(), DownloadActivity::class.java).apply {
            putExtra("appIcon", app.appIcon)
            putExtra("appId", app.id)
            putExtra("packageName", app.packageName)
        })
    }

}
