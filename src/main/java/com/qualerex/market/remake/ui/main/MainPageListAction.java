/*
 * Feeds a new List to one captured ImagePagerAdapter through the category page, the check-item
 * dialog or the choose-item dialog, chosen by kind.
 */
package com.qualerex.market.remake.ui.main;

import com.qualerex.market.remake.ui.widgets.CheckItemDialog;
import com.qualerex.market.remake.ui.widgets.ChooseItemDialog;

import java.util.List;

import adapter.ImagePagerAdapter;

import function.ValueFunction;

public final class MainPageListAction implements ValueFunction {
    public final int kind;
    public final ImagePagerAdapter source;

    public MainPageListAction(ImagePagerAdapter imagePagerAdapter, int kind) {
        this.kind = kind;
        this.source = imagePagerAdapter;
    }

    @Override // function.ValueFunction
    public final Object invoke(Object obj) {
        // Each branch casts to the raw List, so element types are not checked here; any kind other
        // than 0 or 1 reaches ChooseItemDialog.
        switch (this.kind) {
            case 0:
                return CategoryFragment.onCategoriesChanged(this.source, (List) obj);
            case 1:
                return CheckItemDialog.notifyAdapter(this.source, (List) obj);
            default:
                return ChooseItemDialog.notifyAdapterChanged(this.source, (List) obj);
        }
    }
}
