/*
 * Builds a ViewPager2 adapter from a FragmentPagerAdapter that the caller's block configures, then
 * installs that adapter on the pager.
 */
package com.qualerex.market.remake.ui;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.lifecycle.Lifecycle;
import androidx.viewpager2.adapter.FragmentStateAdapter;

import kotlin.jvm.functions.Function1;

import androidx.viewpager2.widget.ViewPager2;

public final class FragmentPagerAdapterKt {
    public static final void bindFragments(ViewPager2 pager, FragmentManager manager, Lifecycle lifecycle, Function1 initiate) {
        FragmentPagerAdapter dslAdapter = new FragmentPagerAdapter();
        // The block runs once, before the adapter exists. The adapter reads the count and the
        // factory on every call, so later changes to dslAdapter still take effect.
        initiate.invoke(dslAdapter);
        pager.setAdapter(new FragmentStateAdapter(manager, lifecycle) {
            @Override
            public Fragment createFragment(int n) {
                // The block must have set a factory; with none, this call hits a null.
                return (Fragment) dslAdapter.getCreateFragment$app_release().invoke(n);
            }

            @Override
            public int getItemCount() {
                return dslAdapter.getItemCount();
            }
        });
    }
}
