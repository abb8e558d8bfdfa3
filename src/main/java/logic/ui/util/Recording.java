/*
 * Records microphone audio to a file on a background AsyncTask and drives an optional
 * RecordingView and OnRecordListener through the take. startRecord configures and starts the
 * shared MediaRecorder off the main thread. On success, onPostExecute starts two message loops on
 * recordHandler: an amplitude meter and a seconds counter. Both loops keep posting only while
 * mMediaRecorder is non-null, so releasing and nulling it in stopRecord or in the error listener
 * ends them. stopRecord either finishes a started take and judges it by the saved file's playback
 * length, or waits for a still-running start and reports failure.
 */
package logic.ui.util;

import android.content.Context;
import android.media.MediaPlayer;
import android.media.MediaRecorder;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.obtenex.android.ecp.R;
import com.obtenex.android.ecp.customview.RecordingView;

import java.io.File;
import java.util.concurrent.ExecutionException;

import logic.io.socket.protocol.util.IDGenerater;
import logic.shared.local.data.SharedStatic;
import logic.util.CommonUtil;
import logic.util.ECPSharedPreferencesUtil;
import logic.util.logutil.ECPLog;

public class Recording {

	/**
	 * Message codes for recordHandler: RESTART and START alternate to animate the level ring, END
	 * cancels queued loop messages, and COUNT advances the on-screen seconds.
	 */
	private static final int WHAT_RESTART_RECORD = 0;
	private static final int WHAT_START_RECORD = 1;
	private static final int WHAT_END_RECORD = 2;
	private static final int WHAT_COUNT_RECORD = 3;

	/**
	 * In seconds; multiplied by 1000 for setMaxDuration and also used as the cap shown by the
	 * counter.
	 */
	private static final int MAX_MEDIARECORDER_DURATION = 60;

	private RecordingView mRecordingView;
	private OnRecordListener mListener;
	/**
	 * -1 marks the format and encoder as not yet read from preferences; these static values are
	 * shared by every instance, so once set, by the constructor or by the fallback after a failed
	 * start, later instances keep them.
	 */
	private static int sAudioFormat = -1;
	private static int sAudioEncoder = -1;
	private String mFilePath;

	private MediaRecorder mMediaRecorder;

	private Context mContext;
	private AsyncTask<String, Integer, Boolean> mAsyncTask;

	public Recording(Context context) {
		this.mContext = context;

		// Only the first instance in the process reads the current account's preferences, and both
		// values come from the same account key.
		if (sAudioFormat == -1) {
			sAudioFormat = ECPSharedPreferencesUtil.getInstance(context,
					SharedStatic.user.getString("account")).getAudioFormat();
			sAudioEncoder = ECPSharedPreferencesUtil.getInstance(context,
					SharedStatic.user.getString("account")).getAudioEncoder();
		}
	}

	public void setRecordingView(RecordingView recordingView) {
		mRecordingView = recordingView;
	}

	public void setOnRecordListener(OnRecordListener listener) {
		mListener = listener;
	}

	public void setOutputFile(String filePath) {
		mFilePath = filePath;
	}

	public void startRecord() {
		// Without an explicit path, a file named by IDGenerater.get36UUID() plus .mp4 is placed at
		// the path CommonUtil resolves; if that is null, no task is started and the listener gets
		// onError(null).
		if (mFilePath == null) {
			mFilePath = CommonUtil.getWritePathIgnoreError(IDGenerater
					.get36UUID() + ".mp4");
		}
		if (mFilePath == null) {
			if (mListener != null) {
				mListener.onError(null);
			}
			return;
		}
		// The task is kept so stopRecord can tell whether the start has finished; onPreExecute and
		// onPostExecute run on the main thread.
		this.mAsyncTask = new AsyncTask<String, Integer, Boolean>() {

			@Override
			protected void onPreExecute() {
				if (mRecordingView != null) {
					mRecordingView.doWhenPreparing();
				}
				if (mListener != null) {
					mListener.onPreRecord();
				}
			}

			@Override
			protected Boolean doInBackground(String... params) {
				try {
					if (TextUtils.isEmpty(mFilePath)) {
						return false;
					}

					// One recorder is reused across takes: reset() returns an existing one to its
					// idle state so it can be configured again.
					if (mMediaRecorder == null) {
						mMediaRecorder = new MediaRecorder();
					} else {
						mMediaRecorder.reset();
					}

					// Runs on the background thread, before the recorder is configured.
					if (mListener != null) {
						mListener.onInitRecord(mFilePath);
					}

					mMediaRecorder.setAudioSource(MediaRecorder.AudioSource.MIC);
					mMediaRecorder.setOutputFormat(sAudioFormat);
					mMediaRecorder.setAudioEncoder(sAudioEncoder);
					// 60 * 1000 = 60000 ms; reaching it fires the info listener below.
					mMediaRecorder
							.setMaxDuration(MAX_MEDIARECORDER_DURATION * 1000);
					mMediaRecorder.setOutputFile(mFilePath);
					mMediaRecorder
							.setOnErrorListener(new MediaRecorder.OnErrorListener() {
								@Override
								public void onError(MediaRecorder mr,
										int what, int extra) {
									// Releasing and nulling the recorder here stops the meter and
									// counter loops and makes a later stopRecord report
									// onEndRecord(false).
									mMediaRecorder.release();
									mMediaRecorder = null;
									if (mListener != null) {
										mListener.onError(mContext
												.getString(R.string.recording_error));
									}
								}
							});
					mMediaRecorder
							.setOnInfoListener(new MediaRecorder.OnInfoListener() {
								@Override
								public void onInfo(MediaRecorder mr,
										int what, int extra) {
									switch (what) {
									// Shows the capped time of 60 seconds, then ends the take
									// through the normal stop path, which judges the file by its
									// length.
									case MediaRecorder.MEDIA_RECORDER_INFO_MAX_DURATION_REACHED:
										if (mRecordingView != null) {
											mRecordingView.tipView.setText(mContext
													.getString(
															R.string.record_time,
															MAX_MEDIARECORDER_DURATION));
										}
										stopRecord();
										break;
									case MediaRecorder.MEDIA_RECORDER_INFO_MAX_FILESIZE_REACHED:
										if (mListener != null) {
											mListener
													.onError(mContext
															.getString(R.string.recording_filesize_error));
										}
										stopRecord();
										break;
									default:
										break;
									}
								}
							});

					mMediaRecorder.prepare();
					mMediaRecorder.start();

				} catch (Throwable e) {
					e.printStackTrace();
					// Any failure in setup, prepare or start discards the recorder and switches
					// the static format and encoder to the platform defaults, so later starts in
					// this process use them.
					mMediaRecorder.release();
					mMediaRecorder = null;
					// fall back to the default format and encoder for the next attempt
					sAudioEncoder = MediaRecorder.AudioEncoder.DEFAULT;
					sAudioFormat = MediaRecorder.OutputFormat.DEFAULT;
					return false;
				}
				return true;
			}

			@Override
			protected void onPostExecute(Boolean result) {
				// The take already ended while the task was still running.
				if (result && mMediaRecorder == null) {
					return;
				}
				// On success the amplitude loop starts at once and the counter starts with arg1 0,
				// showing 0, then 1 a second later, and so on.
				if (result) {
					if (mRecordingView != null) {
						mRecordingView.doWhenRecording();
					}
					recordHandler.sendEmptyMessage(WHAT_START_RECORD);
					Message mMessage = Message.obtain(recordHandler,
							WHAT_COUNT_RECORD);
					mMessage.arg1 = 0;
					recordHandler.sendMessage(mMessage);
					if (mListener != null) {
						mListener.onStartRecord();
					}
				} else {
					if (mListener != null) {
						mListener.onError(mContext
								.getString(R.string.recording_error));
					}
				}
			}

		}.execute();
	}

	/**
	 * Does nothing before startRecord has run or once a finished start has been stopped. A
	 * finished start task ends normally; an unfinished
	 * one is waited for and the take is always reported as failed.
	 */
	public void stopRecord() {
		if (mAsyncTask != null) {
			if (AsyncTask.Status.FINISHED == mAsyncTask.getStatus()) {
				// Clearing the task makes a second call a no-op.
				mAsyncTask = null;

				if (mRecordingView != null) {
					mRecordingView.doWhenRecordOk();
				}

				if (mMediaRecorder == null) {
					if (mListener != null) {
						mListener.onEndRecord(false);
					}
				} else {
					try {
						// stop() can throw, for example when no valid data was recorded; the
						// recorder is released either way.
						mMediaRecorder.stop();
					} catch (Throwable e) {
					} finally {
						mMediaRecorder.release();
						mMediaRecorder = null;
					}

					// The saved file is measured by opening it with MediaPlayer; a null player
					// means it could not be opened, which counts as a failed take.
					MediaPlayer mMediaPlayer = MediaPlayer.create(mContext,
							Uri.fromFile(new File(mFilePath)));

					if (mMediaPlayer == null) {
						if (mListener != null) {
							mListener.onEndRecord(false);
						}
					} else {
						// getDuration is in milliseconds, so a 400 ms take reports false and a
						// 1200 ms take reports true.
						int mediaLen = mMediaPlayer
								.getDuration();
						mMediaPlayer.release();
						// recordings of half a second or less count as failed
						if (mediaLen <= 500) {
							if (mListener != null) {
								mListener.onEndRecord(false);
							}
						} else if (mListener != null) {
							mListener.onEndRecord(true);
						}
					}
				}
			} 
			else {
				try {
					// Blocks the caller until doInBackground returns, so the recorder state read
					// next is settled; an interrupt or execution failure is only logged.
					mAsyncTask.get();
				} catch (InterruptedException e1) {
					e1.printStackTrace();
				} catch (ExecutionException e1) {
					e1.printStackTrace();
				}
				if (mMediaRecorder == null) {
					if (mListener != null) {
						mListener.onEndRecord(false);
					}
				} else {
					// Cancels loop messages already queued; when onPostExecute later runs, it sees
					// the null recorder and returns early, so the loops do not start.
					recordHandler.sendMessage(Message.obtain(recordHandler,
							WHAT_END_RECORD));
					try {
						mMediaRecorder.stop();
					} catch (Throwable e) {
					} finally {
						mMediaRecorder.release();
						mMediaRecorder = null;
					}
					if (mListener != null) {
						mListener.onEndRecord(false);
					}
				}
			}
		}
	}
	
	/**
	 * Created with the no-argument constructor, so it runs on the looper of the thread that
	 * constructs Recording.
	 */
	Handler recordHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case WHAT_RESTART_RECORD:
				if (mRecordingView != null) {
					mRecordingView.mAudioRecorderRing
							.updateForegroundIVByAmplitude(0);
				}
				this.sendEmptyMessageDelayed(WHAT_START_RECORD, 50);
				break;
			// Reads the peak level since the previous call and shows it; 100 ms later RESTART
			// zeroes the ring, and 50 ms after that control returns here, giving a 150 ms cycle
			// that ends once the recorder is null.
			case WHAT_START_RECORD:
				if(mMediaRecorder != null) {
					int maxAmp = 0;
					try {
					    maxAmp = mMediaRecorder.getMaxAmplitude();
					} 
					catch (RuntimeException e) {
						ECPLog.d("Lectek", "mMediaRecorder.getMaxAmplitude:", e);
					}
					if (mRecordingView != null) {
						mRecordingView.mAudioRecorderRing
								.updateForegroundIVByAmplitude(maxAmp);
					}
					this.sendEmptyMessageDelayed(WHAT_RESTART_RECORD, 100);
				}
				break;
			case WHAT_END_RECORD:
				// Removes only messages still queued; a RESTART being handled can still post a
				// START, which then stops at the null-recorder check.
				this.removeMessages(WHAT_START_RECORD);
				this.removeMessages(WHAT_RESTART_RECORD);
				this.removeMessages(WHAT_COUNT_RECORD);
				break;
				
			case WHAT_COUNT_RECORD:
				int seconds = msg.arg1;
				// The shown value stops at 60 even if ticks continue, so arg1 61 still shows 60.
				if(seconds >= MAX_MEDIARECORDER_DURATION) {
					seconds = MAX_MEDIARECORDER_DURATION;
				}
				if (mRecordingView != null) {
					mRecordingView.tipView.setText(mContext.getString(
							R.string.record_time, seconds));
				}
				
				Message mMessage = Message.obtain(recordHandler,
						WHAT_COUNT_RECORD);
				mMessage.arg1 = ++seconds;
				// The next tick, one second later, is posted only while a recorder exists.
				if(mMediaRecorder != null) {
					recordHandler.sendMessageDelayed(mMessage, 1000);
				}
				else {
					mMessage.arg1 = 0;
				}
				break;

			default:
				break;
			}
		}

	};

	/**
	 * Callback order for a take: onPreRecord, onInitRecord with the path, then onStartRecord or
	 * onError, and onEndRecord after stopRecord; onError can also arrive mid-take from the
	 * recorder listeners.
	 */
	public interface OnRecordListener {
		public void onPreRecord();

		public void onInitRecord(String outputFile);

		public void onStartRecord();

		public void onEndRecord(boolean result);

		public void onError(String message);
	}
}
