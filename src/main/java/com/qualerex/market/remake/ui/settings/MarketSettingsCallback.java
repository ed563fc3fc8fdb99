/*
 * Picks one of two MarketSettingsActivity builders that take the LayoutScope passed to invoke: the
 * icon button for classId 0 and the screen content for any other value. The activity is stored
 * once at construction and reused on every call.
 */
package com.qualerex.market.remake.ui.settings;

import layout.LayoutScope;

import o3.l_2;

public final class MarketSettingsCallback implements l_2 {
    // Selects which callback body runs.
    public final int classId;
    public final MarketSettingsActivity activity;

    public MarketSettingsCallback(MarketSettingsActivity activity, int classId) {
        this.classId = classId;
        this.activity = activity;
    }

    @Override
    public final Object invoke(Object param) {
        switch (classId) {
            case 0:
                return MarketSettingsActivity.createIconButton(this.activity, (LayoutScope) param);
            default:
                return MarketSettingsActivity.setupContent(this.activity, (LayoutScope) param);
        }
    }
}
