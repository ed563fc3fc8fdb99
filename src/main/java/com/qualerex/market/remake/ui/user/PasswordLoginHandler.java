/*
 * Feeds a String to one of six static methods spread over EditPasswordActivity and LoginActivity,
 * each receiving the same stored q_2, so one class serves the input callbacks of both screens.
 */
package com.qualerex.market.remake.ui.user;

import p3.q_2;

import o3.l_2;

public final class PasswordLoginHandler implements l_2 {
    public final q_2 target;
    public final int caseIndex;

    public PasswordLoginHandler(q_2 target, int n) {
        this.caseIndex = n;
        this.target = target;
    }

    @Override
    public final Object invoke(Object object) {
        // Indices 0 and 1 go to EditPasswordActivity and 2 to 4 to LoginActivity; index 5 or any
        // other unmatched value reaches assignQq.
        switch (this.caseIndex) {
            case 0: {
                return EditPasswordActivity.bindOldPasswordInput(this.target, (String)object);
            }
            case 1: {
                return EditPasswordActivity.bindNewPasswordInput(this.target, (String)object);
            }
            case 2: {
                return LoginActivity.assignPassword(this.target, (String)object);
            }
            case 3: {
                return LoginActivity.assignUsername(this.target, (String)object);
            }
            case 4: {
                return LoginActivity.assignConfirmPassword(this.target, (String)object);
            }
            default: 
        }
        return LoginActivity.assignQq(this.target, (String)object);
    }
}
