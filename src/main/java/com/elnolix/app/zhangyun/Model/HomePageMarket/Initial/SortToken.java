/*
 * Holds three public string fields, each starting empty rather than null.
 */
package com.elnolix.app.zhangyun.Model.HomePageMarket.Initial;

/**
 * 使用词组进行排序的类
 */

public class SortToken {

	public String simpleSpell="";
	public String wholeSpell="";
	public String chName="";
}
