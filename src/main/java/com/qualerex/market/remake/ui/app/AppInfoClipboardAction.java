/*
 * Carries an AppInfoFragment, its loading-state holder and a ClipboardManager into one of two
 * AppInfoFragment builders. Kind 0 builds the main layout from a LayoutScope, and any other kind
 * binds the detail cards from an UploadResult.
 */
package com.qualerex.market.remake.ui.app;

import android.content.ClipboardManager;

import functions.ValueConsumer;
import holder.LoadingStateHolder;
import layout.LayoutScope;
import layout.UploadResult;

public final class AppInfoClipboardAction implements ValueConsumer {
    public final AppInfoFragment fragment;
    public final LoadingStateHolder holder;
    public final int kind;
    public final ClipboardManager clipboard;

    @Override
    public final Object invoke(Object layoutScope) {
        switch (kind) {
            case 0:
                ClipboardManager clipboard = this.clipboard;
                return AppInfoFragment.buildMainLayout(this.fragment, this.holder, clipboard, (LayoutScope) layoutScope);
            default:
                ClipboardManager clipboard2 = this.clipboard;
                LoadingStateHolder holder = this.holder;
                // The helper takes holder before fragment, the reverse of the kind 0 call.
                return AppInfoFragment.bindDetailsCards(holder, this.fragment, clipboard2, (UploadResult) layoutScope);
        }
    }

    /**
     * Both constructors take the same three types, so only argument order tells them apart. Holder
     * first gives kind 1, and fragment first gives kind 0.
     */
    public AppInfoClipboardAction(LoadingStateHolder holder, AppInfoFragment fragment, ClipboardManager clipboard) {
        kind = 1;
        this.holder = holder;
        this.fragment = fragment;
        this.clipboard = clipboard;
    }

    public AppInfoClipboardAction(AppInfoFragment fragment, LoadingStateHolder holder, ClipboardManager clipboard) {
        kind = 0;
        this.fragment = fragment;
        this.holder = holder;
        this.clipboard = clipboard;
    }
}
