/*
 * Function over one IconButton: kind 0 treats the argument as a Drawable and sets it as the icon
 * through BlurIconButton, and other kinds treat it as a Reply for ReplyCard's delete-visibility
 * update.
 */
package com.qualerex.market.remake.ui.widgets;

import android.graphics.drawable.Drawable;

import com.qualerex.market.remake.model.data.Reply;

import functions.UnaryFunction;

public final class IconReplyCallback implements UnaryFunction {
    public final int kind;
    public final IconButton button;

    public IconReplyCallback(IconButton iconButton, int kind) {
        this.kind = kind;
        this.button = iconButton;
    }

    @Override
    public final Object invoke(Object p0) {
        switch (kind) {
            case 0:
                return BlurIconButton.setButtonIcon(button, (Drawable) p0);
            default:
                return ReplyCard.updateDeleteVisibility(button, (Reply) p0);
        }
    }
}
