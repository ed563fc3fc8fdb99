package com.qualerex.market.remake.ui.widgets;

import bindings.TextBinding;

import kotlin.jvm.functions.Function1;

/**
 * Observer of an EditableTextSquare's hint state: kind 0 takes the hint text, any other kind the
 * required flag; both rebuild the label through the updater.
 */
public final class HintLabelObserver implements Function1 {
    public final TextBinding updater;
    public final int kind;

    public HintLabelObserver(TextBinding updater, int kind) {
        this.updater = updater;
        this.kind = kind;
    }

    @Override
    public final Object invoke(Object obj) {
        // The kind is fixed when built; any kind but 0 casts the value to Boolean, so a String
        // sent there fails the cast.
        switch (kind) {
            case 0:
                return EditableTextSquare.onHintTextChanged(updater, (String) obj);
            default:
                return EditableTextSquare.onMustInputChanged(updater, (Boolean) obj);
        }
    }
}
