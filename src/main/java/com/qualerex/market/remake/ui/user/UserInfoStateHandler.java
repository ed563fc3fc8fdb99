/*
 * Forwards either a LoadState or an Integer to UserInfoFragment along with the stored c_2, chosen
 * by a fixed index.
 */
package com.qualerex.market.remake.ui.user;

import com.qualerex.market.remake.model.state.LoadState;

import O3.c_2;

import o3.l_2;

public final class UserInfoStateHandler implements l_2 {
    public final c_2 target;
    public final int caseIndex;

    public UserInfoStateHandler(c_2 target, int n) {
        this.caseIndex = n;
        this.target = target;
    }

    @Override
    public final Object invoke(Object object) {
        switch (this.caseIndex) {
            case 0: {
                return UserInfoFragment.onStateChanged(this.target, (LoadState)object);
            }
            default: 
        }
        // Unboxing here means a null argument throws NullPointerException before onCounterChanged
        // is called.
        int n = (Integer)object;
        return UserInfoFragment.onCounterChanged(this.target, n);
    }
}
