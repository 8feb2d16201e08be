/*
 * Shows the user's profile screen and lets them edit it. On each resume it posts the member number
 * stored in the "userinfo" preferences to a remote user endpoint. The reply listener stores the
 * parsed JSON in jsonObject and posts a message code to MyHandler, which fills the portrait,
 * background, shop name, description, sex and version views and saves memberAccount back to
 * preferences. Each row opens an editing activity, and onActivityResult updates the matching view
 * from the returned extras. The cache row measures and empties the activity's cache directory. The
 * logout row clears two preference files, starts the login screen and calls the application's
 * exit.
 */
package com.elnolix.app.zhangyun.Model.HomePageMine.Fragment;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v7.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.elnolix.app.zhangyun.Constants.ImageLoaderOption;
import com.elnolix.app.zhangyun.Constants.TestDialog;
import com.elnolix.app.zhangyun.Model.HomePageMine.Activity.MineReserveActivity;
import com.elnolix.app.zhangyun.Model.HomePageMine.Activity.MineSexActivity;
import com.elnolix.app.zhangyun.Model.HomePageMine.Activity.PersonalPhotoActivity;
import com.elnolix.app.zhangyun.Model.LogIn.LogInActivity;
import com.elnolix.app.zhangyun.R;
import com.elnolix.app.zhangyun.Utils.DataCleanManager;
import com.elnolix.app.zhangyun.Utils.MyAsyncTask;
import com.elnolix.app.zhangyun.Utils.RoundedImage;
import com.elnolix.app.zhangyun.ZHongApplication;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class HomePageMineFragment extends Fragment {
	private View view;
	private LinearLayout HeadPortraitLayout,ShopNameLayout,ShopReferralLayout,SexLayout,app_out_btn;
	private TextView mine_shop_name_text,mine_shop_referral_text,mine_sex_text,version_id,mine_cache_count;
	/**
	 * Filled from the server reply in MyHandler, each falling back to "" when its key is absent.
	 */
	private String sex, photoUrl, shopName, shopDes, backImg, memberAccount;
	private ImageView MineHeadPortraitImg, MineexchangeBgImg;
	private LinearLayout ExchangeBgLayout, CollectLayout, AttentionLayout;
	private Bitmap bitmap;
	/**
	 * ShopName, ShopReferral and Sex hold values returned by the edit activities. serviceVersion
	 * is read in getMinePort and shown only after a successful reply.
	 */
	private String ShopName, ShopReferral, Sex, serviceVersion, cacheSize;
	private RelativeLayout mine_cache_layout;
	
	private ImageLoader imageLoader;
	/**
	 * Defaults to 0 when no "memberNo" key is stored, for example after logout has cleared
	 * "userinfo".
	 */
	private Integer memberNo;
	private MyHandler mHandler = null;

	/**
	 * These message codes match the bizCode strings "2000", "3000" and "4001" tested in the reply
	 * listener.
	 */
	private final static  int MINETWO = 2000;
	private final static int SERVICEABNORMAL = 3000;
	private final static int USERERROR = 4001;
	
	/**
	 * Written by the reply listener before it sends a message, then read by MyHandler when that
	 * message arrives, so the handler always sees the latest reply.
	 */
	private JSONObject jsonObject = null;
	private DisplayImageOptions option = ImageLoaderOption.ItemAllOption;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.fragment_home_page_mine, container,
				false);
		// init must run before bind, because bind registers listeners on the views that init looks
		// up.
		init();
		bind();
		return view;
	}
	
	@Override
	public void onResume() {
		// Runs on every resume, including the return from each edit screen, so the profile is
		// requested again each time.
		getMinePort();
		super.onResume();
	}
	
	private void getMinePort(){
		memberNo = getActivity().getSharedPreferences("userinfo", Context.MODE_PRIVATE).getInt("memberNo", 0);
		serviceVersion = getActivity().getSharedPreferences("versionId", Context.MODE_PRIVATE).getString("serviceVersion","");
		
		// Names the parameters in para that MyAsyncTask sends; the two must list the same keys.
		List<String> keyname = new ArrayList<String>();
		keyname.add("memberNo");
		
		HashMap<String, Object> para = new HashMap<String, Object>();
		para.put("memberNo", memberNo);
		String url = "http://203.0.113.10:8206/user/get";
		
		// The request is given the application context rather than the activity.
		MyAsyncTask mat = new MyAsyncTask(getActivity().getApplication(), keyname, para, url, null);
		mat.setReturnResListener(new MyAsyncTask.ReturnResultListener() {
				@Override
				public void GetResultSuccessfully(String res) {
					try {					
						jsonObject = new JSONObject(res);
						// The three checks are independent, but bizCode can equal at most one
						// string. Any other code posts no message and leaves the views as they
						// were.
						if(jsonObject.getString("bizCode").equals("2000")) {
							Message message = new Message();
							message.what = MINETWO;
							mHandler.sendMessage(message);
						}
						if (jsonObject.getString("bizCode").equals("4001")) {
							Message message = new Message();
							message.what = USERERROR;
							mHandler.sendMessage(message);
						}
						if (jsonObject.getString("bizCode").equals("3000")) {
							Message message = new Message();
							message.what = SERVICEABNORMAL;
							mHandler.sendMessage(message);
						}
					} catch (JSONException e) {
						TestDialog dialog = new TestDialog(view.getContext(), res);
						dialog.showDialog();
					}
				}

		});
		// The request starts only after the listener is set, so no reply can arrive without a
		// receiver.
		mat.postData();
	}
	
	private void init(){
		mHandler = new MyHandler();
		imageLoader = ImageLoader.getInstance();
		HeadPortraitLayout = (LinearLayout) view.findViewById(R.id.mine_head_portrait_layout);
		ShopNameLayout = (LinearLayout) view.findViewById(R.id.mine_shop_name_layout);
		mine_shop_name_text = (TextView) view.findViewById(R.id.mine_shop_name_text);
		ShopReferralLayout = (LinearLayout) view.findViewById(R.id.mine_shop_referral_layout);
		mine_shop_referral_text = (TextView) view.findViewById(R.id.mine_shop_referral_text);
		SexLayout = (LinearLayout) view.findViewById(R.id.mine_sex_layout);
		mine_sex_text = (TextView) view.findViewById(R.id.mine_sex_text);
		app_out_btn = (LinearLayout) view.findViewById(R.id.app_out_btn);
		ExchangeBgLayout = (LinearLayout) view.findViewById(R.id.mine_exchange_bg_layout);
		CollectLayout = (LinearLayout) view.findViewById(R.id.collect_layout);
		AttentionLayout = (LinearLayout) view.findViewById(R.id.attention_layout);
		MineHeadPortraitImg = (ImageView) view.findViewById(R.id.mine_head_portrait_img);
		MineexchangeBgImg = (ImageView) view.findViewById(R.id.mine_exchange_bg_img);	
		version_id = (TextView) view.findViewById(R.id.version_id);
		mine_cache_layout = (RelativeLayout) view.findViewById(R.id.mine_cache_layout);
		mine_cache_count = (TextView) view.findViewById(R.id.mine_cache_count);	
	}

	private void bind(){
		HeadPortraitLayout.setOnClickListener(new OnMyOnClickListener());
		ShopNameLayout.setOnClickListener(new OnMyOnClickListener());
		ShopReferralLayout.setOnClickListener(new OnMyOnClickListener());
		SexLayout.setOnClickListener(new OnMyOnClickListener());
		ExchangeBgLayout.setOnClickListener(new OnMyOnClickListener());
		CollectLayout.setOnClickListener(new OnMyOnClickListener());
		AttentionLayout.setOnClickListener(new OnMyOnClickListener());
		app_out_btn.setOnClickListener(new OnMyOnClickListener());
		try {
			// Measured once, when the view is created. If measuring throws, cacheSize keeps its
			// previous value, which is null on first creation.
			cacheSize = DataCleanManager.getCacheSize(getActivity().getCacheDir());
		} catch (Exception e) {
			e.printStackTrace();
		}
		mine_cache_count.setText(cacheSize);
		mine_cache_layout.setOnClickListener(new OnMyOnClickListener());
	}

	/**
	 * One stateless listener type serves every row and dispatches on the clicked view's id.
	 */
	private class OnMyOnClickListener implements View.OnClickListener {
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.mine_head_portrait_layout:
				Intent photourlIntent = new Intent(getActivity(), PersonalPhotoActivity.class);
				// The same photo activity handles both images: photoType "1" here for the portrait
				// and "2" below for the background.
				photourlIntent.putExtra("photoType", "1");
				startActivityForResult(photourlIntent, 2);
				break;

			case R.id.mine_shop_name_layout:
				Intent ShopNameIntent = new Intent(getActivity(), MineReserveActivity.class);
				ShopNameIntent.putExtra("reserve_type", "1");
				// The current text is passed along so the editor receives the existing value.
				ShopNameIntent.putExtra("ShopName", mine_shop_name_text.getText().toString());
				startActivityForResult(ShopNameIntent, 3);
				break;
				
			case R.id.mine_shop_referral_layout:
				Intent ShopReferralIntent = new Intent(getActivity(),
						MineReserveActivity.class);
				ShopReferralIntent.putExtra("reserve_type", "2");
				ShopReferralIntent.putExtra("ShopReferral", mine_shop_referral_text.getText().toString());
				startActivityForResult(ShopReferralIntent, 4);
				break;
				
			case R.id.mine_sex_layout:
				Intent sexIntent = new Intent(getActivity(), MineSexActivity.class);
				sexIntent.putExtra("sex_type", mine_sex_text.getText().toString());
				startActivityForResult(sexIntent, 5);
				break;
				
			case R.id.mine_exchange_bg_layout:
				Intent photourlIntentBg = new Intent(getActivity(), PersonalPhotoActivity.class);
				photourlIntentBg.putExtra("photoType", "2");
				startActivityForResult(photourlIntentBg, 6);
				break;
				
			case R.id.mine_cache_layout:
				AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
				builder.setMessage("确认要清除缓存吗？");
				builder.setPositiveButton("确认",new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int which) {
								// Empties the cache directory, then measures it again so the label
								// shows whatever remains.
								DataCleanManager.deleteFolderFile(getActivity().getCacheDir().getPath(), true);
								try {
									String cachedelete = DataCleanManager.getCacheSize(getActivity().getCacheDir());
									mine_cache_count.setText(cachedelete);
								} catch (Exception e) {
									e.printStackTrace();
								}
								Toast.makeText(getActivity(), "清理完成", Toast.LENGTH_SHORT).show();
							}
						});
				builder.setNegativeButton("取消", null);
				builder.show();
				break;
				
			case R.id.app_out_btn:
				//清除登录状态
				SharedPreferences.Editor spe = getActivity().getSharedPreferences("userinfo", Context.MODE_PRIVATE).edit();
				spe.clear();
				spe.commit();
				
				SharedPreferences.Editor test_json = getActivity().getSharedPreferences("test_json", Context.MODE_PRIVATE).edit();
				test_json.clear();
				test_json.commit();
				
				Intent logout = new Intent(getActivity(), LogInActivity.class);
				getActivity().startActivity(logout);
				// This activity is finished before the application's exit is called.
				getActivity().finish();
				ZHongApplication.getInstance().exit();
				
				break;
			}
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// The branch is chosen by the result code that the child activity sets, not by the request
		// code. For example, a sex editor that returns result code 5 reaches case 5 whichever
		// request started it.
		switch (resultCode) {
		case 1:
			String photo_path = data.getStringExtra("photo_path");
			String photo_path1 = data.getStringExtra("photo_path1");
			bitmap = data.getParcelableExtra("head");
			// The returned "head" bitmap is shown with its corners rounded at radius 15.
			MineHeadPortraitImg.setImageBitmap(RoundedImage.getRoundedCornerBitmap(bitmap,15f));
			break;
			
		case 2:
			String photo_path2 = data.getStringExtra("photo_path");
			String photo_path3 = data.getStringExtra("photo_path1");
			bitmap = data.getParcelableExtra("head");
			MineexchangeBgImg.setImageBitmap(RoundedImage.getRoundedCornerBitmap(bitmap,15f));
			break;
			
		case 3:
			// A missing extra shows the unset placeholder instead of the old text.
			if(data.getStringExtra("signature_txt") == null){
				mine_shop_name_text.setText("未设置");
			}else{
				ShopName = data.getStringExtra("signature_txt").toString();
				mine_shop_name_text.setText(ShopName);
			}
			break;
			
		case 4:
			if(data.getStringExtra("signature_txt") == null){
				mine_shop_referral_text.setText("未设置");
			}else{
				ShopReferral = data.getStringExtra("signature_txt").toString();
				mine_shop_referral_text.setText(ShopReferral);
			}
			break;
			
		case 5:
			// Here "0" means female and any other non-null value means male. A missing extra shows
			// female.
			if(data.getStringExtra("mine_sex_type") == null){
				mine_sex_text.setText("女");
			}else{
				Sex = data.getStringExtra("mine_sex_type").toString();
				if(Sex.equals("0")){
					mine_sex_text.setText("女");
				}else{
					mine_sex_text.setText("男");
				}
			}
			break;
			
		case 6:
			
		}
	}
	
	/**
	 * The handler is created in init on the main thread, so it binds to the main looper and
	 * handleMessage can touch views. The annotation silences lint's HandlerLeak check for this
	 * inner class.
	 */
	@SuppressLint("HandlerLeak")
	class MyHandler extends Handler {

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			if(msg.what == MINETWO){
				try {
					// get throws JSONException for a missing key, which is caught and turned into
					// "".
					photoUrl = jsonObject.get("photoUrl").toString();
				} catch (JSONException e) {
					photoUrl="";
				}
				// A fixed suffix is appended to the server URL before loading, and both images
				// share the same display options.
				imageLoader.displayImage(photoUrl+"@250w.jpg", MineHeadPortraitImg,option);
				try {
					sex = jsonObject.get("sex").toString();
				} catch (JSONException e) {
					sex="";
				}
				// Only "1" shows male; every other value, including "" for a missing key, shows
				// female. The edit path above uses the reverse test.
				if(sex.equals("1")){
					mine_sex_text.setText("男");
				}else{
					mine_sex_text.setText("女");
				}
				try {
					shopName = jsonObject.get("shopName").toString();
				} catch (JSONException e) {
					shopName="";
				}
				mine_shop_name_text.setText(shopName);
				try {
					shopDes = jsonObject.get("shopDes").toString();
				} catch (JSONException e) {
					shopDes="";
				}
				mine_shop_referral_text.setText(shopDes);
				try {
					backImg = jsonObject.get("backImg").toString();
				} catch (JSONException e) {
					backImg="";
				}
				
				imageLoader.displayImage(backImg+"@250w.jpg", MineexchangeBgImg, option);
				try {
					memberAccount = jsonObject.get("memberAccount").toString();
				} catch (JSONException e) {
					memberAccount="";
				}
				// The version label is filled only here, so it stays blank until a reply with code
				// 2000 arrives.
				version_id.setText(serviceVersion);
				// memberAccount is saved for other screens, and is saved as "" when the reply
				// lacks it.
				SharedPreferences user = view.getContext().getSharedPreferences("userinfo", Context.MODE_PRIVATE);
				SharedPreferences.Editor edit = user.edit();
				edit.putString("memberAccount", memberAccount);
				edit.commit();		
			}
			// Error codes show a dialog and leave every profile view untouched.
			if(msg.what == USERERROR) {
				TestDialog dialog1 = new TestDialog(view.getContext(), " 用户错误");
				dialog1.showDialog();
			}
			if(msg.what == SERVICEABNORMAL) {
				TestDialog dialog4 = new TestDialog(view.getContext(), "异常");
				dialog4.showDialog();
			}
		}		
	}
}
