/*
 * Opens the topic list against the test server, waits for its three topic cards and taps one. It
 * then builds the topic screen from the exact intent the tap started and checks which apps that
 * screen lists, in order.
 */
package com.qualerex.market.remake.ui.topic

import com.qualerex.market.remake.TestServer
import com.qualerex.market.remake.all
import com.qualerex.market.remake.ui.widgets.AppCard
import com.qualerex.market.remake.ui.widgets.TopicCard
import com.qualerex.market.remake.waitUntil
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class TopicTest {
    @Test
    fun topicCardOpensTheTopicsApps() {
        TestServer.fresh()
        val list = Robolectric.buildActivity(TopicListActivity::class.java).setup().get()
        // Polls until all three cards exist. The titles are then compared as a set, so their order
        // on screen is not checked.
        waitUntil { list.window.decorView.all<TopicCard>().size == 3 }
        val cards = list.window.decorView.all<TopicCard>()
        assertEquals(setOf("Editor's picks", "Study time", "Make it yours"), cards.map { it.topic.title }.toSet())
        cards.first { it.topic.title == "Study time" }.performClick()
        val started = shadowOf(list).nextStartedActivity
        assertEquals(TopicActivity::class.java.name, started.component!!.className)
        // Building TopicActivity with the captured intent gives the topic screen exactly the
        // extras the tapped card put in it.
        val topic = Robolectric.buildActivity(TopicActivity::class.java, started).setup().get()
        waitUntil { topic.window.decorView.all<AppCard>().size == 2 }
        assertEquals(listOf("Word Learn", "Math Drill"), topic.window.decorView.all<AppCard>().map { it.app.appName })
    }
}
