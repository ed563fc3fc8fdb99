/*
 * Lets the user edit their profile: avatar image, display name and description. onCreate first
 * registers an image-picker callback and starts a request for the current user, then builds a
 * nested view tree: a scroll container, a vertical column, a title with a back button, a clickable
 * avatar card, two text inputs and a save button. The four state fields are the shared link
 * between these parts. applyUserInfo writes server data into them, lambdas on those states push
 * values into the views, text edits feed back into name and description, and the save handler
 * reads them. A picked image is both previewed through avatarBitmap and uploaded through
 * uploadAvatar.
 */
package com.qualerex.market.remake.ui.user

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.net.Uri
import android.os.Bundle
import android.view.Gravity
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.activity.result.PickVisualMediaRequest
import androidx.activity.result.contract.ActivityResultContracts.PickVisualMedia
import com.qualerex.market.remake.model.data.User
import com.qualerex.market.remake.network.api.UserApi
import com.qualerex.market.remake.network.ServiceCreator
import com.qualerex.market.remake.network.request
import com.qualerex.market.remake.ui.BaseActivity
import com.qualerex.market.remake.ui.widgets.AppNestedScrollView
import com.qualerex.market.remake.ui.widgets.EditableText
import com.qualerex.market.remake.ui.widgets.IconButton
import com.qualerex.market.remake.ui.widgets.MarketButton
import com.qualerex.market.remake.ui.widgets.TitleView
import com.qualerex.market.remake.utils.MiSans
import com.qualerex.market.remake.utils.addClickScale
import com.qualerex.market.remake.utils.autoPadding
import com.qualerex.market.remake.utils.clipRoundCorner
import com.qualerex.market.remake.utils.drawableR
import com.qualerex.market.remake.utils.loadImage
import com.qualerex.market.remake.utils.setMargin
import com.qualerex.market.remake.utils.showToast
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.MultipartBody
import okhttp3.RequestBody.Companion.toRequestBody
import java.io.InputStream
import com.google.android.material.card.MaterialCardView
import com.highcapable.hikage.runtime.MutableState
import com.highcapable.hikage.runtime.NullableState

/**
 * Screen for editing the signed-in user's avatar, display name and description, built in code
 * rather than from a layout file.
 */
class EditUserInfoActivity : BaseActivity() {

    /**
     * Its value is what the avatar lambda passes to loadImage as the image URL; applyUserInfo
     * fills it from the user's avatar field.
     */
    val avatar = MutableState("")
    /**
     * Holds the bitmap decoded from a locally picked image. The avatar lambda skips it while it is
     * null.
     */
    val avatarBitmap = NullableState<Bitmap>()
    /**
     * Shared by the name input and the save button. applyUserInfo fills it from displayName, and
     * typing in the name field feeds it back.
     */
    val name = MutableState("")
    val description = MutableState("")

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Registered in onCreate, before the activity starts, as the Activity Result API requires.
        // The uri is null when the user leaves the picker without choosing, and then nothing
        // happens.
        val pickUpMedia = registerForActivityResult(PickVisualMedia()) { uri: Uri? ->
            uri?.let {
                // The uri is opened twice because use closes the first stream after decoding, and
                // the upload needs its own fresh stream. decodeStream gives null for data it
                // cannot decode, so avatarBitmap can receive null here.
                avatarBitmap.c(contentResolver.openInputStream(it)?.use { stream -> BitmapFactory.decodeStream(stream) })
                contentResolver.openInputStream(it)?.use { stream ->
                    uploadAvatar(stream)
                }
            }
        }

        // Started before the views exist. Its result reaches the screen only through the state
        // fields, which the views read once they are built.
        requestMyInfo()

        setContent {
            // Scroll container
            val scrollParams = k2.j_2.p(this)
            val rootPerformer = this.k
            val scrollBuilder = k2.b_2.c(rootPerformer, this.a, this.b, scrollParams)
            val scrollGroup = rootPerformer.a(AppNestedScrollView::class.java, null, -1, this.j()) as ViewGroup
            val scrollTypeName = B3.a_2.p(scrollBuilder, scrollGroup, AppNestedScrollView::class.java)
            val rootViews = rootPerformer.d
            val rootCount = rootViews.size
            // The performer count must not change while a view is being built
            if (rootViews.size != rootCount) {
                throw l2.c_2("Performers are not allowed to appear in $scrollTypeName DSL creation process.", 0)
            }
            this.s(null, AppNestedScrollView::class.java, scrollGroup)
            this.f(scrollGroup)
            val scrollScope = rootPerformer.f(ViewGroup.LayoutParams::class.java, scrollGroup, true, null)

            // Vertical column holding the whole form
            val columnParams = k2.j_2.p(scrollScope)
            val scrollPerformer = scrollScope.k
            val columnBuilder = k2.b_2.c(scrollPerformer, scrollScope.a, scrollScope.b, columnParams)
            val columnGroup = scrollPerformer.a(LinearLayout::class.java, null, -1, scrollScope.j()) as ViewGroup
            val columnTypeName = B3.a_2.p(columnBuilder, columnGroup, LinearLayout::class.java)
            val scrollViews = scrollPerformer.d
            val scrollCount = scrollViews.size
            val column = columnGroup as LinearLayout
            // Padding and orientation are set between reading scrollViews.size and the check
            // below. The check therefore covers this configuration code.
            column.autoPadding()
            column.orientation = LinearLayout.VERTICAL
            if (scrollViews.size != scrollCount) {
                throw l2.c_2("Performers are not allowed to appear in $columnTypeName DSL creation process.", 0)
            }
            scrollScope.s(null, LinearLayout::class.java, columnGroup)
            scrollScope.f(columnGroup)
            // Children created after this point go into the LinearLayout column, so each of them
            // gets LinearLayout.LayoutParams.
            val columnScope = scrollPerformer.f(LinearLayout.LayoutParams::class.java, columnGroup, true, null)

            // Title
            val titleParams = k2.j_2.u(columnScope, 0, null, 3)
            val columnPerformer = columnScope.k
            val columnClass = columnScope.a
            val columnParent = columnScope.b
            val titleBuilder = k2.b_2.c(columnPerformer, columnClass, columnParent, titleParams)
            val titleGroup = columnPerformer.a(TitleView::class.java, null, -1, columnScope.j()) as ViewGroup
            val titleTypeName = B3.a_2.p(titleBuilder, titleGroup, TitleView::class.java)
            val columnViews = columnPerformer.d
            val titleCount = columnViews.size
            val titleView = titleGroup as TitleView
            titleView.setMargin(bottom = B3.a_2.f(3, columnScope))
            // The title's right-hand slot receives a separate HikageBuilder tree that runs
            // backButton against this activity.
            titleView.titleText.set(columnScope.t(2131689554)); titleView.buttonRight
                .c(
                    com.highcapable.hikage.core.HikageBuilder(
                        { it.backButton() }).create(
                        this@EditUserInfoActivity,
                        null,
                        false,
                        null
                    )
                )
            if (columnViews.size != titleCount) {
                throw l2.c_2("Performers are not allowed to appear in $titleTypeName DSL creation process.", 0)
            }
            columnScope.s(null, TitleView::class.java, titleGroup)
            columnScope.f(titleGroup)
            // The value returned for the title is not kept, unlike the one for the card, because
            // the title has no children.
            columnPerformer.f(ViewGroup.LayoutParams::class.java, titleGroup, true, null)

            // Avatar card
            val cardBuilder = k2.b_2.c(columnPerformer, columnClass, columnParent, k2.j_2.u(columnScope, 0, null, 3))
            val cardGroup = columnPerformer.a(MaterialCardView::class.java, null, -1, columnScope.j()) as ViewGroup
            val cardTypeName = B3.a_2.p(cardBuilder, cardGroup, MaterialCardView::class.java)
            val cardCount = columnViews.size
            val card = cardGroup as MaterialCardView
            card.setMargin(bottom = B3.a_2.f(3, columnScope))
            card.setCardBackgroundColor(columnScope.g(2131034160))
            card.setStrokeColor(columnScope.g(2131034161))
            card.setStrokeWidth(columnScope.l(1.5f).toFloat().toInt())
            card.setContentPadding(
                columnScope.l(6).toInt(),
                B3.a_2.f(6, columnScope),
                B3.a_2.f(6, columnScope),
                B3.a_2.f(6, columnScope)
            )
            card.setRadius(columnScope.l(16f).toFloat())
            card.addClickScale()
            // Local to this build pass and captured by the listener below, so each card keeps its
            // own last-click time.
            var cardLastClickTime = 0L
            // Debounce: a click counts only if at least 800 ms have passed since the last accepted
            // one. For example, with an accepted click at t=1000, a click at 1500 is dropped (500
            // < 800) and one at 1800 opens the picker.
            card.setOnClickListener {
                if (System.currentTimeMillis() - cardLastClickTime >= 800L) {
                    pickUpMedia.launch(PickVisualMediaRequest(PickVisualMedia.ImageOnly))
                    cardLastClickTime = System.currentTimeMillis()
                }
            }
            if (columnViews.size != cardCount) {
                throw l2.c_2("Performers are not allowed to appear in $cardTypeName DSL creation process.", 0)
            }
            // This check appears only for the card. It throws when the incremented columnScope.e
            // exceeds 1 and either columnParent is null or columnScope.c is false. The message
            // names which of these two conditions held.
            if (++columnScope.e > 1 && (columnParent == null || !columnScope.c)) {
                val reason = if (columnParent == null) "No parent view group found"
                else "Parent view group declares attachToParent = false"
                val message = B3.a_2.m(
                    "Provide view ",
                    MaterialCardView::class.java,
                    "(<anonymous>) failed. ",
                    reason,
                    ", you can only provide one view for the root view."
                )
                throw l2.c_2(message, 1)
            }
            columnScope.f(cardGroup)
            // MaterialCardView extends FrameLayout, so the row nested inside the card gets
            // FrameLayout.LayoutParams.
            val cardScope = columnPerformer.f(FrameLayout.LayoutParams::class.java, cardGroup, true, null)

            // Row inside the card: avatar and label
            val rowParams = k2.j_2.u(cardScope, 0, null, 3)
            val cardPerformer = cardScope.k
            val rowBuilder = k2.b_2.c(cardPerformer, cardScope.a, cardScope.b, rowParams)
            val rowGroup = cardPerformer.a(LinearLayout::class.java, null, -1, cardScope.j()) as ViewGroup
            val rowTypeName = B3.a_2.p(rowBuilder, rowGroup, LinearLayout::class.java)
            val cardViews = cardPerformer.d
            val rowCount = cardViews.size
            if (cardViews.size != rowCount) {
                throw l2.c_2("Performers are not allowed to appear in $rowTypeName DSL creation process.", 0)
            }
            cardScope.s(null, LinearLayout::class.java, rowGroup)
            cardScope.f(rowGroup)
            // Horizontal row by default, since no orientation is set: the avatar frame comes first
            // and the label sits to its right.
            val rowScope = cardPerformer.f(LinearLayout.LayoutParams::class.java, rowGroup, true, null)

            val rowPerformer = rowScope.k
            val rowClass = rowScope.a
            val rowParent = rowScope.b
            val frameBuilder = k2.b_2.c(rowPerformer, rowClass, rowParent, null)
            val frameGroup = rowPerformer.a(FrameLayout::class.java, null, -1, rowScope.j()) as ViewGroup
            val frameTypeName = B3.a_2.p(frameBuilder, frameGroup, FrameLayout::class.java)
            val rowViews = rowPerformer.d
            val frameCount = rowViews.size
            if (rowViews.size != frameCount) {
                throw l2.c_2("Performers are not allowed to appear in $frameTypeName DSL creation process.", 0)
            }
            rowScope.s(null, FrameLayout::class.java, frameGroup)
            rowScope.f(frameGroup)
            val frameScope = rowPerformer.f(FrameLayout.LayoutParams::class.java, frameGroup, true, null)

            // The avatar is given the same size argument, 40, for both dimensions. The radius
            // passed to loadImage below comes from the same 40, via l(40f).
            val avatarParams = k2.j_2.b(frameScope, B3.a_2.f(40, frameScope), B3.a_2.f(40, frameScope), null, 60)
            val framePerformer = frameScope.k
            val avatarBuilder = k2.b_2.c(framePerformer, frameScope.a, frameScope.b, avatarParams)
            val avatarRaw = framePerformer.a(ImageView::class.java, null, -1, frameScope.j())
            val avatarTypeName = B3.a_2.o(avatarBuilder, avatarRaw, ImageView::class.java)
            val avatarCount = framePerformer.d.size
            val avatarView = avatarRaw as ImageView
            // Loads the server avatar from its URL, with cross-fade turned off.
            frameScope.q(avatar) { url: String ->
                avatarView.loadImage(url, frameScope.l(40f).toFloat(), crossFade = false)
            }
            // A null bitmap, such as a failed decode, is ignored, so the current image stays. Both
            // this lambda and the URL lambda draw into avatarView, so whichever runs last decides
            // what is shown.
            frameScope.q(avatarBitmap) { bitmap: Bitmap? ->
                if (bitmap != null) {
                    avatarView.loadImage(bitmap, frameScope.l(40f).toFloat(), crossFade = false)
                }
            }
            avatarView.clipRoundCorner()
            if (framePerformer.d.size != avatarCount) {
                throw l2.c_2("Performers are not allowed to appear in $avatarTypeName DSL creation process.", 0)
            }
            frameScope.s(null, ImageView::class.java, avatarRaw)
            frameScope.f(avatarRaw)

            // The label is built in rowScope, not frameScope, so it becomes a sibling of the
            // avatar frame inside the row, centred by its gravity.
            val labelBuilder = k2.b_2.c(
                rowPerformer,
                rowClass,
                rowParent,
                k2.j_2.b(rowScope, 0, 0, { it.gravity = Gravity.CENTER }, 31)
            )
            val labelRaw = rowPerformer.a(TextView::class.java, null, -1, rowScope.j())
            val labelTypeName = B3.a_2.o(labelBuilder, labelRaw, TextView::class.java)
            val labelCount = rowViews.size
            val label = labelRaw as TextView
            label.text = rowScope.t(2131689540)
            label.setTextColor(rowScope.g(2131034146))
            label.setMargin(rowScope.l(3).toInt())
            label.typeface = MiSans.SEMI_BOLD
            if (rowViews.size != labelCount) {
                throw l2.c_2("Performers are not allowed to appear in $labelTypeName DSL creation process.", 0)
            }
            rowScope.s(null, TextView::class.java, labelRaw)
            rowScope.f(labelRaw)

            // Name input
            val nameBuilder = k2.b_2.c(columnPerformer, columnClass, columnParent, k2.j_2.u(columnScope, 0, null, 3))
            val nameGroup = columnPerformer.a(EditableText::class.java, null, -1, columnScope.j()) as ViewGroup
            val nameTypeName = B3.a_2.p(nameBuilder, nameGroup, EditableText::class.java)
            val nameCount = columnViews.size
            val nameText = nameGroup as EditableText
            nameText.setMargin(bottom = B3.a_2.f(3, columnScope))
            nameText.hintText = columnScope.t(2131689706)
            // Text typed into the field flows into name, which the save handler later reads.
            columnScope.q(nameText.textState) { name.c(it) }
            // The reverse direction: values written into name, such as those from applyUserInfo,
            // are shown in the field.
            columnScope.q(name) { nameText.text = it }
            if (columnViews.size != nameCount) {
                throw l2.c_2("Performers are not allowed to appear in $nameTypeName DSL creation process.", 0)
            }
            columnScope.s(null, EditableText::class.java, nameGroup)
            columnScope.f(nameGroup)
            columnPerformer.f(ViewGroup.LayoutParams::class.java, nameGroup, true, null)

            // Description input
            val descriptionBuilder = k2.b_2.c(columnPerformer, columnClass, columnParent, k2.j_2.u(columnScope, 0, null, 3))
            val descriptionGroup = columnPerformer.a(EditableText::class.java, null, -1, columnScope.j()) as ViewGroup
            val descriptionTypeName = B3.a_2.p(descriptionBuilder, descriptionGroup, EditableText::class.java)
            val descriptionCount = columnViews.size
            val descriptionText = descriptionGroup as EditableText
            descriptionText.setMargin(bottom = B3.a_2.f(3, columnScope))
            descriptionText.hintText = columnScope.t(2131689547)
            // Same two-way pairing as the name field, but between descriptionText and description.
            columnScope.q(descriptionText.textState) { description.c(it) }
            columnScope.q(description) { descriptionText.text = it }
            if (columnViews.size != descriptionCount) {
                throw l2.c_2("Performers are not allowed to appear in $descriptionTypeName DSL creation process.", 0)
            }
            columnScope.s(null, EditableText::class.java, descriptionGroup)
            columnScope.f(descriptionGroup)
            columnPerformer.f(ViewGroup.LayoutParams::class.java, descriptionGroup, true, null)

            // Save button
            val saveBuilder = k2.b_2.c(columnPerformer, columnClass, columnParent, k2.j_2.u(columnScope, 0, null, 3))
            val saveGroup = columnPerformer.a(MarketButton::class.java, null, -1, columnScope.j()) as ViewGroup
            val saveTypeName = B3.a_2.p(saveBuilder, saveGroup, MarketButton::class.java)
            val saveCount = columnViews.size
            val saveButton = saveGroup as MarketButton
            saveButton.text = columnScope.t(2131689766)
            saveButton.addClickScale()
            // Separate from the back button's and the card's timers, so a click on one does not
            // block the others.
            var lastClickTime = 0L
            saveButton.setOnClickListener {
                if (System.currentTimeMillis() - lastClickTime >= 800L) {
                    // Nothing is sent when both fields are blank
                    if (!name.b().isBlank() || !description.b().isBlank()) {
                        // Both fields are sent together even when only one has content. For
                        // example, name "Ann" with an empty description calls edit("Ann", ""). A
                        // toast is shown only when the request reports success.
                        request(null, this@EditUserInfoActivity) {
                            call = ServiceCreator.create(UserApi::class.java).edit(name.b(), description.b())
                            successCallback = { showToast(columnScope.t(2131689557)) }
                        }
                    }
                    // Updated whenever a click passes the 800 ms gate, including clicks that sent
                    // nothing because both fields were blank.
                    lastClickTime = System.currentTimeMillis()
                }
            }
            if (columnViews.size != saveCount) {
                throw l2.c_2("Performers are not allowed to appear in $saveTypeName DSL creation process.", 0)
            }
            columnScope.s(null, MarketButton::class.java, saveGroup)
            columnScope.f(saveGroup)
            columnPerformer.f(ViewGroup.LayoutParams::class.java, saveGroup, true, null)
        }
    }

    /**
     * Builds an IconButton whose click finishes the activity, using the same 800 ms debounce as
     * the other buttons. The suppression covers the unchecked cast of a to
     * Class<ViewGroup.LayoutParams>.
     */
    @Suppress("UNCHECKED_CAST")
    private fun k2.j_2<*>.backButton() {
        val performer = k
        // Unlike the column children, this builder is created with k2.d_2 and its e is set
        // directly, instead of going through k2.b_2.c.
        val buttonBuilder = k2.d_2(performer, a as Class<ViewGroup.LayoutParams>, b)
        buttonBuilder.e = k2.c_2(null, 0, null)
        val buttonRaw = performer.a(IconButton::class.java, null, -1, j())
        val buttonTypeName = B3.a_2.o(buttonBuilder, buttonRaw, IconButton::class.java)
        val views = performer.d
        val count = views.size
        val button = buttonRaw as IconButton
        // Only the icon is set and no text, so the button shows just the drawable.
        button.icon = button.drawableR(2131165357)
        button.addClickScale()
        var lastClickTime = 0L
        // The debounce keeps repeated taps within 800 ms from calling finish more than once.
        button.setOnClickListener {
            if (System.currentTimeMillis() - lastClickTime >= 800L) {
                finish()
                lastClickTime = System.currentTimeMillis()
            }
        }
        if (views.size != count) {
            throw l2.c_2("Performers are not allowed to appear in $buttonTypeName DSL creation process.", 0)
        }
        s(null, IconButton::class.java, buttonRaw)
        f(buttonRaw)
    }

    /**
     * Sends the picked image as a multipart upload. The stream comes from the picker callback,
     * which closes it when its use block ends.
     */
    private fun uploadAvatar(input: InputStream) {
        request(null, this@EditUserInfoActivity) {
            val api = ServiceCreator.create(UserApi::class.java)
            // The type is declared as generic binary whatever the picked image's real format is.
            val mediaType = "application/octet-stream".toMediaTypeOrNull()
            // Reads the whole image into memory at once, so the request size equals the file size.
            val bytes = input.readAllBytes()
            // The server receives the part under the field name "image" with the fixed file name
            // "tmp.png", regardless of the actual format.
            call = api.uploadAvatar(MultipartBody.Part.createFormData("image", "tmp.png", bytes.toRequestBody(mediaType)))
            // Only a toast follows success. avatar is not updated here, so the preview comes from
            // avatarBitmap alone.
            successCallback = { showToast(getString(2131689517)) }
        }
    }

    /**
     * Fetches the current user's profile. On success, the User result is handed to applyUserInfo.
     */
    private fun requestMyInfo() {
        request(null, this@EditUserInfoActivity) {
            call = ServiceCreator.create(UserApi::class.java).myInfo()
            // The callback accepts a nullable User, so a success with no body still reaches
            // applyUserInfo.
            successCallback = { user: User? -> applyUserInfo(user) }
        }
    }

    /**
     * Copies the profile into the three state fields. A null user, or any null field, becomes an
     * empty string, so all three states are written on every call.
     */
    private fun applyUserInfo(it: User?) {
        // Writing "" here with a null user also passes "" to the avatar URL lambda.
        avatar.c(it?.avatar ?: "")
        name.c(it?.displayName ?: "")
        description.c(it?.describe ?: "")
    }
}
