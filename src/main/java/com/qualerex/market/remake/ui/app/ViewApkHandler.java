/*
 * Lets one LinearGradientView serve two screens: mode 0 passes an Integer to
 * DownloadActivity.updateGradient, and any other mode passes an ApkInfo to
 * UploadAppActivity.bindApkInfo.
 */
package com.qualerex.market.remake.ui.app;

import com.qualerex.market.remake.ui.widgets.LinearGradientView;
import com.qualerex.market.remake.utils.ApkInfo;

public final class ViewApkHandler implements o3.l_2 {
    // Selects which callback invoke() forwards to.
    public final int mode;
    public final LinearGradientView view;

    @Override
    public final Object invoke(Object value) {
        Object result;
        int category;
        switch (this.mode) {
            case 0:
                // The Integer is unboxed before the call, so a null value fails here with
                // NullPointerException.
                category = (Integer) value;
                result = DownloadActivity.updateGradient(this.view, category);
                return result;
            default:
                result = UploadAppActivity.bindApkInfo(this.view, (ApkInfo) value);
                return result;
        }
    }

    public ViewApkHandler(LinearGradientView view, int switchingField) {
        this.mode = switchingField;
        this.view = view;
    }
}
