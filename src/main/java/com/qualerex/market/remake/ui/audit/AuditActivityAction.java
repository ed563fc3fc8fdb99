/*
 * Lets one AuditActivity serve thirteen different callbacks through the single ValueFunction
 * interface. The constructor fixes the activity and a kind, and invoke casts its one argument to
 * the type that kind's helper expects. It then forwards both to that helper, from the loaded App
 * through the type, version and category requests to the list results they produce.
 */
package com.qualerex.market.remake.ui.audit;

import app.network.RequestHolder;

import android.graphics.drawable.Drawable;

import com.qualerex.market.remake.model.data.App;
import com.qualerex.market.remake.utils.SpannableStringDsl;

import java.util.List;

import layout.LayoutScope;

import function.ValueFunction;

public final class AuditActivityAction implements ValueFunction {
    /**
     * Values 0 to 11 select their own branches; any other value, including negatives or 12 and
     * above, falls to updateAppCategories.
     */
    public final int kind;
    public final AuditActivity activity;

    public AuditActivityAction(AuditActivity auditActivity, int kind) {
        this.kind = kind;
        this.activity = auditActivity;
    }

    /**
     * Passing an argument of the wrong type, such as a String to kind 4, throws ClassCastException
     * instead of reaching requestAppTypes. A null argument passes every cast here and reaches the
     * helper unchanged.
     */
    @Override // function.ValueFunction
    public final Object invoke(Object obj) {
        switch (this.kind) {
            case 0:
                return AuditActivity$onCreate$4.onAppLoaded(this.activity, (App) obj);
            case 1:
                return AuditActivity.updateAuditReason(this.activity, (String) obj);
            case 2:
                return AuditActivity.buildIconButton(this.activity, (LayoutScope) obj);
            case 3:
                return AuditActivity.buildAppIconView(this.activity, (LayoutScope) obj);
            case 4:
                return AuditActivity.requestAppTypes(this.activity, (RequestHolder) obj);
            case 5:
                return AuditActivity.requestVersionTypes(this.activity, (RequestHolder) obj);
            case 6:
                return AuditActivity.requestCategories(this.activity, (RequestHolder) obj);
            case 7:
                return AuditActivity.categoryColorSpan(this.activity, (SpannableStringDsl.Spans) obj);
            case 8:
                return AuditActivity.appendCategoryNames(this.activity, (SpannableStringDsl) obj);
            case 9:
                return AuditActivity.updateAppTypes(this.activity, (List) obj);
            case 10:
                return AuditActivity.extractLightColor(this.activity, (Drawable) obj);
            case 11:
                return AuditActivity.updateVersionTypes(this.activity, (List) obj);
            default:
                return AuditActivity.updateAppCategories(this.activity, (List) obj);
        }
    }
}
