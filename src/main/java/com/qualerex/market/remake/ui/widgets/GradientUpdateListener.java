/*
 * Forwards ValueAnimator ticks to one LinearGradientView: kind 0 drives the radius update, and any
 * other kind drives the position update.
 */
package com.qualerex.market.remake.ui.widgets;

import android.animation.ValueAnimator;

public final class GradientUpdateListener implements ValueAnimator.AnimatorUpdateListener {
    public final int kind;
    public final LinearGradientView gradientView;

    public GradientUpdateListener(LinearGradientView linearGradientView, int kind) {
        this.kind = kind;
        this.gradientView = linearGradientView;
    }

    @Override
    public final void onAnimationUpdate(ValueAnimator valueAnimator) {
        switch (kind) {
            case 0:
                LinearGradientView.onRadiusAnimationUpdate(gradientView, valueAnimator);
                break;
            // Both branches pass the animator itself rather than an extracted value.
            default:
                LinearGradientView.onPositionAnimationUpdate(gradientView, valueAnimator);
                break;
        }
    }
}
