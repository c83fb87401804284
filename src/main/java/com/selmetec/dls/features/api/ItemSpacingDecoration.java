/*
 * RecyclerView decoration that pads every side of every item by one fixed spacing.
 */
package com.selmetec.dls.features.api;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public class ItemSpacingDecoration extends RecyclerView.ItemDecoration {
    @SuppressWarnings("FieldCanBeLocal")
    private int spacing;

    public ItemSpacingDecoration(int spacing) {
        this.spacing = spacing;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // Neighbours add their offsets, so a spacing of 8 leaves 16 between items but only 8 at
        // the list edges.
        outRect.set(spacing, spacing, spacing, spacing);
    }
}
