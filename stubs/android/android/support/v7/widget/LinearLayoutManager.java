// Stand-in for the support library's LinearLayoutManager: stacks a RecyclerView's items top to bottom,
// each inset by what the list's ItemDecorations ask for.
package android.support.v7.widget;

import android.content.Context;
import android.graphics.Rect;
import android.view.View;

public class LinearLayoutManager extends RecyclerView.LayoutManager {
    public static final int HORIZONTAL = 0;
    public static final int VERTICAL = 1;

    public LinearLayoutManager(Context context) {
    }

    /** The position of the last item that shows at least in part, or -1. */
    public int findLastVisibleItemPosition() {
        int last = -1;
        for (int i = 0; parent != null && i < parent.itemCount(); i++) {
            View item = parent.holderAt(i).itemView;
            if (item.getTop() < parent.getScrollY() + parent.getHeight() && item.getBottom() > parent.getScrollY()) {
                last = i;
            }
        }
        return last;
    }

    @Override
    int measureItems(RecyclerView parent, int widthSpec) {
        int height = 0;
        for (int i = 0; i < parent.itemCount(); i++) {
            RecyclerView.ViewHolder holder = parent.holderAt(i);
            Rect insets = parent.insetsOf(holder);
            parent.measureItem(holder.itemView, widthSpec, insets);
            height += insets.top + holder.itemView.getMeasuredHeight() + insets.bottom;
        }
        return height;
    }

    @Override
    void layoutItems(RecyclerView parent) {
        int top = parent.getPaddingTop();
        for (int i = 0; i < parent.itemCount(); i++) {
            RecyclerView.ViewHolder holder = parent.holderAt(i);
            Rect insets = parent.insetsOf(holder);
            View item = holder.itemView;
            int left = parent.getPaddingLeft() + insets.left;
            top += insets.top;
            item.layout(left, top, left + item.getMeasuredWidth(), top + item.getMeasuredHeight());
            top += item.getMeasuredHeight() + insets.bottom;
        }
    }
}
