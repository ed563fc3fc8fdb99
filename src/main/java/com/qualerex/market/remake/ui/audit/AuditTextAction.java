/*
 * Writes an App's name or its uploader name into one captured TextView, chosen by kind.
 */
package com.qualerex.market.remake.ui.audit;

import android.widget.TextView;

import com.qualerex.market.remake.model.data.App;

import function.ValueFunction;

public final class AuditTextAction implements ValueFunction {
    public final int kind;
    public final TextView view;

    public AuditTextAction(TextView textView, int kind) {
        this.kind = kind;
        this.view = textView;
    }

    @Override // function.ValueFunction
    public final Object invoke(Object obj) {
        // Kind 0 sets the app name; every other value, not only 1, sets the uploader name.
        switch (this.kind) {
            case 0:
                return AuditActivity.setAppNameText(this.view, (App) obj);
            default:
                return AuditActivity.setUploaderNameText(this.view, (App) obj);
        }
    }
}
