package com.elnolix.app.zhangyun.Helper;

/**
 * 列表适配器实现：拖动排序时由SimpleItemTouchHelperCallback回调
 */
public interface ItemTouchHelperAdapter {

    //条目从fromPosition拖到toPosition
    void onItemMove(int fromPosition, int toPosition);
}
