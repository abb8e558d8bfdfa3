/*
 * A received text-message bubble: after inflation it binds a message text view and a download
 * progress bar, and changeStatus shows a message's content.
 */
package com.obtenex.android.ecp.customview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import com.obdenix.android.framework.page.conversation.message.MessageTextView;
import com.obtenex.android.ecp.R;

import logic.extenal.android.bean.Message_History;

public class TextReciveLayout extends LinearLayout{
    private Context mContext;
    private MessageTextView mMessageTextView;
    private ProgressBar mDownloadProgressBar; //下载的进度条视图


    /**
     * Delegates so that both constructors store the context.
     */
    public TextReciveLayout(Context context) {
        this(context, null);
    }

    public TextReciveLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.mContext = context;
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        mMessageTextView = (MessageTextView) findViewById(R.id.bubble_area_text_receive_mainTextView);
        this.mDownloadProgressBar = (ProgressBar)findViewById(R.id.bubble_area_text_receive_mainText_progressBar_downloading);
    }
    /**
     * Shows only item.content; the progress bar bound in onFinishInflate is not touched here.
     */
    public void changeStatus(Message_History item){
        //根据消息状态,设置视图
        mMessageTextView.setText(item.content);
    }
}
