package com.qualerex.market.remake.ui.widgets;

import android.widget.FrameLayout;

import kotlin.jvm.functions.Function1;

import dsl.UploadResult;

/**
 * Applies layout params to the left button for kind 0 and to the right button for every other
 * kind.
 */
public final class LayoutParamsFunction implements Function1 {
    public final int kind;
    public final UploadResult target;

    public LayoutParamsFunction(UploadResult uploadResult, int i) {
        this.kind = i;
        this.target = uploadResult;
    }

    @Override
    public final Object invoke(Object obj) {
        switch (this.kind) {
            case 0:
                return TitleView.setLeftButtonParams(this.target, (FrameLayout.LayoutParams) obj);
            default:
                return TitleView.setRightButtonParams(this.target, (FrameLayout.LayoutParams) obj);
        }
    }
}
