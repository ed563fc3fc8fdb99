/*
 * Opens PictureViewerActivity with the preview addresses of the server's app 3 and a start
 * position of 1, then checks the pager's size and position and that the page on screen shows its
 * picture at the right aspect.
 */
package com.qualerex.market.remake.ui.pic

import android.content.Intent
import android.graphics.drawable.BitmapDrawable
import android.widget.ImageView
import androidx.viewpager2.widget.ViewPager2
import com.qualerex.market.remake.TestServer
import com.qualerex.market.remake.all
import com.qualerex.market.remake.settle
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
        // the page on screen shows its picture, loaded from the server (180 by 320)
        settle(15000) { activity.window.decorView.all<ImageView>().any { it.background is BitmapDrawable && it.isShown && it.width > 0 } }
        val image = activity.window.decorView.all<ImageView>().single { it.background is BitmapDrawable }
        // Height over width is 320/180 ≈ 1.78; the 0.01 tolerance passes any scaling that keeps
        // the aspect.
        assertEquals(320f / 180f, image.background.intrinsicHeight.toFloat() / image.background.intrinsicWidth, 0.01f)
    }
}
