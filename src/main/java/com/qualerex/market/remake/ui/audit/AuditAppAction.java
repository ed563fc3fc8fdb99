/*
 * Wraps an AuditActivity and an int index as a ValueFunction that either configures a request for
 * that index or builds the content view for it.
 */
package com.qualerex.market.remake.ui.audit;

import app.network.RequestHolder;

import layout.LayoutScope;

import function.ValueFunction;

public final class AuditAppAction implements ValueFunction {
    public final int kind;
    public final AuditActivity activity;
    public final int index;

    /**
     * Parameter order alone picks the kind: (index, activity) gives kind 0, the request branch,
     * and (activity, index) below gives kind 1, the content-view branch.
     */
    public AuditAppAction(int index, AuditActivity auditActivity) {
        this.kind = 0;
        this.index = index;
        this.activity = auditActivity;
    }

    public AuditAppAction(AuditActivity auditActivity, int index) {
        this.kind = 1;
        this.activity = auditActivity;
        this.index = index;
    }

    @Override // function.ValueFunction
    public final Object invoke(Object obj) {
        switch (this.kind) {
            case 0:
                return AuditActivity$onCreate$4.configureRequest(this.index, this.activity, (RequestHolder) obj);
            default:
                return AuditActivity.buildContentView(this.activity, this.index, (LayoutScope) obj);
        }
    }
}
