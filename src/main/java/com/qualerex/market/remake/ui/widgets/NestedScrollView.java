/*
 * Holds only a single shared INSTANCE; the private constructor blocks any other instance.
 */
package com.qualerex.market.remake.ui.widgets;

final class NestedScrollView {
    public static final NestedScrollView INSTANCE = new NestedScrollView();

    private NestedScrollView() {
    }

}
