/*
 * Shows one submitted app for review and lets the reviewer approve or reject it with a written
 * reason. onCreate starts three lookups that fill the type, version type and category lists,
 * fetches the app on the IO dispatcher, and then builds the whole screen with Hikage. Views
 * observe two shared states. appState switches between a progress indicator and the details, and
 * each icon load writes an accent color into appColorState, which drives the background gradient
 * and the chip-style info lines. The uploader row and both decision buttons share one click-time
 * holder, and the typed reason is kept in auditReason.
 */
package com.qualerex.market.remake.ui.audit

import android.graphics.Color
import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.Space
import android.widget.TextView
import androidx.core.graphics.ColorUtils
import androidx.core.graphics.drawable.toBitmap
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.card.MaterialCardView
import com.google.android.material.progressindicator.CircularProgressIndicator
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.highcapable.hikage.core.Hikageable
import com.qualerex.market.remake.R
import com.qualerex.market.remake.model.data.App
import com.qualerex.market.remake.model.data.Category
import com.qualerex.market.remake.network.api.open.TypesApi
import com.qualerex.market.remake.ui.BaseActivity
import com.qualerex.market.remake.ui.LinearLayoutDecoration
import com.qualerex.market.remake.ui.LinearLayoutManager
import com.qualerex.market.remake.ui.widgets.AppNestedScrollView
import com.qualerex.market.remake.ui.widgets.EditableTextSquare
import com.qualerex.market.remake.ui.widgets.IconButton
import com.qualerex.market.remake.ui.widgets.LinearGradientView
import com.qualerex.market.remake.ui.widgets.MarketButton
import com.qualerex.market.remake.ui.widgets.TitleView
import com.qualerex.market.remake.utils.ApkParser.INSTANCE as ApkParser
import com.qualerex.market.remake.utils.MiSans
import com.qualerex.market.remake.utils.addClickScale
import com.qualerex.market.remake.utils.autoPadding
import com.qualerex.market.remake.utils.buildSpannable
import com.qualerex.market.remake.utils.clipRoundCorner
import com.qualerex.market.remake.utils.drawableR
import com.qualerex.market.remake.utils.getAlpha
import com.qualerex.market.remake.utils.getLightColor
import com.qualerex.market.remake.utils.loadImage
import com.qualerex.market.remake.utils.onClick
import com.qualerex.market.remake.utils.setMargin
import io.noties.markwon.Markwon
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import com.highcapable.betterandroid.ui.component.adapter.RecyclerAdapter
import com.highcapable.betterandroid.ui.component.adapter.RecyclerAdapterBuilder
import com.qualerex.market.remake.network.request
import com.highcapable.betterandroid.ui.component.adapter.recycler.buildLayoutManagerAndDeco
import com.qualerex.market.remake.network.ServiceCreator
import com.highcapable.hikage.runtime.NullableState
import com.highcapable.hikage.runtime.MutableState
import com.highcapable.hikage.core.dp
import com.highcapable.hikage.extension.betterandroid.ui.component.adapter.recycler.onBindItemView
import kotlin.jvm.internal.Ref

/**
 * The properties below are plain fields written from callbacks and read while text is built, so
 * whatever they hold when a view rebuilds is what the screen shows.
 */
class AuditActivity : BaseActivity() {

    /**
     * Null until an app is set. The progress indicator is shown while it is null and the detail
     * column while it is not, so exactly one of them is visible at a time.
     */
    val appState: NullableState<App> = NullableState()

    /**
     * Accent color as an ARGB int. It starts at 0, which is fully transparent, and is replaced
     * whenever the title bar icon finishes loading.
     */
    val appColorState: MutableState<Int> = MutableState(0)

    /**
     * Filled by requestVersionTypes and searched by id when the version type chip is built.
     */
    var appVersionTypesList: List<TypesApi.Type> = emptyList()

    /**
     * Filled by requestAppTypes and searched by id when the app type chip is built.
     */
    var appTypesList: List<TypesApi.Type> = emptyList()

    /**
     * Holds the latest text from the reason box, replaced on every text change.
     */
    var auditReason: String = ""

    /**
     * Filled by requestCategories and matched against the comma-separated categoriesId of the app.
     */
    var appCategoriesList: List<Category> = emptyList()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // A missing extra yields 0, which is then passed on as the id to look up and to both
        // decision listeners.
        val appId = intent.getIntExtra("appId", 0)
        // One click time for the uploader row and both buttons.
        val clickTime = Ref.LongRef()

        // The three lookups start before the content is built and are not ordered against the app
        // fetch. Chip lines read the lists only when they rebuild, so a list that has not arrived
        // yet produces no match.
        requestAppTypes()
        requestVersionTypes()
        requestCategories()

        // The app lookup runs off the main thread and receives the id and this activity.
        launch(Dispatchers.IO) {
            requestAppInfo(appId, this@AuditActivity)
        }

        setContent {
            // A scroll view wraps everything, so content taller than the screen can still be
            // reached.
            ViewGroup<AppNestedScrollView, ViewGroup.LayoutParams>(
                lparams = LayoutParams(matchParent = true)
            ) {
                // Children of a FrameLayout are drawn in order, so the gradient added first sits
                // behind the column of content added after it.
                ViewGroup<FrameLayout, FrameLayout.LayoutParams>(
                    lparams = LayoutParams(matchParent = true)
                ) {
                    // The gradient is as tall as the display, so it covers the visible area no
                    // matter how short the content is.
                    View<LinearGradientView>(
                        lparams = LayoutParams(
                            widthMatchParent = true,
                            height = this@AuditActivity.resources.displayMetrics.heightPixels
                        )
                    ) {
                        // Each new color resets the gradient position to 0 and then animates it
                        // toward the fraction dp(220f) divided by the screen height. For example,
                        // with density 3 and a 2400 px screen, 660 px divided by 2400 gives 0.275.
                        appColorState.observe {
                            startColor = it
                            gradientRadius = dp(220f)
                            position = 0f
                            updatePositionWithAnimate(
                                dp(220f) / this.context.resources.displayMetrics.heightPixels,
                                300L
                            )
                        }
                    }

                    ViewGroup<LinearLayout, LinearLayout.LayoutParams>(
                        lparams = LayoutParams(matchParent = true),
                        init = {
                            orientation = LinearLayout.VERTICAL
                            autoPadding()
                        }
                    ) {
                        // The title bar takes two views created from separate Hikageable blocks.
                        // The left one closes the screen and the right one shows the app icon.
                        ViewGroup<TitleView, ViewGroup.LayoutParams>(
                            lparams = LayoutParams(widthMatchParent = true),
                            init = {
                                setMargin(bottom = dp(3))
                                titleText.value = getString(2131689514)
                                buttonLeft.value = (
                                    Hikageable {
                                        View<IconButton> {
                                            icon = drawableR(2131165357)
                                            addClickScale()
                                            onClick {
                                                finish()
                                            }
                                        }
                                    }.create(this@AuditActivity)
                                )

                                buttonRight.value = (
                                    Hikageable {
                                        View<ImageView> {
                                            clipRoundCorner()
                                            // Fires on every appState change. When the app has an
                                            // icon, its loaded bitmap is reduced to a light color
                                            // and written to appColorState, which restarts the
                                            // gradient and rebuilds both chip lines.
                                            appState.observe { app ->
                                                app?.appIcon?.let { appIcon ->
                                                    // The accent color follows the loaded app icon
                                                    loadImage(appIcon, onResourceReady = { drawable ->
                                                        appColorState.value = drawable.toBitmap().getLightColor()
                                                    })
                                                }
                                            }
                                        }
                                    }.create(this@AuditActivity)
                                )
                            }
                        )
                        // Visible only while appState is null, which acts as the loading state.
                        View<CircularProgressIndicator>(
                            lparams = LayoutParams {
                                gravity = Gravity.CENTER
                            }
                        ) {
                            appState.observe {
                                visibility = if (it == null) View.VISIBLE else View.GONE
                            }
                            setIndicatorColor(getColor(R.color.black))
                        }
                        // The inverse of the indicator rule: the whole detail column appears once
                        // appState is non-null.
                        ViewGroup<LinearLayout, LinearLayout.LayoutParams>(
                            init = {
                                appState.observe {
                                    visibility = if (it != null) View.VISIBLE else View.GONE
                                }
                                orientation = LinearLayout.VERTICAL
                            }
                        ) {
                            // The app name, updated on every appState change. A null app clears
                            // the text.
                            View<TextView> {
                                setMargin(bottom = dp(3))
                                textSize = 16f
                                setTextColor(Color.WHITE)
                                typeface = MiSans.BOLD

                                appState.observe {
                                    text = it?.appName
                                }
                            }
                            // Chip line of app facts. Each fact that is present becomes one
                            // rounded span tinted with the accent color over a faint background of
                            // the same color.
                            View<TextView> {
                                setMargin(bottom = dp(3))
                                textSize = 10f
                                setLineSpacing(dp(6f), 1f)

                                // Rebuilt only when the color changes, not when appState changes.
                                // It reads appState.value at that moment, so the chips appear once
                                // an icon has produced a color after the app was set.
                                appColorState.observe { color ->
                                    text = buildSpannable {
                                        val app = appState.value
                                        if (app != null) {
                                            // Null fields are skipped, so an app with only
                                            // packageName and versionName shows two chips.
                                            app.packageName?.let { packageName ->
                                                append(packageName) {
                                                    // setAlphaComponent keeps the RGB of the accent and
                                                    // replaces only its alpha byte with the value from
                                                    // getAlpha(18).
                                                    radiusBg(color = color, bgColor = ColorUtils.setAlphaComponent(color, getAlpha(18)))
                                                }
                                            }
                                            app.versionName?.let { versionName ->
                                                append(versionName) {
                                                    radiusBg(color = color, bgColor = ColorUtils.setAlphaComponent(color, getAlpha(18)))
                                                }
                                            }
                                            app.appAbi?.let { appAbi ->
                                                append(ApkParser.getAbiName(appAbi)) {
                                                    radiusBg(color = color, bgColor = ColorUtils.setAlphaComponent(color, getAlpha(18)))
                                                }
                                            }
                                            app.appSdkTarget?.let { appSdkTarget ->
                                                append(getString(2131689768) + appSdkTarget) {
                                                    radiusBg(color = color, bgColor = ColorUtils.setAlphaComponent(color, getAlpha(18)))
                                                }
                                            }
                                            app.appSdkMin?.let { appSdkMin ->
                                                append(getString(2131689634) + appSdkMin) {
                                                    radiusBg(color = color, bgColor = ColorUtils.setAlphaComponent(color, getAlpha(18)))
                                                }
                                            }
                                            // Only the exact value 1 adds the Wear OS chip. Any
                                            // other number, including 0, adds nothing.
                                            if (app.isWearOS == 1) {
                                                append(getString(2131689792)) {
                                                    radiusBg(color = color, bgColor = ColorUtils.setAlphaComponent(color, getAlpha(18)))
                                                }
                                            }
                                            app.developer?.let { developer ->
                                                append(getString(2131689548) + ":" + developer) {
                                                    radiusBg(color = color, bgColor = ColorUtils.setAlphaComponent(color, getAlpha(18)))
                                                }
                                            }
                                            app.typeId?.let { typeId ->
                                                val type = appTypesList.firstOrNull { it.id == typeId }
                                                append(getString(2131689512) + ":" + type?.name) {
                                                    radiusBg(color = color, bgColor = ColorUtils.setAlphaComponent(color, getAlpha(18)))
                                                }
                                            }
                                            app.versionTypeId?.let { versionTypeId ->
                                                val type = appVersionTypesList.firstOrNull { it.id == versionTypeId }
                                                append(getString(2131689791) + ":" + type?.name) {
                                                    radiusBg(color = color, bgColor = ColorUtils.setAlphaComponent(color, getAlpha(18)))
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                            // The white bold lines in this column are section headings, and each
                            // one is followed by its value view.
                            View<TextView> {
                                setMargin(bottom = dp(3))
                                textSize = 12f
                                setTextColor(Color.WHITE)
                                typeface = MiSans.BOLD
                                text = getString(
                                    R.string.category
                                )
                            }
                            View<TextView> {
                                setMargin(bottom = dp(3))
                                textSize = 10f
                                setLineSpacing(dp(6f), 1f)

                                // Like the fact chips, this line is rebuilt only on color changes
                                // and reads appState.value at that time.
                                appColorState.observe {
                                    text = buildSpannable {
                                        // For example, "2,5" splits into "2" and "5", and each is
                                        // compared with the category id as a string. Ids with no
                                        // match are skipped, and because the pieces are not
                                        // trimmed, "2, 5" would look up " 5".
                                        appState.value?.categoriesId?.split(",")?.forEach { categoryId ->
                                            appCategoriesList.firstOrNull { it.id.toString() == categoryId }?.name?.let { name ->
                                                append(name) {
                                                    // Reads appColorState.value directly instead of the
                                                    // observed parameter. Inside this observer both hold
                                                    // the same color.
                                                    radiusBg(
                                                        color = appColorState.value,
                                                        bgColor = ColorUtils.setAlphaComponent(appColorState.value, getAlpha(18))
                                                    )
                                                }
                                            }
                                        }
                                    }
                                }
                            }

                            View<TextView> {
                                setMargin(bottom = dp(3))
                                textSize = 12f
                                setTextColor(Color.WHITE)
                                typeface = MiSans.BOLD
                                text = getString(
                                    R.string.submit_time
                                )
                            }
                            View<TextView> {
                                setMargin(bottom = dp(3))
                                textSize = 10f
                                setTextColor(getColor(R.color.editor_icon))

                                appState.observe {
                                    // Renders the field as Markdown into this TextView. A null app
                                    // or a null field renders an empty string.
                                    Markwon.create(this@AuditActivity).setMarkdown(this, it?.appDescribe ?: "")
                                }
                            }
                            View<TextView> {
                                setMargin(bottom = dp(3))
                                textSize = 12f
                                setTextColor(Color.WHITE)
                                typeface = MiSans.BOLD
                                text = getString(
                                    R.string.file_size
                                )
                            }
                            View<TextView> {
                                setMargin(bottom = dp(3))
                                textSize = 10f
                                setTextColor(getColor(R.color.editor_icon))

                                appState.observe {
                                    // A null field falls back to a fixed text instead of an empty
                                    // one. The same fallback is used for uploadMsg below.
                                    Markwon.create(this@AuditActivity).setMarkdown(this, it?.updateLog ?: "\u65e0")
                                }
                            }
                            View<TextView> {
                                setMargin(bottom = dp(3))
                                textSize = 12f
                                setTextColor(Color.WHITE)
                                typeface = MiSans.BOLD
                                text = getString(
                                    R.string.package_name
                                )
                            }
                            View<TextView> {
                                setMargin(bottom = dp(3))
                                textSize = 10f
                                setTextColor(getColor(R.color.editor_icon))

                                appState.observe {
                                    Markwon.create(this@AuditActivity).setMarkdown(this, it?.uploadMsg ?: "\u65e0")
                                }
                            }
                            View<TextView> {
                                setMargin(bottom = dp(3))
                                textSize = 12f
                                setTextColor(Color.WHITE)
                                typeface = MiSans.BOLD
                                text = getString(2131689778)
                            }

                            // The whole row, avatar and name together, is one click target. Its
                            // listener shares clickTime with the two decision buttons.
                            ViewGroup<LinearLayout, LinearLayout.LayoutParams>(
                                init = {
                                    gravity = Gravity.CENTER_VERTICAL
                                    setOnClickListener(AuditUserClickListener(clickTime, this@AuditActivity))
                                }
                            ) {
                                // The FrameLayout exists to clip the avatar to rounded corners,
                                // because the clipping is applied to the parent container.
                                ViewGroup<FrameLayout, FrameLayout.LayoutParams>(
                                    init = {
                                        clipRoundCorner()
                                    }
                                ) {
                                    View<ImageView>(
                                        lparams = LayoutParams(width = dp(25), height = dp(25))
                                    ) {
                                        setMargin(bottom = dp(3))
                                        appState.observe {
                                            // The avatar reloads on every appState change, and a
                                            // missing uploader or avatar passes an empty string.
                                            loadImage(it?.openUploader?.avatar ?: "")
                                        }
                                    }
                                }

                                // The uploader name. It becomes null when the app or its
                                // openUploader is null.
                                View<TextView> {
                                    textSize = 10f
                                    setTextColor(Color.WHITE)
                                    typeface = MiSans.SEMI_BOLD
                                    setMargin(left = dp(4), bottom = dp(3))

                                    appState.observe {
                                        text = it?.openUploader?.displayName
                                    }
                                }
                            }
                            // The default layout manager and decoration are applied first and then
                            // replaced. The default decoration is the only one added at that
                            // point, so removeItemDecorationAt(0) removes it before the
                            // zero-spacing decoration is added.
                            ViewGroup<RecyclerView, ViewGroup.LayoutParams>(
                                lparams = LayoutParams(widthMatchParent = true),
                                init = {
                                    id = View.generateViewId()
                                    setMargin(bottom = dp(3))

                                    val context = this.context
                                    val defaults = buildLayoutManagerAndDeco(context)
                                    layoutManager = defaults.layoutManager
                                    addItemDecoration(defaults.decoration)

                                    val adapter = RecyclerAdapter(RecyclerAdapterBuilder<String>(context).apply {
                                        // Evaluated by the adapter, not at build time. It parses
                                        // previewImages as a JSON array of strings, so
                                        // ["a.png","b.png"] gives two items, and it reads
                                        // appState.value at the time the adapter calls it.
                                        dataSource = {
                                            val type = object : TypeToken<List<String>>() {}.type
                                            Gson().fromJson<List<String>>(appState.value?.previewImages.toString(), type).toList()
                                        }
                                        // The item layout gives the inner image the string id
                                        // "preview_image". The bind block looks the image up by
                                        // that same id, so both places must use the same text.
                                        onBindItemView(
                                            {
                                                ViewGroup<MaterialCardView, FrameLayout.LayoutParams>(
                                                    lparams = LayoutParams(height = dp(100), width = dp(85)),
                                                    init = {
                                                        strokeColor = Color.WHITE
                                                        strokeWidth = dp(1)
                                                        radius = dp(16f)
                                                    }
                                                ) {
                                                    View<ImageView>(
                                                        lparams = LayoutParams(matchParent = true),
                                                        id = "preview_image"
                                                    )
                                                }
                                            }
                                        ) { hikage, entity, _ ->
                                            hikage.get<ImageView>("preview_image")
                                                .loadImage(entity, 16f, dp(100), dp(85))
                                        }
                                    })
                                    this.adapter = adapter

                                    layoutManager = LinearLayoutManager(
                                        this@AuditActivity,
                                        RecyclerView.HORIZONTAL,
                                        false
                                    )
                                    removeItemDecorationAt(0)
                                    addItemDecoration(
                                        LinearLayoutDecoration(0, 0)
                                    )
                                    appState.observe {
                                        // Hidden while previewImages is null. Otherwise the list
                                        // is shown and notifyDataSetChanged makes the adapter read
                                        // the data source again.
                                        visibility = if (appState.value?.previewImages == null) View.GONE else View.VISIBLE
                                        adapter.notifyDataSetChanged()
                                    }
                                }
                            )
                            // Free-text box for the review reason.
                            ViewGroup<EditableTextSquare, ViewGroup.LayoutParams>(
                                lparams = LayoutParams(widthMatchParent = true),
                                init = {
                                    setMargin(bottom = dp(3))

                                    hintText = getString(
                                        R.string.input_examination_reason
                                    )
                                    textState.observe {
                                        // The cast throws if the state ever holds something other
                                        // than a String.
                                        auditReason = it as String
                                    }
                                }
                            )
                            ViewGroup<LinearLayout, LinearLayout.LayoutParams>(
                                lparams = LayoutParams(widthMatchParent = true),
                                init = {
                                    setMargin(bottom = dp(3))
                                }
                            ) {
                                // Captures the button row so both listeners receive the same
                                // layout.
                                val layout = this
                                // Each button has weight 1 with a fixed 3 dp space between them,
                                // so the two split the rest of the width equally.
                                ViewGroup<MarketButton, ViewGroup.LayoutParams>(
                                    lparams = LayoutParams {
                                        weight = 1f
                                    },
                                    init = {
                                        this.text = getString(R.string.audit_through)
                                        addClickScale()
                                        setOnClickListener(AuditApproveClickListener(clickTime, this@AuditActivity, appId, layout))
                                    }
                                )
                                View<Space>(lparams = LayoutParams(width = dp(3)))
                                ViewGroup<MarketButton, ViewGroup.LayoutParams>(
                                    lparams = LayoutParams {
                                        weight = 1f
                                    },
                                    init = {
                                        this.text = getString(R.string.audit_non)
                                        addClickScale()
                                        setOnClickListener(AuditRejectClickListener(clickTime, this@AuditActivity, appId, layout))
                                    }
                                )
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Private extension functions on AuditActivity placed in the companion. They run against the
     * instance that calls them, which here is onCreate.
     */
    companion object {

        /**
         * Loads the app types through the open TypesApi. A null body on success is stored as an
         * empty list.
         */
        private fun AuditActivity.requestAppTypes() =
            request<List<TypesApi.Type>> {
                call = ServiceCreator.createOpen(TypesApi::class.java).getAppTypes()
                // The list is written only in successCallback. If a request does not succeed, this
                // code leaves the list at its previous value, which starts empty.
                successCallback = {
                    appTypesList = it ?: emptyList()
                }
            }

        /**
         * Same pattern as requestAppTypes, for the version types used by the version type chip.
         */
        private fun AuditActivity.requestVersionTypes() =
            request<List<TypesApi.Type>> {
                call = ServiceCreator.createOpen(TypesApi::class.java).getVersionTypes()
                successCallback = {
                    appVersionTypesList = it ?: emptyList()
                }
            }

        /**
         * Same pattern, for the categories matched by the category chip line. This call also goes
         * through TypesApi.
         */
        private fun AuditActivity.requestCategories() =
            request<List<Category>> {
                call = ServiceCreator.createOpen(TypesApi::class.java).getCategories()
                successCallback = {
                    appCategoriesList = it ?: emptyList()
                }
            }

    }
}
