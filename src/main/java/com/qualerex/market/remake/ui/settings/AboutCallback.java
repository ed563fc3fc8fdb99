/*
 * Picks one of two AboutActivity builders that each receive a LayoutScope: the back icon button
 * for classId 0 and the page content for any other value. The activity is set at construction, so
 * one instance always targets the same screen.
 */
package com.qualerex.market.remake.ui.settings;

import layout.LayoutScope;

import o3.l_2;

public final class AboutCallback implements l_2 {
    // Selects which callback body runs.
    public final int classId;
    public final AboutActivity activity;

    public AboutCallback(AboutActivity activity, int classId) {
        this.classId = classId;
        this.activity = activity;
    }

    @Override
    public final Object invoke(Object param) {
        switch (classId) {
            case 0:
                return AboutActivity.createBackIconButton(this.activity, (LayoutScope) param);
            default:
                return AboutActivity.buildAboutContent(this.activity, (LayoutScope) param);
        }
    }
}
