/*
 * Packs five TitleView callbacks into one Kotlin Function1 type: each instance holds the view and
 * an integer kind, and invoke casts its argument and forwards it to the matching static TitleView
 * method.
 */
package com.qualerex.market.remake.ui.widgets;

import kotlin.jvm.functions.Function1;

import com.highcapable.hikage.core.Hikage;

public final class TitleViewFunction implements Function1 {
    public final int kind;
    public final TitleView view;

    public TitleViewFunction(TitleView titleView, int i) {
        this.kind = i;
        this.view = titleView;
    }

    @Override
    public final Object invoke(Object obj) {
        // Kinds 0 and 2 expect a Hikage.ValueChange, and kinds 1 and 3 a Hikage.Performer. Any
        // other kind builds the whole layout, so an unknown kind lands there instead of failing. A
        // wrong argument type throws ClassCastException at the cast.
        switch (this.kind) {
            case 0:
                return TitleView.isLeftButtonEmpty(this.view, (Hikage.ValueChange) obj);
            case 1:
                return TitleView.updateLeftButton(this.view, (Hikage.Performer) obj);
            case 2:
                return TitleView.isRightButtonEmpty(this.view, (Hikage.ValueChange) obj);
            case 3:
                return TitleView.updateRightButton(this.view, (Hikage.Performer) obj);
            default:
                return TitleView.buildLayout(this.view, (Hikage.Performer) obj);
        }
    }
}
