/*
 * Routes a no-argument action to one of four AppInfoFragment handlers, which cover like, dislike
 * and permission granted. Any kind above 2 reaches handleFragmentAction.
 */
package com.qualerex.market.remake.ui.app;

import functions.Action2;

public final class AppInfoCallable implements Action2 {
    public final AppInfoFragment fragment;
    /**
     * Fixed at construction. Values 0 to 2 select the like, dislike and permission handlers.
     */
    public final int kind;

    public AppInfoCallable(AppInfoFragment fragment, int kind) {
        this.kind = kind;
        this.fragment = fragment;
    }

    @Override
    public final Object call() {
        switch (kind) {
            case 0:
                return AppInfoFragment.onLikeClicked(fragment);
            case 1:
                return AppInfoFragment.onDislikeClicked(fragment);
            case 2:
                return AppInfoFragment.onPermissionGranted(fragment);
            default:
                return AppInfoFragment.handleFragmentAction(fragment);
        }
    }
}
