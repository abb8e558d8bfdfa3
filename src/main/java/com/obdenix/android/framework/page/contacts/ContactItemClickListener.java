/*
 * Shared row-click handler for the indexed contact lists; a click only writes a debug log line,
 * whatever row is tapped.
 */
package com.obdenix.android.framework.page.contacts;

import android.content.Context;
import android.view.View;
import android.widget.AdapterView;

import logic.util.logutil.ECPLog;

/**
 * 联系人点击事件，索引排列的联系人列表共用此监听
 */
public class ContactItemClickListener implements AdapterView.OnItemClickListener {
	private Context mContent;

	public ContactItemClickListener(Context context) {
		super();
		this.mContent = context;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		ECPLog.dzp_d("联系人Item点击事件!!!");
	}
}
