/*
 * Passes three ReportActivity callbacks through one invoke(Object): building the close button in a
 * LayoutScope, storing the typed reason String, and showing the success toast. classId 0 and 1
 * cast the argument, while any other value passes it on with no cast.
 */
package com.qualerex.market.remake.ui.report;

import layout.LayoutScope;

import o3.l_2;

public final class ReportCallback implements l_2 {
    // Selects which callback body runs.
    public final int classId;
    public final ReportActivity activity;

    public ReportCallback(ReportActivity activity, int classId) {
        this.classId = classId;
        this.activity = activity;
    }

    @Override
    public final Object invoke(Object param) {
        switch (classId) {
            case 0:
                return ReportActivity.buildCloseButton(this.activity, (LayoutScope) param);
            case 1:
                return ReportActivity.updateReportReason(this.activity, (String) param);
            default:
                return ReportActivity.showReportSuccessToast(this.activity, param);
        }
    }
}
