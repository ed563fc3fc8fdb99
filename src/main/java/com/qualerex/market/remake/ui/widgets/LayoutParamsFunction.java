/*
 * Adapts a layout-params callback to a Kotlin Function1: invoke passes the stored performer and
 * the incoming FrameLayout.LayoutParams to one of two static TitleView helpers, picked by the
 * integer fixed at construction.
 */
package com.qualerex.market.remake.ui.widgets;

import android.widget.FrameLayout;

import kotlin.jvm.functions.Function1;

import com.highcapable.hikage.core.Hikage;

public final class LayoutParamsFunction implements Function1 {
    public final int kind;
    public final Hikage.Performer target;

    public LayoutParamsFunction(Hikage.Performer performer, int i) {
        this.kind = i;
        this.target = performer;
    }

    @Override
    public final Object invoke(Object obj) {
        // Kind 0 picks the left-button helper; any other value, not only 1, picks the right-button
        // one. An argument that is not FrameLayout.LayoutParams fails the cast with
        // ClassCastException.
        switch (this.kind) {
            case 0:
                return TitleView.leftButtonParams(this.target, (FrameLayout.LayoutParams) obj);
            default:
                return TitleView.rightButtonParams(this.target, (FrameLayout.LayoutParams) obj);
        }
    }
}
