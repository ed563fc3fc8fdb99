package com.qualerex.market.remake;

import util.AppContextUtil;

import android.content.Context;

import p3.h_2;

public final class MarketAppKt {
    /**
     * This requires MarketApp.context to be set before the first request; otherwise it throws.
     */
    public static final Context getRequestContext() {
        Context context = MarketApp.context;
        if (context != null) {
            return AppContextUtil.getAppContext(context);
        }
        // Reports the uninitialized "context" property; the following throw null is never reached.
        h_2.i("context");
        throw null;
    }
}
