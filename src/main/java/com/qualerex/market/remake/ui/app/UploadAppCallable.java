/*
 * Captures a TextView, the upload activity and a LayoutScope, so a no-argument call can refresh
 * one summary line of the upload form. Kind 0 refreshes the category summary, 1 the app type text,
 * and any other value the version summary. UploadAppResultConsumer and UploadAppTypeConsumer hold
 * an instance as their source and pass it back into UploadAppActivity handlers together with new
 * values.
 */
package com.qualerex.market.remake.ui.app;

import android.widget.TextView;

import functions.Action2;
import layout.LayoutScope;

public final class UploadAppCallable implements Action2 {
    public final int kind;
    public final TextView view;
    public final UploadAppActivity activity;
    public final LayoutScope scope;

    public UploadAppCallable(TextView view, UploadAppActivity activity, LayoutScope scope, int kind) {
        this.kind = kind;
        this.view = view;
        this.activity = activity;
        this.scope = scope;
    }

    @Override
    public final Object call() {
        switch (kind) {
            case 0:
                // Copying the fields into locals changes nothing: the values passed are the ones
                // fixed at construction.
                TextView view = this.view;
                UploadAppActivity activity = this.activity;
                LayoutScope scope = this.scope;
                return UploadAppActivity.bindCategorySummary(view, activity, scope);
            case 1:
                TextView view2 = this.view;
                UploadAppActivity activity2 = this.activity;
                LayoutScope scope2 = this.scope;
                return UploadAppActivity.bindAppTypeText(view2, activity2, scope2);
            default:
                TextView view3 = this.view;
                UploadAppActivity activity3 = this.activity;
                LayoutScope scope3 = this.scope;
                return UploadAppActivity.bindVersionSummary(view3, activity3, scope3);
        }
    }
}
