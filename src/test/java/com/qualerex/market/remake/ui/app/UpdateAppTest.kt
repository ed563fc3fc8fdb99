package com.qualerex.market.remake.ui.app

import com.qualerex.market.remake.all
import android.content.pm.PackageInfo
import android.view.View
import android.view.ViewGroup
import com.qualerex.market.remake.TestServer
import com.qualerex.market.remake.model.data.App
import com.qualerex.market.remake.texts
import com.qualerex.market.remake.ui.widgets.AppCard
import com.qualerex.market.remake.waitUntil
import marketserver.MarketServer
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class UpdateAppTest {
    private lateinit var server: MarketServer

    @Before
    fun setUp() {
        server = TestServer.fresh()
    }

    @Test
    fun olderInstalledPackageIsListedAndOpensItsPage() {
        val app = RuntimeEnvironment.getApplication()
        shadowOf(app.packageManager).installPackage(PackageInfo().apply {
            packageName = "org.example.notes"
            @Suppress("DEPRECATION")
            versionCode = 1
            versionName = "0.9"
        })
        val newest = server.findApp("org.example.notes")
        val activity = Robolectric.buildActivity(UpdateAppActivity::class.java).setup().get()
        // The app's own package (3.0.7) is listed too: the server holds 3.1.0.
        waitUntil { activity.window.decorView.texts().contains(newest.appName) }
        val card = activity.window.decorView.all<AppCard>().single { newest.appName in it.texts() }
        card.performClick()
        val started = shadowOf(activity).nextStartedActivity ?: shadowOf(app).nextStartedActivity
        assertEquals(AppActivity::class.java.name, started.component!!.className)
        @Suppress("DEPRECATION")
        assertEquals(newest.id, (started.getSerializableExtra("app") as App).id)
    }
}
