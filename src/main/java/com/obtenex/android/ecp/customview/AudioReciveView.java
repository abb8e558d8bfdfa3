/*
 * Bubble view for a received voice message. After inflation it finds its child views; changeStatus
 * then reads the message's attachment and picks which download, play, status and failure views are
 * visible from the attachment's status code. Tapping play registers this view's listener with the
 * shared BaseAudioControl singleton and hands it the attachment. The control then reports
 * preparation, elapsed seconds and the end of playback back through that listener. The attachment
 * is kept in a field, so the click handlers and callbacks act on whatever changeStatus last set.
 * onFinishInflate must run before changeStatus, because the view fields stay null until then.
 */
package com.obtenex.android.ecp.customview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.obtenex.android.ecp.R;

import java.text.DecimalFormat;

import logic.extenal.android.bean.Message_History;
import logic.extenal.android.bean.MsgAttachment;
import logic.util.CommonUtil;

/**
 * 接受的音频文件
 *
 */
public class AudioReciveView extends LinearLayout {
	private View audioPlayLayout;
	private TextView audioPlayTimeTextView;
	private View audioPlayButton;
	private ProgressBar operationPrepareProgressPB;
	private ImageView audioStatusIV;
	private View audioFailLayout;
	private ProgressBar downloadAudioPB;
	private Context mContext;
	/**
	 * This is the same object for every bubble, since getInstance returns one shared instance;
	 * creating this view also replaces that instance's context with this view's context.
	 */
	private BaseAudioControl mBaseAudioControl;
	private MsgAttachment mMsgAttachment;

	/**
	 * Pads the seconds part of the shown time to two digits, so 8 becomes "08".
	 */
	public final DecimalFormat numFormat = new DecimalFormat("00");
	private String timeLeght = "";

	public AudioReciveView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.mContext = context;
		mBaseAudioControl = BaseAudioControl.getInstance(context);
	}

	public AudioReciveView(Context context) {
		this(context, null);
	}

	protected void onFinishInflate() {
		super.onFinishInflate();
		audioStatusIV = (ImageView) findViewById(R.id.status);
		downloadAudioPB = (ProgressBar) findViewById(R.id.download_audio_pb);
		audioFailLayout = findViewById(R.id.bubble_area_audio_receive_failLayout);
		audioPlayLayout = findViewById(R.id.bubble_area_audio_receive_playLayout);
		audioPlayButton = findViewById(R.id.bubble_area_operatiron_receive_playButton);
		audioPlayTimeTextView = (TextView) findViewById(R.id.bubble_area_operation_playTime_textView);
		operationPrepareProgressPB = (ProgressBar) findViewById(R.id.operation_prepare_progress);

		// 接受的语音状态是：失败
		audioFailLayout.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// There is nothing to act on until changeStatus has supplied an attachment; past
				// this check, the handler only runs the storage-space check with its prompt and
				// starts no download itself.
				if (mBaseAudioControl == null || mMsgAttachment == null)
					return;
				// 检查SD卡空间，不足时给出提示
				CommonUtil.isSDCardSapceForWriteWithTip(mContext, 5, 0, true);
			}
		});
		// 接受的语音播放按钮
		audioPlayButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (mBaseAudioControl == null || mMsgAttachment == null)
					return;
				// The status icon is hidden as soon as playback is requested.
				audioStatusIV.setVisibility(View.INVISIBLE);
				// Must come before startPlayAudio, because the control moves its current listener
				// into its old slot here and compares the two slots to detect a second tap on the
				// same bubble, which stops playback instead of restarting it.
				mBaseAudioControl.setOnPlayListener(onPlayListener);
				mBaseAudioControl.startPlayAudio(mMsgAttachment);
			}
		});
	}

	/**
	 * Needs a message with a non-null attachment, otherwise reading its status throws
	 * NullPointerException.
	 */
	public void changeStatus(Message_History mMessageItem) {
		this.mMsgAttachment = mMessageItem.attachment;
		int downloadStatus = this.mMsgAttachment.status;
		// Shows the total length as whole seconds after "00:"; for example, mediaLen 8500 ms gives
		// 8 and the text "00:08".
		timeLeght = "00:" + numFormat.format(mMsgAttachment.mediaLen / 1000);
		audioPlayTimeTextView.setText(timeLeght);
		// In the downloading state the time text's visibility is left as an earlier call set it.
		if (downloadStatus == 4) {// 正在下载
			downloadAudioPB.setVisibility(View.VISIBLE);
			audioPlayButton.setVisibility(View.VISIBLE);
			audioStatusIV.setVisibility(View.INVISIBLE);
			audioFailLayout.setVisibility(View.GONE);
			audioPlayLayout.setVisibility(View.VISIBLE);
		} else if (downloadStatus == 5) {// 下载完成
			downloadAudioPB.setVisibility(View.GONE);
			audioPlayButton.setVisibility(View.VISIBLE);
			audioStatusIV.setVisibility(View.VISIBLE);
			audioPlayTimeTextView.setVisibility(View.VISIBLE);
			audioPlayLayout.setVisibility(View.VISIBLE);
			audioFailLayout.setVisibility(View.GONE);
		} else if (downloadStatus == 6) {// 下载失败
			downloadAudioPB.setVisibility(View.GONE);
			audioPlayButton.setVisibility(View.GONE);
			audioStatusIV.setVisibility(View.INVISIBLE);
			audioPlayTimeTextView.setVisibility(View.GONE);
			audioPlayLayout.setVisibility(View.GONE);
			audioFailLayout.setVisibility(View.VISIBLE);
		} else if (downloadStatus == 7) {// 播放中
			downloadAudioPB.setVisibility(View.GONE);
			audioPlayButton.setVisibility(View.VISIBLE);
			audioStatusIV.setVisibility(View.INVISIBLE);
			audioPlayTimeTextView.setVisibility(View.VISIBLE);
			audioFailLayout.setVisibility(View.GONE);
			audioPlayLayout.setVisibility(View.VISIBLE);
		} else {
			downloadAudioPB.setVisibility(View.GONE);
			audioPlayButton.setVisibility(View.VISIBLE);
			audioStatusIV.setVisibility(View.INVISIBLE);
			audioPlayTimeTextView.setVisibility(View.VISIBLE);
			audioFailLayout.setVisibility(View.GONE);
			audioPlayLayout.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * BaseAudioControl calls these methods only while this view is its registered listener.
	 */
	private BaseAudioControl.OnPlayListener onPlayListener = new BaseAudioControl.OnPlayListener() {

		@Override
		public void updatePlayingProgress(long curPosition) {
			// This is a local variable, so the field keeps the total length; for example, position
			// 3200 ms shows "00:03".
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
			// Once playback ends or another bubble takes over, the total length is restored and
			// the preparation spinner is hidden.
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
