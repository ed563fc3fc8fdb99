/*
 * Holds two LoadingStateHolders and hands both, with the call argument, to one of four helpers.
 * These are the recommended-apps request on MainPageFragment and the list-append steps of the
 * topic list, login history and notice screens.
 */
package com.qualerex.market.remake.ui.main;

import com.qualerex.market.remake.ui.topic.TopicListActivity;
import com.qualerex.market.remake.ui.user.LoginHistoryActivity;
import com.qualerex.market.remake.ui.user.NoticeActivity;

import java.util.List;

import app.network.RequestHolder;

import state.LoadingStateHolder;

import function.ValueFunction;

public final class MainPageDualAction implements ValueFunction {
    public final int kind;
    /**
     * Always passed first, before listHolder. Both holders share a type, so swapping them at
     * construction compiles but hands each helper the wrong holder.
     */
    public final LoadingStateHolder stateHolder;
    public final LoadingStateHolder listHolder;

    public MainPageDualAction(LoadingStateHolder loadingStateHolder, LoadingStateHolder loadingStateHolder2, int kind) {
        this.kind = kind;
        this.stateHolder = loadingStateHolder;
        this.listHolder = loadingStateHolder2;
    }

    @Override // function.ValueFunction
    public final Object invoke(Object obj) {
        // Kind 0 expects a RequestHolder and the rest a List; any value other than 0, 1 or 2
        // reaches appendNotices.
        switch (this.kind) {
            case 0:
                return MainPageFragment.requestRecommendApps(this.stateHolder, this.listHolder, (RequestHolder) obj);
            case 1:
                return TopicListActivity.appendTopics(this.stateHolder, this.listHolder, (List) obj);
            case 2:
                return LoginHistoryActivity.appendLoginPage(this.stateHolder, this.listHolder, (List) obj);
            default:
                return NoticeActivity.appendNotices(this.stateHolder, this.listHolder, (List) obj);
        }
    }
}
