/*
 * Indexed contact list backed by a ContactCheckAdapter that loads cached contact details only for
 * rows near the screen. Each load gathers contact ids from a range of positions, passes them to
 * CacheUtil.getContactForId and then notifies the adapter. The first refreshAdapter call and
 * refreshVisibleItem load seven positions from the first visible row, and scrollStoped loads the
 * rows visible when scrolling stops. setContactCheckAdapter must be called before getIndexMap and
 * the scroll-driven loads, since they dereference the adapter.
 */
package com.obdenix.android.framework.page.contacts;

import android.content.Context;
import android.view.View;

import base.tina.external.contacts.serach.SearchInfo;

import com.obdenix.android.framework.page.adapter.ContactCheckAdapter;
import com.obtenex.android.ecp.MainFrontActivity;

import java.util.ArrayList;
import java.util.Map;

import logic.extenal.android.dao.cache.CacheUtil;

public class  AllContactsView extends ContactIndexView{
	
	public ContactCheckAdapter contactCheckAdapter ;
	public boolean isFirst = false;
	public boolean isEnter = false;
	public AllContactsView(Context context, View contentDisView, int indexViewId, ContactCheckAdapter.CheckBoxListener checkBoxListener) {
		super(context, contentDisView, indexViewId, checkBoxListener);
	
	}

	public void setContactCheckAdapter(
			ContactCheckAdapter contactCheckAdapter) {
		this.contactCheckAdapter = contactCheckAdapter;
		// Setting the adapter here also attaches it to the list, so the index map and loads below
		// read from this adapter.
		this.listView.setAdapter(contactCheckAdapter);
	}

	@Override
	public void initData() {
	}

	
	@Override
	public Map<String, Integer> getIndexMap() {
		return contactCheckAdapter.getIndexMap();
	}
	
	
    public void refreshAdapter(){
    	if(contactCheckAdapter != null){
    		contactCheckAdapter.notifyDataSetChanged();
    	}
    	// isEnter ensures the first-screen load runs only once; later calls just notify the
    	// adapter.
    	if(!isEnter){
    		isEnter = true;
	    	int first = listView.getFirstVisiblePosition();
			int end = listView.getFirstVisiblePosition() + 7;
			ArrayList<Integer> contactIds = new ArrayList<Integer>();
			// Stops at the adapter's count, e.g. the first visible row 0 with 4 items loads
			// positions 0 to 3, not 0 to 6.
			for (int x = first; x < end && x < this.contactCheckAdapter.getCount(); x++) {
				SearchInfo search = (SearchInfo) this.contactCheckAdapter.getItem(x);
				if (search != null) {
					contactIds.add(search.contact_id);
				}
			}
			refreshAdapter(contactIds);
    	}
    }
    
    private void refreshAdapter(ArrayList<Integer> contactIds){
    	// isFirst is set to true on every load.
    	this.isFirst = true;
    	CacheUtil.getContactForId((MainFrontActivity)context, contactIds);
		if(contactCheckAdapter != null){
			contactCheckAdapter.notifyDataSetChanged();
		}
    }

	@Override
	public void scrollStoped(int firstVisibleItem, int visibleItemCount) {
		// e.g. first visible row 10 with 6 visible rows loads positions 10 to 15.
		int end = firstVisibleItem + visibleItemCount;
		ArrayList<Integer> contactIds = new ArrayList<Integer>();
		for (int x = firstVisibleItem; x < end; x++) {
			SearchInfo search = (SearchInfo) this.contactCheckAdapter.getItem(x);
			if (search != null) {
				contactIds.add(search.contact_id);
			}
		}
		refreshAdapter(contactIds);
	}

	@Override
	public void refreshVisibleItem() {
		int first = listView.getFirstVisiblePosition();
		int end = listView.getFirstVisiblePosition() + 7;
		ArrayList<Integer> contactIds = new ArrayList<Integer>();
		for (int x = first; x < end; x++) {
			SearchInfo search = (SearchInfo) this.contactCheckAdapter.getItem(x);
			if (search != null) {
				contactIds.add(search.contact_id);
			}
		}
		refreshAdapter(contactIds);
		
	}

}
