/*
 * Routes four SendReplyActivity callbacks, each taking a different argument type, through one
 * invoke(Object). These are an Integer result, a LayoutScope for the close button, a String for
 * the reply text and a Reply for finishing. classId picks the branch, and the caller must pass the
 * matching type or the cast throws ClassCastException.
 */
package com.qualerex.market.remake.ui.reply;

import com.qualerex.market.remake.model.data.Reply;

import layout.LayoutScope;

import o3.l_2;

public final class SendReplyCallback implements l_2 {
    // Selects which callback body runs.
    public final int classId;
    public final SendReplyActivity activity;

    public SendReplyCallback(SendReplyActivity activity, int classId) {
        this.classId = classId;
        this.activity = activity;
    }

    @Override
    public final Object invoke(Object param) {
        switch (classId) {
            case 0:
                return SendReplyActivity.showSendResult(this.activity, (Integer) param);
            case 1:
                return SendReplyActivity.buildCloseButton(this.activity, (LayoutScope) param);
            case 2:
                return SendReplyActivity.updateReplyContent(this.activity, (String) param);
            default:
                // Any classId of 3 or more, or below 0, treats the argument as a Reply.
                return SendReplyActivity.finishWithReply(this.activity, (Reply) param);
        }
    }
}
