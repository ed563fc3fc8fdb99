package com.qualerex.market.remake.ui.widgets;

import android.content.Context;

import com.qualerex.market.remake.utils.Settings;

import eightbitlab.com.blurview.a_2;
import eightbitlab.com.blurview.d_2;
import eightbitlab.com.blurview.g;

import runtime.Checks;

/**
 * Wraps the blur view so the user's blur setting decides whether blurring is set up and enabled at
 * all.
 */
public final class BlurView extends com.qualerex.market.remake.ui.widgets.BlurView {
    public BlurView(Context context) {
        super(context);
        Checks.checkNotNullParameter(context, "context");
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        // The setting is read again on every attach, so a change takes effect the next time the
        // view enters a window.
        setBlurEnabled((Boolean) Settings.INSTANCE.getBlurEnabled().getValue());
    }

    @Override
    public g setupWith(d_2 target, a_2 rootView, float factor, boolean flag) {
        Checks.checkNotNullParameter(target, "target");
        // With blur off the base setup never runs and callers get null, so they must handle a null
        // result.
        if ((Boolean) Settings.INSTANCE.getBlurEnabled().getValue()) {
            return super.setupWith(target, rootView, factor, flag);
        }
        return null;
    }

    @Override
    public g setupWith(d_2 rootView, float factor, boolean flag) {
        Checks.checkNotNullParameter(rootView, "rootView");
        if ((Boolean) Settings.INSTANCE.getBlurEnabled().getValue()) {
            return super.setupWith(rootView, factor, flag);
        }
        return null;
    }

    @Override
    public g setupWith(d_2 rootView) {
        Checks.checkNotNullParameter(rootView, "rootView");
        if ((Boolean) Settings.INSTANCE.getBlurEnabled().getValue()) {
            return super.setupWith(rootView);
        }
        return null;
    }
}
