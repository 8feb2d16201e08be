/*
 * Fetches the brand list in the background with MyMessAsyncTask, sorts the returned SortModel
 * items with PinyinComparator, and shows them in a ListView through ContactAdapter. init must find
 * the list view before the callback can set its adapter.
 */
package com.elnolix.app.zhangyun.Model.HomePageMarket.Fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.elnolix.app.zhangyun.Model.HomePageMarket.Adapter.ContactAdapter;
import com.elnolix.app.zhangyun.Model.HomePageMarket.Initial.MyMessAsyncTask;
import com.elnolix.app.zhangyun.Model.HomePageMarket.Initial.PinyinComparator;
import com.elnolix.app.zhangyun.Model.HomePageMarket.Initial.SortModel;
import com.elnolix.app.zhangyun.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

public class MarketBrandFragment extends Fragment {
    private List<SortModel> mAllContactsList;
    private PinyinComparator pinyinComparator;
    private ListView listView;
    private ContactAdapter adapter;
    private SortModel sortModel;
    private View view;
    private TextView NoContactFriend;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.market_brand_fragment, container, false);

        init();
        GetBrandListData();
        bind();
        return view;
    }


    private void init() {
        listView = (ListView)view.findViewById(R.id.contacts_list);//品牌列表
    }
    private void bind() {
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

            }
        });
    }
    //品牌列表
    private void GetBrandListData() {
        // The request sends no parameters and reads the "typeList" list from the result.
        List<String> keyname = new ArrayList<String>();
        HashMap<String, Object> para = new HashMap<String, Object>();
        String url = "http://203.0.113.10:8206/market/brand/list";
        final String listname = "typeList";
        MyMessAsyncTask mat = new MyMessAsyncTask(getActivity().getApplication(), keyname, para, url,listname);
        mat.setReturnListListener(new MyMessAsyncTask.DataFinishListener() {
            @Override
            public void GetListSuccessfully(List<SortModel> alldata) {
                // A null result leaves the list without an adapter. Otherwise the returned list
                // itself is sorted in place and wrapped in a new adapter on each result.
                mAllContactsList = alldata;
                if(mAllContactsList != null){
                    pinyinComparator = new PinyinComparator();
                    Collections.sort(mAllContactsList, pinyinComparator);
                    //设置适配器
                    adapter = new ContactAdapter(getActivity(), mAllContactsList);
                    listView.setAdapter(adapter);
                    adapter.notifyDataSetChanged();
                }
            }
        });
        mat.startAsyncTask();

    }
}
