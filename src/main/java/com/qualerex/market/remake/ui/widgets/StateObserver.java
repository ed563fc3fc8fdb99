package com.qualerex.market.remake.ui.widgets;

import android.widget.EditText;

import kotlin.jvm.functions.Function1;

/**
 * Observer of an EditableTextSquare's line limit (kind 2, the only one used): gives the input
 * that many lines at most.
 */
public final class StateObserver implements Function1 {
    public final EditText editText;
    public final int kind;

    public StateObserver(EditText editText, int kind) {
        this.editText = editText;
        this.kind = kind;
    }

    @Override
    public final Object invoke(Object obj) {
        // The value must be an Integer; any other type fails the cast with ClassCastException.
        return EditableTextSquare.applyMaxLines(editText, (Integer) obj);
    }
}
