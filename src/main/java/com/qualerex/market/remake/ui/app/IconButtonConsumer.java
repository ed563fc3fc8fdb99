/*
 * Applies a state value to a fixed IconButton. Kind 0 sets the like icon from a Boolean, kind 1
 * enables the button from an Integer progress, and other kinds enable it from a Boolean. Every
 * branch unboxes, so a null value throws NullPointerException.
 */
package com.qualerex.market.remake.ui.app;

import com.qualerex.market.remake.ui.widgets.IconButton;

import functions.ValueConsumer;

public final class IconButtonConsumer implements ValueConsumer {
    public final IconButton button;
    public final int kind;

    public IconButtonConsumer(IconButton button, int kind) {
        this.kind = kind;
        this.button = button;
    }

    @Override
    public final Object invoke(Object value) {
        switch (kind) {
            case 0:
                return AppInfoFragment.bindLikeIcon(button, ((Boolean) value).booleanValue());
            case 1:
                return DownloadActivity.applyButtonEnabledByProgress(button, ((Integer) value).intValue());
            default:
                return DownloadActivity.applyButtonEnabled(button, ((Boolean) value).booleanValue());
        }
    }
}
