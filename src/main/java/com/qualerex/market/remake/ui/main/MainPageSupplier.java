/*
 * Wraps a LoadingStateHolder as a no-argument Action2 whose kind picks one of seven helpers. These
 * give the category items, the main page's loading flag or app list, or the list of the topic,
 * login-history, notice or user-list screens.
 */
package com.qualerex.market.remake.ui.main;

import com.qualerex.market.remake.ui.topic.TopicListActivity;
import com.qualerex.market.remake.ui.user.LoginHistoryActivity;
import com.qualerex.market.remake.ui.user.NoticeActivity;
import com.qualerex.market.remake.ui.user.UserListFragment;

import state.LoadingStateHolder;

import function.Action2;

public final class MainPageSupplier implements Action2 {
    public final int kind;
    /**
     * The only argument of every helper.
     */
    public final LoadingStateHolder provider;

    public MainPageSupplier(LoadingStateHolder loadingStateHolder, int kind) {
        this.kind = kind;
        this.provider = loadingStateHolder;
    }

    @Override // function.Action2
    public final Object invoke() {
        // Values 0 to 5 map to named branches; any other value reaches
        // UserListFragment.unwrapList.
        switch (this.kind) {
            case 0:
                return CategoryFragment.getCategoryItems(this.provider);
            case 1:
                return MainPageFragment.clearLoadingFlag(this.provider);
            case 2:
                return MainPageFragment.getAppList(this.provider);
            case 3:
                return TopicListActivity.getListValue(this.provider);
            case 4:
                return LoginHistoryActivity.getListValue(this.provider);
            case 5:
                return NoticeActivity.getListValue(this.provider);
            default:
                return UserListFragment.unwrapList(this.provider);
        }
    }
}
