/*
 * Shows the user's login sessions as a paged list and lets the user kick any session whose status
 * is 1. onCreate holds the shared state in MutableState values: the page number, the rows gathered
 * so far, a flag for when every page has loaded, and the state of the last load. Changing the page
 * number sends a request, and a successful response adds that page's rows to the list. A scroll
 * listener on the outer scroll view moves to the next page, or retries a failed one, when the user
 * reaches the bottom. The RecyclerView watches the load state and tells its adapter about newly
 * added rows, while tapping a row opens a confirmation dialog through showKickDialog.
 */
package com.qualerex.market.remake.ui.user

import com.highcapable.betterandroid.ui.component.adapter.RecyclerAdapter
import com.highcapable.betterandroid.ui.component.adapter.RecyclerAdapterBuilder
import android.graphics.Color
import android.os.Bundle
import android.text.style.TypefaceSpan
import android.util.Log
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.graphics.ColorUtils
import androidx.core.widget.NestedScrollView
import androidx.lifecycle.findViewTreeLifecycleOwner
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.card.MaterialCardView
import com.qualerex.market.remake.ui.user.getColorCompat
import com.highcapable.hikage.extension.betterandroid.ui.component.adapter.recycler.onBindFooterView
import com.highcapable.hikage.extension.betterandroid.ui.component.adapter.recycler.onBindItemView
import com.qualerex.market.remake.model.data.LoginInfo
import com.qualerex.market.remake.model.state.LoadState
import com.qualerex.market.remake.network.api.UserApi
import com.qualerex.market.remake.ui.BaseActivity
import com.qualerex.market.remake.ui.LinearLayoutDecoration
import com.qualerex.market.remake.ui.widgets.AppNestedScrollView
import com.qualerex.market.remake.ui.widgets.ConfirmDialog
import com.qualerex.market.remake.ui.widgets.IconButton
import com.qualerex.market.remake.ui.widgets.TitleView
import com.qualerex.market.remake.utils.MiSans
import com.qualerex.market.remake.utils.addClickScale
import com.qualerex.market.remake.utils.autoPadding
import com.qualerex.market.remake.utils.buildSpannable
import com.qualerex.market.remake.utils.drawableR
import com.qualerex.market.remake.utils.onClick
import com.qualerex.market.remake.utils.setMargin
import com.qualerex.market.remake.utils.showToast
import eightbitlab.com.blurview.BlurTarget
import com.highcapable.hikage.core.Hikage
import com.highcapable.hikage.core.Hikageable
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import com.google.android.material.loadingindicator.LoadingIndicator
import com.qualerex.market.remake.network.request
import com.highcapable.betterandroid.ui.component.adapter.recycler.buildLayoutManagerAndDeco
import com.qualerex.market.remake.network.ServiceCreator
import com.highcapable.hikage.runtime.MutableState
import com.highcapable.hikage.runtime.observe
import com.highcapable.hikage.runtime.data
import com.highcapable.hikage.runtime.setData

class LoginHistoryActivity : BaseActivity() {
    companion object {
        /**
         * PAGE_SIZE is not sent to the server, since getLoginHistory only gets the page number, so
         * it only serves to find the last page: a page of 8 rows keeps paging open, while 3 rows
         * or an empty page closes it.
         */
        const val PAGE_SIZE = 8
    }

    /**
     * Holds the tree built by setContent, so showKickDialog can find the "blur_target" view by id.
     * It stays null until setContent returns, and the dialog then gets a null target.
     */
    var hikage: Hikage? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Holds the current page number and starts at 1. Each change is turned into a request by
        // the observer registered below.
        val loginHistoryState = MutableState(1)
        // Rows from all loaded pages, appended in place. The adapter's dataSource reads this same
        // list, so new pages grow it rather than replacing it.
        val records = MutableState(arrayListOf<LoginInfo>())

        // Becomes true once a short page arrives. It then blocks further scroll-triggered loads
        // and hides the footer indicator.
        val state = MutableState(false)
        // Handed to request for the paging calls. The scroll listener reads Loading and Error from
        // it, and the RecyclerView observes it to announce new rows.
        val loadState = MutableState<LoadState<*>>(LoadState.Initial)
        // The lambda reads loginHistoryState.data each time it runs, so both the observer and the
        // retry path ask for whichever page is current at that moment.
        val networkRequest = {
            request(loadState) {
                call = ServiceCreator.create(UserApi::class.java).getLoginHistory(loginHistoryState.data)
                successCallback = { list: List<LoginInfo>? ->
                    if (!state.data && list != null && !records.data.containsAll(list)) {
                        records.data.addAll(list)
                    }
                    if (list != null) {
                        // A page shorter than PAGE_SIZE means there is nothing more to load
                        state.setData(list.size < PAGE_SIZE)
                    }
                }
            }
        }
        // Load the requested page whenever the page number changes
        loginHistoryState.observe(this) { networkRequest() }
        hikage = setContent {
            // The root is tagged "blur_target". This is the view showKickDialog passes to the
            // dialog as its blur target.
            ViewGroup<BlurTarget, ViewGroup.LayoutParams>(
                lparams = LayoutParams(matchParent = true),
                id = "blur_target"
            ) {
                ViewGroup<AppNestedScrollView, ViewGroup.LayoutParams>(
                    lparams = LayoutParams(matchParent = true),
                    init = {
                        setOnScrollChangeListener { v: NestedScrollView, _, scrollY, _, oldScrollY ->
                            val scrollDelta = scrollY - oldScrollY
                            // True only when the scroll offset equals the content height minus the
                            // viewport height. For example, with 2400 px of content in an 1800 px
                            // viewport, this happens at scrollY 600.
                            val drag2Bottom =
                                (this.scrollY == v.getChildAt(0).measuredHeight - v.measuredHeight)

                            // Request the next page once the user scrolls down to the bottom
                            if ((loadState.data !is LoadState.Loading) && !state.data && scrollDelta > 0) {
                                // Logs every downward scroll that passes the guard, even when the
                                // bottom has not been reached yet.
                                Log.e("RefreshRv", "refresh detected")
                                if (drag2Bottom) {
                                    // Bumping the page number fires the observer registered above,
                                    // which issues the network request. For example, page 1
                                    // becomes page 2 and the call uses getLoginHistory(2). A page
                                    // whose request failed is asked for again instead.
                                    if (loadState.data is LoadState.Error) networkRequest()
                                    else loginHistoryState.setData(loginHistoryState.data + 1)
                                }
                            }
                        }
                    }
                ) {
                    ViewGroup<LinearLayout, LinearLayout.LayoutParams>(
                        lparams = LayoutParams(matchParent = true),
                        init = {
                            orientation = LinearLayout.VERTICAL
                            autoPadding()
                        }
                    ) {
                        // The title bar sits above the list with a small bottom margin, and its
                        // left button slot gets its content from a separate Hikageable.
                        ViewGroup<TitleView, ViewGroup.LayoutParams>(
                            lparams = LayoutParams(widthMatchParent = true),
                            init = {
                                setMargin(
                                    bottom = 3.dp
                                )
                                titleText.value = stringResource(2131689584)
                                buttonLeft.set(
                                    Hikageable(
                                        context = this@LoginHistoryActivity,
                                        lifecycleOwner = findViewTreeLifecycleOwner()
                                    ) {
                                        // A back-style icon button with a press-scale effect.
                                        // Tapping it closes this screen.
                                        View<IconButton> {
                                            setIcon(drawableR(2131165357))
                                            addClickScale()
                                            onClick {
                                                finish()
                                            }
                                        }
                                    }
                                )
                            }
                        )
                        // Nested scrolling is turned off so the outer AppNestedScrollView handles
                        // all scrolling. Paging is therefore driven by that scroll view's listener
                        // and not by the list.
                        ViewGroup<RecyclerView, ViewGroup.LayoutParams>(
                            lparams = LayoutParams(matchParent = true),
                            init = {
                                id = View.generateViewId()
                                isNestedScrollingEnabled = false

                                var lastSize = records.data.size
                                val (layoutManager, decoration) = buildLayoutManagerAndDeco(context)

                                this.layoutManager = layoutManager
                                addItemDecoration(decoration)

                                val builder = RecyclerAdapterBuilder<LoginInfo>(context)
                                builder.dataSource = { records.data }
                                builder.onBindItemView({
                                    // Each row is a rounded, outlined card. The device name is on
                                    // the first line, and a second line holds the login time on
                                    // the left and a status badge on the right.
                                    ViewGroup<MaterialCardView, FrameLayout.LayoutParams>(
                                        lparams = LayoutParams(widthMatchParent = true),
                                        init = {
                                            setCardBackgroundColor(colorResource(2131034160))
                                            strokeColor = context.getColorCompat(2131034161)
                                            radius = 16f.dp
                                            strokeWidth = 1.5f.dp.toInt()
                                            cardElevation = 0f
                                            setContentPadding(10.dp, 8.dp, 10.dp, 8.dp)
                                        }
                                    ) {
                                        ViewGroup<LinearLayout, LinearLayout.LayoutParams>(
                                            lparams = LayoutParams(widthMatchParent = true),
                                            init = {
                                                orientation = LinearLayout.VERTICAL
                                            }
                                        ) {
                                            View<TextView>(id = "device_text") {
                                                setTextColor(Color.WHITE)
                                                typeface = MiSans.SEMI_BOLD
                                                textSize = 12f
                                            }
                                            ViewGroup<FrameLayout, FrameLayout.LayoutParams>(
                                                lparams = LayoutParams(widthMatchParent = true)
                                            ) {
                                                View<TextView>(
                                                    lparams = LayoutParams {
                                                        gravity = Gravity.START or Gravity.CENTER_VERTICAL
                                                    },
                                                    id = "time_text"
                                                ) {
                                                    setTextColor(colorResource(2131035080))
                                                    typeface = MiSans.SEMI_BOLD
                                                    textSize = 10f
                                                }
                                                View<TextView>(
                                                    lparams = LayoutParams {
                                                        gravity = Gravity.END or Gravity.CENTER_VERTICAL
                                                    },
                                                    id = "status_text"
                                                ) {
                                                    typeface = MiSans.SEMI_BOLD
                                                    textSize = 10f
                                                }
                                            }
                                        }
                                    }
                                }) { hikage, entity, _ ->
                                    val view = hikage.root
                                    // The click handler is set on every bind and captures the
                                    // entity of that bind, so a recycled card always acts on the
                                    // row it currently shows.
                                    view.addClickScale()
                                    view.onClick {
                                        // Only sessions that are still online can be kicked
                                        if (entity.status == 1) {
                                            // The dialog message has three lines: a semi-bold
                                            // prompt, the device name in bold, and a semi-bold
                                            // closing line.
                                            showKickDialog(buildSpannable {
                                                append(stringResource(2131689793) + "\n") {
                                                    TypefaceSpan(MiSans.SEMI_BOLD)
                                                }
                                                append(entity.loginDevice + "\n") {
                                                    TypefaceSpan(MiSans.BOLD)
                                                }
                                                append(stringResource(2131689585)) {
                                                    TypefaceSpan(MiSans.SEMI_BOLD)
                                                }
                                            }) { dialog ->
                                                request(null) {
                                                    // Kicks the session by its id. request gets null for
                                                    // the load state, so this call leaves paging, the
                                                    // footer and the list observer untouched.
                                                    call = ServiceCreator.create(UserApi::class.java).kick(entity.id)
                                                    // On success the dialog is closed and entity.status
                                                    // is set to 0. This means a later rebind shows the
                                                    // offline badge and a later tap no longer opens the
                                                    // dialog. The badge of the card on screen is also
                                                    // rewritten directly, so it changes without
                                                    // notifying the adapter.
                                                    successCallback = { _: Int? ->
                                                        showToast(stringResource(2131689580))
                                                        dialog.dismiss()
                                                        entity.status = 0
                                                        hikage.get<TextView>("status_text").text = buildSpannable {
                                                            append(stringResource(2131689562)) {
                                                                radiusBg(
                                                                    textColor = Color.RED,
                                                                    bgColor = ColorUtils.setAlphaComponent(Color.RED, 18)
                                                                )
                                                            }
                                                        }
                                                    }
                                                }
                                            }
                                        }
                                    }
                                    // Fills the card's texts from the entity, using the ids given
                                    // to the views in the item layout.
                                    hikage.get<TextView>("device_text").text = entity.loginDevice
                                    // Date reads createTime as milliseconds since the epoch. The
                                    // pattern gives year-month-day followed by a 24-hour
                                    // hour:minute, and a new formatter is built on every bind.
                                    hikage.get<TextView>("time_text").text =
                                        SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINESE)
                                            .format(Date(entity.createTime))
                                    hikage.get<TextView>("status_text").text = buildSpannable {
                                        // Status 0 gets a red badge and status 1 a green one, each
                                        // on a light background of the same color with alpha 18.
                                        // Any other value leaves the badge empty, because the when
                                        // has no else branch.
                                        when (entity.status) {
                                            0 -> append(stringResource(2131689562)) {
                                                radiusBg(
                                                    textColor = Color.RED,
                                                    bgColor = ColorUtils.setAlphaComponent(Color.RED, 18)
                                                )
                                            }

                                            1 -> append(stringResource(2131689502)) {
                                                radiusBg(
                                                    textColor = Color.GREEN,
                                                    bgColor = ColorUtils.setAlphaComponent(Color.GREEN, 18)
                                                )
                                            }
                                        }
                                    }
                                }
                                builder.onBindFooterView {
                                    // The footer is a full-width frame with a centered loading
                                    // indicator, shown after the last row.
                                    ViewGroup<FrameLayout, FrameLayout.LayoutParams>(
                                        lparams = LayoutParams(widthMatchParent = true)
                                    ) {
                                        View<LoadingIndicator>(
                                            lparams = LayoutParams {
                                                gravity = Gravity.CENTER
                                            }
                                        ) {
                                            // The observer is registered only if a lifecycle owner
                                            // is found for the view tree. Without one, the
                                            // indicator keeps its default visibility.
                                            setIndicatorColor(colorResource(2131034830))
                                            // Hide the indicator once every page has been loaded
                                            findViewTreeLifecycleOwner()?.let { owner ->
                                                state.observe(owner) {
                                                    // The indicator stays visible while more pages may
                                                    // follow.
                                                    visibility = if (it) View.GONE else View.VISIBLE
                                                }
                                            }
                                        }
                                    }
                                }
                                val adapter = RecyclerAdapter(builder)
                                this.adapter = adapter

                                removeItemDecorationAt(0)
                                addItemDecoration(LinearLayoutDecoration())

                                observe(loadState) {
                                    // Runs on every loadState change and reports rows added since
                                    // the last run as an insertion. For example, lastSize 8 and 16
                                    // rows give notifyItemRangeInserted(8, 8), and a change that
                                    // adds no rows reports an empty range. lastSize starts at the
                                    // list size captured when the RecyclerView was set up.
                                    val list = records.data
                                    try {
                                        adapter.notifyItemRangeInserted(lastSize, list.size - lastSize)
                                    } catch (e: IndexOutOfBoundsException) {
                                        // If the adapter rejects the range, the sizes are logged.
                                        // lastSize is still updated afterward, so the next change
                                        // counts only from the current size.
                                        Log.e("refresh err", "lastSIze" + lastSize + ",nowSize" + list.size)
                                    }
                                    lastSize = list.size
                                }
                            }
                        )
                    }
                }
            }
        }
    }

    /**
     * Shows a ConfirmDialog that blurs the "blur_target" view behind it. Cancel dismisses the
     * dialog, while confirm hands it to confirmFunc. Closing the dialog after confirm is left to
     * confirmFunc, which the kick flow does only when its request succeeds.
     */
    fun showKickDialog(s: CharSequence, confirmFunc: (ConfirmDialog) -> Unit) {
        val dialog = ConfirmDialog(this, this)
        // The safe cast gives null when hikage has not been set yet, so the dialog is shown with
        // no blur target.
        dialog.show(this.hikage?.get("blur_target") as BlurTarget?, s, {
            dialog.dismiss()
        }, {
            confirmFunc(dialog)
        })
    }
}
