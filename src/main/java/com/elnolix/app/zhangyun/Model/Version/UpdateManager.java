/*
 * Drives an in-app update: it asks whether to update, downloads the APK while showing progress,
 * launches the system installer, and then signs the user in again or sends them to a login screen.
 * Dialog button handlers start the download thread or call doLogin. The download thread reports
 * through mHandler, which updates the progress wheel and calls installApk at end of stream.
 * doLogin runs once per instance on its own thread and posts the splash or login Runnable to
 * handler. The context must be an Activity.
 */
package com.elnolix.app.zhangyun.Model.Version;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.v7.app.AlertDialog;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.pnikosis.materialishprogress.ProgressWheel;
import com.umeng.message.UmengRegistrar;
import com.elnolix.app.zhangyun.MainActivity;
import com.elnolix.app.zhangyun.Model.LogIn.LogInActivity;
import com.elnolix.app.zhangyun.Model.LogIn.SkipMainActivity;
import com.elnolix.app.zhangyun.R;
import com.elnolix.app.zhangyun.Utils.Base64Util;
import com.elnolix.app.zhangyun.Utils.HttpClientUtil;
import com.elnolix.app.zhangyun.Utils.MyHandler;
import com.elnolix.app.zhangyun.ZHongApplication;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.text.DecimalFormat;

import org.json.JSONException;
import org.json.JSONObject;

public class UpdateManager {

	private Context mContext;
	private TextView Version;
	private TextView size,percent;
	private String version, mVersion;

	private String updateMsg = "有最新版本哦，亲快下载吧~";

	private AlertDialog altertDialog;
	private String apkUrl;

	private AlertDialog downloadDialog;

	private static final int DOWN_UPDATE = 1;

	private static final int DOWN_OVER = 2;

	private int flag = 1;

	/**
	 * Set by the cancel button on the UI thread and read by the download thread after each chunk
	 * is written; once true the loop exits after the current chunk.
	 */
	private boolean interceptFlag = false;

	/**
	 * Fraction from 0 to 1 written by the download thread and read by mHandler when it redraws the
	 * wheel.
	 */
	private float progress;
	private Thread downLoadThread;

	private double  fileSize;
	private ProgressWheel mProgress;

	private static final String savePath = "/storage/emulated/0/ZHong/";

	/**
	 * Each download writes this same path, and the FileOutputStream is opened without append, so
	 * an earlier file there is replaced.
	 */
	private static final String saveFileName = savePath + "vzhanghong.apk";

	private Handler handler = null;

	/* 更新进度条 */

	private TextView mProgressPerc;
	private static final int MSG_PROGRESS_UPDATE = 0x110;

	/**
	 * Built when the object is created, so it runs on the constructing thread's Looper; the
	 * download thread sends DOWN_UPDATE and DOWN_OVER here, and doLogin sends 5000 when the login
	 * request returns null.
	 */
	private Handler mHandler = new Handler() {

		@SuppressLint("HandlerLeak")
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
				case 5000:

					Toast.makeText(mContext, "登陆超时", Toast.LENGTH_SHORT).show();
					break;

				case DOWN_UPDATE:
					/* 更新进度条 */
					mProgress.setProgress(progress);
					// With progress 0.456, i is 45.6 and the pattern has no decimals, so the label
					// reads "46%".
					double i = progress*100;
					DecimalFormat df = new DecimalFormat("######0");
					df.format(i);
					Log.e("progressNum",df.format(i)+"-----"+progress*100);
					mProgressPerc.setText(df.format(i)+"%");

					break;
				case DOWN_OVER:
					installApk();
					break;
				default:
					break;
			}
			;
		}

		;
	};

	/**
	 * The handler made here is bound to the calling thread's Looper, so the constructor must run
	 * on a thread that has one; splash and login are posted to it.
	 */
	public UpdateManager(Context context, String apkUrl, String version, String mVersion) {
		this.mContext = context;
		this.apkUrl = apkUrl;
		this.version = version;
		this.mVersion=mVersion;
		handler = new Handler();
	}



	public void checkUpdateInfo() {
		showNoticeDialog();
	}

	/**
	 * "立即更新" leads to the download dialog, and "下次再说" skips updating and goes straight to doLogin.
	 */
	public void showNoticeDialog() {
		AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
		builder.setPositiveButton("立即更新", new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				showDownloadDialog();
			}
		});
		builder.setNegativeButton("下次再说", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				doLogin();
			}
		});
		altertDialog = builder.create();
		altertDialog.setCanceledOnTouchOutside(false);
		altertDialog.setTitle("发现新版本");
		altertDialog.setMessage("是否进行更新");
		altertDialog.show();
	}


	@SuppressLint("InflateParams")
	private void showDownloadDialog() {
		// Closes the notice before the progress dialog opens, so only one dialog shows.
		altertDialog.dismiss();
		AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
		View longinDialogView = LayoutInflater.from(mContext).inflate(
				R.layout.download_progress, null);
		builder.setView(longinDialogView);

		builder.setPositiveButton("后台下载", new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				doLogin();
			}
		});

		builder.setNegativeButton("取消更新", new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				interceptFlag = true;
				doLogin();
			}
		});

		downloadDialog = builder.create();

		// These views must be set before downloadApk starts, because the first DOWN_UPDATE message
		// writes to them.
		mProgress = (ProgressWheel)longinDialogView.findViewById(R.id.download_progress);
		mProgressPerc = (TextView) longinDialogView.findViewById(R.id.progress_num);

		downloadDialog.show();
		downloadDialog.setCanceledOnTouchOutside(false);
		// "后台下载" only runs doLogin and leaves the thread running, while "取消更新" also sets
		// interceptFlag so the loop stops.
		downloadApk();
	}

	private void downloadApk(){
		downLoadThread = new Thread(mdownApkRunnable);
		downLoadThread.start();
	
	}

	private Runnable mdownApkRunnable = new Runnable() {
		@Override
		public void run() {
			try {
				URL url = new URL(apkUrl);

				HttpURLConnection conn = (HttpURLConnection) url.openConnection();
				conn.connect();
				int length = conn.getContentLength();
				InputStream is = conn.getInputStream();


				// Integer division runs before widening, so 5,000,000 bytes gives 4882.0 and the
				// remainder is dropped.
				fileSize = (length/1024);

				File file = new File(savePath);
				if (!file.exists()) {
					file.mkdirs();
				}
				String apkFile = saveFileName;
				File ApkFile = new File(apkFile);
				FileOutputStream fos = new FileOutputStream(ApkFile);
				int count = 0;
				byte buf[] = new byte[2048];

				// Reads up to 2048 bytes per pass and sends one DOWN_UPDATE per read, including
				// the final read.
				do {
					int numread = is.read(buf);
					count += numread;
					// With length 2,048,000 and count 1,024,000 this gives 0.5.
					progress = ((float) count / length)*1;
					mHandler.sendEmptyMessage(DOWN_UPDATE);
					// read returns -1 at end of stream, which triggers DOWN_OVER and the install.
					if (numread <= 0) {
						// 下载完成通知安装
						mHandler.sendEmptyMessage(DOWN_OVER);
						break;
					}
					fos.write(buf, 0, numread);

				} while (!interceptFlag);// 点击取消就停止下载.
				// Reached after end of stream or after a cancel; an IOException earlier skips both
				// the closes and doLogin on this thread.
				fos.close();
				is.close();
                //下载完成跳转到登陆界面
                doLogin();
			} catch (MalformedURLException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			}

		}
	};

	private void installApk() {
		// The "welcome" preferences are cleared even when the APK file is missing and the method
		// returns early.
		SharedPreferences welcome = mContext.getSharedPreferences("welcome", Context.MODE_PRIVATE);
		SharedPreferences.Editor spe = welcome.edit();
		spe.clear();
		spe.commit();
		File apkfile = new File(saveFileName);
		if (!apkfile.exists()) {
			return;
		}

		Intent i = new Intent(Intent.ACTION_VIEW);
		// A file URI with the package archive MIME type opens the system package installer.
		i.setDataAndType(Uri.parse("file://" + apkfile.toString()),
				"application/vnd.android.package-archive");

		mContext.startActivity(i);
		// The app is shut down right after the installer starts.
		ZHongApplication.getInstance().exit();
	}

	/**
	 * Casts mContext to Activity, so a non-Activity context throws ClassCastException here.
	 */
	Runnable splash = new Runnable() {

		public void run() {
			Intent mainIntent = new Intent(mContext, MainActivity.class);
			mContext.startActivity(mainIntent);
			((Activity) mContext).finish();

		}
	};

	Runnable login = new Runnable() {

		public void run() {
			Intent mainIntent = new Intent(mContext, LogInActivity.class);
			mContext.startActivity(mainIntent);
			((Activity) mContext).finish();

		}
	};

	private MyHandler errorHandler;
	//按钮和结束的下载线程都会调用，只登陆一次
	private boolean loginStarted = false;
	/**
	 * The buttons and the download thread can all call this; synchronized plus loginStarted means
	 * only the first call starts the login thread.
	 */
	private synchronized void doLogin() {
		if (loginStarted) {
			return;
		}
		loginStarted = true;
		new Thread() {
			public void run() {
				// Prepares a Looper on this background thread, since the code below builds objects
				// on it.
				Looper.prepare();
				SharedPreferences openid = mContext.getSharedPreferences("userinfo", Context.MODE_PRIVATE);
				String openidinfo = openid.getString("openid", null);
				SharedPreferences loginPhone1 = mContext.getSharedPreferences("userinfo", Context.MODE_PRIVATE);
				SharedPreferences loginpwd1 = mContext.getSharedPreferences("userinfo", Context.MODE_PRIVATE);
				String logpwd1 = loginpwd1.getString("password", null);
				String logphone1 = loginPhone1.getString("phone", null);
				// Both phone and password must be saved in "userinfo"; if either is missing, the
				// login screen is posted instead.
				if (logpwd1 != null) {
					if (logphone1 != null) {
						SharedPreferences loginPhone = mContext.getSharedPreferences("userinfo", Context.MODE_PRIVATE);
						SharedPreferences loginpwd = mContext.getSharedPreferences("userinfo", Context.MODE_PRIVATE);
						String DeviceTokenId = UmengRegistrar.getRegistrationId(mContext);
						String logpwd = loginpwd.getString("password", null);
						String logphone = loginPhone.getString("phone", null);
						HttpClientUtil httpclient1 = new HttpClientUtil();
						// The request body carries loginName, pwd, the version given to the
						// constructor and the Umeng device token.
						JSONObject jsonobj = new JSONObject();
						String url1 = "http://203.0.113.10:8206/user/login";
						Base64Util base64Util = new Base64Util();
						try {
							jsonobj.put("loginName", logphone.toString());
							jsonobj.put("pwd", logpwd);
							jsonobj.put("version", mVersion);
							jsonobj.put("deviceToken", DeviceTokenId);

						} catch (JSONException e) {
							e.printStackTrace();
						}
						String res1 = httpclient1.executePost(url1, jsonobj.toString());
						if (res1 != null) {
							try {

								JSONObject jsonObject1 = new JSONObject(res1);
								// Each code is checked separately. 401 opens MainActivity, and
								// 402, 403, 4000, 4001 and 4002 open the login screen, some with a
								// message. A code not listed leads nowhere, and a missing bizCode
								// throws into the catch below.
								if (jsonObject1.getString("bizCode").equals("401")) {
									handler.post(splash);
								}

								if (jsonObject1.getString("bizCode").equals("402")) {
									errorHandler = new MyHandler(mContext, "会员身份",402);
									handler.post(login);
								}
								if (jsonObject1.getString("bizCode").equals("403")) {
									errorHandler = new MyHandler(mContext, "没有身份",403);
									handler.post(login);
								}
								if (jsonObject1.getString("bizCode").equals("4000")) {
									handler.post(login);
								}
								if (jsonObject1.getString("bizCode").equals("4001")) {
									errorHandler = new MyHandler(mContext, "密码错误",4001);
									handler.post(login);
								}
								if (jsonObject1.getString("bizCode").equals("4002")) {
									handler.post(login);
								}
								// Unlike the other codes, this one starts LogInActivity directly
								// from the worker thread and finishes SkipMainActivity through its
								// static field.
								if (jsonObject1.getString("bizCode").equals("3000")) {
									Intent intent = new Intent(mContext, LogInActivity.class);
									mContext.startActivity(intent);
									SkipMainActivity.skipMainActivity.finish();
								}

							} catch (Exception e) {
								e.printStackTrace();
							}
						} else {
							// A null response is treated as a timeout: message 5000 shows the
							// toast, then the login screen opens.
							if (res1 == null) {
								Message msg = new Message();
								msg.what = 5000;
								mHandler.sendMessage(msg);
								Intent intent = new Intent(mContext, LogInActivity.class);
								mContext.startActivity(intent);
								SkipMainActivity.skipMainActivity.finish();
							}
						}


					}else {
						handler.post(login);
					}
				}else {
					handler.post(login);
				}
			}
		}.start();
	}

}
