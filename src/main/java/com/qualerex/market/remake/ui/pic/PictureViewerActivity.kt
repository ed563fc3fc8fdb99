/*
 * Shows a full-screen, swipeable gallery of image strings passed in the launching intent. A
 * ViewPager2 fills a FrameLayout, and its adapter binds each string to an ImageView through
 * loadImage. The pager starts at the requested page. A back button laid over the pager finishes
 * the activity.
 */
package com.qualerex.market.remake.ui.pic

import android.os.Bundle
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import androidx.viewpager2.widget.ViewPager2
import com.highcapable.betterandroid.ui.component.adapter.factory.bindAdapter
import com.highcapable.hikage.extension.betterandroid.ui.component.adapter.recycler.onBindItemView
import com.qualerex.market.remake.R
import com.qualerex.market.remake.ui.BaseActivity
import com.qualerex.market.remake.ui.widgets.IconButton
import com.qualerex.market.remake.utils.addClickScale
import com.qualerex.market.remake.utils.drawableR
import com.qualerex.market.remake.utils.loadImage

class PictureViewerActivity : BaseActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // The "pictures" extra must be present; if it is absent, !! throws and the activity fails
        // to start.
        val pictures = intent.getStringArrayListExtra("pictures")!!
        // Sets the page shown first, defaulting to 0, and is applied only after the adapter is
        // bound.
        val position = intent.getIntExtra("position", 0)


        setContent {
            ViewGroup<FrameLayout, FrameLayout.LayoutParams>(lparams = LayoutParams(matchParent = true)) {
                ViewGroup<ViewPager2, ViewGroup.LayoutParams>(
                    lparams = LayoutParams(matchParent = true),
                    init = {
                        bindAdapter<String> {
                            // Each string in the list becomes one page entity.
                            onBindData { pictures }
                            // Each page is a FrameLayout with an ImageView tagged "image", which
                            // the bind callback finds through hikage.get and loads at 1000 by
                            // 1000.
                            onBindItemView({
                                ViewGroup<FrameLayout, FrameLayout.LayoutParams> {
                                    View<ImageView>(id = "image")
                                }
                            }) { hikage, entity, position ->
                                hikage.get<ImageView>("image").loadImage(
                                    entity,
                                    height = 1000,
                                    width = 1000
                                )
                            }
                        }
                        setCurrentItem(position)
                    }
                )

                // Added after the pager in the same FrameLayout, so the 40 dp button is drawn on
                // top of the images.
                View<IconButton>(lparams = LayoutParams(width = 40.dp, height = 40.dp)) {
                    setIcon(drawableR(R.drawable.ic_back))
                    addClickScale()
                    // Ignore taps that follow the previous one within 800 ms
                    var lastClickTime = 0L
                    setOnClickListener {
                        // lastClickTime starts at 0, so the first tap always passes, because the
                        // current time in milliseconds is far above 800.
                        if (System.currentTimeMillis() - lastClickTime >= 800) {
                            finish()
                            lastClickTime = System.currentTimeMillis()
                        }
                    }
                }
            }
        }
    }

}
