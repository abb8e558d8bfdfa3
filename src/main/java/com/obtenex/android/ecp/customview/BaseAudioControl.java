/*
 * Single shared player for voice-message bubbles. A bubble calls setOnPlayListener and then
 * startPlayAudio, and the control keeps both the current and the previous listener. Starting stops
 * any running playback, marks the attachment as playing and persists that, then plays either a
 * bundled raw resource or the attachment's file. Callbacks from PlayingAudio are forwarded to the
 * current listener. Interruption, error or completion clears the player, so the next start does
 * not treat it as playing.
 */
package com.obtenex.android.ecp.customview;

import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.text.TextUtils;

import com.norsavik.external.android.framework.BaseActivity;
import com.obdenix.android.framework.page.conversation.IMUtil;
import com.obdenix.android.framework.playaudio.PlayingAudio;
import com.obtenex.android.ecp.R;

import logic.extenal.android.bean.MsgAttachment;
import logic.extenal.android.ui.actions.UpdateAudioStatusAction;
import logic.util.CommonUtil;

/**
 * 此类是用来进行音频文件的播发管理,只有一个实例
 *
 *
 */
public class BaseAudioControl {

	/**
	 * The most recent caller's context is kept. The cast in startPlayAudio requires it to be a
	 * BaseActivity.
	 */
	private Context mContext;
	private static BaseAudioControl mBaseAudioControl = null;
	private BaseAudioControl(Context context){
		this.mContext = context;
	}
	
	/**
	 * Later calls return the existing instance and replace its context with their argument.
	 */
	public static BaseAudioControl getInstance(Context context){
		if(mBaseAudioControl == null)
			mBaseAudioControl = new BaseAudioControl(context);
		else
			mBaseAudioControl.mContext = context;
		return mBaseAudioControl;
	}
	
	
	private PlayingAudio mPlayingAudio;
	private long duration = 0;
	
	private OnPlayListener mListener;
	private OnPlayListener mOldListener;
	
	/**
	 * The previous listener moves into the old slot, so registering the same listener twice makes
	 * both slots equal, which startPlayAudio reads as a repeat tap.
	 */
	public void setOnPlayListener(OnPlayListener listener){
		this.mOldListener = mListener;
		this.mListener = listener;
	}
	
	public long getDuration(){
		return duration;
	}
	
	public interface OnPlayListener{
		/**更新播放进度*/
		void updatePlayingProgress(long curPosition);
		/**重新下载语音文件的命令*/
		void onRedownload(MsgAttachment attachment);
		/**预备播放*/
		void onPrepared();
		/**停止播放*/
		void onEndPlay(long duration);
		/**新的音频文件开始播发*/
		void onNewClicked(long oldDuration);
	}

	
	/**
	 * 设置文件路径,开始播放
	 * @param msgAttachment	要播放的音频附件
	 */
	public void startPlayAudio(MsgAttachment msgAttachment){
		if(!CommonUtil.isSDcardExist()){
			CommonUtil.showToast(mContext, R.string.image_save_sdcard_deny);
			return;
		}
		
		boolean isPlaying = false;
		// A non-null player means playback was started and no end callback has cleared it yet.
		if(mPlayingAudio != null){
			isPlaying = true;
		}
		
		//通知原来播发的音频文件，此次已经重新播发了
		if(mOldListener != null){
			// This runs whenever an old listener exists, even when nothing is playing, and passes
			// the previous attachment's length so that bubble can reset its time text.
			mOldListener.onNewClicked(duration);
		}
		
		// For example, after bubble A starts playing, A registers again, both slots hold A, so
		// playback stops and the method returns without restarting.
		if(isPlaying){
			stopAudio();
			mPlayingAudio = null;
			//同一个进行播发的文件,则不在播放了
			if(mOldListener == mListener)
				return;
		}
		
		// 标记为播放中
		msgAttachment.status = 7;
		// The playing status is persisted before playback begins.
		UpdateAudioStatusAction mUpdateAudioStatusAction = new UpdateAudioStatusAction(((BaseActivity)mContext));
		mUpdateAudioStatusAction.init(msgAttachment);
		mUpdateAudioStatusAction.start(null);
		// 启动播放
		mPlayingAudio = new PlayingAudio(mContext);
		
		String fileTag = msgAttachment.fileTag;
		// This tag selects a bundled raw resource instead of a path resolved from the attachment.
		if(!TextUtils.isEmpty(fileTag) && fileTag.equals("yi_liao_audio_file_path")){
			AssetFileDescriptor afd = mContext.getResources().openRawResourceFd(
					R.raw.common_ecp_helper_audio);
			mPlayingAudio.setDataSource(afd);
		}else{
			mPlayingAudio.setDataSource(IMUtil.getReadPath(msgAttachment));
		}
		
		mPlayingAudio.setOnPlayListener(mOnPlayListener);
		mPlayingAudio.startPlay();
		// Stores the length later passed to onEndPlay and onNewClicked, in the same unit the views
		// divide by 1000.
		duration = msgAttachment.mediaLen;
	}
	
	
	public boolean isPlayingAudio(){
		if(mPlayingAudio == null)
			return false;
		else
			return true;
	}
	
	/**
	 * Stops playback without clearing the field; startPlayAudio clears the field itself
	 * afterwards.
	 */
	public void stopAudio(){
		if(mPlayingAudio != null)
			mPlayingAudio.stopPlay();
	}

	private PlayingAudio.OnPlayListener mOnPlayListener = new PlayingAudio.OnPlayListener() {

		@Override
		public void onPrepared() {
			if(mListener != null){
				mListener.onPrepared();
			}
		}

		@Override
		public void onPlaying(long curPosition) {
			if(mListener != null){
				mListener.updatePlayingProgress(curPosition);
			}
		}

		@Override
		public void onInterrupt() {
			// Clearing the player makes isPlayingAudio return false and lets the next start skip
			// stopping.
			mPlayingAudio = null;
			if(mListener != null){
				mListener.onEndPlay(duration);
			}
		}
		@Override
		public void onError(String error) {
			mPlayingAudio = null;
			CommonUtil.showToast(mContext, error);
			if(mListener != null){
				mListener.onEndPlay(duration);
			}
		}

		@Override
		public void onCompletion() {
			mPlayingAudio = null;
			if(mListener != null){
				mListener.onEndPlay(duration);
			}
		}
	};
	
	
}
