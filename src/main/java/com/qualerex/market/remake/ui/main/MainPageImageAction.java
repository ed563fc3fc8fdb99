/*
 * Routes an ImageView and a LayoutScope to one of five image helpers by kind. Kinds 0 and 1 load
 * an avatar or cover from a String, 2 and 3 load a URL or a Bitmap, and any other kind binds an
 * avatar from a LoadState.
 */
package com.qualerex.market.remake.ui.main;

import android.graphics.Bitmap;
import android.widget.ImageView;

import com.qualerex.market.remake.model.state.LoadState;
import com.qualerex.market.remake.ui.user.EditUserInfoActivity;
import com.qualerex.market.remake.ui.user.UserInfoFragment;

import layout.LayoutScope;

import function.ValueFunction;

public final class MainPageImageAction implements ValueFunction {
    public final int kind;
    public final ImageView imageView;
    /**
     * Holds the LayoutScope that every branch passes alongside imageView.
     */
    public final LayoutScope fragment;

    public MainPageImageAction(ImageView imageView, LayoutScope layoutScope, int kind) {
        this.kind = kind;
        this.imageView = imageView;
        this.fragment = layoutScope;
    }

    /**
     * Both constructors store the same two fields and take kind explicitly, so here parameter
     * order does not change behaviour.
     */
    public MainPageImageAction(LayoutScope layoutScope, ImageView imageView, int kind) {
        this.kind = kind;
        this.fragment = layoutScope;
        this.imageView = imageView;
    }

    @Override // function.ValueFunction
    public final Object invoke(Object obj) {
        switch (this.kind) {
            case 0:
                return PersonalFragment.loadAvatar(this.imageView, this.fragment, (String) obj);
            case 1:
                return PersonalFragment.loadCoverImage(this.imageView, this.fragment, (String) obj);
            case 2:
                return EditUserInfoActivity.loadImageUrl(this.imageView, this.fragment, (String) obj);
            case 3:
                return EditUserInfoActivity.loadBitmapIntoView(this.imageView, this.fragment, (Bitmap) obj);
            default:
                // Only this branch passes the scope before the view, following bindAvatarImage's
                // parameter order.
                return UserInfoFragment.bindAvatarImage(this.fragment, this.imageView, (LoadState) obj);
        }
    }
}
