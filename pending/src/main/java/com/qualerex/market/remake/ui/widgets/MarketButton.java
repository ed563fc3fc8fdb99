package com.qualerex.market.remake.ui.widgets;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import card.CardWidget;

import com.qualerex.market.remake.ui.main.MainPageTextAction;
import com.qualerex.market.remake.ui.user.WidgetLayoutHandler;
import com.qualerex.market.remake.utils.MiSans;
import com.qualerex.market.remake.utils.SizeUtilKt;

import content.ActivityContentLambda;

import core.Unit;

import dsl.DslBuilders;
import dsl.DslContext;
import dsl.DslNode;
import dsl.LayoutScope;

import errors.DslException;

import helpers.DslHelper;

import java.util.AbstractMap;

import resources.DrawableUtils;

import state.LoadingStateHolder;

import strings.StringFormatter;

/**
 * Pill-shaped card button with a centred, bound text label.
 */
public final class MarketButton extends CardWidget {

    private final LoadingStateHolder textState = new LoadingStateHolder("");

    private final DslContext layout;

    /**
     * Builds the DSL layout, styles the card, then attaches the layout root.
     */
    public MarketButton(Context context) {
        super(context);
        this.layout = androidx.emoji2.text.c_2.q(com.bumptech.glide.c_2.d(new ActivityContentLambda(18, this)), context, null, com.bumptech.glide.d_2.m(this), 6);
        setCardBackgroundColor(DrawableUtils.resolveColor(context, 2131034154));
        setStrokeColor(DrawableUtils.resolveColor(context, 2131034157));
        setStrokeWidth((int) SizeUtilKt.getDp(1.5f));
        setRadius(SizeUtilKt.getDp(16.0f));
        setCardElevation(0.0f);
        // There is no vertical padding; the 40dp frame sets the height instead.
        setContentPadding(SizeUtilKt.getDp(10), SizeUtilKt.getDp(0), SizeUtilKt.getDp(10), SizeUtilKt.getDp(0));
        addView(this.layout.root());
    }

    /**
     * Gravity 17 is CENTER on both axes.
     */
    public static final Unit applyCenterGravity(FrameLayout.LayoutParams layoutParams) {
        layoutParams.gravity = 17;
        return Unit.INSTANCE;
    }

    public static final Unit bindLabelText(TextView textView, String str) {
        textView.setText(str);
        return Unit.INSTANCE;
    }

    /**
     * Builds a 40dp-high frame that stacks a BlurView under a centred row holding the label. Each
     * view is resolved, created, configured, checked for new performers, then registered and
     * attached.
     */
    public static final Unit createLayout(final MarketButton marketButton, LayoutScope layoutScope) {
        try {
            DslNode frameNode = LayoutScope.defaultNode$default(layoutScope, 0, layoutScope.dpInt(40).intValue(), null, 53);
            Class rootParamsClass = layoutScope.paramsClass;
            ViewGroup rootParent = layoutScope.parent;
            DslContext rootContext = layoutScope.dslContext;
            DslNode frameResolved = DslBuilders.resolveNode(rootContext, rootParamsClass, rootParent, frameNode);
            ViewGroup frameGroup = (ViewGroup) rootContext.createView(FrameLayout.class, null, -1, layoutScope.viewKey());
            String frameName = DslHelper.prepareGroup(frameResolved, frameGroup, FrameLayout.class);
            AbstractMap rootPerformers = rootContext.performers;
            int framePerformerCount = rootPerformers.size();
            FrameLayout frame = (FrameLayout) frameGroup;
            // Configuring a view must not register new performers
            if (rootPerformers.size() != framePerformerCount) {
                throw new DslException(StringFormatter.format("Performers are not allowed to appear in ", frameName, " DSL creation process."), 0);
            }
            layoutScope.register(null, FrameLayout.class, frameGroup);
            layoutScope.attach(frameGroup);

            LayoutScope frameScope = rootContext.childScope(FrameLayout.LayoutParams.class, frameGroup, true, null);
            DslNode blurNode = LayoutScope.defaultNode$default(frameScope, 0, 0, null, 59);
            DslContext frameContext = frameScope.dslContext;
            Class frameParamsClass = frameScope.paramsClass;
            ViewGroup frameParent = frameScope.parent;
            DslNode blurResolved = DslBuilders.resolveNode(frameContext, frameParamsClass, frameParent, blurNode);
            // Added before the row, so it draws behind the label.
            ViewGroup blurGroup = (ViewGroup) frameContext.createView(BlurView.class, null, -1, frameScope.viewKey());
            String blurName = DslHelper.prepareGroup(blurResolved, blurGroup, BlurView.class);
            AbstractMap framePerformers = frameContext.performers;
            int blurPerformerCount = framePerformers.size();
            BlurView blurView = (BlurView) blurGroup;
            if (framePerformers.size() != blurPerformerCount) {
                throw new DslException(StringFormatter.format("Performers are not allowed to appear in ", blurName, " DSL creation process."), 0);
            }
            frameScope.register(null, BlurView.class, blurGroup);
            frameScope.attach(blurGroup);
            // The child scope is opened but nothing is added to it, so the BlurView has no
            // children.
            frameContext.childScope(ViewGroup.LayoutParams.class, blurGroup, true, null);

            // The row node carries its own layout-params handler, unlike the blur node.
            DslNode rowResolved = DslBuilders.resolveNode(frameContext, frameParamsClass, frameParent, LayoutScope.defaultNode$default(frameScope, 0, 0, new WidgetLayoutHandler(23), 23));
            ViewGroup rowGroup = (ViewGroup) frameContext.createView(LinearLayout.class, null, -1, frameScope.viewKey());
            String rowName = DslHelper.prepareGroup(rowResolved, rowGroup, LinearLayout.class);
            int rowPerformerCount = framePerformers.size();
            ((LinearLayout) rowGroup).setGravity(17);
            if (framePerformers.size() != rowPerformerCount) {
                throw new DslException(StringFormatter.format("Performers are not allowed to appear in ", rowName, " DSL creation process."), 0);
            }
            frameScope.register(null, LinearLayout.class, rowGroup);
            frameScope.attach(rowGroup);

            LayoutScope rowScope = frameContext.childScope(LinearLayout.LayoutParams.class, rowGroup, true, null);
            Class rowParamsClass = rowScope.paramsClass;
            ViewGroup rowParent = rowScope.parent;
            DslContext rowContext = rowScope.dslContext;
            DslNode labelResolved = DslBuilders.resolveNode(rowContext, rowParamsClass, rowParent, null);
            View label = rowContext.createView(TextView.class, null, -1, rowScope.viewKey());
            String labelName = DslHelper.prepareView(labelResolved, label, TextView.class);
            AbstractMap rowPerformers = rowContext.performers;
            int labelPerformerCount = rowPerformers.size();
            TextView textView = (TextView) label;
            textView.setTextSize(13.0f);
            textView.setTextColor(-1);
            textView.setTypeface(MiSans.INSTANCE.getSEMI_BOLD());
            // Keeps the label synced with textState, so setText updates it.
            rowScope.bind(marketButton.textState, new MainPageTextAction(textView, 7));
            if (rowPerformers.size() != labelPerformerCount) {
                throw new DslException(StringFormatter.format("Performers are not allowed to appear in ", labelName, " DSL creation process."), 0);
            }
            rowScope.register(null, TextView.class, label);
            rowScope.attach(label);
            return Unit.INSTANCE;
        } catch (Throwable throwable) {
            throw rethrow(throwable);
        }
    }

    public final DslContext getLayout() {
        return this.layout;
    }

    public final String getText() {
        return (String) this.textState.getValue();
    }

    public final void setText(String str) {
        this.textState.setValue(str);
    }

    /**
     * Throws any Throwable unchecked; the declared return type only lets callers write "throw
     * rethrow(e)".
     */
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
