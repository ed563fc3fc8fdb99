/*
 * Builds a rounded, outlined card holding a labelled multi-line text input, with its text, line
 * cap, label text and required flag kept in four MutableState fields. The constructor creates a
 * Hikage layout and adds its root to the card. buildLayoutImpl builds a FrameLayout with a
 * BlurView behind a centered vertical column, which holds a hint TextView and an EditText. The
 * label is registered against hintTextState and isMustInputState, and the EditText against
 * lineState, while SquareTextWatcher writes every edit back into textState. The label itself comes
 * from buildHintSpannableImpl: the hint in white, plus a red " *" when input is required.
 */
package com.qualerex.market.remake.ui.widgets;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Build;
import android.text.style.CharacterStyle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.highcapable.hikage.core.DslHelper;

import androidx.core.content.ContextCompat;

import androidx.lifecycle.ViewTreeLifecycleOwner;
import com.qualerex.market.remake.utils.MiSans;
import com.qualerex.market.remake.utils.SizeUtilKt;
import com.qualerex.market.remake.utils.SpannableStringDsl;
import com.qualerex.market.remake.utils.SpannableStringUtilKt;

import java.util.AbstractMap;

import com.google.android.material.card.MaterialCardView;

import com.highcapable.hikage.core.Hikage;
import com.highcapable.hikage.core.HikageableKt;

import com.highcapable.hikage.core.PerformerException;

import com.highcapable.hikage.runtime.MutableState;

import kotlin.jvm.functions.Function0;

import kotlin.jvm.internal.Intrinsics;

import bindings.TextBinding;

import com.qualerex.market.remake.utils.DrawableUtilKt;

import kotlin.Unit;

public final class EditableTextSquare extends MaterialCardView {
    /**
     * Holds the current input text; SquareTextWatcher writes it after every edit, setText writes
     * it too, and getText reads it.
     */
    private final MutableState textState = new MutableState("");
    /**
     * Starts at Integer.MAX_VALUE, so the input has no practical line cap until setLines lowers
     * it.
     */
    private final MutableState lineState = new MutableState(Integer.MAX_VALUE);
    /**
     * The hint text and the required flag both feed the label built by buildHintSpannableImpl, and
     * both are observed by the hint TextView in buildLayoutImpl.
     */
    private final MutableState hintTextState = new MutableState("");
    private final MutableState isMustInputState = new MutableState(false);
    /**
     * Built once in the constructor; its root is the only child the card receives.
     */
    private final Hikage layout;

    public EditableTextSquare(Context context) {
        super(context);
        Intrinsics.checkNotNullParameter(context, "context");
        // Field initialisers have already run at this point, so all four states exist before the
        // layout builder can reference them.
        layout = HikageableKt.Hikageable(
                new EditableSquareCallback(this, 1)).create(
                context,
                null,
                false,
                ViewTreeLifecycleOwner.get(this)
        );

        // Card colors come from app color resources; the int cast truncates the dp-converted
        // stroke width to whole pixels.
        setCardBackgroundColor(ContextCompat.getColor(context, 2131034160));
        setStrokeColor(ContextCompat.getColor(context, 2131034161));
        setStrokeWidth((int) SizeUtilKt.getDp(1.5f));
        setRadius(SizeUtilKt.getDp(16.0f));
        setContentPadding(
                SizeUtilKt.getDp(8),
                SizeUtilKt.getDp(8),
                SizeUtilKt.getDp(8),
                SizeUtilKt.getDp(8)
        );
        addView(layout.getRoot());
    }

    /**
     * These public static methods only forward to the private implementations below; the lambdas
     * in buildLayoutImpl and buildHintSpannableImpl call through them.
     */
    public static CharacterStyle mustInputMarkStyle(SpannableStringDsl.Spans spans) {
        return mustInputMarkStyleImpl(spans);
    }

    public static Unit buildHintSpannable(EditableTextSquare editableTextSquare, SpannableStringDsl spannableStringDsl) {
        return buildHintSpannableImpl(editableTextSquare, spannableStringDsl);
    }

    public static Unit buildLayout(EditableTextSquare editableTextSquare, Hikage.Performer layoutScope) {
        return buildLayoutImpl(editableTextSquare, layoutScope);
    }

    public static Unit onHintTextChanged(TextBinding textBinding, String str) {
        return onHintTextChangedImpl(textBinding, str);
    }

    public static Unit centerInParent(FrameLayout.LayoutParams layoutParams) {
        return centerInParentImpl(layoutParams);
    }

    public static Unit onMustInputChanged(TextBinding textBinding, boolean mustInput) {
        return onMustInputChangedImpl(textBinding, mustInput);
    }

    public static CharacterStyle hintTextStyle(SpannableStringDsl.Spans spans) {
        return hintTextStyleImpl(spans);
    }

    public static Unit updateHintLabel(TextView textView, EditableTextSquare editableTextSquare) {
        return updateHintLabelImpl(textView, editableTextSquare);
    }

    public static Unit applyMaxLines(EditText editText, int lines) {
        return applyMaxLinesImpl(editText, lines);
    }

    /**
     * Every view goes through the same steps: build a params node, create the view, apply the
     * params, configure it, check the performer count, register it, then add it to its parent. A
     * view's child scope is opened only after the view has been added.
     */
    private static final Unit buildLayoutImpl(EditableTextSquare editableTextSquare, Hikage.Performer layoutScope) {
        try {
            Intrinsics.checkNotNullParameter(layoutScope, "$this$Hikageable");
            Hikage.LayoutParams frameParams = Hikage.Performer.b(layoutScope, 0, 0, null, 55);
            Class rootParamsClass = layoutScope.paramsClass;
            ViewGroup rootParent = layoutScope.parent;
            Hikage rootContext = layoutScope.current;
            Hikage.LayoutParams frameNode = Hikage.LayoutParams.from(rootContext, rootParamsClass, rootParent, frameParams);
            ViewGroup frameLayout = (ViewGroup) rootContext.createView(FrameLayout.class, null, -1, layoutScope.viewContext());
            String frameName = DslHelper.applyToGroup(frameNode, frameLayout, FrameLayout.class);
            // Setting up a view must not register new performers
            AbstractMap rootPerformers = rootContext.performers;
            int framePerformerCount = rootPerformers.size();
            if (rootPerformers.size() != framePerformerCount) {
                throw new PerformerException("Performers are not allowed to appear in " + frameName + " DSL creation process.", 0);
            }
            // The frame is registered and attached before childScope opens on it, so its children
            // below already have a parent in place.
            layoutScope.register(null, FrameLayout.class, frameLayout);
            layoutScope.addToParent(frameLayout);

            // Children of the frame get FrameLayout.LayoutParams, which is what lets
            // centerInParentImpl set gravity on the column.
            Hikage.Performer frameScope = rootContext.childScope(FrameLayout.LayoutParams.class, frameLayout, true, null);
            Hikage.LayoutParams blurParams = Hikage.Performer.b(frameScope, 0, 0, null, 59);
            Hikage frameContext = frameScope.current;
            Class frameParamsClass = frameScope.paramsClass;
            ViewGroup frameParent = frameScope.parent;
            Hikage.LayoutParams blurNode = Hikage.LayoutParams.from(frameContext, frameParamsClass, frameParent, blurParams);
            // The blur view is added to the frame before the column, and FrameLayout draws
            // children in the order they were added, so the blur sits behind the text content.
            ViewGroup blurView = (ViewGroup) frameContext.createView(BlurView.class, null, -1, frameScope.viewContext());
            String blurName = DslHelper.applyToGroup(blurNode, blurView, BlurView.class);
            AbstractMap framePerformers = frameContext.performers;
            int blurPerformerCount = framePerformers.size();
            if (framePerformers.size() != blurPerformerCount) {
                throw new PerformerException("Performers are not allowed to appear in " + blurName + " DSL creation process.", 0);
            }
            frameScope.register(null, BlurView.class, blurView);
            frameScope.addToParent(blurView);
            // An empty child scope; the blur view gets no children.
            frameContext.childScope(ViewGroup.LayoutParams.class, blurView, true, null);

            // centerInParent adjusts the column's params, placing it at the center of the frame
            // over the blur.
            Hikage.LayoutParams columnNode = Hikage.LayoutParams.from(frameContext, frameParamsClass, frameParent,
                    Hikage.Performer.b(frameScope, 0, 0, params -> centerInParent((FrameLayout.LayoutParams) params), 23));
            ViewGroup column = (ViewGroup) frameContext.createView(LinearLayout.class, null, -1, frameScope.viewContext());
            String columnName = DslHelper.applyToGroup(columnNode, column, LinearLayout.class);
            int columnPerformerCount = framePerformers.size();
            ((LinearLayout) column).setOrientation(LinearLayout.VERTICAL);
            if (framePerformers.size() != columnPerformerCount) {
                throw new PerformerException("Performers are not allowed to appear in " + columnName + " DSL creation process.", 0);
            }
            frameScope.register(null, LinearLayout.class, column);
            frameScope.addToParent(column);

            Hikage.Performer columnScope = frameContext.childScope(LinearLayout.LayoutParams.class, column, true, null);
            Hikage columnContext = columnScope.current;
            Class columnParamsClass = columnScope.paramsClass;
            ViewGroup columnParent = columnScope.parent;
            // Passing null params leaves the label and the input with the scope's default
            // LinearLayout params.
            Hikage.LayoutParams hintNode = Hikage.LayoutParams.from(columnContext, columnParamsClass, columnParent, null);
            View hintView = columnContext.createView(TextView.class, null, -1, columnScope.viewContext());
            String hintName = DslHelper.applyToView(hintNode, hintView, TextView.class);
            AbstractMap columnPerformers = columnContext.performers;
            int hintPerformerCount = columnPerformers.size();
            TextView hintTextView = (TextView) hintView;
            // TextView.setTextSize(float) takes scaled pixels, so the label grows with the user's
            // font scale.
            hintTextView.setTextSize(13.0f);
            hintTextView.setTextColor(Color.WHITE);
            hintTextView.setTypeface(MiSans.INSTANCE.getSEMI_BOLD());
            // One updater is shared by both observers below, so a change to either the hint text
            // or the required flag refreshes the same label.
            TextBinding hintLabelUpdater = new TextBinding(hintTextView, 5, editableTextSquare);
            columnScope.observe(editableTextSquare.hintTextState, new HintLabelObserver(hintLabelUpdater, 0));
            columnScope.observe(editableTextSquare.isMustInputState, new HintLabelObserver(hintLabelUpdater, 1));
            // The observe calls above run between the two counts; if they added performers, this
            // throws.
            if (columnPerformers.size() != hintPerformerCount) {
                throw new PerformerException("Performers are not allowed to appear in " + hintName + " DSL creation process.", 0);
            }
            columnScope.register(null, TextView.class, hintView);
            columnScope.addToParent(hintView);

            Hikage.LayoutParams inputNode = Hikage.LayoutParams.from(columnContext, columnParamsClass, columnParent, null);
            View inputView = columnContext.createView(EditText.class, null, -1, columnScope.viewContext());
            String inputName = DslHelper.applyToView(inputNode, inputView, EditText.class);
            int inputPerformerCount = columnPerformers.size();
            EditText editText = (EditText) inputView;
            // A null background drops the default EditText decoration; the padding is zeroed
            // separately below so the text lines up with the label.
            editText.setBackground(null);
            editText.setTextSize(11.0f);
            editText.setTextColor(columnScope.getColor(2131034216));
            editText.setHintTextColor(columnScope.getColor(2131035080));
            // The input has at least one line and may wrap; the upper bound comes from lineState,
            // registered just below.
            editText.setMinLines(1);
            editText.setSingleLine(false);
            // lineState is observed with this EditText as target; applyMaxLinesImpl is the helper
            // that turns a line count into setMaxLines.
            columnScope.observe(editableTextSquare.lineState, new StateObserver(editText, 2));
            editText.setPadding(0, 0, 0, 0);
            // Keeps the current font family but forces the normal style.
            editText.setTypeface(editText.getTypeface(), Typeface.NORMAL);
            editText.setHint(columnScope.getString(2131689542));
            // setTextCursorDrawable(Drawable) exists only from API 29, so older devices keep the
            // default cursor.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                editText.setTextCursorDrawable(DrawableUtilKt.getFocusingIndicator(editText));
            }
            // Each edit is copied into textState, which is how getText sees what the user typed.
            editText.addTextChangedListener(new SquareTextWatcher(editableTextSquare,
                    editText));
            if (columnPerformers.size() != inputPerformerCount) {
                throw new PerformerException("Performers are not allowed to appear in " + inputName + " DSL creation process.", 0);
            }
            columnScope.register(null, EditText.class, inputView);
            columnScope.addToParent(inputView);
            return Unit.INSTANCE;
        } catch (Throwable thrown) {
            // Rethrowing through sneakyThrow lets checked exceptions from the builder escape
            // unwrapped; writing it as a throw statement tells the compiler that this path never
            // returns.
            throw sneakyThrow(thrown);
        }
    }

    private static final Unit centerInParentImpl(FrameLayout.LayoutParams layoutParams) {
        Intrinsics.checkNotNullParameter(layoutParams, "$this$LayoutParams");
        // Gravity.CENTER centers the column both horizontally and vertically inside the frame.
        layoutParams.gravity = Gravity.CENTER;
        return Unit.INSTANCE;
    }

    private static final Unit applyMaxLinesImpl(EditText editText, int lines) {
        // With the default Integer.MAX_VALUE from lineState, this leaves the input effectively
        // unbounded.
        editText.setMaxLines(lines);
        return Unit.INSTANCE;
    }

    private static final Unit updateHintLabelImpl(TextView textView,
            EditableTextSquare editableTextSquare) {
        // The whole spannable is rebuilt on each call, so it reflects the hint text and the
        // required flag as they are at that moment.
        textView.setText(SpannableStringUtilKt.buildSpannable(new EditableSquareCallback(editableTextSquare, 0)));
        return Unit.INSTANCE;
    }

    private static final Unit buildHintSpannableImpl(EditableTextSquare editableTextSquare,
            SpannableStringDsl spannableStringDsl) {
        Intrinsics.checkNotNullParameter(spannableStringDsl, "$this$buildSpannable");
        // Example: the hint "Name" with isMustInput true gives "Name *", with the name in white
        // and " *" in red; with false it gives just "Name". An empty hint still gets the marker.
        spannableStringDsl.append$app_release(editableTextSquare.getHintText(), spans -> hintTextStyle(spans));
        if (editableTextSquare.isMustInput()) {
            spannableStringDsl.append$app_release(" *", spans -> mustInputMarkStyle(spans));
        }
        return Unit.INSTANCE;
    }

    private static final CharacterStyle hintTextStyleImpl(SpannableStringDsl.Spans spans) {
        Intrinsics.checkNotNullParameter(spans, "$this$append");
        return spans.textColor$app_release(Color.WHITE);
    }

    private static final CharacterStyle mustInputMarkStyleImpl(SpannableStringDsl.Spans spans) {
        Intrinsics.checkNotNullParameter(spans, "$this$append");
        return spans.textColor$app_release(Color.RED);
    }

    /**
     * The new value is used only for the null check; all the work is left to refresh.
     */
    private static final Unit onHintTextChangedImpl(Function0 refresh, String it) {
        Intrinsics.checkNotNullParameter(it, "it");
        refresh.invoke();
        return Unit.INSTANCE;
    }

    private static final Unit onMustInputChangedImpl(Function0 refresh, boolean mustInput) {
        refresh.invoke();
        return Unit.INSTANCE;
    }

    private static final Object textDelegate(EditableTextSquare editableTextSquare) {
        return editableTextSquare.textState;
    }

    private static final Object linesDelegate(EditableTextSquare editableTextSquare) {
        return editableTextSquare.lineState;
    }

    private static final Object hintTextDelegate(EditableTextSquare editableTextSquare) {
        return editableTextSquare.hintTextState;
    }

    private static final Object mustInputDelegate(EditableTextSquare editableTextSquare) {
        return editableTextSquare.isMustInputState;
    }

    public final Hikage getLayout() {
        return layout;
    }

    /**
     * Cast back from the untyped state; setText and SquareTextWatcher both store Strings.
     */
    public final String getText() {
        return (String) textState.getValue();
    }

    public final void setText(String str) {
        // A null value is rejected here, before the state is touched.
        Intrinsics.checkNotNullParameter(str, "<set-?>");
        textState.setValue(str);
    }

    public final MutableState getTextState() {
        return textState;
    }

    public final MutableState getLineState() {
        return lineState;
    }

    public final String getHintText() {
        return (String) hintTextState.getValue();
    }

    public final void setHintText(String str) {
        Intrinsics.checkNotNullParameter(str, "<set-?>");
        hintTextState.setValue(str);
    }

    public final boolean isMustInput() {
        // The value is stored boxed; unboxing relies on setMustInput or the initial false having
        // put a Boolean there.
        return ((Boolean) isMustInputState.getValue()).booleanValue();
    }

    public final void setMustInput(boolean mustInput) {
        isMustInputState.setValue(Boolean.valueOf(mustInput));
    }

    public final int getLines() {
        // Reads through Number, so the boxed Integer from setLines or the initial MAX_VALUE
        // unboxes to an int.
        return ((Number) lineState.getValue()).intValue();
    }

    public final void setLines(int lines) {
        lineState.setValue(Integer.valueOf(lines));
    }

    // Rethrows any throwable without declaring it
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast to T is unchecked and erased, so the original throwable is thrown as it is,
        // whether checked or not.
        throw (T) thrown;
    }
}
