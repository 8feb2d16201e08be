/*
 * Shows a discovery list that supports pull-to-refresh and load-more, filled page by page from a
 * server. onCreateView inflates the layout, wires the list to this fragment's callbacks and
 * requests the first page. getDiscoveryPort and loadData each send one "startNum" offset through
 * MyAsyncTask and get the rows back in a callback. The first-page callback builds a new adapter,
 * and the load-more callback appends to the list that adapter already holds. Because of this, both
 * callbacks share startNum, mList and adapter.
 */
package com.elnolix.app.zhangyun.Model.HomePageDiscovery.Fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.elnolix.app.zhangyun.Model.HomePageDiscovery.Adapter.DiscoveryAdapter;
import com.elnolix.app.zhangyun.R;
import com.elnolix.app.zhangyun.Utils.MyAsyncTask;
import com.elnolix.app.zhangyun.Views.XListView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class HomePageDiscoveryFragment extends Fragment implements XListView.IXListViewListener{
	private View view;
	private XListView discovery_list;
	/**
	 * mList is the list the adapter shows; mList_add holds only the most recent extra page until
	 * it is used.
	 */
	private List<Map<String, Object>> mList,mList_add;
	private DiscoveryAdapter adapter;
	private int visibleLastIndex = 0;
	private int visibleItemCount;// 当前窗口可见项总数
	private SimpleDateFormat mDateFormat = new SimpleDateFormat("MM-dd HH:mm");
	/**
	 * Offset sent as "startNum": it is reset to 1 for each first-page load and grows by 20 for
	 * each load-more, giving 1, 21, 41 and so on.
	 */
	private Integer startNum;
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.fragment_home_page_discovery, container, false);
		init();
		getDiscoveryPort();
		return view;
	}
	
	private void init() {
		discovery_list = (XListView)view.findViewById(R.id.discovery_list);
		// Makes XListView call this fragment's onRefresh and onLoadMore.
		discovery_list.setXListViewListener(this);
		discovery_list.setPullRefreshEnable(true);
		discovery_list.setPullLoadEnable(true);
	}
	
	//加载第一页数据
	private void getDiscoveryPort() {
		// Resetting here means the next load-more after a refresh asks for 21 again.
		startNum = 1;
		// keyname names the parameters and must match the keys put into para.
		List<String> keyname = new ArrayList<String>();
		keyname.add("startNum");
		HashMap<String, Object> para = new HashMap<String,Object>();
		para.put("startNum", startNum);
		String url = "http://203.0.113.1:8206/sinfor/infolist";
		String listname = "sinforListinfo";
		MyAsyncTask mat = new MyAsyncTask(getActivity().getApplication(), keyname, para, url,listname);
		mat.setReturnListListener(new MyAsyncTask.DataFinishListener() {
			@Override
			public void GetListSuccessfully(List<Map<String, Object>> data) {
				mList = data;
				// A null or empty first page leaves the current adapter alone; a non-empty one
				// replaces it, dropping any pages appended earlier.
				if(mList != null&&mList.size()!=0){
					adapter = new DiscoveryAdapter(getActivity(), mList);
					discovery_list.setAdapter(adapter);
					adapter.notifyDataSetChanged();
				}
			}
		});
		mat.startAsyncTask();
	}
	
	//加载更多
	private void loadData() {
		// For example, after the first page startNum is 1, so the first load-more requests 21.
		startNum = startNum+20;
		List<String> keyname = new ArrayList<String>();
		keyname.add("startNum");
		HashMap<String, Object> para = new HashMap<String,Object>();
		para.put("startNum", startNum);
		String url = "http://203.0.113.1:8206/sinfor/infolist";
		String listname = "sinforListinfo";
		MyAsyncTask mat = new MyAsyncTask(getActivity().getApplication(), keyname, para, url,listname);
		mat.setReturnListListener(new MyAsyncTask.DataFinishListener() {
			@Override
			public void GetListSuccessfully(List<Map<String, Object>> data) {
				mList_add = data;
				// A null result changes nothing, not even the footer.
				if(mList_add != null){
					if(mList_add.size()!=0){
						if(mList == null || adapter == null){
							// The first page was empty or has not come: this page starts the list.
							mList = mList_add;
							adapter = new DiscoveryAdapter(getActivity(), mList);
							discovery_list.setAdapter(adapter);
						}else{
							// Appends into the same list the adapter holds, so notifyDataSetChanged is
							// enough.
							mList.addAll(mList_add);
							adapter.notifyDataSetChanged();
						}
					}else{
						// An empty page ends loading and changes the footer text.
						discovery_list.stopLoadMore();
						discovery_list.changeFooterText();						
					}
				}
			}
		});
		mat.startAsyncTask();
	}
	
	private void onLoad() {
		Date nowTime = new Date();
		// Unlike mDateFormat, this includes the year, for the header's last-refresh stamp.
		SimpleDateFormat time=new SimpleDateFormat("yyyy-MM-dd HH:mm");
		String s=time.format(nowTime);
		// Ends both the refresh and load-more states and records the current time on the list.
		discovery_list.stopRefresh();
		discovery_list.stopLoadMore();
		discovery_list.setRefreshTime(s);
	}
	@Override
	public void onRefresh() {
		// A refresh always restarts from the first page.
		getDiscoveryPort();
        onLoad();
	}

	@Override
	public void onLoadMore() {
		loadData();
		onLoad();
	}

	

}
