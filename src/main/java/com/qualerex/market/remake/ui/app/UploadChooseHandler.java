/*
 * Connects a ChooseItemDialog to an UploadAppActivity: invoke receives an item index and reports
 * it as chosen for mode 0 or as confirmed for any other mode, passing the activity and the dialog
 * along.
 */
package com.qualerex.market.remake.ui.app;

import com.qualerex.market.remake.ui.widgets.ChooseItemDialog;

public final class UploadChooseHandler implements o3.l_2 {
    // Selects which dialog callback invoke() forwards to.
    public final int mode;
    public final UploadAppActivity activity;
    public final ChooseItemDialog dialog;

    @Override
    public final Object invoke(Object index) {
        Object result;
        int i;
        switch (this.mode) {
            case 0:
                // The index arrives boxed and is unboxed here, so a null argument throws
                // NullPointerException instead of reaching the activity.
                i = (Integer) index;
                result = UploadAppActivity.onItemChosen(this.activity, this.dialog, i);
                return result;
            default:
                i = (Integer) index;
                result = UploadAppActivity.onItemConfirmed(this.activity, this.dialog, i);
                return result;
        }
    }

    public UploadChooseHandler(UploadAppActivity activity, ChooseItemDialog dialog, int switchingField) {
        this.mode = switchingField;
        this.activity = activity;
        this.dialog = dialog;
    }
}
