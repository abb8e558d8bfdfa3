/*
 * Holds the views of one list row, which IMListAdapter fills when it creates the row, and writes a
 * message into them through bindData. bindData first skins the registered bubble background, if
 * any, choosing by direction and by whether the message type is sms or batchmsgsms. It then runs
 * the same attachment, GIF and direction tests as the adapter and calls changeStatus on the view
 * stored for that branch. Image, audio and GIF views are used without null checks, so a message
 * must be bound to a row that was built for the same kind of message.
 */
package com.obdenix.android.framework.page.conversation.message;

import android.app.Activity;
import android.content.Context;
import android.graphics.Paint;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.text.style.UnderlineSpan;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.norsavik.external.android.framework.BaseActivity;
import com.obdenix.android.framework.page.conversation.IMUtil;
import com.obtenex.android.ecp.R;
import com.obtenex.android.ecp.customview.AudioReciveView;
import com.obtenex.android.ecp.customview.AudioSendView;
import com.obtenex.android.ecp.customview.GifReceiveLayout;
import com.obtenex.android.ecp.customview.GifSendLayout;
import com.obtenex.android.ecp.customview.ImageReciveLayout;
import com.obtenex.android.ecp.customview.ImageSendLayout;
import com.obtenex.android.ecp.customview.TextReciveLayout;
import com.obtenex.android.ecp.customview.TextSendLayout;

import java.text.SimpleDateFormat;

import logic.extenal.android.bean.Message_History;
import logic.extenal.android.bean.MsgAttachment;
import logic.extenal.android.bean.enums.Msg_direction_enum;
import logic.extenal.android.bean.enums.Msg_type_enum;
import logic.shared.local.data.SharedStatic;
import logic.ui.util.ScreenUtil;
import logic.ui.util.SkinManager;
import logic.util.CommonUtil;

/**
 * 消息item manager
 * 
 */
public class IMListItemMsgManager {

	/**
	 * 格式化时间formantter
	 */
	public final static String DATE_PATTEN = "yyyy-MM-dd HH:mm";
	/**
	 * Static, so every manager instance shares this single formatter.
	 */
	public final static SimpleDateFormat mSimpleDateFormat = new SimpleDateFormat(DATE_PATTEN);

	/**
	 * 发件的背景
	 */
	public View mIMListItemPOPBackgroundSender;

	/**
	 * 发送方的文本数据展示类
	 */
	public TextSendLayout mTextSendLayout;

	/**
	 * 接收方的文本数据展示类
	 */
	public TextReciveLayout mTextReciveLayout;
	
	/**
	 * 发送方的GIF数据展示类
	 */
	public GifSendLayout mGifSendLayout;
	
	/**
	 * 接收方的GIFbean数据展示类
	 */
	public GifReceiveLayout mGifReceiveLayout;

	/**
	 * 发送方的音频
	 */
	public AudioSendView mAudioSendLayout;

	/**
	 * 接收方的音频
	 */
	public AudioReciveView mAudioReciveLayout;

	/**
	 * 发送方的图片
	 */
	public ImageSendLayout mImageSendLayout;

	/**
	 * 接收方的图片
	 */
	public ImageReciveLayout mImageReciveLayout;

	/**
	 * Package-private so the adapter in the same package can assign them. Only the views of the
	 * branch the row was built with are non-null.
	 */
	TextView tipTopTextView;
	TextView tipMiddleTextView;
	TextView xiaoyiTip;// 小益提示
	TextView tipBottomTextView;
	TextView tipBlendSMSTextView;// 混合短信提示
	TextView tipBlendSMSSetting;// 混合短信提示
	TextView tipBlendSMSSettingButton;// 混合短信切换到短信提示
	
	public View webpushLayout;

	public TextView webpushTV;
	
	public TextView localSMS_TV; // 标记短信

	/**
	 * 发送方的音频状态
	 */
	public ImageView audioStatusIV;

	/**
	 * 上下文申明
	 */
	public BaseActivity mContext;

	/**
	 * Throws ClassCastException unless the context is a BaseActivity.
	 */
	public IMListItemMsgManager(Context context) {
		mContext = (BaseActivity) context;
	}

	public void clearBitmap() {
		
	}

	/**
	 * 绑定数据
	 * 
	 * @param mMessageItem
	 */
	public void bindData(Message_History mMessageItem) {

		// 背景资源
        if (mIMListItemPOPBackgroundSender != null) {

            // A skin manager is created on every bind, keyed by the current account, so a skin
            // change takes effect the next time a row is rebound.
            SkinManager mSkinManager = new SkinManager(mContext,
                    SharedStatic.user.getString("account"));

            String currentSkin = mSkinManager.getCurrentSkin();

            String[] imgResource = { "sms_message_in_bg_free",
                    "sms_message_out_bg_free", "sms_message_out_bg_local" }; // sms_message_out_bg_free:非本地短信, sms_message_out_bg_local:本地短信
            
            if (mMessageItem.direction.equals(Msg_direction_enum.I.getValue())) {

                mIMListItemPOPBackgroundSender.setBackgroundDrawable(mSkinManager.getDrawable(imgResource[0], currentSkin));

            } else {
            	if(mMessageItem.type.equals(Msg_type_enum.sms.getValue())
                        || mMessageItem.type.equals(Msg_type_enum.batchmsgsms.getValue()) ) {
            		
            		mIMListItemPOPBackgroundSender.setBackgroundDrawable(mSkinManager.getDrawable(imgResource[2], currentSkin));
            	} else {
            		
                    mIMListItemPOPBackgroundSender.setBackgroundDrawable(mSkinManager.getDrawable(imgResource[1], currentSkin));
			    }        
            }
        }

        changeWebPushStatus(mMessageItem);

		// 多媒体数据文本
		MsgAttachment mMsgAttachment = mMessageItem.attachment;

		// These checks mirror IMListAdapter.newView in the same order, so the field used in each
		// branch is the one that method set.
		if (CommonUtil.isMultiMedia(mMsgAttachment)) {
			if (mMsgAttachment.mimeType.startsWith("image")) {
				if (mMessageItem.direction.equals(Msg_direction_enum.I.getValue())) {
					mImageReciveLayout.changeStatus(mMessageItem);
				} else {
					mImageSendLayout.changeStatus(mMessageItem);
				}

			} else if (mMsgAttachment.mimeType.startsWith("audio")) {
				if (mMessageItem.direction.equals(Msg_direction_enum.I.getValue())) {
					mAudioReciveLayout.changeStatus(mMessageItem);
				} else {
					mAudioSendLayout.changeStatus(mMessageItem);
				}
			} else if (mMsgAttachment.mimeType.equals("music/love")) {
				// 音乐爱情卡片
			}

		} else {
			// 文本数据
			if (IMUtil.hasGifEmo(mMessageItem.type) && (IMUtil.getDefGifEmoResId(mMessageItem.content)) != 0) {
				if (mMessageItem.direction.equals(Msg_direction_enum.I.getValue())) {
					mGifReceiveLayout.changeStatus(mMessageItem);
				} else {
					mGifSendLayout.changeStatus(mMessageItem);
				}
			} else if (Msg_direction_enum.I.getValue().equals(mMessageItem.direction) || Msg_direction_enum.N.getValue().equals(mMessageItem.direction)
					|| Msg_direction_enum.E.getValue().equals(mMessageItem.direction)) {
				  // For I, N and E text rows the adapter sets this layout, so the null check only
				  // matters if the row was built for another kind of message.
				  if (mTextReciveLayout != null) {
				      mTextReciveLayout.changeStatus(mMessageItem);
				  }

				if (Msg_type_enum.greeting.getValue().equals(mMessageItem.type)) {
					if (Msg_direction_enum.N.getValue().equals(mMessageItem.direction) || Msg_direction_enum.E.getValue().equals(mMessageItem.direction)) {
						tipTopTextView.setVisibility(View.VISIBLE);
						tipBottomTextView.setVisibility(View.VISIBLE);

						if (Msg_direction_enum.E.getValue().equals(mMessageItem.direction)) {
							tipTopTextView.setText(R.string.encounter_msg);
						} else {
							tipTopTextView.setText(R.string.nearby_msg);
						}
					} else {
						tipTopTextView.setVisibility(View.GONE);
						tipBottomTextView.setVisibility(View.GONE);
					}
				}
			} else if (Msg_direction_enum.O.getValue().equals(mMessageItem.direction)) {
				  if (mTextSendLayout != null) {
				      mTextSendLayout.changStatus(mMessageItem);
				  }
			} else if (Msg_direction_enum.T.getValue().equals(mMessageItem.direction)) {
				// Centers the tip only if its measured width fits inside the screen width minus a
				// 25 dp margin. For example, on a 1080 px screen where the margin converts to 75
				// px, a 900 px line is centered and a 1100 px line keeps the layout's gravity. The
				// Paint carries only the text size, not the view's typeface.
				tipMiddleTextView.setText(mMessageItem.content);
				Paint paint = new Paint();
				paint.setTextSize(tipMiddleTextView.getTextSize());
				float length = paint.measureText(mMessageItem.content);
				if (length < ScreenUtil.screenWidth - ScreenUtil.dip2px(25.0F)) {
					tipMiddleTextView.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL);
				}
				// Links in tip text are not clickable, and commBindDataWhenTip then applies the
				// tip styling.
				tipMiddleTextView.setLinksClickable(false);
				commBindDataWhenTip();
			}
			else if (Msg_direction_enum.TD.getValue().equals(mMessageItem.direction)) { //混合短信, 短信转部分

				// Runs once on bind and again on each button click; each rebind replaces the click
				// listener.
				SwitchLocalMsgStatus();
				tipBlendSMSSettingButton.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						
						SwitchLocalMsgStatus();
					}
				});
			}
		}

	}
	
	/**
	 * Shows the middle tip on the tip background. 0xff000000 + 0x00ffffff adds up to 0xffffffff,
	 * which is opaque white for both text and links.
	 */
	protected void commBindDataWhenTip() {

		tipMiddleTextView.setVisibility(View.VISIBLE);
		tipMiddleTextView.setBackgroundResource(R.drawable.msg_tip_bg);
		tipMiddleTextView.setTextColor(0xff000000 + 0x00ffffff);
		tipMiddleTextView.setLinkTextColor(0xff000000 + 0x00ffffff);

	}

	private void changeWebPushStatus(Message_History mMessageItem) {
	}

	private boolean SwitchLocalMsgStatus() {
		return false;
	}

	private void setRecvWapPushTip(final Activity mContext, final Message_History mMessageItem){
	}
	
	/**
	 * Styles characters 22 to 27 (the end index is exclusive) of the string resource, so the text
	 * must be at least 28 characters long or setSpan throws. Both spans cover the same range,
	 * giving underlined text in that color.
	 */
	private SpannableString getRecvWapPushTip(){
		String	text = mContext.getString(R.string.wap_push_check_net);
		SpannableString spanText = new SpannableString(text);
		spanText.setSpan(new UnderlineSpan(), 22, 28, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);    
		spanText.setSpan(new ForegroundColorSpan(0xff1C45D3), 22, 28, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);    
		return spanText;
	}
}
