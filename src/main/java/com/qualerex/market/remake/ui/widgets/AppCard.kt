/*
 * A card that shows an app's name and icon, plus a version line whose tags are tinted with a color
 * taken from the icon. Assigning app reruns reloadApp, which cancels any pending color job and
 * draws the version line with the cached color at once. It then loads the icon and, on a
 * background dispatcher, extracts and caches a color when none is stored, redrawing on the main
 * thread. Clicks open AppActivity with the app as an extra, and repeats within 800 ms are ignored.
 */
package com.qualerex.market.remake.ui.widgets

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.view.LayoutInflater
import android.widget.ImageView
import android.widget.TextView
import androidx.cardview.widget.CardView
import androidx.core.graphics.drawable.toBitmap
import com.qualerex.market.remake.R
import com.qualerex.market.remake.model.data.App
import com.qualerex.market.remake.ui.app.AppActivity
import com.qualerex.market.remake.utils.ColorCacheManager
import com.qualerex.market.remake.utils.MiSans
import com.qualerex.market.remake.utils.addClickScale
import com.qualerex.market.remake.utils.buildSpannable
import com.qualerex.market.remake.utils.dp
import com.qualerex.market.remake.utils.getLightColor
import com.qualerex.market.remake.utils.loadImage
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

@SuppressLint("ViewConstructor")
class AppCard(context: Context) : CardView(context) {
    lateinit var iconImageView: ImageView
    lateinit var appNameText: TextView
    lateinit var appInfoText: TextView
    private var colorJob: Job? = null
    /**
     * The default initial value does not run this setter, so the init block calls reloadApp itself
     * once the views are found. reloadApp reads the lateinit views and would fail before they are
     * set.
     */
    var app: App = App()
        set(value) {
            field = value
            reloadApp()
        }

    init {
        LayoutInflater.from(context).inflate(R.layout.cards_app, this, true)
        iconImageView = findViewById(R.id.appIcon)
        appNameText = findViewById(R.id.appName)
        appInfoText = findViewById(R.id.appInfo)
        reloadApp()
        cardElevation = 0f
        setBackgroundColor(Color.TRANSPARENT)

        // 设置字体
        appNameText.typeface = MiSans.SEMI_BOLD
        addClickScale()
        // Holds the time of the last launch, starting at 0, so the first click always passes.
        val clickTimeRef = Ref.LongRef() //防止被疯狂点击
        this.setOnClickListener {
            // A click at 1000 ms launches, one at 1500 ms is ignored, and one at 1800 ms or later
            // launches again.
            if (System.currentTimeMillis() - clickTimeRef.element >= 800) { // 防抖
                context.startActivity(Intent(context, AppActivity::class.java).apply {
                    putExtra("app", app)
                }, null)
                clickTimeRef.element = System.currentTimeMillis()
            }
        }
    }

    private fun reloadApp() {
        colorJob?.cancel()
        // 设置应用名称
        appNameText.text = app.appName
        // A null packageName makes the !! throw here.
        initInfoText(ColorCacheManager.INSTANCE.getColor(app.packageName!!))

        // 加载应用图标
        app.appIcon?.let { icon ->
            iconImageView.loadImage(icon, 4f.dp) { drawable ->
                if (app.appIcon != icon) return@loadImage
                // 提取图标颜色并设置为信息文本背景色
                // Read before the coroutine starts, and giving the card another app cancels the
                // job, so the color is stored under, and drawn for, the app whose icon it came from.
                val packageName = app.packageName
                colorJob = CoroutineScope(Dispatchers.Default).launch {
                    if (packageName == null) return@launch
                    // A stored value equal to Color.GRAY counts as missing here and triggers
                    // extraction.
                    val cachedColor = ColorCacheManager.INSTANCE.getColor(packageName)

                    // 如果缓存中没有颜色，则提取并存储
                    if (cachedColor == Color.GRAY) {
                        val lightColor = drawable.toBitmap(256, 256).getLightColor()
                        // The view update goes to the main dispatcher, and the cache write below
                        // does not wait for it.
                        launch(Dispatchers.Main) {
                            initInfoText(lightColor)
                        }
                        // 将提取的颜色存入缓存
                        ColorCacheManager.INSTANCE.setColor(packageName, lightColor)
                    }
                }
            }
        }
    }

    /**
     * Each present part, version type first and then version name, gets text in the given color on
     * a background of the same color at alpha 18 of 255. Null parts are skipped, and if both are
     * null the text is empty.
     */
    fun initInfoText(color: Int) {
        appInfoText.text = buildSpannable {
            // 添加版本类型（带颜色背景）
            app.appVersionType?.let { versionType ->
                append(versionType) {
                    radiusBg(
                        color = color,
                        bgColor = Color.argb(18, Color.red(color), Color.green(color), Color.blue(color))
                    )
                }
            }

            // 添加版本号
            app.versionName?.let { version ->
                append(version) {
                    radiusBg(
                        color = color,
                        bgColor = Color.argb(18, Color.red(color), Color.green(color), Color.blue(color))
                    )
                }
            }
        }
    }
}
