/*
 * Gives a SearchActivity two layout callbacks under one type: mode 0 builds the results layout and
 * any other mode the history layout, both from a LayoutScope.
 */
package com.qualerex.market.remake.ui.app;

import scope.LayoutScope;

public final class SearchResultHandler implements o3.l_2 {
    // Selects which layout callback invoke() forwards to.
    public final int mode;
    public final SearchActivity activity;

    @Override
    public final Object invoke(Object scope) {
        Object result;
        // Only 0 is tested, so any nonzero mode, not just 1, yields the history layout.
        switch (this.mode) {
            case 0:
                result = SearchActivity.setupResultLayout(this.activity, (LayoutScope) scope);
                return result;
            default:
                result = SearchActivity.setupHistoryLayout(this.activity, (LayoutScope) scope);
                return result;
        }
    }

    public SearchResultHandler(SearchActivity activity, int switchingField) {
        this.mode = switchingField;
        this.activity = activity;
    }
}
