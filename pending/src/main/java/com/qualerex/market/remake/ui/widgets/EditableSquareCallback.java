package com.qualerex.market.remake.ui.widgets;

import com.qualerex.market.remake.utils.SpannableStringDsl;

import dsl.LayoutScope;

import functions.UnaryFunction;

/**
 * Kind 0 builds the hint spans and any other value builds the layout of the same square.
 */
public final class EditableSquareCallback implements UnaryFunction {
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
                return EditableTextSquare.buildHint(square, (SpannableStringDsl) obj);
            default:
                return EditableTextSquare.buildLayout(square, (LayoutScope) obj);
        }
    }
}
