/*
 * Ties a TextView and its AuditActivity to one of four text helpers chosen by kind. Kind 0 takes
 * an Integer for the categories text; the others take an App for the description, upload message
 * or update log.
 */
package com.qualerex.market.remake.ui.audit;

import android.widget.TextView;

import com.qualerex.market.remake.model.data.App;

import function.ValueFunction;

public final class AuditTextAppAction implements ValueFunction {
    public final int kind;
    public final AuditActivity activity;
    public final TextView textView;

    /**
     * This two-argument form always yields kind 0, so the resulting action expects an Integer.
     */
    public AuditTextAppAction(TextView textView, AuditActivity auditActivity) {
        this.kind = 0;
        this.textView = textView;
        this.activity = auditActivity;
    }

    public AuditTextAppAction(TextView textView, AuditActivity auditActivity, int kind) {
        this.kind = kind;
        this.activity = auditActivity;
        this.textView = textView;
    }

    @Override // function.ValueFunction
    public final Object invoke(Object obj) {
        switch (this.kind) {
            case 0:
                // The Integer is unboxed here, so a null argument throws NullPointerException,
                // while the App branches pass null on.
                return AuditActivity.applyCategoriesText(this.textView, this.activity, ((Integer) obj).intValue());
            case 1:
                return AuditActivity.setAppDescriptionText(this.activity, this.textView, (App) obj);
            case 2:
                return AuditActivity.setUploadMsgText(this.activity, this.textView, (App) obj);
            default:
                return AuditActivity.setUpdateLogText(this.activity, this.textView, (App) obj);
        }
    }
}
