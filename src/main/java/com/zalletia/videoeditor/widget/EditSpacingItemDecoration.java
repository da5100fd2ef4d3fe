/*
 * Adds horizontal edge spacing to a RecyclerView strip. The first item gets space on its left. The
 * item at thumbnailsCount - 1 gets space on its right only when thumbnailsCount is above 10, and
 * every other item gets no offset.
 */
package com.zalletia.videoeditor.widget;

import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

public class EditSpacingItemDecoration extends RecyclerView.ItemDecoration {

    private int space;
    private int thumbnailsCount;

    public EditSpacingItemDecoration(int space, int thumbnailsCount) {
        this.space = space;
        this.thumbnailsCount = thumbnailsCount;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // A view without an adapter position (-1) falls to the else branch and gets zero offsets.
        int childAdapterPosition = parent.getChildAdapterPosition(view);

        if (childAdapterPosition == 0) {
            outRect.left = space;
            outRect.right = 0;
        } else {
            // Example: with thumbnailsCount 12, position 11 gets right = space; with 8, position 7
            // gets no right space.
            if (thumbnailsCount > 10) {
                if (childAdapterPosition == thumbnailsCount - 1) {
                    outRect.left = 0;
                    outRect.right = space;
                } else {
                    outRect.left = 0;
                    outRect.right = 0;
                }
            } else {
                outRect.left = 0;
                outRect.right = 0;
            }
        }
    }
}
