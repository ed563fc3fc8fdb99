/*
 * Lists the apps returned when the installed packages are sent to the update-check API. On create,
 * a coroutine reads the installed packages on the IO dispatcher and serializes them with Gson.
 * Back on the main thread, it passes the checkForUpdate call and uploadAppListState to request.
 * The layout is a vertical scrolling column: a title bar whose left icon button closes the
 * activity, then an area rebuilt from uploadAppListState. That area shows AppCard rows once the
 * state is Success and a centered loading indicator otherwise. The state field is the only link
 * between the network path and the UI.
 */
package com.qualerex.market.remake.ui.app

import android.os.Bundle
import android.view.Gravity
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.LinearLayout
import androidx.recyclerview.widget.RecyclerView
import com.qualerex.market.remake.model.data.App
import com.qualerex.market.remake.model.state.LoadState
import com.qualerex.market.remake.network.api.AppApi
import com.qualerex.market.remake.ui.BaseActivity
import com.qualerex.market.remake.ui.LinearLayoutDecoration
import com.qualerex.market.remake.ui.widgets.AppCard
import com.qualerex.market.remake.ui.widgets.AppNestedScrollView
import com.qualerex.market.remake.ui.widgets.IconButton
import com.qualerex.market.remake.ui.widgets.TitleView
import com.qualerex.market.remake.utils.PackageManagerUtil
import com.qualerex.market.remake.utils.addClickScale
import com.qualerex.market.remake.utils.autoPadding
import com.qualerex.market.remake.utils.drawableR
import com.qualerex.market.remake.utils.onClick
import com.qualerex.market.remake.utils.setMargin
import com.google.android.material.loadingindicator.LoadingIndicator
import com.google.gson.Gson
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import com.qualerex.market.remake.network.ServiceCreator
import com.qualerex.market.remake.network.request
import com.highcapable.hikage.runtime.MutableState
import com.highcapable.hikage.core.Hikageable
import com.highcapable.betterandroid.ui.component.adapter.factory.bindAdapter
import com.highcapable.hikage.extension.betterandroid.ui.component.adapter.recycler.onBindItemView
import kotlinx.coroutines.withContext

class UpdateAppActivity : BaseActivity() {

    /**
     * Written by the request started in onCreate and read by the UpdateScope below. It starts at
     * Initial, so the loading indicator shows until a Success value arrives.
     */
    val uploadAppListState = MutableState<LoadState<List<App>>>(LoadState.Initial)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Listing packages and building the JSON run on the IO dispatcher so the main thread is
        // not blocked while they run. Only the request itself is moved back to Main.
        launch(Dispatchers.IO) {
            // The installed packages are sent as JSON to ask which of them have updates
            val installedPackages = PackageManagerUtil.INSTANCE.getInstalledPackages()
            val json = Gson().toJson(installedPackages)
            withContext(Dispatchers.Main) { request(uploadAppListState) {
                // Sent from the main thread, where the state's observers rebuild the list. Gson
                // writes "null" for a null list, so json is never null.
                call = ServiceCreator.create(AppApi::class.java).checkForUpdate(json!!)
            } }
        }

        setContent {
            ViewGroup<AppNestedScrollView, ViewGroup.LayoutParams> {
                ViewGroup<LinearLayout, LinearLayout.LayoutParams>(init = {
                    orientation = LinearLayout.VERTICAL
                    autoPadding()
                }) {
                    ViewGroup<TitleView, ViewGroup.LayoutParams>(
                        lparams = LayoutParams(widthMatchParent = true),
                        init = {
                            setMargin(bottom = 3.dp)
                            titleText.value = stringResource(2131689773)
                            buttonLeft.set(Hikageable(context = this@UpdateAppActivity) {
                                View<IconButton>(init = {
                                    icon = drawableR(2131165357)

                                    addClickScale()

                                    onClick {
                                        this@UpdateAppActivity.finish()
                                    }
                                })
                            })
                        })

                    // The block is rebuilt from uploadAppListState, so the switch between the list
                    // and the indicator follows the state.
                    UpdateScope(uploadAppListState) {
                        // Any state other than Success, Initial included, takes the else branch
                        // and shows the loading indicator.
                        if (uploadAppListState.value is LoadState.Success) {
                            // Nested scrolling is off so the list scrolls together with the outer
                            // AppNestedScrollView instead of on its own.
                            ViewGroup<RecyclerView, ViewGroup.LayoutParams>(init = {
                                isNestedScrollingEnabled = false

                                val appAdapter = bindAdapter<App> {
                                    // The list is read straight from the state each time the
                                    // adapter asks for data. A Success whose data is null shows no
                                    // rows.
                                    onBindData {
                                        (uploadAppListState.value as LoadState.Success<List<App>>).data ?: emptyList()
                                    }
                                    // Each row is a full-width AppCard registered under the id
                                    // app_card. The binder looks it up by that id to assign the
                                    // row's App.
                                    onBindItemView(Hikageable = {
                                        ViewGroup<AppCard, ViewGroup.LayoutParams>(
                                            id = "app_card",
                                            lparams = LayoutParams(widthMatchParent = true)
                                        )
                                    }) { hikage, entity, _ ->
                                        hikage.get<AppCard>("app_card").app = entity
                                    }
                                }
                                // Replace the default item decoration
                                removeItemDecorationAt(0)
                                addItemDecoration(LinearLayoutDecoration())

                                observe(uploadAppListState) {
                                    // The adapter keeps no copy of the list. A full refresh makes
                                    // it read the state again through onBindData.
                                    appAdapter.notifyDataSetChanged()
                                }
                            })
                        } else {
                            // The FrameLayout takes the list's place while no Success value is
                            // held.
                            ViewGroup<FrameLayout, FrameLayout.LayoutParams> {
                                View<LoadingIndicator>(
                                    lparams = LayoutParams {
                                        // Centers the indicator inside its FrameLayout.
                                        gravity = Gravity.CENTER
                                    },
                                    init = {
                                        setIndicatorColor(colorResource(2131034830))
                                    })
                            }
                        }
                    }
                }
            }
        }
    }
}
