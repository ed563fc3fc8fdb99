/*
 * Binds one list item into a DslContext for one of four owners, chosen by kind: category, notice,
 * check-item or choose-item binding. Invoke receives the context, the item and its PagePosition.
 */
package com.qualerex.market.remake.ui.main;

import android.view.View;

import com.qualerex.market.remake.model.data.Category;
import com.qualerex.market.remake.model.data.Notice;
import com.qualerex.market.remake.ui.user.NoticeActivity;
import com.qualerex.market.remake.ui.widgets.CheckItemDialog;
import com.qualerex.market.remake.ui.widgets.ChooseItemDialog;

import layout.DslContext;

import pager.PagePosition;

import function.ViewRegistry;

public final class MainPageMenuAction implements ViewRegistry {
    public final int kind;
    /**
     * Cast back per kind to CategoryFragment, NoticeActivity, CheckItemDialog or ChooseItemDialog,
     * so the owner given to the constructor must match the kind.
     */
    public final View.OnCreateContextMenuListener listener;

    public MainPageMenuAction(View.OnCreateContextMenuListener onCreateContextMenuListener, int kind) {
        this.kind = kind;
        this.listener = onCreateContextMenuListener;
    }

    @Override // function.ViewRegistry
    public final Object invoke(Object obj, Object item, Object position) {
        // Cast before the switch, so a wrong first argument fails for every kind; the item and
        // position casts happen only in the chosen branch.
        DslContext context = (DslContext) obj;
        switch (this.kind) {
            case 0:
                return CategoryFragment.bindCategoryItem((CategoryFragment) this.listener, context, (Category) item, (PagePosition) position);
            case 1:
                return NoticeActivity.bindNoticeCard((NoticeActivity) this.listener, context, (Notice) item, (PagePosition) position);
            case 2:
                // Kinds 2 and 3 take a String item, while kinds 0 and 1 take a Category or a
                // Notice.
                return CheckItemDialog.bindItemView((CheckItemDialog) this.listener, context, (String) item, (PagePosition) position);
            default:
                return ChooseItemDialog.bindItemClick((ChooseItemDialog) this.listener, context, (String) item, (PagePosition) position);
        }
    }
}
