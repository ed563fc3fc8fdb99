/*
 * Serves as each single-argument upload callback that needs only the activity. These cover upload
 * progress, status and failures, type and category requests and their loaded lists, form field
 * edits, category choice, span styling and icon views. invoke casts the argument to the type the
 * chosen handler takes, so kind and argument must agree. Handlers for kinds 0 to 3 are in the
 * classes named after uploadApp, and the rest are static members of UploadAppActivity.
 */
package com.qualerex.market.remake.ui.app;

import com.qualerex.market.remake.utils.SpannableStringDsl;

import java.util.List;
import java.util.Set;

import functions.ValueConsumer;
import layout.LayoutScope;
import app.network.RequestHolder;

public final class UploadAppEventConsumer implements ValueConsumer {
    public final UploadAppActivity activity;
    public final int kind;

    public UploadAppEventConsumer(UploadAppActivity activity, int kind) {
        this.kind = kind;
        this.activity = activity;
    }

    @Override
    public final Object invoke(Object value) {
        switch (kind) {
            case 0:
                // Kinds 0 and 3 both receive a Throwable, but their handlers are in different
                // classes.
                return UploadAppActivity$uploadApp$1.onUploadFailed(this.activity, (Throwable) value);
            case 1:
                return UploadAppActivity$uploadApp$1$1$3$1$1.onProgressChanged(this.activity, (Integer) value);
            case 2:
                // Status is passed without a cast, so this branch accepts any object.
                return UploadAppActivity$uploadApp$1$1$3$1$1.onStatusChanged(this.activity, value);
            case 3:
                return UploadAppActivity$uploadApp$1$1$3$1$1.onUploadError(this.activity, (Throwable) value);
            case 4:
                // Kinds 4 to 6 each take a RequestHolder, for app types, version types and
                // categories in turn.
                return UploadAppActivity.requestAppTypes(this.activity, (RequestHolder) value);
            case 5:
                return UploadAppActivity.requestVersionTypes(this.activity, (RequestHolder) value);
            case 6:
                return UploadAppActivity.requestCategories(this.activity, (RequestHolder) value);
            case 7:
                return UploadAppActivity.buildCategorySpanPrimary(this.activity, (SpannableStringDsl.Spans) value);
            case 8:
                return UploadAppActivity.buildCategorySpan(this.activity, (SpannableStringDsl.Spans) value);
            case 9:
                // Kinds 9 to 14 each take the new String of one form field.
                return UploadAppActivity.onDescriptionChanged(this.activity, (String) value);
            case 10:
                return UploadAppActivity.onKeywordInput(this.activity, (String) value);
            case 11:
                return UploadAppActivity.onUpdateLogChanged(this.activity, (String) value);
            case 12:
                return UploadAppActivity.onUploaderMsgChanged(this.activity, (String) value);
            case 13:
                return UploadAppActivity.onAppOriginChanged(this.activity, (String) value);
            case 14:
                return UploadAppActivity.onDeveloperChanged(this.activity, (String) value);
            case 15:
                // Kinds 15, 16 and 20 take a List, and kind 17 takes a Set of chosen categories.
                return UploadAppActivity.onAppTypesLoaded(this.activity, (List) value);
            case 16:
                return UploadAppActivity.onVersionTypesLoaded(this.activity, (List) value);
            case 17:
                return UploadAppActivity.onCategoriesChosen(this.activity, (Set) value);
            case 18:
                return UploadAppActivity.buildIconButton(this.activity, (LayoutScope) value);
            case 19:
                return UploadAppActivity.buildAppIconView(this.activity, (LayoutScope) value);
            case 20:
                return UploadAppActivity.onCategoriesLoaded(this.activity, (List) value);
            case 21:
                return UploadAppActivity.buildVersionTypeSpan(this.activity, (SpannableStringDsl.Spans) value);
            case 22:
                return UploadAppActivity.buildVersionTypeSpanAlt(this.activity, (SpannableStringDsl.Spans) value);
            case 23:
                return UploadAppActivity.buildAppTypeSpanAlt(this.activity, (SpannableStringDsl.Spans) value);
            default:
                // Kind 24 and any larger value reach buildAppTypeSpan.
                return UploadAppActivity.buildAppTypeSpan(this.activity, (SpannableStringDsl.Spans) value);
        }
    }
}
