/*
 * Holds one banner ad's image URL and content value; both start as empty strings rather than null.
 */
package com.elnolix.app.zhangyun.Model.HomePageMarket.bean;

/**
 * 轮播广告：图片地址和点开的页面地址
 */
public class ADInfo {
	private String url = "";
	private String content = "";

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}
}
