/*
 * Builds a login and registration screen as a declarative view tree whose text fields copy their
 * text into local variables through observe callbacks. One shared isRegister state switches the
 * title, the button label and the checkbox, and shows or hides the confirm-password and QQ fields.
 * The button checks the input, then either calls register, or calls login and loginOpen one after
 * the other. login and register both pass loginState to request, and the button ignores taps while
 * that state is LoadState.Loading; on success they save the returned token in Settings, show a
 * toast and close the screen after a second.
 */
package com.qualerex.market.remake.ui.user

import android.graphics.Color
import android.os.Bundle
import android.text.TextUtils
import android.widget.LinearLayout
import com.qualerex.market.remake.R
import com.highcapable.hikage.widget.android.widget.FrameLayout
import com.highcapable.hikage.widget.android.widget.LinearLayout
import com.qualerex.market.remake.ui.widgets.AppNestedScrollView
import com.qualerex.market.remake.ui.widgets.CheckBox
import com.qualerex.market.remake.ui.widgets.EditableText
import com.qualerex.market.remake.ui.widgets.MarketButton
import com.qualerex.market.remake.ui.widgets.TitleView
import com.qualerex.market.remake.model.state.LoadState
import com.qualerex.market.remake.network.api.UserApi
import com.qualerex.market.remake.network.api.open.OpenUserApi
import com.qualerex.market.remake.ui.BaseActivity
import com.qualerex.market.remake.utils.Settings
import com.qualerex.market.remake.utils.addClickScale
import com.qualerex.market.remake.utils.autoPadding
import com.qualerex.market.remake.utils.onCheck
import com.qualerex.market.remake.utils.onClick
import com.qualerex.market.remake.utils.setMargin
import com.qualerex.market.remake.utils.showToast
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import com.qualerex.market.remake.network.request
import com.qualerex.market.remake.ui.user.primarySwitchColorStateList
import com.qualerex.market.remake.network.ServiceCreator
import com.qualerex.market.remake.ui.user.setPaddingHorizontal
import com.highcapable.hikage.runtime.MutableState

class LoginActivity : BaseActivity() {

    /**
     * Starts as Initial and is handed to request by login and register; the button checks it to
     * reject taps while a request is Loading.
     */
    val loginState = MutableState<LoadState<*>>(LoadState.Initial)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Plain captured variables rather than states: each observe callback overwrites one with
        // the latest text, and the click handler reads them, so typing never redraws anything.
        var username = ""
        var password = ""
        var confirmPassword = ""
        var qq = ""
        // The single source for the mode; the title, checkbox, button label and both UpdateScope
        // blocks all observe it, and the checkbox writes it back through onCheck.
        val isRegister = MutableState(false)

        setContent {
            AppNestedScrollView(lparams = LayoutParams(matchParent = true)) {
                LinearLayout(
                    lparams = LayoutParams(matchParent = true),
                    init = {
                        autoPadding()
                        orientation = LinearLayout.VERTICAL
                    }
                ) {
                    TitleView(lparams = LayoutParams(widthMatchParent = true), init = {
                        setMargin(bottom = 3.dp)
                        observe(isRegister) {
                            // For example, checking the box sets isRegister to true, so the title
                            // shows R.string.register; unchecking it shows R.string.login again.
                            titleText.value = string(if (it) R.string.register else R.string.login)
                        }
                    })

                    EditableText(lparams = LayoutParams(widthMatchParent = true), init = {
                        setMargin(bottom = 3.dp)
                        observe(textState) { username = it }
                        hintText = string(R.string.user_name)
                    })

                    EditableText(lparams = LayoutParams(widthMatchParent = true), init = {
                        setMargin(bottom = 3.dp)
                        observe(textState) { password = it }
                        hintText = string(R.string.password)
                        isPwd = true
                    })

                    // Confirm password field (shown only in register mode)
                    FrameLayout(lparams = LayoutParams(widthMatchParent = true)) {
                        // Rebuilds its children whenever isRegister changes, so in login mode this
                        // frame is empty; removing the field does not reset confirmPassword, which
                        // keeps its last value.
                        UpdateScope(isRegister) {
                            if (isRegister.value) {
                                EditableText(lparams = LayoutParams(widthMatchParent = true), init = {
                                    setMargin(bottom = 3.dp)
                                    hintText = string(R.string.confirm_password)
                                    observe(textState) { confirmPassword = it }
                                })
                            }
                        }
                    }

                    // Mode switcher
                    CheckBox(init = {
                        observe(isRegister) { isChecked = it }
                        onCheck { isRegister.value = it }

                        setBackgroundColor(Color.TRANSPARENT)
                        compoundDrawablePadding = 0
                        minimumHeight = 0
                        minimumWidth = 0
                        text = string(R.string.register)
                        setTextColor(Color.WHITE)
                        setPadding(0, 0, 0, 0)
                        setPaddingHorizontal(0)
                        setPaddingRelative(0, 0, 0, 0)
                        buttonTintList = primarySwitchColorStateList(this@LoginActivity)
                    })

                    // QQ field (shown only in register mode)
                    FrameLayout(lparams = LayoutParams(widthMatchParent = true)) {
                        // Same rebuild pattern as the confirm-password frame, feeding qq instead.
                        UpdateScope(isRegister) {
                            if (isRegister.value) {
                                EditableText(lparams = LayoutParams(widthMatchParent = true), init = {
                                    setMargin(bottom = 3.dp)
                                    hintText = string(R.string.register_qq_hint)
                                    observe(textState) { qq = it }
                                })
                            }
                        }
                    }

                    MarketButton(lparams = LayoutParams(widthMatchParent = true), init = {
                        observe(isRegister) {
                            // Keeps the button label in step with the title, so both always name
                            // the current mode.
                            setText(string(if (it) R.string.register else R.string.login))
                        }
                        addClickScale()
                        onClick {
                            showToast(string(R.string.on_hold))
                            // Placed after the on_hold toast, so a rejected tap still shows that
                            // message.
                            if (loginState.value is LoadState.Loading) return@onClick
                            // Validate input
                            if (username.isBlank() || password.isBlank()) {
                                // isBlank also rejects input made only of spaces, in both modes.
                                showToast(string(R.string.text_not_allowed))
                                return@onClick
                            }
                            if (isRegister.value) {
                                val qqNumber = qq.toLongOrNull()
                                // Both checks are needed: "" passes isDigitsOnly but gives a null
                                // qqNumber, and "-5" parses to -5 but fails isDigitsOnly. A
                                // 20-digit value overflows Long, so toLongOrNull returns null and
                                // it is rejected; "12345" with matching passwords passes.
                                if (!TextUtils.isDigitsOnly(qq) || qqNumber == null || confirmPassword != password) {
                                    showToast(string(R.string.text_not_allowed))
                                    return@onClick
                                }
                                // Register logic
                                register(username, password, qqNumber)
                            } else {
                                // Login logic
                                login(username, password)
                                // Starts right after login without waiting for it, and passes null
                                // instead of loginState, so its progress neither blocks the button
                                // nor is blocked by it.
                                loginOpen(username, password)
                                showToast(string(R.string.logging_in))
                            }
                        }
                    })
                }
            }
        }
    }

    fun login(username: String, password: String) {
        // Passing loginState lets the button's Loading check see this call; the second argument is
        // the activity itself.
        request(loginState, this) {
            call = ServiceCreator.create(UserApi::class.java).login(username, password)
            // A null token leaves Settings.token unchanged, but the success toast and finish still
            // happen.
            successCallback = { token: String? ->
                token?.also { Settings.token.value = it }
                // Show success message and finish after a short delay
                val successMessage = getString(R.string.login_successful)
                showToast(successMessage)
                launch(Dispatchers.Main) {
                    // Keeps the activity open for one second so the toast can appear before finish
                    // closes the screen.
                    delay(1000L)
                    finish()
                }
            }
            errorCallback = { }
        }
    }

    fun loginOpen(username: String, password: String) {
        request(null) {
            call = ServiceCreator.createOpen(OpenUserApi::class.java).login(
                mutableMapOf<String, String>().apply {
                    put("username", username)
                    put("password", password)
                }
            )
            successCallback = { response: OpenUserApi.LoginResponse? ->
                response?.also {
                    // Stored in openPlatformToken, apart from Settings.token, so the two logins
                    // succeed or fail independently.
                    Settings.openPlatformToken.value = it.token
                }
            }
            errorCallback = { }
        }
    }

    fun register(username: String, password: String, qq: Long) {
        request(loginState, this) {
            // qq arrives already checked as digits only and parsed to a Long by the click handler,
            // so no further validation happens here.
            call = ServiceCreator.create(UserApi::class.java).register(username, password, qq)
            successCallback = { token: String? ->
                token?.also { Settings.token.value = it }
                // Show success message and finish after a short delay
                val successMessage = getString(R.string.registered_work)
                showToast(successMessage)
                launch(Dispatchers.Main) {
                    // Same one-second pause as after login, so the registration toast can appear
                    // before the screen closes.
                    delay(1000L)
                    finish()
                }
            }
            errorCallback = { }
        }
    }
}
