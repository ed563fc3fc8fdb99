/*
 * Passes a shared UploadAppCallable and a new value back to UploadAppActivity when a selection
 * changes. Kind 0 sends an app type index as an int, and other kinds send a Set of chosen
 * categories. The Integer is unboxed, so a null index throws NullPointerException.
 */
package com.qualerex.market.remake.ui.app;

import java.util.Set;

import functions.ValueConsumer;

public final class UploadAppResultConsumer implements ValueConsumer {
    public final UploadAppCallable source;
    public final int kind;

    public UploadAppResultConsumer(UploadAppCallable source, int kind) {
        this.kind = kind;
        this.source = source;
    }

    @Override
    public final Object invoke(Object value) {
        switch (kind) {
            case 0:
                UploadAppCallable callable = this.source;
                int index = (Integer) value;
                return UploadAppActivity.onAppTypeRefresh(callable, index);
            default:
                UploadAppCallable callableCopy = this.source;
                Set selection = (Set) value;
                return UploadAppActivity.onCategoriesSelectionChanged(callableCopy, selection);
        }
    }
}
