/*
 * Holds off dismissing a ConfirmDialog until b() is called, sending it to AccountServiceActivity
 * for classId 0 and to LoginHistoryActivity otherwise. Only the dialog is stored, and both targets
 * are static methods that take just the dialog.
 */
package com.qualerex.market.remake.ui.settings;

import com.qualerex.market.remake.ui.user.LoginHistoryActivity;
import com.qualerex.market.remake.ui.widgets.ConfirmDialog;

import o3.a_2;

public final class ConfirmDialogSupplier implements a_2 {
    // Selects which callback body runs.
    public final int classId;
    public final ConfirmDialog dialog;

    public ConfirmDialogSupplier(ConfirmDialog dialog, int classId) {
        this.classId = classId;
        this.dialog = dialog;
    }

    @Override
    public final Object b() {
        switch (classId) {
            case 0:
                return AccountServiceActivity.dismissDialogBlock(this.dialog);
            default:
                return LoginHistoryActivity.dismissDialog(this.dialog);
        }
    }
}
