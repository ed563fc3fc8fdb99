/*
 * Shows one topic by id: the id comes from the launching intent, a request fills topicState, and
 * setContent builds the screen inside a nested scroll view. The screen has a title bar with a back
 * button, a title, a right-aligned publish time, a divider, a list of app cards and a content
 * text. The three text views observe topicState and change only when it becomes Success; the card
 * list is rebuilt through updateWhen on the same state. The companion helpers create a view, run
 * its setup, refuse setups that register performers, then register and attach it. The request is
 * started before setContent, so the observers only react to later states.
 */
package com.qualerex.market.remake.ui.topic

import android.content.res.ColorStateList
import android.graphics.Color
import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import com.qualerex.market.remake.R
import com.qualerex.market.remake.model.data.Topic
import com.qualerex.market.remake.model.state.LoadState
import com.qualerex.market.remake.network.api.TopicApi
import com.qualerex.market.remake.ui.BaseActivity
import com.qualerex.market.remake.ui.widgets.AppCard
import com.qualerex.market.remake.ui.widgets.AppNestedScrollView
import com.qualerex.market.remake.ui.widgets.IconButton
import com.qualerex.market.remake.ui.widgets.TitleView
import com.qualerex.market.remake.utils.MiSans
import com.qualerex.market.remake.utils.addClickScale
import com.qualerex.market.remake.utils.autoPadding
import com.qualerex.market.remake.utils.drawableR
import com.qualerex.market.remake.utils.setMargin
import io.noties.markwon.Markwon
import graphics.DrawableUtils
import com.highcapable.hikage.core.DslHelper
import com.highcapable.hikage.core.Hikage
import com.highcapable.hikage.core.PerformerException
import com.highcapable.hikage.runtime.MutableState
import com.qualerex.market.remake.network.request
import com.qualerex.market.remake.network.ServiceCreator
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

class TopicActivity : BaseActivity() {
    /**
     * The one state shared by the request and every observer below; it starts as Initial until the
     * request writes a new LoadState.
     */
    val topicState = MutableState<LoadState<*>>(LoadState.Initial)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Falls back to -1 when the intent has no "topicId" extra, and that value is passed
        // unchanged to getTopicInfo.
        val topicId = intent.getIntExtra("topicId", -1)
        // The request is given topicState and this activity, so whatever states it produces land
        // in the field the view tree observes.
        request<Topic>(topicState, this) {
            call = ServiceCreator.create(TopicApi::class.java).getTopicInfo(topicId)
        }
        setContent {
            // The scroll view is the outermost view, takes the content scope's inherited params
            // and needs no setup.
            val scrollView = addGroupPerformer(AppNestedScrollView::class.java, Hikage.Performer.inheritedParams(this)) { }
            // Opens a child scope with the scroll view as parent, so performers added through
            // scrollScope are placed inside it.
            val scrollScope = current.childScope(ViewGroup.LayoutParams::class.java, scrollView, true, null)

            val rootLayout = scrollScope.addGroupPerformer(
                LinearLayout::class.java,
                Hikage.Performer.inheritedParams(scrollScope)
            ) { layout ->
                layout.autoPadding()
                layout.orientation = LinearLayout.VERTICAL
            }
            // Children of the vertical layout get LinearLayout.LayoutParams, which the sized
            // params below rely on for gravity.
            val rootScope = scrollScope.current.childScope(LinearLayout.LayoutParams::class.java, rootLayout, true, null)

            val titleView = rootScope.addGroupPerformer(
                TitleView::class.java,
                Hikage.Performer.params(rootScope, 0, null, 3)
            ) { title ->
                title.setMargin(bottom = DslHelper.dp(3, rootScope))
                // Binds the topic_page string to the title's text view; the bound content builds
                // the back button shown in the title bar.
                DslHelper.titleBinder(rootScope, R.string.topic_page, title.titleText, title)
                    .bind(
                        ComposeHost.build(
                            LazyProvider.provide {
                                @Suppress("UNCHECKED_CAST")
                                val paramsClass = layoutParamsClass as Class<ViewGroup.LayoutParams>
                                val context = current
                                // Inline form of addPerformer: builds the layout node with an
                                // empty wrapper, creates an IconButton in this scope and prepares
                                // it under its class name.
                                val node = Hikage.LayoutParams(context, paramsClass, parent)
                                node.params = Hikage.LayoutParams.WrapperBuilder(null, 0, null)
                                val view = context.createView(IconButton::class.java, null, -1, viewContext())
                                val name = DslHelper.prepareView(node, view, IconButton::class.java)
                                val performers = context.performers
                                val count = performers.size
                                val button = view as IconButton
                                button.setIcon(button.drawableR(R.drawable.icon_back))
                                button.addClickScale()
                                // Held per button and starting at 0, so the first click always
                                // gets through.
                                var lastClickTime = 0L
                                // Ignores clicks that follow the previous one within 800 ms
                                button.setOnClickListener {
                                    // Worked case: a click at 10000 ms sets lastClickTime to
                                    // 10000; a second click at 10500 gives 500, below 800, and is
                                    // dropped; one at 10900 gives 900 and calls finish again.
                                    if (System.currentTimeMillis() - lastClickTime >= 800L) {
                                        finish()
                                        lastClickTime = System.currentTimeMillis()
                                    }
                                }
                                // The button setup above must not add performers; if the count
                                // changed, the build stops with a PerformerException.
                                if (performers.size != count) {
                                    throw PerformerException("Performers are not allowed to appear in $name DSL creation process.", 0)
                                }
                                register(null, IconButton::class.java, view)
                                attach(view)
                            },
                            this@TopicActivity,
                            null,
                            null,
                            14
                        )
                    )
            }
            rootScope.current.childScope(ViewGroup.LayoutParams::class.java, titleView, true, null)

            // Topic title in 16sp bold white; observe calls bindTitle for each topicState value,
            // and non-Success values leave the text as it is.
            rootScope.addPerformer(TextView::class.java, null) { textView ->
                textView.textSize = 16f
                textView.setTextColor(Color.WHITE)
                textView.typeface = MiSans.BOLD
                rootScope.observe(topicState) { bindTitle(this@TopicActivity, textView, it) }
            }

            // END with CENTER_VERTICAL gravity puts the publish time at the right edge of the
            // vertical layout.
            rootScope.addPerformer(
                TextView::class.java,
                Hikage.Performer.sizedParams(rootScope, 0, 0, {
                    gravity = Gravity.END or Gravity.CENTER_VERTICAL
                }, 31)
            ) { textView ->
                textView.textSize = 10f
                textView.setTextColor(rootScope.color(R.color.given_text))
                // Re-runs bindPublishTime whenever topicState changes; the text stays empty until
                // a Success carries a time.
                rootScope.observe(topicState) { bindPublishTime(textView, it) }
            }

            // A thin divider whose height is rootScope.toPx(1), drawn as a shape with rounded
            // corners rather than a plain colour.
            rootScope.addPerformer(
                View::class.java,
                Hikage.Performer.sizedParams(rootScope, 0, rootScope.toPx(1), null, 53)
            ) { divider ->
                divider.setMargin(bottom = DslHelper.dp(3, rootScope))
                divider.background = DrawableUtils.shape {
                    fillColor = ColorStateList.valueOf(rootScope.color(2131034161))
                    setCornerRadius(rootScope.toPx(1f))
                }
            }

            val appListLayout = rootScope.addGroupPerformer(
                LinearLayout::class.java,
                Hikage.Performer.params(rootScope, 0, null, 3)
            ) { layout ->
                layout.orientation = LinearLayout.VERTICAL
            }
            // The app list scope rebuilds its content when topicState changes and gets shouldHide,
            // which is true for every state except Success.
            rootScope.current.childScope(LinearLayout.LayoutParams::class.java, appListLayout, true, null)
                .updateWhen(topicState, { shouldHide() }) {
                    // The block reads the current value itself and only adds cards for Success, so
                    // loading or failure states add nothing.
                    val state = topicState.value
                    if (state is LoadState.Success) {
                        // A null topic, app list or list ends the block without adding cards.
                        val list = (state.data as Topic?)?.appList?.list
                        if (list != null) {
                            for (app in list) {
                                // Each card gets its own params object, so no params are shared
                                // between list items.
                                val cardParams = Hikage.Performer.params(this, 0, null, 3)
                                @Suppress("UNCHECKED_CAST")
                                val paramsClass = layoutParamsClass as Class<ViewGroup.LayoutParams>
                                val context = current
                                val node = Hikage.LayoutParams(context, paramsClass, parent)
                                node.params = Hikage.LayoutParams.WrapperBuilder(cardParams, 0, null)
                                val group = context.createView(AppCard::class.java, null, -1, viewContext()) as ViewGroup
                                val name = DslHelper.prepareGroup(node, group, AppCard::class.java)
                                val performers = context.performers
                                val count = performers.size
                                val card = group as AppCard
                                card.setMargin(bottom = toPx(3))
                                // Hands the list item to the card; what it shows comes from
                                // AppCard.
                                card.app = app
                                // Same guard as in addPerformer: setting up the card must not
                                // register performers, otherwise the per-item build is rejected
                                // with a PerformerException.
                                if (performers.size != count) {
                                    throw PerformerException("Performers are not allowed to appear in $name DSL creation process.", 0)
                                }
                                register(null, AppCard::class.java, group)
                                attach(group)
                                // Opens a scope for each card so that it can act as a parent for
                                // its own children.
                                context.childScope(ViewGroup.LayoutParams::class.java, group, true, null)
                            }
                        }
                    }
                }

            // The Markdown content sits last, below the app cards, and is refreshed through
            // bindContent on each state change.
            rootScope.addPerformer(TextView::class.java, null) { textView ->
                textView.textSize = 10f
                textView.setTextColor(Color.WHITE)
                rootScope.observe(topicState) { bindContent(this@TopicActivity, textView, it) }
            }
        }
    }

    companion object {
        /**
         * True for Initial and every non-Success state, including a Success subclass check failing
         * on other states.
         */
        private fun TopicActivity.shouldHide(): Boolean = topicState.value !is LoadState.Success

        /**
         * Creates a view of [viewClass] in this scope, runs [init] on it and attaches it.
         * Fails if new performers were registered while [init] ran.
         */
        private fun <V : View> Hikage.Performer<*>.addPerformer(viewClass: Class<V>, params: Hikage.LayoutParams?, init: (V) -> Unit): View {
            val context = current
            // The node takes the scope's layoutParamsClass and parent; params may be null, as the
            // content text views pass.
            val node = DslBuilders.node(context, layoutParamsClass, parent, params)
            val view = context.createView(viewClass, null, -1, viewContext())
            val name = DslHelper.prepareView(node, view, viewClass)
            // The performer count is taken before init runs so that any performer registered by
            // init shows up as a size difference.
            val performers = context.performers
            val count = performers.size
            @Suppress("UNCHECKED_CAST")
            init(view as V)
            if (performers.size != count) {
                throw PerformerException("Performers are not allowed to appear in $name DSL creation process.", 0)
            }
            register(null, viewClass, view)
            attach(view)
            // The created view is returned so callers can keep it, as the scroll view and layouts
            // do for their child scopes.
            return view
        }

        /** Same as [addPerformer] for view groups. */
        private fun <V : ViewGroup> Hikage.Performer<*>.addGroupPerformer(
            groupClass: Class<V>,
            params: Hikage.LayoutParams?,
            init: (V) -> Unit
        ): ViewGroup {
            val context = current
            val node = DslBuilders.node(context, layoutParamsClass, parent, params)
            // Same steps as addPerformer, but the view goes through prepareGroup so that it can
            // hold children.
            val group = context.createView(groupClass, null, -1, viewContext()) as ViewGroup
            val name = DslHelper.prepareGroup(node, group, groupClass)
            val performers = context.performers
            val count = performers.size
            @Suppress("UNCHECKED_CAST")
            init(group as V)
            if (performers.size != count) {
                throw PerformerException("Performers are not allowed to appear in $name DSL creation process.", 0)
            }
            register(null, groupClass, group)
            attach(group)
            return group
        }

        /**
         * Ignores states other than Success, so the title keeps its previous text while loading or
         * after a failure.
         */
        private fun bindTitle(activity: TopicActivity, textView: TextView, loadState: LoadState<*>) {
            if (loadState !is LoadState.Success) return
            // A new Markwon instance is built on each call, and the title is rendered as Markdown,
            // not plain text.
            val markwon = Markwon.create(activity)
            val data = loadState.data as Topic?
            markwon.setMarkdown(textView, data?.title.orEmpty())
        }

        private fun bindPublishTime(textView: TextView, loadState: LoadState<*>) {
            if (loadState !is LoadState.Success) return
            // A null topic or a null time returns early, leaving the previous text in place rather
            // than clearing it.
            val data = loadState.data as Topic? ?: return
            val time = data.time ?: return
            // The value is used as milliseconds since the epoch and formatted in the default time
            // zone; for example 0 shows as 1970-01-01 08:00:00 in a UTC+8 zone.
            textView.text = SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINESE).format(Date(time.toLong()))
        }

        private fun bindContent(activity: TopicActivity, textView: TextView, loadState: LoadState<*>) {
            // Like bindTitle, only a Success state changes the text; the content is rendered as
            // Markdown through a fresh Markwon instance.
            if (loadState !is LoadState.Success) return
            val markwon = Markwon.create(activity)
            // A null topic or null content shows as an empty string, clearing the text.
            val data = loadState.data as Topic?
            markwon.setMarkdown(textView, data?.content.orEmpty())
        }
    }
}
