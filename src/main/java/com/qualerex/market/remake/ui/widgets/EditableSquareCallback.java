/*
 * Kotlin Function1 bound to one EditableTextSquare: kind 0 builds its hint spannable from a
 * SpannableStringDsl argument, and every other kind builds its layout from a Hikage.Performer.
 */
package com.qualerex.market.remake.ui.widgets;

import com.qualerex.market.remake.utils.SpannableStringDsl;

import com.highcapable.hikage.core.Hikage;

import kotlin.jvm.functions.Function1;

public final class EditableSquareCallback implements Function1 {
    public final int kind;
    public final EditableTextSquare square;

    public EditableSquareCallback(EditableTextSquare squareTextView, int kind) {
        this.kind = kind;
        this.square = squareTextView;
    }

    @Override
    public final Object invoke(Object obj) {
        switch (kind) {
            case 0:
                return EditableTextSquare.buildHintSpannable(square, (SpannableStringDsl) obj);
            // The argument must be a Performer here; any other type throws ClassCastException.
            default:
                return EditableTextSquare.buildLayout(square, (Hikage.Performer) obj);
        }
    }
}
