/*
 * Routes four TopicActivity callbacks through one invoke(Object). Two build in a LayoutScope (the
 * icon button and the content), one checks a ContentState with isContentHidden, and one builds the
 * app list from an UploadResult. classId picks the branch, and the argument must match that
 * branch's cast.
 */
package com.qualerex.market.remake.ui.topic;

import layout.ContentState;
import layout.LayoutScope;
import layout.UploadResult;

import o3.l_2;

public final class TopicCallback implements l_2 {
    // Selects which callback body runs.
    public final int classId;
    public final TopicActivity activity;

    public TopicCallback(TopicActivity activity, int classId) {
        this.classId = classId;
        this.activity = activity;
    }

    @Override
    public final Object invoke(Object param) {
        switch (classId) {
            case 0:
                return TopicActivity.buildIconButton(this.activity, (LayoutScope) param);
            case 1:
                return TopicActivity.isContentHidden(this.activity, (ContentState) param);
            case 2:
                return TopicActivity.buildAppList(this.activity, (UploadResult) param);
            default:
                // Every classId outside 0..2 builds the content, so an unexpected id lands here
                // without any error.
                return TopicActivity.buildContent(this.activity, (LayoutScope) param);
        }
    }
}
