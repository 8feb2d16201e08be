/*
 * Reads the installed app's version name and fetches the server's Android version data through
 * MyAsyncTask, handing the response string to a registered listener. A failed request hands over
 * "3000" instead.
 */
package com.elnolix.app.zhangyun.Model.Version;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.elnolix.app.zhangyun.Utils.MyAsyncTask;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class VersionController {

	private Context context;

	public VersionController(Context context) {
		this.context = context;
	}

	private getVersionListener getVersionListener;

	public void setVersionListener(
			VersionController.getVersionListener getVersionListener) {
		this.getVersionListener = getVersionListener;
	}

	/**
	 * Receives either the raw server response or the failure string "3000".
	 */
	public interface getVersionListener {
		void setlistener(String res);
	}

	/**
	 * Looks up this app's own package with flags 0 and returns its versionName; throws
	 * NameNotFoundException if the lookup fails.
	 */
	public String getLocalAppVersion() throws PackageManager.NameNotFoundException {
		PackageManager packageManager = context.getPackageManager();
		PackageInfo packInfo = packageManager.getPackageInfo(
				context.getPackageName(), 0);
		return packInfo.versionName;
	}

	public void getVersion() {
		List<String> keyname = new ArrayList<String>();
		HashMap<String, Object> para = new HashMap<String, Object>();
		String url = "http://203.0.113.10:8206/system/version/android";
		// Passes an empty key list and parameter map, so only the URL shapes the request.
		MyAsyncTask mat = new MyAsyncTask(context, keyname, para, url, null);
		mat.setReturnResListener(new MyAsyncTask.ReturnResultListener() {

			@Override
			public void GetResultSuccessfully(String res) {
				// setVersionListener must have been called first, or either callback throws
				// NullPointerException.
				if(res!=null){
					getVersionListener.setlistener(res);
				}
			}
		});
		mat.setReturnResFalseListener(new MyAsyncTask.ReturnResFalseListener() {
			@Override
			public void GetResFalse(Integer res) {
				getVersionListener.setlistener("3000");
			}
		});
		mat.postData();

	}

}
