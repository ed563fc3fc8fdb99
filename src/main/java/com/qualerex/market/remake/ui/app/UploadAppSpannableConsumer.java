/*
 * Builds one of three upload form text lines into the SpannableStringDsl given to invoke, using
 * the activity and LayoutScope captured at construction. Kind 0 builds the version type line, 1
 * the app type line, and any value above 1 the category line.
 */
package com.qualerex.market.remake.ui.app;

import com.qualerex.market.remake.utils.SpannableStringDsl;

import functions.ValueConsumer;
import layout.LayoutScope;

public final class UploadAppSpannableConsumer implements ValueConsumer {
    public final int kind;
    public final UploadAppActivity activity;
    public final LayoutScope scope;

    public UploadAppSpannableConsumer(UploadAppActivity activity, LayoutScope scope, int kind) {
        this.kind = kind;
        this.activity = activity;
        this.scope = scope;
    }

    @Override
    public final Object invoke(Object value) {
        // Cast once before the switch, since all three branches take the same type.
        SpannableStringDsl dsl = (SpannableStringDsl) value;
        switch (kind) {
            case 0:
                return UploadAppActivity.buildVersionTypeText(activity, scope, dsl);
            case 1:
                return UploadAppActivity.buildAppTypeText(activity, scope, dsl);
            default:
                return UploadAppActivity.buildCategoryText(activity, scope, dsl);
        }
    }
}
