/*
 * Feeds a list of account strings to a dropdown or list view, one row per string, each row
 * inflated from the account item layout with the string shown in its text view.
 */
package com.obdenix.android.framework.page.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.obtenex.android.ecp.R;

import java.util.ArrayList;

/**
 * description：加载账号下拉列表
 */
public class AccountAdapter extends BaseAdapter {
	private ArrayList<String> mAccounts;
	private Context mContext;
	
	public AccountAdapter(Context context,ArrayList<String> accounts){
		mAccounts = accounts;
		mContext = context;
	}

	@Override
	public int getCount() {
		// A null list yields zero rows, so the view never asks getItem or getView for a position.
		return null!=mAccounts?mAccounts.size():0;
	}

	@Override
	public String getItem(int position) {
		return null!=mAccounts?mAccounts.get(position):null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A fresh row is inflated on every call and convertView is not reused, so each row is
		// built from scratch.
		View view = LayoutInflater.from(mContext).inflate(R.layout.card_account_list_item, null);
		TextView account = (TextView) view.findViewById(R.id.account_text);
		account.setText(getItem(position));
		return view;
	}

}
