/*
 * Adds horizontal gaps between RecyclerView items by giving each item half the space on both
 * sides. The first and last items get different edges depending on isShowLeftRightMargin.
 */
package com.cocos.vs.core.utils;

import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

public class SpacesItemDecoration extends RecyclerView.ItemDecoration {

    /**
     * Goes straight into outRect, so it is in pixels.
     */
    private int space;
    private boolean isShowLeftRightMargin = false;

    public SpacesItemDecoration(int space) {
        this.space = space;
    }

    public SpacesItemDecoration(int space,boolean isShowLeftRightMargin) {
        this.space = space;
        this.isShowLeftRightMargin = isShowLeftRightMargin;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // The RecyclerView must already have an adapter, or this throws NullPointerException.
        int allItemCount = parent.getAdapter().getItemCount();
        if (!isShowLeftRightMargin) {
            // Neighbours each give space/2, so the gap is space; an odd space loses a pixel, since
            // 5 gives 2 + 2. The first item's left and the last item's right are 0, so the list
            // edges are flush. A single item matches only the first branch and keeps right =
            // space/2.
            outRect.left = space / 2;
            outRect.right = space / 2;
            if (parent.getChildPosition(view) == 0) {
                outRect.left = 0;
            } else if (parent.getChildPosition(view) == allItemCount - 1) {
                outRect.right = 0;
            }
        } else {
            // Example with space 20: the first item gets left 10, and the last item gets right 20.
            outRect.left = space / 2;
            outRect.right = space / 2;
            if (parent.getChildPosition(view) == allItemCount - 1) {
                outRect.right = space;
            } else if (parent.getChildPosition(view) ==  0){
            }
        }
    }
}
