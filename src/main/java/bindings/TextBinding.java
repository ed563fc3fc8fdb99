package bindings;

import android.widget.TextView;

import com.qualerex.market.remake.ui.widgets.EditableTextSquare;

import kotlin.jvm.functions.Function0;

/**
 * Rebuilds the hint label of an EditableTextSquare (kind 5, the only one used) from the square's
 * current hint text and required flag.
 */
public final class TextBinding implements Function0 {
    public final TextView textView;
    public final int kind;
    public final EditableTextSquare square;

    public TextBinding(TextView textView, int kind, EditableTextSquare square) {
        this.textView = textView;
        this.kind = kind;
        this.square = square;
    }

    /**
     * Builds the label again on every invoke, so it shows the square's hint and required flag as
     * they are at call time. kind is not read here.
     */
    @Override
    public final Object invoke() {
        return EditableTextSquare.updateHintLabel(textView, square);
    }
}
