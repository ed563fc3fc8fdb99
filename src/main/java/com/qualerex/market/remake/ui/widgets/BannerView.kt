/*
 * A ViewPager2 fills the frame, and its adapter draws pages from the images field. setImages swaps
 * the list and notifies the adapter. The click listener is read only when a page is tapped, so
 * both can be set at any time.
 */
package com.qualerex.market.remake.ui.widgets

import android.content.Context
import android.widget.FrameLayout
import android.widget.ImageView
import androidx.viewpager2.widget.ViewPager2
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.highcapable.betterandroid.ui.component.adapter.factory.bindAdapter
import com.highcapable.hikage.extension.betterandroid.ui.component.adapter.recycler.onBindItemView
import com.qualerex.market.remake.utils.dp

/**
 * Banner images shown one page at a time, swiped sideways; tapping a page reports its position.
 */
class BannerView(context: Context) : FrameLayout(context) {
    private var images: List<String?> = emptyList()
    private var onItemClick: (Int) -> Unit = {}
    private val pager = ViewPager2(context)

    /**
     * onBindData returns the current images field, so the adapter picks up a new list only after
     * notifyDataSetChanged.
     */
    private val adapter = pager.bindAdapter<String?> {
        onBindData { images }
        onBindItemView({
            View<ImageView>(id = "image", lparams = LayoutParams(matchParent = true)) {
                scaleType = ImageView.ScaleType.CENTER_CROP
            }
        }) { hikage, image, position ->
            val view = hikage.get<ImageView>("image")
            // Glide crops each image to fill the page, then rounds its corners by 12dp.
            Glide.with(view).load(image).transform(CenterCrop(), RoundedCorners(12.dp)).into(view)
            // The listener is set again on every bind, so a recycled view reports its current
            // position, and onItemClick is looked up at tap time.
            view.setOnClickListener { onItemClick(position.index) }
        }
    }

    init {
        addView(pager, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT))
    }

    /** Shows one page per image, in list order. */
    fun setImages(images: List<String?>) {
        this.images = images
        adapter.notifyDataSetChanged()
    }

    fun setOnItemClickListener(listener: (Int) -> Unit) {
        onItemClick = listener
    }
}
