/*
 * Updates one captured ImageView from the call argument, chosen by kind: hiding or showing it for
 * PersonalFragment, or binding a Drawable icon for BlurCard or IntroductionCard.
 */
package com.qualerex.market.remake.ui.main;

import image.ImageVisibility;

import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import com.qualerex.market.remake.ui.widgets.BlurCard;
import com.qualerex.market.remake.ui.widgets.IntroductionCard;

import function.ValueFunction;

public final class MainPageImageViewAction implements ValueFunction {
    public final int kind;
    public final ImageView imageView;

    public MainPageImageViewAction(ImageView imageView, int kind) {
        this.kind = kind;
        this.imageView = imageView;
    }

    @Override // function.ValueFunction
    public final Object invoke(Object obj) {
        switch (this.kind) {
            case 0:
                // Kind 0 is the only branch taking an ImageVisibility; kinds 1, 2 and any other
                // value expect a Drawable.
                return PersonalFragment.hideImage(this.imageView, (ImageVisibility) obj);
            case 1:
                return PersonalFragment.showImage(this.imageView, (Drawable) obj);
            case 2:
                return BlurCard.bindIcon(this.imageView, (Drawable) obj);
            default:
                return IntroductionCard.bindIconDrawable(this.imageView, (Drawable) obj);
        }
    }
}
