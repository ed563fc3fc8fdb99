/*
 * Holds off one of five list-loading routines until b() is called, using a stored host screen and
 * up to four LoadingStateHolder values. Two constructors fill the same fields with their arguments
 * in different orders. The activity form takes four holders. The fragment form takes three holders
 * plus any object, which it stores in fourth. b() casts host and fourth back to the types the
 * chosen routine needs and returns that routine's result.
 */
package com.qualerex.market.remake.ui.reply;

import com.qualerex.market.remake.network.api.ReplyApi;
import com.qualerex.market.remake.network.api.UserApi;
import com.qualerex.market.remake.ui.BaseActivity;
import com.qualerex.market.remake.ui.BaseFragment;
import com.qualerex.market.remake.ui.topic.TopicListActivity;
import com.qualerex.market.remake.ui.user.LoginHistoryActivity;
import com.qualerex.market.remake.ui.user.NoticeActivity;
import com.qualerex.market.remake.ui.user.UserListFragment;

import holder.LoadingStateHolder;

import o3.a_2;

public final class ReplyActionSupplier implements a_2 {
    // Selects which callback body runs.
    public final int classId;
    /**
     * Typed as Object so both constructors can share it; b() casts it to ReplyFragment,
     * TopicListActivity, LoginHistoryActivity, NoticeActivity or UserListFragment according to
     * classId.
     */
    public final Object host;
    public final LoadingStateHolder param;
    public final LoadingStateHolder second;
    public final LoadingStateHolder third;
    /**
     * Cases 1 to 3 cast this to LoadingStateHolder, which the activity constructor always stores.
     * Case 0 and the default cast it to ReplyApi or UserApi, which only the constructor taking
     * Object for fourth can supply.
     */
    public final Object fourth;

    public ReplyActionSupplier(BaseActivity baseActivity, LoadingStateHolder param, LoadingStateHolder second, LoadingStateHolder third, LoadingStateHolder fourth, int classId) {
        this.classId = classId;
        this.host = baseActivity;
        this.param = param;
        this.second = second;
        this.third = third;
        this.fourth = fourth;
    }

    @Override
    public final Object b() {
        // classId must match the constructor and host that were used, otherwise the host or fourth
        // cast throws ClassCastException.
        switch (classId) {
            case 0:
                // The fragment routines take fourth before second and third, while the activity
                // routines below take fourth last.
                return ReplyFragment.loadReplies((ReplyFragment) this.host, this.param, (ReplyApi) this.fourth, this.second, this.third);
            case 1:
                return TopicListActivity.requestTopicList((TopicListActivity) this.host, this.param, this.second, this.third, (LoadingStateHolder) this.fourth);
            case 2:
                return LoginHistoryActivity.onRefreshRequested((LoginHistoryActivity) this.host, this.param, this.second, this.third, (LoadingStateHolder) this.fourth);
            case 3:
                return NoticeActivity.fetchNotices((NoticeActivity) this.host, this.param, this.second, this.third, (LoadingStateHolder) this.fourth);
            default:
                return UserListFragment.observeUsers((UserListFragment) this.host, this.param, (UserApi) this.fourth, this.second, this.third);
        }
    }

    /**
     * fourth comes third in this parameter list, ahead of the second and third holders, unlike the
     * activity constructor where it follows all three.
     */
    public ReplyActionSupplier(BaseFragment baseFragment, LoadingStateHolder param, Object fourth, LoadingStateHolder second, LoadingStateHolder third, int classId) {
        this.classId = classId;
        this.host = baseFragment;
        this.param = param;
        this.fourth = fourth;
        this.second = second;
        this.third = third;
    }
}
