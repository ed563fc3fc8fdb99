/*
 * Stores a code, an index and the activity so that a RequestHolder arriving later is handed to
 * SendReplyActivity.requestSendReply. There is no branching, so each call forwards the same stored
 * values.
 */
package com.qualerex.market.remake.ui.reply;

import app.network.RequestHolder;

import o3.l_2;

public final class SendReplyResultCallback implements l_2 {
    public final int code;
    public final int index;
    public final SendReplyActivity activity;

    public SendReplyResultCallback(SendReplyActivity activity, int code, int index) {
        this.code = code;
        this.index = index;
        this.activity = activity;
    }

    @Override
    public final Object invoke(Object param) {
        SendReplyActivity activity = this.activity;
        // The constructor takes (activity, code, index) but the call below uses (code, index,
        // activity, holder), so index fills the second slot.
        int topicId = this.index;
        RequestHolder holder = (RequestHolder) param;
        return SendReplyActivity.requestSendReply(this.code, topicId, activity, holder);
    }
}
