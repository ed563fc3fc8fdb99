/*
 * Pairs a MainPageFragment with a LoadingStateHolder as a ValueFunction that builds the notice
 * button from a LayoutScope or handles a banner click given an Integer.
 */
package com.qualerex.market.remake.ui.main;

import layout.LayoutScope;

import state.LoadingStateHolder;

import function.ValueFunction;

public final class MainPageClickAction implements ValueFunction {
    public final int kind;
    public final MainPageFragment fragment;
    public final LoadingStateHolder provider;

    /**
     * Parameter order decides the kind: (holder, fragment) gives kind 0, the notice button, and
     * (fragment, holder) below gives kind 1, the banner click.
     */
    public MainPageClickAction(LoadingStateHolder loadingStateHolder, MainPageFragment mainPageFragment) {
        this.kind = 0;
        this.provider = loadingStateHolder;
        this.fragment = mainPageFragment;
    }

    public MainPageClickAction(MainPageFragment mainPageFragment, LoadingStateHolder loadingStateHolder) {
        this.kind = 1;
        this.fragment = mainPageFragment;
        this.provider = loadingStateHolder;
    }

    @Override // function.ValueFunction
    public final Object invoke(Object obj) {
        switch (this.kind) {
            case 0:
                return MainPageFragment.buildNoticeButton(this.provider, this.fragment, (LayoutScope) obj);
            default:
                // The Integer is unboxed, so a null argument throws NullPointerException before
                // handleBannerClick runs.
                return MainPageFragment.handleBannerClick(this.fragment, this.provider, ((Integer) obj).intValue());
        }
    }
}
