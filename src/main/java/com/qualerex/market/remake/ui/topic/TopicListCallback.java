/*
 * Sets up one of three list requests on the RequestHolder passed to invoke: topics, login history
 * or notices. All three share the three stored LoadingStateHolder values. The holders go to every
 * target in the same order, first, second, third, so the caller must supply them in the order the
 * chosen screen expects. No activity is stored; each target is static and receives only the
 * holders and the request.
 */
package com.qualerex.market.remake.ui.topic;

import app.network.RequestHolder;

import com.qualerex.market.remake.ui.user.LoginHistoryActivity;
import com.qualerex.market.remake.ui.user.NoticeActivity;

import holder.LoadingStateHolder;

import o3.l_2;

public final class TopicListCallback implements l_2 {
    // Selects which callback body runs.
    public final int classId;
    public final LoadingStateHolder first;
    public final LoadingStateHolder second;
    public final LoadingStateHolder third;

    public TopicListCallback(LoadingStateHolder first, LoadingStateHolder second, LoadingStateHolder third, int classId) {
        this.classId = classId;
        this.first = first;
        this.second = second;
        this.third = third;
    }

    @Override
    public final Object invoke(Object param) {
        int classId = this.classId;
        // Cast once before the switch, since every branch needs a RequestHolder; a wrong argument
        // type therefore fails whatever the classId.
        RequestHolder holder = (RequestHolder) param;
        switch (classId) {
            case 0:
                return TopicListActivity.bindTopicList(this.first, this.second, this.third, holder);
            case 1:
                return LoginHistoryActivity.requestLoginHistory(this.first, this.second, this.third, holder);
            default:
                // Reached for classId 2 and for any other value outside 0 and 1.
                return NoticeActivity.requestNotices(this.first, this.second, this.third, holder);
        }
    }
}
