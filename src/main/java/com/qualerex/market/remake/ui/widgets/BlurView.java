/*
 * Makes the library blur view follow the app-wide blur setting. On attach it turns blur on or off
 * from the setting's current value. Each setupWith overload runs the library setup only while the
 * setting is on and returns null otherwise, so callers that chain calls on the returned facade
 * must handle null.
 */
package com.qualerex.market.remake.ui.widgets;

import android.content.Context;

import com.qualerex.market.remake.utils.Settings;

import eightbitlab.com.blurview.BlurAlgorithm;
import eightbitlab.com.blurview.BlurTarget;
import eightbitlab.com.blurview.BlurViewFacade;

import kotlin.jvm.internal.Intrinsics;

public final class BlurView extends eightbitlab.com.blurview.BlurView {
    public BlurView(Context context) {
        super(context);
        Intrinsics.checkNotNullParameter(context, "context");
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        // The setting is read again on every attach, so a view that is re-attached after the
        // setting changes picks up the new value.
        setBlurEnabled(Settings.INSTANCE.getBlurEnabled().getValue());
    }

    @Override
    public BlurViewFacade setupWith(BlurTarget target, BlurAlgorithm algorithm, float scaleFactor, boolean applyNoise) {
        Intrinsics.checkNotNullParameter(target, "target");
        if (Settings.INSTANCE.getBlurEnabled().getValue()) {
            return super.setupWith(target, algorithm, scaleFactor, applyNoise);
        }
        // Returning null skips all library setup, which leaves the view with no blur target
        // configured.
        return null;
    }

    @Override
    public BlurViewFacade setupWith(BlurTarget target, float scaleFactor, boolean applyNoise) {
        Intrinsics.checkNotNullParameter(target, "target");
        if (Settings.INSTANCE.getBlurEnabled().getValue()) {
            return super.setupWith(target, scaleFactor, applyNoise);
        }
        return null;
    }

    @Override
    public BlurViewFacade setupWith(BlurTarget target) {
        Intrinsics.checkNotNullParameter(target, "target");
        if (Settings.INSTANCE.getBlurEnabled().getValue()) {
            return super.setupWith(target);
        }
        return null;
    }
}
