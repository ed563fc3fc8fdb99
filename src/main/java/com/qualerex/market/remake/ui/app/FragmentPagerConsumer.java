/*
 * Binds a fragment list to the pager helpers of AppActivity and AppListActivity. Kinds 0 and 2
 * look up a fragment by a boxed Integer position, and kinds 1 and 3 hand the list to a
 * FragmentPagerAdapter. Values above 3 act as 3.
 */
package com.qualerex.market.remake.ui.app;

import com.qualerex.market.remake.ui.FragmentPagerAdapter;

import java.util.List;

import functions.ValueConsumer;

public final class FragmentPagerConsumer implements ValueConsumer {
    public final List list;
    public final int kind;

    public FragmentPagerConsumer(List list, int kind) {
        this.kind = kind;
        this.list = list;
    }

    @Override
    public final Object invoke(Object arg) {
        switch (kind) {
            case 0:
                return AppActivity.getFragment(list, (Integer) arg);
            case 1:
                return AppActivity.configurePager(list, (FragmentPagerAdapter) arg);
            case 2:
                return AppListActivity.getFragmentAt(list, (Integer) arg);
            default:
                return AppListActivity.bindFragmentAdapter(list, (FragmentPagerAdapter) arg);
        }
    }
}
