/*
 * Shows a paged list of replies, either for one app (the appId argument) or for the children of
 * one parent reply (the parent argument), and lets the user open a screen to send a new reply.
 * onCreateView builds the view tree with Hikage: a nested scroll view whose listener raises a page
 * counter when scrolled to the bottom, and an observer on that counter fires a request that
 * appends results to replyList. A second observer, on the load state, tells the adapter which rows
 * were appended since the last notification. The hasReachedEnd flag is set by a short page or a
 * failed request; it stops further paging and hides the footer loading indicator. A reply returned
 * from the send screen is appended through onActivityResult.
 */
package com.qualerex.market.remake.ui.reply

import android.app.Activity
import android.content.Intent
import android.content.res.ColorStateList
import android.graphics.drawable.GradientDrawable
import android.os.Bundle
import android.text.TextUtils
import android.util.Log
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.core.os.bundleOf
import androidx.core.view.ViewCompat
import androidx.core.widget.NestedScrollView
import androidx.lifecycle.findViewTreeLifecycleOwner
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.card.MaterialCardView
import com.google.android.material.loadingindicator.LoadingIndicator
import com.highcapable.betterandroid.ui.component.adapter.factory.bindAdapter
import com.highcapable.hikage.core.Hikageable
import com.highcapable.hikage.extension.betterandroid.ui.component.adapter.recycler.onBindFooterView
import com.highcapable.hikage.extension.betterandroid.ui.component.adapter.recycler.onBindItemView
import com.highcapable.hikage.runtime.mutableStateOf
import com.highcapable.hikage.runtime.observe
import com.qualerex.market.remake.R
import com.qualerex.market.remake.model.data.Reply
import com.qualerex.market.remake.model.state.LoadState
import com.qualerex.market.remake.network.api.ReplyApi
import com.qualerex.market.remake.ui.BaseActivity
import com.qualerex.market.remake.ui.BaseFragment
import com.qualerex.market.remake.ui.LinearLayoutDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import com.qualerex.market.remake.ui.user.UserActivity
import com.qualerex.market.remake.ui.widgets.AppNestedScrollView
import com.qualerex.market.remake.ui.widgets.IconButton
import com.qualerex.market.remake.ui.widgets.ReplyCard
import com.qualerex.market.remake.ui.widgets.TitleView
import com.qualerex.market.remake.utils.MiSans
import com.qualerex.market.remake.utils.addClickScale
import com.qualerex.market.remake.utils.autoPadding
import com.qualerex.market.remake.utils.clipRoundCorner
import com.qualerex.market.remake.utils.drawableR
import com.qualerex.market.remake.utils.loadImage
import com.qualerex.market.remake.utils.onClick
import com.qualerex.market.remake.utils.setMargin
import com.qualerex.market.remake.utils.showToast
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import com.qualerex.market.remake.network.request
import com.qualerex.market.remake.network.ServiceCreator

/**
 * 回复分页列表
 */
class ReplyFragment : BaseFragment {

    /**
     * Assigned in onCreateView by bindAdapter and used by onActivityResult and the delete action;
     * before the view exists it is null, so those notify calls are skipped through the safe call.
     */
    var adapter: RecyclerView.Adapter<*>? = null
    /**
     * The one backing list for the RecyclerView: onBindData returns this same instance, so every
     * add or remove here must be followed by the matching notify call to keep rows and data
     * aligned. As a field, it outlives a recreated view.
     */
    val replyList: MutableList<Reply> = ArrayList()
    /**
     * Read from the arguments bundle on every access; null when the fragment was built with a
     * parent reply or with the no-argument constructor.
     */
    val appId: Int? get() = arguments?.get("appId") as Int?
    val parent: Reply? get() = arguments?.getSerializable("parent") as Reply?

    constructor() : super()

    /**
     * Storing the id in arguments rather than a field lets the value survive the framework
     * recreating the fragment through the no-argument constructor.
     */
    constructor(appId: Int) : super() {
        arguments = bundleOf("appId" to appId)
    }

    /**
     * The parent is put in the bundle under "parent" and read back with getSerializable, so Reply
     * has to be serializable for this path to work.
     */
    constructor(parent: Reply) : super() {
        arguments = bundleOf("parent" to parent)
    }

    /**
     * 处理发送回复页面返回的结果
     * data: 返回值 新发送的回复
     */
    @Deprecated("Deprecated in Java")
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // Only results for REQUEST_CODE are handled, which ties this method to the
        // startActivityForResult call made by the right-hand title button.
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == REQUEST_CODE) {
            when (resultCode) {
                Activity.RESULT_OK -> {
                    // The send screen returns the new reply as a serializable extra named "reply".
                    val reply = data?.getSerializableExtra("reply") as Reply?
                    if (reply != null) {
                        // New replies go to the end, after every page loaded so far.
                        replyList.add(reply)
                    }
                    // replyList.size - 1 is the index of the just-appended item; with 18 replies
                    // loaded, the new one is announced at position 18.
                    adapter?.notifyItemInserted(replyList.size - 1)
                }
                // A cancelled result is treated as a failed send and reported with a toast; any
                // other result code is ignored.
                Activity.RESULT_CANCELED -> {
                    showToast(getString(R.string.reply_send_fail))
                    return
                }
                else ->
                    return
            }
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View {
        // Page numbers start at 1 and live only as long as this view, so a recreated view starts
        // again at page 1 while replyList keeps its earlier entries.
        val page = mutableStateOf(1)
        // Becomes true once a short page or an error arrives; the scroll listener, successCallback
        // and the footer indicator all read it.
        val hasReachedEnd = mutableStateOf(false)
        val replyApi = ServiceCreator.create(ReplyApi::class.java)
        // Handed to request and also read by the scroll listener, which refuses to page while it
        // is Loading, and by the RecyclerView observer that announces newly added rows.
        val loadingState = mutableStateOf<LoadState<*>>(LoadState.Initial)

        // Always requests the page currently held in page.value, so raising the counter is the way
        // to load the next page.
        val networkRequest: () -> Unit = {
            request<List<Reply>>(loadingState) {
                // If appId and parent were both present, the child-reply call on the next line
                // would replace this one; the constructors set only one of them.
                appId?.let { call = replyApi.getReplies(it, page.value) }
                parent?.let { call = replyApi.getChildReplies(it.replyId, page.value) }
                // A full page of 18 keeps paging possible, while a page of, say, 7 sets
                // hasReachedEnd and paging stops.
                successCallback = { list ->
                    if (list != null) {
                        // A page is skipped when the end was already reached or when every reply
                        // in it is already in the list, which happens when a recreated view
                        // requests page 1 again.
                        if (!hasReachedEnd.value && !replyList.containsAll(list)) {
                            replyList.addAll(list)
                        }
                        // 返回数量不足一页说明已加载全部
                        hasReachedEnd.value = list.size < PAGE_SIZE
                    }
                }
                // On failure paging stops, so scrolling to the bottom will not retry; the error
                // message is shown only when it is non-null.
                errorCallback = {
                    it.message?.let { message -> showToast(message) }
                    hasReachedEnd.value = true
                }
            }
        }

        // 页码变化时加载对应页
        page.observe(viewLifecycleOwner) { networkRequest() }

        // Builds the tree with viewLifecycleOwner so the Hikage state observers are tied to the
        // view's lifetime, then returns the root view.
        return Hikageable(
            context = requireActivity(),
            parent = container,
            lifecycleOwner = viewLifecycleOwner
        ) {
            ViewGroup<AppNestedScrollView, ViewGroup.LayoutParams>(
                lparams = LayoutParams(matchParent = true),
                init = {
                    setOnScrollChangeListener(NestedScrollView.OnScrollChangeListener { v, _, _, _, _ ->
                        // 滚动到底部时加载下一页
                        val isBottom = scrollY == v.getChildAt(0).measuredHeight - v.measuredHeight
                        // Bottom means an exact match: with a content height of 2000 and a
                        // viewport of 800, the next page is requested only when scrollY is 1200,
                        // and only if no load is running and the end was not reached.
                        if (loadingState.value !is LoadState.Loading && !hasReachedEnd.value && isBottom) {
                            // Changing the value triggers the page observer, which calls
                            // networkRequest for the new page.
                            page.value = page.value + 1
                        }
                    })
                }
            ) {
                // A vertical column holding the title bar, the optional parent-reply card and the
                // reply list, in that order.
                ViewGroup<LinearLayout, LinearLayout.LayoutParams>(
                    lparams = LayoutParams(matchParent = true),
                    init = {
                        orientation = LinearLayout.VERTICAL
                        autoPadding()
                    }
                ) {
                    // Each title button is built as its own Hikageable tree and handed to the
                    // TitleView through its state fields.
                    ViewGroup<TitleView, ViewGroup.LayoutParams>(
                        lparams = LayoutParams(widthMatchParent = true),
                        init = {
                            setMargin(bottom = 3.dp)
                            titleText.value = stringResource(2131689741)
                            buttonLeft.value = Hikageable(requireActivity()) {
                                // The left button finishes the host activity instead of popping
                                // the fragment.
                                View<IconButton>(
                                    init = {
                                        icon = drawableR(2131165357)
                                        addClickScale()
                                        onClick { requireActivity().finish() }
                                    }
                                )
                            }
                            buttonRight.value = Hikageable(requireActivity()) {
                                View<IconButton>(
                                    init = {
                                        icon = drawableR(2131165364)
                                        addClickScale()
                                        onClick {
                                            // The right button opens SendReplyActivity to write a
                                            // new reply.
                                            val intent = Intent(context, SendReplyActivity::class.java)
                                            // The send screen gets either the app id or the
                                            // parent's replyId as "parentId", matching whichever
                                            // list this fragment shows.
                                            this@ReplyFragment.appId?.let { intent.putExtra("appId", it) }
                                            this@ReplyFragment.parent?.let { intent.putExtra("parentId", it.replyId) }
                                            // Started from the fragment so the result comes back
                                            // to this fragment's onActivityResult with
                                            // REQUEST_CODE.
                                            this@ReplyFragment.startActivityForResult(intent, REQUEST_CODE)
                                        }
                                    }
                                )
                            }
                        }
                    )

                    // 子回复列表顶部展示被回复的内容
                    val parentReply = this@ReplyFragment.parent
                    // The card with the replied-to content appears only for child-reply lists,
                    // since only they have a parent.
                    if (parentReply != null) {
                        ViewGroup<MaterialCardView, FrameLayout.LayoutParams>(
                            lparams = LayoutParams(matchParent = true),
                            init = {
                                setMargin(bottom = 3.dp)
                                setCardBackgroundColor(ContextCompat.getColor(context, 2131034160))
                                strokeColor = ContextCompat.getColor(context, 2131034161)
                                strokeWidth = 1.5f.dp.toInt()
                                radius = 16f.dp
                                cardElevation = 0f
                                setContentPadding(10.dp, 8.dp, 10.dp, 8.dp)
                            }
                        ) {
                            ViewGroup<LinearLayout, LinearLayout.LayoutParams>(
                                lparams = LayoutParams(widthMatchParent = true),
                                init = { orientation = LinearLayout.VERTICAL }
                            ) {
                                ViewGroup<LinearLayout, LinearLayout.LayoutParams>(
                                    lparams = LayoutParams(widthMatchParent = true),
                                    init = {
                                        setMargin(bottom = 3.dp)
                                        gravity = Gravity.CENTER
                                    }
                                ) {
                                    ViewGroup<FrameLayout, FrameLayout.LayoutParams> {
                                        // Avatar of the parent's sender; an empty string is passed
                                        // when sender or avatar is missing, and tapping it opens
                                        // UserActivity for that sender.
                                        View<ImageView>(
                                            lparams = LayoutParams(width = 30.dp, height = 30.dp),
                                            init = {
                                                clipRoundCorner()
                                                loadImage(parentReply.sender?.avatar ?: "", 30f.dp)
                                                addClickScale()
                                                onClick {
                                                    val context = requireContext()
                                                    val intent = Intent(context, UserActivity::class.java)
                                                    // The sender id is passed as "userId", the extra
                                                    // UserActivity is started with here.
                                                    intent.putExtra("userId", parentReply.sender?.id)
                                                    context.startActivity(intent, null)
                                                }
                                            }
                                        )
                                    }
                                    ViewGroup<LinearLayout, LinearLayout.LayoutParams>(
                                        init = {
                                            orientation = LinearLayout.VERTICAL
                                            setMargin(3.dp)
                                        }
                                    ) {
                                        // Sender's display name on one line, cut with an ellipsis
                                        // at the end when too long.
                                        View<TextView>(
                                            init = {
                                                setTextColor(-1)
                                                textSize = 11f
                                                typeface = MiSans.BOLD
                                                text = parentReply.sender?.displayName
                                                setSingleLine(true)
                                                ellipsize = TextUtils.TruncateAt.END
                                            }
                                        )
                                        // A resource label, a colon, then the parent's sendDevices
                                        // value, also on one ellipsized line.
                                        View<TextView>(
                                            init = {
                                                setTextColor(colorResource(2131034216))
                                                textSize = 10f
                                                typeface = MiSans.BOLD
                                                text = stringResource(2131689549) + ":" + parentReply.sendDevices
                                                setSingleLine(true)
                                                ellipsize = TextUtils.TruncateAt.END
                                            }
                                        )
                                    }
                                }
                                // A 1dp rounded line separating the sender header from the reply
                                // text.
                                View<View>(
                                    lparams = LayoutParams(height = 1.dp, widthMatchParent = true),
                                    init = {
                                        background = GradientDrawable().apply {
                                            setColor(ColorStateList.valueOf(colorResource(2131034161)))
                                            setCornerRadius(1f.dp)
                                        }
                                    }
                                )
                                // When the parent itself answers another reply whose sender is
                                // known, the text reads as a resource label, " @", that sender's
                                // name and ": ", followed by the content; otherwise only the
                                // content is shown.
                                View<TextView>(
                                    init = {
                                        setTextColor(-1)
                                        textSize = 12f
                                        typeface = MiSans.SEMI_BOLD
                                        val builder = StringBuilder()
                                        parentReply.fatherReply?.sender?.let {
                                            builder.append(stringResource(2131689747) + " @" + it.displayName + ": ")
                                        }
                                        text = builder.append(parentReply.content)
                                    }
                                )
                                // sendTime is passed to Date(long), so it is read as epoch
                                // milliseconds and shown as year-month-day hour:minute:second.
                                View<TextView>(
                                    init = {
                                        setTextColor(colorResource(2131034216))
                                        textSize = 10f
                                        typeface = MiSans.SEMI_BOLD
                                        val format = SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINESE)
                                        text = format.format(Date(parentReply.sendTime))
                                    }
                                )
                            }
                        }
                        // A second 1dp line separates the parent card from the list below it.
                        View<View>(
                            lparams = LayoutParams(height = 1.dp, widthMatchParent = true),
                            init = {
                                setMargin(bottom = 3.dp)
                                background = GradientDrawable().apply {
                                    setColor(ColorStateList.valueOf(colorResource(2131034161)))
                                    setCornerRadius(1f.dp)
                                }
                            }
                        )
                    }

                    // The list sits inside the nested scroll view with nested scrolling turned
                    // off, so the outer view does the scrolling and its listener sees the bottom;
                    // lastSize records how many rows the adapter already knows about.
                    ViewGroup<RecyclerView, ViewGroup.LayoutParams>(
                        lparams = LayoutParams(matchParent = true),
                        init = {
                            id = ViewCompat.generateViewId()
                            isNestedScrollingEnabled = false
                            var lastSize = replyList.size

                            this@ReplyFragment.adapter = bindAdapter<Reply> {
                                // The adapter reads straight from replyList, so its item count
                                // always follows the list's current size.
                                onBindData { replyList }
                                onBindItemView(
                                    Hikageable = {
                                        ViewGroup<ReplyCard, ViewGroup.LayoutParams>(
                                            lparams = LayoutParams(widthMatchParent = true),
                                            id = "reply_card"
                                        )
                                    }
                                ) { hikage, entity, _ ->
                                    val card = hikage.get<ReplyCard>("reply_card")
                                    // Each card receives its reply through its state field, plus
                                    // the host activity, which must be a BaseActivity or the cast
                                    // throws.
                                    card.replyState.value = entity
                                    card.activity = requireActivity() as BaseActivity
                                    // Deleting finds the index before removing the reply, because
                                    // after removal that position can no longer be looked up for
                                    // notifyItemRemoved.
                                    card.setDeleteAction {
                                        val index = replyList.indexOf(it)
                                        replyList.remove(it)
                                        adapter?.notifyItemRemoved(index)
                                    }
                                }
                                // The footer holds a centred loading indicator shown under the
                                // last row while more pages may follow.
                                onBindFooterView(
                                    Hikageable = {
                                        ViewGroup<FrameLayout, FrameLayout.LayoutParams>(
                                            lparams = LayoutParams(widthMatchParent = true)
                                        ) {
                                            View<LoadingIndicator>(
                                                lparams = LayoutParams {
                                                    gravity = Gravity.CENTER
                                                },
                                                init = {
                                                    setIndicatorColor(colorResource(2131034830))
                                                    // 全部加载完成后隐藏加载指示器
                                                    findViewTreeLifecycleOwner()?.let { owner ->
                                                        hasReachedEnd.observe(owner) {
                                                            // Once hasReachedEnd turns true, the indicator is
                                                            // removed from layout with GONE rather than just
                                                            // hidden.
                                                            visibility = if (it) View.GONE else View.VISIBLE
                                                        }
                                                    }
                                                }
                                            )
                                        }
                                    }
                                )
                            }
                            removeItemDecorationAt(0)
                            addItemDecoration(LinearLayoutDecoration())
                            layoutManager = LinearLayoutManager(context)

                            // 加载状态变化时通知新增的条目
                            loadingState.observe {
                                // Runs on every load-state change; a failed or empty load adds
                                // zero rows, and an IndexOutOfBoundsException from the adapter is
                                // only logged.
                                try {
                                    // Announces just the newly appended range, e.g. lastSize 18
                                    // and size 36 inserts 18 rows starting at position 18.
                                    adapter?.notifyItemRangeInserted(lastSize, replyList.size - lastSize)
                                } catch (e: IndexOutOfBoundsException) {
                                    Log.e("refresh err", "lastSIze" + lastSize + ",nowSize" + replyList.size)
                                }
                                // Moving lastSize to the current size makes the next change
                                // announce only rows added after this point.
                                lastSize = replyList.size
                            }
                        }
                    )
                }
            }
        }.root
    }

    /**
     * PAGE_SIZE is compared with each returned page's length to detect the last page, and
     * REQUEST_CODE links the send-reply launch to onActivityResult.
     */
    companion object {
        const val PAGE_SIZE = 18
        const val REQUEST_CODE = 114
    }
}
