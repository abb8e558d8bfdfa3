/*
 * Custom LinearLayout that holds a list of discussions backed by GroupTempListViewAdapter. Tapping
 * a row opens DiscussionMessagePage for that entry, and callers invoke refreshAdapter after the
 * adapter's data changes. The Context passed in must be a MainFrontActivity for the click handling
 * to work.
 */
package com.obdenix.android.framework.page.conversation.message;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.norsavik.external.android.framework.BaseActivity;
import com.obdenix.android.framework.page.adapter.GroupTempListViewAdapter;
import com.obtenex.android.ecp.MainFrontActivity;
import com.obtenex.android.ecp.R;

import logic.extenal.android.bean.ClusterGroupInfo;
import logic.util.logutil.ECPLog;

public class DiscussionView extends LinearLayout {
	private Context mContext;
	private ListView mListView;
	private GroupTempListViewAdapter tempGroupListviewAdapter;
	private LayoutInflater mInflater;

	public DiscussionView(Context context) {
		super(context);
		this.mContext = context;
		mInflater = LayoutInflater.from(context);
		initUI();
	}

	public void setTouchListener(OnTouchListener onTouchLlist) {
		mListView.setOnTouchListener(onTouchLlist);
	}

	// 初始化列表
	private void initUI() {
		// Passing this with attachToRoot set to true adds the layout as a child of this view, and
		// mView is this view itself.
		View mView = mInflater.inflate(R.layout.group_listview, this, true);
		mListView = (ListView) mView.findViewById(R.id.group_listview);
		tempGroupListviewAdapter = new GroupTempListViewAdapter(mContext);
		mListView.setAdapter(tempGroupListviewAdapter);
		// The listener field is already set here, since field initializers run before the
		// constructor body calls initUI.
		mListView.setOnItemClickListener(onItemClickListener);// 点击item事件
	}

	/**
	 * 列表点击事件
	 */
	AdapterView.OnItemClickListener onItemClickListener = new AdapterView.OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView<?> arg0, View arg1, int position,
				long arg3) {
			// The position indexes the adapter directly, and a null item is skipped.
			ClusterGroupInfo cluster_Group = (ClusterGroupInfo) tempGroupListviewAdapter
					.getItem(position);
			if (cluster_Group != null) {
				ECPLog.dzp_d("群id为: " + cluster_Group.group_id + "群名字: "
						+ cluster_Group.group_name);
				DiscussionMessagePage groupMessagePage = new DiscussionMessagePage(
						(MainFrontActivity) mContext, cluster_Group.group_id,
						cluster_Group.group_name);
				((BaseActivity) mContext).changePage(groupMessagePage, 0);
			}

		}

	};

	// 更新适配器
	public void refreshAdapter() {
		// notifyDataSetChanged only redraws the list from the adapter's current data.
		if (tempGroupListviewAdapter != null) {
			tempGroupListviewAdapter.notifyDataSetChanged();
		}
	}

}
