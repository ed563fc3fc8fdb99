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

import dsl.DslBuilders;
import dsl.DslContext;
import dsl.DslNode;
import dsl.LayoutScope;

import errors.DslException;

import states.BlurTargetState;

import helpers.DslHelper;

import common.Unit;

/**
 * 为带模糊效果的按钮。
 */
public final class BlurIconButton extends FrameLayout {
    private BlurTarget blurTarget;
    private final BlurTargetState iconState;

    /**
     * 记录布局的变量。
     */
    private final DslContext layout;

    public BlurIconButton(Context context) {
        super(context);
        iconState = new BlurTargetState();
        layout = androidx.emoji2.text.c_2.q(
                com.bumptech.glide.c_2.d(scope -> buildLayout(this, (LayoutScope) scope)),
                context, null, com.bumptech.glide.d_2.m(this), 6);
        // The DSL root becomes this view's only child, added before clicking and corner clipping
        // are set.
        addView(layout.getRoot());
        setClickable(true);
        ViewUtilKt.clipRoundCorner(this);
    }

    private static Unit buildLayout(BlurIconButton blurIconButton, LayoutScope scope) {
        try {
            DslNode node = LayoutScope.nodeOf(scope);
            Class type = scope.type;
            ViewGroup parent = scope.parent;
            DslContext context = scope.context;
            DslNode rootNode = DslBuilders.resolveNode(context, type, parent, node);
            ViewGroup root = (ViewGroup) context.createView(FrameLayout.class, null, -1, scope.getParentView());
            String rootName = DslHelper.prepareGroup(rootNode, root, FrameLayout.class);
            AbstractMap performers = context.performers;
            // Snapshot of the performer count. If a performer is added while the root is set up,
            // the check below throws.
            int performerCount = performers.size();
            ((FrameLayout) root).setClickable(false);
            // 创建过程中不允许新增 performer
            if (performers.size() != performerCount) {
                throw new DslException("Performers are not allowed to appear in " + rootName + " DSL creation process.", 0);
            }
            scope.registerView(null, FrameLayout.class, root);
            scope.addChild(root);

            LayoutScope frameScope = context.childScope(FrameLayout.LayoutParams.class, root, true, null);
            DslNode frameNode = LayoutScope.nodeOf(frameScope);
            DslContext frameContext = frameScope.context;
            Class frameType = frameScope.type;
            ViewGroup frameParent = frameScope.parent;
            DslNode blurNode = DslBuilders.resolveNode(frameContext, frameType, frameParent, frameNode);
            // The id "blur_view" must match the lookup in setBlurTarget.
            ViewGroup blurView = (ViewGroup) frameContext.createView(BlurView.class, "blur_view", -1, frameScope.getParentView());
            String blurName = DslHelper.prepareGroup(blurNode, blurView, BlurView.class);
            AbstractMap framePerformers = frameContext.performers;
            int blurPerformerCount = framePerformers.size();
            ((BlurView) blurView).setClickable(false);
            if (framePerformers.size() != blurPerformerCount) {
                throw new DslException("Performers are not allowed to appear in " + blurName + " DSL creation process.", 0);
            }
            frameScope.registerView("blur_view", BlurView.class, blurView);
            frameScope.addChild(blurView);
            frameContext.childScope(ViewGroup.LayoutParams.class, blurView, true, null);

            DslNode buttonNode = DslBuilders.resolveNode(frameContext, frameType, frameParent, LayoutScope.nodeOf(frameScope));
            View view = frameContext.createView(IconButton.class, null, -1, frameScope.getParentView());
            String buttonName = DslHelper.prepareView(buttonNode, view, IconButton.class);
            // Counted before bindState, so a performer added by the binding also triggers the
            // throw.
            int buttonPerformerCount = framePerformers.size();
            IconButton button = (IconButton) view;
            button.setClickable(false);
            // 图标状态变化时同步到内部按钮
            frameScope.bindState(blurIconButton.iconState, drawable -> applyIcon(button, (Drawable) drawable));
            if (framePerformers.size() != buttonPerformerCount) {
                throw new DslException("Performers are not allowed to appear in " + buttonName + " DSL creation process.", 0);
            }
            frameScope.registerView(null, IconButton.class, view);
            frameScope.addChild(view);
            return Unit.INSTANCE;
        } catch (Throwable thrown) {
            // Rethrows the original throwable unchanged, checked DslException included, without
            // wrapping.
            throw sneakyThrow(thrown);
        }
    }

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

    public final BlurTargetState getIconState() {
        return iconState;
    }

    public final DslContext getLayout() {
        return layout;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        // Always intercepts, so child views never receive touch events. Clicks land on this view,
        // which is the only clickable one.
        return true;
    }

    /**
     * A null target is stored but leaves the blur view's current setup untouched. Throws
     * DslException when "blur_view" is missing or is not a library BlurView.
     */
    public final void setBlurTarget(BlurTarget blurTarget) throws DslException {
        this.blurTarget = blurTarget;
        if (blurTarget != null) {
            View view = this.layout.findView("blur_view");
            if (!(view instanceof eightbitlab.com.blurview.BlurView)) {
                view = null;
            }

            eightbitlab.com.blurview.BlurView blurView = (eightbitlab.com.blurview.BlurView) view;
            if (blurView == null) {
                String message = "View with id \"blur_view\" is not a " + eightbitlab.com.blurview.BlurView.class.getName() + '.';
                throw new DslException(message, 0);
            }

            BlurViewFacade facade = blurView.setupWith(blurTarget);
            // The radius is applied only when setupWith returns a facade.
            if (facade != null) {
                facade.setBlurRadius(18.0F);
            }
        }

    }

    public final void setIcon(Drawable drawable) {
        // Goes through the state, so the bound listener forwards the drawable to the inner button.
        iconState.setValue(drawable);
    }

    // 在 lambda 中抛出受检异常而不声明
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // Erasure makes this cast unchecked, so the throwable leaves as is. The return type only
        // lets callers write "throw sneakyThrow(...)".
        throw (T) thrown;
    }
}
