/*
 * Copies an EditText's full contents into the owning EditableTextSquare's textState after every
 * change, which keeps getText in step with what the user types.
 */
package com.qualerex.market.remake.ui.widgets;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

public final class SquareTextWatcher
        implements TextWatcher {
    final EditableTextSquare square;
    final EditText editText;

    public SquareTextWatcher(EditableTextSquare square,
            EditText text) {
        this.square = square;
        editText = text;
    }

    @Override
    public void afterTextChanged(Editable editable) {
        // The whole text is copied each time rather than the changed range, so the state always
        // equals the field's contents.
        square.getTextState().setValue(editText.getText().toString());
    }

    @Override
    public void beforeTextChanged(CharSequence sequence, int start, int count, int after) {}

    @Override
    public void onTextChanged(CharSequence sequence, int start, int before, int count) {}
}
