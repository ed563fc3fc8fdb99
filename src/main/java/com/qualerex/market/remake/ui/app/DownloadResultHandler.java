/*
 * Routes one value into a DownloadActivity by mode: a loaded List for mode 0, a Throwable for mode
 * 1 and a LayoutScope for layout setup otherwise.
 */
package com.qualerex.market.remake.ui.app;

import java.util.List;

import scope.LayoutScope;

public final class DownloadResultHandler implements o3.l_2 {
    // Selects which callback invoke() forwards to.
    public final int mode;
    public final DownloadActivity activity;

    @Override
    public final Object invoke(Object data) {
        Object result;
        // The argument is cast per branch, so the caller must pair each mode with its value type;
        // a non-null value of another type makes the cast throw ClassCastException.
        switch (this.mode) {
            case 0:
                result = DownloadActivity.onDownloadsLoaded(this.activity, (List) data);
                return result;
            case 1:
                result = DownloadActivity.onLoadFailed(this.activity, (Throwable) data);
                return result;
            default:
                result = DownloadActivity.setupLayout(this.activity, (LayoutScope) data);
                return result;
        }
    }

    public DownloadResultHandler(DownloadActivity activity, int switchingField) {
        this.mode = switchingField;
        this.activity = activity;
    }
}
