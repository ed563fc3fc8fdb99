/*
 * Builds a rounded, outlined card with a single centered label whose text comes from a Hikage
 * state. The constructor runs createLayout to build a fixed-height FrameLayout holding a BlurView
 * and a centered row with the label, then styles the card and adds the tree's root. setText only
 * writes the state, and the callback bound in createLayout writes the new value into the label.
 */
package com.qualerex.market.remake.ui.widgets;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.android.material.card.MaterialCardView;

import androidx.core.content.ContextCompat;
import androidx.lifecycle.ViewTreeLifecycleOwner;
import com.qualerex.market.remake.utils.MiSans;
import com.qualerex.market.remake.utils.SizeUtilKt;

import com.highcapable.hikage.core.HikageableKt;

import kotlin.Unit;

import com.highcapable.hikage.core.Hikage;

import com.highcapable.hikage.core.PerformerException;

import com.highcapable.hikage.core.DslHelper;

import java.util.AbstractMap;

import com.highcapable.hikage.runtime.MutableState;

public final class MarketButton extends MaterialCardView {

    /**
     * Label text, empty at first; setText writes it and bindLabelText puts it into the label.
     */
    private final MutableState textState = new MutableState("");

    private final Hikage layout;

    public MarketButton(Context context) {
        super(context);
        // The tree must exist before addView can add its root to the card at the end of the
        // constructor.
        this.layout = HikageableKt.Hikageable(scope -> createLayout(this, (Hikage.Performer) scope)).create(context, null, false, ViewTreeLifecycleOwner.get(this));
        setCardBackgroundColor(ContextCompat.getColor(context, 2131034154));
        setStrokeColor(ContextCompat.getColor(context, 2131034157));
        setStrokeWidth((int) SizeUtilKt.getDp(1.5f));
        setRadius(SizeUtilKt.getDp(16.0f));
        setCardElevation(0.0f);
        // The sides get 10 of padding and the top and bottom none, so the card's height follows
        // the frame's fixed toPx(40) height.
        setContentPadding(SizeUtilKt.getDp(10), SizeUtilKt.getDp(0), SizeUtilKt.getDp(10), SizeUtilKt.getDp(0));
        addView(this.layout.root());
    }

    /**
     * Layout-params callback for the row. Centering the row in the FrameLayout, together with the
     * row's own CENTER gravity, keeps the label in the middle of the button both ways.
     */
    public static final Unit applyCenterGravity(FrameLayout.LayoutParams layoutParams) {
        layoutParams.gravity = Gravity.CENTER;
        return Unit.INSTANCE;
    }

    public static final Unit bindLabelText(TextView textView, String str) {
        textView.setText(str);
        return Unit.INSTANCE;
    }

    /**
     * Builds frame → (BlurView, row) and row → label. Each view goes through the same steps:
     * resolve, create, prepare, performer-count check, register and attach. The frame's params
     * take their height from toPx(40).
     */
    public static final Unit createLayout(final MarketButton marketButton, Hikage.Performer layoutScope) {
        try {
            Hikage.LayoutParams frameNode = Hikage.Performer.b(layoutScope, 0, layoutScope.toPx(40).intValue(), null, 53);
            Class rootParamsClass = layoutScope.paramsClass;
            ViewGroup rootParent = layoutScope.parent;
            Hikage rootContext = layoutScope.current;
            Hikage.LayoutParams frameResolved = Hikage.LayoutParams.from(rootContext, rootParamsClass, rootParent, frameNode);
            ViewGroup frameGroup = (ViewGroup) rootContext.createView(FrameLayout.class, null, -1, layoutScope.viewKey());
            String frameName = DslHelper.prepareGroup(frameResolved, frameGroup, FrameLayout.class);
            AbstractMap rootPerformers = rootContext.performers;
            int framePerformerCount = rootPerformers.size();
            FrameLayout frame = (FrameLayout) frameGroup;
            // Configuring a view must not register new performers
            if (rootPerformers.size() != framePerformerCount) {
                throw new PerformerException("Performers are not allowed to appear in " + frameName + " DSL creation process.", 0);
            }
            layoutScope.register(null, FrameLayout.class, frameGroup);
            layoutScope.attach(frameGroup);

            Hikage.Performer frameScope = rootContext.childScope(FrameLayout.LayoutParams.class, frameGroup, true, null);
            Hikage.LayoutParams blurNode = Hikage.Performer.b(frameScope, 0, 0, null, 59);
            Hikage frameContext = frameScope.current;
            Class frameParamsClass = frameScope.paramsClass;
            ViewGroup frameParent = frameScope.parent;
            Hikage.LayoutParams blurResolved = Hikage.LayoutParams.from(frameContext, frameParamsClass, frameParent, blurNode);
            // The BlurView is attached before the row, and a FrameLayout draws later children on
            // top, so the row and label are drawn over it.
            ViewGroup blurGroup = (ViewGroup) frameContext.createView(BlurView.class, null, -1, frameScope.viewKey());
            String blurName = DslHelper.prepareGroup(blurResolved, blurGroup, BlurView.class);
            AbstractMap framePerformers = frameContext.performers;
            int blurPerformerCount = framePerformers.size();
            BlurView blurView = (BlurView) blurGroup;
            if (framePerformers.size() != blurPerformerCount) {
                throw new PerformerException("Performers are not allowed to appear in " + blurName + " DSL creation process.", 0);
            }
            frameScope.register(null, BlurView.class, blurGroup);
            frameScope.attach(blurGroup);
            frameContext.childScope(ViewGroup.LayoutParams.class, blurGroup, true, null);

            // The row's params are built with applyCenterGravity as their callback, which centers
            // the row in the frame.
            Hikage.LayoutParams rowResolved = Hikage.LayoutParams.from(frameContext, frameParamsClass, frameParent, Hikage.Performer.b(frameScope, 0, 0, params -> applyCenterGravity((FrameLayout.LayoutParams) params), 23));
            ViewGroup rowGroup = (ViewGroup) frameContext.createView(LinearLayout.class, null, -1, frameScope.viewKey());
            String rowName = DslHelper.prepareGroup(rowResolved, rowGroup, LinearLayout.class);
            int rowPerformerCount = framePerformers.size();
            ((LinearLayout) rowGroup).setGravity(Gravity.CENTER);
            if (framePerformers.size() != rowPerformerCount) {
                throw new PerformerException("Performers are not allowed to appear in " + rowName + " DSL creation process.", 0);
            }
            frameScope.register(null, LinearLayout.class, rowGroup);
            frameScope.attach(rowGroup);

            // The child scope for the row uses LinearLayout.LayoutParams to match its container.
            Hikage.Performer rowScope = frameContext.childScope(LinearLayout.LayoutParams.class, rowGroup, true, null);
            Class rowParamsClass = rowScope.paramsClass;
            ViewGroup rowParent = rowScope.parent;
            Hikage rowContext = rowScope.current;
            Hikage.LayoutParams labelResolved = Hikage.LayoutParams.from(rowContext, rowParamsClass, rowParent, null);
            View label = rowContext.createView(TextView.class, null, -1, rowScope.viewKey());
            String labelName = DslHelper.prepareView(labelResolved, label, TextView.class);
            AbstractMap rowPerformers = rowContext.performers;
            int labelPerformerCount = rowPerformers.size();
            TextView textView = (TextView) label;
            // Styled like the IntroductionCard title: size 13, white, semi-bold MiSans.
            textView.setTextSize(13.0f);
            textView.setTextColor(Color.WHITE);
            textView.setTypeface(MiSans.INSTANCE.getSEMI_BOLD());
            // Each new textState value reaches the label through bindLabelText.
            rowScope.bind(marketButton.textState, text -> bindLabelText(textView, (String) text));
            if (rowPerformers.size() != labelPerformerCount) {
                throw new PerformerException("Performers are not allowed to appear in " + labelName + " DSL creation process.", 0);
            }
            rowScope.register(null, TextView.class, label);
            rowScope.attach(label);
            return Unit.INSTANCE;
        } catch (Throwable throwable) {
            // Passes the caught throwable on unchanged, checked ones included.
            throw rethrow(throwable);
        }
    }

    public final Hikage getLayout() {
        return this.layout;
    }

    public final String getText() {
        return (String) this.textState.getValue();
    }

    /**
     * Only the state is written; the bound callback updates the label.
     */
    public final void setText(String str) {
        this.textState.setValue(str);
    }

    /**
     * The unchecked cast to an erased T lets any Throwable pass unchanged; the return type only
     * allows throw rethrow(...) at call sites.
     */
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
