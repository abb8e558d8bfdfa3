/*
 * Bubble view for a sent voice message. changeStatus stores the message's attachment, shows its
 * total length and maps the message's status string onto the sending, failed and read indicators.
 * Tapping the play area registers this view's listener with the shared BaseAudioControl singleton
 * and starts playback. The control then reports preparation, elapsed seconds and the end of
 * playback back to this view. onFinishInflate must run before changeStatus, because the child
 * views are looked up there.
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

/**
 * 发送的音频文件
 *
 */
public class AudioSendView extends LinearLayout {

	private View audioPlayLayout;
	private TextView audioPlayTimeTextView;
	private ProgressBar operationPrepareProgressPB;
	// 消息状态
	private View msgStatusUnSentIV;
	private View msgStatusSentFail;

	private View msgStatusReaded;
	private View msgStatusWapPushIcon;// 推送短信提示

	private MsgAttachment mMsgAttachment;

	/**
	 * This is the shared singleton; constructing this view replaces its context with this view's
	 * context.
	 */
	private BaseAudioControl mBaseAudioControl;

	public final DecimalFormat numFormat = new DecimalFormat("00");
	private String timeLeght = "";

	public AudioSendView(Context context, AttributeSet attrs) {
		super(context, attrs);
		mBaseAudioControl = BaseAudioControl.getInstance(context);
	}

	public AudioSendView(Context context) {
		this(context, null);
	}

	protected void onFinishInflate() {
		super.onFinishInflate();

		msgStatusWapPushIcon = findViewById(R.id.bubble_area_audio_send_status_wap_push_icon);
		msgStatusUnSentIV = findViewById(R.id.bubble_area_audio_send_status_senting);
		msgStatusSentFail = findViewById(R.id.bubble_area_audio_send_status_fail);
		msgStatusReaded = findViewById(R.id.bubble_area_audio_send_status_readed);

		audioPlayLayout = findViewById(R.id.bubble_area_operation_send_playButton);
		audioPlayTimeTextView = (TextView) findViewById(R.id.bubble_area_operation_playTime_textView);
		operationPrepareProgressPB = (ProgressBar) findViewById(R.id.operation_prepare_progress);
		// The click listener switches on this view's id, so the play area must keep it.
		audioPlayLayout.setOnClickListener(mOnClickListener);
		audioPlayLayout.setOnLongClickListener(new OnLongClickListener() {

			@Override
			public boolean onLongClick(View v) {
				// Returning false leaves the long press unconsumed.
				return false;
			}

		});
	}

	private OnClickListener mOnClickListener = new OnClickListener() {
		@Override
		public void onClick(View v) {
			// Dispatches by view id; any other view using this listener is ignored.
			switch (v.getId()) {
			case R.id.bubble_area_operation_send_playButton:
				if (mBaseAudioControl == null || mMsgAttachment == null)
					return;
				// The listener is registered before starting so the control can notify the
				// previously registered bubble and can detect a repeat tap on this one, which
				// stops playback.
				mBaseAudioControl.setOnPlayListener(onPlayListener);
				mBaseAudioControl.startPlayAudio(mMsgAttachment);
				break;
			}
		}
	};

	/**
	 * Needs a non-null attachment; for example, mediaLen 12400 ms shows "00:12".
	 */
	public void changeStatus(Message_History mMessageItem) {
		this.mMsgAttachment = mMessageItem.attachment;
		audioPlayLayout.setVisibility(View.VISIBLE);
		timeLeght = "00:" + numFormat.format(mMsgAttachment.mediaLen / 1000);
		audioPlayTimeTextView.setText(timeLeght);
		changeAttachMsgStatus(mMessageItem);
	}

	private void changeAttachMsgStatus(Message_History mMessageItem) {
		// Each branch compares against an enum value's string, so a null status throws
		// NullPointerException here.
		if (mMessageItem.status.equals(Msg_status_enum.unsent.getValue())) {
			msgStatusUnSentIV.setVisibility(View.VISIBLE);
			msgStatusSentFail.setVisibility(View.GONE);
			msgStatusReaded.setVisibility(View.GONE);
		} else if (mMessageItem.status.equals(Msg_status_enum.resent.getValue())) {// 重发状态
			msgStatusUnSentIV.setVisibility(View.VISIBLE);
			msgStatusSentFail.setVisibility(View.GONE);
			msgStatusReaded.setVisibility(View.GONE);
		} else if (mMessageItem.status.equals(Msg_status_enum.sent.getValue())) {// 已发送
			msgStatusUnSentIV.setVisibility(View.GONE);
			msgStatusSentFail.setVisibility(View.GONE);
			msgStatusReaded.setVisibility(View.GONE);
		} else if (mMessageItem.status.equals(Msg_status_enum.fail.getValue())) {// 失败
			msgStatusUnSentIV.setVisibility(View.GONE);
			msgStatusSentFail.setVisibility(View.VISIBLE);
			msgStatusReaded.setVisibility(View.GONE);
		} else if (mMessageItem.status.equals(Msg_status_enum.received.getValue())) {// 已接收
			msgStatusUnSentIV.setVisibility(View.GONE);
			msgStatusSentFail.setVisibility(View.GONE);
			msgStatusReaded.setVisibility(View.GONE);
		} else if (mMessageItem.status.equals(Msg_status_enum.readed.getValue())) {// 已读
			msgStatusUnSentIV.setVisibility(View.GONE);
			msgStatusSentFail.setVisibility(View.GONE);
			msgStatusReaded.setVisibility(View.VISIBLE);
		} else {
			// Any status outside the six handled values fails the bind with a runtime exception.
			throw new IllegalThreadStateException(
					"ServiceCapabilityHistory.status is unexperted:" + mMessageItem.status);
		}
	}

	private BaseAudioControl.OnPlayListener onPlayListener = new BaseAudioControl.OnPlayListener() {

		@Override
		public void updatePlayingProgress(long curPosition) {
			// Shows elapsed time in a local variable, so the stored total stays unchanged.
			String timeLeght = "00:" + numFormat.format(curPosition / 1000);
			audioPlayTimeTextView.setText(timeLeght);
		}

		@Override
		public void onRedownload(MsgAttachment attachment) {

		}

		@Override
		public void onPrepared() {
			operationPrepareProgressPB.setVisibility(View.VISIBLE);
		}

		@Override
		public void onEndPlay(long duration) {
			// Restores the total length once playback ends or another bubble starts.
			timeLeght = "00:" + numFormat.format(mMsgAttachment.mediaLen / 1000);
			audioPlayTimeTextView.setText(timeLeght);
			operationPrepareProgressPB.setVisibility(View.GONE);
		}

		@Override
		public void onNewClicked(long oldDuration) {
			timeLeght = "00:" + numFormat.format(mMsgAttachment.mediaLen / 1000);
			audioPlayTimeTextView.setText(timeLeght);
			operationPrepareProgressPB.setVisibility(View.GONE);

		}
	};
}
