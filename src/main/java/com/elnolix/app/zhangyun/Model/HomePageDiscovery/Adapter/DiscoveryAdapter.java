/*
 * Binds each row map to a discovery feed row showing release time, text, author nickname, and
 * either one large picture or a thumbnail grid parsed from a JSON array string. getView reuses a
 * ViewHolder through the row view's tag and attaches new per-position listeners for share, copy,
 * save and opening the detail page. Those listeners read the same row map again by position when
 * clicked. The share and detail listeners write the shared URL field, and share also overwrites
 * imgMapList and imgUrl, which getView writes too. Image taps pass the image list to
 * DiscoveryImageActivity, while save opens ViewPageActivity.
 */
package com.elnolix.app.zhangyun.Model.HomePageDiscovery.Adapter;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.text.ClipboardManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.elnolix.app.zhangyun.Constants.ImageLoaderOption;
import com.elnolix.app.zhangyun.Model.HomePageDiscovery.Activity.DiscoveryImageActivity;
import com.elnolix.app.zhangyun.Model.HomePageDiscovery.Activity.ViewPageActivity;
import com.elnolix.app.zhangyun.Model.HomePageDiscovery.bean.LinkList;
import com.elnolix.app.zhangyun.Model.UmengShare.UmengShare;
import com.elnolix.app.zhangyun.Model.WebViewActivity;
import com.elnolix.app.zhangyun.R;
import com.elnolix.app.zhangyun.Utils.Base64Util;
import com.elnolix.app.zhangyun.Views.MyGridView;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DiscoveryAdapter extends BaseAdapter {

	private Context context;

	/**
	 * Row data, held by reference, so getCount and the click listeners see later changes to it.
	 * Keys read here are "inforReleTime", "inforReleCont", "inforReleImgs", "memberNoList" and
	 * "inforQuoteList".
	 */
	private List<Map<String, Object>> list;

	/**
	 * Rebuilt on each bind and each share click, with one single-key map per image from index
	 * string to URL, e.g. {"0": url0}, {"1": url1}; listeners keep their own reference to the list
	 * built for their row.
	 */
	private List<Map<String, Object>> imgMapList;

	/**
	 * Holds only the holder of the latest getView call; each bind fully reassigns it before use.
	 */
	private ViewHolder holder;

	private DiscoveryGridViewAdapter adapter;

	private ImageLoader imageLoader;

	private DisplayImageOptions option = ImageLoaderOption.mineIcoOption;
	private DisplayImageOptions bgOption = ImageLoaderOption.bgOption;
	/**
	 * Written by the share and detail click listeners immediately before they read it.
	 */
	private String URL = "";
	/**
	 * Share image used when a row has no images; the share listener resets it to this value.
	 */
	private String imgUrl = "http://cdn.example/uploads/default-share.png";
	private Integer memberNo;
	private String pwd;
	/**
	 * Static, so every adapter instance shares these lists; MySaveOnClickListener replaces both on
	 * each click.
	 */
	private static List<String> sinfoImgList = new LinkedList<String>();
	private static List<String> SmallImgList = new LinkedList<String>();
	private JSONArray ImgJSON;
	private String Content;

	public DiscoveryAdapter(Context context, List<Map<String, Object>> list) {
		super();
		this.context = context;
		this.list = list;
		imageLoader = ImageLoader.getInstance();
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Inflates only when no recycled view is passed in; the holder kept in the tag means
		// findViewById runs once per row view.
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(
					R.layout.discovery_list_item, null);
			holder = new ViewHolder();

			holder.go_to_discovery_minute = (LinearLayout) convertView
					.findViewById(R.id.go_to_discovery_minute);
			holder.discovery_info_name = (TextView) convertView
					.findViewById(R.id.discovery_info_name);
			holder.discovery_info_time = (TextView) convertView
					.findViewById(R.id.discovery_info_time);
			holder.discovery_info_msg = (TextView) convertView
					.findViewById(R.id.discovery_info_msg);
			holder.discovery_info_icon = (ImageView) convertView
					.findViewById(R.id.discovery_info_icon);
			holder.discovery_info_big_pic = (ImageView) convertView
					.findViewById(R.id.discovery_info_big_pic);
			holder.discovery_info_gridview = (MyGridView) convertView
					.findViewById(R.id.discovery_info_gridview);
			holder.share_layout = (LinearLayout) convertView
					.findViewById(R.id.share_layout);
			holder.copy_layout = (LinearLayout) convertView
					.findViewById(R.id.copy_layout);
			holder.save_layout = (LinearLayout) convertView
					.findViewById(R.id.save_layout);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		// Listeners are made anew on every bind, so a recycled row view acts on the position it
		// now shows.
		holder.share_layout.setOnClickListener(new MyShareOnClickListener(
				position));
		holder.copy_layout
				.setOnClickListener(new MyCopyOnClickListener(position));
		holder.save_layout
				.setOnClickListener(new MySaveOnClickListener(position));
		holder.go_to_discovery_minute
				.setOnClickListener(new MyDiscoveryMinute(position));

		if (list.get(position).get("inforReleTime") != null) {
			String releTime = list.get(position).get("inforReleTime").toString();
			Date nowDate = Calendar.getInstance().getTime();
			SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
			SimpleDateFormat sdf1 = new SimpleDateFormat("MM-dd HH:mm");
			try {
				Date d1 = sdf.parse(releTime);
				String LgTime = sdf1.format(d1);
				// Whole days by integer division: a post 10 days and 5 hours old gives 10 and
				// shows "10天前", while 3 days gives the month-day hour:minute form. Exactly 7 days
				// still shows the short date because the test is greater than 7.
				long days = (nowDate.getTime() - d1.getTime())
						/ (1000 * 60 * 60 * 24);
				if (days > 7) {
					holder.discovery_info_time.setText(days + "天前");
				} else {
					holder.discovery_info_time.setText(LgTime);
				}
			} catch (ParseException e) {
				e.printStackTrace();
			}
		} else {
			holder.discovery_info_time.setText("");
		}
		if (list.get(position).get("inforReleCont") != null) {
			holder.discovery_info_msg.setText(list.get(position)
					.get("inforReleCont").toString());
		} else {
			holder.discovery_info_msg.setText("");
		}
		// A length of 2 matches the string "[]", the empty JSON array, which takes the no-image
		// branch.
		if (list.get(position).get("inforReleImgs") != null
				&& list.get(position).get("inforReleImgs").toString().length() != 2) {
			// Starting from an empty array means a parse failure yields zero images rather than an
			// exception.
			JSONArray jsonArray = new JSONArray();
			try {
				jsonArray = new JSONArray(list.get(position)
						.get("inforReleImgs").toString());
			} catch (JSONException e1) {
				e1.printStackTrace();
			}
			imgMapList = new ArrayList<Map<String, Object>>();
			for (int i = 0; i < jsonArray.length(); i++) {
				String inforReleImgs = null;
				try {
					inforReleImgs = jsonArray.get(i).toString();
					Map<String, Object> map = new HashMap<String, Object>();
					map.put(String.valueOf(i), inforReleImgs);
					imgMapList.add(map);
				} catch (JSONException e) {
					e.printStackTrace();
				}

			}
			// One image shows the large picture, and a tap opens the viewer with that list. If
			// parsing yields no entries, neither branch runs, and the views keep their previous
			// visibility and content.
			if (imgMapList.size() <= 1 && imgMapList.size() > 0) {
				String photoUrl = (String) imgMapList.get(0).get("0");
				imageLoader.displayImage(photoUrl,
						holder.discovery_info_big_pic, bgOption);
				holder.discovery_info_gridview.setVisibility(View.GONE);
				holder.discovery_info_big_pic.setVisibility(View.VISIBLE);
				holder.discovery_info_big_pic
						.setOnClickListener(new GridClickListener(imgMapList));
			} else if (imgMapList.size() > 1) {
				holder.discovery_info_gridview.setVisibility(View.VISIBLE);
				holder.discovery_info_big_pic.setVisibility(View.GONE);
				// A new grid adapter is built on each bind from this row's image maps.
				adapter = new DiscoveryGridViewAdapter(context, imgMapList);
				holder.discovery_info_gridview.setAdapter(adapter);
				holder.discovery_info_gridview
						.setOnItemClickListener(new GridItemClickListener(imgMapList));
			}
		} else {
			// Without images, the placeholder URI goes to the large picture and its click listener
			// is removed, so a recycled view cannot open another row's images.
			imageLoader.displayImage("@450W.jpg",
					holder.discovery_info_big_pic, bgOption);
			holder.discovery_info_gridview.setVisibility(View.GONE);
			holder.discovery_info_big_pic.setVisibility(View.VISIBLE);
			holder.discovery_info_big_pic.setOnClickListener(null);
		}

		list.get(position).get("countSInforId");
		// Anything other than the empty-string marker is cast to JSONObject and must be one. Its
		// "nickname" fills the name, and isNull covers both a missing key and a JSON null.
		if ("" != list.get(position).get("memberNoList")) {

			JSONObject jsonObject = new JSONObject();
			jsonObject = (JSONObject) list.get(position).get("memberNoList");

			String nickname;
			try {
				// An absent or null nickname shows as an empty name.
				if (!jsonObject.isNull("nickname")) {
					nickname = (String) jsonObject.get("nickname");
					holder.discovery_info_name.setText(nickname);
				} else {
					holder.discovery_info_name.setText("");
				}

			} catch (JSONException e) {
				e.printStackTrace();
			}

		} else {
			holder.discovery_info_name.setText("");
			// Only this branch loads the icon view, with the placeholder URI and the icon options.
			imageLoader.displayImage("@450W.jpg",
					holder.discovery_info_icon, option);
		}

		return convertView;
	}

	/**
	 * Puts the text on the system clipboard through android.text.ClipboardManager and shows a
	 * confirmation toast; MyCopyOnClickListener calls it.
	 */
	public void onClickCopy(View v, String copy_name) {
		// 得到剪贴板管理器
		ClipboardManager cm = (ClipboardManager) context
				.getSystemService(Context.CLIPBOARD_SERVICE);
		cm.setText(copy_name);
		Toast.makeText(context, "复制成功", Toast.LENGTH_SHORT).show();
	}

	/**
	 * One holder per inflated row view, stored in that view's tag.
	 */
	class ViewHolder {
		LinearLayout go_to_discovery_minute;
		ImageView discovery_info_icon;
		TextView discovery_info_name;
		TextView discovery_info_time;
		TextView discovery_info_msg;
		ImageView discovery_info_big_pic;
		MyGridView discovery_info_gridview;
		LinearLayout share_layout;
		LinearLayout copy_layout;
		LinearLayout save_layout;
	}

	/**
	 * Opens the image viewer for a grid tap. The row's image maps are wrapped in a LinkList extra,
	 * and the tapped grid index is passed as "position".
	 */
	private class GridItemClickListener implements OnItemClickListener {

		List<Map<String, Object>> imagelist;

		GridItemClickListener(List<Map<String, Object>> imagelist) {
			this.imagelist = imagelist;
		}

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			Intent intents = new Intent(context, DiscoveryImageActivity.class);
			LinkList linklist = new LinkList();
			linklist.setImagelist(imagelist);
			intents.putExtra("list", linklist);
			intents.putExtra("position", position);// 当前点了第几个图片,
			// NEW_TASK lets the activity start from a Context that is not an Activity.
			intents.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			context.startActivity(intents);

		}

	}

	/**
	 * Same launch as the grid listener but without a "position" extra, used for the single large
	 * picture.
	 */
	private class GridClickListener implements OnClickListener {

		List<Map<String, Object>> imagelist;

		GridClickListener(List<Map<String, Object>> imagelist) {
			this.imagelist = imagelist;
		}

		@Override
		public void onClick(View v) {

			Intent intents = new Intent(context, DiscoveryImageActivity.class);
			LinkList linklist = new LinkList();
			linklist.setImagelist(imagelist);
			intents.putExtra("list", linklist);
			intents.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			context.startActivity(intents);

		}

	}
	/**
	 * Builds a share map with the keys title, link, desc and imgUrl, then hands it to UmengShare.
	 * Member number and password come from the "userinfo" preferences.
	 */
	private class MyShareOnClickListener implements OnClickListener {
		private int pos;

		public MyShareOnClickListener(int position) {
			this.pos = position;
		}

		@Override
		public void onClick(View view) {
			SharedPreferences userDetails = context
					.getSharedPreferences("userinfo", Context.MODE_PRIVATE);
			// A missing member number reads as 0.
			memberNo = userDetails.getInt("memberNo", 0);
			pwd = Base64Util.getEncryptString((userDetails.getString("pwd",
					"")));
			Map<String, Object> map = new HashMap<String, Object>();

			map.put("title", "资讯");
			try {
				JSONObject jsonObject = new JSONObject(list.get(pos)
						.get("inforQuoteList").toString());
				// For address "…/a.html" and member 42, the link becomes
				// "…/a.html?shareMemberNo=42&agentMemberNo=42". A JSON failure gives an empty
				// link.
				URL = jsonObject.get("inforQuoteAddr").toString()
						+ "?shareMemberNo=" + String.valueOf(memberNo)
						+ "&agentMemberNo=" + String.valueOf(memberNo);
			} catch (JSONException e1) {
				URL = "";
			}
			map.put("link", URL);
			// A post without text is shared with an empty description, as getView shows it.
			map.put("desc", list.get(pos).get("inforReleCont") == null ? "" : list.get(pos).get("inforReleCont").toString());

			// Same "[]" test as getView; the first array entry becomes the share image.
			if (list.get(pos).get("inforReleImgs") != null
					&& list.get(pos).get("inforReleImgs").toString().length() != 2) {
				JSONArray jsonArray = new JSONArray();
				try {
					jsonArray = new JSONArray(list.get(pos).get("inforReleImgs")
							.toString());
				} catch (JSONException e1) {
					e1.printStackTrace();
				}
				// This overwrites the adapter-wide imgMapList that getView also sets.
				imgMapList = new ArrayList<Map<String, Object>>();
				for (int i = 0; i < jsonArray.length(); i++) {
					String inforReleImgs = null;
					try {
						inforReleImgs = jsonArray.get(i).toString();
						Map<String, Object> map1 = new HashMap<String, Object>();
						map1.put(String.valueOf(i), inforReleImgs);
						imgMapList.add(map1);
					} catch (JSONException e) {
						e.printStackTrace();
					}

				}
				imgUrl = (String) imgMapList.get(0).get("0");
				
			} else {
				imgUrl = "http://cdn.example/uploads/default-share.png";
			}
			map.put("imgUrl", imgUrl);
			// Constructs UmengShare with the map and null, calls getInstance, then calls doShare.
			UmengShare share = new UmengShare(context, map,null);
			share.getInstance();
			share.doShare();
		}

	}

	/**
	 * Copies the row text when there is any; a null "inforReleCont" makes the click do nothing.
	 */
	private class MyCopyOnClickListener implements OnClickListener {
		private int pos;

		public MyCopyOnClickListener(int position) {
			this.pos = position;
		}

		@Override
		public void onClick(View view) {

			if (list.get(pos).get("inforReleCont") != null) {
				String copy_name = list.get(pos).get("inforReleCont")
						.toString();
				onClickCopy(view, copy_name);
			}
		}

	}

	private class MySaveOnClickListener implements OnClickListener {
		private int pos;

		public MySaveOnClickListener(int position) {
			this.pos = position;
		}

		@Override
		public void onClick(View view) {
			sinfoImgList = new LinkedList<String>();
			SmallImgList = new LinkedList<String>();

			try {
				// String.valueOf turns a null value into "null", which fails to parse and lands in
				// the catch.
				ImgJSON = new JSONArray(String.valueOf(list.get(pos).get("inforReleImgs")));
			} catch (JSONException e1) {
				// No image array: nothing to show, and not the images of an earlier click.
				ImgJSON = null;
				e1.printStackTrace();
			}
			if (ImgJSON != null && ImgJSON.length() != 0) {
				for (int i = 0; i < ImgJSON.length(); i++) {
					try {
						// Both adds use the same getString call, so an entry that throws is
						// skipped in both lists and they stay equal in length.
						sinfoImgList.add(ImgJSON.getString(i));
						SmallImgList.add(ImgJSON.getString(i) + "@150w.jpg");
					} catch (JSONException e) {
					}
				}

				// Copied into ArrayLists because putStringArrayListExtra takes ArrayList.
				ArrayList<String> imgUrls = new ArrayList<String>();
				ArrayList<String> smallimgUrls = new ArrayList<String>();
				imgUrls.addAll(sinfoImgList);
				smallimgUrls.addAll(SmallImgList);

				Intent intent = new Intent(context, ViewPageActivity.class);
				intent.putStringArrayListExtra("imgList", imgUrls);
				intent.putStringArrayListExtra("smallImgList", smallimgUrls);
				intent.putExtra("VpPos", 0);
				intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				context.startActivity(intent);
				// Cleared after launch; the intent already holds its own ArrayList copies.
				sinfoImgList.clear();
			}

		}

	}

	/**
	 * Opens WebViewActivity with the row's "inforQuoteAddr" as "disUrl", without the share query
	 * parameters, and passes "discovery" as true. A JSON failure passes an empty URL.
	 */
	private class MyDiscoveryMinute implements OnClickListener {
		private int pos;

		public MyDiscoveryMinute(int position) {
			this.pos = position;
		}

		@Override
		public void onClick(View v) {
			Intent intent = new Intent(context, WebViewActivity.class);

			try {
				JSONObject jsonObject = new JSONObject(list.get(pos)
						.get("inforQuoteList").toString());
				URL = jsonObject.get("inforQuoteAddr").toString();
			} catch (JSONException e1) {
				URL = "";
			}

			intent.putExtra("disUrl", URL);
			intent.putExtra("discovery", true);
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			context.startActivity(intent);
		}

	}

}
