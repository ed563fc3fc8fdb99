/*
 * Lets a CategoryFragment supply its rank button or its topic button as a ValueFunction over a
 * LayoutScope.
 */
package com.qualerex.market.remake.ui.main;

import layout.LayoutScope;

import function.ValueFunction;

public final class CategoryLoadAction implements ValueFunction {
    public final int kind;
    public final CategoryFragment fragment;

    public CategoryLoadAction(CategoryFragment categoryFragment, int kind) {
        this.kind = kind;
        this.fragment = categoryFragment;
    }

    @Override // function.ValueFunction
    public final Object invoke(Object obj) {
        // Kind 0 builds the rank button; any other value, not only 1, builds the topic button.
        switch (this.kind) {
            case 0:
                return CategoryFragment.createRankButton(this.fragment, (LayoutScope) obj);
            default:
                return CategoryFragment.createTopicButton(this.fragment, (LayoutScope) obj);
        }
    }
}
