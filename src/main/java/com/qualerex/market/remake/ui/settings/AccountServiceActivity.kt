/*
 * Shows an account screen whose content depends on whether the user is verified, and drives the
 * verify and logout requests behind it. The layout is built in onCreate and kept in hikage, with a
 * BlurTarget root under the id "blur_target". An UpdateScope keyed on verifyState shows either the
 * account options (edit info, edit password, login history, logout) or a verification form. The
 * verify flow needs two calls in order: requestSendVerifyCode stores the returned id in verifyId,
 * and requestVerify sends that id with the typed verifyCode. On success it writes both verifyState
 * and Settings.isVerified, and the form is replaced by the options.
 */
package com.qualerex.market.remake.ui.settings

import android.content.Intent
import android.os.Bundle
import android.widget.LinearLayout
import androidx.lifecycle.lifecycleScope
import com.qualerex.market.remake.R
import com.highcapable.hikage.core.Hikageable
import com.highcapable.hikage.widget.android.widget.LinearLayout
import com.qualerex.market.remake.network.ServiceCreator
import com.qualerex.market.remake.network.request
import com.qualerex.market.remake.network.api.UserApi
import com.qualerex.market.remake.ui.BaseActivity
import com.qualerex.market.remake.ui.user.EditPasswordActivity
import com.qualerex.market.remake.ui.user.EditUserInfoActivity
import com.qualerex.market.remake.ui.user.LoginHistoryActivity
import com.qualerex.market.remake.ui.widgets.AppNestedScrollView
import com.qualerex.market.remake.ui.widgets.BlurCard
import com.qualerex.market.remake.ui.widgets.ConfirmDialog
import com.qualerex.market.remake.ui.widgets.EditableText
import com.qualerex.market.remake.ui.widgets.IconButton
import com.qualerex.market.remake.ui.widgets.IntroductionCard
import com.qualerex.market.remake.ui.widgets.MarketButton
import com.qualerex.market.remake.ui.widgets.TitleView
import com.qualerex.market.remake.utils.Settings
import com.qualerex.market.remake.utils.addClickScale
import com.qualerex.market.remake.utils.autoPadding
import com.qualerex.market.remake.utils.drawableR
import com.qualerex.market.remake.utils.onClick
import com.qualerex.market.remake.utils.setMargin
import com.qualerex.market.remake.utils.showToast
import eightbitlab.com.blurview.BlurTarget
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import com.highcapable.hikage.runtime.MutableState
import com.highcapable.hikage.core.Hikage
import com.highcapable.hikage.core.PerformerException

class AccountServiceActivity : BaseActivity() {

    /**
     * Result of setContent, null until onCreate has run. showLogoutConfirmDialog reads it to find
     * the blur root for the dialog.
     */
    var hikage: Hikage? = null
    /**
     * Stays 0 until a send-code request returns a non-null id. Each later successful send
     * overwrites it, so requestVerify always uses the latest id.
     */
    var verifyId = 0
    /**
     * Starts empty and is replaced by the field's text from the listener in the verification form.
     * requestVerify reads it only at the moment it is called.
     */
    var verifyCode: String = ""
    /**
     * Seeded once from Settings.isVerified when the activity object is created. requestVerify
     * writes true to this state and to the setting together, so the two agree after a successful
     * verify.
     */
    var verifyState = MutableState(Settings.isVerified.value)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The returned Hikage is kept because the logout dialog later looks up the "blur_target"
        // view through it.
        hikage = setContent {
            // The id string must match the lookup in showLogoutConfirmDialog. If either side is
            // renamed, the dialog lookup fails.
            ViewGroup<BlurTarget, android.widget.FrameLayout.LayoutParams>(id = "blur_target") {
                AppNestedScrollView {
                    LinearLayout(init = {
                        orientation = LinearLayout.VERTICAL
                        autoPadding()
                    }) {
                        TitleView(lparams = LayoutParams()) {
                            setMargin(bottom = 3.dp)
                            titleText.c(getString(R.string.feedback_system))
                            // The back button is built as a separate Hikageable with the activity
                            // as its context, and tapping it only finishes this activity.
                            buttonLeft.c(Hikageable(context = this@AccountServiceActivity) {
                                IconButton {
                                    setIcon(drawableR(R.drawable.ic_baseline_arrow_back_24))
                                    addClickScale()
                                    onClick {
                                        finish()
                                    }
                                }
                            })
                        }
                        // Rebuilt whenever the verification state changes
                        UpdateScope(verifyState) {
                            // Verified users get the navigation cards and the logout button.
                            // Everyone else gets the verification form in the else branch.
                            if (verifyState.b()) {
                                LinearLayout(init = {
                                    orientation = LinearLayout.VERTICAL
                                }) {
                                    BlurCard {
                                        setMargin(bottom = 3.dp)
                                        textState.c(getString(R.string.mdf_user_info))
                                        iconState.c(drawableR(R.drawable.outline_person_24))
                                        addClickScale()
                                        onClick {
                                            startActivity(
                                                Intent(this@AccountServiceActivity, EditUserInfoActivity::class.java),
                                                null
                                            )
                                        }
                                    }
                                    BlurCard {
                                        setMargin(bottom = 3.dp)
                                        textState.c(getString(R.string.mdf_password))
                                        iconState.c(drawableR(R.drawable.outline_vpn_key_24))
                                        addClickScale()
                                        onClick {
                                            startActivity(
                                                Intent(this@AccountServiceActivity, EditPasswordActivity::class.java),
                                                null
                                            )
                                        }
                                    }
                                    BlurCard {
                                        setMargin(bottom = 3.dp)
                                        textState.c(getString(R.string.view_login_history))
                                        iconState.c(drawableR(R.drawable.round_history_24))
                                        addClickScale()
                                        onClick {
                                            startActivity(
                                                Intent(this@AccountServiceActivity, LoginHistoryActivity::class.java),
                                                null
                                            )
                                        }
                                    }
                                    // Logout does not start at once. It first goes through the
                                    // confirmation dialog.
                                    MarketButton {
                                        setMargin(bottom = 3.dp)
                                        text = resources.getString(R.string.logout)
                                        addClickScale()
                                        onClick {
                                            showLogoutConfirmDialog()
                                        }
                                    }
                                }
                            } else {
                                LinearLayout(init = {
                                    orientation = LinearLayout.VERTICAL
                                }) {
                                    View<IntroductionCard>(lparams = LayoutParams()) {
                                        setMargin(bottom = 3.dp)
                                        markdownEnabled = true
                                        title = resources.getString(R.string.send_email_to_get_verify_code)
                                        // The current Settings.qq value fills the format argument
                                        // of the content string. After logout that value is an
                                        // empty string.
                                        content = getString(
                                            R.string.send_email_to_get_verify_code_content,
                                            Settings.qq.value
                                        )
                                    }
                                    EditableText(lparams = LayoutParams()) {
                                        setMargin(bottom = 3.dp)
                                        hintText = getString(R.string.verify_code)
                                        iconButtonDrawable = drawableR(R.drawable.ic_verify_code_24)
                                        // The icon inside the code field asks the server to send a
                                        // code. This must succeed before requestVerify has a
                                        // useful verifyId.
                                        iconButtonOnCLick {
                                            requestSendVerifyCode()
                                        }
                                        // Every text received here replaces verifyCode, so the
                                        // verify button always submits what is currently typed.
                                        q(textState) {
                                            verifyCode = it
                                        }
                                    }
                                    MarketButton(lparams = LayoutParams()) {
                                        setMargin(bottom = 3.dp)
                                        text = resources.getString(R.string.send_email_to_get_verify_code)
                                        addClickScale()
                                        // Submits verifyId and verifyCode. If no code was ever
                                        // requested, verifyId is still 0 and that value is sent.
                                        onClick {
                                            requestVerify()
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * On success with a non-null result, for example 42, verifyId becomes 42 and a toast appears.
     * A null result leaves verifyId unchanged and shows nothing.
     */
    fun requestSendVerifyCode() {
        request {
            call = ServiceCreator.create(UserApi::class.java).sendVerifyCode()
            successCallback = { result: Int? ->
                if (result != null) {
                    showToast(getString(R.string.send_verify_code_success))
                    verifyId = result
                }
            }
        }
    }

    /**
     * The call is built from the field values at the time of the tap. Only the success path
     * changes any state.
     */
    fun requestVerify() {
        request {
            call = ServiceCreator.create(UserApi::class.java).verify(verifyId, verifyCode)
            // Setting Settings.isVerified means the next AccountServiceActivity instance starts
            // with verifyState already true.
            successCallback = {
                showToast(getString(R.string.verify_success))
                verifyState.c(true)
                Settings.isVerified.value = true
            }
        }
    }

    /**
     * Builds the dialog with the activity passed as both constructor arguments. The blur root is
     * resolved before show is called.
     */
    fun showLogoutConfirmDialog() {
        val dialog = ConfirmDialog(this, this)
        // When hikage is null, blurTarget is null and that null is passed to show. When the view
        // under "blur_target" is not a BlurTarget, a PerformerException is thrown and no dialog is
        // shown.
        val blurTarget = hikage?.let {
            it.c("blur_target") as? BlurTarget
                ?: throw PerformerException("View with id \"blur_target\" is not a ${BlurTarget::class.java.name}.", 0)
        }
        dialog.show(
            blurTarget = blurTarget,
            title = getString(R.string.confirm_logout),
            onCancel = {
                dialog.dismiss()
            },
            onConfirm = {
                dialog.dismiss()
                request {
                    call = ServiceCreator.create(UserApi::class.java).logout()
                    // Only a successful logout clears the stored account data. qq and token become
                    // empty strings, userId becomes 0 and isVerified becomes false.
                    successCallback = {
                        showToast(getString(R.string.logout_success))
                        Settings.qq.value = ""
                        Settings.userId.value = 0
                        Settings.token.value = ""
                        Settings.isVerified.value = false
                        lifecycleScope.launch {
                            // The 1500 ms delay, 1.5 seconds, leaves the success toast on screen
                            // before the activity closes.
                            delay(1500)
                            // finish() is called on the main thread; the coroutine is cancelled
                            // if the activity is destroyed during the delay.
                            finish()
                        }
                    }
                }
            }
        )
    }

}
