/*
 * Wraps a no-argument callback whose call returns a value read from source by one of four static
 * helpers, chosen by kind. Kinds 0 to 2 expect a LoadingStateHolder source, and any other kind
 * expects an UploadAppActivity.
 */
package com.qualerex.market.remake.ui.app;

import functions.Action2;
import holder.LoadingStateHolder;

public final class ActivityCallable implements Action2 {
    public final Object source;
    public final int kind;

    public ActivityCallable(int kind, Object source) {
        this.kind = kind;
        this.source = source;
    }

    @Override
    public final Object call() {
        switch (kind) {
            case 0:
                return AppInfoFragment.getPreviewImageList((LoadingStateHolder) source);
            case 1:
                return AppListFragment.getItems((LoadingStateHolder) source);
            case 2:
                return UpdateAppActivity.getAppList((LoadingStateHolder) source);
            default:
                return UploadAppActivity.findBlurTarget((UploadAppActivity) source);
        }
    }
}
