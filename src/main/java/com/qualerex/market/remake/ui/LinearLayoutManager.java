/*
 * A LinearLayoutManager that changes only how child layout reacts to an index error.
 */
package com.qualerex.market.remake.ui;

import android.content.Context;

import androidx.recyclerview.widget.RecyclerView;

public final class LinearLayoutManager extends androidx.recyclerview.widget.LinearLayoutManager {
    public LinearLayoutManager(Context context, int orientation, boolean reverseLayout) {
        super(context, orientation, reverseLayout);
    }

    // Index errors during layout are logged instead of crashing.
    @Override
    public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
        try {
            super.onLayoutChildren(recycler, state);
            return;
        }
        catch (IndexOutOfBoundsException indexOutOfBoundsException) {
            // The exception is not rethrown. This layout pass ends with whatever work finished
            // before the error.
            indexOutOfBoundsException.printStackTrace();
            return;
        }
    }
}
