package com.elnolix.app.zhangyun.Helper;

/**
 * ViewHolder实现：条目被拖起和放下时回调
 */
public interface ItemTouchHelperViewHolder {

    //条目被长按拖起
    void onItemSelected();

    //条目拖动结束放下
    void onItemClear();
}
