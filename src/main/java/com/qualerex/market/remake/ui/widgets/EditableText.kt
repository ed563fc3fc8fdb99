/*
 * Builds a rounded, stroked card holding a multi-line text field and an optional icon button, and
 * binds both to observable state. The Hikage layout is created while the class initializes: a
 * FrameLayout gets a BlurView and a centered LinearLayout, whose row holds the EditText and, when
 * a drawable is set, an ImageView. The public properties only read and write the state objects,
 * and the views observe those states. Changes flow from the properties to the views, and typed
 * text flows back into textState. The building helpers sit in the private companion and take the
 * card as parent so they can reach its states.
 */
package com.qualerex.market.remake.ui.widgets

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.drawable.Drawable
import android.os.Build
import android.text.Editable
import android.text.TextWatcher
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import androidx.core.content.ContextCompat
import androidx.lifecycle.findViewTreeLifecycleOwner
import com.google.android.material.card.MaterialCardView as CardWidget
import com.highcapable.hikage.core.HikageBuilder
import com.qualerex.market.remake.R
import com.qualerex.market.remake.utils.addClickScale
import com.qualerex.market.remake.utils.dp
import com.highcapable.hikage.core.Hikage.LayoutParams as DslContext
import com.highcapable.hikage.core.Hikage
import com.highcapable.hikage.core.Hikage.Performer as LayoutScope
import com.highcapable.hikage.core.Hikage.LayoutParams.WrapperBuilder as ParamsFactory
import com.highcapable.hikage.core.PerformerException as DslException
import com.highcapable.hikage.core.DslHelper
import com.qualerex.market.remake.utils.getFocusingIndicator
import com.highcapable.hikage.runtime.NullableState
import com.highcapable.hikage.runtime.MutableState

@SuppressLint("ViewConstructor")
class EditableText(context: Context) : CardWidget(context) {
    /**
     * Two-way binding for the field's content: the EditText writes every edit here and also
     * observes this state, so code can set or read the text through it.
     */
    val textState = MutableState("")
    private val hintTextState = MutableState("")

    /**
     * Drives the EditText's maxLines through an observer; minLines stays 1, so the field grows
     * from one line up to this count.
     */
    val lineState = MutableState(1)
    /**
     * Only read when the text field is built, to pick its style; it sets no input type.
     */
    private val isPwdState = MutableState(false)
    /**
     * A null drawable means no icon button is created at all.
     */
    private val iconButtonState = NullableState<Drawable>()
    /**
     * Defaults to a no-op listener so the icon's click handler can always call it without a null
     * check.
     */
    internal val iconButtonOnClickState = MutableState(View.OnClickListener {})

    /**
     * Must stay below the state fields because initializers run in declaration order, and
     * buildLayout reads those states; the init block below then adds this root to the card.
     */
    val layout: Hikage = HikageBuilder(
        { scope: LayoutScope<ViewGroup.LayoutParams> -> scope.buildLayout(this) }).create(
        context, null, false, findViewTreeLifecycleOwner()
    )

    init {
        setCardBackgroundColor(ContextCompat.getColor(context, R.color.bg0))
        setStrokeColor(ContextCompat.getColor(context, R.color.widgets_stroke))
        // toInt drops the fractional pixel, so the stroke width rounds down to a whole pixel
        // count.
        strokeWidth = 1.5f.dp.toInt()
        radius = 16f.dp
        setContentPadding(8.dp, 2.dp, 8.dp, 2.dp)
        addView(layout.root())
    }

    var text: String
        get() = textState.value
        set(value) {
            textState.value = value
        }

    var hintText: String
        get() = hintTextState.value
        set(value) {
            hintTextState.value = value
        }

    var iconButtonDrawable: Drawable?
        get() = iconButtonState.value
        set(value) {
            iconButtonState.value = value
        }

    var iconButtonOnClick: View.OnClickListener
        get() = iconButtonOnClickState.value
        set(value) {
            iconButtonOnClickState.value = value
        }

    var lines: Int
        get() = lineState.value
        set(value) {
            lineState.value = value
        }

    var isPwd: Boolean
        get() = isPwdState.value
        set(value) {
            isPwdState.value = value
        }

    /**
     * Same effect as assigning iconButtonOnClick.
     */
    fun iconButtonOnCLick(onClickListener: View.OnClickListener) {
        iconButtonOnClickState.value = onClickListener
    }

    /**
     * Small setters used as layout-parameter lambdas and as observer bodies in the builders below.
     */
    private companion object {
        fun setCenterGravity(params: FrameLayout.LayoutParams) {
            params.gravity = Gravity.CENTER
        }

        fun applyWeight(params: LinearLayout.LayoutParams) {
            params.weight = 1f
        }

        fun applyMaxLines(text: EditText, lines: Int) {
            text.maxLines = lines
        }

        fun applyHint(text: EditText, hint: String) {
            text.hint = hint
        }

        /**
         * Builds the view tree step by step through the DSL host: each view is created, attached
         * to its params context, checked against the performer count, registered, then added to
         * its scope. The BlurView and the LinearLayout are both added through frameScope, so they
         * are siblings stacked inside the FrameLayout.
         */
        fun LayoutScope<*>.buildLayout(parent: EditableText) {
            val frameParams = LayoutScope.layoutParams(this, 0, 0, null, 55)
            val frameHost = host
            val frameContext = DslContext.createParams(frameHost, paramsClass, parentGroup, frameParams)
            val frame = frameHost.createView(FrameLayout::class.java, null, -1, context()) as ViewGroup
            val frameName = DslHelper.attachGroup(frameContext, frame, FrameLayout::class.java)
            // No other view may be registered while this one is being created
            val frameSize = frameHost.performers.size
            if (frameHost.performers.size != frameSize) {
                throw DslException("Performers are not allowed to appear in $frameName DSL creation process.", 0)
            }
            // Registration comes before addChild, the same order every view in these builders
            // follows.
            register(null, FrameLayout::class.java, frame)
            addChild(frame)

            // Child scope for views placed inside the FrameLayout, so they receive
            // FrameLayout.LayoutParams.
            val frameScope = frameHost.childScope(FrameLayout.LayoutParams::class.java, frame, true, null)
            val blurParams = LayoutScope.layoutParams(frameScope, 0, 0, null, 59)
            val blurHost = frameScope.host
            val blurContext = DslContext.createParams(
                blurHost, frameScope.paramsClass, frameScope.parentGroup, blurParams
            )
            val blur = blurHost.createView(BlurView::class.java, null, -1, frameScope.context()) as ViewGroup
            val blurName = DslHelper.attachGroup(blurContext, blur, BlurView::class.java)
            val blurSize = blurHost.performers.size
            if (blurHost.performers.size != blurSize) {
                throw DslException("Performers are not allowed to appear in $blurName DSL creation process.", 0)
            }
            frameScope.register(null, BlurView::class.java, blur)
            frameScope.addChild(blur)
            blurHost.childScope(ViewGroup.LayoutParams::class.java, blur, true, null)

            // The params lambda centers the row inside the frame.
            val linearContext = DslContext.createParams(
                blurHost, frameScope.paramsClass, frameScope.parentGroup,
                LayoutScope.layoutParams(
                    frameScope, 0, 0,
                    { params: FrameLayout.LayoutParams -> setCenterGravity(params) }, 23
                )
            )
            val linear = blurHost.createView(LinearLayout::class.java, null, -1, frameScope.context()) as ViewGroup
            val linearName = DslHelper.attachGroup(linearContext, linear, LinearLayout::class.java)
            val linearSize = blurHost.performers.size
            (linear as LinearLayout).gravity = Gravity.CENTER_VERTICAL
            if (blurHost.performers.size != linearSize) {
                throw DslException("Performers are not allowed to appear in $linearName DSL creation process.", 0)
            }
            frameScope.register(null, LinearLayout::class.java, linear)
            frameScope.addChild(linear)

            // Children of this scope get LinearLayout.LayoutParams, which the weight lambda in
            // buildTextField relies on.
            val linearScope = blurHost.childScope(LinearLayout.LayoutParams::class.java, linear, true, null)
            // The text field is built inside an UpdateScope tied to isPwdState, because its style
            // can only be chosen when the EditText is created.
            linearScope.UpdateScope(parent.isPwdState) {
                buildTextField(parent, parent.isPwdState)
            }
            // The icon button is built inside a scope tied to the drawable state; with a null
            // drawable the block adds nothing.
            linearScope.UpdateScope(parent.iconButtonState) {
                buildIconButton(parent, parent.iconButtonState)
            }
        }

        fun LayoutScope<LinearLayout.LayoutParams>.buildTextField(
            parent: EditableText,
            isPwdState: MutableState<Boolean>
        ) {
            // Weight 1 lets the field take the row's remaining width beside the icon.
            val editParams = LayoutScope.layoutParams(
                this, 0, 0,
                { params: LinearLayout.LayoutParams -> applyWeight(params) }, 31
            )
            // The style is fixed when the view is created; -1 is also what every other createView
            // call here passes.
            val style = if (isPwdState.value) R.style.EdittextNonPadding else -1
            val editHost = host
            val editContext = DslContext(editHost, paramsClass as Class<ViewGroup.LayoutParams>, parentGroup)
            editContext.factory = ParamsFactory(editParams, 0, null)
            val view = editHost.createView(EditText::class.java, null, style, context())
            val editName = DslHelper.attachView(editContext, view, EditText::class.java)
            val editSize = editHost.performers.size
            val editText = view as EditText
            editText.apply {
                // Removes the default EditText background so the card's stroke is the only border.
                setBackground(null)
                textSize = 13f
                setTextColor(getColor(R.color.edittext_text))
                setHintTextColor(getColor(R.color.edittext_hint))
                minLines = 1
                isSingleLine = false

                // Re-applied each time lineState changes.
                observe(parent.lineState) { applyMaxLines(this, it) }
                // Skipping equal values stops the echo from afterTextChanged from calling setText,
                // which would replace the content being typed and move the cursor.
                observe(parent.textState) { if (text.toString() != it) setText(it) }

                // 自定义 EditText 的焦点样式
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                    // The textCursorDrawable setter exists only from API 29, hence the version
                    // guard.
                    textCursorDrawable = getFocusingIndicator()
                }
                observe(parent.hintTextState) { applyHint(this, it) }

                addTextChangedListener(object : TextWatcher {
                    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
                    }
                    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                    }
                    override fun afterTextChanged(s: Editable?) {
                        // Reads the whole field rather than s and publishes every edit to
                        // textState; the observer above then sees an equal value and does nothing.
                        parent.textState.value = editText.text.toString()
                    }
                })
            }
            if (editHost.performers.size != editSize) {
                throw DslException("Performers are not allowed to appear in $editName DSL creation process.", 0)
            }
            register(null, EditText::class.java, view)
            addChild(view)
        }

        fun LayoutScope<LinearLayout.LayoutParams>.buildIconButton(
            parent: EditableText,
            buttonState: NullableState<Drawable>
        ) {
            // Without a drawable no ImageView is created, so the row holds only the text field.
            if (buttonState.value != null) {
                // Fixed square size with no weight, so the text field absorbs the rest of the row.
                val iconParams = LayoutScope.layoutParams(this, toPx(22), toPx(22), null, 60)
                val iconHost = host
                val iconContext = DslContext(iconHost, paramsClass as Class<ViewGroup.LayoutParams>, parentGroup)
                iconContext.factory = ParamsFactory(iconParams, 0, null)
                val view = iconHost.createView(ImageView::class.java, null, -1, context())
                val iconName = DslHelper.attachView(iconContext, view, ImageView::class.java)
                val iconSize = iconHost.performers.size
                val imageView = view as ImageView
                imageView.apply {
                    setImageDrawable(buttonState.value)
                    addClickScale()

                    // Ignore clicks that come within 800 ms of the last handled one
                    var lastClickTime = 0L
                    setOnClickListener {
                        if (System.currentTimeMillis() - lastClickTime < 800L) return@setOnClickListener
                        // The listener is looked up at click time, so a later iconButtonOnClick
                        // assignment applies without rebuilding the button.
                        parent.iconButtonOnClickState.value
                            .onClick(imageView)
                        // The time is stored after the listener returns, so the 800 ms window
                        // counts from the end of the handler. For example, if a click is handled
                        // at 1000, a click at 1500 is dropped and one at 1900 goes through.
                        // lastClickTime belongs to this ImageView, so a rebuilt button starts with
                        // no window.
                        lastClickTime = System.currentTimeMillis()
                    }
                }
                if (iconHost.performers.size != iconSize) {
                    throw DslException("Performers are not allowed to appear in $iconName DSL creation process.", 0)
                }
                register(null, ImageView::class.java, view)
                addChild(view)
            }
        }
    }
}
