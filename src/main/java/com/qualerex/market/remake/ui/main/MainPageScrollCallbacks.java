/*
 * Passes an ActivityResult to PermissionUtil.handleResult together with a Fragment and two
 * Function0 actions captured when the callback was built.
 */
package com.qualerex.market.remake.ui.main;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;
import androidx.core.widget.NestedScrollView;
import androidx.fragment.app.Fragment;

import com.qualerex.market.remake.ui.widgets.AppNestedScrollView;
import com.qualerex.market.remake.utils.PermissionUtil;


import kotlin.jvm.functions.Function0;

/**
 * Activity-result callback of the storage settings screen; the three untyped fields are the
 * fragment and its granted and denied actions.
 */
public final class MainPageScrollCallbacks implements ActivityResultCallback {
    /**
     * Stored as Object and cast only in onActivityResult, so a wrong type shows up as
     * ClassCastException when the result arrives, not at construction.
     */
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
        Function0 action2 = (Function0) this.callback;
        // The listener is passed before the callback, keeping the constructor's second and third
        // arguments in the same order.
        PermissionUtil.handleResult((Fragment) this.fragment, (Function0) this.listener, action2, (ActivityResult) obj);
    }
}
