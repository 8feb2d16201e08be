/*
 * Extends Contact with sortLetters, the one-character group key set during parsing and compared by
 * PinyinComparator, plus a SortToken.
 */
package com.elnolix.app.zhangyun.Model.HomePageMarket.Initial;

/**
 * 用来根据拼音进行排序的类
 */

public class SortModel extends Contact {
	public SortModel(String typeId, String typeName, String photoUrl) {
		super(typeId, typeName, photoUrl);
	}

	public SortToken sortToken = new SortToken();

	public String getSortLetters() {
		return sortLetters;
	}


	public void setSortLetters(String sortLetters) {
		this.sortLetters = sortLetters;
	}

	public String sortLetters;
}
