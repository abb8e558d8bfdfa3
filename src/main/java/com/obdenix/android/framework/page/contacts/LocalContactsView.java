/*
 * Shows the device's local contacts in an indexed list and opens a contact card page when a row is
 * tapped. The adapter is built in initData and holds two arrays, searchInfos and favoriteInfos,
 * which the setters fill and disposeInfos releases. Contact details are loaded through
 * CacheUtil.getContactForId for a window of row positions, given either by scrollStoped or by the
 * first visible row plus seven. The public isEnter flag lets refreshAdapter run that load once,
 * each time the flag is cleared.
 */
package com.obdenix.android.framework.page.contacts;

import android.content.Context;
import android.view.View;
import android.widget.AdapterView;

import base.tina.external.contacts.serach.SearchInfo;

import com.norsavik.external.android.framework.BaseActivity;
import com.obdenix.android.framework.page.adapter.ContactsIndexAdapter;
import com.obtenex.android.ecp.MainFrontActivity;

import java.util.ArrayList;
import java.util.Map;

import logic.extenal.android.dao.cache.CacheUtil;

public class LocalContactsView extends ContactIndexView {

	/**
	 * Created in initData; the setters skip while it is null, and disposeInfos reads it without a
	 * check, so initData must run first.
	 */
	private ContactsIndexAdapter indexAdapter;

	public boolean isFirst = false;

	public boolean isEnter = true;

	public LocalContactsView(Context context, View contentDisView, int indexViewId) {
		super(context, contentDisView, indexViewId);
	}

	@Override
	public void initData() {
		indexAdapter = new ContactsIndexAdapter(context);
		listView.setAdapter(indexAdapter);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Rows for which the adapter returns null open no page.
				SearchInfo search = (SearchInfo) indexAdapter.getItem(position);
				if (search != null) {
					ContactCardInfosPage contactCardInfoPage = ContactCardInfosPage
							.getInstance((MainFrontActivity) context);
					// The card page's view is created before initNamePhone fills in the name,
					// phone and id.
					contactCardInfoPage.createView((MainFrontActivity) context, 0);
					contactCardInfoPage.initNamePhone(search.name, search.phoneNum, search.contact_id);
					((BaseActivity) context).changePage(contactCardInfoPage, 0);

				}
			}
		});
	}

	@Override
	public Map<String, Integer> getIndexMap() {
		// The index map is a static field of the adapter class, so every instance shares it.
		return ContactsIndexAdapter.indexMap;
	}

	public void setAdapterInfos(SearchInfo[] infos) {
		if (indexAdapter != null)
			indexAdapter.searchInfos = infos;
	}

	public void setAdapterFInfo(SearchInfo[] fInfos) {
		if (indexAdapter != null)
			indexAdapter.favoriteInfos = fInfos;
	}

	/**
	 * Each non-null entry is disposed, but both arrays stay assigned to the adapter.
	 */
	public void disposeInfos() {
		if (indexAdapter.searchInfos != null) {
			for (SearchInfo info : indexAdapter.searchInfos) {
				if (info != null)
					info.dispose();
			}
		}
		if (indexAdapter.favoriteInfos != null) {
			for (SearchInfo info : indexAdapter.favoriteInfos) {
				if (info != null)
					info.dispose();
			}
		}
	}

	public void refreshAdapter() {
		if (indexAdapter != null)
			indexAdapter.notifyDataSetChanged();

		// 如果第一次进入View，重新刷新一下
		if (!isEnter) {
			isEnter = true;
			// Runs only after isEnter has been set to false from outside; it is set back to true
			// first, so it runs once per reset.
			int firstVisible = listView.getFirstVisiblePosition();
			// Fixed window of seven positions, for example first visible 12 gives positions 12 to
			// 18; positions with no item are skipped.
			int lastVisible = listView.getFirstVisiblePosition() + 7;
			ArrayList<Integer> ids = new ArrayList<Integer>();
			for (int i = firstVisible; i < lastVisible; i++) {
				SearchInfo searchInfo = (SearchInfo) indexAdapter.getItem(i);
				if (searchInfo != null)
					ids.add(searchInfo.contact_id);
			}
			refreshAdapter(ids);
		}
	}

	private void refreshAdapter(ArrayList<Integer> ids) {

		CacheUtil.getContactForId((MainFrontActivity) context, ids);
	}

	@Override
	public void scrollStoped(int firstVisible, int visibleCount) {
		// End is exclusive, for example firstVisible 5 and visibleCount 6 give positions 5 to 10.
		int count = firstVisible + visibleCount;
		ArrayList<Integer> ids = new ArrayList<Integer>();
		for (int i = firstVisible; i < count; i++) {
			SearchInfo searchInfo = (SearchInfo) indexAdapter.getItem(i);

			if (searchInfo != null)
				ids.add(searchInfo.contact_id);
		}
		refreshAdapter(ids);
	}

	@Override
	public void refreshVisibleItem() {
		// Same seven-position window as refreshAdapter, but this does not touch isEnter.
		int firstVisible = listView.getFirstVisiblePosition();
		int lastVisible = listView.getFirstVisiblePosition() + 7;
		ArrayList<Integer> ids = new ArrayList<Integer>();
		for (int i = firstVisible; i < lastVisible; i++) {
			SearchInfo searchInfo = (SearchInfo) indexAdapter.getItem(i);
			if (searchInfo != null)
				ids.add(searchInfo.contact_id);
		}
		refreshAdapter(ids);
	}
}
