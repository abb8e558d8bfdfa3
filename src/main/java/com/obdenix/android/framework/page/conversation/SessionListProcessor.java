/*
 * Sorts a list of Fuse_Message items newest-first by their time field and declares a listener with
 * three load callbacks; the constructor only keeps the Context and Handler it is given.
 */
package com.obdenix.android.framework.page.conversation;

import android.content.Context;
import android.os.Handler;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

import logic.extenal.android.bean.Fuse_Message;

public class SessionListProcessor {
	private Context mContext;
	private Handler mHandler;

	public SessionListProcessor(Context context, Handler handler) {
		this.mContext = context;
		this.mHandler = handler;
	}

	private static class ComparatorDate implements Comparator {
		@Override
		public int compare(Object object1, Object object2) {
			Fuse_Message mItemOne = (Fuse_Message) object1;
			Fuse_Message mItemTwo = (Fuse_Message) object2;

			// The operands are swapped to give descending order and are compared as strings, so
			// the order is lexicographic: "20" comes before "19", and times of equal length order
			// as numbers would.
			return String.valueOf(mItemTwo.fuse_message_time).compareTo(String.valueOf(mItemOne.fuse_message_time));

		}
	}

	public static void sortSessionListTime(ArrayList<Fuse_Message> mData) {
		// Sorts in place, and Collections.sort is stable, so items with equal time strings keep
		// their relative order.
		Collections.sort(mData, new ComparatorDate());
	}

	public interface FuseMessageListener {
		public void startLoadFuseMessageTableMsg();

		public void endLoadFuseMessageTableMsg();

		public void startFuseMessage();
	}
}
