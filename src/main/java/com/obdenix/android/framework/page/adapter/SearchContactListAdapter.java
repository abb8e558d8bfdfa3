/*
 * Lists search results as rows showing a name and a phone summary, optionally with a checkbox on
 * each row. Checkbox state lives in isChecked, keyed by row position. The constructors seed it,
 * cleanCheck resets it, and getView reads it when checkboxes are shown. changeDate swaps in a new
 * list and the checkbox mode. Without checkboxes, the name is rendered as HTML from dyeName
 * instead of the plain name.
 */
package com.obdenix.android.framework.page.adapter;

import android.content.Context;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.TextView;

import base.tina.external.contacts.serach.SearchInfo;

import com.obtenex.android.ecp.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import logic.util.Util;
import logic.util.logutil.ECPLog;

public class SearchContactListAdapter extends BaseAdapter {

	private Context mContext;
	private LayoutInflater layoutInflater;
	private List<SearchInfo> searchInfoList;
	public boolean mIsShowCheckBox = false;
	// checkbox 状态
	public Map<Integer, Boolean> isChecked = new HashMap<Integer, Boolean>();

	/**
	 * @param searchInfoList
	 * @param isShowCheckBox是否显示多选框
	 */
	public SearchContactListAdapter(Context context,
			List<SearchInfo> searchInfoList, boolean isShowCheckBox) {
		mContext = context;
		layoutInflater = LayoutInflater.from(mContext);
		this.mIsShowCheckBox = isShowCheckBox;
		// A null list is replaced by an empty one, so getCount and getView never dereference null.
		if (searchInfoList != null) {
			this.searchInfoList = searchInfoList;
		} else {
			this.searchInfoList = new ArrayList<SearchInfo>();
		}

		// Seeds one more key than there are items, e.g. 4 items give keys 0 to 4, all false.
		int size = searchInfoList == null ? 0 : searchInfoList.size();
		if (mIsShowCheckBox) {
			for (int i = 0; i < size + 1; i++)
			{
				isChecked.put(i, false);
			}
		}
	}

	public SearchContactListAdapter(Context context,
			List<SearchInfo> searchInfoList, boolean isShowCheckBox, int select) {
		mContext = context;
		layoutInflater = LayoutInflater.from(mContext);
		this.mIsShowCheckBox = isShowCheckBox;
		if (searchInfoList != null) {
			this.searchInfoList = searchInfoList;
		} else {
			this.searchInfoList = new ArrayList<SearchInfo>();
		}

		int size = searchInfoList == null ? 0 : searchInfoList.size();
		if (mIsShowCheckBox) {
			for (int i = 0; i < size + 1; i++)
			{
				// The first select positions start checked, e.g. select 2 with 4 items gives keys
				// 0 and 1 true and keys 2 to 4 false.
				if (i < select) {
					isChecked.put(i, true);
				} else {
					isChecked.put(i, false);
				}
			}
		}
	}

	/**
	 * 清除已选数据
	 */
	public void cleanCheck(ArrayList<SearchInfo> selectedList) {
		// The map is rebuilt from the size of selectedList, not the adapter's list, e.g. 3
		// selected entries give keys 0 to 3 false. A null or empty selectedList leaves the map
		// untouched.
		if (selectedList != null && selectedList.size() > 0) {
			isChecked.clear();
			int size = selectedList.size();
			if (mIsShowCheckBox) {
				for (int i = 0; i < size + 1; i++)
				{
					isChecked.put(i, false);
				}
			}
		}
	}

	public void changeDate(List<SearchInfo> searchInfoList, boolean isShowCheckBox) {
		// A null list keeps the old data and skips the refresh, but the checkbox flag is still
		// assigned, so a flag change alone triggers no refresh here.
		if (searchInfoList != null) {
			this.searchInfoList = searchInfoList;
			this.notifyDataSetChanged();
		}
		this.mIsShowCheckBox = isShowCheckBox;
	}

	@Override
	public int getCount() {
		// If any element is null the whole list reports 0 rows.
		for (SearchInfo mSearchInfo : searchInfoList) {
			if (mSearchInfo == null) {
				ECPLog.lhh_d("某个联系人为null啊~");
				return 0;
			}
		}
		return searchInfoList.size();
	}

	@Override
	public Object getItem(int position) {
		return searchInfoList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			convertView = layoutInflater.inflate(R.layout.contact_recent_listnode_item,
					null);
			holder = new ViewHolder();
			holder.orgNameView = (TextView) convertView.findViewById(R.id.name);
			holder.orgPhoneView = (TextView) convertView.findViewById(R.id.phone);
			holder.orgCheckBox = (CheckBox) convertView.findViewById(R.id.check);

			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		SearchInfo searchInfo = searchInfoList.get(position);

		if (mIsShowCheckBox) {
			holder.orgCheckBox.setVisibility(View.VISIBLE);

			// An empty name clears the recycled row's previous name.
			if (!TextUtils.isEmpty(searchInfo.name)) {
				holder.orgNameView.setText(searchInfo.name);
			} else {
				holder.orgNameView.setText("");
			}

			String phoneNum = searchInfo.phoneNum;
			int splitSize = 0;
			// Counts comma-separated numbers: "a,b,c" splits into 3 and shows "3个电话号码". A value
			// without a comma, or one that splits into a single part such as "a,", is shown as it
			// stands.
			if (Util.isNotEmpty(phoneNum) && phoneNum.indexOf(",") !=-1) {
				String[] phoneArray = phoneNum.split(",");
				splitSize = phoneArray.length;
			}
			if (splitSize > 1) {
				holder.orgPhoneView.setText(splitSize + "个电话号码");
			} else if(Util.isNotEmpty(phoneNum)){
				holder.orgPhoneView.setText(searchInfo.phoneNum);
			}else{
				holder.orgPhoneView.setText("");
			}
			
			
			ECPLog.lhh_d("searchInfo.name=" + searchInfo.name
					+ "searchInfo.phoneNum   " + searchInfo.phoneNum);
			// A position with no entry in isChecked is shown unchecked.
			holder.orgCheckBox
					.setChecked(isChecked.get(position) == null ? false : isChecked
							.get(position));
		} else {
			holder.orgCheckBox.setVisibility(View.GONE);
			// When dyeName is empty, the name view is not set in this branch and keeps its current
			// text.
			if (!TextUtils.isEmpty(searchInfo.dyeName)) {
				holder.orgNameView.setText(Html.fromHtml(searchInfo.dyeName));
			}

			String phoneNum = searchInfo.phoneNum;
			int splitSize = 0;
			if (Util.isNotEmpty(phoneNum) && phoneNum.indexOf(",") !=-1) {
				String[] phoneArray = phoneNum.split(",");
				splitSize = phoneArray.length;
			}
			if (splitSize > 1) {
				holder.orgPhoneView.setText(splitSize + "个电话号码");
			} else if(Util.isNotEmpty(phoneNum)){
				holder.orgPhoneView.setText(searchInfo.phoneNum);
			}else{
				holder.orgPhoneView.setText("");
			}
		}

		return convertView;
	}

	/**
	 * Caches the row's name, phone and checkbox views so they are looked up only when a row is
	 * inflated.
	 */
	public class ViewHolder {
		TextView orgNameView;
		TextView orgPhoneView;
		public CheckBox orgCheckBox;
	}

}
