package com.obdenix.android.framework.page.conversation;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.norsavik.external.android.framework.BaseActivity;
import com.obdenix.android.framework.page.conversation.message.BatchMessagePage;
import com.obdenix.android.framework.page.conversation.message.DiscussionMessagePage;
import com.obdenix.android.framework.page.conversation.message.GroupMessagePage;
import com.obdenix.android.framework.page.conversation.message.MessagePage;
import com.obtenex.android.ecp.MainFrontActivity;
import com.obtenex.android.ecp.R;

import logic.extenal.android.bean.Fuse_Message;
import logic.extenal.android.bean.enums.Chat_type_enum;
import logic.extenal.android.ui.actions.UpdateMessageHistoryAction;

/**
 * Session list of the conversation tab. The adapter is static: QueryFuseMessageAction fills its
 * sessionList. Tapping a session opens its chat and marks it read.
 */
public class ConversationView extends LinearLayout {

	/** The most recently built view's adapter. */
	public static SessionAdapter adapter;

	public boolean isFirst = true;

	private MainFrontActivity mActivity;
	private ListView mListView;
	private UpdateMessageHistoryAction updateMessageHistoryAction;

	public ConversationView(Context context) {
		super(context);
		mActivity = (MainFrontActivity) context;
		updateMessageHistoryAction = new UpdateMessageHistoryAction(mActivity);
		LayoutInflater.from(context).inflate(R.layout.conversation, this, true);
		mListView = (ListView) findViewById(R.id.session_list);
		// Replaces the static adapter, so the static methods act on the list of the most recently
		// built view.
		adapter = new SessionAdapter(mActivity, false);
		mListView.setAdapter(adapter);
		mListView.setOnItemClickListener(onItemClickListener);
	}

	public void refreshFuseMessage() {
		// sessionList is filled elsewhere; this only redraws.
		adapter.notifyDataSetChanged();
	}

	/** Scrolls back to the newest session. */
	public void setListSelection() {
		mListView.setSelection(0);
	}

	/** Clears the unread counts of the session with destId and redraws the list. */
	public static void refreshFuseMessageUnread(String destId) {
		// No view has been built yet, so there is nothing to clear.
		if (adapter == null) {
			return;
		}
		for (Fuse_Message message : adapter.sessionList) {
			// Every session with this number is cleared, not just the first. A null destId matches
			// none.
			if (message.fuse_message_number.equals(destId)) {
				message.fuse_message_ecp_unread_count = 0;
				message.fuse_message_moible_unread_count = 0;
			}
		}
		adapter.notifyDataSetChanged();
	}

	private AdapterView.OnItemClickListener onItemClickListener = new AdapterView.OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			Fuse_Message session = adapter.getItem(position);
			// A null item is ignored and nothing is marked read.
			if (session == null) {
				return;
			}
			String number = session.fuse_message_number;
			String name = session.fuse_message_name;
			// Types are compared by enum value. A null or unknown type falls through to the
			// one-to-one MessagePage.
			if (Chat_type_enum.group.getValue().equals(session.fuse_message_type)) {
				mActivity.changePage(new GroupMessagePage(mActivity, number, name), -1);
			} else if (Chat_type_enum.tempgroup.getValue().equals(session.fuse_message_type)) {
				mActivity.changePage(new DiscussionMessagePage(mActivity, number, name), -1);
			} else if (Chat_type_enum.batchmsg.getValue().equals(session.fuse_message_type)) {
				BatchMessagePage batchMessagePage = new BatchMessagePage(mActivity);
				// The view is built before init. NewMessagePage.gotoMessage uses the same order
				// before initNumAndId; keep it.
				batchMessagePage.createView(mActivity, -1);
				batchMessagePage.init(number);
				mActivity.changePage(batchMessagePage, -1);
			} else {
				MessagePage messagePage = new MessagePage(mActivity);
				messagePage.createView(mActivity, -1);
				messagePage.initNumAndId(number, name, "");
				mActivity.changePage(messagePage, -1);
			}
			// Records the session as read in stored history through the action.
			Bundle b = new Bundle();
			b.putString("type", session.fuse_message_type);
			b.putString("sender", number);
			b.putInt("cmd", -1048571);
			updateMessageHistoryAction.start(b);
			// Clears the counts shown in the list at once, without waiting for the action.
			refreshFuseMessageUnread(number);
		}
	};
}
