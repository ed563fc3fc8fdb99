/*
 * Wraps one CheckItemDialog and routes invoke to one of its two static builders, passing the
 * dialog and the argument cast to LayoutScope; kind 0 builds the footer.
 */
package com.qualerex.market.remake.ui.widgets;

import dsl.LayoutScope;

import functions.UnaryFunction;

public final class CheckItemDialogCallback implements UnaryFunction {
    public final int kind;
    public final CheckItemDialog dialog;

    public CheckItemDialogCallback(CheckItemDialog checkItemDialog, int kind) {
        this.kind = kind;
        this.dialog = checkItemDialog;
    }

    @Override
    public final Object invoke(Object obj) {
        switch (kind) {
            case 0:
                return CheckItemDialog.buildFooter(dialog, (LayoutScope) obj);
            // Every nonzero kind builds the root layout.
            default:
                return CheckItemDialog.buildRootLayout(dialog, (LayoutScope) obj);
        }
    }
}
