/*
 * Pairs a single Object target with a mode and forwards invoke's argument to one of seven static
 * callbacks across the update, app list, download and upload screens. The target's type depends on
 * the mode: a String for 0, an AppListFragment for 1, a LoadingStateHolder for 2, a TitleView for
 * 3, a MarketButton for 4, a LoadingPanel for 5 and an ImageView otherwise.
 */
package com.qualerex.market.remake.ui.app;

import android.widget.ImageView;

import com.qualerex.market.remake.ui.widgets.MarketButton;
import com.qualerex.market.remake.ui.widgets.TitleView;
import com.qualerex.market.remake.utils.ApkInfo;
import app.network.RequestHolder;
import scope.LayoutScope;
import state.LoadingStateHolder;
import panel.LoadingPanel;

public final class MultiTargetHandler implements o3.l_2 {
    // Selects which callback invoke() forwards to.
    public final int mode;
    public final Object target;

    @Override
    public final Object invoke(Object value) {
        Object result;
        // Modes 4 and 5 both take an UploadState and differ only in whether a button or a loading
        // panel is updated; mode 0 takes a RequestHolder and modes 1 and 2 a LayoutScope.
        switch (this.mode) {
            case 0:
                result = UpdateAppActivity$onCreate$1.configureRequest((String) this.target, (RequestHolder) value);
                return result;
            case 1:
                result = AppListFragment.setupItemLayout((AppListFragment) this.target, (LayoutScope) value);
                return result;
            case 2:
                result = AppListFragment.setupStateLayout((LoadingStateHolder) this.target, (LayoutScope) value);
                return result;
            case 3:
                result = DownloadActivity.updateTitle((TitleView) this.target, (String) value);
                return result;
            case 4:
                result = UploadAppActivity.updateUploadButton((MarketButton) this.target, (UploadAppActivity.UploadState) value);
                return result;
            case 5:
                result = UploadAppActivity.updateLoadingPanel((LoadingPanel) this.target, (UploadAppActivity.UploadState) value);
                return result;
            default:
                result = UploadAppActivity.showApkIcon((ImageView) this.target, (ApkInfo) value);
                return result;
        }
    }

    /**
     * Unlike the other handlers here, this constructor takes the mode as its first argument.
     */
    public MultiTargetHandler(int switchingField, Object key) {
        this.mode = switchingField;
        this.target = key;
    }
}
