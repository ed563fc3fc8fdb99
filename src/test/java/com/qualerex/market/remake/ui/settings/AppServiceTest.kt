/*
 * Taps each of the three cards on the app service screen. After each tap it checks, through
 * Robolectric's record of started activities, which screen opens and with which extras.
 */
package com.qualerex.market.remake.ui.settings

import com.qualerex.market.remake.R
import com.qualerex.market.remake.TestServer
import com.qualerex.market.remake.ui.app.AppListActivity
import com.qualerex.market.remake.ui.app.AppListFragment
import com.qualerex.market.remake.ui.app.UpdateAppActivity
import com.qualerex.market.remake.ui.app.UploadAppActivity
import com.qualerex.market.remake.tap
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class AppServiceTest {
    @Test
    fun theThreeCardsOpenTheirScreens() {
        TestServer.fresh()
        val screen = Robolectric.buildActivity(AppServiceActivity::class.java).setup().get()
        val root = screen.window.decorView

        // Each tap is checked at once, because nextStartedActivity removes the intent it returns;
        // the following call sees the next launch.
        root.tap(screen.getString(R.string.update_app_title))
        assertEquals(UpdateAppActivity::class.java.name, shadowOf(screen).nextStartedActivity.component!!.className)
        root.tap(screen.getString(R.string.upload_app_title))
        assertEquals(UploadAppActivity::class.java.name, shadowOf(screen).nextStartedActivity.component!!.className)
        root.tap(screen.getString(R.string.app_audit_title))
        val audit = shadowOf(screen).nextStartedActivity
        assertEquals(AppListActivity::class.java.name, audit.component!!.className)
        // The audit card opens the general app list, passing an appSource extra of AUDIT_APPS and
        // a title extra equal to the card's own title.
        assertEquals(AppListFragment.AppSource.AUDIT_APPS, audit.getSerializableExtra("appSource"))
        assertEquals(screen.getString(R.string.app_audit_title), audit.getStringExtra("title"))
    }
}
