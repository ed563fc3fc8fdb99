/*
 * Carries three LoadingStateHolder values, a target and a dependency, and forwards invoke's
 * argument to either a list screen's setupLayout or AppListFragment.requestApps. The six-argument
 * constructor accepts any mode and stores a LoadingStateHolder as the dependency, which the
 * setupLayout branches need. The five-argument constructor always sets mode 1 and stores an AppApi
 * there, which only the requestApps branch reads.
 */
package com.qualerex.market.remake.ui.app;

import com.qualerex.market.remake.network.api.AppApi;
import com.qualerex.market.remake.ui.topic.TopicListActivity;
import com.qualerex.market.remake.ui.user.LoginHistoryActivity;
import com.qualerex.market.remake.ui.user.NoticeActivity;
import com.qualerex.market.remake.ui.user.UserListFragment;
import state.LoadingStateHolder;
import scope.LayoutScope;
import app.network.RequestHolder;

public final class FragmentActionHandler implements o3.l_2 {
    // Selects which callback invoke() forwards to.
    public final int mode;
    public final Object target;
    /**
     * Holds a LoadingStateHolder for the setupLayout modes and an AppApi for mode 1; the field is
     * Object so both fit.
     */
    public final Object dependency;
    public final LoadingStateHolder loaderA;
    public final LoadingStateHolder loaderB;
    public final LoadingStateHolder loaderC;

    @Override
    public final Object invoke(Object scope) {
        Object result2;
        // Values other than 0 to 4 go to UserListFragment.setupLayout.
        switch (this.mode) {
            case 0:
                result2 = AppListFragment.setupLayout(this.loaderA, this.loaderB, this.loaderC, (AppListFragment) this.target, (LoadingStateHolder) this.dependency, (LayoutScope) scope);
                return result2;
            case 1:
                // Here the target and dependency come before the three holders, while the
                // setupLayout calls put the holders first, and the argument is a RequestHolder
                // rather than a LayoutScope.
                result2 = AppListFragment.requestApps((AppListFragment) this.target, (AppApi) this.dependency, this.loaderA, this.loaderB, this.loaderC, (RequestHolder) scope);
                return result2;
            case 2:
                result2 = TopicListActivity.setupLayout(this.loaderA, this.loaderB, this.loaderC, (TopicListActivity) this.target, (LoadingStateHolder) this.dependency, (LayoutScope) scope);
                return result2;
            case 3:
                result2 = LoginHistoryActivity.setupLayout(this.loaderA, this.loaderB, this.loaderC, (LoginHistoryActivity) this.target, (LoadingStateHolder) this.dependency, (LayoutScope) scope);
                return result2;
            case 4:
                result2 = NoticeActivity.setupLayout(this.loaderA, this.loaderB, this.loaderC, (NoticeActivity) this.target, (LoadingStateHolder) this.dependency, (LayoutScope) scope);
                return result2;
            default:
                result2 = UserListFragment.setupLayout(this.loaderA, this.loaderB, this.loaderC, (UserListFragment) this.target, (LoadingStateHolder) this.dependency, (LayoutScope) scope);
                return result2;
        }
    }

    /**
     * The parameters header and tip land in loaderB and loaderC; building mode 1 this way leaves a
     * LoadingStateHolder where requestApps casts to AppApi.
     */
    public FragmentActionHandler(LoadingStateHolder loader, LoadingStateHolder header, LoadingStateHolder tip, Object extras, LoadingStateHolder next, int switchingField) {
        this.mode = switchingField;
        this.loaderA = loader;
        this.loaderB = header;
        this.loaderC = tip;
        this.target = extras;
        this.dependency = next;
    }

    public FragmentActionHandler(AppListFragment fragment, AppApi api, LoadingStateHolder first, LoadingStateHolder second, LoadingStateHolder third) {
        this.mode = 1;
        this.target = fragment;
        this.dependency = api;
        this.loaderA = first;
        this.loaderB = second;
        this.loaderC = third;
    }
}
