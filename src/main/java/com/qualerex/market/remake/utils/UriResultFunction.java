/*
 * A single Function1 class stands for four callbacks. The constructor fixes the activity and a
 * kind, and invoke casts its untyped argument to the type that kind expects. It then passes the
 * activity and that value to one ActivityUtilKt helper and returns whatever the helper returns.
 */
package com.qualerex.market.remake.utils;

import com.qualerex.market.remake.model.data.App;
import com.qualerex.market.remake.model.data.Reply;
import com.qualerex.market.remake.ui.BaseActivity;

import kotlin.jvm.functions.Function1;

/**
 * Result callbacks of handleMarketUriIntent: kind 0 opens the app, 1 reports the app's failure,
 * 2 opens the reply, 3 reports the reply's failure.
 */
public final class UriResultFunction implements Function1 {
    public final BaseActivity activity;
    public final int kind;

    public UriResultFunction(BaseActivity activity, int kind) {
        this.activity = activity;
        this.kind = kind;
    }

    @Override
    public Object invoke(Object result) {
        // Any kind other than 0, 1 or 2 falls to the default and is handled as a reply failure. An
        // argument of the wrong type for its kind fails the cast with a ClassCastException.
        switch (this.kind) {
            case 0:
                return ActivityUtilKt.openApp(this.activity, (App) result);
            case 1:
                return ActivityUtilKt.showAppLoadError(this.activity, (Throwable) result);
            case 2:
                return ActivityUtilKt.openReply(this.activity, (Reply) result);
            default:
                return ActivityUtilKt.showReplyLoadError(this.activity, (Throwable) result);
        }
    }
}
