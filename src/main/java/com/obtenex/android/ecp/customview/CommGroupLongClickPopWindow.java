/*
 * Shows a long-press menu for a group in a PopupWindow, offering either three actions (member
 * management, rename, dismiss) or dismiss alone. The constructor loads the three labels, fills
 * choiceItems with all three, then builds the list, adapter and popup. Callers set the group id
 * and name through setGroupId and setmGroupName, switch the row set with changeToOneChange or
 * changeToThreeChange, and show the public mPopupWindow. A click closes the popup and calls the
 * ItemOnLongClickListener method whose label matches, passing the stored id and name.
 */
package com.obtenex.android.ecp.customview;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.obtenex.android.ecp.R;

import java.util.ArrayList;

import logic.extenal.android.bean.Group;
import logic.ui.util.ScreenUtil;

public class CommGroupLongClickPopWindow {

	private String group_member_manager;
	private String rename_comm_group;
	private String destory_circle;

	/**
	 * Holds the labels in display order. The click handler matches rows by label, not by position.
	 */
	private ArrayList<String> choiceItems = new ArrayList<String>();
	private Context mContext;
	public PopupWindow mPopupWindow;
	private ListView listView;
	private int mListViewHeight = 0;
	private int mListViewWidth = 0;

	private ItemOnLongClickListener mItemOnLongClickListener;

	private PopItemAdapter mAdapter;

	private String mGroupUId;
	private Group group;

	/**
	 * The id is read only when a row is clicked, so it has to be set before then. If it is never
	 * set, the callback receives null; if it is not reset, it receives the value from the previous
	 * call.
	 */
	public void setGroupId(String mGroupUId) {
		this.mGroupUId = mGroupUId;
	}

	private String mGroupName;

	public void setmGroupName(String groupName) {
		this.mGroupName = groupName;
	}

	public CommGroupLongClickPopWindow(Context mContext,
			ItemOnLongClickListener listener) {

		this.mContext = mContext;
		this.mItemOnLongClickListener = listener;

		group_member_manager = mContext.getResources().getString(
				R.string.group_member_manager);
		rename_comm_group = mContext.getResources().getString(
				R.string.rename_comm_group);
		destory_circle = mContext.getResources().getString(
				R.string.destory_circle);

		// Items are added before initListView, so the measurement there includes all three rows.
		initChoiceItems();

		initListView();// 初始化listview

	}

	/**
	 * Only the list size is checked. A list that already has one item is kept as it is; any other
	 * list is replaced by the dismiss row alone. The adapter is notified in both cases.
	 */
	public void changeToOneChange() {

		if (choiceItems.size() != 1) {

			choiceItems.clear();
			choiceItems.add(destory_circle);

		}

		mAdapter.notifyDataSetChanged();

	}

	/**
	 * Follows the same size-only rule: a three-item list is left untouched, and any other list is
	 * rebuilt as the full three-row menu.
	 */
	public void changeToThreeChange() {
		if (choiceItems.size() != 3) {

			choiceItems.clear();
			choiceItems.add(group_member_manager);
			choiceItems.add(rename_comm_group);
			choiceItems.add(destory_circle);

		}
		mAdapter.notifyDataSetChanged();

	}

	private void initChoiceItems() {
		choiceItems.add(group_member_manager);
		choiceItems.add(rename_comm_group);
		choiceItems.add(destory_circle);

	}

	private void initListView() {
		listView = new ListView(mContext);
		listView.setFocusable(true);
		listView.setFocusableInTouchMode(true);
		listView.setDivider(mContext.getResources().getDrawable(
				R.drawable.ic_pop_list_item_divider));
		listView.setSelector(android.R.drawable.list_selector_background);
		listView.setCacheColorHint(0);
		listView.setDividerHeight(1);
		listView.setFadingEdgeLength(0);

		mAdapter = new PopItemAdapter();
		listView.setAdapter(mAdapter);

		// Measured once, with the three initial rows. Switching to one row later does not change
		// what getListHeight and getListWidth return.
		listView.measure(View.MeasureSpec.makeMeasureSpec(0,
				View.MeasureSpec.UNSPECIFIED), View.MeasureSpec.makeMeasureSpec(0,
				View.MeasureSpec.UNSPECIFIED));

		mListViewWidth = listView.getMeasuredWidth();

		mListViewHeight = listView.getMeasuredHeight();

		mPopupWindow = new PopupWindow(listView, ScreenUtil.dip2px(150.0F),
				ViewGroup.LayoutParams.WRAP_CONTENT, true);

		// 点击其他地方消失
		mPopupWindow
				.setBackgroundDrawable(mContext.getResources().getDrawable(
						R.drawable.ic_comm_group_longclick));
		// 点击空白处时，隐藏掉pop窗口
		mPopupWindow.setOutsideTouchable(true);
		// 添加pop窗口关闭事件
		mPopupWindow.setTouchInterceptor(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if (event.getAction() == MotionEvent.ACTION_OUTSIDE) {
					mPopupWindow.dismiss();
					return true;
				}
				return false;
			}
		});

		mPopupWindow.setFocusable(true);

		// 点击事件
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				mPopupWindow.dismiss();

				// The adapter's item at this position is the label string, which is compared with
				// the three stored labels. If none matches, no callback runs.
				String text = (String) parent.getItemAtPosition(position);

				if (group_member_manager.equals(text)) {// 群成员管理

					if (mItemOnLongClickListener != null) {
						mItemOnLongClickListener.groupMemberManager(mGroupUId);
					}

				} else if (rename_comm_group.equals(text)) { // 重命名商圈或群

					if (mItemOnLongClickListener != null) {
						mItemOnLongClickListener.renameCommGroup(mGroupUId,mGroupName);
					}

				} else if (destory_circle.equals(text)) {//解散商圈或群
					
					if (mItemOnLongClickListener != null) {
						mItemOnLongClickListener.deleteCommGroup(mGroupUId,mGroupName);
					}
					
				}
			}
		});
	}

	public void setGroup(Group group) {
		this.group = group;
	}

	public int getListHeight() {
		return mListViewHeight;
	}

	public int getListWidth() {
		return mListViewWidth;
	}

	/** 为ListView的每一项配置数据 **/
	class PopItemAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return choiceItems.size();
		}

		@Override
		public Object getItem(int position) {
			return choiceItems.get(position);
		}

		@Override
		public long getItemId(int id) {
			return 0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {

			// Each call inflates a new row from pop_list_item and fills its content text.
			View view = LayoutInflater.from(mContext).inflate(
					R.layout.pop_list_item, null);

			TextView mTextView = (TextView) view.findViewById(R.id.content);
			mTextView.setText(choiceItems.get(position));
			return view;
		}
	}

	/**
	 * 按钮的点击事件
	 */
	public interface ItemOnLongClickListener {
		/**
		 * groupUId and groupName are the values last passed to setGroupId and setmGroupName.
		 */
		void groupMemberManager(String groupUId);

		void renameCommGroup(String groupUId, String groupName);

		void deleteCommGroup(String groupUId, String groupName);

	}
}
