package com.qualerex.market.remake.ui.app

import com.qualerex.market.remake.all
import com.qualerex.market.remake.tree
import android.Manifest
import android.app.Activity
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Build
import android.os.Environment
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.core.content.FileProvider
import com.google.android.material.progressindicator.LinearProgressIndicator
import com.qualerex.market.remake.R
import com.qualerex.market.remake.TestServer
import com.qualerex.market.remake.model.data.App
import com.qualerex.market.remake.texts
import com.qualerex.market.remake.ui.widgets.ChooseItemDialog
import com.qualerex.market.remake.ui.widgets.IconButton
import com.qualerex.market.remake.waitUntil
import marketserver.MarketServer
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.util.ReflectionHelpers
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowEnvironment
import java.nio.file.Files
import java.io.File

@RunWith(RobolectricTestRunner::class)
class DownloadTest {
    companion object {
        // One storage root for the run: FileProvider keeps the roots it resolved once.
        val storage: File by lazy { Files.createTempDirectory("storage").toFile() }
    }

    private lateinit var server: MarketServer
    private val app get() = RuntimeEnvironment.getApplication()
    private val downloads get() = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS)

    @Before
    fun setUp() {
        server = TestServer.fresh()
        // Playing Android's part: Robolectric keeps the public folders apart from the storage
        // root that FileProvider's external-path reads; on a device Download/ lies in that root.
        ShadowEnvironment.setExternalStorageDirectory(storage.toPath())
        ShadowEnvironment.setExternalStoragePublicDirectory(storage.toPath())
        downloads.mkdirs()
        downloads.listFiles()!!.forEach { it.delete() }
    }

    /** Opens DownloadActivity for app 2 and picks the server's route in the dialog. */
    private fun downloadApp(): DownloadActivity {
        val record = server.app(2)
        val intent = Intent(app, DownloadActivity::class.java)
            .putExtra("appIcon", record.icon).putExtra("appId", record.id).putExtra("packageName", record.packageName)
        val activity = Robolectric.buildActivity(DownloadActivity::class.java, intent).setup().get()
        waitUntil { (ShadowDialog.getLatestDialog() as? ChooseItemDialog)?.window?.decorView?.texts()?.contains("Market server") == true }
        val dialog = ShadowDialog.getLatestDialog() as ChooseItemDialog
        val row = dialog.window!!.decorView.tree().first { it is TextView && it.text.toString() == "Market server" }
        (row.parent as View).performClick()
        waitUntil { activity.window.decorView.texts().contains(activity.getString(R.string.download_finished)) }
        return activity
    }

    private fun apkFiles() = downloads.listFiles { f -> f.name.endsWith(".apk") }!!.toList()

    @Test
    fun downloadedFileHoldsTheServersApk() {
        val activity = downloadApp()
        // The chosen route closes the dialog, so the progress is in sight.
        assertTrue(!ShadowDialog.getLatestDialog().isShowing)
        val progress = activity.window.decorView.all<LinearProgressIndicator>().single()
        assertEquals(100, progress.progress)
        val files = apkFiles()
        assertEquals(1, files.size)
        assertArrayEquals(server.app(2).apk, files[0].readBytes())
    }

    @Test
    fun installHandsTheDownloadedFileToTheSystemInstaller() {
        downloadApp()
        val file = apkFiles().single()
        val started = shadowOf(app).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, started.action)
        assertEquals("application/vnd.android.package-archive", started.type)
        assertEquals(FileProvider.getUriForFile(app, "com.qualerex.market.remake.files", file), started.data)
        assertTrue(started.flags and Intent.FLAG_GRANT_READ_URI_PERMISSION != 0)
        // The installer reads the server's bytes through the uri it was given.
        val bytes = app.contentResolver.openInputStream(started.data!!)!!.use { it.readBytes() }
        assertArrayEquals(server.app(2).apk, bytes)
    }

    /** Opens app 2's page and taps its download button. */
    private fun tapAppInfoDownload(): Activity {
        val record = server.app(2)
        val intent = Intent(app, AppActivity::class.java).putExtra("app", App(id = record.id, packageName = record.packageName))
        val activity: Activity = Robolectric.buildActivity(AppActivity::class.java, intent).setup().get()
        val icon = ContextCompat.getDrawable(activity, R.drawable.ic_download)!!.constantState
        waitUntil { activity.window.decorView.texts().contains(record.appName) }
        activity.window.decorView.all<IconButton>().first { it.icon?.constantState == icon }.performClick()
        return activity
    }

    @Test
    fun appInfoDownloadButtonStartsDownloadActivity() {
        val record = server.app(2)
        val activity = tapAppInfoDownload()
        val started = shadowOf(activity).nextStartedActivity ?: shadowOf(app).nextStartedActivity
        assertEquals(DownloadActivity::class.java.name, started.component!!.className)
        assertEquals(record.icon, started.getStringExtra("appIcon"))
        assertEquals(record.id, started.getIntExtra("appId", 0))
        assertEquals(record.packageName, started.getStringExtra("packageName"))
    }

    @Test
    fun beforeScopedStorageTheDownloadWaitsForTheStoragePermission() {
        // SDKs 23 to 29 grant storage at run time; Robolectric runs 35's framework with 28's number.
        ReflectionHelpers.setStaticField(Build.VERSION::class.java, "SDK_INT", 28)
        try {
            val activity = tapAppInfoDownload()
            waitUntil { activity.window.decorView.texts().contains(activity.getString(R.string.please_grant_permission)) }
            // Android's permission screen opens, not the download
            assertEquals(PackageManager.ACTION_REQUEST_PERMISSIONS, (shadowOf(activity).nextStartedActivity ?: shadowOf(app).nextStartedActivity).action)
            val asked = shadowOf(activity).lastRequestedPermission
            assertEquals(listOf(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE), asked.requestedPermissions.toList())

            shadowOf(app).grantPermissions(*asked.requestedPermissions)
            activity.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, intArrayOf(0, 0))
            waitUntil { activity.window.decorView.texts().contains(activity.getString(R.string.permission_granted)) }
            val started = shadowOf(activity).nextStartedActivity ?: shadowOf(app).nextStartedActivity
            assertEquals(DownloadActivity::class.java.name, started.component!!.className)
            assertEquals(server.app(2).id, started.getIntExtra("appId", 0))
        } finally {
            ReflectionHelpers.setStaticField(Build.VERSION::class.java, "SDK_INT", 35)
        }
    }
}
