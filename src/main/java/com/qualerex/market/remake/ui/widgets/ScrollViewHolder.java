/*
 * Holds a single AppNestedScrollView reference and nothing else.
 */
package com.qualerex.market.remake.ui.widgets;

public final class ScrollViewHolder {
    public final AppNestedScrollView scrollView;

    public ScrollViewHolder(AppNestedScrollView appNestedScrollView) {
        this.scrollView = appNestedScrollView;
    }
}
