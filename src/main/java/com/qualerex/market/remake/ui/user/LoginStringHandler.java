/*
 * Forwards a String result to LoginActivity together with the stored activity; index 0 goes to
 * onRegisterResult and any other value to onLoginResult, so only two behaviours exist whatever
 * index is passed.
 */
package com.qualerex.market.remake.ui.user;

import o3.l_2;

public final class LoginStringHandler implements l_2 {
    public final LoginActivity activity;
    public final int caseIndex;

    public LoginStringHandler(LoginActivity loginActivity, int n) {
        this.caseIndex = n;
        this.activity = loginActivity;
    }

    @Override
    public final Object invoke(Object object) {
        switch (this.caseIndex) {
            case 0: {
                return LoginActivity.onRegisterResult(this.activity, (String)object);
            }
            default: 
        }
        return LoginActivity.onLoginResult(this.activity, (String)object);
    }
}
