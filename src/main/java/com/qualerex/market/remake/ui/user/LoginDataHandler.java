/*
 * Pairs a stored a_2 and q_2 so a single-argument callback can reach one of two LoginActivity
 * methods that need both, with index 0 choosing bindQqField and any other index choosing
 * bindConfirmPasswordField.
 */
package com.qualerex.market.remake.ui.user;

import k2.o_2;

import m2.a_2;

import o3.l_2;

import p3.q_2;

public final class LoginDataHandler implements l_2 {
    public final a_2 account;
    public final q_2 target;
    public final int caseIndex;

    public LoginDataHandler(a_2 account, q_2 target, int n) {
        this.caseIndex = n;
        this.account = account;
        this.target = target;
    }

    @Override
    public final Object invoke(Object object) {
        switch (this.caseIndex) {
            case 0: {
                return LoginActivity.bindQqField(this.account, this.target, (o_2)object);
            }
            default: 
        }
        return LoginActivity.bindConfirmPasswordField(this.account, this.target, (o_2)object);
    }
}
