/*
 * Reports where a list came to rest. Each scroll event stores the first visible position and the
 * visible count, and when the scroll state turns idle the last stored pair is passed to the
 * ContactsListViewListener.
 */
package com.obtenex.android.ecp.customview;

import android.widget.AbsListView;

public class ContactsListScrollListener implements AbsListView.OnScrollListener{

	private ContactsListViewListener contactsListViewListener;
	private int firstVisible = 0;
	private int visibleCount = 0;
	public ContactsListScrollListener(ContactsListViewListener listener){
		contactsListViewListener = listener;
	}
	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		firstVisible = firstVisibleItem;
		visibleCount = visibleItemCount;
	}
	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		// Only the idle state reports, so a fling yields one callback carrying the final position
		// instead of one per scroll frame.
		if(scrollState == SCROLL_STATE_IDLE){
			contactsListViewListener.scrollStoped(firstVisible,visibleCount);
		}
		
	}
	
	public interface ContactsListViewListener{
		public void scrollStoped(int firstVisible,int count);
	}

}
