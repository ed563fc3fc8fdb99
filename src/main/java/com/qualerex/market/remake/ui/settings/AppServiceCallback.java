/*
 * Picks one of two AppServiceActivity builders that take the LayoutScope given to invoke: content
 * for classId 0 and the icon button for any other value. Only the activity is stored; the scope
 * arrives with each call.
 */
package com.qualerex.market.remake.ui.settings;

import layout.LayoutScope;

import o3.l_2;

public final class AppServiceCallback implements l_2 {
    // Selects which callback body runs.
    public final int classId;
    public final AppServiceActivity activity;

    public AppServiceCallback(AppServiceActivity activity, int classId) {
        this.classId = classId;
        this.activity = activity;
    }

    @Override
    public final Object invoke(Object param) {
        switch (classId) {
            case 0:
                return AppServiceActivity.buildContent(this.activity, (LayoutScope) param);
            default:
                return AppServiceActivity.buildIconButton(this.activity, (LayoutScope) param);
        }
    }
}
