/*
 * Loads top-level market categories from a remote list endpoint through MyClassifyAsyncTask and
 * shows them in a ListView, a title TextView and a GridView. onCreateView inflates the layout,
 * looks up the views, starts the request and registers the click handlers, in that order. The data
 * arrives later in the task's callback, which fills groupList and installs the adapters with the
 * first category selected. Tapping a list row marks it in ClassifyOneAdapter, copies that entry's
 * typeName into the title and rebuilds the grid adapter for the same index.
 */
package com.elnolix.app.zhangyun.Model.HomePageMarket.Fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.elnolix.app.zhangyun.Model.HomePageMarket.Adapter.ClassifyOneAdapter;
import com.elnolix.app.zhangyun.Model.HomePageMarket.Adapter.ShowAllItemAdapter;
import com.elnolix.app.zhangyun.Model.HomePageMarket.utils.MyClassifyAsyncTask;
import com.elnolix.app.zhangyun.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MarketClassifyFragment extends Fragment {
    private View view;
    private ListView listViewOne;
    private GridView GridView;
    /**
     * Category maps from the last successful fetch, indexed by list row; null until the callback
     * runs.
     */
    private List<Map<String,Object>> groupList;
    private List<Map<String,Object>> childList;
    private ClassifyOneAdapter oneAdapter;
    private ShowAllItemAdapter twoAdapter;
    private TextView ClassifyTitle;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.market_classify_fragment,container,false);
        // init must run first because getClassifyOnePort and initOnItemClick both use the view
        // fields it fills.
        init();
        getClassifyOnePort();
        initOnItemClick();
        return view;
    }

    private void init(){
        listViewOne = (ListView)view.findViewById(R.id.classify_one_list);
        GridView = (GridView)view.findViewById(R.id.GridView_toolbar);
        ClassifyTitle = (TextView)view.findViewById(R.id.classify_title);
    }

    //连接分类一的接口
    private void getClassifyOnePort(){
        List<String> keyname = new ArrayList<>();
        HashMap<String, Object> para = new HashMap<>();
        String url = "http://203.0.113.10:8206/market/type/list";
        String listname = "typeList";
        //json解析
        MyClassifyAsyncTask mat =
                new MyClassifyAsyncTask(getActivity().getApplication(), keyname, para, url, listname);
        // The callback assigns the returned list to groupList before checking it, so a null result
        // leaves groupList null and no adapters set.
        mat.setReturnListListener(new MyClassifyAsyncTask.DataFinishListener() {
            @Override
            public void GetListSuccessfully(List<Map<String,Object>> datalist) {
                groupList = datalist;
                if (groupList!=null) {
                    oneAdapter = new ClassifyOneAdapter(getActivity().getApplicationContext(), groupList, 0);
                    listViewOne.setAdapter(oneAdapter);
                    oneAdapter.notifyDataSetChanged();
                    bind();
                }
            }
        });
        mat.startAsyncTask();
    }

    private void bind(){
        // Shows the first category: the title takes entry 0's typeName and the grid adapter is
        // built for index 0, matching the selection index 0 given to ClassifyOneAdapter.
        oneAdapter = new ClassifyOneAdapter(getActivity().getApplicationContext(),groupList,0);
        listViewOne.setAdapter(oneAdapter);
        twoAdapter = new ShowAllItemAdapter(getActivity(),groupList,0);
        ClassifyTitle.setText(groupList.get(0).get("typeName").toString());
        GridView.setAdapter(twoAdapter);
    }

    //分类一、二的点击事件
    private void initOnItemClick(){
        listViewOne.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Marks the tapped row and invalidates the list so every row redraws its
                // highlight, then rebuilds the grid for the same index; e.g. tapping row 2 sets
                // the title to groupList entry 2's typeName and builds ShowAllItemAdapter with
                // index 2.
                oneAdapter.setSelectedPosition(position);
                oneAdapter.notifyDataSetInvalidated();
                ClassifyTitle.setText(groupList.get(position).get("typeName").toString());
                twoAdapter = new ShowAllItemAdapter(getActivity(),groupList,position);
                twoAdapter.notifyDataSetChanged();
                GridView.setAdapter(twoAdapter);
            }
        });
        GridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

            }
        });
    }
}
