/*
 * Caches child lookups for each item view in a SparseArray kept in the view's tag, so each id goes
 * through findViewById only once. The view's tag must not be used for anything else, or the cast
 * fails.
 */
package com.elnolix.app.zhangyun.Utils;

import android.util.SparseArray;
import android.view.View;

/**
 * 列表项的控件缓存：第一次查找后存在该项视图的tag里
 */
public class BaseViewHolder {

    @SuppressWarnings("unchecked")
    public static <T extends View> T get(View view, int id) {
        SparseArray<View> viewHolder = (SparseArray<View>) view.getTag();
        if (viewHolder == null) {
            viewHolder = new SparseArray<View>();
            view.setTag(viewHolder);
        }
        View childView = viewHolder.get(id);
        if (childView == null) {
            childView = view.findViewById(id);
            viewHolder.put(id, childView);
        }
        return (T) childView;
    }
}
