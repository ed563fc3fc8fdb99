/*
 * Bundles many small callbacks behind one Function1 class. Each instance stores a selector and two
 * captured values, and invoke passes those two values plus its own argument to the static method
 * the selector picks. Selectors 1 to 15 have explicit cases, 0 falls through to
 * BaseActivity.filterTarget, and any other value goes to ReplyCard.buildLayout$lambda_1. The casts
 * in each case fix the types that target, argument and the invoke argument must have for that
 * selector. The constructor checks nothing, so a mismatch only shows up as a ClassCastException
 * when invoke runs.
 */
package com.qualerex.market.remake.ui;

import reply.ReplyParams;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import androidx.activity.result.c_2;
import androidx.recyclerview.widget.RecyclerView;

import app.network.RequestHolder;

import com.qualerex.market.remake.model.data.App;
import com.qualerex.market.remake.model.data.LoginInfo;
import com.qualerex.market.remake.model.data.Reply;
import com.qualerex.market.remake.ui.audit.AuditActivity;
import com.qualerex.market.remake.ui.main.CategoryFragment;
import com.qualerex.market.remake.ui.main.MainPageFragment;
import com.qualerex.market.remake.ui.main.PersonalFragment;
import com.qualerex.market.remake.ui.reply.ReplyFragment;
import com.qualerex.market.remake.ui.reply.SendReplyActivity;
import com.qualerex.market.remake.ui.user.EditUserInfoActivity;
import com.qualerex.market.remake.ui.user.LoginActivity;
import com.qualerex.market.remake.ui.user.LoginHistoryActivity;
import com.qualerex.market.remake.ui.widgets.IconButton;
import com.qualerex.market.remake.ui.widgets.IntroductionCard;
import com.qualerex.market.remake.ui.widgets.LinearGradientView;
import com.qualerex.market.remake.ui.widgets.MarketButton;
import com.qualerex.market.remake.ui.widgets.PreferenceSwitch;
import com.qualerex.market.remake.ui.widgets.ReplyCard;
import com.qualerex.market.remake.ui.widgets.TitleView;
import com.qualerex.market.remake.utils.SpannableStringDsl;

import java.io.InputStream;

import layout.LayoutScope;

import state.LoadingStateHolder;

import functions.Function1;

import runtime.PersonalParams;

// Shared callback that forwards to the lambda chosen by the selector, passing the captured target and argument.
public final class ActionDispatcher implements Function1 {
    /**
     * Picks the case in invoke and is fixed at construction.
     */
    public final int selector;
    /**
     * First captured value, whose required type depends on the selector, for example a
     * ReplyFragment for selector 6.
     */
    public final Object target;
    /**
     * Second captured value, passed after target, for example the RecyclerView for selector 6.
     */
    public final Object argument;

    /**
     * The parameter order differs from the field order: the first value becomes target, the int
     * becomes selector and the third value becomes argument.
     */
    public ActionDispatcher(Object object, int n, Object object2) {
        this.selector = n;
        this.target = object;
        this.argument = object2;
    }

    @Override
    public final Object invoke(Object object) {
        // Each case passes the invoke argument as its last parameter. For example, selector 4
        // passes the MainPageFragment, the IconButton and an Integer.
        switch (this.selector) {
            // Default is written first but only catches selectors with no case, such as 16 or any
            // negative number.
            default: {
                return ReplyCard.buildLayout$lambda_1((ReplyCard)this.target, (Context)this.argument, (LayoutScope)object);
            }
            // Here the Context is the target and the PreferenceSwitch the argument, the reverse of
            // the order used by case 14 and the default.
            case 15: {
                return PreferenceSwitch.buildSwitchLayout((Context)this.target, (PreferenceSwitch)this.argument, (LayoutScope)object);
            }
            case 14: {
                return IntroductionCard.createLayout$lambda_7((IntroductionCard)this.target, (Context)this.argument, (LayoutScope)object);
            }
            case 13: {
                return LoginHistoryActivity.appendStatusText$lambda_19$lambda_18((LoginInfo)this.target, (LayoutScope)this.argument, (SpannableStringDsl)object);
            }
            case 12: {
                // The two captured strings go first, and the invoke argument is a RequestHolder
                // rather than a layout scope.
                return LoginActivity.loginOpenRequest$lambda_1((String)this.target, (String)this.argument, (RequestHolder)object);
            }
            case 11: {
                return LoginActivity.bindButtonText$lambda_3((MarketButton)this.target, (LayoutScope)this.argument, (Boolean)object);
            }
            case 10: {
                return LoginActivity.bindTitleText$lambda_10((TitleView)this.target, (LayoutScope)this.argument, (Boolean)object);
            }
            case 9: {
                return EditUserInfoActivity.buildLayout$lambda_4((EditUserInfoActivity)this.target, (c_2)this.argument, (LayoutScope)object);
            }
            case 8: {
                return EditUserInfoActivity.uploadAvatar$lambda_17((InputStream)this.target, (EditUserInfoActivity)this.argument, (RequestHolder)object);
            }
            case 7: {
                return SendReplyActivity.buildContentLayout$lambda_27$lambda_26$lambda_25((SendReplyActivity)this.target, (ReplyParams)this.argument, (LayoutScope)object);
            }
            case 6: {
                return ReplyFragment.removeReply$lambda_2((ReplyFragment)this.target, (RecyclerView)this.argument, (Reply)object);
            }
            case 5: {
                return PersonalFragment.createAvatarView$lambda_0((LoadingStateHolder)this.target, (PersonalFragment)this.argument, (LayoutScope)object);
            }
            case 4: {
                return MainPageFragment.updateNoticeBadge$lambda_9((MainPageFragment)this.target, (IconButton)this.argument, (Integer)object);
            }
            case 3: {
                return CategoryFragment.buildCategoryLayout$lambda_4((CategoryFragment)this.target, (LoadingStateHolder)this.argument, (LayoutScope)object);
            }
            case 2: {
                return AuditActivity.applyGradientColor$lambda_12((LinearGradientView)this.target, (LayoutScope)this.argument, (Integer)object);
            }
            case 1: {
                return AuditActivity.loadAppIcon$lambda_5((ImageView)this.target, (AuditActivity)this.argument, (App)object);
            }
            // Case 0 has no body and leaves the switch for the return below.
            case 0: 
        }
        // Only selector 0 reaches this line, because every other case returns.
        return BaseActivity.filterTarget((PersonalParams)this.target, (BaseActivity)this.argument, (View)object);
    }
}
