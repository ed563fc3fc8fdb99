/*
 * Adapts dialog blur setup to the one-argument UnaryFunction interface. The kind fixed at
 * construction picks which dialog's static routine receives the stored BlurView and the invoke
 * argument, cast to d_2.
 */
package com.qualerex.market.remake.ui.widgets;

import functions.UnaryFunction;

public final class BlurViewDialogCallback implements UnaryFunction {
    public final int kind;
    public final BlurView view;

    public BlurViewDialogCallback(BlurView blurView, int i3) {
        this.kind = i3;
        this.view = blurView;
    }

    @Override
    public final Object invoke(Object obj) {
        switch (kind) {
            case 0:
                return CheckItemDialog.setupBlur(view, (eightbitlab.com.blurview.d_2) obj);
            case 1:
                return ChooseItemDialog.setupBlur(view, (eightbitlab.com.blurview.d_2) obj);
            // Every kind other than 0 and 1 lands here.
            default:
                return ConfirmDialog.applyBlur(view, (eightbitlab.com.blurview.d_2) obj);
        }
    }
}
