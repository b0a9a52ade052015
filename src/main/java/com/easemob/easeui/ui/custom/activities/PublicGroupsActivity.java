/*
 * Shows the chat server's public groups in pages of 300 and opens a detail screen for the tapped
 * group. Each page is fetched on a background thread and appended to groupsList on the UI thread.
 * The cursor returned by one page is sent with the next request. Scrolling to the last row starts
 * the next fetch while isLoading is false and the last page was full. Typing filters only the
 * groups already loaded, without contacting the server.
 */
package com.easemob.easeui.ui.custom.activities;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.easemob.easeui.R;
import com.easemob.easeui.adapter.BasicAdapter;
import com.easemob.easeui.ui.EaseBaseActivity;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMCursorResult;
import com.hyphenate.chat.EMGroupInfo;
import com.hyphenate.exceptions.HyphenateException;
import com.zendarel.uem.amberio.UEMAgent;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class PublicGroupsActivity extends EaseBaseActivity {
	private static final String TAG = PublicGroupsActivity.class.getSimpleName();
	private ProgressBar pb;
	private ListView listView;
	private ArrayList<EMGroupInfo> groupsList = new ArrayList<EMGroupInfo>();
	private LinearLayout footLoadingLayout;
	private ProgressBar footLoadingPB;
	private TextView footLoadingText;

	/**
	 * Set on the worker thread when a fetch starts and cleared on the UI thread, which blocks
	 * overlapping scroll-triggered loads.
	 */
	private boolean isLoading;
	private boolean isFirstLoading = true;
	private boolean hasMoreData = true;
	/**
	 * Starts null for the first page and is replaced only when a page returns data.
	 */
	private String cursor;
	private final int pagesize = 300;
	private GroupsAdapter adapter;
	private EditText query;
	private View clear;
	private Button searchBtn;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.em_activity_public_groups);
		pb = (ProgressBar) findViewById(R.id.progressBar);
		listView = (ListView) findViewById(R.id.list);
		searchBtn = (Button) findViewById(R.id.btn_search);
		View footLoadingView = getLayoutInflater().inflate(R.layout.em_listview_footer_view, null);
		footLoadingLayout = (LinearLayout) footLoadingView.findViewById(R.id.loading_layout);
		footLoadingPB = (ProgressBar) footLoadingView.findViewById(R.id.loading_bar);
		footLoadingText = (TextView) footLoadingView.findViewById(R.id.loading_text);
		// The footer cannot be selected and stays hidden until a full page arrives, hinting that
		// more can load.
		listView.addFooterView(footLoadingView, null, false);
		footLoadingLayout.setVisibility(View.GONE);

		query = (EditText) findViewById(R.id.query);
		clear = findViewById(R.id.search_clear);
		adapter = new GroupsAdapter(this, groupsList);
		listView.setAdapter(adapter);
		loadAndShowData();
		
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				UEMAgent.onItemClick(this, parent, view, position, id);
				// The footer sits after all data rows, so a tapped row's position matches the
				// adapter index.
				startActivity(new Intent(PublicGroupsActivity.this, GroupSimpleDetailActivity.class)
				.putExtra("groupinfo", (Serializable) adapter.getItem(position)));
				
			}
		});

		listView.setOnScrollListener(new AbsListView.OnScrollListener() {
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				if(scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE){
					// getCount includes the footer. Example: with 300 groups the count is 301, and
					// a load starts once row 300 (the footer) is the last visible one.
					if(listView.getCount() != 0){
						int lastindex = view.getLastVisiblePosition();
						if(hasMoreData){
							//如果没在loading且处于listview最底部
							if(!isLoading && lastindex == listView.getCount() - 1 ){
								//拉到底部开始loading
								loadAndShowData();
							}
						}
					}
				}
			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,
					int totalItemCount) {
			}
		});

		query.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				if (adapter != null) {
					if (s.length() > 0) {
						clear.setVisibility(View.VISIBLE);
						// Matching uses only groups loaded so far; emptying the box shows the full
						// loaded list again.
						queryGroups(s.toString().trim());
					} else {
						clear.setVisibility(View.GONE);
						refreshList();
					}
				}
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
			}
		});

		clear.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				UEMAgent.onClick(v);
				query.setText("");
			}
		});
	}

	public void search(View view) {
		startActivity(new Intent(this, PublicGroupsSeachActivity.class));
	}

	/**
	 * load groups 加载并显示数据
	 */
	private void loadAndShowData() {
		new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					Log.d(TAG, "load and show data begin");
					isLoading = true;
					final EMCursorResult<EMGroupInfo> result = EMClient.getInstance().groupManager().getPublicGroupsFromServer(pagesize, cursor);
					//获取group list
					Log.d(TAG, "get public groups done : " + result);
					final List<EMGroupInfo> returnGroups = result.getData();
					Log.d(TAG, "public groups size : " + returnGroups.size());
					runOnUiThread(new Runnable() {
						public void run() {
							// mDestroyed is checked on the UI thread, so a page that arrives after
							// the screen closes is dropped.
							if(!mDestroyed){
								groupsList.addAll(returnGroups);

								if (returnGroups.size() != 0) {
									//获取cursor
									cursor = result.getCursor();
									if(returnGroups.size() == pagesize){
										footLoadingLayout.setVisibility(View.VISIBLE);
									}
								}

								// The first load only hides the centre spinner. Later short pages
								// turn the footer into the "No more data" notice.
								if(isFirstLoading){
									pb.setVisibility(View.INVISIBLE);
									isFirstLoading = false;
								}else{
									if(returnGroups.size() < pagesize){
										footLoadingLayout.setVisibility(View.VISIBLE);
										footLoadingPB.setVisibility(View.GONE);
										footLoadingText.setText("No more data");
									}
								}

								adapter.refresh(groupsList);
								// A full page of 300 allows another load; a page of 120 sets this
								// false, and scrolling stops fetching.
								hasMoreData = (returnGroups.size() == pagesize);
								isLoading = false;
							}
						}
					});
				} catch (HyphenateException e) {
					e.printStackTrace();
					Log.e(TAG, "get public groups failed : " + e.getMessage());
					// On failure isLoading is reset, so the next scroll to the bottom can retry
					// with the same cursor.
					if(!mDestroyed){
						runOnUiThread(new Runnable() {
							public void run() {
								isLoading = false;
								pb.setVisibility(View.INVISIBLE);
								footLoadingLayout.setVisibility(View.GONE);
								Toast.makeText(PublicGroupsActivity.this, "加载数据失败，请检查网络或稍后重试", Toast.LENGTH_SHORT).show();
							}
						});
					}
				}
			}
		}).start();
	}

	@Override
	public void back(View view) {
		finish();
	}

	// adapter
	private class GroupsAdapter extends BasicAdapter<EMGroupInfo> {

		private LayoutInflater inflater;

		public GroupsAdapter(Context context, ArrayList<EMGroupInfo> datas) {
			super(context, datas);
			inflater = LayoutInflater.from(context);
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// Recycled rows are reused as they are; only the group name is set on each call.
			if (convertView == null) {
				convertView = inflater.inflate(R.layout.em_row_group_with_padding, null);
			}
			((TextView) convertView.findViewById(R.id.name)).setText(getItem(position).getGroupName());
			return convertView;
		}
	}

	private void refreshList() {
		adapter.refresh(groupsList);
	}

	/**
	 * search group in full list
	 * 
	 * @param qStr
	 */
	private void queryGroups(String qStr) {
		ArrayList<EMGroupInfo> results = new ArrayList<EMGroupInfo>();
		for (EMGroupInfo group : groupsList) {
			// Matching is a case-sensitive substring test on the group id or the name; empty ids
			// and names never match.
			if ((!TextUtils.isEmpty(group.getGroupId()) && group.getGroupId().contains(qStr))
					|| (!TextUtils.isEmpty(group.getGroupName()) && group.getGroupName().contains(qStr))) {
				results.add(group);
			}
		}
		adapter.refresh(results);
	}
}
