/*
 * Layout for an incoming GIF emoticon: after inflation it registers its GifView in IMUtil's shared
 * static list, and changeStatus picks the image resource from the message content.
 */
package com.obtenex.android.ecp.customview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.obdenix.android.framework.page.conversation.IMUtil;
import com.obtenex.android.ecp.R;

import logic.extenal.android.bean.Message_History;

/**
 * Description: 接收gif消息布局<br>
 */
public class GifReceiveLayout extends LinearLayout {

    public GifView textGifView;

    private Context mContext;

    public GifReceiveLayout(Context context) {
        this(context, null);
    }

    public GifReceiveLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        textGifView = (GifView) findViewById(R.id.giftext);
        // Runs once per inflated layout, so the shared list gains one entry for each instance.
        IMUtil.sGifViewList.add(textGifView);// add view for cache answer gif
    }

    public void changeStatus(Message_History mMessageItem) {
        textGifView.setImageResource(IMUtil.getDefGifEmoResId(mMessageItem.content));
    }
}
