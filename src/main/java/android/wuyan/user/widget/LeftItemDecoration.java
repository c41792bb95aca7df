/*
 * Spaces the items of a horizontal RecyclerView apart by adding the same gap on both the left and
 * the right of each item, with no vertical gap.
 */
package android.wuyan.user.widget;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public class LeftItemDecoration extends RecyclerView.ItemDecoration {
    public final int spacing;

    public LeftItemDecoration(int spacing) {
        this.spacing = spacing;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        outRect.right = outRect.left = spacing;
        outRect.top = outRect.bottom = 0;
    }
}
