/*
 * Checkable roster list built on ContactIndexView that loads no data and requests no photos,
 * because its scroll, data and visible-item hooks have no body. The letter index map comes from
 * the ContactCheckAdapter, so setContactCheckAdapter must run before getIndexMap is called.
 */
package com.obdenix.android.framework.page.selectcontacts;

import android.content.Context;
import android.os.Handler;
import android.view.View;

import com.norsavik.external.android.task.IoAService;
import com.obdenix.android.framework.page.adapter.ContactCheckAdapter;
import com.obdenix.android.framework.page.contacts.ContactIndexView;

import java.util.Map;

public class RosterSelectView extends ContactIndexView {

	public ContactCheckAdapter contactCheckAdapter;

	public void setContactCheckAdapter(
			ContactCheckAdapter contactCheckAdapter) {
		this.contactCheckAdapter = contactCheckAdapter;
		listView.setAdapter(contactCheckAdapter);
	}

	public RosterSelectView(Context context, View contentDisView, int indexViewId, ContactCheckAdapter.CheckBoxListener listener, IoAService ioAService, Handler mHandler, long batchConversationInvitieType) {
		super(context, contentDisView, indexViewId, listener, ioAService, mHandler, batchConversationInvitieType);
	}

	/**
	 * Overridden with no body, so scrolling starts no photo work in this view.
	 */
	@Override
	public void scrollStoped(int firstVisibleItem, int visibleItemCount) {
	}

	@Override
	public void initData() {
	}

	@Override
	public Map<String, Integer> getIndexMap() {
		return contactCheckAdapter.getIndexMap();
	}

	/**
	 * Does nothing until an adapter has been attached.
	 */
	public void refreshAdapter() {
		if (contactCheckAdapter != null) {
			contactCheckAdapter.notifyDataSetChanged();
		}
	}

	@Override
	public void refreshVisibleItem() {
	}
}
