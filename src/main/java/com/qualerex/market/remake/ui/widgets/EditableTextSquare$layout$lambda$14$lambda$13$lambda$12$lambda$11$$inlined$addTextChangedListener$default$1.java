package com.qualerex.market.remake.ui.widgets;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

public final class EditableTextSquare$layout$lambda$14$lambda$13$lambda$12$lambda$11$$inlined$addTextChangedListener$default$1
        implements TextWatcher {
    final EditableTextSquare this$0;
    final EditText $this_EditText$inlined;

    public EditableTextSquare$layout$lambda$14$lambda$13$lambda$12$lambda$11$$inlined$addTextChangedListener$default$1(EditableTextSquare square,
            EditText text) {
        this$0 = square;
        $this_EditText$inlined = text;
    }

    @Override
    public void afterTextChanged(Editable editable) {
        // Reads the field rather than the Editable argument; both refer to the same input.
        this$0.getTextState().setValue($this_EditText$inlined.getText().toString());
    }

    @Override
    public void beforeTextChanged(CharSequence sequence, int start, int count, int after) {}

    @Override
    public void onTextChanged(CharSequence sequence, int start, int before, int count) {}
}
