/*
 * Plain holder of an item's id, name and picture URL; the constructor's typeId argument is stored
 * in typId.
 */
package com.elnolix.app.zhangyun.Model.HomePageMarket.Initial;

/**
 * 品牌或分类的一项：ID、名称、图片地址
 */
public class Contact {
	public String typId;
	public String typeName;
	public String photoUrl;

	public Contact(String typeId, String typeName, String photoUrl) {
		this.typId = typeId;
		this.typeName = typeName;
		this.photoUrl = photoUrl;
	}
}
