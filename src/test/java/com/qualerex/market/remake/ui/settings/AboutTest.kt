/*
 * Starts a test server from TestServer.fresh() and builds the About screen through Robolectric's
 * setup(). It then collects every text in the window's view tree and checks that each expected
 * title, summary and version label is among them.
 */
package com.qualerex.market.remake.ui.settings

import com.qualerex.market.remake.R
import com.qualerex.market.remake.TestServer
import com.qualerex.market.remake.texts
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class AboutTest {
    @Test
    fun showsItsTitleVersionAndCards() {
        TestServer.fresh()
        val screen = Robolectric.buildActivity(AboutActivity::class.java).setup().get()
        val shown = screen.window.decorView.texts()
        // The eight string resources are resolved through the screen itself, so they follow its
        // locale. The version label is appended as a literal, so it has to equal the version text
        // the screen shows.
        val expected = listOf(R.string.about, R.string.about_developer_title, R.string.about_developer_summary,
            R.string.about_font_title, R.string.about_community_title, R.string.about_licence_title,
            R.string.about_thanks_title, R.string.about_thanks_summary).map { screen.getString(it) } + "v3.0.7"
        assertTrue("missing ${expected - shown.toSet()} in $shown", shown.containsAll(expected))
    }
}
