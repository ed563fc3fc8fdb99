/*
 * Builds the whole dialog from Hikage views bound to three states and one callback field:
 * blurTarget sets up the blur, title fills the heading and itemList drives the RecyclerView rows.
 * onCreate builds the views during the first show(). show() then writes the states, so the
 * observers refresh views that already exist. Each row's click reads onItemClick at tap time.
 */
package com.qualerex.market.remake.ui.widgets

import android.app.Dialog
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.core.graphics.ColorUtils
import androidx.lifecycle.LifecycleOwner
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.card.MaterialCardView
import com.highcapable.betterandroid.ui.component.adapter.factory.bindAdapter
import com.highcapable.hikage.core.Hikageable
import com.highcapable.hikage.extension.betterandroid.ui.component.adapter.recycler.onBindItemView
import com.highcapable.hikage.runtime.MutableState
import com.highcapable.hikage.runtime.NullableState
import com.highcapable.hikage.widget.android.widget.LinearLayout
import com.highcapable.hikage.widget.android.widget.TextView
import com.qualerex.market.remake.ui.LinearLayoutDecoration
import com.qualerex.market.remake.utils.MiSans
import com.qualerex.market.remake.utils.alpha
import com.qualerex.market.remake.utils.autoPadding
import com.qualerex.market.remake.utils.font
import com.qualerex.market.remake.utils.onClick
import eightbitlab.com.blurview.BlurTarget

/**
 * Full-screen single-choice list, the sibling of CheckItemDialog: a tap on a row reports the row's
 * index to the show() callback; the dialog stays open until the caller dismisses it.
 */
class ChooseItemDialog(context: Context, val lifecycleOwner: LifecycleOwner) : Dialog(context, 2131755313) {
    /**
     * While this is null the BlurView is left unset; only a non-null target calls setupWith.
     */
    val blurTarget = NullableState<BlurTarget>()
    /**
     * Placeholder heading until show() writes the caller's title.
     */
    val title = MutableState<CharSequence>("Choose")
    val itemList = MutableState<List<String>>(emptyList())
    var onItemClick: (Int) -> Unit = {}

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(Hikageable(context, lifecycleOwner = lifecycleOwner) {
            ViewGroup<FrameLayout, FrameLayout.LayoutParams>(
                lparams = LayoutParams(matchParent = true),
                init = { setBackgroundColor(Color.BLACK) }
            ) {
                // setupWith may return null, and then no radius is applied; otherwise the blur
                // radius is 30.
                View<BlurView>(
                    lparams = LayoutParams(matchParent = true),
                    init = { observe(blurTarget) { target -> if (target != null) setupWith(target)?.setBlurRadius(30f) } }
                )
                // A translucent black layer over the blur darkens whatever lies behind the
                // content.
                View<View>(
                    lparams = LayoutParams(matchParent = true),
                    init = { setBackgroundColor(ColorUtils.setAlphaComponent(Color.BLACK, 30.alpha)) }
                )
                // The heading and the list scroll together here. The RecyclerView inside has
                // nested scrolling turned off, so this outer view does the scrolling.
                ViewGroup<AppNestedScrollView, FrameLayout.LayoutParams>(lparams = LayoutParams(matchParent = true)) {
                    LinearLayout(
                        lparams = LayoutParams(widthMatchParent = true),
                        init = {
                            orientation = LinearLayout.VERTICAL
                            autoPadding()
                        }
                    ) {
                        TextView(lparams = LayoutParams { gravity = Gravity.CENTER_HORIZONTAL }) {
                            setTextColor(Color.WHITE)
                            typeface = MiSans.SEMI_BOLD
                            font(16.dp)
                            observe(title) { text = it }
                        }
                        ViewGroup<RecyclerView, ViewGroup.LayoutParams>(
                            lparams = LayoutParams(widthMatchParent = true),
                            init = {
                                isNestedScrollingEnabled = false
                                val adapter = bindAdapter<String> {
                                    // Rows are read from itemList when they bind. The itemList
                                    // observer calls notifyDataSetChanged, so a new list redraws
                                    // every row.
                                    onBindData { itemList.value }
                                    onBindItemView({ buildItemCard() }) { hikage, item, position ->
                                        hikage.get<TextView>("item_text").text = item
                                        // The whole card is the tap target. The row's current
                                        // index goes to onItemClick, which is looked up on each
                                        // tap, so show() can replace it.
                                        hikage.root.onClick { onItemClick(position.index) }
                                    }
                                }
                                removeItemDecorationAt(0)
                                addItemDecoration(LinearLayoutDecoration())
                                observe(itemList) { adapter.notifyDataSetChanged() }
                            }
                        )
                    }
                }
            }
        }.root, ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT))
        // A dialog window wraps its content unless its layout is set, so this makes it fill the
        // screen.
        window?.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        window?.setBackgroundDrawable(ColorDrawable(Color.BLACK))
    }

    /** One row: a card like CheckItemDialog's, holding the item's text. */
    private fun com.highcapable.hikage.core.Hikage.Performer<ViewGroup.LayoutParams>.buildItemCard() {
        // Each row is a card with a 16dp radius, a 1.5dp stroke and no elevation. Its text view is
        // found by the item_text id at bind time.
        ViewGroup<MaterialCardView, FrameLayout.LayoutParams>(
            lparams = LayoutParams(widthMatchParent = true),
            init = {
                setCardBackgroundColor(ContextCompat.getColor(context, 2131034160))
                strokeColor = ContextCompat.getColor(context, 2131034161)
                strokeWidth = 1.5f.dp.toInt()
                radius = 16f.dp
                cardElevation = 0f
                setContentPadding(8.dp, 8.dp, 8.dp, 8.dp)
            }
        ) {
            TextView(id = "item_text", lparams = LayoutParams { gravity = Gravity.CENTER_VERTICAL }) {
                textSize = 13f
                setTextColor(ContextCompat.getColor(context, 2131034146))
                typeface = MiSans.SEMI_BOLD
            }
        }
    }

    /**
     * Shows the dialog first, so its views observe the states set next; the title, list and
     * callback replace the previous ones.
     */
    fun show(
        blurTarget: BlurTarget? = null,
        title: CharSequence = "",
        itemList: List<String> = emptyList(),
        onItemClick: (Int) -> Unit = {}
    ) {
        // On the first call this runs onCreate, which builds the views and registers their
        // observers.
        show()
        this.title.value = title
        // The observer ignores a null target, so any earlier blur setup stays in place.
        this.blurTarget.value = blurTarget
        this.itemList.value = itemList
        // Taps read onItemClick when they happen, so the new callback also covers rows that are
        // already bound.
        this.onItemClick = onItemClick
    }
}
