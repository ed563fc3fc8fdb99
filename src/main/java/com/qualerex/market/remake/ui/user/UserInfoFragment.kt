/*
 * Builds the profile screen for one user id in code and returns its root view. onCreateView first
 * starts the userInfo request for that id, then builds a tree of views: a scroll container, a
 * frame holding a full-width backdrop image, and a vertical column. The column holds a title bar,
 * the display name, the description and a line of tag labels. Each view that shows user data gets
 * a block that reads userLoadState and reacts only to LoadState.Success. The tag line also reads
 * userAvatarColor, which the avatar image in the title bar fills with a color taken from the
 * loaded picture.
 */
package com.qualerex.market.remake.ui.user

import android.graphics.Color
import android.os.Build
import android.os.Bundle
import androidx.core.os.bundleOf
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.qualerex.market.remake.R
import com.qualerex.market.remake.model.data.User
import com.qualerex.market.remake.model.enums.UserPermissions
import com.qualerex.market.remake.model.state.LoadState
import com.qualerex.market.remake.network.api.UserApi
import com.qualerex.market.remake.ui.BaseFragment
import com.qualerex.market.remake.ui.widgets.AppNestedScrollView
import com.qualerex.market.remake.ui.widgets.IconButton
import com.qualerex.market.remake.ui.widgets.TitleView
import com.qualerex.market.remake.utils.MiSans
import com.qualerex.market.remake.utils.addClickScale
import com.qualerex.market.remake.utils.alpha
import com.qualerex.market.remake.utils.autoPadding
import com.qualerex.market.remake.utils.buildSpannable
import com.qualerex.market.remake.utils.clipRoundCorner
import com.qualerex.market.remake.utils.drawableR
import com.qualerex.market.remake.utils.getLightColor
import com.qualerex.market.remake.utils.loadImage
import com.qualerex.market.remake.utils.setMargin
import com.qualerex.market.remake.network.request
import com.qualerex.market.remake.network.ServiceCreator
import android.graphics.drawable.GradientDrawable
import androidx.core.graphics.ColorUtils
import androidx.core.graphics.drawable.toBitmap
import androidx.lifecycle.findViewTreeLifecycleOwner
import com.highcapable.hikage.core.Hikageable
import com.highcapable.hikage.runtime.MutableState

/**
 * The user id is fixed when the fragment is built and kept in its arguments, and every request from
 * this fragment asks for that same user, also after the framework has re-created the fragment.
 */
class UserInfoFragment(userId: Int = 0) : BaseFragment() {
    /**
     * This runs on every construction, so the constructor argument is always written under the
     * "userId" key. A caller that passes nothing stores 0.
     */
    init {
        arguments = bundleOf("userId" to userId)
    }
    /**
     * The id is read back from the arguments on each access instead of being held in a field.
     * requireArguments cannot fail here because the init block always sets them.
     */
    val userId: Int get() = requireArguments().getInt("userId")
    /**
     * Holds the load state of the profile and starts as Initial. Because it is typed LoadState<*>,
     * every reader casts Success data to User? before use.
     */
    val userLoadState = MutableState<LoadState<*>>(LoadState.Initial)
    /**
     * Starts as gray. It holds the color used for every tag's text and background until the avatar
     * image yields a light color of its own.
     */
    val userAvatarColor = MutableState<Int>(Color.GRAY)

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // This sits in onCreateView, so each new view issues a fresh userInfo call for the stored
        // id, with userLoadState handed to request.
        request<User>(userLoadState) {
            call = ServiceCreator.create(UserApi::class.java).userInfo(userId)
        }

        // The whole screen is described inside this one factory, which is created once at the end
        // of onCreateView. Each child follows the same steps: set up its params and scope, create
        // the view, configure it, then finish with s and f.
        val factory = Hikageable {
            // Scroll container
            val rootParams = k2.j_2.p(this)
            val rootPerformer = this.k
            val scrollScope = k2.b_2.c(rootPerformer, this.a, this.b, rootParams)
            val scrollGroup = rootPerformer.a(AppNestedScrollView::class.java, null, -1, this.j()) as ViewGroup
            val scrollTag = B3.a_2.p(scrollScope, scrollGroup, AppNestedScrollView::class.java)
            val rootPerformers = rootPerformer.d
            val scrollCount = rootPerformers.size
            scrollGroup as AppNestedScrollView
            // Compares the size of the d list taken just before configuring the view with its size
            // afterwards. A change throws, with a message naming the view's tag.
            if (rootPerformers.size != scrollCount) {
                throw l2.c_2("Performers are not allowed to appear in $scrollTag DSL creation process.", 0)
            }
            this.s(null, AppNestedScrollView::class.java, scrollGroup)
            this.f(scrollGroup)
            val scrollContent = rootPerformer.f(ViewGroup.LayoutParams::class.java, scrollGroup, true, null)

            // Main frame
            val frameParams = k2.j_2.p(scrollContent)
            val scrollPerformer = scrollContent.k
            val frameScope = k2.b_2.c(scrollPerformer, scrollContent.a, scrollContent.b, frameParams)
            val frameGroup = scrollPerformer.a(FrameLayout::class.java, null, -1, scrollContent.j()) as ViewGroup
            val frameTag = B3.a_2.p(frameScope, frameGroup, FrameLayout::class.java)
            val scrollPerformers = scrollPerformer.d
            val frameCount = scrollPerformers.size
            frameGroup as FrameLayout
            if (scrollPerformers.size != frameCount) {
                throw l2.c_2("Performers are not allowed to appear in $frameTag DSL creation process.", 0)
            }
            scrollContent.s(null, FrameLayout::class.java, frameGroup)
            scrollContent.f(frameGroup)
            val frameContent = scrollPerformer.f(FrameLayout.LayoutParams::class.java, frameGroup, true, null)

            // Full-width avatar backdrop
            val backdropParams = k2.j_2.u(frameContent, requireActivity().resources.displayMetrics.widthPixels, null, 2)
            val framePerformer = frameContent.k
            val backdropScope = k2.b_2.c(framePerformer, frameContent.a, frameContent.b, backdropParams)
            val backdropView = framePerformer.a(ImageView::class.java, null, -1, frameContent.j())
            val backdropTag = B3.a_2.o(backdropScope, backdropView, ImageView::class.java)
            val framePerformers = framePerformer.d
            val backdropCount = framePerformers.size
            val backdrop = backdropView as ImageView
            // Both the image loading and the gradient sit inside this version check. On API 18 and
            // lower, the backdrop gets neither an image nor a gradient.
            if (Build.VERSION.SDK_INT > Build.VERSION_CODES.JELLY_BEAN_MR2) {
                // Only a Success state loads anything. Initial and other states leave the backdrop
                // as it is, and a missing avatar is passed on as an empty string.
                frameContent.q(userLoadState) { state ->
                    if (state is LoadState.Success) {
                        val avatar = (state.data as User?)?.avatar
                        backdrop.loadImage(
                            avatar ?: "",
                            0f,
                            B3.a_2.f(200, frameContent),
                            B3.a_2.f(200, frameContent),
                            false,
                            false
                        )
                    }
                }
                // Gradient from transparent to black over the backdrop
                backdrop.foreground = GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, IntArray(2)).apply {
                    // Replaces the two placeholder entries with transparent at the top and black
                    // at the bottom. The white name and description text therefore sit over a
                    // darkened lower part of the picture.
                    let { gradient ->
                        val start = Color.TRANSPARENT
                        gradient.colors = intArrayOf(start, Color.BLACK)
                    }
                }
            }
            if (framePerformers.size != backdropCount) {
                throw l2.c_2("Performers are not allowed to appear in $backdropTag DSL creation process.", 0)
            }
            frameContent.s(null, ImageView::class.java, backdropView)
            frameContent.f(backdropView)

            // Content column
            val columnScope = k2.b_2.c(framePerformer, frameContent.a, frameContent.b, k2.j_2.p(frameContent))
            // The column is added to the same frame after the backdrop, so it is drawn on top of
            // the image instead of below it.
            val columnGroup = framePerformer.a(LinearLayout::class.java, null, -1, frameContent.j()) as ViewGroup
            val columnTag = B3.a_2.p(columnScope, columnGroup, LinearLayout::class.java)
            val columnCount = framePerformers.size
            val column = columnGroup as LinearLayout
            // The column centers its children horizontally by default. The name and description
            // override this with their own START gravity.
            column.autoPadding()
            column.orientation = LinearLayout.VERTICAL
            column.setGravity(Gravity.CENTER_HORIZONTAL)
            if (framePerformers.size != columnCount) {
                throw l2.c_2("Performers are not allowed to appear in $columnTag DSL creation process.", 0)
            }
            frameContent.s(null, LinearLayout::class.java, columnGroup)
            frameContent.f(columnGroup)
            val columnContent = framePerformer.f(LinearLayout.LayoutParams::class.java, columnGroup, true, null)

            // Title bar
            val titleParams = k2.j_2.u(columnContent, 0, null, 3)
            val columnPerformer = columnContent.k
            val titleScope = k2.b_2.c(columnPerformer, columnContent.a, columnContent.b, titleParams)
            val titleGroup = columnPerformer.a(TitleView::class.java, null, -1, columnContent.j()) as ViewGroup
            val titleTag = B3.a_2.p(titleScope, titleGroup, TitleView::class.java)
            val columnPerformers = columnPerformer.d
            val titleCount = columnPerformers.size
            val titleView = titleGroup as TitleView
            titleView.setMargin(bottom = B3.a_2.f(3, columnContent))
            // The title text comes from R.string.user_profile. buttonLeft is kept in a local so
            // the back button can be placed into it once that button has been built.
            titleView.titleText.value = columnContent.stringResource(R.string.user_profile); val titleSlot = titleView.buttonLeft
            // Back button
            val backButtonFactory = Hikageable {
                // The cast from this.a to Class<ViewGroup.LayoutParams> is generic and cannot be
                // checked at runtime, so the compiler warning is suppressed.
                @Suppress("UNCHECKED_CAST")
                val buttonParamsClass = this.a as Class<ViewGroup.LayoutParams>
                val buttonPerformer = this.k
                val buttonScope = k2.d_2(buttonPerformer, buttonParamsClass, this.b)
                buttonScope.e = k2.c_2(null, 0, null)
                val buttonView = buttonPerformer.a(IconButton::class.java, null, -1, this.j())
                val buttonTag = B3.a_2.o(buttonScope, buttonView, IconButton::class.java)
                val buttonPerformers = buttonPerformer.d
                val buttonCount = buttonPerformers.size
                val button = buttonView as IconButton
                button.icon = button.drawableR(R.drawable.ic_back)
                button.addClickScale()
                // Each button instance has its own timestamp. It starts at 0, so the first tap
                // always passes because the current time minus 0 is far above 800.
                var lastClickTime = 0L
                // Ignore repeated taps within 800 ms
                button.setOnClickListener {
                    // For example, a tap at t=1000 ms finishes the activity and stores 1000. A tap
                    // at 1500 ms (a 500 ms gap) is ignored, and one at 1900 ms (a 900 ms gap)
                    // passes again. The time is stored only after finish() is called.
                    if (System.currentTimeMillis() - lastClickTime >= 800L) {
                        requireActivity().finish()
                        lastClickTime = System.currentTimeMillis()
                    }
                }
                if (buttonPerformers.size != buttonCount) {
                    throw l2.c_2("Performers are not allowed to appear in $buttonTag DSL creation process.", 0)
                }
                this.s(null, IconButton::class.java, buttonView)
                this.f(buttonView)
            }
            // The back button comes from its own factory, created with just the activity. Its
            // result is handed to buttonLeft.c.
            titleSlot.c(backButtonFactory.create(requireActivity()))
            // Avatar on the right
            val buttonRight = titleView.buttonRight
            val avatarFactory = Hikageable {
                @Suppress("UNCHECKED_CAST")
                val avatarParamsClass = this.a as Class<ViewGroup.LayoutParams>
                val avatarPerformer = this.k
                val avatarScope = k2.d_2(avatarPerformer, avatarParamsClass, this.b)
                avatarScope.e = k2.c_2(null, 0, null)
                val avatarView = avatarPerformer.a(ImageView::class.java, null, -1, this.j())
                val avatarTag = B3.a_2.o(avatarScope, avatarView, ImageView::class.java)
                val avatarPerformers = avatarPerformer.d
                val avatarCount = avatarPerformers.size
                val avatarImage = avatarView as ImageView
                avatarImage.clipRoundCorner()
                // The same Success check as the backdrop applies here. The avatar's loadImage
                // passes crossFade = false and a callback that receives the loaded drawable.
                this.q(userLoadState) { state ->
                    if (state is LoadState.Success) {
                        val avatar = (state.data as User?)?.avatar
                        avatarImage.loadImage(avatar ?: "", this.l(20f), crossFade = false) { drawable ->
                            // Tint the tags with a light color taken from the avatar
                            userAvatarColor.c(drawable.toBitmap(256, 256).getLightColor())
                        }
                    }
                }
                if (avatarPerformers.size != avatarCount) {
                    throw l2.c_2("Performers are not allowed to appear in $avatarTag DSL creation process.", 0)
                }
                this.s(null, ImageView::class.java, avatarView)
                this.f(avatarView)
            }
            // The avatar factory is created with the title view's view-tree lifecycle owner. The
            // back button factory, by contrast, is given only the activity.
            buttonRight.c(
                avatarFactory.create(
                    requireActivity(),
                    null,
                    false, titleView.findViewTreeLifecycleOwner()
                )
            )
            if (columnPerformers.size != titleCount) {
                throw l2.c_2("Performers are not allowed to appear in $titleTag DSL creation process.", 0)
            }
            columnContent.s(null, TitleView::class.java, titleGroup)
            columnContent.f(titleGroup)
            columnPerformer.f(ViewGroup.LayoutParams::class.java, titleGroup, true, null)

            // Display name
            val nameScope = k2.b_2.c(
                columnPerformer,
                columnContent.a,
                columnContent.b,
                k2.j_2.b(columnContent, 0, 0, { it.gravity = Gravity.START }, 31)
            )
            val nameView = columnPerformer.a(TextView::class.java, null, -1, columnContent.j())
            val nameTag = B3.a_2.o(nameScope, nameView, TextView::class.java)
            val nameCount = columnPerformers.size
            val displayName = nameView as TextView
            displayName.setMargin(bottom = B3.a_2.f(3, columnContent))
            displayName.textSize = 15f
            displayName.setTextColor(Color.WHITE)
            displayName.typeface = MiSans.BOLD
            // A Success state shows User.displayName. Every other state, Initial included, shows
            // R.string.unknown, so the name line is never left blank before the request ends.
            columnContent.q(userLoadState) { state ->
                displayName.text = if (state is LoadState.Success) {
                    (state.data as User?)?.displayName
                } else {
                    columnContent.t(R.string.unknown)
                }
            }
            if (columnPerformers.size != nameCount) {
                throw l2.c_2("Performers are not allowed to appear in $nameTag DSL creation process.", 0)
            }
            columnContent.s(null, TextView::class.java, nameView)
            columnContent.f(nameView)

            // Description
            val describeScope = k2.b_2.c(
                columnPerformer,
                columnContent.a,
                columnContent.b,
                k2.j_2.b(columnContent, 0, 0, { it.gravity = Gravity.START }, 31)
            )
            val describeView = columnPerformer.a(TextView::class.java, null, -1, columnContent.j())
            val describeTag = B3.a_2.o(describeScope, describeView, TextView::class.java)
            val describeCount = columnPerformers.size
            val describe = describeView as TextView
            describe.setMargin(bottom = B3.a_2.f(3, columnContent))
            describe.textSize = 10f
            describe.setTextColor(columnContent.g(R.color.colorOnSurfaceVariation2))
            describe.typeface = MiSans.SEMI_BOLD
            // Follows the same rule as the display name, using User.describe on Success and
            // R.string.unknown otherwise.
            columnContent.q(userLoadState) { state ->
                describe.text = if (state is LoadState.Success) {
                    (state.data as User?)?.describe
                } else {
                    columnContent.t(R.string.unknown)
                }
            }
            if (columnPerformers.size != describeCount) {
                throw l2.c_2("Performers are not allowed to appear in $describeTag DSL creation process.", 0)
            }
            columnContent.s(null, TextView::class.java, describeView)
            columnContent.f(describeView)

            // Info tags
            val infoScope = k2.b_2.c(columnPerformer, columnContent.a, columnContent.b, null)
            val infoView = columnPerformer.a(TextView::class.java, null, -1, columnContent.j())
            val infoTag = B3.a_2.o(infoScope, infoView, TextView::class.java)
            val infoCount = columnPerformers.size
            val info = infoView as TextView
            info.textSize = 11f
            info.textSize = 8f
            // Extra spacing from columnContent.l(6f) is added between wrapped lines of tags, while
            // the line multiplier stays at 1.
            info.setLineSpacing(columnContent.l(6f), 1f)
            // All tags are rebuilt from scratch on each run, reading the current state with
            // userLoadState.b() and the color with userAvatarColor.b(). Any state other than
            // Success clears the text to "".
            val updateInfo = {
                val state = userLoadState.b()
                info.text = if (state is LoadState.Success) {
                    buildSpannable {
                        val user = state.data as User?
                        // Not in normal status
                        if (user == null || user.status != 1) {
                            user?.statusReason
                            append(columnContent.t(2131689519)) {
                                radiusBg(
                                    textColor = userAvatarColor.b(),
                                    bgColor = ColorUtils.setAlphaComponent(userAvatarColor.b(), 18.alpha)
                                )
                            }
                        }
                        // The permission tag is always appended. When the user is null or getById
                        // gives nothing, the label is empty but still styled.
                        val permissionName = user?.let { UserPermissions.getById(it.permission) }?.permissionName
                        append(permissionName ?: "") {
                            radiusBg(
                                textColor = userAvatarColor.b(),
                                bgColor = ColorUtils.setAlphaComponent(userAvatarColor.b(), 18.alpha)
                            )
                        }
                        val official = user?.official
                        // Both null and empty official values are skipped, so no empty tag is
                        // added for them.
                        if (!official.isNullOrEmpty()) {
                            append(official) {
                                radiusBg(
                                    textColor = userAvatarColor.b(),
                                    bgColor = ColorUtils.setAlphaComponent(userAvatarColor.b(), 18.alpha)
                                )
                            }
                        }
                        // Missing counts fall back to 0. For example, uploadCount 12 yields the
                        // R.string.upload text, then ":12".
                        append("${columnContent.t(R.string.upload)}:${user?.uploadCount ?: 0}") {
                            radiusBg(
                                textColor = userAvatarColor.b(),
                                bgColor = ColorUtils.setAlphaComponent(userAvatarColor.b(), 18.alpha)
                            )
                        }
                        append("${columnContent.t(R.string.reply)}:${user?.replyCount ?: 0}") {
                            radiusBg(
                                textColor = userAvatarColor.b(),
                                bgColor = ColorUtils.setAlphaComponent(userAvatarColor.b(), 18.alpha)
                            )
                        }
                        user?.apply {
                            // Bound accounts
                            if (bindQQ > 0L) {
                                append("QQ:$bindQQ") {
                                    radiusBg(
                                        textColor = userAvatarColor.b(),
                                        bgColor = ColorUtils.setAlphaComponent(userAvatarColor.b(), 18.alpha)
                                    )
                                }
                            }
                            if (bindBilibili > 0) {
                                append("Bili:$bindBilibili") {
                                    radiusBg(
                                        textColor = userAvatarColor.b(),
                                        bgColor = ColorUtils.setAlphaComponent(userAvatarColor.b(), 18.alpha)
                                    )
                                }
                            }
                        }
                    }
                } else {
                    ""
                }
            }
            // The same updateInfo block is paired with both userLoadState and userAvatarColor. The
            // tag line is therefore produced by one function, whichever of the two values triggers
            // it.
            columnContent.q(userLoadState) { updateInfo() }
            columnContent.q(userAvatarColor) { updateInfo() }
            if (columnPerformers.size != infoCount) {
                throw l2.c_2("Performers are not allowed to appear in $infoTag DSL creation process.", 0)
            }
            columnContent.s(null, TextView::class.java, infoView)
            columnContent.f(infoView)
        }
        // Builds the whole tree against the activity and the fragment's view lifecycle owner, then
        // returns its root, which is the scroll container.
        return factory.create(requireActivity(), null, false, viewLifecycleOwner).root
    }
}
