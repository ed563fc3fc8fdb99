/*
 * Carries a TextView and a j_2 so a one-argument callback can reach three-argument static methods:
 * indices 0 and 1 take a LoadState for UserInfoFragment, and any other index hands a Reply to
 * ReplyCard.setReplyText.
 */
package com.qualerex.market.remake.ui.user;

import android.widget.TextView;

import com.qualerex.market.remake.model.data.Reply;
import com.qualerex.market.remake.model.state.LoadState;
import com.qualerex.market.remake.ui.widgets.ReplyCard;

import k2.j_2;

import o3.l_2;

public final class UserInfoViewHandler implements l_2 {
    public final TextView view;
    public final j_2 user;
    public final int caseIndex;

    public UserInfoViewHandler(TextView textView, j_2 user, int n) {
        this.caseIndex = n;
        this.view = textView;
        this.user = user;
    }

    @Override
    public final Object invoke(Object object) {
        switch (this.caseIndex) {
            case 0: {
                return UserInfoFragment.bindNickname(this.view, this.user, (LoadState)object);
            }
            case 1: {
                return UserInfoFragment.bindDescription(this.view, this.user, (LoadState)object);
            }
            default: 
        }
        // Everything but 0 and 1 lands here, so a LoadState passed with index 2 fails the Reply
        // cast.
        return ReplyCard.setReplyText(this.view, this.user, (Reply)object);
    }
}
