/*
 * Shows the second-level items of one market category in a grid. onCreate reads the "position"
 * extra and sets up the toolbar and back button. It then requests the whole type list through
 * MyClassifyAsyncTask with no parameters. The callback titles the page with that entry's typeName
 * and gives the full list plus the position to ShowAllItemAdapter.
 */
package com.elnolix.app.zhangyun.Model.HomePageMarket.Activity;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import com.umeng.message.PushAgent;
import com.elnolix.app.zhangyun.Model.HomePageMarket.Adapter.ShowAllItemAdapter;
import com.elnolix.app.zhangyun.Model.HomePageMarket.utils.MyClassifyAsyncTask;
import com.elnolix.app.zhangyun.R;
import com.elnolix.app.zhangyun.ZHongApplication;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ClassifyTwoActivity extends AppCompatActivity {
	private Toolbar toolbar;
	private ShowAllItemAdapter twoAdapter;
	private GridView GridView;
	private List<Map<String, Object>> groupList;
	private TextView ClassifyTitle;
	/**
	 * Index into the fetched type list, taken from the "position" extra and 0 when the extra is
	 * absent.
	 */
	private Integer Pos;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		PushAgent.getInstance(this).onAppStart();
		super.onCreate(savedInstanceState);
		ZHongApplication.getInstance().addActivity(this);
		setContentView(R.layout.activity_classify_two);
		Pos = getIntent().getIntExtra("position", 0);
		init();
		bind();
		getClassifyOnePort();
	}

	private void init() {
		GridView = (GridView) findViewById(R.id.GridView_toolbar);
		ClassifyTitle = (TextView) findViewById(R.id.classify_title);
		toolbar = (Toolbar) findViewById(R.id.classify_two_toolbar);
		toolbar.setNavigationIcon(getResources().getDrawable(
				R.drawable.icon_back_white));
	}

	private void bind() {
		toolbar.setNavigationOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				finish();
			}
		});

	}

	private void getClassifyOnePort() {
		// Both collections stay empty, so the request gets no parameters.
		List<String> keyname = new ArrayList<String>();
		HashMap<String, Object> para = new HashMap<String, Object>();
		String url = "http://203.0.113.1:8206/market/type/list";
		String listname = "typeList";
		MyClassifyAsyncTask mat = new MyClassifyAsyncTask(getApplication(),
				keyname, para, url, listname);
		mat.setReturnListListener(new MyClassifyAsyncTask.DataFinishListener() {
			@Override
			public void GetListSuccessfully(List<Map<String, Object>> data) {
				groupList = data;
				// A null result leaves the title and grid unset.
				if (groupList != null) {
					ClassifyTitle.setText(groupList.get(Pos).get("typeName")
							.toString());
					// The adapter receives the entire list plus Pos, not just the chosen entry.
					twoAdapter = new ShowAllItemAdapter(
							ClassifyTwoActivity.this, groupList, Pos);
					twoAdapter.notifyDataSetChanged();
					GridView.setAdapter(twoAdapter);
				}
			}
		});
		mat.startAsyncTask();
	}
}
