/*
 * Shows a paged, vertically scrolling list of users inside a nested scroll view, built with Hikage
 * views and a bound RecyclerView adapter. The constructor writes its inputs into the arguments
 * bundle and the properties read them back from there. Scrolling to the bottom bumps a page
 * counter, whose observer sends a request through the network helper with the shared pageState.
 * The success callback appends users and sets the noMore flag. Each pageState change then tells
 * the adapter how many rows were appended, and noMore hides the footer spinner.
 */
package com.qualerex.market.remake.ui.user

import android.os.Bundle
import android.util.Log
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.LinearLayout
import androidx.core.os.bundleOf
import androidx.core.view.ViewCompat
import androidx.core.widget.NestedScrollView
import androidx.lifecycle.findViewTreeLifecycleOwner
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.loadingindicator.LoadingIndicator
import com.highcapable.betterandroid.ui.component.adapter.factory.bindAdapter
import com.highcapable.hikage.core.Hikage
import com.highcapable.hikage.core.Hikageable
import com.highcapable.hikage.extension.betterandroid.ui.component.adapter.recycler.onBindFooterView
import com.highcapable.hikage.extension.betterandroid.ui.component.adapter.recycler.onBindItemView
import com.qualerex.market.remake.R
import com.qualerex.market.remake.model.data.User
import com.qualerex.market.remake.model.state.LoadState
import com.qualerex.market.remake.network.api.UserApi
import com.qualerex.market.remake.ui.BaseFragment
import com.qualerex.market.remake.ui.LinearLayoutDecoration
import com.qualerex.market.remake.ui.widgets.AppNestedScrollView
import com.qualerex.market.remake.ui.widgets.IconButton
import com.qualerex.market.remake.ui.widgets.TitleView
import com.qualerex.market.remake.ui.widgets.UserCard
import com.qualerex.market.remake.utils.addClickScale
import com.qualerex.market.remake.utils.autoPadding
import com.qualerex.market.remake.utils.dp
import com.qualerex.market.remake.utils.drawableR
import com.qualerex.market.remake.utils.onClick
import com.qualerex.market.remake.utils.setMargin
import com.qualerex.market.remake.network.request
import com.qualerex.market.remake.network.ServiceCreator
import com.highcapable.hikage.runtime.MutableState
import com.highcapable.hikage.runtime.observe
import java.io.Serializable

class UserListFragment(
    userSource: UserSource = UserSource.UPLOAD_COUNT,
    argument: String = "1",
    title: String = ""
) : BaseFragment() {
    /**
     * Puts the constructor values into the arguments bundle so the getters below read them from
     * the bundle rather than from the constructor parameters.
     */
    init {
        arguments = bundleOf("userSource" to userSource, "argument" to argument, "title" to title)
    }
    /**
     * Each getter reads the bundle on every access, and the !! means a missing string entry throws
     * instead of yielding null.
     */
    val userSource: UserSource get() = requireArguments().getSerializable("userSource") as UserSource
    val argument: String get() = requireArguments().getString("argument")!!
    val title: String get() = requireArguments().getString("title")!!

    companion object {
        /**
         * Compared with a returned list's size to decide whether more pages remain, for sources
         * other than UPLOAD_COUNT.
         */
        const val PAGE_SIZE = 10
    }

    lateinit var layout: Hikage

    enum class UserSource : Serializable {
        UPLOAD_COUNT
    }

    /**
     * All paging state is local to this call and is captured by the lambdas and observers below,
     * so each new view starts again at page 1 with an empty list.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val page = MutableState(1)
        val userApi = ServiceCreator.create(UserApi::class.java)
        val users = MutableState(mutableListOf<User>())
        val noMore = MutableState(false)
        val pageState = MutableState<LoadState<*>>(LoadState.Initial)

        // 请求用户列表
        val networkRequest = {
            request<List<User>>(pageState) {
                // Only UPLOAD_COUNT has an endpoint here, and the call takes no page argument.
                call = when (userSource) {
                    UserSource.UPLOAD_COUNT -> userApi.getUploadCountLeaders()
                    else -> null
                }
                // Appending and the end-of-list decision are both handled in onUsersLoaded.
                successCallback = { list -> onUsersLoaded(noMore, users, list) }
            }
        }

        // 页码变化时重新请求
        page.observe(viewLifecycleOwner) {
            // Runs the request each time the page state changes.
            networkRequest()
        }

        layout = Hikageable {
            ViewGroup<AppNestedScrollView, ViewGroup.LayoutParams>(
                lparams = LayoutParams(matchParent = true),
                init = {
                    setOnScrollChangeListener(NestedScrollView.OnScrollChangeListener { v, _, scrollY, _, oldScrollY ->
                        onScrollChanged(this, pageState, noMore, page, v, scrollY, oldScrollY)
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
                    // <<<<<< Title >>>>>
                    ViewGroup<TitleView, ViewGroup.LayoutParams>(
                        lparams = LayoutParams(widthMatchParent = true),
                        init = {
                            setMargin(bottom = 3.dp)
                            titleText.value = title
                            buttonLeft.value = Hikageable {
                                View<IconButton>(
                                    init = {
                                        setIcon(drawableR(R.drawable.ic_arrow_back))
                                        addClickScale()
                                        onClick {
                                            requireActivity().finish()
                                        }
                                    }
                                )
                            }.create(requireActivity(), lifecycleOwner = findViewTreeLifecycleOwner())
                        }
                    )

                    // <<<<<<<<<< Real List >>>>>>>>>>
                    ViewGroup<RecyclerView, ViewGroup.LayoutParams>(
                        lparams = LayoutParams(matchParent = true),
                        init = {
                            id = ViewCompat.generateViewId()
                            isNestedScrollingEnabled = false
                            var lastSize = users.value.size
                            val adapter = bindAdapter<User> {
                                // The adapter reads the live list on each bind, so rows appended
                                // in place to users.value show up once the adapter is notified.
                                onBindData { users.value }
                                onBindItemView({
                                    ViewGroup<UserCard, ViewGroup.LayoutParams>(
                                        lparams = LayoutParams(widthMatchParent = true),
                                        id = "user_card"
                                    )
                                }) { hikage, entity, _ ->
                                    hikage.get<UserCard>("user_card").user = entity
                                }
                                // <<<<<<<<<< footer >>>>>>>>>>
                                onBindFooterView {
                                    ViewGroup<FrameLayout, FrameLayout.LayoutParams>(
                                        lparams = LayoutParams(widthMatchParent = true)
                                    ) {
                                        View<LoadingIndicator>(
                                            lparams = LayoutParams {
                                                gravity = Gravity.CENTER
                                            },
                                            init = {
                                                setIndicatorColor(getColor(R.color.g_noti))
                                                findViewTreeLifecycleOwner()?.let { owner ->
                                                    noMore.observe(owner) {
                                                        // The spinner shows while more pages may come and is
                                                        // hidden once noMore turns true.
                                                        visibility = if (it) View.GONE else View.VISIBLE
                                                    }
                                                }
                                            }
                                        )
                                    }
                                }
                            }
                            removeItemDecorationAt(0)
                            addItemDecoration(LinearLayoutDecoration())

                            // Bind data
                            pageState.observe {
                                // lastSize holds the count the adapter was last told about, so the
                                // rows from lastSize to the end are the newly appended ones. For
                                // example, going from 0 to 10 users inserts rows 0 to 9, and a
                                // state change with no new users inserts a range of zero rows.
                                val list = users.value
                                try {
                                    adapter.notifyItemRangeInserted(lastSize, list.size - lastSize)
                                } catch (e: IndexOutOfBoundsException) {
                                    // A failed notify only logs both sizes, and lastSize is still
                                    // moved to the current size below.
                                    Log.e(
                                        "refresh err", "lastSIze${lastSize}," +
                                                "nowSize${list.size}"
                                    )
                                }
                                lastSize = list.size
                            }
                        }
                    )
                }
            }
        }.create(requireActivity(), container, lifecycleOwner = viewLifecycleOwner)
        return layout.root
    }

    /**
     * 滚动监听，触发分页加载
     */
    private fun onScrollChanged(
        view: AppNestedScrollView,
        pageState: MutableState<LoadState<*>>,
        noMore: MutableState<Boolean>,
        page: MutableState<Int>,
        v: NestedScrollView,
        scrollY: Int,
        oldScrollY: Int
    ) {
        val scrollDown = scrollY - oldScrollY > 0
        // The view is at the bottom when its offset equals the child's height minus its own
        // height. For example, content 2000 tall in an 800 view reaches the bottom at scrollY
        // 1200.
        val reachBottom = view.scrollY == v.getChildAt(0).measuredHeight - v.measuredHeight

        // Paging is skipped while a request is loading, after noMore is set, and on upward or zero
        // scroll moves.
        if (pageState.value !is LoadState.Loading && !noMore.value && scrollDown) {
            Log.e("RefreshRv", "refresh detected")
            if (reachBottom) {
                // This only triggers the page observer, which repeats the request.
                page.value = page.value + 1
            }
        }
    }

    private fun onUsersLoaded(
        noMore: MutableState<Boolean>,
        users: MutableState<MutableList<User>>,
        list: List<User>?
    ) {
        // Nothing is appended once noMore is set, and a list whose users are all already present
        // is skipped, so a repeated delivery does not add duplicates.
        if (!noMore.value && list != null && !users.value.containsAll(list)) {
            users.value.addAll(list)
        }
        // A null list leaves noMore unchanged, so paging can still be retried.
        if (list != null) {
            noMore.value = when (userSource) {
                // UPLOAD_COUNT is treated as a single page, so its first non-null result ends
                // paging and hides the spinner. For other sources, a list of 7 items when
                // PAGE_SIZE is 10 would end paging.
                UserSource.UPLOAD_COUNT -> true
                else -> list.size < PAGE_SIZE
            }
        }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        // Empties the bundle before the superclass writes to it, so only what the superclass adds
        // afterwards is saved.
        outState.clear()
        super.onSaveInstanceState(outState)
    }
}
