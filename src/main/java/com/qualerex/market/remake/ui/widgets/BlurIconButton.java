/*
 * A FrameLayout that, when constructed, uses the Hikage DSL to build an inner non-clickable frame
 * holding a view with id "blur_view" and an IconButton. The icon lives in a NullableState that is
 * bound during that build, so each drawable passed to setIcon reaches the inner button.
 * setBlurTarget later finds "blur_view" by id and sets it up against the given target. The outer
 * widget is the only clickable part and takes every touch for itself.
 */
package com.qualerex.market.remake.ui.widgets;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.qualerex.market.remake.utils.ViewUtilKt;

import eightbitlab.com.blurview.BlurTarget;
import eightbitlab.com.blurview.BlurViewFacade;

import java.util.AbstractMap;

import androidx.lifecycle.ViewTreeLifecycleOwner;
import com.highcapable.hikage.core.Hikage;
import com.highcapable.hikage.core.HikageableKt;

import com.highcapable.hikage.core.PerformerException;

import com.highcapable.hikage.runtime.NullableState;

import com.highcapable.hikage.core.DslHelper;

import kotlin.Unit;

/**
 * 为带模糊效果的按钮。
 */
public final class BlurIconButton extends FrameLayout {
    private BlurTarget blurTarget;
    private final NullableState iconState;

    /**
     * 记录布局的变量。
     */
    private final Hikage layout;

    public BlurIconButton(Context context) {
        super(context);
        // Must exist before the layout is built, because buildLayout binds the inner button to
        // this state through the widget it receives.
        iconState = new NullableState();
        // The DSL lambda hands this widget and the root performer scope to buildLayout, and create
        // runs it to produce the view tree.
        layout = HikageableKt.Hikageable(
                scope -> buildLayout(this, (Hikage.Performer) scope)).create(
                context, null, false, ViewTreeLifecycleOwner.get(this));
        // The DSL's root view becomes this widget's only child.
        addView(layout.getRoot());
        setClickable(true);
        ViewUtilKt.clipRoundCorner(this);
    }

    /**
     * Builds each view in the same order: create it with its layout params, configure it, check
     * that configuring it added no performers, then register it and add it to its scope.
     */
    private static Unit buildLayout(BlurIconButton blurIconButton, Hikage.Performer scope) {
        try {
            Hikage.LayoutParams node = Hikage.Performer.p(scope);
            Class rootParamsClass = scope.paramsClass;
            ViewGroup parent = scope.parent;
            Hikage rootContext = scope.current;
            Hikage.LayoutParams rootNode = Hikage.LayoutParams.from(rootContext, rootParamsClass, parent, node);
            ViewGroup root = (ViewGroup) rootContext.createView(FrameLayout.class, null, -1, scope.getContext());
            String rootName = DslHelper.prepareGroup(rootNode, root, FrameLayout.class);
            AbstractMap performers = rootContext.performers;
            // The performer count is taken before the view is configured so that the check below
            // can see any performers added during configuration.
            int performerCount = performers.size();
            ((FrameLayout) root).setClickable(false);
            // 创建过程中不允许新增 performer
            if (performers.size() != performerCount) {
                throw new PerformerException("Performers are not allowed to appear in " + rootName + " DSL creation process.", 0);
            }
            scope.registerView(null, FrameLayout.class, root);
            scope.addChild(root);

            // Children of the frame get FrameLayout.LayoutParams, so the blur view and the button
            // are stacked in the same frame.
            Hikage.Performer frameScope = rootContext.childScope(FrameLayout.LayoutParams.class, root, true, null);
            Hikage.LayoutParams frameNode = Hikage.Performer.p(frameScope);
            Hikage frameContext = frameScope.current;
            Class frameParamsClass = frameScope.paramsClass;
            ViewGroup frameParent = frameScope.parent;
            Hikage.LayoutParams blurNode = Hikage.LayoutParams.from(frameContext, frameParamsClass, frameParent, frameNode);
            // The id "blur_view" is what setBlurTarget later passes to findView.
            ViewGroup blurView = (ViewGroup) frameContext.createView(BlurView.class, "blur_view", -1, frameScope.getContext());
            String blurName = DslHelper.prepareGroup(blurNode, blurView, BlurView.class);
            AbstractMap framePerformers = frameContext.performers;
            int blurPerformerCount = framePerformers.size();
            ((BlurView) blurView).setClickable(false);
            if (framePerformers.size() != blurPerformerCount) {
                throw new PerformerException("Performers are not allowed to appear in " + blurName + " DSL creation process.", 0);
            }
            frameScope.registerView("blur_view", BlurView.class, blurView);
            frameScope.addChild(blurView);
            // A child scope is opened for the blur view, but nothing is added to it, so the blur
            // view stays empty.
            frameContext.childScope(ViewGroup.LayoutParams.class, blurView, true, null);

            // The button's params come from the frame scope, so it is a sibling added after the
            // blur view and is drawn on top of it.
            Hikage.LayoutParams buttonNode = Hikage.LayoutParams.from(frameContext, frameParamsClass, frameParent, Hikage.Performer.p(frameScope));
            View view = frameContext.createView(IconButton.class, null, -1, frameScope.getContext());
            String buttonName = DslHelper.prepareView(buttonNode, view, IconButton.class);
            int buttonPerformerCount = framePerformers.size();
            IconButton button = (IconButton) view;
            button.setClickable(false);
            // 图标状态变化时同步到内部按钮
            frameScope.bindState(blurIconButton.iconState, drawable -> applyIcon(button, (Drawable) drawable));
            if (framePerformers.size() != buttonPerformerCount) {
                throw new PerformerException("Performers are not allowed to appear in " + buttonName + " DSL creation process.", 0);
            }
            frameScope.registerView(null, IconButton.class, view);
            frameScope.addChild(view);
            return Unit.INSTANCE;
        } catch (Throwable thrown) {
            // Rethrows the original throwable unchanged, checked PerformerException included, without
            // wrapping.
            throw sneakyThrow(thrown);
        }
    }

    /**
     * Returns Unit so it can serve as the Kotlin callback for bindState.
     */
    private static Unit applyIcon(IconButton button, Drawable drawable) {
        button.setIcon(drawable);
        return Unit.INSTANCE;
    }

    public final BlurTarget getBlurTarget() {
        return blurTarget;
    }

    public final Drawable getIcon() {
        return (Drawable) iconState.getValue();
    }

    public final NullableState getIconState() {
        return iconState;
    }

    public final Hikage getLayout() {
        return layout;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        // Returning true means child views never receive touch events, and this widget's own click
        // handling gets the whole gesture.
        return true;
    }

    /**
     * A null target is stored but leaves the blur view's current setup untouched. Throws
     * PerformerException when "blur_view" is missing or is not a library BlurView.
     */
    public final void setBlurTarget(BlurTarget blurTarget) throws PerformerException {
        // The target is stored even when it is null; it is applied only when it is non-null.
        this.blurTarget = blurTarget;
        if (blurTarget != null) {
            View view = this.layout.findView("blur_view");
            if (!(view instanceof eightbitlab.com.blurview.BlurView)) {
                view = null;
            }

            eightbitlab.com.blurview.BlurView blurView = (eightbitlab.com.blurview.BlurView) view;
            if (blurView == null) {
                String message = "View with id \"blur_view\" is not a " + eightbitlab.com.blurview.BlurView.class.getName() + '.';
                throw new PerformerException(message, 0);
            }

            // The radius of 18 is applied only when setupWith returns a facade.
            BlurViewFacade facade = blurView.setupWith(blurTarget);
            if (facade != null) {
                facade.setBlurRadius(18.0F);
            }
        }

    }

    public final void setIcon(Drawable drawable) {
        // The binding made in buildLayout forwards this value to the inner button.
        iconState.setValue(drawable);
    }

    // 在 lambda 中抛出受检异常而不声明
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // Because of type erasure, this cast is never checked at runtime; T is inferred as
        // unchecked, and the return type lets callers write throw.
        throw (T) thrown;
    }
}
