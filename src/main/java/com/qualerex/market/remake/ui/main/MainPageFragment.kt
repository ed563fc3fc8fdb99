/*
 * Builds the app's main page as a scrolling column with a title bar, a banner strip and a
 * recommended-app list, all declared through Hikage and driven by MutableState values created in
 * onCreateView. Network replies from request write into those states, and observers on the states
 * update the badge, the banner images and the list adapter. The hasNext state links scrolling to
 * loading: a true value starts getApps, and the reply sets it back to false. The list adapter is
 * not told about new apps directly; it reacts to changes of loadState by inserting whatever rows
 * were added since the last change.
 */
package com.qualerex.market.remake.ui.main

import android.content.Intent
import android.os.Bundle
import android.util.Log
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.core.view.ViewCompat
import androidx.core.widget.NestedScrollView
import androidx.lifecycle.findViewTreeLifecycleOwner
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.badge.BadgeDrawable
import com.google.android.material.badge.BadgeUtils
import com.google.android.material.progressindicator.CircularProgressIndicator
import com.highcapable.betterandroid.ui.component.adapter.factory.bindAdapter
import com.highcapable.hikage.core.Hikage
import com.highcapable.hikage.core.Hikageable
import com.highcapable.hikage.extension.betterandroid.ui.component.adapter.recycler.onBindFooterView
import com.highcapable.hikage.extension.betterandroid.ui.component.adapter.recycler.onBindItemView
import com.highcapable.hikage.widget.android.widget.FrameLayout
import com.highcapable.hikage.widget.android.widget.LinearLayout
import com.qualerex.market.remake.R
import com.qualerex.market.remake.model.data.App
import com.qualerex.market.remake.model.data.Banner
import com.qualerex.market.remake.model.data.Notice
import com.qualerex.market.remake.model.state.LoadState
import com.qualerex.market.remake.network.api.AppApi
import com.qualerex.market.remake.network.api.BannerApi
import com.qualerex.market.remake.network.api.NoticeApi
import com.qualerex.market.remake.ui.BaseActivity
import com.qualerex.market.remake.ui.BaseFragment
import com.qualerex.market.remake.ui.LinearLayoutDecoration
import com.qualerex.market.remake.ui.app.SearchActivity
import com.qualerex.market.remake.ui.user.NoticeActivity
import com.qualerex.market.remake.ui.widgets.AppCard
import com.qualerex.market.remake.ui.widgets.AppNestedScrollView
import com.qualerex.market.remake.ui.widgets.BannerView
import com.qualerex.market.remake.ui.widgets.IconButton
import com.qualerex.market.remake.ui.widgets.TitleView
import com.qualerex.market.remake.utils.addClickScale
import com.qualerex.market.remake.utils.autoPadding
import com.qualerex.market.remake.utils.drawableR
import com.qualerex.market.remake.utils.handleMarketActions
import com.qualerex.market.remake.utils.onClick
import com.qualerex.market.remake.utils.setMargin
import com.qualerex.market.remake.network.ServiceCreator
import com.qualerex.market.remake.network.request
import com.highcapable.hikage.runtime.MutableState
import com.highcapable.hikage.runtime.observe

/**
 * Fragment whose whole view tree is built in code at onCreateView time rather than inflated from
 * XML.
 */
class MainPageFragment : BaseFragment() {
    /**
     * Assigned in onCreateView, so reading it before the view is created throws
     * UninitializedPropertyAccessException.
     */
    lateinit var layout: Hikage

    /**
     * Starts the notice and banner requests, wires the app list to hasNext, then builds the layout
     * and returns its root; the states are locals, so they are created fresh with each new view.
     */
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // Starts with one banner so the banner view has an entry to show before the network reply
        // arrives.
        val banners = MutableState(listOf(Banner(0, "")))
        val noticeCountState = MutableState(0)
        // Starts as Loading, which blocks the scroll trigger until the first app request changes
        // it.
        val loadState = MutableState<LoadState<*>>(LoadState.Loading)
        val apps = MutableState(ArrayList<App>())
        val hasNext = MutableState(true)

        // Passes null where getApps passes loadState, so this reply does not fire the list's
        // loadState observer; only a non-null reply updates the badge count.
        request<Notice>(null) {
            call = ServiceCreator.create(NoticeApi::class.java).getUnreadCount()
            successCallback = {
                if (it != null) noticeCountState.value = it.unread
            }
        }
        // A null reply leaves the placeholder banner in place.
        request<List<Banner>>(null) {
            call = ServiceCreator.create(BannerApi::class.java).getBanner()
            successCallback = {
                if (it != null) banners.value = it
            }
        }

        // Appends the batch in place on apps.value rather than assigning a new list, so the
        // adapter learns of new rows only through its loadState observer. A batch is skipped whole
        // when every item is already present, e.g. a repeated page of the same 10 apps.
        val getApps: () -> Unit = {
            request<List<App>>(loadState) {
                call = ServiceCreator.create(AppApi::class.java).getRecommendApps()
                // Resetting hasNext to false lets the next scroll to the bottom write true again
                // and start another request.
                successCallback = {
                    if (it != null && !apps.value.containsAll(it)) apps.value.addAll(it)
                    hasNext.value = false
                }
                // Also resetting on error means a failed load can be retried by scrolling to the
                // bottom again.
                errorCallback = {
                    hasNext.value = false
                }
            }
        }

        // Only a true in hasNext triggers getApps: the first value and each bottom-of-scroll write
        // start a request, and the false set on completion does not.
        hasNext.observe(viewLifecycleOwner) { if (it) getApps() }

        // Ties the built views to viewLifecycleOwner, so the observe calls inside stop with the
        // fragment's view.
        layout = Hikageable(context = requireContext(), parent = container, lifecycleOwner = viewLifecycleOwner) {
            // Outer scroll container; it, not the RecyclerView, does the scrolling, which is what
            // makes bottom detection here possible.
            ViewGroup<AppNestedScrollView, ViewGroup.LayoutParams>(
                lparams = LayoutParams(matchParent = true),
                init = {
                    // Request the next page once the user scrolls down to the bottom
                    setOnScrollChangeListener(NestedScrollView.OnScrollChangeListener { nsv, _, sy, _, osy ->
                        val down = sy - osy > 0
                        // Bottom means scrollY equals content height minus viewport height, e.g.
                        // 2000 - 800 = 1200; the check is exact, so a position one pixel short
                        // does not count.
                        val bott = this.scrollY == (nsv.getChildAt(0).measuredHeight - nsv.measuredHeight)

                        // Ignores upward scrolls and any scroll while a load is still running, so
                        // one bottom reach cannot queue overlapping requests.
                        if (loadState.value !is LoadState.Loading && down) {
                            Log.e("RefreshRv", "refresh detected")
                            if (bott) {
                                // This write is what the hasNext observer turns into a getApps
                                // call.
                                hasNext.value = true
                            }
                        }
                    })
                }
            ) {
                LinearLayout(
                    lparams = LayoutParams(matchParent = true),
                    init = {
                        autoPadding()
                        orientation = LinearLayout.VERTICAL
                    }
                ) {
                    // Title bar whose left button opens notices with an unread badge and whose
                    // right button opens search.
                    ViewGroup<TitleView, ViewGroup.LayoutParams>(
                        lparams = LayoutParams(widthMatchParent = true),
                        init = {
                            setMargin(bottom = 3.dp)
                            titleText.value = stringResource(R.string.app_name)
                            buttonLeft.value = Hikageable(
                                context = requireActivity(),
                                lifecycleOwner = findViewTreeLifecycleOwner()
                            ) {
                                View<IconButton>(
                                    init = {
                                        val badge = BadgeDrawable.create(requireActivity())
                                        observe(noticeCountState) { count ->
                                            badge.badgeGravity = BadgeDrawable.TOP_START
                                            // The badge is reattached on each count change and
                                            // hidden at zero, e.g. count 3 shows "3", count 0
                                            // hides it.
                                            badge.number = count
                                            badge.isVisible = count > 0
                                            BadgeUtils.attachBadgeDrawable(badge, this)
                                        }
                                        setIcon(drawableR(R.drawable.ic_menu_notice))
                                        addClickScale()
                                        onClick {
                                            // Clearing the local count hides the badge at once;
                                            // nothing shown here tells the server the notices were
                                            // read.
                                            noticeCountState.value = 0
                                            val context = requireContext()
                                            context.startActivity(Intent(context, NoticeActivity::class.java), null)
                                        }
                                    }
                                )
                            }
                            buttonRight.value = Hikageable(context = requireActivity()) {
                                View<IconButton>(
                                    init = {
                                        setIcon(drawableR(R.drawable.ic_menu_search))
                                        addClickScale()
                                        onClick {
                                            val context = requireContext()
                                            context.startActivity(Intent(context, SearchActivity::class.java), null)
                                        }
                                    }
                                )
                            }
                        }
                    )

                    // Fixed 80dp strip whose images follow the banners state.
                    ViewGroup<BannerView, ViewGroup.LayoutParams>(
                        lparams = LayoutParams(widthMatchParent = true, height = 80.dp),
                        init = {
                            setMargin(bottom = 3.dp)
                            observe(banners) {
                                // Keep one placeholder banner when there is nothing to show
                                val list = if (it.isEmpty()) listOf(Banner()) else it
                                // Each banner's banner field becomes one image entry, in list
                                // order.
                                setImages(list.map { b -> b.banner })
                            }
                            setOnItemClickListener { posi ->
                                (requireActivity() as BaseActivity).handleMarketActions(
                                    banners.value.getOrElse(posi) { Banner() }.actions
                                )
                            }
                        }
                    )

                    // Nested scrolling is turned off so the list grows to full height inside the
                    // outer scroll view and hands all scrolling to it.
                    ViewGroup<RecyclerView, ViewGroup.LayoutParams>(
                        lparams = LayoutParams(matchParent = true),
                        init = {
                            id = ViewCompat.generateViewId()
                            isNestedScrollingEnabled = false
                            var size = apps.value.size
                            val adapter = bindAdapter<App> {
                                // Returns the live list itself, so rows added by getApps are
                                // visible to the adapter once it is notified.
                                onBindData { apps.value }
                                onBindItemView(
                                    Hikageable = {
                                        ViewGroup<AppCard, ViewGroup.LayoutParams>(
                                            lparams = LayoutParams(widthMatchParent = true),
                                            id = "app_card"
                                        )
                                    }
                                ) { hikage, entity, _ ->
                                    hikage.get<AppCard>("app_card").app = entity
                                }
                                // Loading indicator shown below the list
                                onBindFooterView(
                                    Hikageable = {
                                        FrameLayout(lparams = LayoutParams(widthMatchParent = true)) {
                                            // Spinner in the footer row, placed after the app
                                            // rows.
                                            View<CircularProgressIndicator>(
                                                lparams = LayoutParams {
                                                    gravity = Gravity.CENTER
                                                },
                                                init = {
                                                    setIndicatorColor(colorResource(2131034830))
                                                }
                                            )
                                        }
                                    }
                                )
                            }
                            removeItemDecorationAt(0)
                            addItemDecoration(LinearLayoutDecoration())

                            observe(loadState) {
                                // Runs on every loadState change, not only on success, so after an
                                // error it inserts zero rows.
                                val list = apps.value
                                try {
                                    // Announces only the new tail, e.g. size 10 and list 20 gives
                                    // notifyItemRangeInserted(10, 10).
                                    adapter.notifyItemRangeInserted(size, list.size - size)
                                } catch (e: IndexOutOfBoundsException) {
                                    // Logs the old and new sizes instead of crashing when the
                                    // adapter rejects the range.
                                    Log.e("refresh err", "lastSIze${size},nowSize${list.size}")
                                }
                                // Updated after the notify, even when it failed, so the next
                                // change starts from the current list size.
                                size = list.size
                            }
                        }
                    )
                }
            }
        }
        // Hands the scroll container built above to the fragment as its view.
        return layout.root
    }
}
