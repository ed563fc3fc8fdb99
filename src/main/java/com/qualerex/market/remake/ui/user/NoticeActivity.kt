/*
 * Shows a paged list of notices in a scrolling screen and fetches more pages as the user scrolls
 * to the end. onCreate keeps four observable states: the page number, the growing notice list, a
 * loaded-all flag and the request state. A collector sends one network request for each page value
 * and appends the returned notices. The outer scroll view's listener advances the page, or retries
 * a failed one, when the bottom is reached, while a watcher on the request state tells the adapter
 * about newly appended rows. The footer spinner follows the loaded-all flag, and the back button
 * in the title bar closes the screen.
 */
package com.qualerex.market.remake.ui.user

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
import com.qualerex.market.remake.R
import com.qualerex.market.remake.model.data.Notice
import com.qualerex.market.remake.model.state.LoadState
import com.qualerex.market.remake.network.api.NoticeApi
import com.qualerex.market.remake.ui.BaseActivity
import com.qualerex.market.remake.ui.LinearLayoutDecoration
import com.qualerex.market.remake.ui.widgets.AppNestedScrollView
import com.qualerex.market.remake.ui.widgets.IconButton
import com.qualerex.market.remake.ui.widgets.NoticeCard
import com.qualerex.market.remake.ui.widgets.TitleView
import com.qualerex.market.remake.utils.addClickScale
import com.qualerex.market.remake.utils.autoPadding
import com.qualerex.market.remake.utils.drawableR
import com.qualerex.market.remake.utils.setMargin
import kotlinx.coroutines.launch
import androidx.lifecycle.findViewTreeLifecycleOwner
import com.highcapable.hikage.core.Hikageable
import com.highcapable.betterandroid.ui.component.adapter.recycler.buildLayoutManagerAndDeco
import com.highcapable.hikage.extension.betterandroid.ui.component.adapter.recycler.onBindFooterView
import com.highcapable.hikage.extension.betterandroid.ui.component.adapter.recycler.onBindItemView
import com.qualerex.market.remake.network.ServiceCreator
import com.qualerex.market.remake.network.request
import com.google.android.material.loadingindicator.LoadingIndicator
import com.highcapable.hikage.runtime.MutableState
import com.highcapable.betterandroid.ui.component.adapter.RecyclerAdapterBuilder
import com.highcapable.betterandroid.ui.component.adapter.RecyclerAdapter
import com.highcapable.betterandroid.ui.component.adapter.AdapterPosition
import com.highcapable.hikage.core.Hikage
import com.highcapable.hikage.core.DslHelper
import com.highcapable.hikage.core.PerformerException

/**
 * The activity has no fields. All paging state lives in locals of onCreate, captured by the
 * listeners and collectors, so it starts over whenever the activity is created.
 */
class NoticeActivity : BaseActivity() {

    companion object {
        /**
         * Expected number of notices in a full page. Each response's size is compared against it,
         * so it must match what the server returns per page, or loading stops early or goes on
         * past the end.
         */
        const val PAGE_SIZE = 8
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Starts at 1, so the first request asks for page 1 as soon as the collector below begins.
        val pageCount = MutableState(1)
        // One list that grows across pages. The adapter reads from it, so appended notices show up
        // once the adapter is told about the new range.
        val notices = MutableState(ArrayList<Notice>())
        // Set from each successful response. Once true, the scroll listener stops asking for pages
        // and the success callback stops appending.
        val loadedAll = MutableState(false)
        // Passed to request and read by the scroll listener, which holds off while a request is
        // loading and retries after an error.
        val reqState = MutableState<LoadState<*>>(LoadState.Initial)

        // Shared by the page collector and by the retry branch of the scroll listener. It always
        // asks for the current page number, so a retry fetches the same page again.
        val networkRequest: () -> Unit = {
            request<List<Notice>>(reqState, this) {
                // The API service is created anew on each request, and the page number is read at
                // the moment the request is built.
                call = ServiceCreator.create(NoticeApi::class.java).getNotices(pageCount.b())
                successCallback = { list: List<Notice>? ->
                    if (!loadedAll.b() && list != null && !notices.b().containsAll(list)) {
                        notices.b().addAll(list)
                    }
                    // A page shorter than PAGE_SIZE means there is nothing more to load
                    if (list != null) {
                        // Example: a response of 5 notices sets the flag, while 8 keeps loading
                        // possible. If the last page holds exactly 8, the flag stays false, so one
                        // more request follows, and its empty or short answer ends loading.
                        loadedAll.c(list.size < PAGE_SIZE)
                    }
                }
            }
        }

        // Every page value, the initial one included, triggers a request
        lifecycleScope.launch {
            // Collection stops when the activity drops below STARTED and starts again when it
            // returns.
            repeatOnLifecycle(Lifecycle.State.STARTED) {
                pageCount.flow.collect {
                    networkRequest()
                }
            }
        }

        // Builds a scroll view that holds a vertical layout, which in turn holds the title bar and
        // the notice list.
        setContent {
            val scrollLayoutParams = Hikage.Performer.b(this, 0, 0, null, 59)
            val rootHikage = this.k
            val scrollParams = Hikage.LayoutParams.c(rootHikage, this.a, this.b, scrollLayoutParams)
            val refreshView = rootHikage.a(AppNestedScrollView::class.java, null, -1, this.j()) as AppNestedScrollView
            val refreshViewName = DslHelper.p(scrollParams, refreshView, AppNestedScrollView::class.java)
            val refreshViewCount = rootHikage.d.size
            // Runs for every scroll change, but loading is considered only while the view moves
            // downward.
            refreshView.setOnScrollChangeListener(NestedScrollView.OnScrollChangeListener { v, _, scrollY, _, oldScrollY ->
                val refreshStatus = scrollY - oldScrollY > 0 //向下滑动时 返回true，否则返回flase
                //v实际就是NestedScrollView自己
                val hitTheBottom =
                    refreshView.scrollY == v.getChildAt(0).measuredHeight - v.measuredHeight
                // Skipped while a request is in flight, so repeated scroll events at the bottom do
                // not send several requests for the same page.
                if (reqState.b() !is LoadState.Loading && !loadedAll.b() && refreshStatus) { //仅在向下滑动时才加载
                    Log.e("RefreshRv", "refresh detected")
                    if (hitTheBottom) {
                        // Raising the page number triggers the next request, since the collector
                        // above sends one request for each value the page flow emits. A page whose
                        // request failed is asked for again instead.
                        if (reqState.b() is LoadState.Error) networkRequest()
                        else pageCount.c(pageCount.b() + 1)
                    }
                }
            })
            if (rootHikage.d.size != refreshViewCount) {
                throw PerformerException("Performers are not allowed to appear in $refreshViewName DSL creation process.", 0)
            }
            this.s(null, AppNestedScrollView::class.java, refreshView)
            this.f(refreshView)
            val scrollPerformer = rootHikage.f(ViewGroup.LayoutParams::class.java, refreshView, true, null)

            val linearLayoutParams = Hikage.Performer.b(scrollPerformer, 0, 0, null, 59)
            val scrollHikage = scrollPerformer.k
            val linearParams = Hikage.LayoutParams.c(scrollHikage, scrollPerformer.a, scrollPerformer.b, linearLayoutParams)
            val linearLayout = scrollHikage.a(LinearLayout::class.java, null, -1, scrollPerformer.j()) as LinearLayout
            val linearLayoutName = DslHelper.p(linearParams, linearLayout, LinearLayout::class.java)
            val linearLayoutCount = scrollHikage.d.size
            // Stacks the title above the list inside the scroll view.
            linearLayout.orientation = LinearLayout.VERTICAL
            linearLayout.autoPadding()
            if (scrollHikage.d.size != linearLayoutCount) {
                throw PerformerException("Performers are not allowed to appear in $linearLayoutName DSL creation process.", 0)
            }
            scrollPerformer.s(null, LinearLayout::class.java, linearLayout)
            scrollPerformer.f(linearLayout)
            val linearPerformer = scrollHikage.f(LinearLayout.LayoutParams::class.java, linearLayout, true, null)

            val titleLayoutParams = Hikage.Performer.b(linearPerformer, 0, 0, null, 55)
            val linearHikage = linearPerformer.k
            val linearParamsClass = linearPerformer.a
            val linearParent = linearPerformer.b
            val titleParams = Hikage.LayoutParams.c(linearHikage, linearParamsClass, linearParent, titleLayoutParams)
            val titleView = linearHikage.a(TitleView::class.java, null, -1, linearPerformer.j()) as TitleView
            val titleViewName = DslHelper.p(titleParams, titleView, TitleView::class.java)
            val linearChildren = linearHikage.d
            val titleViewCount = linearChildren.size
            titleView.setMargin(bottom = DslHelper.f(3, linearPerformer))
            titleView.titleText.value = linearPerformer.stringResource(2131689715); titleView.buttonLeft
                .c(Hikageable {
                    // Back button shown in the title bar
                    val buttonHikage = this.k
                    val buttonParams = Hikage.LayoutParams(buttonHikage, this.a as Class<ViewGroup.LayoutParams>, this.b)
                    buttonParams.e = Hikage.LayoutParams.WrapperBuilder(null, 0, null)
                    val button = buttonHikage.a(IconButton::class.java, null, -1, this.j()) as IconButton
                    val buttonName = DslHelper.o(buttonParams, button, IconButton::class.java)
                    val buttonCount = buttonHikage.d.size
                    button.setIcon(button.drawableR(R.drawable.left_arrow))
                    button.addClickScale()
                    // Debounce state owned by this button: a tap within 800 ms of the last handled
                    // one is ignored. The first tap always passes because the starting value is 0.
                    var lastClickTime = 0L
                    button.setOnClickListener {
                        if (System.currentTimeMillis() - lastClickTime >= 800L) {
                            finish()
                            lastClickTime = System.currentTimeMillis()
                        }
                    }
                    if (buttonHikage.d.size != buttonCount) {
                        throw PerformerException("Performers are not allowed to appear in $buttonName DSL creation process.", 0)
                    }
                    this.s(null, IconButton::class.java, button)
                    this.f(button)
                }.create(this@NoticeActivity, null, false, titleView.findViewTreeLifecycleOwner()))
            if (linearChildren.size != titleViewCount) {
                throw PerformerException("Performers are not allowed to appear in $titleViewName DSL creation process.", 0)
            }
            linearPerformer.s(null, TitleView::class.java, titleView)
            linearPerformer.f(titleView)
            linearHikage.f(ViewGroup.LayoutParams::class.java, titleView, true, null)

            val recyclerParams = Hikage.LayoutParams.c(linearHikage, linearParamsClass, linearParent, Hikage.Performer.b(linearPerformer, 0, 0, null, 59))
            val recyclerView = linearHikage.a(RecyclerView::class.java, null, -1, linearPerformer.j()) as RecyclerView
            val recyclerViewName = DslHelper.p(recyclerParams, recyclerView, RecyclerView::class.java)
            val recyclerViewCount = linearChildren.size
            recyclerView.id = View.generateViewId()
            // The list does not scroll on its own; the outer scroll view does. That is why the
            // paging check lives in the outer view's scroll listener and not on the list.
            recyclerView.isNestedScrollingEnabled = false
            // Number of rows the adapter has already been told about. The request-state watcher
            // compares the list size against it to find how many rows were appended.
            var lastSize = notices.b().size
            val cosmetic = buildLayoutManagerAndDeco(recyclerView.context)
            recyclerView.layoutManager = cosmetic.layoutManager
            recyclerView.addItemDecoration(cosmetic.decoration)
            val adapterBuilder = RecyclerAdapterBuilder<Notice>(recyclerView.context)
            adapterBuilder.e = { notices.b() }
            adapterBuilder.onBindItemView({
                val cardLayoutParams = Hikage.Performer.b(this, 0, 0, null, 55)
                val cardHikage = this.k
                val cardParams = Hikage.LayoutParams(cardHikage, this.a as Class<ViewGroup.LayoutParams>, this.b)
                cardParams.e = Hikage.LayoutParams.WrapperBuilder(cardLayoutParams, 0, null)
                // Created under the id "notice_card". The bind callback below looks up that same
                // id to fill each row, so the two strings must stay equal.
                val card = cardHikage.a(NoticeCard::class.java, "notice_card", -1, this.j()) as NoticeCard
                val cardName = DslHelper.p(cardParams, card, NoticeCard::class.java)
                val cardCount = cardHikage.d.size
                if (cardHikage.d.size != cardCount) {
                    throw PerformerException("Performers are not allowed to appear in $cardName DSL creation process.", 0)
                }
                this.s("notice_card", NoticeCard::class.java, card)
                this.f(card)
                cardHikage.f(ViewGroup.LayoutParams::class.java, card, true, null)
            }) { hikage: Hikage, entity: Notice, _: AdapterPosition ->
                val card = hikage.c("notice_card") as? NoticeCard
                    ?: throw PerformerException("View with id \"notice_card\" is not a ${NoticeCard::class.java.name}.", 0)
                // Each bind hands the card its notice and this activity.
                card.notice = entity
                card.activity = this@NoticeActivity
            }
            adapterBuilder.onBindFooterView {
                val frameLayoutParams = Hikage.Performer.b(this, 0, 0, null, 55)
                val frameHikage = this.k
                val frameParams = Hikage.LayoutParams(frameHikage, this.a as Class<ViewGroup.LayoutParams>, this.b)
                frameParams.e = Hikage.LayoutParams.WrapperBuilder(frameLayoutParams, 0, null)
                val frame = frameHikage.a(FrameLayout::class.java, null, -1, this.j()) as FrameLayout
                val frameName = DslHelper.p(frameParams, frame, FrameLayout::class.java)
                val frameCount = frameHikage.d.size
                if (frameHikage.d.size != frameCount) {
                    throw PerformerException("Performers are not allowed to appear in $frameName DSL creation process.", 0)
                }
                this.s(null, FrameLayout::class.java, frame)
                this.f(frame)

                val framePerformer = frameHikage.f(FrameLayout.LayoutParams::class.java, frame, true, null)
                // Centers the loading indicator inside the footer frame.
                val indicatorLayoutParams = Hikage.Performer.b(framePerformer, 0, 0, { it.gravity = Gravity.CENTER }, 31)
                val indicatorHikage = framePerformer.k
                val indicatorParams = Hikage.LayoutParams(indicatorHikage, framePerformer.a as Class<ViewGroup.LayoutParams>, framePerformer.b)
                indicatorParams.e = Hikage.LayoutParams.WrapperBuilder(indicatorLayoutParams, 0, null)
                val loadingView = indicatorHikage.a(LoadingIndicator::class.java, null, -1, framePerformer.j()) as LoadingIndicator
                val loadingViewName = DslHelper.o(indicatorParams, loadingView, LoadingIndicator::class.java)
                val loadingViewCount = indicatorHikage.d.size
                loadingView.setIndicatorColor(framePerformer.g(2131034830))
                // The footer indicator disappears once every page has been loaded
                val owner = loadingView.findViewTreeLifecycleOwner()
                // If the view has no lifecycle owner when the footer is built, no collector
                // starts, and the indicator keeps its default visibility.
                if (owner != null) {
                    owner.lifecycleScope.launch {
                        owner.repeatOnLifecycle(Lifecycle.State.STARTED) {
                            loadedAll.flow.collect {
                                // Follows the loaded-all flag from then on, so the footer hides
                                // once a short page arrives.
                                loadingView.visibility = if (it) View.GONE else View.VISIBLE
                            }
                        }
                    }
                }
                if (indicatorHikage.d.size != loadingViewCount) {
                    throw PerformerException("Performers are not allowed to appear in $loadingViewName DSL creation process.", 0)
                }
                framePerformer.s(null, LoadingIndicator::class.java, loadingView)
                framePerformer.f(loadingView)
            }
            val noticeAdapter = RecyclerAdapter(adapterBuilder)
            recyclerView.adapter = noticeAdapter
            // Removes the decoration that came from buildLayoutManagerAndDeco, the only one added
            // to this view so far, and puts LinearLayoutDecoration in its place.
            recyclerView.removeItemDecorationAt(0)
            recyclerView.addItemDecoration(LinearLayoutDecoration())
            // Announce the newly appended notices whenever the request state changes
            linearPerformer.q(reqState) {
                val list = notices.b()
                try {
                    // Example: with lastSize 8 and 16 notices in the list, rows 8 to 15 are
                    // announced as inserted. When nothing was appended, the count is 0. An
                    // IndexOutOfBoundsException is only logged.
                    noticeAdapter.notifyItemRangeInserted(lastSize, list.size - lastSize)
                } catch (e: IndexOutOfBoundsException) {
                    Log.e("refresh err", "lastSIze" + lastSize + ",nowSize" + list.size)
                }
                // Moves forward after every state change, even one that appended nothing or hit
                // the exception, so the next change announces only notices added since.
                lastSize = list.size
            }
            if (linearChildren.size != recyclerViewCount) {
                throw PerformerException("Performers are not allowed to appear in $recyclerViewName DSL creation process.", 0)
            }
            linearPerformer.s(null, RecyclerView::class.java, recyclerView)
            linearPerformer.f(recyclerView)
            linearHikage.f(ViewGroup.LayoutParams::class.java, recyclerView, true, null)
        }
    }
}
