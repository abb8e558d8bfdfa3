/*
 * Layout for an outgoing GIF emoticon with a row of delivery-status indicators. After inflation it
 * looks up the indicators and the GifView, registering the GifView in IMUtil's shared static list.
 * changeStatus first updates the indicators from the message status and then sets the GIF chosen
 * by the message content, so a status it does not recognise throws before the image changes.
 */
package com.obtenex.android.ecp.customview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obdenix.android.framework.page.conversation.IMUtil;
import com.obtenex.android.ecp.R;

import logic.extenal.android.bean.Message_History;
import logic.extenal.android.bean.enums.Msg_status_enum;
import logic.extenal.android.bean.enums.Msg_type_enum;
import logic.extenal.android.bean.enums.Sms_TelWay_enum;

/**
 * <p/>
 * Description: gif消息封装class <br>
 */
public class GifSendLayout extends LinearLayout {

    /**
     * Status indicators; every branch of changeMsgStatus sets all seven of them, so nothing from
     * an earlier message stays visible when the layout is bound again.
     */
    private View msgStatusReceivedIV;

    private ImageView msgStatusReadedIV;

    private View msgStatusSentIV;

    private TextView msgStatusSmsSentTV;

    private View msgStatusFailIV;

    private View msgStatusUnSentIV;

    private View msgStatusReSentIV;

    /**
     * Looked up in onFinishInflate but not touched by changeMsgStatus.
     */
    private ImageView msgStatusWapPushIcon;

    public GifView textGifView;

    private Context mContext;


    public GifSendLayout(Context context) {
        this(context, null);
    }

    public GifSendLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        msgStatusWapPushIcon = (ImageView) findViewById(R.id.msg_status_wap_push_icon);
        msgStatusUnSentIV = findViewById(R.id.msg_status_unsent);
        msgStatusReSentIV = findViewById(R.id.msg_status_resent);
        msgStatusSentIV = findViewById(R.id.msg_status_sent);
        msgStatusSmsSentTV = (TextView) findViewById(R.id.msg_status_sms_sent);
        msgStatusFailIV = findViewById(R.id.msg_status_sim_fail);
        msgStatusReceivedIV = findViewById(R.id.msg_status_delivered);
        msgStatusReadedIV = (ImageView) findViewById(R.id.msg_status_readed);
        textGifView = (GifView) findViewById(R.id.giftext);
        IMUtil.sGifViewList.add(textGifView);// add view for cache answer gif
    }

    public void changeStatus(Message_History mMessageItem) {
        // Must run first: an unexpected status throws here and leaves the previous GIF in place.
        changeMsgStatus(mMessageItem);
        textGifView.setImageResource(IMUtil.getDefGifEmoResId(mMessageItem.content));
    }

    /**
     * 发送消息的状态处理
     *
     * @param mMessageItem mMessageItem
     */

    private void changeMsgStatus(Message_History mMessageItem) {
        // status must be non-null because equals is called on it; each branch compares it with an
        // enum constant's getValue().
        if (mMessageItem.status.equals(Msg_status_enum.unsent.getValue())) {
            msgStatusUnSentIV.setVisibility(View.VISIBLE);

            msgStatusSentIV.setVisibility(View.GONE);
            msgStatusSmsSentTV.setVisibility(View.GONE);
            msgStatusFailIV.setVisibility(View.GONE);
            msgStatusReSentIV.setVisibility(View.GONE);

            msgStatusReceivedIV.setVisibility(View.GONE);
            msgStatusReadedIV.setVisibility(View.GONE);

        } else if (mMessageItem.status.equals(Msg_status_enum.resent.getValue())) {
            // A resent message shows both the unsent and the resent indicators at once.
            msgStatusUnSentIV.setVisibility(View.VISIBLE);
            msgStatusSentIV.setVisibility(View.GONE);
            msgStatusReSentIV.setVisibility(View.VISIBLE);
            msgStatusSmsSentTV.setVisibility(View.GONE);
            msgStatusFailIV.setVisibility(View.GONE);

            msgStatusReceivedIV.setVisibility(View.GONE);
            msgStatusReadedIV.setVisibility(View.GONE);


        } else if (mMessageItem.status.equals(Msg_status_enum.sent.getValue())) {
            // For a sent message, a plain SMS without an attachment shows a text label instead of
            // the tick, while other messages get a tick only shortly after sending.
            msgStatusUnSentIV.setVisibility(View.GONE);
            // 对于SMS没有附件采用特殊处理，提示已经发送手机短信
            if (mMessageItem.type.equals(Msg_type_enum.sms.getValue())
                    && mMessageItem.attachment == null) {
                msgStatusSentIV.setVisibility(View.GONE);
                msgStatusSmsSentTV.setVisibility(View.VISIBLE);
                // A missing smsSendWay falls through to the generic sms_sent text; only the ecp
                // way gets ecp_sms_sent.
                if (mMessageItem.smsSendWay != null
                        && mMessageItem.smsSendWay.equals(Sms_TelWay_enum.ecp.getValue())) {
                    msgStatusSmsSentTV.setText(R.string.ecp_sms_sent);
                } else {
                    msgStatusSmsSentTV.setText(R.string.sms_sent);
                }
            } else {
                // Sets only msgStatusSentIV; the SMS label is hidden on the next line.
                autoVtoG(mMessageItem.sendOkTime);
                msgStatusSmsSentTV.setVisibility(View.GONE);
            }
            msgStatusFailIV.setVisibility(View.GONE);
            msgStatusReceivedIV.setVisibility(View.GONE);
            msgStatusReadedIV.setVisibility(View.GONE);
            msgStatusReSentIV.setVisibility(View.GONE);

        } else if (mMessageItem.status.equals(Msg_status_enum.fail.getValue())) {
            msgStatusUnSentIV.setVisibility(View.GONE);
            msgStatusSentIV.setVisibility(View.GONE);
            msgStatusSmsSentTV.setVisibility(View.GONE);
            // A failed send shows only the failure indicator.
            msgStatusFailIV.setVisibility(View.VISIBLE);

            msgStatusReceivedIV.setVisibility(View.GONE);
            msgStatusReadedIV.setVisibility(View.GONE);
            msgStatusReSentIV.setVisibility(View.GONE);
        } else if (mMessageItem.status.equals(Msg_status_enum.received.getValue())) {
            msgStatusUnSentIV.setVisibility(View.GONE);
            msgStatusSentIV.setVisibility(View.GONE);
            msgStatusSmsSentTV.setVisibility(View.GONE);
            msgStatusFailIV.setVisibility(View.GONE);
            // Delivered and read states each show one indicator, with every other one hidden.
            msgStatusReceivedIV.setVisibility(View.VISIBLE);
            msgStatusReadedIV.setVisibility(View.GONE);
            msgStatusReSentIV.setVisibility(View.GONE);
        } else if (mMessageItem.status.equals(Msg_status_enum.readed.getValue())) {
            msgStatusUnSentIV.setVisibility(View.GONE);
            msgStatusSentIV.setVisibility(View.GONE);
            msgStatusSmsSentTV.setVisibility(View.GONE);
            msgStatusFailIV.setVisibility(View.GONE);
            msgStatusReceivedIV.setVisibility(View.GONE);
            msgStatusReadedIV.setVisibility(View.VISIBLE);
            msgStatusReSentIV.setVisibility(View.GONE);

        } else {
            // Any other status aborts changeStatus with a runtime exception that carries the
            // unexpected value.
            throw new IllegalThreadStateException("ServiceCapabilityHistory.status is unexperted:"
                    + mMessageItem.status);
        }
    }

    /**
     * 自动从v->√
     *
     * @param sendOkTime 发送成功的时间
     */
    private void autoVtoG(long sendOkTime) {

        // The tick is decided once per call and does not hide itself later; e.g. sendOkTime 10000
        // with now 12500 gives 2500 < 3000, so visible, while now 13000 gives 3000, so hidden.
        long currentTime = System.currentTimeMillis();
        if (currentTime - sendOkTime < 3 * 1000)// 仅在发送成功后三秒内显示“v”
        {
            msgStatusSentIV.setVisibility(View.VISIBLE);
        } else {
            msgStatusSentIV.setVisibility(View.GONE);
        }

    }


}
