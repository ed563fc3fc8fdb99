/*
 * Routes one argument to one of six static methods on EditUserInfoActivity, chosen by an index
 * fixed at construction, always passing the stored activity first. One instance stands for one
 * callback, so several instances with different indices can share a single activity.
 */
package com.qualerex.market.remake.ui.user;

import com.qualerex.market.remake.model.data.User;

import E2.a_2;

import k2.j_2;

import o3.l_2;

public final class EditUserInfoHandler implements l_2 {
    public final EditUserInfoActivity activity;
    public final int caseIndex;

    public EditUserInfoHandler(EditUserInfoActivity editUserInfoActivity, int n) {
        this.caseIndex = n;
        this.activity = editUserInfoActivity;
    }

    /**
     * The argument's runtime type must match the index: a String under index 2 throws
     * ClassCastException before any target runs.
     */
    @Override
    public final Object invoke(Object object) {
        // Indices 0 to 4 each pick a listed method; every other value, including negatives, falls
        // out of the switch to updateDescription, so index 9 behaves like 5.
        switch (this.caseIndex) {
            case 0: {
                return EditUserInfoActivity.showUploadToast(this.activity, (Integer)object);
            }
            case 1: {
                return EditUserInfoActivity.requestMyInfo(this.activity, (a_2)object);
            }
            case 2: {
                return EditUserInfoActivity.applyUserInfo(this.activity, (User)object);
            }
            case 3: {
                return EditUserInfoActivity.buildBackButton(this.activity, (j_2)object);
            }
            case 4: {
                return EditUserInfoActivity.updateName(this.activity, (String)object);
            }
            default: 
        }
        return EditUserInfoActivity.updateDescription(this.activity, (String)object);
    }
}
