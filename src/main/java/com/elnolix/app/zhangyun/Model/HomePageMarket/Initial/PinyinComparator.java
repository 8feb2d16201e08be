package com.elnolix.app.zhangyun.Model.HomePageMarket.Initial;

import java.util.Comparator;

/**
 * 用户按拼音进行排序的类
 */

public class PinyinComparator implements Comparator<SortModel> {

	/**
	 * "#" entries sort after lettered ones; two "#" entries are equal. A null letter throws.
	 */
	public int compare(SortModel o1, SortModel o2) {
		if (o2.getSortLetters().equals("#")) {
			return o1.getSortLetters().equals("#") ? 0 : -1;
		}else if (o1.getSortLetters().equals("#")) {
			return 1;
		}else {
			return o1.getSortLetters().compareTo(o2.getSortLetters());
		}
	}

}
