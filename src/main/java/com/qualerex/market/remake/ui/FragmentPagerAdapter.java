/*
 * Holds what a caller fills in before a pager adapter is built: a page count and a function from
 * page index to Fragment.
 */
package com.qualerex.market.remake.ui;

import kotlin.jvm.functions.Function1;

public final class FragmentPagerAdapter {
    /**
     * Stays null until createFragment or the setter runs. The pager adapter invokes it once for
     * each page it creates.
     */
    public Function1 createFragment;
    private int itemCount;

    public final Function1 getCreateFragment$app_release() {
        return this.createFragment;
    }

    public final void setCreateFragment$app_release(Function1 createFragment) {
        this.createFragment = createFragment;
    }

    public final int getItemCount() {
        return this.itemCount;
    }

    public final void setItemCount(int n) {
        this.itemCount = n;
    }

    public final void createFragment(Function1<? super Integer, ? extends androidx.fragment.app.Fragment> block) {
        this.setCreateFragment$app_release(block);
    }
}
