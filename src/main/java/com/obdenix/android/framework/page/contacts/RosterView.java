/*
 * Shows the roster contacts in an indexed list and opens a contact card when a row is tapped. It
 * works like the local contacts view, except that the adapter is a static field. Whichever
 * instance last ran initData owns that adapter. The isFirst flag starts false, and the first
 * contact-detail load through the private refreshAdapter sets it true. After that, refreshAdapter
 * only notifies the adapter. disposeInfos releases the two info arrays and clears them from the
 * adapter.
 */
package com.obdenix.android.framework.page.contacts;

import android.content.Context;
import android.view.View;
import android.widget.AdapterView;

import base.tina.external.contacts.serach.SearchInfo;

import com.norsavik.external.android.framework.BaseActivity;
import com.obdenix.android.framework.page.adapter.RosterIndexAdapter;
import com.obtenex.android.ecp.MainFrontActivity;

import java.util.ArrayList;
import java.util.Map;

import logic.extenal.android.dao.cache.CacheUtil;
import logic.util.logutil.ECPLog;

public class RosterView extends ContactIndexView {
	/**
	 * Static: a later initData on any instance replaces this adapter and the index map it serves.
	 */
	public static RosterIndexAdapter rosterIndexAdapter;

	/**
	 * Set to true by the private refreshAdapter overload, so any load, from a scroll stop or from
	 * refreshVisibleItem, turns off the extra load in refreshAdapter.
	 */
	public boolean isFirst = false;

	public RosterView(Context context, View contentDisView, int indexViewId) {
		super(context, contentDisView, indexViewId);
	}

	@Override
	public void initData() {
		rosterIndexAdapter = new RosterIndexAdapter(context);
		listView.setAdapter(rosterIndexAdapter);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				SearchInfo search = (SearchInfo) rosterIndexAdapter.getItem(position);
				ContactCardInfosPage contactCardInfoPage = ContactCardInfosPage.getInstance((MainFrontActivity) context);
				contactCardInfoPage.createView((MainFrontActivity) context, 0);
				contactCardInfoPage.initNamePhone(search.name, search.phoneNum, search.contact_id);
				((BaseActivity) context).changePage(contactCardInfoPage, 0);
				// Logged after the page change, with the tapped row's phone number and id.
				ECPLog.dzp_d("search.phoneNum : " + search.phoneNum + "id : " + search.contact_id);
			}
		});

	}

	@Override
	public Map<String, Integer> getIndexMap() {
		return RosterIndexAdapter.indexMap;
	}

	public void setAdapterInfos(SearchInfo[] infos) {
		if (rosterIndexAdapter != null)
			rosterIndexAdapter.searchInfos = infos;
	}

	public void setAdapterFInfo(SearchInfo[] fInfos) {
		if (rosterIndexAdapter != null)
			rosterIndexAdapter.favoriteInfos = fInfos;
	}

	public void disposeInfos() {
		if (rosterIndexAdapter.searchInfos != null) {
			for (SearchInfo info : rosterIndexAdapter.searchInfos) {
				if (info != null)
					info.dispose();
			}
		}
		// Dropping the reference after disposal stops the adapter from serving items that are
		// already disposed.
		rosterIndexAdapter.searchInfos = null;
		if (rosterIndexAdapter.favoriteInfos != null) {
			for (SearchInfo info : rosterIndexAdapter.favoriteInfos) {
				if (info != null)
					info.dispose();
			}
		}
		// Same for the favorites array; a later setAdapterFInfo must supply new data.
		rosterIndexAdapter.favoriteInfos = null;
	}

	public void refreshAdapter() {
		if (rosterIndexAdapter != null)
			rosterIndexAdapter.notifyDataSetChanged();

		// 如果第一次进入View，重新刷新一下
		if (!isFirst) {
			// Seven positions from the first visible row, for example 3 gives positions 3 to 9;
			// rows without an item add no id.
			int firstVisible = listView.getFirstVisiblePosition();
			int lastVisible = listView.getFirstVisiblePosition() + 7;
			ArrayList<Integer> ids = new ArrayList<Integer>();
			for (int i = firstVisible; i < lastVisible; i++) {
				SearchInfo searchInfo = (SearchInfo) rosterIndexAdapter.getItem(i);
				if (searchInfo != null)
					ids.add(searchInfo.contact_id);
			}
			refreshAdapter(ids);
		}

	}

	private void refreshAdapter(ArrayList<Integer> ids) {
		// Set before the load, whichever public method asked for it.
		isFirst = true;
		CacheUtil.getContactForId((MainFrontActivity) context, ids);
	}

	@Override
	public void scrollStoped(int firstVisible, int visibleCount) {
		// Exclusive end, for example firstVisible 10 and visibleCount 4 give positions 10 to 13.
		int count = firstVisible + visibleCount;
		ArrayList<Integer> ids = new ArrayList<Integer>();
		for (int i = firstVisible; i < count; i++) {
			SearchInfo searchInfo = (SearchInfo) rosterIndexAdapter.getItem(i);

			if (searchInfo != null)
				ids.add(searchInfo.contact_id);
		}
		refreshAdapter(ids);
	}

	@Override
	public void refreshVisibleItem() {
		// Unlike refreshAdapter, this loads whether or not isFirst is set.
		int firstVisible = listView.getFirstVisiblePosition();
		int lastVisible = listView.getFirstVisiblePosition() + 7;
		ArrayList<Integer> ids = new ArrayList<Integer>();
		for (int i = firstVisible; i < lastVisible; i++) {
			SearchInfo searchInfo = (SearchInfo) rosterIndexAdapter.getItem(i);
			if (searchInfo != null)
				ids.add(searchInfo.contact_id);
		}
		refreshAdapter(ids);
	}

}
