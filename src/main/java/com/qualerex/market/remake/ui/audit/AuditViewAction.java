/*
 * Holds one View under its general type and, per kind, casts it to an IndicatorView, LinearLayout
 * or ImageView before updating it from an App.
 */
package com.qualerex.market.remake.ui.audit;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.qualerex.market.remake.model.data.App;

import function.ValueFunction;

import indicator.IndicatorView;

public final class AuditViewAction implements ValueFunction {
    public final int kind;
    /**
     * Must match the kind: kind 0 needs an IndicatorView, kind 1 a LinearLayout and any other kind
     * an ImageView, or invoke throws ClassCastException.
     */
    public final View view;

    public AuditViewAction(View view, int kind) {
        this.kind = kind;
        this.view = view;
    }

    @Override // function.ValueFunction
    public final Object invoke(Object obj) {
        switch (this.kind) {
            case 0:
                return AuditActivity.setIndicatorVisibility((IndicatorView) this.view, (App) obj);
            case 1:
                return AuditActivity.toggleLayoutVisibility((LinearLayout) this.view, (App) obj);
            default:
                return AuditActivity.loadUploaderAvatar((ImageView) this.view, (App) obj);
        }
    }
}
