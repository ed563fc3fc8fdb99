/*
 * Bundles a view, three further objects and an integer mode so one instance can be handed out as a
 * callback. Its scroll method b casts the stored objects to AppNestedScrollView and
 * LoadingStateHolder, then forwards them with the scroll positions to the onScrollChanged of the
 * screen the mode picks. onCancel ignores the mode and reads the same fields as an
 * androidx.fragment.app.m_2, animation info and an operation. It clears the view's animation, ends
 * its view transition on this$0.a and calls animationInfo.a().
 */
package com.qualerex.market.remake.ui.app;

import android.util.Log;
import android.view.View;

import androidx.core.widget.NestedScrollView;
import androidx.core.widget.k_2;
import androidx.fragment.app.b0_2;
import androidx.fragment.app.x0_2;

import com.qualerex.market.remake.ui.reply.ReplyFragment;
import com.qualerex.market.remake.ui.topic.TopicListActivity;
import com.qualerex.market.remake.ui.user.LoginHistoryActivity;
import com.qualerex.market.remake.ui.user.NoticeActivity;
import com.qualerex.market.remake.ui.user.UserListFragment;
import com.qualerex.market.remake.ui.widgets.AppNestedScrollView;
import state.LoadingStateHolder;
import listener.CancelListener;

public final class AnimationScrollHandler implements k_2, CancelListener {
    // Selects which scroll callback b() forwards to.
    public final int mode;
    public final View view;
    /**
     * Typed Object because its meaning depends on the role: b() casts it to LoadingStateHolder,
     * while onCancel casts it to androidx.fragment.app.m_2.
     */
    public final Object fragment;
    public final Object animationInfo;
    public final Object operation;

    @Override
    public void b(NestedScrollView scrollView, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
        // Modes 0 to 4 pick a screen in the order of the cases; any other value, negative ones
        // included, falls to UserListFragment. All six targets receive the same arguments in the
        // same order.
        switch (this.mode) {
            case 0:
                // The casts run before the call, so an instance built for the cancel role and then
                // used here throws ClassCastException unless its objects are also of these types
                // or null.
                AppListFragment.onScrollChanged((AppNestedScrollView) this.view, (LoadingStateHolder) this.fragment, (LoadingStateHolder) this.animationInfo, (LoadingStateHolder) this.operation, scrollView, scrollX, scrollY, oldScrollX, oldScrollY);
                return;
            case 1:
                ReplyFragment.onScrollChanged((AppNestedScrollView) this.view, (LoadingStateHolder) this.fragment, (LoadingStateHolder) this.animationInfo, (LoadingStateHolder) this.operation, scrollView, scrollX, scrollY, oldScrollX, oldScrollY);
                return;
            case 2:
                TopicListActivity.onScrollChanged((AppNestedScrollView) this.view, (LoadingStateHolder) this.fragment, (LoadingStateHolder) this.animationInfo, (LoadingStateHolder) this.operation, scrollView, scrollX, scrollY, oldScrollX, oldScrollY);
                return;
            case 3:
                LoginHistoryActivity.onScrollChanged((AppNestedScrollView) this.view, (LoadingStateHolder) this.fragment, (LoadingStateHolder) this.animationInfo, (LoadingStateHolder) this.operation, scrollView, scrollX, scrollY, oldScrollX, oldScrollY);
                return;
            case 4:
                NoticeActivity.onScrollChanged((AppNestedScrollView) this.view, (LoadingStateHolder) this.fragment, (LoadingStateHolder) this.animationInfo, (LoadingStateHolder) this.operation, scrollView, scrollX, scrollY, oldScrollX, oldScrollY);
                return;
            default:
                UserListFragment.onScrollChanged((AppNestedScrollView) this.view, (LoadingStateHolder) this.fragment, (LoadingStateHolder) this.animationInfo, (LoadingStateHolder) this.operation, scrollView, scrollX, scrollY, oldScrollX, oldScrollY);
        }
    }

    @Override
    public void onCancel() {
        // Each of the three Object fields is read under the type the cancel path needs and passed
        // with its parameter name to p3.h_2.e before any use.
        androidx.fragment.app.m_2 this$0 = (androidx.fragment.app.m_2) this.fragment;
        p3.h_2.e(this$0, "this$0");
        androidx.fragment.app.i_2 animationInfo = (androidx.fragment.app.h_2) this.animationInfo;
        p3.h_2.e(animationInfo, "$animationInfo");
        x0_2 operation = (x0_2) this.operation;
        p3.h_2.e(operation, "$operation");
        // This is the same view field the scroll role passes as the AppNestedScrollView, so the
        // view whose animation is cleared is the one given at construction.
        View viewToAnimate = this.view;
        viewToAnimate.clearAnimation();
        this$0.a.endViewTransition(viewToAnimate);
        animationInfo.a();
        // The log line is written only when b0_2.G(2) returns true, and the operation appears
        // through its string form.
        if (b0_2.G(2)) {
            Log.v("FragmentManager", "Animation from operation " + operation + " has been cancelled.");
        }
    }

    /**
     * The mode comes last among the arguments, and nothing here checks that the objects match the
     * casts of the role the instance will serve.
     */
    public AnimationScrollHandler(View view, Object fragment, Object animationInfo, Object operation, int switchingField) {
        this.mode = switchingField;
        this.view = view;
        this.fragment = fragment;
        this.animationInfo = animationInfo;
        this.operation = operation;
    }
}
