/*
 * Serializable holder for a single list of maps, read and written only through its imagelist
 * getter and setter.
 */
package com.elnolix.app.zhangyun.Model.HomePageDiscovery.bean;

import java.io.Serializable;
import java.util.List;
import java.util.Map;

public class LinkList implements Serializable {
	private List<Map<String, Object>> imagelist;

	public List<Map<String, Object>> getImagelist() {
		return imagelist;
	}

	public void setImagelist(List<Map<String, Object>> imagelist) {
		this.imagelist = imagelist;
	}
}
