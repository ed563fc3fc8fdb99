/*
 * Sends the result of a reply load back to ReplyFragment. classId 0 treats the argument as the
 * loaded List and any other value treats it as a Throwable. Both paths receive the same stored
 * LoadingStateHolder and fragment.
 */
package com.qualerex.market.remake.ui.reply;

import java.util.List;

import holder.LoadingStateHolder;

import o3.l_2;

public final class ReplyResultHandler implements l_2 {
    // Selects which callback body runs.
    public final int classId;
    public final LoadingStateHolder source;
    public final ReplyFragment fragment;

    public ReplyResultHandler(LoadingStateHolder source, ReplyFragment replyFragment, int classId) {
        this.classId = classId;
        this.source = source;
        this.fragment = replyFragment;
    }

    @Override
    public final Object invoke(Object param) {
        switch (classId) {
            case 0:
                return ReplyFragment.onRepliesLoaded(this.source, this.fragment, (List) param);
            default:
                // Every nonzero classId, not only 1, takes the error path.
                return ReplyFragment.onLoadError(this.source, this.fragment, (Throwable) param);
        }
    }
}
