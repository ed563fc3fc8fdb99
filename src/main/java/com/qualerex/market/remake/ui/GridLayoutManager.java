/*
 * Extends a library grid layout manager and keeps copies of the constructor arguments, which the
 * getters expose. It also forces the measured height of the RecyclerView to equal the width it
 * receives.
 */
package com.qualerex.market.remake.ui;

import android.content.Context;
import android.graphics.Rect;

public final class GridLayoutManager
        extends com.highcapable.betterandroid.ui.component.adapter.recycler.layoutmanager.GridLayoutManager {
    private final Context mContext;
    private final int mOrientation;
    private final boolean mReverseLayout;
    private final int mSpanCount;

    public final Context getMContext() {
        return this.mContext;
    }

    public final int getMSpanCount() {
        return this.mSpanCount;
    }

    public final int getMOrientation() {
        return this.mOrientation;
    }

    public final boolean getMReverseLayout() {
        return this.mReverseLayout;
    }

    /**
     * The fields repeat what the super constructor receives, so the getters return the values
     * exactly as passed.
     */
    public GridLayoutManager(Context context, int spanCount, int orientation, boolean reverseLayout) {
        super(context, spanCount, orientation, reverseLayout);
        this.mContext = context;
        this.mSpanCount = spanCount;
        this.mOrientation = orientation;
        this.mReverseLayout = reverseLayout;
    }

    // The measured width is used for both dimensions.
    @Override
    public void setMeasuredDimension(int n, int n2) {
        // The height argument is dropped. For example, 1080 by 600 becomes 1080 by 1080.
        super.setMeasuredDimension(n, n);
    }

    @Override
    public void setMeasuredDimension(Rect rect, int n, int n2) {
        // The overload that measures from child bounds follows the same rule: the height spec is
        // ignored and the width spec is passed twice.
        super.setMeasuredDimension(rect, n, n);
    }
}
