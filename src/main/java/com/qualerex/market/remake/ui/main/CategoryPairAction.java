/*
 * Carries a CategoryFragment, a LoadingStateHolder and a CategoryDao so that both steps of a
 * category load can run as ValueFunctions. Kind 0 issues the request through a RequestHolder, and
 * any other kind handles the returned List.
 */
package com.qualerex.market.remake.ui.main;

import java.util.List;

import app.network.RequestHolder;

import dao.CategoryDao;

import state.LoadingStateHolder;

import function.ValueFunction;

public final class CategoryPairAction implements ValueFunction {
    public final int kind;
    public final CategoryFragment fragment;
    public final LoadingStateHolder dataSource;
    public final CategoryDao loader;

    public CategoryPairAction(CategoryFragment categoryFragment, LoadingStateHolder loadingStateHolder, CategoryDao categoryDao, int kind) {
        this.kind = kind;
        this.fragment = categoryFragment;
        this.dataSource = loadingStateHolder;
        this.loader = categoryDao;
    }

    @Override // function.ValueFunction
    public final Object invoke(Object obj) {
        // Both branches receive the same three captured references, so a request action and a
        // result action built from the same objects see the same holder and dao.
        switch (this.kind) {
            case 0:
                return CategoryFragment.requestCategories(this.fragment, this.dataSource, this.loader, (RequestHolder) obj);
            default:
                return CategoryFragment.handleCategoryList(this.fragment, this.dataSource, this.loader, (List) obj);
        }
    }
}
