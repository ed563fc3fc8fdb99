/*
 * Adds a gap after each item of a linear list, three dp under each item of a vertical list by
 * default.
 */
package com.qualerex.market.remake.ui;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.qualerex.market.remake.utils.SizeUtilKt;

public final class LinearLayoutDecoration extends RecyclerView.ItemDecoration {
    private final int orientation;
    private final int spacing;

    public final int getSpacing() {
        return this.spacing;
    }

    public final int getOrientation() {
        return this.orientation;
    }

    public LinearLayoutDecoration() {
        // Orientation 1 matches RecyclerView's vertical constant and 0 matches horizontal.
        this(SizeUtilKt.getDp(3), 1);
    }

    public LinearLayoutDecoration(int spacing, int orientation) {
        this.spacing = spacing;
        this.orientation = orientation;
    }

    // Horizontal lists get spacing on the right, vertical lists at the bottom.
    @Override
    public void getItemOffsets(Rect rect, View view, RecyclerView parent, RecyclerView.State state) {
        super.getItemOffsets(rect, view, parent, state);
        int orientation = this.orientation;
        // Any orientation other than 0 or 1 leaves the rect as the super call set it, so no gap is
        // added.
        if (orientation != 0) {
            if (orientation != 1) {
                return;
            }
        } else {
            // Only the trailing side gets the gap, so the last item also has spacing after it, for
            // example 3 dp below the final row.
            rect.right = this.spacing;
            return;
        }
        rect.bottom = this.spacing;
    }
}
