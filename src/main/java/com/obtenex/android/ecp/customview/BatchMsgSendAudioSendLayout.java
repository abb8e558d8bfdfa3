/*
 * Shows one audio message in a batch-send list: a play button with a duration label, plus status
 * markers chosen from the message's status string. changeStatus stores the message and its
 * attachment, resets the label to the attachment length and, when asked, updates the markers; it
 * must run after onFinishInflate has looked up the child views. A play click registers
 * onPlayListener on the audio control and starts playback of the stored attachment, and that
 * listener's callbacks rewrite the label during and after playback. A resend click hands the
 * stored message to the listener set through setBatchMsgReSendLister.
 */
package com.obtenex.android.ecp.customview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.obtenex.android.ecp.R;

import java.text.DecimalFormat;

import logic.extenal.android.bean.Message_History;
import logic.extenal.android.bean.MsgAttachment;
import logic.extenal.android.bean.enums.Msg_status_enum;

public class BatchMsgSendAudioSendLayout extends LinearLayout
{
	/**
	 * Looked up in onFinishInflate. changeMsgStatus leaves at most one of the first five markers
	 * visible, and shows the resend button only together with the fail marker.
	 */
	private View msgStatusSendOK;
	private View msgStatusSendFail;
	private View msgBatchStatusSendFail;
	private View msgStatusSending;
	private View msgStatusReSending;
	private View msgStatusReSendButton;
	
	private View audioPlayLayout;
	private TextView audioPlayTimeTextView;
	
	/**
	 * Set by changeStatus and read by the click handler and the playback callbacks, so both this
	 * and mMsgAttachment stay null until changeStatus has run once.
	 */
	private Message_History mMessageItem;
	
	private BatchMsgReSendLister mBatchMsgReSendLister;
	
	private ProgressBar operationPrepareProgressPB;
	
	private MsgAttachment mMsgAttachment;
	/**
	 * Assigned only in the two-argument constructor, the one LayoutInflater uses for XML, so a
	 * view built with the one-argument constructor ignores play clicks.
	 */
	private BaseAudioControl mBaseAudioControl;
	
	public void setBatchMsgReSendLister(BatchMsgReSendLister batchMsgReSendLister)
	{
		mBatchMsgReSendLister = batchMsgReSendLister;
	}
	
	public BatchMsgSendAudioSendLayout(Context context)
	{
		super(context);
	}
	
	public BatchMsgSendAudioSendLayout(Context context, AttributeSet attrs) 
	{
		super(context, attrs);

		mBaseAudioControl = BaseAudioControl.getInstance(context);
	}
	
	@Override
	protected void onFinishInflate() 
	{
		super.onFinishInflate();
	
		// Each ID must exist in the inflated layout: findViewById returns null for a missing one,
		// and the setOnClickListener calls below or the visibility changes later would then throw.
		msgStatusSendOK = findViewById(R.id.batch_msg_send_audio_layout_status_ok);
		msgStatusSendFail = findViewById(R.id.batch_msg_send_audio_layout_status_fail);
		msgBatchStatusSendFail = findViewById(R.id.batch_msg_send_audio_layout_status_nfail);
		msgStatusSending = findViewById(R.id.batch_msg_send_audio_layout_status_senting);
		msgStatusReSending = findViewById(R.id.batch_msg_send_audio_layout_status_resent);
		msgStatusReSendButton = findViewById(R.id.batch_msg_send_audio_layout_reSendButton);
		
		audioPlayLayout = findViewById(R.id.batch_msg_send_audio_layout_playButton);
		audioPlayTimeTextView = (TextView)findViewById(R.id.batch_msg_send_audio_layout_playTime_textView);
		
		operationPrepareProgressPB = (ProgressBar)findViewById(R.id.batch_msg_send_audio_layout_prepare_progress);
		
		// mOnClickListener is a field initializer, so it is already assigned when inflation
		// finishes even though it is declared further down.
		audioPlayLayout.setOnClickListener(mOnClickListener);
		msgStatusReSendButton.setOnClickListener(mOnClickListener);
	}
	
	private OnClickListener mOnClickListener = new View.OnClickListener() 
	{
		@Override
		public void onClick(View v) 
		{
			switch(v.getId())
			{
				case R.id.batch_msg_send_audio_layout_playButton:
					// Registering onPlayListener again on every click makes this layout the
					// receiver of the progress and end callbacks for the attachment it starts.
					if(mBaseAudioControl!=null)
					{
						mBaseAudioControl.setOnPlayListener(onPlayListener);
						mBaseAudioControl.startPlayAudio(mMsgAttachment);
					}
					break;
					
					
				case R.id.batch_msg_send_audio_layout_reSendButton:
					// With no listener set, a resend click is ignored.
					if(mBatchMsgReSendLister!=null)
					{
						mBatchMsgReSendLister.OnReSendLister(mMessageItem);
					}
					break;
			}
		}
	};
	
	/**
	 * Last label text built by changeStatus, onEndPlay or onNewClicked.
	 */
	private String timeLeght = "";
	/**
	 * Pads to at least two digits, so 7 formats as "07".
	 */
	public final DecimalFormat numFormat = new DecimalFormat("00");
	private BaseAudioControl.OnPlayListener onPlayListener = new BaseAudioControl.OnPlayListener() {
		
		
		@Override
		public void updatePlayingProgress(long paramLong) {
			// Integer division drops the remainder, so a progress of 12800 shows "00:12". This
			// local variable shadows the field, which keeps its previous text.
			String timeLeght = "00:"+numFormat.format(paramLong/1000);
			audioPlayTimeTextView.setText(timeLeght);
			
		}
		
		@Override
		public void onRedownload(MsgAttachment paramMsgAttachment) {
			
		}
		
		@Override
		public void onPrepared() {
		}
		
		@Override
		public void onEndPlay(long entTime) {
			// Resets the label to the full length and ignores entTime. For example, mediaLen 7500
			// gives 7 and shows "00:07".
			timeLeght = "00:"+numFormat.format(mMsgAttachment.mediaLen/1000);
			
			audioPlayTimeTextView.setText(timeLeght);
		}
		
		@Override
		public void onNewClicked(long oldDuration) {
			// Resets the label to the full length, the same as when playback ends.
			timeLeght = "00:"+numFormat.format(mMsgAttachment.mediaLen/1000);
			
			audioPlayTimeTextView.setText(timeLeght);
		
			}
	};
	
	/**
	 * When isDisplayStatus is false, only the play button and label are refreshed, and the markers
	 * keep whatever an earlier call left.
	 */
	public void changeStatus(Message_History messageItem, boolean isDisplayStatus) 
	{
		mMessageItem = messageItem;
		mMsgAttachment = messageItem.attachment;
		
		audioPlayLayout.setVisibility(View.VISIBLE);
		
		timeLeght = "00:"+numFormat.format(mMsgAttachment.mediaLen/1000);
		
		audioPlayTimeTextView.setText(timeLeght);
				
		if(isDisplayStatus)
		{
			changeMsgStatus(messageItem);
		}
	}
	
	@SuppressWarnings("deprecation")
	private void changeMsgStatus(Message_History mMessageItem) 
	{
		// The status string is compared with each enum value in turn. A null status throws a
		// NullPointerException here, and a value that matches none of them reaches the exception
		// at the end.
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
			// Only this branch can show the OK marker, and only when autoVtoG finds the delivery
			// time recent enough.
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
	
	// Shows the "sent OK" marker only within 3 seconds after delivery
	public void autoVtoG(long  
sendOkTime){
			
			// The window is checked once per call and no timer hides the marker afterwards, so it
			// stays visible until changeMsgStatus runs again.
			long currentTime  = System.currentTimeMillis();
			
			// Example: a sendOkTime 2000 ms before now gives 2000 < 3000, so the marker is
			// VISIBLE; 5000 ms before now gives GONE. A sendOkTime later than now makes the
			// difference negative, which also shows the marker.
			if(currentTime - sendOkTime < 3*1000){
				msgStatusSendOK.setVisibility(View.VISIBLE);
			}else{
				
				msgStatusSendOK.setVisibility(View.GONE);
			}
		}
}
