/*
 * Forwards a LoadState to a handler that refreshes the captured ImagePagerAdapter. Kind 0 uses the
 * AppInfoFragment handler, and any other kind uses the UpdateAppActivity one.
 */
package com.qualerex.market.remake.ui.app;

import adapter.ImagePagerAdapter;

import com.qualerex.market.remake.model.state.LoadState;

import functions.ValueConsumer;

public final class LoadStateConsumer implements ValueConsumer {
    public final ImagePagerAdapter holder;
    public final int kind;

    public LoadStateConsumer(ImagePagerAdapter holder, int kind) {
        this.kind = kind;
        this.holder = holder;
    }

    @Override
    public final Object invoke(Object loadState) {
        switch (kind) {
            case 0:
                return AppInfoFragment.notifyAdapterOnSuccess(holder, (LoadState) loadState);
            default:
                return UpdateAppActivity.notifyAdapterChanged(holder, (LoadState) loadState);
        }
    }
}
