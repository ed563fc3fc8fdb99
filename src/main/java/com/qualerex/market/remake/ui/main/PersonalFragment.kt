/*
 * Builds the personal tab's screen in code with the Hikage builder: an avatar cover inside a
 * BlurTarget, with a column drawn over it holding a title bar, the nickname line and four blurred
 * cards that open other screens. Login status is held in loginState, which is derived from whether
 * Settings.token is non-empty and recomputed in onResume. Its observer either fetches the profile
 * through requestUser or resets the screen to the logged-out text. The avatar and nickname reach
 * the views through two MutableState values that several views observe, so one assignment updates
 * all of them. After the tree is built, every blurred view is pointed at the one BlurTarget before
 * the root is returned.
 */
package com.qualerex.market.remake.ui.main

import android.content.Intent
import android.graphics.Color
import android.os.Build
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.lifecycle.findViewTreeLifecycleOwner
import androidx.lifecycle.lifecycleScope
import com.google.gson.Gson
import com.highcapable.hikage.core.Hikage
import com.highcapable.hikage.core.Hikageable
import com.highcapable.hikage.runtime.MutableState
import com.highcapable.hikage.runtime.observe
import com.qualerex.market.remake.R
import com.qualerex.market.remake.model.data.App
import com.qualerex.market.remake.model.data.User
import com.qualerex.market.remake.network.ServiceCreator
import com.qualerex.market.remake.network.api.AppApi
import com.qualerex.market.remake.network.api.UserApi
import com.qualerex.market.remake.network.request
import com.qualerex.market.remake.requestContext
import com.qualerex.market.remake.ui.BaseFragment
import com.qualerex.market.remake.ui.app.AppActivity
import com.qualerex.market.remake.ui.settings.AboutActivity
import com.qualerex.market.remake.ui.settings.AccountServiceActivity
import com.qualerex.market.remake.ui.settings.AppServiceActivity
import com.qualerex.market.remake.ui.settings.MarketSettingsActivity
import com.qualerex.market.remake.ui.user.LoginActivity
import com.qualerex.market.remake.ui.user.UserActivity
import com.qualerex.market.remake.ui.widgets.AppNestedScrollView
import com.qualerex.market.remake.ui.widgets.BlurCard
import com.qualerex.market.remake.ui.widgets.BlurIconButton
import com.qualerex.market.remake.ui.widgets.TitleView
import com.qualerex.market.remake.utils.MiSans
import com.qualerex.market.remake.utils.Settings
import com.qualerex.market.remake.utils.addClickScale
import com.qualerex.market.remake.utils.autoPadding
import com.qualerex.market.remake.utils.clipRoundCorner
import com.qualerex.market.remake.utils.drawableR
import com.qualerex.market.remake.utils.loadImage
import com.qualerex.market.remake.utils.onClick
import com.qualerex.market.remake.utils.setMargin
import com.qualerex.market.remake.utils.showToast
import eightbitlab.com.blurview.BlurTarget
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

class PersonalFragment : BaseFragment() {
    /**
     * Held on the fragment rather than inside onCreateView, so it outlives a recreated view. Any
     * non-empty token counts as logged in; nothing in this fragment checks the token with the
     * server.
     */
    val loginState = MutableState(Settings.token.value.isNotEmpty())

    /**
     * Passed with hideImage to loadImage as its two callbacks, so the loader decides when the
     * cover is visible.
     */
    private fun ImageView.showImage() {
        visibility = View.VISIBLE
    }

    /**
     * GONE rather than INVISIBLE, so a hidden cover takes no space in its parent.
     */
    private fun ImageView.hideImage() {
        visibility = View.GONE
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // Starts empty and is only filled by requestUser. Both the cover and the title avatar
        // observe it.
        val avatarState = MutableState("")
        // The first text depends on the login state at creation time. For example, a stored token
        // shows the loading text until requestUser answers, and no token shows the login prompt.
        val nickNameState = MutableState(
            if (loginState.value) {
                requireActivity().getString(R.string.loading)
            } else {
                requireActivity().getString(R.string.click_to_login)
            }
        )

        // Tied to the view lifecycle, so the observer goes away with the view. Only a switch to
        // logged in fetches the profile. Logging out clears the avatar and offers login again.
        loginState.observe(viewLifecycleOwner) { isLoggedIn ->
            if (isLoggedIn) {
                requestUser(avatarState, nickNameState)
            } else {
                avatarState.value = ""
                nickNameState.value = requireActivity().getString(R.string.click_to_login)
            }
        }

        // The update button is built by its own Hikage inside the title's init, so the outer tree
        // cannot look it up by id. It is kept here so that it can receive the blur target after
        // the build.
        var updateButton: BlurIconButton? = null
        val hikage = Hikageable {
            ViewGroup<AppNestedScrollView, ViewGroup.LayoutParams>(
                lparams = LayoutParams(matchParent = true)
            ) {
                ViewGroup<FrameLayout, FrameLayout.LayoutParams>(
                    lparams = LayoutParams(matchParent = true)
                ) {
                    // Only the cover image sits inside the BlurTarget, so the cards blur the
                    // avatar behind them. The column declared later in the same FrameLayout is
                    // drawn on top.
                    ViewGroup<BlurTarget, ViewGroup.LayoutParams>(
                        lparams = LayoutParams(),
                        id = "blur_target"
                    ) {
                        // Full-width cover behind the cards, showing the avatar
                        View<ImageView>(
                            lparams = LayoutParams(width = requireActivity().resources.displayMetrics.widthPixels)
                        ) {
                            // On SDK 18 and below the cover never loads an image and gets no
                            // gradient, so it stays an empty ImageView.
                            if (Build.VERSION.SDK_INT > 18) {
                                // Reloads the cover every time avatarState changes, including when
                                // logout resets it to empty.
                                avatarState.observe { avatarUrl ->
                                    loadImage(
                                        avatarUrl,
                                        0f,
                                        200.dp,
                                        200.dp,
                                        false,
                                        false,
                                        true,
                                        { hideImage() },
                                        { showImage() }
                                    )
                                }
                                // View.foreground is only available from API 23, so older devices
                                // get the cover without the fade.
                                if (Build.VERSION.SDK_INT >= 23) {
                                    // Fades the cover from transparent into black
                                    foreground = shape {
                                        gradient {
                                            startColor = Color.TRANSPARENT
                                            endColor = Color.BLACK
                                        }
                                    }
                                }
                            }
                        }
                    }
                    // Fills the parent, so it overlays the whole cover. autoPadding is applied to
                    // it in init.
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
                                buttonLeft.value = Hikageable {
                                    // Created with the TitleView's own view-tree lifecycle owner,
                                    // so its avatarState observer follows that owner rather than
                                    // the outer Hikage.
                                    View<ImageView> {
                                        clipRoundCorner()
                                        avatarState.observe { avatarUrl ->
                                            loadImage(avatarUrl, 40f.dp, crossFade = false)
                                        }
                                        addClickScale()
                                        onClick {
                                            onAvatarClick()
                                        }
                                    }
                                }.create(requireActivity(), lifecycleOwner = findViewTreeLifecycleOwner())
                                buttonRight.value = Hikageable {
                                    ViewGroup<BlurIconButton, ViewGroup.LayoutParams>(
                                        id = "update_button",
                                        init = {
                                            icon = drawableR(R.drawable.ic_update)
                                            addClickScale()
                                            onClick {
                                                onUpdateClick()
                                            }
                                        }
                                    )
                                }.create(requireActivity())
                                updateButton = (buttonRight.value as Hikage?)?.root as BlurIconButton
                                titleText.value = getString(R.string.app_name)
                            }
                        )
                        View<TextView> {
                            setMargin(bottom = 3.dp)
                            textSize = 15f
                            setTextColor(Color.WHITE)
                            typeface = MiSans.BOLD
                            // Shows whatever the observer or requestUser last wrote: the loading
                            // text, the login prompt, the name with an optional suffix, or the
                            // error text.
                            nickNameState.observe { nickName ->
                                text = nickName
                            }
                        }
                        // The four cards differ only in id, icon, text and click handler. Their
                        // ids are what the lookups after create use to attach the blur target.
                        ViewGroup<BlurCard, ViewGroup.LayoutParams>(
                            lparams = LayoutParams(widthMatchParent = true),
                            id = "account_service_card",
                            init = {
                                setMargin(bottom = 3.dp)
                                iconState.value = drawableR(R.drawable.ic_account)
                                textState.value = getString(R.string.account_service)
                                addClickScale()
                                onClick {
                                    onAccountServiceClick()
                                }
                            }
                        )
                        ViewGroup<BlurCard, ViewGroup.LayoutParams>(
                            lparams = LayoutParams(widthMatchParent = true),
                            id = "app_service_card",
                            init = {
                                setMargin(bottom = 3.dp)
                                iconState.value = drawableR(R.drawable.ic_app_service)
                                textState.value = getString(R.string.app_service)
                                addClickScale()
                                onClick {
                                    onAppServiceClick()
                                }
                            }
                        )
                        ViewGroup<BlurCard, ViewGroup.LayoutParams>(
                            lparams = LayoutParams(widthMatchParent = true),
                            id = "market_settings_card",
                            init = {
                                setMargin(bottom = 3.dp)
                                iconState.value = drawableR(R.drawable.ic_market_settings)
                                textState.value = getString(R.string.market_settings)
                                addClickScale()
                                onClick {
                                    onMarketSettingsClick()
                                }
                            }
                        )
                        ViewGroup<BlurCard, ViewGroup.LayoutParams>(
                            lparams = LayoutParams(widthMatchParent = true),
                            id = "about_us_card",
                            init = {
                                setMargin(bottom = 3.dp)
                                iconState.value = drawableR(R.drawable.ic_about)
                                textState.value = getString(R.string.about_us)
                                addClickScale()
                                onClick {
                                    onAboutClick()
                                }
                            }
                        )
                    }
                }
            }
        }.create(requireActivity(), container, lifecycleOwner = viewLifecycleOwner)

        // These lookups only work after create has built the tree, which is why the blur wiring
        // comes after the builder rather than inside it.
        val blurTarget = hikage.get<BlurTarget>("blur_target")
        hikage.get<BlurCard>("account_service_card").blurTarget = blurTarget
        hikage.get<BlurCard>("app_service_card").blurTarget = blurTarget
        hikage.get<BlurCard>("market_settings_card").blurTarget = blurTarget
        hikage.get<BlurCard>("about_us_card").blurTarget = blurTarget
        updateButton?.blurTarget = blurTarget
        // The root is the AppNestedScrollView, created with viewLifecycleOwner so that the state
        // observers inside it end with the view.
        return hikage.root
    }

    /**
     * Asks UserApi.myInfo for the current user and writes the result into both states and
     * Settings. A null user changes nothing, so the nickname keeps the loading text. As a worked
     * case, displayName "Ann" with verifyEmail 0 shows "Ann" followed by the not-verified text in
     * brackets, while verifyEmail 1 shows "Ann" alone.
     */
    private fun requestUser(
        avatarState: MutableState<String>,
        nickNameState: MutableState<String>
    ) {
        request {
            call = ServiceCreator.create(UserApi::class.java).myInfo()
            successCallback = { user: User? ->
                if (user != null) {
                    avatarState.value = user.avatar
                    nickNameState.value =
                        user.displayName + if (user.verifyEmail == 0) "[" + getString(
                            R.string.not_verified
                        ) + "]" else ""
                    // Saved so that onAvatarClick can open this user's page later.
                    Settings.userId.value = user.id
                    // Stores the bound number as text, via toString.
                    Settings.qq.value = user.bindQQ.toString()
                    // Only the value 1 counts as verified. A value such as 2 gets no suffix in the
                    // nickname but still stores false here.
                    Settings.isVerified.value = user.verifyEmail == 1
                }
            }
            // On a failure the nickname shows the load failure text and the avatar stays empty.
            errorCallback = { nickNameState.value = getString(R.string.unknown_error) }
        }
    }

    override fun onResume() {
        super.onResume()
        // Recomputing this after returning from another screen is what drives the loginState
        // observer. For example, coming back from LoginActivity with a token turns false into true
        // and starts requestUser.
        loginState.value = Settings.token.value.isNotEmpty()
    }

    private fun onAccountServiceClick() {
        val context = requireContext()
        // Without a login this card sends the user to LoginActivity instead of the account screen.
        if (loginState.value) {
            context.startActivity(Intent(context, AccountServiceActivity::class.java))
        } else {
            context.startActivity(Intent(context, LoginActivity::class.java))
        }
    }

    private fun onAppServiceClick() {
        val context = requireContext()
        context.startActivity(Intent(context, AppServiceActivity::class.java))
    }

    private fun onMarketSettingsClick() {
        val context = requireContext()
        context.startActivity(Intent(context, MarketSettingsActivity::class.java))
    }

    private fun onAboutClick() {
        val context = requireContext()
        context.startActivity(Intent(context, AboutActivity::class.java))
    }

    private fun onAvatarClick() {
        // Unlike the account card, a logged-out tap only shows the login prompt as a toast and
        // opens nothing.
        if (loginState.value) {
            val context = requireContext()
            context.startActivity(
                Intent(context, UserActivity::class.java).apply {
                    // Carries whatever Settings.userId held last; requestUser refreshes that value
                    // after each successful profile fetch.
                    putExtra("userId", Settings.userId.value)
                }
            )
        } else {
            showToast(getString(R.string.click_to_login))
        }
    }

    private fun onUpdateClick() {
        request {
            val api = ServiceCreator.create(AppApi::class.java)
            // The body is a JSON array holding one App with this package's name and the version
            // values written in the call. The server compares those against its own records.
            call = api.checkForUpdate(
                Gson().toJson(
                    listOf(
                        App(
                            packageName = requestContext.packageName,
                            versionCode = 2026011523L,
                            versionName = "3.0.7"
                        )
                    )
                )
            )
            successCallback = { apps: List<App>? ->
                if (!apps.isNullOrEmpty()) {
                    showToast(getString(R.string.new_version_found))
                    // Give the toast a moment before opening the app page
                    lifecycleScope.launch(Dispatchers.IO) {
                        // Runs in lifecycleScope, so destroying the fragment during the delay
                        // cancels the launch before the activity starts.
                        delay(1000)
                        val context = requireContext()
                        context.startActivity(
                            Intent(context, AppActivity::class.java).apply {
                                putExtra("app", apps[0])
                            }
                        )
                    }
                } else {
                    showToast(getString(R.string.already_latest))
                }
            }
            // A failed request only shows a toast; the button stays usable for another try.
            errorCallback = {
                showToast(getString(R.string.check_update_failed))
            }
        }
    }
}
