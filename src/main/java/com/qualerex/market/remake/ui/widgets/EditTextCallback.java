/*
 * Routes a number or string setting to one stored EditText: kind 0 sets max lines through
 * EditableText, kind 1 sets the hint, and any other kind sets max lines through
 * EditableTextSquare.
 */
package com.qualerex.market.remake.ui.widgets;

import android.widget.EditText;

import functions.UnaryFunction;

public final class EditTextCallback implements UnaryFunction {
    public final int kind;
    public final EditText text;

    public EditTextCallback(EditText editText, int i3) {
        this.kind = i3;
        this.text = editText;
    }

    @Override
    public final Object invoke(Object obj) {
        switch (kind) {
            case 0:
                // Any boxed Number is accepted, and intValue truncates it, so 2.9 gives 2 max
                // lines.
                return EditableText.applyMaxLines(text, ((Number) obj).intValue());
            case 1:
                return EditableText.applyHint(text, (String) obj);
            default:
                return EditableTextSquare.applyMaxLines(text, ((Number) obj).intValue());
        }
    }
}
