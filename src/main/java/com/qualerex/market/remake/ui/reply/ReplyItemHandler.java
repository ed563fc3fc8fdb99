/*
 * Adapts a three-argument invoke to one of two list-item binders, either reply cards in
 * ReplyFragment or login-history rows in LoginHistoryActivity. The first argument is cast to
 * DslContext, the second to the item model and the third to its PagePosition, while host and extra
 * come from construction.
 */
package com.qualerex.market.remake.ui.reply;

import androidx.recyclerview.widget.RecyclerView;

import com.qualerex.market.remake.model.data.LoginInfo;
import com.qualerex.market.remake.model.data.Reply;
import com.qualerex.market.remake.ui.user.LoginHistoryActivity;

import layout.DslContext;
import layout.LayoutScope;

import o3.q_2;

import paging.PagePosition;

public final class ReplyItemHandler implements q_2 {
    // Selects which callback body runs.
    public final int classId;
    public final Object host;
    /**
     * Meaning depends on classId: a RecyclerView for case 0, a LayoutScope for any other value.
     */
    public final Object extra;

    public ReplyItemHandler(Object host, int classId, Object obj) {
        this.classId = classId;
        this.host = host;
        this.extra = obj;
    }

    @Override
    public final Object invoke(Object arg1, Object arg2, Object arg3) {
        int classId = this.classId;
        // This cast happens before the switch, so an argument that is not a DslContext fails
        // whatever the classId.
        DslContext param = (DslContext) arg1;
        switch (classId) {
            case 0:
                return ReplyFragment.bindReplyCard((ReplyFragment) this.host, (RecyclerView) this.extra, param, (Reply) arg2, (PagePosition) arg3);
            default:
                return LoginHistoryActivity.bindHistoryItem((LoginHistoryActivity) this.host, (LayoutScope) this.extra, param, (LoginInfo) arg2, (PagePosition) arg3);
        }
    }
}
