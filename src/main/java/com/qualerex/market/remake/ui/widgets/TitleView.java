/*
 * Builds a title bar as a FrameLayout holding a Hikage DSL tree created in the constructor. The
 * tree has a left button slot, a centered vertical column with a TimeText, a time label and the
 * title, and then a right button slot. Four states drive it: titleText and timeText are bound to
 * the column's views, and buttonLeft and buttonRight each hold an optional Hikage layout that
 * their slot places at 40 by 40 on its side. The public static methods wrap private
 * implementations so the other function objects of this package can call them, and the getters
 * expose the states and the built Hikage.
 */
package com.qualerex.market.remake.ui.widgets;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import kotlin.jvm.internal.Intrinsics;
import androidx.lifecycle.ViewTreeLifecycleOwner;
import com.qualerex.market.remake.utils.MiSans;
import kotlin.Unit;
import com.highcapable.hikage.core.Hikage;
import com.highcapable.hikage.core.HikageableKt;
import com.highcapable.hikage.core.PerformerException;
import com.highcapable.hikage.core.DslHelper;
import com.highcapable.hikage.runtime.MutableState;
import com.highcapable.hikage.runtime.NullableState;

import java.util.AbstractMap;

public final class TitleView extends FrameLayout {
    /**
     * Starts empty; buildLayoutImpl binds it to the title TextView, so that view's text follows
     * every value.
     */
    private final MutableState titleText = new MutableState("");
    /**
     * Starts empty and feeds two views at once: an empty value shows the TimeText and hides the
     * label, and any other value hides the TimeText and shows the label with that text.
     */
    private final MutableState timeText = new MutableState("");

    /**
     * Result of the Hikageable build; its root is added as a child of this view.
     */
    private final Hikage layout;

    /**
     * Optional layout for the start-side slot; null leaves the slot without a button.
     */
    private final NullableState buttonLeft;
    /**
     * Same as buttonLeft, for the end-side slot.
     */
    private final NullableState buttonRight;

    public TitleView(Context context) {
        super(context);

        // Both button states are assigned before the layout is created because buildLayoutImpl
        // reads them. The text states are already set by their field initializers, which run right
        // after super.
        this.buttonLeft = new NullableState();
        this.buttonRight = new NullableState();

        Hikage hikageable = HikageableKt.Hikageable(new TitleViewFunction(this, 4)).create(context, null, false, ViewTreeLifecycleOwner.get(this));
        this.layout = hikageable;

        // Adds the built root as a child of this FrameLayout, which places the tree in the view
        // hierarchy.
        addView(hikageable.getRoot());
    }

    // Entry points used by the lambda classes of this package.
    public static Unit bindTimeLabel(TextView textView, String str) {
        return bindTimeLabelImpl(textView, str);
    }

    public static Unit centerLayoutParams(FrameLayout.LayoutParams layoutParams) {
        return centerLayoutParamsImpl(layoutParams);
    }

    public static Unit buildLayout(TitleView titleView, Hikage.Performer layoutScope) {
        return buildLayoutImpl(titleView, layoutScope);
    }

    public static Unit updateRightButton(TitleView titleView, Hikage.Performer performer) {
        return updateRightButtonImpl(titleView, performer);
    }

    public static Unit rightButtonParams(Hikage.Performer performer, FrameLayout.LayoutParams layoutParams) {
        return rightButtonParamsImpl(performer, layoutParams);
    }

    public static boolean isLeftButtonEmpty(TitleView titleView, Hikage.ValueChange change) {
        return isLeftButtonEmptyImpl(titleView, change);
    }

    public static Unit leftButtonParams(Hikage.Performer performer, FrameLayout.LayoutParams layoutParams) {
        return leftButtonParamsImpl(performer, layoutParams);
    }

    public static Unit updateLeftButton(TitleView titleView, Hikage.Performer performer) {
        return updateLeftButtonImpl(titleView, performer);
    }

    public static boolean isRightButtonEmpty(TitleView titleView, Hikage.ValueChange change) {
        return isRightButtonEmptyImpl(titleView, change);
    }

    public static Unit bindTitleText(TextView textView, String str) {
        return bindTitleTextImpl(textView, str);
    }

    public static Unit bindTimeTextVisibility(TimeText timeText, String str) {
        return bindTimeTextVisibilityImpl(timeText, str);
    }

    /**
     * Builds the tree top down on the given performer. Each view is created, configured, checked,
     * registered and attached before the performer for its children is made, so a parent is in
     * place before its children attach.
     */
    private static final Unit buildLayoutImpl(TitleView titleView, Hikage.Performer layoutScope) {
        // Rejects a null performer before any view is created.
        Intrinsics.checkNotNullParameter(layoutScope, "$this$Hikageable");
        // Layout params for the outer FrameLayout, built with no configuration callback.
        Hikage.LayoutParams rootNode = Hikage.Performer.b(layoutScope, 0, 0, null, 55);
        Class rootParamsClass = layoutScope.paramsClass;
        ViewGroup rootParent = layoutScope.parent;
        Hikage rootContext = layoutScope.current;
        Hikage.LayoutParams frameNode = Hikage.LayoutParams.from(rootContext, rootParamsClass, rootParent, rootNode);
        ViewGroup frameGroup = (ViewGroup) rootContext.createView(FrameLayout.class, null, -1, layoutScope.getOwner());
        String frameName = DslHelper.describeGroup(frameNode, frameGroup, FrameLayout.class);
        AbstractMap framePerformers = rootContext.performers;
        // The performer count is taken before the view is configured and compared afterwards. If
        // configuring registered a new performer, the build stops with PerformerException. The
        // same guard wraps every view below.
        int frameSize = framePerformers.size();
        FrameLayout frameLayout = (FrameLayout) frameGroup;
        if (framePerformers.size() != frameSize) {
            throw new PerformerException("Performers are not allowed to appear in " + frameName + " DSL creation process.", 0);
        }
        // Registration comes before attach, and each view below keeps the same order.
        layoutScope.registerView(null, FrameLayout.class, frameGroup);
        layoutScope.attach(frameGroup);
        // Children of the frame get FrameLayout.LayoutParams; both button slots and the centered
        // column are added through this performer.
        Hikage.Performer frameScope = rootContext.newPerformer(FrameLayout.LayoutParams.class, frameGroup, true, null);
        // The left slot is added first, so its button comes earliest in the frame's child order.
        // The slot is tied to buttonLeft, with TitleViewFunction kinds 0 and 1 as its two
        // callbacks.
        frameScope.UpdateScope(titleView.buttonLeft, new TitleViewFunction(titleView, 0), new TitleViewFunction(titleView, 1));
        // The column's params come from centerLayoutParams, which centers the column in the frame.
        Hikage.LayoutParams centerNode = Hikage.Performer.b(frameScope, 0, 0, params -> centerLayoutParams((FrameLayout.LayoutParams) params), 31);
        Class frameParamsClass = frameScope.paramsClass;
        ViewGroup frameParent = frameScope.parent;
        Hikage frameContext = frameScope.current;
        Hikage.LayoutParams linearNode = Hikage.LayoutParams.from(frameContext, frameParamsClass, frameParent, centerNode);
        ViewGroup linearGroup = (ViewGroup) frameContext.createView(LinearLayout.class, null, -1, frameScope.getOwner());
        String linearName = DslHelper.describeGroup(linearNode, linearGroup, LinearLayout.class);
        AbstractMap linearPerformers = frameContext.performers;
        int linearSize = linearPerformers.size();
        LinearLayout linearLayout = (LinearLayout) linearGroup;
        // A vertical column centered on both axes, with the time row above the title.
        linearLayout.setOrientation(LinearLayout.VERTICAL);
        linearLayout.setGravity(Gravity.CENTER);
        if (linearPerformers.size() != linearSize) {
            throw new PerformerException("Performers are not allowed to appear in " + linearName + " DSL creation process.", 0);
        }
        frameScope.registerView(null, LinearLayout.class, linearGroup);
        frameScope.attach(linearGroup);
        // Children of the column get LinearLayout.LayoutParams.
        Hikage.Performer linearScope = frameContext.newPerformer(LinearLayout.LayoutParams.class, linearGroup, true, null);
        Hikage linearContext = linearScope.current;
        Class linearParamsClass = linearScope.paramsClass;
        ViewGroup linearParent = linearScope.parent;
        Hikage.LayoutParams timeNode = Hikage.LayoutParams.from(linearContext, linearParamsClass, linearParent, null);
        View timeView = linearContext.createView(TimeText.class, null, -1, linearScope.getOwner());
        String timeName = DslHelper.describeView(timeNode, timeView, TimeText.class);
        AbstractMap childPerformers = linearContext.performers;
        int timeSize = childPerformers.size();
        TimeText timeText = (TimeText) timeView;
        // Size 12, bold MiSans, a color from linearScope.color, and shifted down by dimension(2).
        timeText.setTextSize(12.0f);
        timeText.setTextColor(linearScope.color(2131035080));
        MiSans sans = MiSans.INSTANCE;
        timeText.setTypeface(sans.getBOLD());
        timeText.setTranslationY(linearScope.dimension(2).intValue());
        // Visible only while timeText is empty; bindTimeTextVisibilityImpl applies the rule.
        linearScope.bindState(titleView.timeText, text -> bindTimeTextVisibility(timeText, (String) text));
        if (childPerformers.size() != timeSize) {
            throw new PerformerException("Performers are not allowed to appear in " + timeName + " DSL creation process.", 0);
        }
        linearScope.registerView(null, TimeText.class, timeView);
        linearScope.attach(timeView);
        Hikage.LayoutParams labelNode = Hikage.LayoutParams.from(linearContext, linearParamsClass, linearParent, null);
        View labelView = linearContext.createView(TextView.class, null, -1, linearScope.getOwner());
        String labelName = DslHelper.describeView(labelNode, labelView, TextView.class);
        int labelSize = childPerformers.size();
        TextView textView = (TextView) labelView;
        // Styled like the TimeText, except that the downward shift of 2 is computed through
        // DslHelper.dpToPx.
        textView.setTextSize(12.0f);
        textView.setTextColor(linearScope.color(2131035080));
        textView.setTypeface(sans.getBOLD());
        textView.setTranslationY(DslHelper.dpToPx(2, linearScope));
        // Also bound to timeText, with the opposite visibility. For "" the label is gone and the
        // TimeText shows; for "now" the label shows "now" and the TimeText is gone, so exactly one
        // of the two is visible.
        linearScope.bindState(titleView.timeText, text -> bindTimeLabel(textView, (String) text));
        if (childPerformers.size() != labelSize) {
            throw new PerformerException("Performers are not allowed to appear in " + labelName + " DSL creation process.", 0);
        }
        linearScope.registerView(null, TextView.class, labelView);
        linearScope.attach(labelView);
        Hikage.LayoutParams titleNode = Hikage.LayoutParams.from(linearContext, linearParamsClass, linearParent, null);
        View titleLabel = linearContext.createView(TextView.class, null, -1, linearScope.getOwner());
        String titleName = DslHelper.describeView(titleNode, titleLabel, TextView.class);
        int titleSize = childPerformers.size();
        TextView textView2 = (TextView) titleLabel;
        // The title is bound before styling, and every titleText value replaces the text.
        linearScope.bindState(titleView.titleText, text -> bindTitleText(textView2, (String) text));
        // Larger than the time row, uses a second color, and is moved up by the same dimension(2)
        // that the time row moves down.
        textView2.setTextSize(15.0f);
        textView2.setTextColor(linearScope.color(2131035081));
        textView2.setTypeface(sans.getBOLD());
        // No extra spacing and a multiplier of 1: each title line keeps the font's own height.
        textView2.setLineSpacing(0.0f, 1.0f);
        textView2.setTranslationY(-(float) linearScope.dimension(2).intValue());
        if (childPerformers.size() != titleSize) {
            throw new PerformerException("Performers are not allowed to appear in " + titleName + " DSL creation process.", 0);
        }
        linearScope.registerView(null, TextView.class, titleLabel);
        linearScope.attach(titleLabel);
        // The right slot is added last, after the column, so in the frame's drawing order its
        // button sits over the column where they overlap. TitleViewFunction kinds 2 and 3 are its
        // callbacks.
        frameScope.UpdateScope(titleView.buttonRight, new TitleViewFunction(titleView, 2), new TitleViewFunction(titleView, 3));
        return Unit.INSTANCE;
    }

    /**
     * Reports whether the left slot has no layout to show; the change argument is only
     * null-checked.
     */
    private static final boolean isLeftButtonEmptyImpl(TitleView titleView, Hikage.ValueChange change) {
        Intrinsics.checkNotNullParameter(change, "$this$UpdateScope");
        return ((Hikage) titleView.buttonLeft.getValue()) == null;
    }

    private static final Unit bindTitleTextImpl(TextView textView, String str) {
        Intrinsics.checkNotNullParameter(str, "it");
        textView.setText(str);
        return Unit.INSTANCE;
    }

    private static final Unit bindTimeTextVisibilityImpl(TimeText timeText, String str) {
        Intrinsics.checkNotNullParameter(str, "it");
        // An empty string shows the TimeText and any other string hides it, the reverse of
        // bindTimeLabelImpl.
        timeText.setVisibility(str.length() == 0 ? View.VISIBLE : View.GONE);
        return Unit.INSTANCE;
    }

    private static final Unit bindTimeLabelImpl(TextView textView, String str) {
        Intrinsics.checkNotNullParameter(str, "it");
        // Shown only for non-empty text. The text is set even while hidden, so an empty string
        // also clears it.
        textView.setVisibility(str.length() != 0 ? View.VISIBLE : View.GONE);
        textView.setText(str);
        return Unit.INSTANCE;
    }

    /**
     * Mirror of isLeftButtonEmptyImpl for buttonRight.
     */
    private static final boolean isRightButtonEmptyImpl(TitleView titleView, Hikage.ValueChange change) {
        Intrinsics.checkNotNullParameter(change, "$this$UpdateScope");
        return ((Hikage) titleView.buttonRight.getValue()) == null;
    }

    /**
     * Reads buttonRight when the slot body runs. A Hikage is placed into the slot with params from
     * LayoutParamsFunction kind 1, while null adds nothing and leaves the slot empty.
     */
    private static final Unit updateRightButtonImpl(TitleView titleView, Hikage.Performer performer) {
        Intrinsics.checkNotNullParameter(performer, "$this$UpdateScope");
        Hikage buttonLayout = (Hikage) titleView.buttonRight.getValue();
        if (buttonLayout != null) {
            performer.Layout(buttonLayout, Hikage.Performer.b(performer, 0, 0, new LayoutParamsFunction(performer, 1), 31), null);
        }
        return Unit.INSTANCE;
    }

    private static final Unit rightButtonParamsImpl(Hikage.Performer performer, FrameLayout.LayoutParams layoutParams) {
        Intrinsics.checkNotNullParameter(layoutParams, "$this$LayoutParams");
        // A 40 by 40 square from performer.dimension, pinned to the end edge and centered
        // vertically; leftButtonParamsImpl does the same at the start edge.
        layoutParams.width = performer.dimension(40).intValue();
        layoutParams.height = performer.dimension(40).intValue();
        layoutParams.gravity = Gravity.END | Gravity.CENTER_VERTICAL;
        return Unit.INSTANCE;
    }

    /**
     * Same as updateRightButtonImpl, but for buttonLeft and with LayoutParamsFunction kind 0.
     */
    private static final Unit updateLeftButtonImpl(TitleView titleView, Hikage.Performer performer) {
        Intrinsics.checkNotNullParameter(performer, "$this$UpdateScope");
        Hikage buttonLayout = (Hikage) titleView.buttonLeft.getValue();
        if (buttonLayout != null) {
            performer.Layout(buttonLayout, Hikage.Performer.b(performer, 0, 0, new LayoutParamsFunction(performer, 0), 31), null);
        }
        return Unit.INSTANCE;
    }

    private static final Unit leftButtonParamsImpl(Hikage.Performer performer, FrameLayout.LayoutParams layoutParams) {
        Intrinsics.checkNotNullParameter(layoutParams, "$this$LayoutParams");
        layoutParams.width = performer.dimension(40).intValue();
        layoutParams.height = performer.dimension(40).intValue();
        layoutParams.gravity = Gravity.START | Gravity.CENTER_VERTICAL;
        return Unit.INSTANCE;
    }

    /**
     * Only gravity is set; width and height keep whatever the params already held.
     */
    private static final Unit centerLayoutParamsImpl(FrameLayout.LayoutParams layoutParams) {
        Intrinsics.checkNotNullParameter(layoutParams, "$this$LayoutParams");
        layoutParams.gravity = Gravity.CENTER;
        return Unit.INSTANCE;
    }

    /**
     * Returns the state objects themselves. Values written to them reach the views through the
     * bindings and update scopes set up in buildLayoutImpl.
     */
    public final NullableState getButtonLeft() {
        return this.buttonLeft;
    }

    public final NullableState getButtonRight() {
        return this.buttonRight;
    }

    /**
     * The Hikage built in the constructor, whose root was added as a child of this view.
     */
    public final Hikage getLayout() {
        return this.layout;
    }


    public final MutableState getTimeText() {
        return this.timeText;
    }

    public final MutableState getTitleText() {
        return this.titleText;
    }
}
