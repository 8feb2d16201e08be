/*
 * Immutable pair of an area id and its display name, both held as strings.
 */
package com.elnolix.app.zhangyun.Model.HomePageShopClassify.Sites;

/**
 * 地址选择列表的一项：地区id和名称
 */
public class Custom_Item {
    private String id;
    private String name;

    public Custom_Item(String id, String name) {
        this.id = id;
        this.name = name;
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }
}
