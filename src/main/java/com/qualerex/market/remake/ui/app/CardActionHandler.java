/*
 * Holds an int code, a target and a mode, and forwards invoke's argument to one of five static
 * callbacks that configure a request, lay out a user screen or build card text. The constructor
 * taking a BaseActivity serves modes 0 to 2, whose targets are activities. The constructor taking
 * a CardView serves modes 3 and 4, whose targets are AppCard or UserCard.
 */
package com.qualerex.market.remake.ui.app;

import android.view.KeyEvent;

import androidx.cardview.widget.CardView;

import com.qualerex.market.remake.ui.BaseActivity;
import com.qualerex.market.remake.ui.reply.SendReplyActivity;
import com.qualerex.market.remake.ui.user.UserActivity;
import com.qualerex.market.remake.ui.widgets.AppCard;
import com.qualerex.market.remake.ui.widgets.UserCard;
import com.qualerex.market.remake.utils.SpannableStringDsl;
import app.network.RequestHolder;
import scope.LayoutScope;

public final class CardActionHandler implements o3.l_2 {
    // Selects which callback invoke() forwards to.
    public final int mode;
    public final int code;
    public final KeyEvent.Callback target;

    @Override
    public final Object invoke(Object data) {
        Object result;
        // Any mode above 3 or below 0 reaches the UserCard branch, so an out-of-range mode on an
        // instance built from an activity would cast that activity to UserCard.
        switch (this.mode) {
            case 0:
                result = DownloadActivity.configureRequest(this.code, (DownloadActivity) this.target, (RequestHolder) data);
                return result;
            case 1:
                result = SendReplyActivity.configureRequest(this.code, (SendReplyActivity) this.target, (RequestHolder) data);
                return result;
            case 2:
                result = UserActivity.setupLayout(this.code, (UserActivity) this.target, (LayoutScope) data);
                return result;
            case 3:
                // The card branches pass the target before the code, the reverse of the request
                // and layout branches above.
                result = AppCard.buildText((AppCard) this.target, this.code, (SpannableStringDsl) data);
                return result;
            default:
                result = UserCard.buildText((UserCard) this.target, this.code, (SpannableStringDsl) data);
                return result;
        }
    }

    public CardActionHandler(int resultCode, BaseActivity context, int switchingField) {
        this.mode = switchingField;
        this.code = resultCode;
        this.target = context;
    }

    public CardActionHandler(CardView view, int count, int switchingField) {
        this.mode = switchingField;
        this.target = view;
        this.code = count;
    }
}
