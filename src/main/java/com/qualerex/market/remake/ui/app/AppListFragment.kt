/*
 * Shows an infinitely scrolling list of apps, fetched page by page from the endpoint picked by the
 * AppSource stored in the fragment arguments. onCreateView creates per-view state: the page
 * number, the load state, the growing app list and an end-of-data flag. It also creates a request
 * closure that runs whenever the page flow emits, and handleAppsLoaded appends each successful
 * result. Scrolling down to the exact bottom raises the page number, or retries after an error. A
 * loadState observer tells the RecyclerView which range was appended, and the footer spinner hides
 * once no more pages exist.
 */
package com.qualerex.market.remake.ui.app

import android.content.Intent
import android.os.Bundle
import androidx.core.os.bundleOf
import android.util.Log
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.LinearLayout

import androidx.core.view.ViewCompat
import androidx.core.widget.NestedScrollView
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.findViewTreeLifecycleOwner
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import androidx.recyclerview.widget.RecyclerView

import com.google.android.material.loadingindicator.LoadingIndicator
import com.highcapable.betterandroid.ui.component.adapter.factory.bindAdapter
import com.highcapable.hikage.core.Hikage
import com.highcapable.hikage.core.Hikageable
import com.highcapable.hikage.extension.betterandroid.ui.component.adapter.recycler.onBindFooterView
import com.highcapable.hikage.extension.betterandroid.ui.component.adapter.recycler.onBindItemView

import kotlinx.coroutines.launch

import com.qualerex.market.remake.model.data.App
import com.qualerex.market.remake.model.state.LoadState
import com.qualerex.market.remake.network.api.AppApi
import com.qualerex.market.remake.network.api.open.OpenAppApi
import com.qualerex.market.remake.ui.BaseFragment
import com.qualerex.market.remake.ui.LinearLayoutDecoration
import com.qualerex.market.remake.ui.audit.AuditActivity
import com.qualerex.market.remake.ui.widgets.AppCard
import com.qualerex.market.remake.ui.widgets.AppNestedScrollView
import com.qualerex.market.remake.ui.widgets.IconButton
import com.qualerex.market.remake.ui.widgets.TitleView
import com.qualerex.market.remake.utils.addClickScale
import com.qualerex.market.remake.utils.autoPadding
import com.qualerex.market.remake.utils.drawableR
import com.qualerex.market.remake.utils.onClick
import com.qualerex.market.remake.utils.setMargin

import com.qualerex.market.remake.network.ServiceCreator
import com.qualerex.market.remake.network.request
import com.highcapable.hikage.runtime.MutableState

import java.io.Serializable

class AppListFragment(
    appSource: AppSource = AppSource.CATEGORY,
    // category id, search keyword or user id, depending on appSource
    argument: String = "1",
    title: String = "",
) :
    BaseFragment() {
    init {
        // Constructor values go into the arguments bundle, and the getters below read only the
        // bundle, never the constructor parameters.
        arguments = bundleOf("appSource" to appSource, "argument" to argument, "title" to title)
    }
    val appSource: AppSource get() = requireArguments().getSerializable("appSource") as AppSource
    /**
     * The !! throws if the key is absent from the bundle; requireArguments throws if there is no
     * bundle at all.
     */
    val argument: String get() = requireArguments().getString("argument")!!
    val title: String get() = requireArguments().getString("title")!!
    companion object {
        /**
         * A response with fewer items than this marks the last page; see handleAppsLoaded.
         */
        const val PAGE_SIZE = 10
    }

    /**
     * Serializable so that bundleOf can store it in the arguments.
     */
    enum class AppSource : Serializable {
        CATEGORY, SEARCH, LATEST, USER_UPLOAD, USER_FAVOURITE, APP_ALL_VERSIONS, AUDIT_APPS

    }

    /**
     * Assigned in onCreateView, so reading it before the view exists throws.
     */
    lateinit var layout: Hikage

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?,
    ): View {
        // Pages start at 1. Assigning a new value makes the page flow collector below issue a
        // request.
        val page = MutableState(1)
        val api = ServiceCreator.create(AppApi::class.java)
        val loadState = MutableState<LoadState<List<App>>>(LoadState.Initial)
        // The list is mutated in place, and the adapter's onBindData reads this same instance.
        val apps: MutableState<MutableList<App>> = MutableState(mutableListOf())
        val reachBottom: MutableState<Boolean> = MutableState(false)
        // page.value is read at call time, so each call fetches the current page; a retry after an
        // error repeats that page.
        val networkRequest = {
            request(loadState) {
                // For every source except SEARCH, LATEST and AUDIT_APPS the argument must parse as
                // an Int, otherwise toInt throws NumberFormatException.
                call = when (appSource) {
                    AppSource.CATEGORY -> api.getAppsByCategory(argument.toInt(), page.value)
                    AppSource.SEARCH -> api.getAppsByKeyword(argument, page.value)
                    // LATEST ignores the page number, and handleAppsLoaded treats its first
                    // response as the last page.
                    AppSource.LATEST -> api.getLatestApps()
                    AppSource.USER_UPLOAD -> api.getUserUploadApps(argument.toInt(), page.value)
                    AppSource.USER_FAVOURITE -> api.getUserFavApps(argument.toInt(), page.value)
                    AppSource.APP_ALL_VERSIONS -> api.getAllVersionsById(argument.toInt(), page.value)
                    // Audit apps come from a separately created open API service and ignore the
                    // argument.
                    AppSource.AUDIT_APPS -> ServiceCreator.createOpen(OpenAppApi::class.java).getApps(page = page.value)
                }
                // The loaded list may be null, which handleAppsLoaded skips.
                successCallback = { appsList ->
                    handleAppsLoaded(reachBottom, this@AppListFragment, apps, appsList)
                }
            }
        }

        viewLifecycleOwner.lifecycleScope.launch {
            // Collection restarts each time the view returns to STARTED. Whether this refetches
            // the current page depends on how MutableState.flow replays its value. handleAppsLoaded
            // absorbs a duplicate page.
            viewLifecycleOwner.repeatOnLifecycle(Lifecycle.State.STARTED) {
                page.flow.collect {
                    networkRequest()
                }
            }
        }
        // The view lifecycle owner is passed in so that observers in the tree stop when the view
        // is destroyed.
        layout = Hikageable(requireActivity(), container, lifecycleOwner = viewLifecycleOwner) {
            buildRootLayout(page, apps, reachBottom, this@AppListFragment, loadState) { networkRequest() }
        }
        return layout.root
    }

    override fun onSaveInstanceState(outState: Bundle) {
        // Emptying the bundle before the superclass writes to it drops any entries already placed
        // there.
        with(outState) {
            clear()
        }
        super.onSaveInstanceState(outState)
    }


    private fun Hikage.Performer<ViewGroup.LayoutParams>.buildRootLayout(
        page: MutableState<Int>,
        apps: MutableState<MutableList<App>>,
        reachBottom: MutableState<Boolean>,
        fragment: AppListFragment,
        loadState: MutableState<LoadState<List<App>>>,
        networkRequest: () -> Unit,
    ) {
        // The outer scroll view does all the scrolling, so end-of-list detection lives in its
        // scroll listener rather than in the RecyclerView.
        ViewGroup<AppNestedScrollView, ViewGroup.LayoutParams>(
            lparams = LayoutParams(matchParent = true),
            init = {
                setOnScrollChangeListener(NestedScrollView.OnScrollChangeListener { v, scrollX, scrollY, oldScrollX, oldScrollY ->
                    onScrollChanged(
                        this,
                        loadState,
                        reachBottom,
                        page,
                        v,
                        scrollX,
                        scrollY,
                        oldScrollX,
                        oldScrollY,
                        networkRequest
                    )
                })
            }
        ) {
            ViewGroup<LinearLayout, LinearLayout.LayoutParams>(
                lparams = LayoutParams(matchParent = true),
                init = {
                    orientation = LinearLayout.VERTICAL
                    autoPadding()
                }
            ) {
                ViewGroup<TitleView, ViewGroup.LayoutParams>(
                    lparams = LayoutParams(widthMatchParent = true),
                    init = {
                        setMargin(bottom = 3.dp)
                        titleText.value = fragment.title
                        buttonLeft.value = Hikageable(
                            fragment.requireActivity(),
                            lifecycleOwner = findViewTreeLifecycleOwner()
                        ) { buildBackButton() }
                    }
                )
                ViewGroup<RecyclerView, ViewGroup.LayoutParams>(
                    lparams = LayoutParams(matchParent = true),
                    init = {
                        id = ViewCompat.generateViewId()
                        isNestedScrollingEnabled = false
                        var lastSize = apps.value.size
                        //初始化适配器和布局管理器
                        val adapter = bindAdapter<App> {
                            // Returns the live list, so items appended by handleAppsLoaded are
                            // visible once the adapter is notified.
                            onBindData { apps.value }
                            onBindItemView({ buildAppCard() }) { hikage, entity, _ ->
                                fragment.bindAppItem(hikage, entity)
                            }
                            onBindFooterView { buildFooterView(reachBottom) }
                        }
                        removeItemDecorationAt(0)
                        addItemDecoration(LinearLayoutDecoration())
                        observe(loadState) {
                            // This runs on every loadState change. When the list did not grow, the
                            // inserted range has length zero.
                            lastSize = notifyInsertedItems(apps, adapter, lastSize)
                        }
                    }
                )
            }
        }
    }

    private fun Hikage.Performer<ViewGroup.LayoutParams>.buildBackButton() {
        View<IconButton> {
            icon = drawableR(2131165357)
            addClickScale()
            // Finishes the whole host activity instead of popping only this fragment.
            onClick { requireActivity().finish() }
        }
    }

    private fun Hikage.Performer<ViewGroup.LayoutParams>.buildAppCard() {
        ViewGroup<AppCard, ViewGroup.LayoutParams>(
            lparams = LayoutParams(widthMatchParent = true),
            id = "app_card"
        )
    }

    private fun AppListFragment.bindAppItem(
        hikage: Hikage,
        item: App
    ) {
        // Found by the "app_card" id that buildAppCard assigns.
        hikage.get<AppCard>("app_card").app = item
        // Only audit lists get a click handler, which opens AuditActivity with the app's id as the
        // "appId" extra.
        if (appSource == AppSource.AUDIT_APPS)
            hikage.get<AppCard>("app_card").apply {
                addClickScale()
                onClick {
                    with(requireContext()) {
                        startActivity(Intent(this, AuditActivity::class.java).apply {
                            putExtra("appId", item.id)
                        }, null)
                    }
                }
            }
    }

    private fun Hikage.Performer<ViewGroup.LayoutParams>.buildFooterView(reachBottom: MutableState<Boolean>) {
        ViewGroup<FrameLayout, FrameLayout.LayoutParams>(
            lparams = LayoutParams(widthMatchParent = true)
        ) {
            View<LoadingIndicator>(
                lparams = LayoutParams { gravity = Gravity.CENTER }
            ) {
                setIndicatorColor(colorResource(2131034830))
                // Keeps the spinner visible while more pages may come, and sets it to GONE once
                // reachBottom becomes true.
                findViewTreeLifecycleOwner()?.let { owner ->
                    owner.lifecycleScope.launch {
                        owner.repeatOnLifecycle(Lifecycle.State.STARTED) {
                            reachBottom.flow.collect { load ->
                                visibility =
                                    if (load) View.GONE else View.VISIBLE
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Reports the items appended since the last call and returns the new size, which the caller
     * stores as the next lastSize. For example, with lastSize 10 and 20 items, it notifies the
     * range (10, 10) and returns 20.
     */
    private fun notifyInsertedItems(
        apps: MutableState<MutableList<App>>,
        adapter: RecyclerView.Adapter<*>,
        lastSize: Int
    ): Int {
        val list = apps.value
        try {
            adapter.notifyItemRangeInserted(lastSize, list.size - lastSize)
        } catch (e: IndexOutOfBoundsException) {
            // An out-of-range notification is only logged, and the new size is still returned.
            Log.e("refresh err", "lastSIze" + lastSize + "," + "nowSize" + list.size)
        }
        return list.size
    }

    private fun onScrollChanged(
        view: AppNestedScrollView,
        loadState: MutableState<LoadState<List<App>>>,
        reachBottom: MutableState<Boolean>,
        page: MutableState<Int>,
        v: NestedScrollView,
        scrollX: Int,
        scrollY: Int,
        oldScrollX: Int,
        oldScrollY: Int,
        networkRequest: () -> Unit
    ) {
        // 判断是否达到底部
        val atBottom: Boolean =
            view.scrollY == v.getChildAt(0).measuredHeight - v.measuredHeight
        // A positive delta means the content is moving toward its end. For example, scrollY 400
        // with oldScrollY 300 gives 100.
        val gotoUp: Boolean = scrollY - oldScrollY > 0
        // Nothing triggers while a request is in flight or after the last page has arrived, which
        // prevents requests for pages that overlap or do not exist.
        if (loadState.value !is LoadState.Loading && !reachBottom.value && gotoUp) {
            Log.e("RefreshRv", "refresh detected")
            // atBottom needs the exact maximum scroll offset. That is content height minus
            // viewport height, so 1200 - 800 gives 400. A position one pixel short does not load.
            // A page whose request failed is asked for again instead of the next one.
            if (atBottom)
                if (loadState.value is LoadState.Error) networkRequest() else page.value = page.value + 1
        }
    }

    private fun handleAppsLoaded(
        reachBottom: MutableState<Boolean>,
        fragment: AppListFragment,
        apps: MutableState<MutableList<App>>,
        appsList: List<App>?
    ) {
        // Once the end has been reached, later responses add nothing, which prevents a replayed
        // last page from appending twice.
        if (!reachBottom.value && appsList != null) {
            // A page whose items are all already present is skipped. A page that overlaps only in
            // part is appended whole.
            if (!apps.value.containsAll(appsList))
                apps.value.addAll(appsList)
        }
        appsList?.also {
            // For example, 7 items is less than 10, so this is the end; exactly 10 items keeps
            // paging. LATEST always ends after its first response.
            reachBottom.value = (fragment.appSource == AppSource.LATEST) || it.size < PAGE_SIZE
        }
    }
}
