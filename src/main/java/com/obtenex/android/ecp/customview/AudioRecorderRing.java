/*
 * Recording-level indicator that resizes a foreground image over a background image, so that the
 * foreground's height shrinks as the microphone amplitude rises.
 */
package com.obtenex.android.ecp.customview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.obtenex.android.ecp.R;

public class AudioRecorderRing extends FrameLayout {

    private ImageView foregroundImageIV;
    private ImageView backgroundImageIV;

    public AudioRecorderRing(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
    }

    /**
     * Call only after onFinishInflate. The height is (1 − sqrt(amplitude/32768)) × background
     * height: amplitude 8192 gives sqrt(0.25) = 0.5, so half the background height, and 32768
     * gives 0.
     */
    public void updateForegroundIVByAmplitude(int amplitude) {
        // 不满足要求的,在最小的音量
        if (amplitude < 120) {
            amplitude = 0;
        }
        // 进行更改图片的更改
        ViewGroup.LayoutParams params = foregroundImageIV.getLayoutParams();
        double temp = Math.sqrt(amplitude / 32768.0);
        int newStr = (int) ((1.0 - temp) * backgroundImageIV.getHeight());
        params.height = newStr;
        params.width = backgroundImageIV.getWidth();
        foregroundImageIV.setLayoutParams(params);
        foregroundImageIV.setBackgroundColor(getResources().getColor(R.color.common_black));
        requestLayout();
    }

    protected void onFinishInflate() {
        super.onFinishInflate();
        foregroundImageIV = (ImageView) findViewById(R.id.foreground_image);
        backgroundImageIV = (ImageView) findViewById(R.id.recorder_background_image);
    }
}
