/*
 * The screen is driven by five observed states. onCreate builds a layout bound to title, appColor,
 * progress, speed and downloaded, then requests the routes. A loaded list opens ChooseItemDialog,
 * and the chosen route's URL feeds DownloadManager's flow, whose states update the progress and
 * the title. On success apkFile is set, downloaded enables both install buttons and one install
 * starts at once; the buttons let the user install again either way.
 */
package com.qualerex.market.remake.ui.app

import android.content.pm.PackageInstaller
import android.graphics.Color
import android.net.Uri
import android.os.Bundle
import android.text.format.Formatter
import android.view.Gravity
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.google.android.material.progressindicator.LinearProgressIndicator
import com.highcapable.hikage.core.Hikageable
import com.highcapable.hikage.runtime.mutableStateOf
import com.qualerex.market.remake.R
import com.qualerex.market.remake.model.data.AppDownloadInfo
import com.qualerex.market.remake.model.state.DownloadState
import com.qualerex.market.remake.network.ServiceCreator
import com.qualerex.market.remake.network.api.AppApi
import com.qualerex.market.remake.network.request
import com.qualerex.market.remake.ui.BaseActivity
import com.qualerex.market.remake.ui.widgets.ChooseItemDialog
import com.qualerex.market.remake.ui.widgets.IconButton
import com.qualerex.market.remake.ui.widgets.LinearGradientView
import com.qualerex.market.remake.ui.widgets.TitleView
import com.qualerex.market.remake.utils.ColorCacheManager
import com.qualerex.market.remake.utils.DownloadManager
import com.qualerex.market.remake.utils.PackageInstallerUtil
import com.qualerex.market.remake.utils.ShizukuTools
import com.qualerex.market.remake.utils.addClickScale
import com.qualerex.market.remake.utils.autoPadding
import com.qualerex.market.remake.utils.drawableR
import com.qualerex.market.remake.utils.loadImage
import com.qualerex.market.remake.utils.onClick
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import java.io.File

/**
 * Downloads one app: loads its download routes, lets the user choose one, downloads the APK with
 * progress and speed, then installs it (through a Shizuku session when Shizuku is granted, else
 * through the system installer). Extras: appIcon (String), appId (Int), packageName (String).
 */
class DownloadActivity : BaseActivity() {
    /**
     * Extras are read on first use. A missing appIcon or packageName becomes an empty string, and
     * a missing appId becomes 0, which is still sent in the route request.
     */
    private val appIcon by lazy { intent.getStringExtra("appIcon") ?: "" }
    private val appId by lazy { intent.getIntExtra("appId", 0) }
    private val appPackageName by lazy { intent.getStringExtra("packageName") ?: "" }

    /** What the screen is doing now, shown as its title. */
    val title = mutableStateOf("")
    /**
     * Starts grey and changes once the cached colour has been looked up.
     */
    val appColor = mutableStateOf(Color.GRAY)
    /**
     * Percentage from 0 to 100; any value above 0 also reveals the speed line.
     */
    val progress = mutableStateOf(0)
    /**
     * Bytes per second from the latest Progress state.
     */
    val speed = mutableStateOf(0L)
    /**
     * Becomes true only on DownloadState.Success, and that enables both install buttons.
     */
    val downloaded = mutableStateOf(false)

    /** The finished APK. */
    var apkFile: File? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Later steps replace this with the downloading, finished, failure or installer text.
        title.value = getString(R.string.download_routes)
        // The gradient takes the colour cached for the app's icon (grey when there is none).
        launch(Dispatchers.IO) {
            val color = ColorCacheManager.INSTANCE.getColor(appPackageName)
            // The state is set on the main thread because its observer changes the gradient view.
            withContext(Dispatchers.Main) { appColor.value = color }
        }

        setContent {
            View<LinearGradientView>(lparams = LayoutParams(matchParent = true)) {
                observe(appColor) { color ->
                    startColor = color
                    gradientRadius = 220f.dp
                    // position is 220dp as a share of the screen height: with 220dp at 660 px on a
                    // 2400 px tall screen it is 0.275.
                    position = 220f.dp / resources.displayMetrics.heightPixels
                }
            }
            ViewGroup<LinearLayout, LinearLayout.LayoutParams>(lparams = LayoutParams(matchParent = true), init = {
                orientation = LinearLayout.VERTICAL
                gravity = Gravity.CENTER_HORIZONTAL
                autoPadding()
            }) {
                View<TitleView>(lparams = LayoutParams(widthMatchParent = true)) {
                    observe(title) { titleText.value = it }
                    buttonLeft.value = Hikageable(this@DownloadActivity) {
                        View<IconButton> {
                            icon = drawableR(2131165357)
                            addClickScale()
                            onClick { finish() }
                        }
                    }
                }
                View<ImageView>(lparams = LayoutParams(width = 96.dp, height = 96.dp) { topMargin = 48.dp }) {
                    // An empty icon extra leaves the image view blank instead of loading anything.
                    if (appIcon.isNotEmpty()) loadImage(appIcon, cornerRadius = 24f.dp)
                }
                View<LinearProgressIndicator>(lparams = LayoutParams(widthMatchParent = true) { topMargin = 32.dp }) {
                    max = 100
                    setIndicatorColor(colorResource(2131034830))
                    // Passing true animates each change of the bar instead of jumping to the new
                    // value.
                    observe(this@DownloadActivity.progress) { setProgressCompat(it, true) }
                }
                View<TextView>(lparams = LayoutParams { topMargin = 8.dp }) {
                    setTextColor(Color.WHITE)
                    // Hidden until the first progress arrives.
                    observe(progress) { visibility = if (it > 0) View.VISIBLE else View.INVISIBLE }
                    // The line is rebuilt only when speed changes, and it reads progress as it
                    // stands at that moment.
                    observe(speed) { text = "${progress.value}%  ${Formatter.formatShortFileSize(context, it)}/s" }
                }
                ViewGroup<LinearLayout, LinearLayout.LayoutParams>(lparams = LayoutParams { topMargin = 24.dp }) {
                    // Installs the way Shizuku allows; the second button always uses the system installer.
                    View<IconButton>(lparams = LayoutParams(width = 48.dp, height = 48.dp) { marginEnd = 24.dp }) {
                        icon = drawableR(R.drawable.ic_install)
                        addClickScale()
                        observe(downloaded) { buttonEnabled = it }
                        // install runs only once downloaded has set buttonEnabled to true.
                        onClick { if (buttonEnabled) install(ShizukuTools.granted) }
                    }
                    View<IconButton>(lparams = LayoutParams(width = 48.dp, height = 48.dp)) {
                        icon = drawableR(R.drawable.ic_install_system)
                        addClickScale()
                        observe(downloaded) { buttonEnabled = it }
                        onClick { if (buttonEnabled) install(false) }
                    }
                }
            }
        }

        // With owner = this, a failed call also shows a toast. A non-2xx reply gives a null body,
        // which is treated as no routes.
        request<List<AppDownloadInfo>?>(owner = this) {
            call = ServiceCreator.create(AppApi::class.java).getDownloadUrl(appId)
            successCallback = { onDownloadsLoaded(it ?: emptyList()) }
            errorCallback = { title.value = getString(R.string.download_failed, it.message) }
        }
    }

    /**
     * An empty list, including one made from a null body, ends at the no-route title and no dialog
     * opens.
     */
    private fun onDownloadsLoaded(routes: List<AppDownloadInfo>) {
        if (routes.isEmpty()) {
            title.value = getString(R.string.download_no_route)
            return
        }
        // Names are mapped in list order, so the reported index picks the same route. No blur
        // target is passed, and the dialog stays open until this callback dismisses it.
        ChooseItemDialog(this, this).apply { show(null, getString(2131689729, getString(R.string.download_route)), routes.map { it.name }) { index ->
            dismiss(); download(routes[index])
        } }
    }

    private fun download(route: AppDownloadInfo) {
        title.value = getString(R.string.downloading)
        launch {
            // Each Progress, Success or Error state the flow emits is applied to the screen states
            // in the order it arrives.
            DownloadManager.download(route.url).collect { state ->
                when (state) {
                    is DownloadState.Progress -> {
                        progress.value = state.progress
                        speed.value = state.speedBytesPerSec
                    }
                    is DownloadState.Success -> {
                        apkFile = File(state.filePath)
                        // Forced to 100 so the bar ends full even if the last Progress was lower.
                        progress.value = 100
                        downloaded.value = true
                        title.value = getString(R.string.download_finished)
                        // The first install starts by itself, through Shizuku when it is granted;
                        // the buttons remain for another try.
                        install(ShizukuTools.granted)
                    }
                    is DownloadState.Error -> title.value = getString(R.string.download_failed, state.exception.message)
                }
            }
        }
    }

    /** Installs the downloaded file: silently through a Shizuku session, or with the system installer. */
    private fun install(useShizuku: Boolean) {
        // Does nothing until a download has succeeded, because apkFile is null before that.
        val file = apkFile ?: return
        if (!useShizuku) return PackageInstallerUtil.installAPK(file)
        // The Shizuku session runs off the main thread with the file's URI and byte length. Its
        // callback moves back to the UI thread, where STATUS_SUCCESS shows the finished text and
        // any other status shows the installer's message.
        launch(Dispatchers.IO) {
            PackageInstallerUtil.installAPK(Uri.fromFile(file), file.length()) { status, message, _ ->
                runOnUiThread { title.value = if (status == PackageInstaller.STATUS_SUCCESS) getString(R.string.install_finished) else message }
            }
        }
    }
}
