/*
 * Delivers picked content back to an UploadAppActivity: mode 0 expects one Uri and any other mode
 * a List, each handed to its own static handler.
 */
package com.qualerex.market.remake.ui.app;

import android.net.Uri;

import java.util.List;

public final class UploadResultCallback implements androidx.activity.result.b_2 {
    // Selects which result callback a() forwards to.
    public final int mode;
    public final UploadAppActivity activity;

    @Override
    public final void a(Object data) {
        switch (this.mode) {
            case 0:
                UploadAppActivity.onFilePicked(this.activity, (Uri) data);
                return;
            default:
                UploadAppActivity.onFilesPicked(this.activity, (List) data);
        }
    }

    public UploadResultCallback(UploadAppActivity activity, int switchingField) {
        this.mode = switchingField;
        this.activity = activity;
    }
}
