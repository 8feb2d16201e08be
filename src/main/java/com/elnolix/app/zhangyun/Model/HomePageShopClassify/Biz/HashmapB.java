/*
 * Wraps a map of string keys to arbitrary values in a Serializable class. Serialization succeeds
 * only if every value in the map is itself serializable.
 */
package com.elnolix.app.zhangyun.Model.HomePageShopClassify.Biz;

import java.io.Serializable;
import java.util.HashMap;

/**
 * 可放入Bundle的HashMap包装，消息中传递团队成员的子项数据
 */
public class HashmapB implements Serializable {
    private HashMap<String, Object> map;

    public HashMap<String, Object> getMap() {
        return map;
    }

    public void setMap(HashMap<String, Object> map) {
        this.map = map;
    }
}
