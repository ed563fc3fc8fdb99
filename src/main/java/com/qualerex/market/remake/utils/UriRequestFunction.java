package com.qualerex.market.remake.utils;

import app.network.RequestHolder;

import com.qualerex.market.remake.ui.BaseActivity;

import kotlin.jvm.functions.Function1;

/**
 * Request block of handleMarketUriIntent: kind 0 asks for the app, kind 1 for the reply whose id
 * is the link's path.
 */
public final class UriRequestFunction implements Function1 {
    public final String id;
    public final BaseActivity activity;
    public final int kind;

    public UriRequestFunction(String id, BaseActivity activity, int kind) {
        this.id = id;
        this.activity = activity;
        this.kind = kind;
    }

    @Override
    public Object invoke(Object holder) {
        // Any kind other than 0 requests a reply, with id as the reply's id. The holder must be a
        // RequestHolder, or the cast fails.
        if (this.kind == 0) {
            return ActivityUtilKt.requestApp(this.id, this.activity, (RequestHolder) holder);
        }
        return ActivityUtilKt.requestReply(this.id, this.activity, (RequestHolder) holder);
    }
}
