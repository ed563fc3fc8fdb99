package com.qualerex.market.remake.ui.pic

import android.content.Intent
import androidx.viewpager2.widget.ViewPager2
import com.qualerex.market.remake.TestServer
import com.qualerex.market.remake.ui.app.all
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class PictureViewerTest {
    @Test
    fun showsThePicturesGiven() {
        val server = TestServer.fresh()
        val pictures = ArrayList(server.app(3).previews)
        val intent = Intent(RuntimeEnvironment.getApplication(), PictureViewerActivity::class.java)
            .putStringArrayListExtra("pictures", pictures).putExtra("position", 1)
        val activity = Robolectric.buildActivity(PictureViewerActivity::class.java, intent).setup().get()
        val pager = activity.window.decorView.all<ViewPager2>().first()
        assertEquals(2, pager.adapter!!.itemCount)
        assertEquals(1, pager.currentItem)
    }
}
