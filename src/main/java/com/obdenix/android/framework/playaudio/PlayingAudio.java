/*
 * Wraps a MediaPlayer that plays one source, either an AssetFileDescriptor or a file path, and
 * reports progress through OnPlayListener. startPlay releases any earlier player, then builds,
 * prepares and starts a new one; the descriptor wins when both sources are set. Once the player is
 * prepared, a Handler on the creating thread's looper reports the position every mIntervalTime
 * milliseconds until endPlay removes the pending tick. Completion, error and stopPlay each release
 * the player through endPlay before raising onCompletion, onError or onInterrupt.
 */
package com.obdenix.android.framework.playaudio;

import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Handler;
import android.os.Message;

import com.obtenex.android.ecp.R;

public class PlayingAudio {
    private static final int WHAT_COUNT_PLAY = 0;

    public interface OnPlayListener {
        void onPrepared();

        void onPlaying(long currentPosition);

        void onInterrupt();

        void onCompletion();

        void onError(String errorMsg);
    }

    /**
     * Default tick of 500 ms, so onPlaying fires about twice a second; a change through
     * setIntervalTime applies from the next tick.
     */
    private long mIntervalTime = 500;
    private MediaPlayer mPlayer;
    private String mFileName;
    private AssetFileDescriptor mAssertFileDescriptor;
    private OnPlayListener mListener;
    private Context mContext;

    public PlayingAudio(Context context) {
        mContext = context;
    }

    /**
     * Releases the player and cancels the pending tick so that no queued tick runs against a null
     * player. An IllegalStateException from stop is logged and ignored so that release still runs.
     */
    private void endPlay() {
        if (mPlayer != null) {
            try {
                mPlayer.stop();
            } catch (IllegalStateException e) {
                e.printStackTrace();
            }
            mPlayer.release();
            mPlayer = null;
            mHandler.removeMessages(WHAT_COUNT_PLAY);
        }
    }

    public void setDataSource(String fileName) {
        mFileName = fileName;
    }

    public void setDataSource(AssetFileDescriptor fileDescriptor) {
        mAssertFileDescriptor = fileDescriptor;
    }

    public void setOnPlayListener(OnPlayListener listener) {
        mListener = listener;
    }

    /**
     * set the interval of listener.onPlaying(), millisecond.
     */
    public void setIntervalTime(long ms) {
        mIntervalTime = ms;
    }

    public void startPlay() {
        // Any earlier player is released first, with no callback, so repeated calls never leave
        // two players running.
        endPlay();
        mPlayer = new MediaPlayer();
        mPlayer.setLooping(false);
        mPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
        mPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mediaPlayer) {
                // Queues the first progress tick with no delay.
                mHandler.sendEmptyMessage(WHAT_COUNT_PLAY);
                if (mListener != null) {
                    mListener.onPrepared();
                }
            }
        });
        mPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mediaPlayer) {
                endPlay();
                if (mListener != null) {
                    mListener.onCompletion();
                }
            }
        });
        mPlayer.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer mediaPlayer, int what, int extra) {
                endPlay();
                if (mListener != null) {
                    mListener.onError(mContext.getString(R.string.play_error));
                }
                // Returning true marks the error as handled, so MediaPlayer does not also call the
                // completion listener.
                return true;
            }
        });
        try {
            // With neither source set, onError is raised and nothing is prepared or started.
            if (mAssertFileDescriptor != null) {
                mPlayer.setDataSource(mAssertFileDescriptor.getFileDescriptor(),
                        mAssertFileDescriptor.getStartOffset(), mAssertFileDescriptor.getLength());
            } else if (mFileName != null) {
                mPlayer.setDataSource(mFileName);
            } else {
                if (mListener != null) {
                    mListener.onError(mContext.getString(R.string.play_error));
                }
                return;
            }
            // prepare blocks the calling thread until the source is ready; a failure here or in
            // setDataSource releases the player and reports onError.
            mPlayer.prepare();
            mPlayer.start();
        } catch (Exception e) {
            e.printStackTrace();
            endPlay();
            if (mListener != null) {
                mListener.onError(mContext.getString(R.string.play_error));
            }
        }

    }

    public void stopPlay() {
        // Does nothing and raises no callback when no player exists.
        if (mPlayer != null) {
            endPlay();
            if (mListener != null) {
                mListener.onInterrupt();
            }
        }
    }

    /**
     * @return 毫秒
     */
    public long getDuration() {
        // Returns 0 when no player exists, for example after completion or an error.
        return mPlayer != null ? mPlayer.getDuration() : 0;
    }

    /**
     * @return 毫秒
     */
    public long getCurPosition() {
        return mPlayer != null ? mPlayer.getCurrentPosition() : 0;
    }

    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case WHAT_COUNT_PLAY:
                    if (mListener != null) {
                        // Reads the live player; this depends on endPlay removing pending ticks
                        // whenever it clears mPlayer.
                        mListener.onPlaying(mPlayer.getCurrentPosition());
                    }
                    // The tick reschedules itself, so ticks continue until endPlay removes them.
                    sendEmptyMessageDelayed(WHAT_COUNT_PLAY, mIntervalTime);
                    break;
            }
        }
    };

}
