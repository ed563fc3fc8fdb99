package com.qualerex.market.remake.ui.main;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;
import androidx.core.widget.NestedScrollView;
import androidx.fragment.app.Fragment;

import com.qualerex.market.remake.ui.widgets.AppNestedScrollView;
import com.qualerex.market.remake.utils.PermissionUtil;

import state.LoadingStateHolder;

import function.Action2;

/**
 * Serves as both scroll listener and activity-result callback; the three untyped fields are cast
 * differently by each role, so an instance is valid for only one of them.
 */
public final class MainPageScrollCallbacks implements NestedScrollView.OnScrollChangeListener, ActivityResultCallback {
    public final Object fragment;
    public final Object listener;
    public final Object callback;

    public MainPageScrollCallbacks(Object fragment, Object listener, Object callback) {
        this.fragment = fragment;
        this.listener = listener;
        this.callback = callback;
    }

    @Override // androidx.activity.result.ActivityResultCallback
    public void onActivityResult(Object obj) {
        Action2 action2 = (Action2) this.callback;
        PermissionUtil.handleResult((Fragment) this.fragment, (Action2) this.listener, action2, (ActivityResult) obj);
    }

    @Override // androidx.core.widget.NestedScrollView.OnScrollChangeListener
    public void onScrollChange(NestedScrollView nestedScrollView, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
        MainPageFragment.handleScrollChange((AppNestedScrollView) this.fragment, (LoadingStateHolder) this.listener, (LoadingStateHolder) this.callback, nestedScrollView, scrollX, scrollY, oldScrollX, oldScrollY);
    }
}
