/*
 * Concrete BaseDBManager that forwards all four constructor arguments unchanged; ProvincialChange
 * builds one per lookup.
 */
package com.elnolix.app.zhangyun.Model.HomePageShopClassify.Sites;

import android.content.Context;

public class GYMDatabase extends BaseDBManager {

	public GYMDatabase(Context context, String dbname, String apppackage,
			int dbResources) {
		super(context, dbname, apppackage, dbResources);
	}

}
