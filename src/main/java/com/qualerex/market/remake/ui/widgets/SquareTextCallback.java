/*
 * Forwards edits to a SquareTextState through EditableTextSquare: kind 0 passes new text, and
 * every other kind passes a focus flag.
 */
package com.qualerex.market.remake.ui.widgets;

import flows.SquareTextState;
import functions.UnaryFunction;

public final class SquareTextCallback implements UnaryFunction {
    public final int kind;
    public final SquareTextState callback;

    public SquareTextCallback(SquareTextState state, int kind) {
        this.kind = kind;
        this.callback = state;
    }

    @Override
    public final Object invoke(Object obj) {
        switch (kind) {
            case 0:
                return EditableTextSquare.updateText(callback, (String) obj);
            default:
                // The Boolean is unboxed, so a null argument throws.
                return EditableTextSquare.updateFocused(callback, ((Boolean) obj).booleanValue());
        }
    }
}
