/*
 * Shows a paged list of topics inside one vertical scroll view and loads further pages as the user
 * scrolls to the bottom. onCreate keeps the page number, the accumulated topics, an end-of-list
 * flag (loading) and the request state as MutableState values shared by its closures. A new page
 * number starts networkRequest, whose success callback appends the page and updates the flag. Each
 * load-state change then tells the adapter which rows were inserted. The scroll listener raises
 * the page number, and the footer indicator follows the end-of-list flag.
 */
package com.qualerex.market.remake.ui.topic

import com.highcapable.betterandroid.ui.component.adapter.RecyclerAdapter
import com.highcapable.betterandroid.ui.component.adapter.RecyclerAdapterBuilder
import android.os.Bundle
import android.util.Log
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.LinearLayout
import androidx.core.widget.NestedScrollView
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import androidx.recyclerview.widget.RecyclerView
import com.qualerex.market.remake.model.data.Topic
import com.qualerex.market.remake.model.state.LoadState
import com.qualerex.market.remake.network.api.TopicApi
import com.qualerex.market.remake.ui.BaseActivity
import com.qualerex.market.remake.ui.LinearLayoutDecoration
import com.qualerex.market.remake.ui.widgets.AppNestedScrollView
import com.qualerex.market.remake.ui.widgets.IconButton
import com.qualerex.market.remake.ui.widgets.TitleView
import com.qualerex.market.remake.ui.widgets.TopicCard
import com.qualerex.market.remake.utils.addClickScale
import com.qualerex.market.remake.utils.autoPadding
import com.qualerex.market.remake.utils.drawableR
import com.qualerex.market.remake.utils.setMargin
import com.highcapable.hikage.core.Hikage
import com.highcapable.hikage.core.DslHelper
import androidx.core.view.ViewCompat
import com.google.android.material.loadingindicator.LoadingIndicator
import kotlinx.coroutines.launch
import com.highcapable.betterandroid.ui.component.adapter.recycler.buildLayoutManagerAndDeco
import com.qualerex.market.remake.network.request
import com.qualerex.market.remake.network.ServiceCreator
import com.highcapable.hikage.runtime.MutableState
import androidx.lifecycle.findViewTreeLifecycleOwner
import com.highcapable.hikage.core.HikageBuilder
import com.highcapable.hikage.extension.betterandroid.ui.component.adapter.recycler.onBindFooterView
import com.highcapable.hikage.extension.betterandroid.ui.component.adapter.recycler.onBindItemView

class TopicListActivity : BaseActivity() {
    companion object {
        /**
         * Length of a full page; getTopics is not given this value, it is only compared with the
         * size of each returned page.
         */
        const val PAGE_SIZE = 8
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Pages start at 1, and the collector below requests whichever page this holds.
        val currentPageNumber = MutableState(1)
        // A single list that grows in place; the adapter's data source reads it on every bind, so
        // appending to it is enough before notifying.
        val topics = MutableState<MutableList<Topic>>(mutableListOf())
        // Despite its name this is true once a short page has arrived, meaning no more pages.
        // While true, new lists are not appended, scrolling requests nothing and the footer
        // indicator is hidden.
        val loading = MutableState(false)
        val loadState = MutableState<LoadState<*>>(LoadState.Initial)
        val networkRequest: () -> Unit = {
            request<List<Topic>>(loadState, this) {
                // Only the page number is sent, so the page size is decided by the server.
                call = ServiceCreator.create(TopicApi::class.java).getTopics(currentPageNumber.value)
                successCallback = { list: List<Topic>? ->
                    if (!loading.value && list != null && !topics.value.containsAll(list)) {
                        topics.value.addAll(list)
                    }
                    if (list != null) {
                        // A short page means there is nothing more to load
                        loading.value = list.size < PAGE_SIZE
                    }
                }
            }
        }
        lifecycleScope.launch {
            // Collection runs only while the activity is at least STARTED and restarts after each
            // stop, so any page number value delivered on restart leads to another request for
            // that page.
            repeatOnLifecycle(Lifecycle.State.STARTED) {
                currentPageNumber.flow.collect {
                    networkRequest()
                }
            }
        }
        setContent {
            Layout<AppNestedScrollView>(
                lparams = LayoutParams(matchParent = true),
                init = {
                    setOnScrollChangeListener(NestedScrollView.OnScrollChangeListener { v, scrollX, scrollY, oldScrollX, oldScrollY ->
                        onScrollChanged(this, loadState, loading, currentPageNumber, v, scrollX, scrollY, oldScrollX, oldScrollY, networkRequest)
                    })
                }
            ) {
                Layout<LinearLayout, LinearLayout.LayoutParams>(
                    lparams = LayoutParams(matchParent = true),
                    init = {
                        orientation = LinearLayout.VERTICAL
                        autoPadding()
                    }
                ) linear@{
                    Layout<TitleView>(
                        lparams = LayoutParams(widthMatchParent = true),
                        init = {
                            setMargin(bottom = DslHelper.dp(3, this@linear))
                            titleText.value = this@linear.stringResource(2131689770); buttonLeft
                                .c(
                                    HikageBuilder(
                                        { scope: Hikage.Performer<ViewGroup.LayoutParams> -> scope.bindTabCard() }).create(
                                        this@TopicListActivity,
                                        null,
                                        false,
                                        findViewTreeLifecycleOwner()
                                    )
                                )
                        }
                    )
                    Layout<RecyclerView>(
                        lparams = LayoutParams(matchParent = true),
                        init = {
                            val recyclerView = this
                            recyclerView.id = ViewCompat.generateViewId()
                            recyclerView.isNestedScrollingEnabled = false
                            val lastSize = intArrayOf(topics.value.size)
                            val listLayout = buildLayoutManagerAndDeco(recyclerView.context)
                            recyclerView.layoutManager = listLayout.layoutManager
                            recyclerView.addItemDecoration(listLayout.decoration)

                            val adapterBuilder = RecyclerAdapterBuilder<Topic>(recyclerView.context)
                            adapterBuilder.dataSource = { topics.value }
                            adapterBuilder.onBindItemView(
                                { bindTopicCard() },
                                { hikage: Hikage, entity: Topic, _: Any? -> bindTopicEntity(hikage, entity) }
                            )
                            adapterBuilder.onBindFooterView(
                                { buildFooter(loading) }
                            )
                            val adapter = RecyclerAdapter(adapterBuilder)
                            recyclerView.adapter = adapter
                            recyclerView.removeItemDecorationAt(0)
                            recyclerView.addItemDecoration(LinearLayoutDecoration())

                            this@linear.q(loadState) { state ->
                                onLoadStateChanged(topics, adapter, lastSize, state)
                            }
                        }
                    )
                }
            }
        }
    }

    /**
     * Back button for the title bar; it closes the activity.
     */
    private fun Hikage.Performer<ViewGroup.LayoutParams>.bindTabCard() {
        View<IconButton> {
            icon = drawableR(2131165357)
            addClickScale()
            // Held per button by the click listener's closure, so repeat taps within 800 ms of a
            // close are ignored.
            var lastClickTime = 0L
            setOnClickListener {
                if (System.currentTimeMillis() - lastClickTime < 800) return@setOnClickListener
                finish()
                lastClickTime = System.currentTimeMillis()
            }
        }
    }

    /**
     * The id "topic_card" is the key bindTopicEntity uses to find this card in each row.
     */
    private fun Hikage.Performer<ViewGroup.LayoutParams>.bindTopicCard() {
        Layout<TopicCard>(lparams = LayoutParams(widthMatchParent = true), id = "topic_card")
    }

    /**
     * Reuses the card built by bindTopicCard and only swaps in the row's topic.
     */
    private fun bindTopicEntity(hikage: Hikage, entity: Topic) {
        val topic = hikage.get<TopicCard>("topic_card")
        topic.topic = entity
    }

    /**
     * Footer row below all topics, holding a centered loading indicator.
     */
    private fun Hikage.Performer<ViewGroup.LayoutParams>.buildFooter(loading: MutableState<Boolean>) {
        Layout<FrameLayout, FrameLayout.LayoutParams>(lparams = LayoutParams(widthMatchParent = true)) {
            // 添加进度指示器
            View<LoadingIndicator>(lparams = LayoutParams { centerLayoutParams(this) }) {
                setIndicatorColor(color(2131034830))
                // No coroutine is launched when the view has no lifecycle owner yet, and the
                // indicator then keeps its initial visibility.
                findViewTreeLifecycleOwner()?.let { owner ->
                    owner.lifecycleScope.launch {
                        owner.repeatOnLifecycle(Lifecycle.State.STARTED) {
                            loading.flow.collect {
                                // Visible while more pages may come, hidden once a short page has
                                // ended the list.
                                visibility = if (it) View.GONE else View.VISIBLE
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Used as the lparams builder so the indicator sits in the middle of the footer.
     */
    private fun centerLayoutParams(layoutParams: FrameLayout.LayoutParams) {
        layoutParams.gravity = Gravity.CENTER
    }

    /**
     * Runs on every load-state change, whatever the state, and notifies only the rows appended
     * since the last call.
     */
    private fun onLoadStateChanged(
        topics: MutableState<MutableList<Topic>>,
        adapter: RecyclerView.Adapter<*>,
        lastSize: IntArray,
        state: LoadState<*>,

    ) {
        val topicList = topics.value
        try {
            // Example: lastSize 8 and 13 topics give an insertion of 5 rows at position 8; with no
            // new topics the count is 0. An inconsistent range is logged instead of crashing.
            adapter.notifyItemRangeInserted(lastSize[0], topicList.size - lastSize[0])
        } catch (e: IndexOutOfBoundsException) {
            Log.e("refresh err", "lastSIze${lastSize[0]},nowSize${topicList.size}")
        }
         // Recorded after notifying, so the next call starts from the new end of the list.
         lastSize[0] = topicList.size

    }
    /**
     * Decides whether a scroll step should fetch more topics, either by moving to the next page or
     * by retrying the current one.
     */
    private fun onScrollChanged(
        view: ViewGroup,
        loadState: MutableState<LoadState<*>>,
        loading: MutableState<Boolean>,
        currentPageNumber: MutableState<Int>,
        v: NestedScrollView,
        scrollX: Int,
        scrollY: Int,
        oldScrollX: Int,
        oldScrollY: Int,
        networkRequest: () -> Unit
    ) {
        // Only downward movement counts; upward or purely horizontal scrolls give false.
        val isDown = (scrollY - oldScrollY) > 0
        // The bottom is reached when the offset equals content height minus viewport height, e.g.
        // 2000 − 800 = 1200; any other offset does not match.
        val isArriveBottom = view.scrollY == v.getChildAt(0).measuredHeight - v.measuredHeight

        // Skips while a request is in flight or the list has ended, so one arrival at the bottom
        // yields at most one new request.
        if (loadState.value !is LoadState.Loading && loading.value == false && isDown) {
            Log.e("RefreshRv", "refresh detected")
            if (isArriveBottom) {
                // Raising the page number emits on currentPageNumber.flow, and the collector in
                // onCreate turns that into the next getTopics request. A page whose request failed
                // is asked for again instead.
                if (loadState.value is LoadState.Error) networkRequest()
                else currentPageNumber.value = currentPageNumber.value + 1
            }
        }
    }


}
