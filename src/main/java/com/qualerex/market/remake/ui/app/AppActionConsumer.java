/*
 * Dispatches one-argument callbacks for the app detail, info, download and upload screens through
 * a single class. kind picks a static handler, payload and host carry the values captured at
 * construction, and the argument to invoke supplies the runtime value. That value is a scope, a
 * request holder, a load state, a drawable or a boxed int. The roles of payload and host change
 * per branch, so each caller must set them in the places invoke casts them for that kind.
 */
package com.qualerex.market.remake.ui.app;

import android.graphics.drawable.Drawable;
import android.widget.TextView;

import com.qualerex.market.remake.model.data.App;
import com.qualerex.market.remake.model.state.LoadState;
import com.qualerex.market.remake.network.api.open.OpenAppApi;
import com.qualerex.market.remake.ui.widgets.LinearGradientView;
import com.qualerex.market.remake.ui.widgets.TitleView;
import com.qualerex.market.remake.utils.SpannableStringDsl;

import functions.ValueConsumer;
import layout.LayoutScope;
import layout.UploadResult;
import app.network.RequestHolder;

public final class AppActionConsumer implements ValueConsumer {
    public final Object host;
    public final int kind;
    public final Object payload;

    @Override
    public final Object invoke(Object data) {
        switch (kind) {
            case 0:
                return UploadAppActivity$uploadApp$1$1$3$1$1.onResponseReady((OpenAppApi.PreUploadResponse) payload, (UploadAppActivity) host, (RequestHolder) data);
            case 1:
                Object appActivity = host;
                return AppActivity.setupContent((App) payload, (AppActivity) appActivity, (LayoutScope) data);
            case 2:
                Object infoFragment = host;
                return AppInfoFragment.buildInfoText((App) payload, (AppInfoFragment) infoFragment, (SpannableStringDsl) data);
            case 3:
                Object gradientScope = host;
                // The argument arrives boxed and intValue unboxes it, so a null argument throws
                // NullPointerException here, as it does in kinds 5 and 8.
                return AppInfoFragment.applyGradientColor((LinearGradientView) payload, (LayoutScope) gradientScope, ((Integer) data).intValue());
            case 4:
                Object titleScope = host;
                return AppInfoFragment.bindTitleText((TitleView) payload, (LayoutScope) titleScope, (LoadState) data);
            case 5:
                Object infoView = payload;
                return AppInfoFragment.bindInfoText((TextView) infoView, (AppInfoFragment) host, ((Integer) data).intValue());
            case 6:
                // Kind 6 reads the load state from host and the fragment from payload, the reverse
                // of the pattern in kinds 5, 7 and 8.
                LoadState loadState = (LoadState) host;
                return AppInfoFragment.onIconLoaded((AppInfoFragment) payload, loadState, (Drawable) data);
            case 7:
                Object downloadActivity = payload;
                // In this branch host holds a String, not a view or screen object.
                return DownloadActivity.buildLayout((DownloadActivity) downloadActivity, (String) host, (LayoutScope) data);
            case 8:
                Object titleView = payload;
                return DownloadActivity.updateTimeText((TitleView) titleView, (DownloadActivity) host, ((Integer) data).intValue());
            default:
                Object launcher = payload;
                return UploadAppActivity.buildScreenshotsList((UploadAppActivity) host, (androidx.activity.result.c_2) launcher, (UploadResult) data);
        }
    }

    /**
     * Sets kind 9, the default branch, which passes payload on as the launcher argument of
     * buildScreenshotsList.
     */
    public AppActionConsumer(UploadAppActivity host, androidx.activity.result.c_2 payload) {
        kind = 9;
        this.host = host;
        this.payload = payload;
    }

    /**
     * Used for kinds 0 to 8. Note the argument order: payload, then kind, then host.
     */
    public AppActionConsumer(Object payload, int kind, Object host) {
        this.kind = kind;
        this.payload = payload;
        this.host = host;
    }

}
