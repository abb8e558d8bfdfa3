/*
 * Binds a list of SearchInfo results to contact search rows. Each row shows a name and a phone
 * line, except for one marker entry, which shows a cloud row instead. The adapter keeps the
 * caller's list by reference, so changes made to it elsewhere appear after notifyDataSetChanged.
 * getView chooses between highlighted HTML, plain text and fallback fields for each row, and
 * removeContactList drops the head of the list.
 */
package com.obtenex.android.ecp.customview;

import android.content.Context;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import base.tina.external.contacts.serach.SearchInfo;

import com.obtenex.android.ecp.R;

import java.util.List;

import logic.util.Util;

/**
 * 通讯录搜索适配器
 **/
public class ContactSearchAdapter extends BaseAdapter {
	// 上下文
	private Context context;
	// 视图构造器
	private LayoutInflater inflater;
	// 适配器绑定的数据集合
	private List<SearchInfo> searchInfoList;

	/**
	 * 移除第一个元素
	 **/
	public void removeContactList() {
		// A null or empty list is left alone, so the call does nothing instead of throwing.
		if (searchInfoList == null || searchInfoList.size() <= 0) {
			return;
		}
		searchInfoList.remove(0);

		notifyDataSetChanged();

	}

	public ContactSearchAdapter(Context context, List<SearchInfo> list) {
		this.inflater = LayoutInflater.from(context);
		this.context = context;
		// Only the reference is stored, so getCount and getView read the same list the caller
		// holds.
		this.searchInfoList = list;
	}

	@Override
	public int getCount() {
		return searchInfoList.size();
	}

	@Override
	public Object getItem(int position) {
		return searchInfoList.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The position doubles as the row id.
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = inflater.inflate(R.layout.contact_search_item, null);
			holder.nameTextView = (TextView) convertView
					.findViewById(R.id.contact_name_txt);
			holder.phoneTextView = (TextView) convertView
					.findViewById(R.id.contact_number_txt);

			holder.searchCloundView = (LinearLayout) convertView
					.findViewById(R.id.contact_clound_layout);
			holder.nameView = (LinearLayout) convertView
					.findViewById(R.id.contact_name_layout);
			holder.phoneView = (LinearLayout) convertView
					.findViewById(R.id.contact_number_layout);

			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		// 初始化各个组件
		holder.searchCloundView.setVisibility(View.GONE);
		// Rows are recycled, so the visibility changes made for the cloud entry below must be
		// undone on every bind.
		holder.nameView.setVisibility(View.VISIBLE);
		holder.phoneView.setVisibility(View.VISIBLE);

		SearchInfo map = searchInfoList.get(position);

		if (null != map) {
			if (!Util.isEmpty(map.dyeName)) {
				// A dyeName equal to this exact marker string shows the cloud row and hides the
				// name and phone rows. The phone text below is still set in this case.
				if ("com.obtenex.anroid.ecp.cloud".equals(map.dyeName)) {
					// 隐藏名称与电话号码
					holder.searchCloundView.setVisibility(View.VISIBLE);
					holder.nameView.setVisibility(View.GONE);
					holder.phoneView.setVisibility(View.GONE);
				} else {
					// Any name containing "<font" is treated as markup and parsed with
					// Html.fromHtml; other names are shown as given.
					if (map.dyeName.indexOf("<font") > -1) {
						// 有标签
						holder.nameTextView
								.setText(Html.fromHtml(map.dyeName));

					} else {
						// 有原名称
						holder.nameTextView.setText(map.dyeName);
					}
				}

			} else {
				// 有默认联系人名称
				holder.nameTextView.setText(map.name);
			}

			// Phone text comes from dyePhone when Util.isEmpty reports it non-empty. Markup is
			// parsed as HTML. Otherwise a comma in phoneNum, as in "123,456", replaces the number
			// with the fixed multiple-numbers message.
			if (!Util.isEmpty(map.dyePhone)) {
				if (map.dyePhone.indexOf("<font") > -1) {
					// 有标签
					holder.phoneTextView.setText(Html.fromHtml(map.dyePhone));
				} else {
					// 判断有多个号码
					if (map.phoneNum.indexOf(",") > -1) {
						holder.phoneTextView.setText("该用户有多个号码");
					} else {
						// 有原号码
						holder.phoneTextView.setText(map.dyePhone);
					}
				}
			} else {
				// Without dyePhone the phone text is taken from phoneNum, and cleared when it is empty.
				if (!Util.isEmpty(map.phoneNum)) {

					// 判断有多个号码
					if (map.phoneNum.indexOf(",") > -1) {
						holder.phoneTextView.setText("该用户有多个号码");
					} else {
						// 有原号码
						holder.phoneTextView.setText(map.phoneNum);
					}
				} else {
					holder.phoneTextView.setText("");
				}

			}

		}

		return convertView;
	}

	// 布局封装类
	private class ViewHolder {
		public TextView nameTextView;
		public TextView phoneTextView;
		public LinearLayout searchCloundView;// ECP云在搜索结果的时候显示
		public LinearLayout nameView;// 名称(搜索出来ECP云的时候隐藏)
		public LinearLayout phoneView;// 电话(搜索出来ECP云的时候隐藏)
	};
}
