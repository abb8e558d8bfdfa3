/*
 * Shows the members of one discussion group in a searchable list and opens a one-to-one chat when
 * a member is tapped. createView inflates the layout once and builds the query action and adapter,
 * so it must run before enter. enter starts the member query, and notifyView receives its result
 * under the same command id. notifyView then prefetches photos for the visible rows and refreshes
 * the list. A "download finished" message for this group reruns the same query. leave clears the
 * shared member list and hides the keyboard.
 */
package com.obdenix.android.framework.page.conversation.message;

import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.AutoCompleteTextView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.norsavik.external.android.framework.BaseActivity;
import com.norsavik.external.android.framework.IUIPage;
import com.obdenix.android.framework.page.adapter.DiscussionClusterAdapter;
import com.obtenex.android.ecp.MainFrontActivity;
import com.obtenex.android.ecp.R;

import logic.extenal.android.bean.ClusterContactInfo;
import logic.extenal.android.dao.cache.CacheUtil;
import logic.extenal.android.ui.actions.QueryClusterAction;
import logic.external.android.x.base.AbstractUIPage;
import logic.shared.local.data.SharedStatic;
import logic.util.CommonUtil;
import logic.util.Util;
import logic.util.logutil.ECPLog;

public class GroupMembersPage extends AbstractUIPage<MainFrontActivity> implements View.OnClickListener {
	/**
	 * Group id passed to the member query; a download-finished message is acted on only when its
	 * gid equals this value.
	 */
	private String mDiscussionId;
	private QueryClusterAction queryClusterAction;
	private ImageView ivback;
	private ListView clusterView;
	private DiscussionClusterAdapter discussionClusterAdapter;
	private AutoCompleteTextView searchView;
	private ImageView clearSearch;
	private String mType;

	public GroupMembersPage(MainFrontActivity activity, String discussionId, String discussionName) {
		super(activity);
		mDiscussionId = discussionId;
		mType = discussionName;
	}

	@Override
	public View createView(BaseActivity activity, int id) {
		// Inflation and wiring happen only on the first call; later calls return the same view
		// with its listeners and adapter intact.
		if (curMyView == null) {
			curMyView = (LinearLayout) LayoutInflater.from(context).inflate(R.layout.group_members, null);
			queryClusterAction = new QueryClusterAction((MainFrontActivity) activity);
			findAllViewById();
		}
		return curMyView;
	}

	private void findAllViewById() {
		ivback = (ImageView) curMyView.findViewById(R.id.im_group_title_back);
		clearSearch = (ImageView) curMyView.findViewById(R.id.contact_search_box_main_clearsearch);
		searchView = (AutoCompleteTextView) curMyView.findViewById(R.id.contact_search_box_main_search_src_text);
		clusterView = (ListView) curMyView.findViewById(R.id.cluster_members_list);
		discussionClusterAdapter = new DiscussionClusterAdapter(context);
		clusterView.setAdapter(discussionClusterAdapter);
		// This placeholder hint is replaced with a member-count hint each time a query result
		// arrives in notifyView.
		searchView.setHint("输入姓名,拼音,账号搜索");
		searchView.addTextChangedListener(changeText);
		clusterView.setOnItemClickListener(onitemclick);
		ivback.setOnClickListener(this);
		clearSearch.setOnClickListener(this);

		// 添加滚动的监听事件
		clusterView.setOnScrollListener(new AbsListView.OnScrollListener() {
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				// State 0 is the idle state, so photos are fetched only once scrolling stops, for
				// the rows last reported by onScroll rather than for every row passed over.
				if (scrollState == 0) {
					int count = firstVisible + visibleCount;
					for (int i = firstVisible; i < count; i++) {
						ClusterContactInfo clusterContactInfo = discussionClusterAdapter.clusters.get(i);
						if (Util.isNotEmpty(clusterContactInfo.phone))
							CacheUtil.getPhoto(bActivity, clusterContactInfo.phone);
					}
				}

			}

			// Updated on every onScroll callback and read when scrolling settles; both start at 0
			// until the first callback.
			private int firstVisible;
			private int visibleCount;

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
				this.firstVisible = firstVisibleItem;
				this.visibleCount = visibleItemCount;

			}
		});

	}

	@Override
	public View updateView(int infoId) {
		return null;
	}

	@Override
	public void notifyView(int cmd, Bundle e) {
		switch (cmd) {
		// This command id matches the one given to queryClusterAction.init, so the query's results
		// are handled here.
		case -1048514:// 刷新群成员
			ECPLog.dzp_d("查询讨论组成员成功");
			int fist = clusterView.getFirstVisiblePosition();
			int last;
			// Prefetches photos for at most 11 rows from the first visible one. For example, with
			// 30 members and first 5, last is 16 and rows 5 to 15 load; with 15 members and first
			// 10, last is clamped from 21 to 15.
			if (discussionClusterAdapter.getCount() > 11)
				last = fist + 11;
			else
				last = discussionClusterAdapter.getCount();
			if (last >= discussionClusterAdapter.getCount()) {
				last = discussionClusterAdapter.getCount();
			}
			for (int i = fist; i < last; i++) {
				ClusterContactInfo clusterContactInfo = (ClusterContactInfo) discussionClusterAdapter.getItem(i);
				if (Util.isNotEmpty(clusterContactInfo.phone))
					CacheUtil.getPhoto(bActivity, clusterContactInfo.phone);
			}
			if (discussionClusterAdapter != null) {
				discussionClusterAdapter.notifyDataSetChanged();
			}
			// The hint is rebuilt from the adapter count, so an empty search box shows how many
			// members were loaded.
			searchView.setHint("共" + discussionClusterAdapter.getCount() + "人");
			break;

		case 78:
			boolean f = e.getBoolean("ok");
			String gid = e.getString("gid");
			ECPLog.dzp_d("收到群成员下载完成的消息执行刷新");
			// The query reruns only when the download succeeded and its gid names this page's
			// group; messages for other groups are ignored.
			if (f && Util.NullToString(gid).equals(mDiscussionId)) {
				queryClusterAction.init(-1048514, (String) SharedStatic.user.getString("account"),
						mDiscussionId, discussionClusterAdapter);
				queryClusterAction.start(null);
			}
			break;
		}
	}

	@Override
	public int enter(IUIPage<?> prePage) {
		// Without a logged-in user no query starts, and the list keeps whatever the adapter
		// already holds.
		if (SharedStatic.user != null) {
			queryClusterAction.init(-1048514, (String) SharedStatic.user.getString("account"),
					mDiscussionId, discussionClusterAdapter);
			queryClusterAction.start(null);
		}
		getFocus();
		return 0;
	}

	@Override
	public int leave(IUIPage<?> nextPage) {
		// Emptying the adapter's list means the next enter starts from an empty list until the new
		// query result arrives.
		if (discussionClusterAdapter.clusters != null) {
			discussionClusterAdapter.clusters.clear();
		}
		InputMethodManager mInputMethodManager = (InputMethodManager) bActivity
				.getSystemService(Context.INPUT_METHOD_SERVICE);
		CommonUtil.hideInputMethodManager(mInputMethodManager, searchView);
		return 0;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.contact_search_box_main_clearsearch:
			// Clearing the text also fires afterTextChanged, which hides this clear button again.
			searchView.setText("");
			break;
		case R.id.im_group_title_back:
			bActivity.onBackPressed();
			break;
		default:
			break;
		}
	}

	private AdapterView.OnItemClickListener onitemclick = new AdapterView.OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int index, long id) {

			ClusterContactInfo info = (ClusterContactInfo) discussionClusterAdapter.getItem(index);

			MessagePage chatView = new MessagePage(bActivity);
			chatView.createView(bActivity, -1);
			// Members without a phone number are addressed by their ecpAccount instead. createView
			// has to run before initNumAndId so the chat page's views exist.
			chatView.initNumAndId(TextUtils.isEmpty(info.phone) ? info.ecpAccount : info.phone, info.name, "");
			bActivity.changePage(chatView, -1);
		}
	};

	TextWatcher changeText = new TextWatcher() {
		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) {
		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count, int after) {
		}

		@Override
		public void afterTextChanged(Editable s) {
			// The clear button is visible only while the box holds text.
			if (s.length() > 0) {
				clearSearch.setVisibility(View.VISIBLE);
			} else {
				clearSearch.setVisibility(View.GONE);
			}
		}
	};

	private void getFocus() {
		LinearLayout mView = (LinearLayout) curMyView.findViewById(R.id.contact_search_box_main_search_src_view);

		((ViewGroup) searchView.getParent()).removeAllViews();
		mView.removeAllViews();
		mView.addView(searchView);
	}

}
