/*
 * Binds a LoadState to a TextView on TopicActivity, as the title for classId 0 or as the content
 * for any other value. The view and activity are stored at construction, so each instance updates
 * the same TextView on every invoke call.
 */
package com.qualerex.market.remake.ui.topic;

import android.widget.TextView;

import com.qualerex.market.remake.model.state.LoadState;

import o3.l_2;

public final class TopicLoadStateCallback implements l_2 {
    // Selects which callback body runs.
    public final int classId;
    public final TextView view;
    public final TopicActivity activity;

    public TopicLoadStateCallback(TopicActivity activity, TextView view, int classId) {
        this.classId = classId;
        this.activity = activity;
        this.view = view;
    }

    @Override
    public final Object invoke(Object param) {
        switch (classId) {
            case 0:
                return TopicActivity.bindTitle(this.activity, this.view, (LoadState) param);
            default:
                return TopicActivity.bindContent(this.activity, this.view, (LoadState) param);
        }
    }
}
