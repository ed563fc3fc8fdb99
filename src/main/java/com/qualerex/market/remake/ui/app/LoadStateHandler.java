/*
 * Forwards each LoadState it receives, together with a LoadingStateHolder, an ImagePagerAdapter
 * and a p3.o_2 value, to the onLoadStateChanged of the screen the mode picks. Every branch passes
 * the three fields in the same order, so the cases differ only in which screen's static method
 * runs.
 */
package com.qualerex.market.remake.ui.app;

import adapter.ImagePagerAdapter;

import com.qualerex.market.remake.model.state.LoadState;
import com.qualerex.market.remake.ui.main.MainPageFragment;
import com.qualerex.market.remake.ui.topic.TopicListActivity;
import com.qualerex.market.remake.ui.user.LoginHistoryActivity;
import com.qualerex.market.remake.ui.user.NoticeActivity;
import com.qualerex.market.remake.ui.user.UserListFragment;
import state.LoadingStateHolder;

public final class LoadStateHandler implements o3.l_2 {
    // Selects which load-state callback invoke() forwards to.
    public final int mode;
    public final LoadingStateHolder loaderA;
    public final ImagePagerAdapter loaderB;
    public final p3.o_2 loaderC;

    @Override
    public final Object invoke(Object state) {
        Object result2;
        // Mode numbers here differ from the other handlers: mode 1 is MainPageFragment, not
        // ReplyFragment as in AnimationScrollHandler, and any value outside 0 to 4 selects
        // UserListFragment.
        switch (this.mode) {
            case 0:
                result2 = AppListFragment.onLoadStateChanged(this.loaderA, this.loaderB, this.loaderC, (LoadState) state);
                return result2;
            case 1:
                result2 = MainPageFragment.onLoadStateChanged(this.loaderA, this.loaderB, this.loaderC, (LoadState) state);
                return result2;
            case 2:
                result2 = TopicListActivity.onLoadStateChanged(this.loaderA, this.loaderB, this.loaderC, (LoadState) state);
                return result2;
            case 3:
                result2 = LoginHistoryActivity.onLoadStateChanged(this.loaderA, this.loaderB, this.loaderC, (LoadState) state);
                return result2;
            case 4:
                result2 = NoticeActivity.onLoadStateChanged(this.loaderA, this.loaderB, this.loaderC, (LoadState) state);
                return result2;
            default:
                result2 = UserListFragment.onLoadStateChanged(this.loaderA, this.loaderB, this.loaderC, (LoadState) state);
                return result2;
        }
    }

    /**
     * Stores the three values as given, with header in loaderB and tip in loaderC, and checks none
     * of them for null.
     */
    public LoadStateHandler(LoadingStateHolder loader, ImagePagerAdapter header, p3.o_2 tip, int switchingField) {
        this.mode = switchingField;
        this.loaderA = loader;
        this.loaderB = header;
        this.loaderC = tip;
    }
}
