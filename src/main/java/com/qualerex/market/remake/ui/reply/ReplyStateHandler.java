/*
 * Builds one of two ReplyFragment buttons inside the LayoutScope passed to invoke: the back button
 * for classId 0 and the send-reply button for any other value. The fragment stored at construction
 * is passed first to the chosen builder.
 */
package com.qualerex.market.remake.ui.reply;

import layout.LayoutScope;

import o3.l_2;

public final class ReplyStateHandler implements l_2 {
    // Selects which callback body runs.
    public final int classId;
    public final ReplyFragment fragment;

    public ReplyStateHandler(ReplyFragment replyFragment, int classId) {
        this.classId = classId;
        this.fragment = replyFragment;
    }

    @Override
    public final Object invoke(Object param) {
        switch (classId) {
            case 0:
                return ReplyFragment.createBackButton(this.fragment, (LayoutScope) param);
            default:
                return ReplyFragment.createSendReplyButton(this.fragment, (LayoutScope) param);
        }
    }
}
