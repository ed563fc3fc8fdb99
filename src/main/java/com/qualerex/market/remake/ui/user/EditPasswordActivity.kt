/*
 * Builds a change-password screen in code: a scroll container wraps a vertical column that holds a
 * title bar with a back button, two text inputs and a save button. Each view is made with the same
 * sequence of calls: build layout params, create the view from the parent, configure it, compare a
 * performer count against the one read just before configuration, then register it with s, f and
 * the parent's f. The two inputs write their text into local variables that the save button's
 * click handler reads. On a successful request the stored session values in Settings are cleared,
 * and the screen closes after a short delay.
 */
package com.qualerex.market.remake.ui.user

import android.os.Bundle
import android.text.TextUtils
import android.view.ViewGroup
import android.widget.LinearLayout
import com.qualerex.market.remake.network.ServiceCreator
import com.qualerex.market.remake.network.api.UserApi
import com.qualerex.market.remake.ui.BaseActivity
import com.qualerex.market.remake.ui.widgets.AppNestedScrollView
import com.qualerex.market.remake.ui.widgets.EditableText
import com.qualerex.market.remake.ui.widgets.IconButton
import com.qualerex.market.remake.ui.widgets.MarketButton
import com.qualerex.market.remake.ui.widgets.TitleView
import com.qualerex.market.remake.utils.Settings
import com.qualerex.market.remake.utils.addClickScale
import com.qualerex.market.remake.utils.autoPadding
import com.qualerex.market.remake.utils.drawableR
import com.qualerex.market.remake.utils.onClick
import com.qualerex.market.remake.utils.setMargin
import com.qualerex.market.remake.utils.showToast
import com.qualerex.market.remake.network.request
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.Dispatchers
import com.highcapable.hikage.core.DslHelper
import com.highcapable.hikage.core.Hikage
import com.highcapable.hikage.core.PerformerException

class EditPasswordActivity : BaseActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // These hold the latest text of the old and new password inputs. The callbacks registered
        // on the inputs overwrite them on every change, and they are read only when save is
        // tapped. They start empty, so an untouched form fails the new-password check, while
        // oldPwd is sent exactly as typed with no check of its own.
        var oldPwd = ""
        var newPwd = ""

        setContent {
            // root: scroll container
            val scrollLayoutParams = Hikage.Performer.p(this)
            val scrollParams = Hikage.LayoutParams.c(k, a, b, scrollLayoutParams)
            val scrollGroup = k.a(AppNestedScrollView::class.java, null, -1, j()) as ViewGroup
            val scrollName = DslHelper.p(scrollParams, scrollGroup, AppNestedScrollView::class.java)
            // The size read here is compared again after the view is configured; if it differs, a
            // PerformerException stops the screen from being built.
            val scrollPerformers = k.d
            val scrollPerformerCount = scrollPerformers.size
            // a view must not add performers while it is being created
            if (scrollPerformers.size != scrollPerformerCount) {
                throw PerformerException("Performers are not allowed to appear in $scrollName DSL creation process.", 0)
            }
            s(null, AppNestedScrollView::class.java, scrollGroup)
            f(scrollGroup)
            val scrollContent = k.f(ViewGroup.LayoutParams::class.java, scrollGroup, true, null)

            // vertical column holding the form
            val columnLayoutParams = Hikage.Performer.p(scrollContent)
            val columnParent = scrollContent.k
            val columnParams = Hikage.LayoutParams.c(columnParent, scrollContent.a, scrollContent.b, columnLayoutParams)
            val columnGroup = columnParent.a(LinearLayout::class.java, null, -1, scrollContent.j()) as ViewGroup
            val columnName = DslHelper.p(columnParams, columnGroup, LinearLayout::class.java)
            val columnPerformers = columnParent.d
            val columnPerformerCount = columnPerformers.size
            val column = columnGroup as LinearLayout
            // Children stack top to bottom in the order they are added below: title, old password,
            // new password, save button.
            column.orientation = LinearLayout.VERTICAL
            column.autoPadding()
            if (columnPerformers.size != columnPerformerCount) {
                throw PerformerException("Performers are not allowed to appear in $columnName DSL creation process.", 0)
            }
            scrollContent.s(null, LinearLayout::class.java, columnGroup)
            scrollContent.f(columnGroup)
            val content = columnParent.f(LinearLayout.LayoutParams::class.java, columnGroup, true, null)

            val contentParent = content.k
            val contentParamsClass = content.a
            val contentGroup = content.b
            val contentPerformers = contentParent.d

            // title bar with a back button
            val titleParams = Hikage.LayoutParams.c(contentParent, contentParamsClass, contentGroup, Hikage.Performer.u(content, 0, null, 3))
            val titleGroup = contentParent.a(TitleView::class.java, null, -1, content.j()) as ViewGroup
            val titleName = DslHelper.p(titleParams, titleGroup, TitleView::class.java)
            val titlePerformerCount = contentPerformers.size
            val titleView = titleGroup as TitleView
            // The title, both inputs and the save button all get the same bottom margin from
            // DslHelper.f(3, content), which gives even spacing down the column.
            titleView.setMargin(bottom = DslHelper.f(3, content))
            // The right-hand button of the title bar is filled by a nested HikageBuilder that
            // creates an IconButton, using the same create, configure, check and register sequence
            // as the outer views.
            titleView.titleText.set(content.t(2131689555)); titleView.buttonRight
                .c(
                    com.highcapable.hikage.core.HikageBuilder(
                        { iconPerformer ->
                            val iconParent = iconPerformer.k
                            val iconParams = Hikage.LayoutParams(
                                iconParent,
                                iconPerformer.a as Class<ViewGroup.LayoutParams>,
                                iconPerformer.b
                            )
                            iconParams.e = Hikage.LayoutParams.WrapperBuilder(null, 0, null)
                            val iconView = iconParent.a(IconButton::class.java, null, -1, iconPerformer.j())
                            val iconName = DslHelper.o(iconParams, iconView, IconButton::class.java)
                            val iconPerformers = iconParent.d
                            val iconPerformerCount = iconPerformers.size
                            val backButton = iconView as IconButton
                            backButton.icon = backButton.drawableR(2131165357)
                            backButton.addClickScale()
                            // Tapping back closes the activity without sending anything, and
                            // whatever was typed into the inputs is discarded.
                            backButton.onClick {
                                finish()
                            }
                            if (iconPerformers.size != iconPerformerCount) {
                                throw PerformerException("Performers are not allowed to appear in $iconName DSL creation process.", 0)
                            }
                            iconPerformer.s(null, IconButton::class.java, iconView)
                            iconPerformer.f(iconView)
                        }).create(
                        this@EditPasswordActivity, null, false, null
                    )
                )
            // This check happens after the nested icon builder has run, so it uses the count taken
            // before the title view was configured.
            if (contentPerformers.size != titlePerformerCount) {
                throw PerformerException("Performers are not allowed to appear in $titleName DSL creation process.", 0)
            }
            content.s(null, TitleView::class.java, titleGroup)
            content.f(titleGroup)
            contentParent.f(ViewGroup.LayoutParams::class.java, titleGroup, true, null)

            // editText : old pwd
            val oldPwdParams = Hikage.LayoutParams.c(contentParent, contentParamsClass, contentGroup, Hikage.Performer.u(content, 0, null, 3))
            val oldPwdGroup = contentParent.a(EditableText::class.java, null, -1, content.j()) as ViewGroup
            val oldPwdName = DslHelper.p(oldPwdParams, oldPwdGroup, EditableText::class.java)
            val oldPwdPerformerCount = contentPerformers.size
            val oldPwdText = oldPwdGroup as EditableText
            oldPwdText.setMargin(bottom = DslHelper.f(3, content))
            oldPwdText.hintText = content.t(2131689716)
            // Each text change reassigns oldPwd, so the click handler always sees the current
            // contents rather than the value at creation time.
            content.q(oldPwdText.textState) { text: String -> oldPwd = text }
            if (contentPerformers.size != oldPwdPerformerCount) {
                throw PerformerException("Performers are not allowed to appear in $oldPwdName DSL creation process.", 0)
            }
            content.s(null, EditableText::class.java, oldPwdGroup)
            content.f(oldPwdGroup)
            contentParent.f(ViewGroup.LayoutParams::class.java, oldPwdGroup, true, null)

            //editText : new pwd
            val newPwdParams = Hikage.LayoutParams.c(contentParent, contentParamsClass, contentGroup, Hikage.Performer.u(content, 0, null, 3))
            val newPwdGroup = contentParent.a(EditableText::class.java, null, -1, content.j()) as ViewGroup
            val newPwdName = DslHelper.p(newPwdParams, newPwdGroup, EditableText::class.java)
            val newPwdPerformerCount = contentPerformers.size
            val newPwdText = newPwdGroup as EditableText
            newPwdText.setMargin(bottom = DslHelper.f(3, content))
            newPwdText.hintText = content.t(2131689705)
            // Works the same as the old-password input, but writes to newPwd, which is the only
            // value the save handler validates.
            content.q(newPwdText.textState) { text: String -> newPwd = text }
            if (contentPerformers.size != newPwdPerformerCount) {
                throw PerformerException("Performers are not allowed to appear in $newPwdName DSL creation process.", 0)
            }
            content.s(null, EditableText::class.java, newPwdGroup)
            content.f(newPwdGroup)
            contentParent.f(ViewGroup.LayoutParams::class.java, newPwdGroup, true, null)

            //button : save password
            val saveParams = Hikage.LayoutParams.c(contentParent, contentParamsClass, contentGroup, Hikage.Performer.u(content, 0, null, 3))
            val saveGroup = contentParent.a(MarketButton::class.java, null, -1, content.j()) as ViewGroup
            val saveName = DslHelper.p(saveParams, saveGroup, MarketButton::class.java)
            val savePerformerCount = contentPerformers.size
            val saveButton = saveGroup as MarketButton
            saveButton.setMargin(bottom = DslHelper.f(3, content))
            saveButton.text = content.t(2131689766)
            saveButton.addClickScale()
            saveButton.onClick {
                // new password: not blank, not digits only, at least 8 characters
                if (newPwd.isNotBlank() && !TextUtils.isDigitsOnly(newPwd) && newPwd.length >= 8) {
                    request {
                        // ServiceCreator.create is called on every tap that passes validation, and
                        // both passwords go to editPassword in this order: old first, then new.
                        call = ServiceCreator.create(UserApi::class.java).editPassword(oldPwd, newPwd)
                        // Only a success callback is set here; on success the toast is shown and
                        // the stored session fields are reset.
                        successCallback = {
                            showToast(content.t(2131689556))
                            // the session is dropped after the password change
                            Settings.qq.value = ""
                            Settings.token.value = ""
                            Settings.userId.value = 0
                            Settings.isVerified.value = false
                            this@EditPasswordActivity.launch(Dispatchers.IO) {
                                // The 1500 ms delay runs in a coroutine, so the toast is shown for
                                // a while before finish() closes the screen, and the click handler
                                // returns at once.
                                delay(1500L)
                                finish()
                            }
                        }
                    }
                } else {
                    // If the new password fails any of the three checks, this toast is shown and
                    // no request is made.
                    showToast(content.t(2131689732))
                }
            }
            if (contentPerformers.size != savePerformerCount) {
                throw PerformerException("Performers are not allowed to appear in $saveName DSL creation process.", 0)
            }
            content.s(null, MarketButton::class.java, saveGroup)
            content.f(saveGroup)
            // The save button is the last child added, so it sits at the bottom of the column.
            contentParent.f(ViewGroup.LayoutParams::class.java, saveGroup, true, null)
        }
    }
}
