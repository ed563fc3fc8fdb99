/*
 * Gathers thirty helpers that need no captured state into one ValueFunction keyed only by kind.
 * Most set gravity on layout parameters, configure shapes, visibility animations or spans, or
 * build item views from a LayoutScope. Kinds 15 to 18 handle a login response and three kinds of
 * login error. Because the class holds nothing but kind, two instances with the same kind behave
 * identically.
 */
package com.qualerex.market.remake.ui.main;

import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.qualerex.market.remake.network.api.open.OpenUserApi;
import com.qualerex.market.remake.ui.pic.PictureViewerActivity;
import com.qualerex.market.remake.ui.reply.ReplyFragment;
import com.qualerex.market.remake.ui.reply.SendReplyActivity;
import com.qualerex.market.remake.ui.report.ReportActivity;
import com.qualerex.market.remake.ui.settings.AboutActivity;
import com.qualerex.market.remake.ui.topic.TopicActivity;
import com.qualerex.market.remake.ui.topic.TopicListActivity;
import com.qualerex.market.remake.ui.user.EditUserInfoActivity;
import com.qualerex.market.remake.ui.user.LoginActivity;
import com.qualerex.market.remake.ui.user.LoginHistoryActivity;
import com.qualerex.market.remake.ui.user.NoticeActivity;
import com.qualerex.market.remake.ui.user.UserInfoFragment;
import com.qualerex.market.remake.utils.SpannableStringDsl;
import com.qualerex.market.remake.utils.VisibilityAnimationBuilder;

import app.compat.ShapeBuilder;

import layout.LayoutScope;

import function.ValueFunction;

public final class MainPageRouteAction implements ValueFunction {
    /**
     * Values 0 to 28 map to named branches; every other value, for example 29 or -1, reaches
     * UserInfoFragment.alignStart.
     */
    public final int kind;

    /**
     * Kind is the only state and is fixed here for the life of the instance.
     */
    public MainPageRouteAction(int kind) {
        this.kind = kind;
    }

    @Override // function.ValueFunction
    public final Object invoke(Object obj) {
        // The argument type depends on kind. FrameLayout.LayoutParams serves 0, 2, 6, 12, 19, 20,
        // 23 and 25, and LinearLayout.LayoutParams serves 11, 14, 28 and the default. A
        // LayoutScope serves 1, 3, 5, 7, 13, 24 and 26, and a ShapeBuilder serves 4 and 27. A
        // VisibilityAnimationBuilder serves 8 and 9, a SpannableStringDsl 10, its Spans 21 and 22,
        // a LoginResponse 15 and a Throwable 16 to 18.
        switch (this.kind) {
            case 0:
                return CategoryFragment.alignTopStart((FrameLayout.LayoutParams) obj);
            case 1:
                return MainPageFragment.bindFooterView((LayoutScope) obj);
            case 2:
                return MainPageFragment.setCenterGravity((FrameLayout.LayoutParams) obj);
            case 3:
                return MainPageFragment.bindAppItemView((LayoutScope) obj);
            case 4:
                return PersonalFragment.configureShape((ShapeBuilder) obj);
            case 5:
                return PictureViewerActivity.bindItemView((LayoutScope) obj);
            case 6:
                return ReplyFragment.centerGravity((FrameLayout.LayoutParams) obj);
            case 7:
                return ReplyFragment.createReplyCard((LayoutScope) obj);
            case 8:
                return SendReplyActivity.configureVisibility((VisibilityAnimationBuilder) obj);
            case 9:
                return ReportActivity.configureVisibilityAnimation((VisibilityAnimationBuilder) obj);
            case 10:
                return AboutActivity.appendAppNameSuffix((SpannableStringDsl) obj);
            case 11:
                return TopicActivity.applyEndGravity((LinearLayout.LayoutParams) obj);
            case 12:
                return TopicListActivity.centerLayoutParams((FrameLayout.LayoutParams) obj);
            case 13:
                return TopicListActivity.buildTopicCard((LayoutScope) obj);
            case 14:
                return EditUserInfoActivity.setCenterGravity((LinearLayout.LayoutParams) obj);
            case 15:
                // Nothing else is captured, so these login callbacks receive only the response or
                // the Throwable and no LoginActivity instance.
                return LoginActivity.onOpenLoginResponse((OpenUserApi.LoginResponse) obj);
            case 16:
                return LoginActivity.onLoginError((Throwable) obj);
            case 17:
                return LoginActivity.onLoginOpenError((Throwable) obj);
            case 18:
                return LoginActivity.onRegisterError((Throwable) obj);
            case 19:
                return LoginHistoryActivity.alignStart((FrameLayout.LayoutParams) obj);
            case 20:
                return LoginHistoryActivity.alignEnd((FrameLayout.LayoutParams) obj);
            case 21:
                return LoginHistoryActivity.redBadgeSpan((SpannableStringDsl.Spans) obj);
            case 22:
                return LoginHistoryActivity.greenBadgeSpan((SpannableStringDsl.Spans) obj);
            case 23:
                return LoginHistoryActivity.alignCenter((FrameLayout.LayoutParams) obj);
            case 24:
                return LoginHistoryActivity.buildHistoryCard((LayoutScope) obj);
            case 25:
                return NoticeActivity.centerLayoutParams((FrameLayout.LayoutParams) obj);
            case 26:
                return NoticeActivity.buildNoticeCard((LayoutScope) obj);
            case 27:
                return UserInfoFragment.configureCornerShape((ShapeBuilder) obj);
            case 28:
                return UserInfoFragment.alignStartParams((LinearLayout.LayoutParams) obj);
            default:
                return UserInfoFragment.alignStart((LinearLayout.LayoutParams) obj);
        }
    }
}
