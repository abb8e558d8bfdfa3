/*
 * Shows a sent message in a bubble: its text goes into the text view, and its delivery status
 * decides which status markers are visible. onFinishInflate looks up the child views once, so
 * changStatus only works after inflation has finished. Every status branch sets all seven markers
 * explicitly, so markers from an earlier call are never left showing. The sent state also depends
 * on the message type, whether it has an attachment, and how recently the send succeeded.
 */
package com.obtenex.android.ecp.customview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obdenix.android.framework.page.conversation.message.MessageTextView;
import com.obtenex.android.ecp.R;

import logic.extenal.android.bean.Message_History;
import logic.extenal.android.bean.enums.Msg_status_enum;
import logic.extenal.android.bean.enums.Msg_type_enum;

public class TextSendLayout extends LinearLayout {

	private MessageTextView mMessageTextView;
	private View msgStatusUnSentIV, msgStatusReSentIV, msgStatusSentIV,
			msgStatusFailIV, msgStatusReceivedIV;
	private TextView msgStatusSmsSentTV;
	private ImageView msgStatusWapPushIcon, msgStatusReadedIV;

	public TextSendLayout(Context context) {
		this(context, null);
	}

	public TextSendLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		// These lookups fill the fields that changStatus relies on; calling it before inflation
		// finishes would dereference null views.
		mMessageTextView = (MessageTextView) findViewById(R.id.bubble_area_text_send_mainTextView);

		msgStatusWapPushIcon = (ImageView) findViewById(R.id.msg_status_wap_push_icon);
		msgStatusUnSentIV = findViewById(R.id.msg_status_unsent);
		msgStatusReSentIV = findViewById(R.id.msg_status_resent);// 重发
		msgStatusSentIV = findViewById(R.id.msg_status_sent);// 直接发送
		msgStatusSmsSentTV = (TextView) findViewById(R.id.msg_status_sms_sent);// 短信网关发送
		msgStatusFailIV = findViewById(R.id.msg_status_sim_fail);
		msgStatusReceivedIV = findViewById(R.id.msg_status_delivered);
		msgStatusReadedIV = (ImageView) findViewById(R.id.msg_status_readed);
	}

	/**
	 * The status is updated before the text, so an unknown status throws before the text is
	 * replaced; a null message or null status throws NullPointerException.
	 */
	public void changStatus(Message_History messageItem) {
		changMsgStatus(messageItem);
		mMessageTextView.setText(messageItem.content);
	}

	/**
	 * 改变发送消息的状态显示
	 * 
	 * @param mMessageItem
	 */
	private void changMsgStatus(Message_History mMessageItem) {
		// Each branch compares against the enum's value, so status must hold that same
		// representation.
		if (mMessageItem.status.equals(Msg_status_enum.unsent.getValue())) {
			msgStatusUnSentIV.setVisibility(View.VISIBLE);
			msgStatusSentIV.setVisibility(View.GONE);
			msgStatusSmsSentTV.setVisibility(View.GONE);
			msgStatusFailIV.setVisibility(View.GONE);
			msgStatusReSentIV.setVisibility(View.GONE);
			msgStatusReceivedIV.setVisibility(View.GONE);
			msgStatusReadedIV.setVisibility(View.GONE);
		} else if (mMessageItem.status.equals(Msg_status_enum.resent.getValue())) {
			// A resent message shows both the unsent marker and the resent marker together.
			msgStatusUnSentIV.setVisibility(View.VISIBLE);
			msgStatusSentIV.setVisibility(View.GONE);
			msgStatusReSentIV.setVisibility(View.VISIBLE);
			msgStatusSmsSentTV.setVisibility(View.GONE);
			msgStatusFailIV.setVisibility(View.GONE);
			msgStatusReceivedIV.setVisibility(View.GONE);
			msgStatusReadedIV.setVisibility(View.GONE);
		} else if (mMessageItem.status.equals(Msg_status_enum.sent.getValue())) {
			msgStatusUnSentIV.setVisibility(View.GONE);
			// A plain SMS with no attachment gets the gateway text label instead of the timed sent
			// icon.
			if (mMessageItem.type.equals(Msg_type_enum.sms.getValue())
					&& mMessageItem.attachment == null) {
				msgStatusSentIV.setVisibility(View.GONE);
				msgStatusSmsSentTV.setVisibility(View.VISIBLE);
			} else {
				// Here only the sent icon is left to autoVtoG; every other sent-state marker is
				// set in this branch.
				autoVtoG(mMessageItem.sendOkTime);
				msgStatusSmsSentTV.setVisibility(View.GONE);
			}
			msgStatusFailIV.setVisibility(View.GONE);
			msgStatusReceivedIV.setVisibility(View.GONE);
			msgStatusReadedIV.setVisibility(View.GONE);
			msgStatusReSentIV.setVisibility(View.GONE);
		} else if (mMessageItem.status.equals(Msg_status_enum.fail.getValue())) {
			msgStatusUnSentIV.setVisibility(View.GONE);
			msgStatusSentIV.setVisibility(View.GONE);
			msgStatusSmsSentTV.setVisibility(View.GONE);
			msgStatusFailIV.setVisibility(View.VISIBLE);
			msgStatusReceivedIV.setVisibility(View.GONE);
			msgStatusReadedIV.setVisibility(View.GONE);
			msgStatusReSentIV.setVisibility(View.GONE);
		} else if (mMessageItem.status
				.equals(Msg_status_enum.received.getValue())) {
			msgStatusUnSentIV.setVisibility(View.GONE);
			msgStatusSentIV.setVisibility(View.GONE);
			msgStatusSmsSentTV.setVisibility(View.GONE);
			msgStatusFailIV.setVisibility(View.GONE);
			msgStatusReceivedIV.setVisibility(View.VISIBLE);
			msgStatusReadedIV.setVisibility(View.GONE);
			msgStatusReSentIV.setVisibility(View.GONE);
		} else if (mMessageItem.status.equals(Msg_status_enum.readed.getValue())) {
			msgStatusUnSentIV.setVisibility(View.GONE);
			msgStatusSentIV.setVisibility(View.GONE);
			msgStatusSmsSentTV.setVisibility(View.GONE);
			msgStatusFailIV.setVisibility(View.GONE);
			msgStatusReceivedIV.setVisibility(View.GONE);
			msgStatusReadedIV.setVisibility(View.VISIBLE);
			msgStatusReSentIV.setVisibility(View.GONE);
		} else {
			// Any status outside the six handled values is rejected rather than left showing the
			// previous markers.
			throw new IllegalThreadStateException(
					"Message_History.status is unexperted:"
							+ mMessageItem.status);
		}
	}

	// Show the "sent" marker only within 3 seconds after the send succeeded
	private void autoVtoG(long sendOkTime) {
		long currentTime = System.currentTimeMillis();
		// For example, a send finished 1000 ms ago gives 1000 < 3000, so the icon shows; at 5000
		// ms it is hidden. The check runs only when changStatus is called, and nothing here hides
		// the icon later by itself.
		if (currentTime - sendOkTime < 3000) {
			msgStatusSentIV.setVisibility(View.VISIBLE);
		} else {
			msgStatusSentIV.setVisibility(View.GONE);
		}
	}
}
