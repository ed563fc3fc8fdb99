/*
 * Gives eleven helpers that each need only one LoadingStateHolder a shared ValueFunction form. On
 * the main page they cover the unread count, app list, notice and banner requests and banner
 * storage. Elsewhere they build the footers of several list screens and set the login register
 * flag.
 */
package com.qualerex.market.remake.ui.main;

import com.qualerex.market.remake.model.data.Notice;
import com.qualerex.market.remake.ui.reply.ReplyFragment;
import com.qualerex.market.remake.ui.topic.TopicListActivity;
import com.qualerex.market.remake.ui.user.LoginActivity;
import com.qualerex.market.remake.ui.user.LoginHistoryActivity;
import com.qualerex.market.remake.ui.user.NoticeActivity;
import com.qualerex.market.remake.ui.user.UserListFragment;

import java.util.List;

import app.network.RequestHolder;

import layout.LayoutScope;

import state.LoadingStateHolder;

import function.ValueFunction;

public final class MainPageModelAction implements ValueFunction {
    public final int kind;
    /**
     * Passed unchanged as the first argument of whichever helper the kind selects.
     */
    public final LoadingStateHolder provider;

    public MainPageModelAction(LoadingStateHolder loadingStateHolder, int kind) {
        this.kind = kind;
        this.provider = loadingStateHolder;
    }

    @Override // function.ValueFunction
    public final Object invoke(Object obj) {
        // The argument type depends on kind: a Notice for 0, a List for 1 and 4, a RequestHolder
        // for 2 and 3, a Boolean for 7 and a LayoutScope otherwise. A mismatch throws
        // ClassCastException.
        switch (this.kind) {
            case 0:
                return MainPageFragment.updateUnreadCount(this.provider, (Notice) obj);
            case 1:
                return MainPageFragment.appendAppsIfAbsent(this.provider, (List) obj);
            case 2:
                return MainPageFragment.requestUnreadNotices(this.provider, (RequestHolder) obj);
            case 3:
                return MainPageFragment.requestBanners(this.provider, (RequestHolder) obj);
            case 4:
                return MainPageFragment.storeBanners(this.provider, (List) obj);
            case 5:
                return ReplyFragment.createLoadingFooter(this.provider, (LayoutScope) obj);
            case 6:
                return TopicListActivity.buildFooter(this.provider, (LayoutScope) obj);
            case 7:
                // The Boolean is unboxed, so a null argument throws NullPointerException before
                // setRegisterFlag runs.
                return LoginActivity.setRegisterFlag(this.provider, ((Boolean) obj).booleanValue());
            case 8:
                return LoginHistoryActivity.buildFooter(this.provider, (LayoutScope) obj);
            case 9:
                return NoticeActivity.buildFooter(this.provider, (LayoutScope) obj);
            default:
                return UserListFragment.buildFooter(this.provider, (LayoutScope) obj);
        }
    }
}
