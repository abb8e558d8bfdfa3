/*
 * Lists contact search results and handles taps on them. The first constructor only binds the
 * adapter and a click listener supplied by the caller. The second creates a SearchContactsAction
 * and starts a search at once. Its own listener treats a row whose dyeName matches a fixed marker
 * as a request to send the query through sendCMD. Any other row opens a contact card. Results come
 * in through refreshData, which refills the shared contactList in place and notifies the adapter.
 */
package com.obdenix.android.framework.page.contacts;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import base.tina.external.contacts.serach.SearchInfo;

import com.obtenex.android.ecp.MainFrontActivity;
import com.obtenex.android.ecp.customview.ContactSearchAdapter;
import com.obtenex.android.ecp.customview.EcpContactListView;

import java.util.ArrayList;
import java.util.List;

import logic.extenal.android.ui.actions.SearchContactsAction;
import logic.util.Util;
import logic.util.logutil.ECPLog;

public class SearchContactsView {
	/**
	 * Query from the latest searchData call; the click handler reads it to build the command
	 * bundle.
	 */
	private String qondition;
	private View contentView;
	/**
	 * The same list instance is given to the adapter and refilled by refreshData.
	 */
	private List<SearchInfo> contactList = new ArrayList<SearchInfo>();
	private ContactSearchAdapter contactSearchAdapter;
	SearchContactsAction action;

	private EcpContactListView listView;

	public SearchContactsView(Context context, View contentDisView, int indexViewId,
			AdapterView.OnItemClickListener clickListener) {
		contentView = contentDisView;
		listView = (EcpContactListView) contentDisView.findViewById(indexViewId);
		contactSearchAdapter = new ContactSearchAdapter(context, contactList);
		listView.setAdapter(contactSearchAdapter);
		listView.setOnItemClickListener(clickListener);
	}

	public SearchContactsView(final MainFrontActivity context, View contentDisView, int indexViewId,
			String queryCondition/* 原查询条件 */, long groupMask) {
		contentView = contentDisView;
		listView = (EcpContactListView) contentDisView.findViewById(indexViewId);
		// Only this constructor creates the action, and searchData relies on it.
		action = new SearchContactsAction(context);
		// The search starts before the adapter exists; refreshData checks the adapter for null, so
		// a call made before then only fills the list.
		searchData(queryCondition, groupMask);
		contactSearchAdapter = new ContactSearchAdapter(context, contactList);
		listView.setAdapter(contactSearchAdapter);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				SearchInfo search = (SearchInfo) contactSearchAdapter.getItem(position);
				ECPLog.fw_d("--------search----------" + search.name + "|" + search.phoneNum + "|" + search.contact_id);
				// A matching marker marks the row as a request rather than a contact, so the list
				// is cleared and the query is sent as a command.
				if ("com.obtenex.anroid.ecp.cloud".equals(search.dyeName)) {
					contactSearchAdapter.removeContactList();
					Bundle bundle = new Bundle();
					// When Util.isNumeric accepts the query, it is sent as a phone number;
					// otherwise it is sent as a name.
					if(Util.isNumeric(qondition)){
						bundle.putString("conditionName", "PhoneNumber");
					}else {
						bundle.putString("conditionName", "Name");
					}
					bundle.putString("searchString", qondition);
					bundle.putString("regionCode", "");
					context.sendCMD(209,bundle);
				}else{
					ContactCardInfosPage contactCardInfoPage = ContactCardInfosPage.getInstance(context);
					contactCardInfoPage.createView(context, 0);
					ECPLog.fw_d("--------search phone----------"+search.phoneNum);
					contactCardInfoPage.initNamePhone(search.name, search.phoneNum, search.contact_id);
					context.changePage(contactCardInfoPage, 0);
				}
			}
		});
	}

	public View getContentView() {
		return contentView;
	}

	public Object getItem(int position) {
		return contactSearchAdapter.getItem(position);
	}

	/**
	 * The query is stored first so that later taps use it; the group mask goes to initData before
	 * start runs the query.
	 */
	public void searchData(String queryCondition, long groupMask) {
		this.qondition = queryCondition;
		action.initData(groupMask);
		action.start(queryCondition);
	}

	/**
	 * Clears and refills the existing list rather than replacing it, keeping the instance that was
	 * given to the adapter.
	 */
	public void refreshData(List<SearchInfo> list) {
		if (this.contactList != null) {
			this.contactList.clear();
			this.contactList.addAll(list);
		}
		if (contactSearchAdapter != null) {
			contactSearchAdapter.notifyDataSetChanged();
		}
	}
}
