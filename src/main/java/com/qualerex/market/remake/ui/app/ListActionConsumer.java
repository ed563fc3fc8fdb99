/*
 * Holds four captured values in untyped slots and passes them, with the invoke argument, to one of
 * six static builders or request functions. These serve the app list, personal, reply, report and
 * user list screens. What first to fourth hold changes per kind. For example, kind 2 expects a
 * ReplyFragment, a ReplyApi and two LoadingStateHolders, while kind 3 puts the ReplyFragment last.
 * Kinds 2 and 5 take a RequestHolder argument, and the others take a LayoutScope.
 */
package com.qualerex.market.remake.ui.app;

import com.qualerex.market.remake.model.data.App;
import com.qualerex.market.remake.model.data.Reply;
import com.qualerex.market.remake.network.api.ReplyApi;
import com.qualerex.market.remake.network.api.UserApi;
import com.qualerex.market.remake.ui.main.PersonalFragment;
import com.qualerex.market.remake.ui.reply.ReplyFragment;
import com.qualerex.market.remake.ui.report.ReportActivity;
import com.qualerex.market.remake.ui.user.UserListFragment;

import functions.ValueConsumer;
import holder.LoadingStateHolder;
import layout.LayoutScope;
import params.PersonalParams;
import reporting.ReportSession;
import app.network.RequestHolder;

public final class ListActionConsumer implements ValueConsumer {
    public final Object first;
    public final Object second;
    public final Object third;
    public final Object fourth;
    public final int kind;

    @Override
    public final Object invoke(Object scope) {
        switch (kind) {
            case 0:
                return AppListActivity.createContentLayout((AppListFragment.AppSource) first, (String) second, (String) third, (AppListActivity) fourth, (LayoutScope) scope);
            case 1:
                return PersonalFragment.createPersonalLayout((PersonalFragment) first, (LoadingStateHolder) second, (PersonalParams) third, (LoadingStateHolder) fourth, (LayoutScope) scope);
            case 2:
                return ReplyFragment.requestReplies((ReplyFragment) first, (ReplyApi) second, (LoadingStateHolder) third, (LoadingStateHolder) fourth, (RequestHolder) scope);
            case 3:
                // The fragment sits in the fourth slot here, not the first as in kind 2.
                Object replyFragment = fourth;
                return ReplyFragment.buildContentLayout((LoadingStateHolder) first, (LoadingStateHolder) second, (LoadingStateHolder) third, (ReplyFragment) replyFragment, (LayoutScope) scope);
            case 4:
                Object session = fourth;
                return ReportActivity.buildReportContent((App) first, (Reply) second, (ReportActivity) third, (ReportSession) session, (LayoutScope) scope);
            default:
                return UserListFragment.requestUserList((UserListFragment) first, (UserApi) second, (LoadingStateHolder) third, (LoadingStateHolder) fourth, (RequestHolder) scope);
        }
    }

    /**
     * Nothing ties the slot order to kind. A mismatch only shows up as a ClassCastException when
     * invoke runs.
     */
    public ListActionConsumer(Object a, Object b, Object c, Object d, int kind) {
        this.kind = kind;
        this.first = a;
        this.second = b;
        this.third = c;
        this.fourth = d;
    }

}
