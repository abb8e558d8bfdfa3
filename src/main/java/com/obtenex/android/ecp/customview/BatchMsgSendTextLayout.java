/*
 * Shows one text message in a batch-send list. changeStatus stores the message, sets the status
 * markers from its status string and puts its content into the MessageTextView. The resend button
 * passes the stored message to the listener set through setBatchMsgReSendLister. Child views are
 * bound in onFinishInflate, so changeStatus must be called after inflation.
 */
package com.obtenex.android.ecp.customview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import com.obdenix.android.framework.page.conversation.message.MessageTextView;
import com.obtenex.android.ecp.R;

import logic.extenal.android.bean.Message_History;
import logic.extenal.android.bean.enums.Msg_status_enum;

public class BatchMsgSendTextLayout extends LinearLayout
{
	/**
	 * Bound in onFinishInflate. changeMsgStatus leaves at most one of the first five visible, and
	 * shows the resend button only with the fail marker.
	 */
	private View msgStatusSendOK;
	private View msgStatusSendFail;
	private View msgBatchStatusSendFail;
	private View msgStatusSending;
	private View msgStatusReSending;
	private View msgStatusReSendButton;
	
	private MessageTextView contextTextView;
	
	/**
	 * The message from the last changeStatus call, sent back on a resend click; it is null before
	 * the first call.
	 */
	private Message_History mMessageItem;
	
	private BatchMsgReSendLister mBatchMsgReSendLister;
	
	private Context mContext;
	
	public void setBatchMsgReSendLister(BatchMsgReSendLister batchMsgReSendLister)
	{
		mBatchMsgReSendLister = batchMsgReSendLister;
	}
	
	public BatchMsgSendTextLayout(Context context)
	{
		super(context);
	}
	
	public BatchMsgSendTextLayout(Context context, AttributeSet attrs) 
	{
		super(context, attrs);

		mContext = context;
	}
	
	@Override
	protected void onFinishInflate() 
	{
		super.onFinishInflate();
	
		msgStatusSendOK = findViewById(R.id.batch_msg_send_text_layout_status_ok);
		msgStatusSendFail = findViewById(R.id.batch_msg_send_text_layout_status_fail);
		msgBatchStatusSendFail = findViewById(R.id.batch_msg_send_text_layout_status_nfail);
		msgStatusSending = findViewById(R.id.batch_msg_send_text_layout_status_senting);
		msgStatusReSending = findViewById(R.id.batch_msg_send_text_layout_status_resent);
		msgStatusReSendButton = findViewById(R.id.batch_msg_send_text_layout_reSendButton);
		// The cast requires the layout's content view to be a MessageTextView, or inflation-time
		// binding throws a ClassCastException.
		contextTextView = (MessageTextView)findViewById(R.id.batch_msg_send_text_layout_contentTextView);
		
		// mClickListener is a field initializer, so it is already assigned when this runs.
		msgStatusReSendButton.setOnClickListener(mClickListener);
	}
	
	public void changeStatus(Message_History messageItem) 
	{
		// Assigned before the status check, so if an unknown status throws, a later resend click
		// sends this message while the text still shows the previous one.
		mMessageItem = messageItem;
		changeMsgStatus(messageItem);
		contextTextView.setText(messageItem.content);
	}
	
	@SuppressWarnings("deprecation")
	private void changeMsgStatus(Message_History mMessageItem) 
	{
		// Each enum value is compared in turn by string equality. A null status throws a
		// NullPointerException, and a value that matches none of them reaches the exception at the
		// end.
		if(mMessageItem.status.equals(Msg_status_enum.unsent.getValue()))
		{
			msgStatusSendOK.setVisibility(View.GONE);
			msgStatusSendFail.setVisibility(View.GONE);
			msgBatchStatusSendFail.setVisibility(View.GONE);
			msgStatusSending.setVisibility(View.VISIBLE);
			msgStatusReSending.setVisibility(View.GONE);
			msgStatusReSendButton.setVisibility(View.GONE);
		}
		else if(mMessageItem.status.equals(Msg_status_enum.resent.getValue()))
		{
			msgStatusSendOK.setVisibility(View.GONE);
			msgStatusSendFail.setVisibility(View.GONE);
			msgBatchStatusSendFail.setVisibility(View.GONE);
			msgStatusSending.setVisibility(View.GONE);
			msgStatusReSending.setVisibility(View.VISIBLE);
			msgStatusReSendButton.setVisibility(View.GONE);
		}
		else if(mMessageItem.status.equals(Msg_status_enum.sent.getValue()))
		{
			msgStatusSendOK.setVisibility(View.GONE);
			msgStatusSendFail.setVisibility(View.GONE);
			msgBatchStatusSendFail.setVisibility(View.GONE);
			msgStatusSending.setVisibility(View.GONE);
			msgStatusReSending.setVisibility(View.GONE);
			msgStatusReSendButton.setVisibility(View.GONE);
		}
		else if(mMessageItem.status.equals(Msg_status_enum.fail.getValue()))
		{
			msgStatusSendOK.setVisibility(View.GONE);
			msgStatusSendFail.setVisibility(View.VISIBLE);
			msgBatchStatusSendFail.setVisibility(View.GONE);
			msgStatusSending.setVisibility(View.GONE);
			msgStatusReSending.setVisibility(View.GONE);
			msgStatusReSendButton.setVisibility(View.VISIBLE);
		}
		else if(mMessageItem.status.equals(Msg_status_enum.received.getValue()))
		{
			// Only this branch can make the OK marker visible, through autoVtoG's time check.
			autoVtoG(mMessageItem.sendOkTime);
			msgStatusSendFail.setVisibility(View.GONE);
			msgBatchStatusSendFail.setVisibility(View.GONE);
			msgStatusSending.setVisibility(View.GONE);
			msgStatusReSending.setVisibility(View.GONE);
			msgStatusReSendButton.setVisibility(View.GONE);
		}
		else if(mMessageItem.status.equals(Msg_status_enum.readed.getValue()))
		{
			msgStatusSendOK.setVisibility(View.GONE);
			msgStatusSendFail.setVisibility(View.GONE);
			msgBatchStatusSendFail.setVisibility(View.GONE);
			msgStatusSending.setVisibility(View.GONE);
			msgStatusReSending.setVisibility(View.GONE);
			msgStatusReSendButton.setVisibility(View.GONE);
		}
		else 
		{
			throw new IllegalThreadStateException("Message_History.status is unexperted:" + mMessageItem.status);
		}
	}
	
	private OnClickListener mClickListener = new View.OnClickListener() 
	{
		@Override
		public void onClick(View v) 
		{
			// Identity check against the resend button, the only view this listener is set on.
			if(v == msgStatusReSendButton)
			{
				if(mBatchMsgReSendLister!=null)
				{
					mBatchMsgReSendLister.OnReSendLister(mMessageItem);
				}
			}
		}
	};
	
	// Shows the "sent OK" marker only within 3 seconds after delivery
	public void autoVtoG(long  
sendOkTime){
			
			// The time check runs only when changeMsgStatus calls this method; no timer hides the
			// marker later.
			long currentTime  = System.currentTimeMillis();
			
			// Example: delivery 2500 ms ago gives 2500 < 3000 and VISIBLE; 3000 ms or more gives
			// GONE.
			if(currentTime - sendOkTime < 3*1000){
				msgStatusSendOK.setVisibility(View.VISIBLE);
			}else{
				
				msgStatusSendOK.setVisibility(View.GONE);
			}
		}
}
