/*
 * Keeps an UploadAppActivity and two androidx.activity.result.c_2 values together so all three
 * reach the activity's static callbacks. Mode 0 sets up the layout from a LayoutScope, and any
 * other mode handles an UploadResult.
 */
package com.qualerex.market.remake.ui.app;

import scope.LayoutScope;
import scope.UploadResult;

public final class UploadPermissionHandler implements o3.l_2 {
    // Selects which callback invoke() forwards to.
    public final int mode;
    public final UploadAppActivity activity;
    public final androidx.activity.result.c_2 launcherA;
    public final androidx.activity.result.c_2 launcherB;

    @Override
    public final Object invoke(Object result) {
        Object op;
        switch (this.mode) {
            case 0:
                op = UploadAppActivity.setupLayout(this.activity, this.launcherA, this.launcherB, (LayoutScope) result);
                return op;
            default:
                // Both branches pass launcherA before launcherB, matching the constructor's
                // launcher2 and launcher3 order, so swapping them at construction swaps them in
                // every call.
                op = UploadAppActivity.onUploadResult(this.activity, this.launcherA, this.launcherB, (UploadResult) result);
                return op;
        }
    }

    public UploadPermissionHandler(UploadAppActivity activity, androidx.activity.result.c_2 launcher2, androidx.activity.result.c_2 launcher3, int switchingField) {
        this.mode = switchingField;
        this.activity = activity;
        this.launcherA = launcher2;
        this.launcherB = launcher3;
    }
}
