/*
 * Shows one page of a group's server-side message log. setGID sets the group before createView,
 * and each createView sends command 127 with the group id and the last message id. notifyView with
 * status -1048498 turns each GmimItem into a Message_History row marked sent, incoming or
 * outgoing. It shows the rows through a new IMListAdapter and keeps the reply's msgId for the next
 * request. arrayGmimList is static and is dropped on leave and dispose.
 */
package com.obdenix.android.framework.page.conversation.message;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.norsavik.external.android.framework.BaseActivity;
import com.norsavik.external.android.framework.IUIPage;
import com.obtenex.android.ecp.MainFrontActivity;
import com.obtenex.android.ecp.R;
import com.obtenex.android.ecp.customview.PullToRefreshListView;

import java.util.ArrayList;

import logic.extenal.android.bean.Message_History;
import logic.extenal.android.bean.enums.Msg_direction_enum;
import logic.extenal.android.bean.enums.Msg_status_enum;
import logic.external.android.x.base.AbstractUIPage;
import logic.io.net.protocol.cmd.handler.GmimItem;
import logic.model.ServiceCapabilityHistory;
import logic.shared.local.data.SharedStatic;
import logic.ui.util.EmoUtil;

public class MessageLogPage extends AbstractUIPage<MainFrontActivity> implements
		View.OnClickListener {
	private String gID;
	private ImageView ivBack;
	private Button btnLastPage;
	private Button btnNextPage;
	private PullToRefreshListView listView;
	/**
	 * Static, so all instances share it; it holds the entries of the latest reply.
	 */
	public static ArrayList<GmimItem> arrayGmimList;
	private IMListAdapter listAdapter;// 自定义列表的adapter
	/**
	 * Starts at "0" and is replaced by the msgId of each successful reply; getLog sends it.
	 */
	private String msgId_s = "0";

	public MessageLogPage(MainFrontActivity t) {
		super(t);
	}

	public void setGID(String s) {
		gID = s;
	}

	@Override
	public View createView(BaseActivity bActivity, int level) {
		if (curMyView == null) {
			curMyView = LinearLayout.inflate(context, R.layout.message_log, null);
			EmoUtil.loadSmileys(context); // the message rows look up emoticons, as on the other message pages
			initView();
		}

		// Runs on every createView call, even when the view is reused, so each showing sends a new
		// request.
		getLog();
		return curMyView;
	}

	private void initView() {
		ivBack = (ImageView) curMyView.findViewById(R.id.im_group_log_title_back);
		btnLastPage = (Button) curMyView.findViewById(R.id.im_message_log_lastpage);
		btnNextPage = (Button) curMyView.findViewById(R.id.im_message_log_nextpage);
		listView = (PullToRefreshListView) curMyView.findViewById(R.id.im_message_log_list);

		ivBack.setOnClickListener(this);
		btnLastPage.setOnClickListener(this);
		btnNextPage.setOnClickListener(this);
	}

	@Override
	public View updateView(int level) {
		return null;
	}

	private void getLog() {
		Bundle bundle = new Bundle();
		bundle.putString("groupId", gID);
		bundle.putString("msgId", msgId_s);
		bActivity.sendCMD(127, bundle);
	}

	@Override
	public void notifyView(int status, Bundle data) {
		switch (status) {
		case -1048498: {
			if (data.getBoolean("ok")) {
				msgId_s = data.getString("msgId");
				// 这里得到了列表
				ArrayList<Message_History> mListShowInfo = new ArrayList<Message_History>();
				arrayGmimList = data.getParcelableArrayList("temp_s");
				// A missing or empty list yields an adapter with no rows.
				if (arrayGmimList != null && arrayGmimList.size() > 0) {
					int arraySize = arrayGmimList.size();
					for (int i = 0; i < arraySize; i++) {
						GmimItem g_temp_log = arrayGmimList.get(i);
						if (g_temp_log != null) {
							Message_History message_temp = new Message_History();
							ServiceCapabilityHistory s = g_temp_log.serviceCapabilityHistory;
							message_temp.content = s.content;// 文字
							message_temp.show_time = s.createdTime.toString();// 创建时间
							message_temp.dest_id = s.sourceId;
							message_temp.dest_name = s.sourceName;
							// IMListAdapter draws a row only for a direction: the user's own or another's
							message_temp.direction = (s.sourceId != null && s.sourceId.equals(SharedStatic.user
									.getString("account")) ? Msg_direction_enum.O : Msg_direction_enum.I).getValue();
							message_temp.status = Msg_status_enum.sent.getValue(); // the server's history holds sent messages
							message_temp.type = g_temp_log.msgType;// GMIM_TYPE
							message_temp.attachment = s.attachment;
							mListShowInfo.add(message_temp);
						}
					}
				}
				// Each reply's mListShowInfo is given to the list through a new adapter.
				if (listAdapter != null) {
					// The previous rows are not kept; the list shows only this reply's page.
					listAdapter = new IMListAdapter(context, mListShowInfo);
					listView.setAdapter(listAdapter);
				} else {
					listAdapter = new IMListAdapter(context, mListShowInfo);
					listView.setAdapter(listAdapter);
				}
			} else {
				// On failure, the code is read and discarded and the list is left as it was.
				data.getString("code");
			}
			break;
		}
		}
	}

	@Override
	public int enter(IUIPage<?> prePage) {
		return 0;
	}

	@Override
	public int leave(IUIPage<?> nextPage) {
		// Emptied and dropped so the next visit starts without the old entries.
		if (arrayGmimList != null) {
			arrayGmimList.clear();
		}
		arrayGmimList = null;
		return 0;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.im_group_log_title_back:
			bActivity.onBackPressed();
			break;
		}
	}

	@Override
	public void dispose() {
		super.dispose();
		arrayGmimList = null;
	}
}
