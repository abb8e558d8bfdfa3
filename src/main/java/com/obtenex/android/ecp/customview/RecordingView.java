/*
 * A frame that switches a recording panel between three visual states: preparing, recording and
 * processing. onFinishInflate binds the tip text, spinner and recorder ring from the inflated
 * children, so the state methods work only after inflation.
 */
package com.obtenex.android.ecp.customview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.obtenex.android.ecp.R;

public class RecordingView extends FrameLayout{
    public ProgressBar preparingProgressBar;
    public TextView tipView;
    public AudioRecorderRing mAudioRecorderRing;
    public RecordingView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public RecordingView(Context context) {
        super(context);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        tipView = (TextView)findViewById(R.id.pls_say_sth);
        preparingProgressBar = (ProgressBar)findViewById(R.id.preparing);
        mAudioRecorderRing = (AudioRecorderRing)findViewById(R.id.recorder_ring);
    }
    
    /**
     * Shows the wait tip together with the spinner and hides the ring.
     */
    public void doWhenPreparing(){
        tipView.setVisibility(View.VISIBLE);
        tipView.setText(R.string.pls_wait);
        preparingProgressBar.setVisibility(View.VISIBLE);
        mAudioRecorderRing.setVisibility(View.GONE);
        
    }

    /**
     * Keeps the tip text already set and only swaps the spinner for the ring.
     */
    public void doWhenRecording() {
        tipView.setVisibility(View.VISIBLE);
        preparingProgressBar.setVisibility(View.GONE);
        mAudioRecorderRing.setVisibility(View.VISIBLE);
    }

    /**
     * Leaves the tip view's visibility as it was and changes only its text.
     */
    public void doWhenRecordOk() {
        mAudioRecorderRing.setVisibility(View.GONE);
        preparingProgressBar.setVisibility(View.VISIBLE);
        tipView.setText(R.string.waitfor_processing);
    }
}
