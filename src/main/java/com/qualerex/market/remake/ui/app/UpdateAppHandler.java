/*
 * Routes a value into an UpdateAppActivity by mode: mode 0 sets up a layout from a LayoutScope,
 * mode 1 handles an UploadResult and any other mode sets up a list layout.
 */
package com.qualerex.market.remake.ui.app;

import scope.LayoutScope;
import scope.UploadResult;

public final class UpdateAppHandler implements o3.l_2 {
    // Selects which callback invoke() forwards to.
    public final int mode;
    public final UpdateAppActivity activity;

    @Override
    public final Object invoke(Object value) {
        Object result;
        // Modes 0 and 2 both take a LayoutScope, so the cast cannot catch an instance built with
        // the wrong one of the two.
        switch (this.mode) {
            case 0:
                result = UpdateAppActivity.setupLayout(this.activity, (LayoutScope) value);
                return result;
            case 1:
                result = UpdateAppActivity.onUploadResult(this.activity, (UploadResult) value);
                return result;
            default:
                result = UpdateAppActivity.setupListLayout(this.activity, (LayoutScope) value);
                return result;
        }
    }

    public UpdateAppHandler(UpdateAppActivity activity, int switchingField) {
        this.mode = switchingField;
        this.activity = activity;
    }
}
