/*
 * A chat bubble for a voice attachment that sets its download spinner, play button and status icon
 * from the attachment's status. Tapping the play button while audio is playing stops it.
 * Otherwise, for status 5 or 7, the tap builds a new PlayingAudio from either the attachment's
 * file path or a bundled raw resource and starts it. Playback events return through
 * mOnPlayListener, which updates the elapsed-time label, clears mPlayingAudio when playback ends
 * and forwards the events to the caller's OnPlayListener. setMsgAttachment must run before any tap
 * and before setDownloadStatus with any status other than 4, 6 or 8, because those paths read the
 * attachment without a null check.
 */
package com.obdenix.android.framework.playaudio;

import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.obdenix.android.framework.page.conversation.IMUtil;
import com.obtenex.android.ecp.R;

import java.text.DecimalFormat;

import logic.extenal.android.bean.MsgAttachment;
import logic.util.CommonUtil;

public class AudioView extends LinearLayout {

    /**
     * Callbacks raised to the owner: onClicked before each tap is handled, onPrepared once
     * playback is ready, and onEndPlay when playback stops by interruption, error or completion.
     */
    public interface OnPlayListener {
        void onPrepared(AudioView holder, MsgAttachment attachment);

        void onEndPlay();

        void onClicked(boolean isPlaying);

        void onRedownload(MsgAttachment attachment);
    }

    private ProgressBar mDownloadProgressBar;
    private View mPlayLayout;
    private ImageView mStatusView;
    private ProgressBar mPlayingProgressBar;
    private MsgAttachment mMsgAttachment;
    /**
     * Pads to two digits, so the label reads like 00:07; values of 100 or more print in full, for
     * example 00:125.
     */
    public final DecimalFormat numFormat = new DecimalFormat("00");
    /**
     * Looked up by id inside this view when inflation finishes; only its background is ever
     * changed.
     */
    private AudioView mAudioView;
    /**
     * Set when a tap starts playback and cleared by the end-of-play callbacks; a non-null value is
     * what isPlayingAudio and the tap handler treat as playing.
     */
    private PlayingAudio mPlayingAudio;
    Context mContext;

    public TextView audioPlayTimeTextView;

    private OnPlayListener mListener;

    public AudioView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
    }

    /**
     * All child views are bound here, so no method that touches them works before inflation has
     * finished.
     */
    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        mDownloadProgressBar = (ProgressBar) findViewById(R.id.download_audio_pb);
        mPlayLayout = findViewById(R.id.audio_play_playButton);
        mStatusView = (ImageView) findViewById(R.id.status);
        mPlayingProgressBar = (ProgressBar) findViewById(R.id.operation_prepare_progress);
        mAudioView = (AudioView) findViewById(R.id.bubble_area_image_receive);
        audioPlayTimeTextView = (TextView) findViewById(R.id.audio_play__playTime_textView);
        mPlayLayout.setOnClickListener(mOnClickListener);
    }

    public void setMsgAttachment(MsgAttachment attachment) {
        mMsgAttachment = attachment;
    }

    public void setOnPlayListener(OnPlayListener listener) {
        mListener = listener;
    }

    /**
     * Each status sets the three widgets and clears the bubble background. Status 4 shows the
     * spinner beside the play button, 6 hides the play button, and 8 hides all three widgets.
     */
    public void setDownloadStatus(int status) {
        if (status == 4) {
            mDownloadProgressBar.setVisibility(View.VISIBLE);
            mPlayLayout.setVisibility(View.VISIBLE);
            mStatusView.setVisibility(View.INVISIBLE);
            mAudioView
                    .setBackgroundDrawable(null);
        } else if (status == 5) {
            mDownloadProgressBar.setVisibility(View.GONE);
            mPlayLayout.setVisibility(View.VISIBLE);
            mStatusView.setVisibility(View.VISIBLE);
            // Integer division drops the fraction, so a mediaLen of 7999 ms shows as 00:07.
            String N2U = "00:" + numFormat.format(mMsgAttachment.mediaLen / 1000);
            audioPlayTimeTextView.setText(N2U);
            // The tag keeps the full duration so the end-of-play callbacks can put it back after
            // the label has shown elapsed time.
            audioPlayTimeTextView.setTag(N2U);
            mAudioView
                    .setBackgroundDrawable(null);
        } else if (status == 6) {
            mDownloadProgressBar.setVisibility(View.GONE);
            mPlayLayout.setVisibility(View.GONE);
            mStatusView.setVisibility(View.INVISIBLE);
            mAudioView
                    .setBackgroundDrawable(null);
        } else if (status == 7) {
            mDownloadProgressBar.setVisibility(View.GONE);
            mPlayLayout.setVisibility(View.VISIBLE);
            mStatusView.setVisibility(View.INVISIBLE);
            String N2U = "00:" + numFormat.format(mMsgAttachment.mediaLen / 1000);
            audioPlayTimeTextView.setText(N2U);
            audioPlayTimeTextView.setTag(N2U);
            mAudioView
                    .setBackgroundDrawable(null);
        } else if (status == 8) {
            mDownloadProgressBar.setVisibility(View.GONE);
            mPlayLayout.setVisibility(View.GONE);
            mStatusView.setVisibility(View.GONE);
            mAudioView
                    .setBackgroundDrawable(null);
        } else {
            mDownloadProgressBar.setVisibility(View.GONE);
            mPlayLayout.setVisibility(View.VISIBLE);
            mStatusView.setVisibility(View.INVISIBLE);
            String N2U = "00:" + numFormat.format(mMsgAttachment.mediaLen / 1000);
            audioPlayTimeTextView.setText(N2U);
            audioPlayTimeTextView.setTag(N2U);
            mAudioView
                    .setBackgroundDrawable(null);
        }
    }

    /*
    * 更新语音展示进度
    * */
    public void updatePlayingProgress(long curPosition) {
        // Called on every tick from PlayingAudio, so the label shows elapsed seconds (3500 ms
        // gives 00:03) until an end callback restores the duration.
        mPlayingProgressBar.setVisibility(View.VISIBLE);
        audioPlayTimeTextView.setText("00:" + numFormat.format(curPosition / 1000));
    }

    public boolean isPlayingAudio() {
        return mPlayingAudio != null;
    }

    /**
     * PlayingAudio.stopPlay raises onInterrupt, which clears mPlayingAudio and notifies the
     * listener.
     */
    public void stopAudio() {
        if (mPlayingAudio != null) {
            mPlayingAudio.stopPlay();
        }
    }

    private View.OnClickListener mOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Playback requires the SD card; without it only a toast is shown and the listener
            // does not hear about the tap.
            if (CommonUtil.isSDcardExist()) {
                boolean isPlaying = mPlayingAudio != null;
                if (mListener != null) {
                    // The listener is told about the tap before playback starts or stops, with the
                    // state from before the tap.
                    mListener.onClicked(isPlaying);
                }
                if (isPlaying) {
                    // stopPlay already clears the field through onInterrupt, but when the player
                    // had ended without any callback nothing would clear it, so it is cleared here
                    // as well.
                    if (mPlayingAudio != null) {
                        mPlayingAudio.stopPlay();
                        mPlayingAudio = null;
                    }
                } else {
                    // only downloaded audio can be played
                    if (mMsgAttachment.status != 5
                            && mMsgAttachment.status != 7) {
                        return;
                    }
                    // The status icon is hidden for playback, and none of the end callbacks shows
                    // it again.
                    mStatusView.setVisibility(View.INVISIBLE);
                    mPlayingAudio = new PlayingAudio(mContext);
                    String fileTag = mMsgAttachment.fileTag;
                    // An attachment whose fileTag equals this marker string plays a bundled raw
                    // audio resource; an empty or different tag plays the file from
                    // IMUtil.getReadPath.
                    if (TextUtils.isEmpty(fileTag)
                            || !fileTag.equals("yi_liao_audio_file_path")) {
                        mPlayingAudio.setDataSource(IMUtil.getReadPath(mMsgAttachment));
                    } else {
                        AssetFileDescriptor fileDescriptor = mContext.getResources().openRawResourceFd(R.raw.common_ecp_helper_audio);
                        mPlayingAudio.setDataSource(fileDescriptor);
                    }
                    mPlayingAudio.setOnPlayListener(mOnPlayListener);
                    // Failures inside startPlay arrive as onError, which clears mPlayingAudio
                    // again so the next tap retries.
                    mPlayingAudio.startPlay();
                }
            } else {
                CommonUtil.showToast(mContext, R.string.image_save_sdcard_deny);
            }
        }
    };
    /**
     * Passes PlayingAudio events on to the widgets and the outer listener. All three end callbacks
     * hide the playing indicator, drop mPlayingAudio so the next tap starts fresh, notify the
     * listener and restore the saved duration.
     */
    private PlayingAudio.OnPlayListener mOnPlayListener = new PlayingAudio.OnPlayListener() {
        @Override
        public void onPrepared() {
            mPlayingProgressBar.setVisibility(View.VISIBLE);
            if (mListener != null) {
                mListener.onPrepared(AudioView.this, mMsgAttachment);
            }
        }

        @Override
        public void onPlaying(long curPosition) {
            updatePlayingProgress(curPosition);
        }

        @Override
        public void onInterrupt() {
            mPlayingProgressBar.setVisibility(View.GONE);
            mPlayingAudio = null;
            if (mListener != null) {
                mListener.onEndPlay();
            }
            // The tag stays null until a status that writes the duration has been set, and in that
            // case the label keeps the last elapsed time.
            Object orignalTime = audioPlayTimeTextView.getTag();
            if (orignalTime != null) {
                audioPlayTimeTextView.setText("" + orignalTime);
            }
        }

        @Override
        public void onError(String error) {
            mPlayingProgressBar.setVisibility(View.GONE);
            mPlayingAudio = null;
            // The text comes from PlayingAudio's play_error string resource.
            CommonUtil.showToast(mContext, error);
            if (mListener != null) {
                mListener.onEndPlay();
            }
            Object orignalTime = audioPlayTimeTextView.getTag();
            if (orignalTime != null) {
                audioPlayTimeTextView.setText("" + orignalTime);
            }
        }

        @Override
        public void onCompletion() {
            mPlayingProgressBar.setVisibility(View.GONE);
            mPlayingAudio = null;
            if (mListener != null) {
                mListener.onEndPlay();
            }
            Object orignalTime = audioPlayTimeTextView.getTag();
            if (orignalTime != null) {
                audioPlayTimeTextView.setText("" + orignalTime);
            }
        }
    };
}
