/*
 * Lets one l_2 implementation serve twelve UserInfoFragment callbacks by switching on an index
 * fixed at construction and passing the stored fragment plus the cast argument to the matching
 * static method. The argument type depends on the index: a Drawable at 0, a j_2 at 1 to 3, a
 * SpannableStringDsl.Spans at 4 to 10 and an a_2 otherwise, so whoever builds a handler must pair
 * each index with the right argument kind or the cast throws ClassCastException.
 */
package com.qualerex.market.remake.ui.user;

import android.graphics.drawable.Drawable;

import E2.a_2;

import com.qualerex.market.remake.utils.SpannableStringDsl;

import k2.j_2;

import o3.l_2;

public final class UserInfoFragmentHandler implements l_2 {
    public final UserInfoFragment fragment;
    public final int caseIndex;

    public UserInfoFragmentHandler(UserInfoFragment userInfoFragment, int n) {
        this.caseIndex = n;
        this.fragment = userInfoFragment;
    }

    @Override
    public final Object invoke(Object object) {
        switch (this.caseIndex) {
            case 0: {
                return UserInfoFragment.updateAvatarColor(this.fragment, (Drawable)object);
            }
            case 1: {
                return UserInfoFragment.buildUserInfoLayout(this.fragment, (j_2)object);
            }
            case 2: {
                return UserInfoFragment.createAvatarButton(this.fragment, (j_2)object);
            }
            case 3: {
                return UserInfoFragment.createAvatarView(this.fragment, (j_2)object);
            }
            case 4: {
                // Indices 4 to 10 map to the span builders out of letter order, for example 4 to D
                // and 10 to A, so an index cannot be worked out from the method's suffix letter.
                return UserInfoFragment.createTagSpanD(this.fragment, (SpannableStringDsl.Spans)object);
            }
            case 5: {
                return UserInfoFragment.createTagSpanB(this.fragment, (SpannableStringDsl.Spans)object);
            }
            case 6: {
                return UserInfoFragment.createTagSpanF(this.fragment, (SpannableStringDsl.Spans)object);
            }
            case 7: {
                return UserInfoFragment.createTagSpanE(this.fragment, (SpannableStringDsl.Spans)object);
            }
            case 8: {
                return UserInfoFragment.createTagSpanG(this.fragment, (SpannableStringDsl.Spans)object);
            }
            case 9: {
                return UserInfoFragment.createTagSpanC(this.fragment, (SpannableStringDsl.Spans)object);
            }
            case 10: {
                return UserInfoFragment.createTagSpanA(this.fragment, (SpannableStringDsl.Spans)object);
            }
            default: 
        }
        return UserInfoFragment.requestUserInfo(this.fragment, (a_2)object);
    }
}
