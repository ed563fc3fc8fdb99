package com.qualerex.market.remake.ui.audit

import com.qualerex.market.remake.all
import android.content.Intent
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import com.qualerex.market.remake.R
import com.qualerex.market.remake.TestServer
import com.qualerex.market.remake.model.data.App
import com.qualerex.market.remake.network.ServiceCreator
import com.qualerex.market.remake.network.api.AppApi
import com.qualerex.market.remake.network.api.open.OpenAppApi
import com.qualerex.market.remake.texts
import com.qualerex.market.remake.ui.app.AppActivity
import com.qualerex.market.remake.ui.app.AppListActivity
import com.qualerex.market.remake.ui.app.AppListFragment
import com.qualerex.market.remake.ui.widgets.MarketButton
import com.qualerex.market.remake.utils.Settings
import com.qualerex.market.remake.showsToast
import com.qualerex.market.remake.waitUntil
import marketserver.MarketServer
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class AuditTest {
    private lateinit var server: MarketServer

    @Before
    fun setUp() {
        server = TestServer.fresh()
        Settings.openPlatformToken.value = server.issueToken(MarketServer.ADMIN, true)
        Settings.userId.value = server.user(MarketServer.ADMIN).id
    }

    private fun openAudit(): AuditActivity {
        val activity = Robolectric.buildActivity(AuditActivity::class.java,
            Intent().putExtra("appId", 17)).setup().get()
        waitUntil { activity.window.decorView.texts().contains(server.app(17).appName) }
        return activity
    }

    private fun AuditActivity.press(label: Int) =
        window.decorView.all<MarketButton>().single { it.texts().contains(getString(label)) }.performClick()

    @Test
    fun auditListShowsThePendingAppAndOpensItsAudit() {
        val intent = Intent().putExtra("appSource", AppListFragment.AppSource.AUDIT_APPS)
            .putExtra("title", "Audit").putExtra("argument", "")
        val activity = Robolectric.buildActivity(AppListActivity::class.java, intent).setup().get()
        val name = server.app(17).appName
        waitUntil { activity.window.decorView.texts().contains(name) }
        // the approved apps are not waiting for an audit
        assertTrue(activity.window.decorView.texts().none { it == server.app(1).appName })
        val card = activity.window.decorView.all<View>()
            .first { it.hasOnClickListeners() && it.texts().contains(name) }
        card.performClick()
        val started = shadowOf(activity).nextStartedActivity
        assertEquals(AuditActivity::class.java.name, started.component!!.className)
        assertEquals(17, started.getIntExtra("appId", 0))
    }

    @Test
    fun approvePublishesTheAppAndOpensItsPage() {
        val activity = openAudit()
        activity.press(R.string.audit_through)
        waitUntil { server.app(17).auditStatus == MarketServer.APPROVED }
        activity.showsToast(activity.getString(R.string.auditor_approve_success))
        var started: Intent? = null
        waitUntil { started = started ?: shadowOf(activity).nextStartedActivity; started != null }
        assertEquals(AppActivity::class.java.name, started!!.component!!.className)
        @Suppress("DEPRECATION")
        assertEquals(17, (started!!.getSerializableExtra("app") as App).id)
        // started and then finished from a background thread: wait for the second step too
        waitUntil { activity.isFinishing }
        // the main API now serves it
        val app = ServiceCreator.create(AppApi::class.java).getAppInfo(17).execute().body()!!
        assertEquals(server.app(17).appName, app.appName)
    }

    @Test
    fun rejectWithAReasonTakesTheAppOffThePendingList() {
        val activity = openAudit()
        activity.window.decorView.all<EditText>().single().setText("Crashes on start")
        activity.press(R.string.audit_non)
        waitUntil { server.app(17).auditStatus == MarketServer.REJECTED }
        assertEquals("Crashes on start", server.app(17).auditReason)
        activity.showsToast(activity.getString(R.string.auditor_reject_success))
        waitUntil { activity.isFinishing }
        val pending = ServiceCreator.createOpen(OpenAppApi::class.java).getApps().execute().body()!!
        assertTrue(pending.none { it.id == 17 })
    }
}
