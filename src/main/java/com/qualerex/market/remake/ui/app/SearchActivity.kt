/*
 * Shows a search screen as a scrollable column. It has a title bar whose left button closes the
 * activity, and a text field whose icon button starts AppListActivity in SEARCH mode, with the
 * typed text as both title and argument. setContent passes its layout receiver to buildContent,
 * which builds the back button through buildIconButton.
 */
package com.qualerex.market.remake.ui.app

import android.content.Intent
import android.os.Bundle
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.LinearLayout
import com.highcapable.hikage.core.Hikage
import com.highcapable.hikage.core.Hikageable
import com.highcapable.hikage.widget.android.widget.LinearLayout
import com.qualerex.market.remake.R
import com.qualerex.market.remake.ui.BaseActivity
import com.qualerex.market.remake.ui.widgets.AppNestedScrollView
import com.qualerex.market.remake.ui.widgets.EditableText
import com.qualerex.market.remake.ui.widgets.IconButton
import com.qualerex.market.remake.ui.widgets.TitleView
import com.qualerex.market.remake.utils.addClickScale
import com.qualerex.market.remake.utils.autoPadding
import com.qualerex.market.remake.utils.drawableR
import com.qualerex.market.remake.utils.onClick
import com.qualerex.market.remake.utils.setMargin

class SearchActivity : BaseActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The activity is captured before setContent because inside that lambda `this` refers to
        // the layout performer, not the activity.
        val activity = this
        setContent {
            buildContent(activity, this)
        }

    }

    companion object {
        @JvmStatic
        private fun buildContent(
            activity: SearchActivity,
            receiver: Hikage.Performer<FrameLayout.LayoutParams>
        ) {
            // The whole screen scrolls inside AppNestedScrollView, which fills the content frame.
            receiver.Layout<AppNestedScrollView>(lparams = receiver.LayoutParams(matchParent = true)) {

                LinearLayout(
                    lparams = LayoutParams(matchParent = true),
                    init = {
                        orientation = LinearLayout.VERTICAL

                        autoPadding()
                    }
                ) {
                    // The back button is built as a separate Hikageable bound to the activity and
                    // stored in the title bar's buttonLeft slot, reusing buildIconButton.
                    Layout<TitleView>(
                        lparams = LayoutParams(widthMatchParent = true),
                        init = {
                            setMargin(bottom = 3.dp)
                            titleText.value = stringResource(R.string.search)
                            // Back button shown in the title bar
                            buttonLeft.value = Hikageable(activity) { buildIconButton(activity, this) }
                        }
                    )

                    Layout<EditableText>(
                        lparams = LayoutParams(widthMatchParent = true),
                        init = {
                            setMargin(bottom = 3.dp)
                            hintText = stringResource(R.string.search_hint)
                            iconButtonDrawable = drawableR(R.drawable.search_icon)
                            iconButtonOnCLick {
                                // These three extras are exactly the ones AppListActivity reads
                                // and casts without null checks, so none may be dropped. The
                                // field's text serves as both the page title and the search query.
                                val intent = Intent(activity, AppListActivity::class.java)
                                intent.putExtra("title", text)
                                intent.putExtra("argument", text)
                                intent.putExtra("appSource", AppListFragment.AppSource.SEARCH)
                                activity.startActivity(intent, null)
                            }
                        }
                    )
                }
            }
        }

        @JvmStatic
        private fun buildIconButton(activity: SearchActivity, receiver: Hikage.Performer<ViewGroup.LayoutParams>) {
            // This is an icon button with a click-scale effect. Tapping it finishes the activity
            // and returns to the previous screen.
            receiver.View<IconButton>(init = {
                icon = drawableR(R.drawable.svg_arrow_left_top)
                addClickScale()
                onClick {
                    activity.finish()
                }
            })
        }
    }
}
