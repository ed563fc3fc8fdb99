/*
 * Builds the category screen: a title bar with two icon buttons that open the rank and topic
 * screens, above a grid of category cards that each open an app list for that category. Category
 * data enters one observable state from two sources, a database read on an IO dispatcher and a
 * network request whose non-null result is saved to the database and then set. The grid adapter
 * reads that state on every bind, and an observer on the state refreshes the whole grid after each
 * assignment. Taps on the buttons and the cards are debounced.
 */
package com.qualerex.market.remake.ui.main

import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.card.MaterialCardView
import com.highcapable.betterandroid.ui.component.adapter.factory.bindAdapter
import com.highcapable.betterandroid.ui.component.adapter.recycler.layoutmanager.GridLayoutManager
import com.highcapable.hikage.core.Hikageable
import com.highcapable.hikage.runtime.mutableStateOf
import com.highcapable.hikage.extension.betterandroid.ui.component.adapter.recycler.onBindItemView
import com.qualerex.market.remake.R
import com.qualerex.market.remake.database.db.CategoryDatabase
import com.qualerex.market.remake.model.data.Category
import com.qualerex.market.remake.network.ServiceCreator
import com.qualerex.market.remake.network.api.CategoryApi
import com.qualerex.market.remake.network.request
import com.qualerex.market.remake.ui.BaseFragment
import com.qualerex.market.remake.ui.GridLayoutDecoration
import com.qualerex.market.remake.ui.app.AppListActivity
import com.qualerex.market.remake.ui.app.AppListFragment
import com.qualerex.market.remake.ui.rank.RankActivity
import com.qualerex.market.remake.ui.topic.TopicListActivity
import com.qualerex.market.remake.ui.widgets.AppNestedScrollView
import com.qualerex.market.remake.ui.widgets.IconButton
import com.qualerex.market.remake.ui.widgets.TitleView
import com.qualerex.market.remake.utils.MiSans
import com.qualerex.market.remake.utils.addClickScale
import com.qualerex.market.remake.utils.autoPadding
import com.qualerex.market.remake.utils.drawableR
import com.qualerex.market.remake.utils.loadImage
import com.qualerex.market.remake.utils.setMargin
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class CategoryFragment : BaseFragment() {
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // Holds the list the grid shows. It starts empty, so no cards appear until the database
        // read or the network result assigns a value, and each assignment triggers the observer
        // near the end of the view tree.
        val categoryListState = mutableStateOf<List<Category>>(emptyList())
        // One DAO is shared by the cached read and the network write-back, opened with the
        // activity as context.
        val categoryDao = CategoryDatabase.getInstance(requireActivity()).categoryDao()
        // Show the cached categories first
        launch {
            // The query runs inside the IO block, and the state is assigned only after withContext
            // returns.
            categoryListState.value = withContext(Dispatchers.IO) { categoryDao.loadAll() }
        }
        // The success callback ignores a null result, so a failed or empty response leaves
        // whatever list is already shown.
        request<List<Category>> {
            call = ServiceCreator.create(CategoryApi::class.java).getCategories()
            successCallback = { netData ->
                if (netData != null) {
                    // The insert finishes before the state is set, so the rows written and the
                    // cards shown are the same list; for example, twelve returned categories are
                    // stored, then drawn as twelve cards.
                    launch {
                        withContext(Dispatchers.IO) {
                            categoryDao.insertAll(netData)
                        }
                        categoryListState.value = netData
                    }
                }
            }
        }
        // The whole tree is tied to viewLifecycleOwner, and its root is returned as the fragment's
        // view.
        return Hikageable(
            context = requireActivity(),
            parent = container,
            lifecycleOwner = viewLifecycleOwner
        ) {
            // The title bar and the grid sit in one scroll container, so they scroll together as a
            // single page.
            Layout<AppNestedScrollView>(lparams = LayoutParams(matchParent = true)) {
                Layout<LinearLayout, LinearLayout.LayoutParams>(
                    lparams = LayoutParams(matchParent = true),
                    init = {
                        orientation = LinearLayout.VERTICAL
                        autoPadding()
                    }
                ) {
                    // Each side button is its own small Hikageable tree, assigned to the
                    // TitleView's buttonLeft and buttonRight values.
                    Layout<TitleView>(
                        lparams = LayoutParams(widthMatchParent = true),
                        init = {
                            setMargin(bottom = 3.dp)
                            titleText.value = stringResource(R.string.text_category)
                            buttonLeft.value = Hikageable(requireActivity()) {
                                View<IconButton> {
                                    setIcon(drawableR(R.drawable.ic_rank))
                                    addClickScale()
                                    // Ignore clicks within 800 ms of the last handled one
                                    var lastClickTime = 0L
                                    setOnClickListener {
                                        // lastClickTime starts at 0, so the first tap always
                                        // passes. With a tap handled at t=1000, a tap at t=1500
                                        // gives 500 and is dropped, while one at t=1800 gives 800
                                        // and passes. The time is stored after startActivity is
                                        // called.
                                        if (System.currentTimeMillis() - lastClickTime >= 800L) {
                                            val context = requireContext()
                                            context.startActivity(Intent(context, RankActivity::class.java), null)
                                            lastClickTime = System.currentTimeMillis()
                                        }
                                    }
                                }
                            }
                            buttonRight.value = Hikageable(requireActivity()) {
                                View<IconButton> {
                                    setIcon(drawableR(R.drawable.ic_topic))
                                    addClickScale()
                                    // This button keeps its own counter, so a tap on the rank
                                    // button does not block the topic button.
                                    var lastClickTime = 0L
                                    setOnClickListener {
                                        if (System.currentTimeMillis() - lastClickTime >= 800L) {
                                            val context = requireContext()
                                            context.startActivity(Intent(context, TopicListActivity::class.java), null)
                                            lastClickTime = System.currentTimeMillis()
                                        }
                                    }
                                }
                            }
                        }
                    )
                    // Nested scrolling is turned off so the outer scroll container handles all
                    // scrolling and the grid lays out at full height inside it.
                    Layout<RecyclerView>(
                        lparams = LayoutParams(matchParent = true),
                        init = {
                            id = View.generateViewId()
                            setMargin(bottom = 3.dp)
                            isNestedScrollingEnabled = false
                            val adapter = bindAdapter<Category> {
                                // The lambda reads the current state on each request, so the
                                // adapter keeps no copy of its own. A new list shows only after
                                // the notify call in the observer below.
                                onBindData { categoryListState.value }
                                // Each cell is a 70 dp card with the icon at top-start and the
                                // name at bottom-end. The string ids given here are how the bind
                                // block below finds both views.
                                onBindItemView({
                                    Layout<MaterialCardView, FrameLayout.LayoutParams>(
                                        lparams = LayoutParams(widthMatchParent = true, height = 70.dp),
                                        init = {
                                            setCardBackgroundColor(colorResource(R.color.category_card_background))
                                            strokeColor = colorResource(R.color.category_card_stroke)
                                            strokeWidth = 1.5f.dp.toInt()
                                            setContentPadding(6.dp, 6.dp, 6.dp, 6.dp)
                                            radius = 10f.dp
                                        }
                                    ) {
                                        Layout<FrameLayout, FrameLayout.LayoutParams>(
                                            lparams = LayoutParams(matchParent = true)
                                        ) {
                                            View<ImageView>(
                                                lparams = LayoutParams(width = 22.dp, height = 22.dp) {
                                                    gravity = Gravity.TOP or Gravity.START
                                                },
                                                id = "category_icon"
                                            )
                                            View<TextView>(
                                                lparams = LayoutParams {
                                                    gravity = Gravity.BOTTOM or Gravity.END
                                                },
                                                id = "category_name"
                                            ) {
                                                setTextColor(Color.WHITE)
                                                textSize = 11F
                                                typeface = MiSans.BOLD
                                            }
                                        }
                                    }
                                }) { hikage, entity, _ ->
                                    hikage.get<ImageView>("category_icon").loadImage(entity.icon)
                                    hikage.get<TextView>("category_name").text = entity.name
                                    // The listener is set again on every bind and replaces the
                                    // previous one. Its lastClickTime lives inside that bind, so a
                                    // recycled card starts with a fresh 800 ms window.
                                    hikage.root.apply {
                                        addClickScale()
                                        var lastClickTime = 0L
                                        setOnClickListener {
                                            if (System.currentTimeMillis() - lastClickTime >= 800L) {
                                                val context = requireActivity()
                                                val intent = Intent(context, AppListActivity::class.java)
                                                // The category id is passed as a string under
                                                // "argument", together with the CATEGORY source and
                                                // the name as the title.
                                                intent.putExtra("argument", entity.id.toString())
                                                intent.putExtra("appSource", AppListFragment.AppSource.CATEGORY)
                                                intent.putExtra("title", entity.name)
                                                context.startActivity(intent, null)
                                                lastClickTime = System.currentTimeMillis()
                                            }
                                        }
                                    }
                                }
                            }
                            layoutManager = GridLayoutManager(requireActivity())
                            removeItemDecorationAt(0)
                            addItemDecoration(GridLayoutDecoration())
                            categoryListState.observe {
                                // Every assignment to the state, from the database or the network,
                                // rebinds all cards with no diffing. Two assignments therefore
                                // redraw the grid twice and reattach each click listener.
                                adapter.notifyDataSetChanged()
                            }
                        }
                    )
                }
            }
        }.root
    }
}
