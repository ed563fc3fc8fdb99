/*
 * Builds a settings screen with a title bar and three tappable cards, and routes each tap to
 * another activity. The whole layout is built once in onCreate through setContent: a scroll view
 * holds one vertical LinearLayout, and the title bar and cards are added to it in order. Only the
 * card that opens AppListActivity sends extras, which tell that shared list screen what source to
 * use and what title to show.
 */
package com.qualerex.market.remake.ui.settings

import android.content.Intent
import android.os.Bundle
import android.widget.LinearLayout
import com.highcapable.hikage.core.Hikageable
import com.highcapable.hikage.widget.android.widget.LinearLayout
import com.qualerex.market.remake.ui.BaseActivity
import com.qualerex.market.remake.ui.app.AppListActivity
import com.qualerex.market.remake.ui.app.AppListFragment
import com.qualerex.market.remake.ui.app.UpdateAppActivity
import com.qualerex.market.remake.ui.app.UploadAppActivity
import com.qualerex.market.remake.ui.widgets.AppNestedScrollView
import com.qualerex.market.remake.ui.widgets.BlurCard
import com.qualerex.market.remake.ui.widgets.IconButton
import com.qualerex.market.remake.ui.widgets.TitleView
import com.qualerex.market.remake.utils.addClickScale
import com.qualerex.market.remake.utils.autoPadding
import com.qualerex.market.remake.utils.drawableR
import com.qualerex.market.remake.utils.onClick
import com.qualerex.market.remake.utils.setMargin

class AppServiceActivity : BaseActivity() {

    /**
     * savedInstanceState is only passed to super; the layout is built the same way on each
     * creation, and no state of this screen is restored by hand.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContent {
            AppNestedScrollView {
                // The LinearLayout is the scroll view's only child, so the order of the blocks
                // below is the top-to-bottom order on screen.
                LinearLayout(init = {
                    orientation = LinearLayout.VERTICAL
                    autoPadding()
                }) {

                    TitleView {
                        // Each entry sets the same bottom margin of 3 dp, which is the only
                        // spacing between the title and the cards.
                        setMargin(bottom = 3.dp)
                        titleText.set(com.qualerex.market.remake.R.string.app_service_app_service_title.rs)
                        // Back button shown at the start of the title bar
                        buttonLeft.set(Hikageable(this@AppServiceActivity) {
                            IconButton {
                                setIcon(drawableR(com.qualerex.market.remake.R.drawable.ic_back_arrow))
                                addClickScale()
                                // finish() closes this screen and returns to the one that started
                                // it; no result is set.
                                onClick { finish() }
                            }
                        })
                    }

                    BlurCard {
                        setMargin(bottom = 3.dp)
                        textState.set(com.qualerex.market.remake.R.string.update_app_title.rs)
                        iconState.set(drawableR(com.qualerex.market.remake.R.drawable.ic_update_app))
                        addClickScale()
                        onClick {
                            // An explicit Intent opens the screen on top of this one, so back
                            // returns here.
                            startActivity(Intent(
                                this@AppServiceActivity,
                                UpdateAppActivity::class.java
                            ))
                        }
                    }

                    BlurCard {
                        setMargin(bottom = 3.dp)
                        textState.set(com.qualerex.market.remake.R.string.upload_app_title.rs)
                        iconState.set(drawableR(com.qualerex.market.remake.R.drawable.ic_upload_app))
                        addClickScale()
                        onClick {
                            // Same pattern as the update card, with no extras.
                            startActivity(Intent(
                                this@AppServiceActivity, UploadAppActivity::class.java
                            ))
                        }
                    }

                    BlurCard {
                        setMargin(bottom = 3.dp)
                        textState.set(com.qualerex.market.remake.R.string.app_audit_title.rs)
                        iconState.set(drawableR(com.qualerex.market.remake.R.drawable.ic_app_register_info))
                        addClickScale()
                        onClick {
                            startActivity(Intent(
                                this@AppServiceActivity, AppListActivity::class.java
                            ).apply {
                                // The extras are looked up by these plain string keys, so renaming
                                // a key here changes what the receiving activity finds.
                                putExtra("argument", "")
                                // AUDIT_APPS is an enum constant, and Kotlin enums are
                                // Serializable, so this call uses the Serializable overload of
                                // putExtra.
                                putExtra("appSource", AppListFragment.AppSource.AUDIT_APPS)
                                // The title is resolved here and sent as text, using the same
                                // string as this card's label, so the list screen's title matches
                                // the card.
                                putExtra("title", com.qualerex.market.remake.R.string.app_audit_title.rs)
                            })
                        }
                    }
                }
            }
        }
    }
}
