/*
 * Gives every grid item the same inset on all four sides, two dp unless another spacing is passed.
 */
package com.qualerex.market.remake.ui;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.qualerex.market.remake.utils.SizeUtilKt;

public final class GridLayoutDecoration extends RecyclerView.ItemDecoration {
    private final int spacing;

    public final int getSpacing() {
        return this.spacing;
    }

    public GridLayoutDecoration() {
        this(SizeUtilKt.getDp(2));
    }

    public GridLayoutDecoration(int spacing) {
        this.spacing = spacing;
    }

    @Override
    public void getItemOffsets(Rect rect, View view, RecyclerView parent, RecyclerView.State state) {
        // The super call resets the rect, and then all four sides are overwritten. Neighbouring
        // items therefore end up two spacings apart.
        super.getItemOffsets(rect, view, parent, state);
        int spacing = this.spacing;
        rect.bottom = spacing;
        rect.top = spacing;
        rect.left = spacing;
        rect.right = spacing;
    }
}
