/*
 * Shows one image message in a batch-send list, with status markers like those of the text and
 * audio layouts. changeStatus sets the markers from the message status, then looks the bitmap up
 * in ImageMemoryCache under the message id. When that entry is missing or recycled, it loads and
 * caches a scaled copy, and falls back to a bundled default picture if loading fails. The resend
 * button passes the message stored by the last changeStatus call to the listener set through
 * setBatchMsgReSendLister, and onFinishInflate must have bound the child views before changeStatus
 * is used.
 */
package com.obtenex.android.ecp.customview;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.obdenix.android.framework.page.conversation.IMUtil;
import com.obtenex.android.ecp.R;

import logic.extenal.android.bean.Message_History;
import logic.extenal.android.bean.MsgAttachment;
import logic.extenal.android.bean.enums.Msg_status_enum;
import logic.ui.util.ScreenUtil;
import logic.util.CommonUtil;
import logic.util.ImageMemoryCache;

public class BatchMsgSendImageLayout extends LinearLayout
{
	/**
	 * Bound in onFinishInflate. changeMsgStatus shows at most one of the first five, and the
	 * resend button only with the fail marker.
	 */
	private View msgStatusSendOK, msgStatusSendFail,msgBatchStatusSendFail, msgStatusSending, msgStatusReSending, msgStatusReSendButton;
	private Message_History mMessageItem;
	private ImageView mImageView;
	/**
	 * Assigned only by the two-argument constructor; the default-picture fallback reads resources
	 * through it.
	 */
	private Context mContext;
	private BatchMsgReSendLister mBatchMsgReSendLister;
	
	public void setBatchMsgReSendLister(BatchMsgReSendLister batchMsgReSendLister)
	{
		mBatchMsgReSendLister = batchMsgReSendLister;
	}
	
	public BatchMsgSendImageLayout(Context context)
	{
		super(context);
	}
	
	public BatchMsgSendImageLayout(Context context, AttributeSet attrs) 
	{
		super(context, attrs);

		mContext = context;
	}
	
	@Override
	protected void onFinishInflate() 
	{
		super.onFinishInflate();
	
		msgStatusSendOK = findViewById(R.id.batch_msg_send_image_layout_status_ok);
		msgStatusSendFail = findViewById(R.id.batch_msg_send_image_layout_status_fail);
		msgBatchStatusSendFail = findViewById(R.id.batch_msg_send_image_layout_status_nfail);
		msgStatusSending = findViewById(R.id.batch_msg_send_image_layout_status_senting);
		msgStatusReSending = findViewById(R.id.batch_msg_send_image_layout_status_resent);
		msgStatusReSendButton = findViewById(R.id.batch_msg_send_image_layout_reSendButton);
		mImageView = (ImageView)findViewById(R.id.batch_msg_send_image_layout_mainImageView);
		
		// mClickListener is a field initializer, so it is already set when inflation finishes.
		msgStatusReSendButton.setOnClickListener(mClickListener);
	}
	
	public void changeStatus(Message_History messageItem) 
	{
		// Runs before mMessageItem is updated, which is fine because changeMsgStatus reads only
		// its argument. An unknown status throws here before the stored message or the image
		// changes.
		changeMsgStatus(messageItem);
		
		mMessageItem = messageItem;
		
		MsgAttachment mMsgAttachment = messageItem.attachment;
		
		ImageMemoryCache imageChche = ImageMemoryCache.getInstance();
		// The key is the message id turned into a string, so messages with equal ids share one
		// cached bitmap.
		Bitmap bm = imageChche.get(String.valueOf(mMessageItem.id));
		
		if(bm == null || bm.isRecycled())
		{
			// Removing the entry first means a recycled bitmap is not served again, even if the
			// reload below fails.
			imageChche.remove(String.valueOf(mMessageItem.id));
			// Decodes the attachment file with half of ScreenUtil.screenMin as the size argument;
			// for example, screenMin 720 passes 360.
			bm = CommonUtil.scaleImageByPath(IMUtil.getReadPath(mMsgAttachment), ScreenUtil.screenMin / 2);
			
			if(bm!=null)
			{
				imageChche.put(String.valueOf(mMessageItem.id), bm);
			}
			else
			{
				// The default picture is not cached, so every later call for this message tries
				// the file again.
				bm = BitmapFactory.decodeResource(mContext.getResources(), R.drawable.im_attachment_default_pic);
			}
		}
		
		// Guards against decodeResource returning null; in that case the ImageView keeps its
		// previous bitmap.
		if(bm!=null)
		{
			mImageView.setImageBitmap(bm);
		}
	}
	
	@SuppressWarnings("deprecation")
	private void changeMsgStatus(Message_History mMessageItem) 
	{
		// Same string comparison chain as in the other batch layouts: a null status throws a
		// NullPointerException, and an unmatched value reaches the exception at the end.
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
			// The OK marker is left to autoVtoG, which shows it only for a recent delivery.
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
			// Compares by identity with the resend button, the only child this listener is
			// attached to.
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
			
			// Checked once per call, so the marker stays visible until changeStatus runs again.
			long currentTime  = System.currentTimeMillis();
			
			// Example: delivery 1500 ms ago gives 1500 < 3000 and VISIBLE; 4000 ms ago gives GONE.
			if(currentTime - sendOkTime < 3*1000){
				msgStatusSendOK.setVisibility(View.VISIBLE);
			}else{
				
				msgStatusSendOK.setVisibility(View.GONE);
			}
		}
}
