/*
 * Binds a list of SortModel entries to rows that show a category name, an image and an
 * alphabetical section letter. The letter appears only on the first row of each letter group.
 * Tapping a row opens MarketSeekActivity with that category's name and id. A separate selection
 * list tracks toggled entries by equality, apart from row rendering. updateListView swaps the
 * backing list and redraws.
 */
package com.elnolix.app.zhangyun.Model.HomePageMarket.Adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.elnolix.app.zhangyun.Constants.ImageLoaderOption;
import com.elnolix.app.zhangyun.Model.HomePageMarket.Activity.MarketSeekActivity;
import com.elnolix.app.zhangyun.Model.HomePageMarket.Initial.SortModel;
import com.elnolix.app.zhangyun.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class ContactAdapter extends BaseAdapter {

	/**
	 * Never null after construction or updateListView, because null input is replaced by an empty
	 * list, so getCount is 0 rather than failing.
	 */
	private List<SortModel> mList;
	private Context context;
	private String chat_name;
	private String chat_photourl;
	public ImageLoader imageLoader;
	private Integer targetMemberNo;
	private DisplayImageOptions option = ImageLoaderOption.BrandListOption;
	private Handler handler = null;
	private ViewHolder holder;

	public ContactAdapter(Context context, List<SortModel> list) {
		this.context = context;
		 // Created here, before any caller can reach toggleChecked or getSelectedList, which both
		 // rely on it being non-null.
		 mSelectedList = new ArrayList<SortModel>();
		if (list == null) {
			mList = new ArrayList<SortModel>();
		} else {
			// The caller's list is kept by reference, so addNewsItem and any outside change act on
			// the same list the rows are drawn from.
			mList = list;
		}
		imageLoader = ImageLoader.getInstance();
	}

	/**
	 * 当ListView数据发生变化时,调用此方法来更新ListView
	 * 
	 * @param list
	 */
	public void updateListView(List<SortModel> list) {
		if (list != null && !list.equals("")) {
			mList = list;
		} else {
			mList = new ArrayList<SortModel>();
		}
		// Redraws the ListView so it uses the new list and count.
		this.notifyDataSetChanged();
	}

	public int getCount() {
		return this.mList.size();
	}

	public Object getItem(int position) {
		return mList.get(position);
	}
	public void addNewsItem(SortModel map){
		// Does not call notifyDataSetChanged, so the caller must do that for the new row to
		// appear.
		mList.add(map);
	}
	public long getItemId(int position) {
		return position;
	}

	public View getView(final int position, View view, ViewGroup arg2) {
		final SortModel mContent = mList.get(position);
		if (view == null) {
			view = LayoutInflater.from(this.context).inflate(
					R.layout.job_addresslist_item, null);
			holder = new ViewHolder();
			// 姓名
			holder.address_name = (TextView) view
					.findViewById(R.id.brand_name);
			// The tag is set only when a row is inflated, so on recycled views it still holds the
			// position of the first row shown there.
			holder.address_name.setTag(position);
			
			holder.address_photoUrl = (ImageView) view
					.findViewById(R.id.brand_photoUrl);
			// A B C...
			holder.tvLetter = (TextView) view.findViewById(R.id.catalog);
			view.setTag(holder);
		} else {
			holder = (ViewHolder) view.getTag();
		}
		
		

		// A null name writes empty text so a recycled row does not keep the previous entry's name.
		if (mList.get(position).typeName != null) {
			
			holder.address_name.setText(mList.get(position).typeName);
		} else {
			holder.address_name.setText("");
		}

		// With a photo URL, the "@250w.jpg" suffix is appended before loading. Otherwise only the
		// suffix is passed and the row background falls back to the avatar drawable.
		if (mList.get(position).photoUrl != null
				&& "" != mList.get(position).photoUrl) {
			imageLoader.displayImage(mList.get(position).photoUrl
					+ "@250w.jpg", holder.address_photoUrl, option);
			chat_photourl = mList.get(position).photoUrl;
		} else {
			imageLoader.displayImage("@250w.jpg", holder.address_photoUrl,
					option);
			holder.address_photoUrl
					.setBackgroundResource(R.drawable.avatar_2x);
			chat_photourl = "";
		}
		// 根据位置获取分类的首字母的Char ascii值
		int section = getSectionForPosition(position);

		// 如果当前位置等于该分类首字母的Char的位置 ，则认为是第一次出现
		if (position == getPositionForSection(section)) {
			holder.tvLetter.setVisibility(View.VISIBLE);
			holder.tvLetter.setText(mContent.sortLetters);
		} else {
			holder.tvLetter.setVisibility(View.GONE);
		}
       // 点击打开该分类的商品搜索页
		holder.friend_chat = (RelativeLayout) view.findViewById(R.id.friend_chat);
		// A new listener is bound on every call so that a recycled view routes clicks to the
		// position it now shows.
		holder.friend_chat.setOnClickListener(new ChatOnClickListener(position));
																					  
		

		return view;

	}
	
	// 打开该分类的商品搜索页
	private class ChatOnClickListener implements View.OnClickListener {
		private int position;

		ChatOnClickListener(int pos) {
			position = pos;
		}

		@Override
		public void onClick(View v) {

			// Rows without a typId ignore the click.
			if (mList.get(position).typId != null) {

				Intent intent = new Intent(context, MarketSeekActivity.class);
				// Lets startActivity work when the context is not an Activity.
				intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				intent.putExtra("typeName", (mList.get(position).typeName).toString());
				intent.putExtra("typeId", mList.get(position).typId);
				intent.putExtra("identification", "4");
				context.startActivity(intent);
			}
		}
	}
	
	

	/**
	 * 根据ListView的当前位置获取分类的首字母的Char ascii值
	 */
	public int getSectionForPosition(int position) {
		// Throws if sortLetters is null or empty.
		return mList.get(position).sortLetters.charAt(0);
	}

	/**
	 * 根据分类的首字母的Char ascii值获取其第一次出现该首字母的位置
	 */
	public int getPositionForSection(int section) {
		// Linear scan from the top, so the first match wins; returns -1 when no row has that
		// letter.
		for (int i = 0; i < getCount(); i++) {
			String sortStr = mList.get(i).sortLetters;
			char firstChar = sortStr.toUpperCase(Locale.CHINESE).charAt(0);
			if (firstChar == section) {
				return i;
			}
		}

		return -1;
	}

	class ViewHolder {
		TextView address_name;
		TextView tvLetter;
		ImageView address_photoUrl;
		LinearLayout brand_list_item_layout;
		RelativeLayout friend_chat;

	}

	// 多选时被选中的项
	private List<SortModel> mSelectedList;

	// 判断整个Item是否选中
	private boolean isSelected(SortModel mcModel) {
		// Membership uses SortModel.equals, so equal but distinct objects count as the same
		// selection.
		return mSelectedList.contains(mcModel);
	}

	// 设置Item的状态
	public void toggleChecked(int position) {
		// Flips one row between selected and unselected; calling it twice on a row leaves the
		// selection as it was.
		if (isSelected(mList.get(position))) {

			removeSelected(position);
		} else {
			setSelected(position);
		}
	}

	// 选中Item
	private void setSelected(int position) {

		if (!mSelectedList.contains(mList.get(position))) {
			mSelectedList.add(mList.get(position));
		}

	}

	private void removeSelected(int position) {
		if (mSelectedList.contains(mList.get(position))) {
			mSelectedList.remove((mList.get(position)));
		}

	}

	// 返回被选中的项
	public List<SortModel> getSelectedList() {
		// Returns the live list rather than a copy, so callers see later toggles.
		return mSelectedList;
	}
	

}
