/*
 * A memberless singleton whose private constructor leaves INSTANCE as the only instance.
 */
package com.qualerex.market.remake.ui.widgets;

final class ViewPager2Declaration {
    public static final ViewPager2Declaration INSTANCE = new ViewPager2Declaration();

    private ViewPager2Declaration() {
    }
}
