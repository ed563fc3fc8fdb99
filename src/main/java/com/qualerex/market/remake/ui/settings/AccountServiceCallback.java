/*
 * Routes ten AccountServiceActivity steps through one invoke(Object), chosen by classId. These
 * cover layout building in a LayoutScope, verify-code text input, request setup on a
 * RequestHolder, the send-code result Integer, an UploadResult update, and success handling for
 * logout and verification. Cases 2, 6 and 7 take a RequestHolder, while case 8 and the default
 * pass the argument on with no cast.
 */
package com.qualerex.market.remake.ui.settings;

import app.network.RequestHolder;

import layout.LayoutScope;
import layout.UploadResult;

import o3.l_2;

public final class AccountServiceCallback implements l_2 {
    // Selects which callback body runs.
    public final int classId;
    public final AccountServiceActivity activity;

    public AccountServiceCallback(AccountServiceActivity activity, int classId) {
        this.classId = classId;
        this.activity = activity;
    }

    @Override
    public final Object invoke(Object param) {
        // Each case casts to its own type, so the caller must pair classId with a matching
        // argument; for example classId 3 needs an Integer and classId 4 an UploadResult, and any
        // mismatch throws ClassCastException before the target runs.
        switch (classId) {
            case 0:
                return AccountServiceActivity.hikageableBlock(this.activity, (LayoutScope) param);
            case 1:
                return AccountServiceActivity.verifyCodeInputBlock(this.activity, (String) param);
            case 2:
                return AccountServiceActivity.requestVerifyBlock(this.activity, (RequestHolder) param);
            case 3:
                return AccountServiceActivity.sendVerifyCodeResultBlock(this.activity, (Integer) param);
            case 4:
                return AccountServiceActivity.updateScopeBlock(this.activity, (UploadResult) param);
            case 5:
                return AccountServiceActivity.onCreateContentBlock(this.activity, (LayoutScope) param);
            case 6:
                return AccountServiceActivity.requestSendVerifyCodeBlock(this.activity, (RequestHolder) param);
            case 7:
                return AccountServiceActivity.logoutRequestBlock(this.activity, (RequestHolder) param);
            case 8:
                return AccountServiceActivity.logoutSuccessBlock(this.activity, param);
            default:
                // Reached for 9 and for every value outside 0..8.
                return AccountServiceActivity.verifySuccessBlock(this.activity, param);
        }
    }
}
