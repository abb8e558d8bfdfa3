/*
 * Builds one chat list row per message history entry. newView inflates the row, gives it a new
 * IMListItemMsgManager, aligns it by message direction and attaches the top and bottom tip areas.
 * It then puts in exactly one middle bubble layout, chosen by the attachment's MIME type or, for
 * plain content, by whether a default GIF emoticon exists. Each init method stores the views it
 * finds in that manager's fields so that the manager's bindData can fill them later. bindData
 * repeats the same tests, so it depends on newView having taken the same branch for the same
 * message.
 */
package com.obdenix.android.framework.page.conversation.message;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import com.obdenix.android.framework.page.conversation.IMUtil;
import com.obdenix.android.framework.page.digital.UserInfoModifyPage;
import com.obtenex.android.ecp.MainFrontActivity;
import com.obtenex.android.ecp.R;
import com.obtenex.android.ecp.customview.AudioReciveView;
import com.obtenex.android.ecp.customview.AudioSendView;
import com.obtenex.android.ecp.customview.GifReceiveLayout;
import com.obtenex.android.ecp.customview.GifSendLayout;
import com.obtenex.android.ecp.customview.ImageReciveLayout;
import com.obtenex.android.ecp.customview.ImageSendLayout;
import com.obtenex.android.ecp.customview.MessageListItem;
import com.obtenex.android.ecp.customview.TextReciveLayout;
import com.obtenex.android.ecp.customview.TextSendLayout;

import java.util.ArrayList;

import logic.extenal.android.bean.Message_History;
import logic.extenal.android.bean.MsgAttachment;
import logic.extenal.android.bean.enums.Msg_direction_enum;
import logic.shared.local.data.SharedStatic;
import logic.ui.util.SkinManager;
import logic.util.CommonUtil;

/**
 * 会话界面列表Adatper
 * 
 */
public class IMListAdapter extends MessageListAdapter<MessageListItem> {

	/**
	 * Kept for casting: the row manager's constructor casts it to BaseActivity and the click
	 * listener casts it to MainFrontActivity, so any other context type throws ClassCastException
	 * there.
	 */
	private Context mContext;

	/**
	 * UserModify
	 */
	private View.OnClickListener clickListenerGotoUserModyfy = new View.OnClickListener() {

		@Override
		public void onClick(View v) {

			// Gets the user info page through its static getter and asks the hosting activity to
			// switch to it.
			UserInfoModifyPage infoModifyPage = UserInfoModifyPage.getInstence((MainFrontActivity) mContext);
			((MainFrontActivity) mContext).changePage(infoModifyPage, 0);
		}
	};

	public IMListAdapter(Context context, ArrayList<Message_History> data) {
		super(context, data);
		mContext = context;
	}

	@Override
	protected MessageListItem newView(Message_History mMessageItem) {

		// Inflated with no parent, so the row takes no layout params from the list at this point.
		MessageListItem mMessageListItem = (MessageListItem) mLayoutInflater.inflate(R.layout.im_list_item, null);

		// Each row gets its own manager, so the views stored in it belong only to this row and
		// stay null for any branch the row did not take.
		IMListItemMsgManager msgManager = new IMListItemMsgManager(mContext);

		mMessageListItem.setIMListItemMsgManager(msgManager);
		if (Msg_direction_enum.I.getValue().equals(mMessageItem.direction)) {
			mMessageListItem.setGravity(Gravity.LEFT);
		} else if (Msg_direction_enum.O.getValue().equals(mMessageItem.direction)) {
			mMessageListItem.setGravity(Gravity.RIGHT);
		} else if (Msg_direction_enum.T.getValue().equals(mMessageItem.direction)) {
			mMessageListItem.setGravity(Gravity.CENTER_HORIZONTAL);
		} else if (Msg_direction_enum.TD.getValue().equals(mMessageItem.direction)) {// 混合短信的tip
			mMessageListItem.setGravity(Gravity.CENTER_HORIZONTAL);
		}
		
       
		/********* 顶部提示 ********************/
		initTopTipWidget(mMessageItem, mMessageListItem, msgManager);

		/********* 底部提示：wap push、本地短信标记 ********************/
		initBottomTipWidget(mMessageItem, mMessageListItem, msgManager);

		// The branch order here (multimedia, then GIF, then text) must stay in step with bindData,
		// which uses the same tests to pick the view it updates.
		MsgAttachment mMsgAttachment = mMessageItem.attachment;

		// 多媒体
		if (CommonUtil.isMultiMedia(mMsgAttachment)) {

			// 图片
			if (mMsgAttachment.mimeType.startsWith("image")) {

				// Prefix match, so any image subtype such as "image/png" gets the image bubble.
				initImageWiget(mMessageItem, mMessageListItem, msgManager);
			}
			// 声音
			else if (mMsgAttachment.mimeType.startsWith("audio")) {

				initAudioWiget(mMessageItem, mMessageListItem, msgManager);
			}
			else if (mMsgAttachment.mimeType.equals("music/love")) {// 音乐爱情卡片
				// Matched exactly and only reached when the type matched neither the image nor the
				// audio prefix.
				initMusicLoveWidget(mMessageItem, mMessageListItem, msgManager);
			}
		}
		// 其他
		else {
			// Uses a GIF bubble only when the message type allows GIF emoticons and the content
			// maps to a nonzero default resource id; a zero id falls back to a text bubble.
			if (IMUtil.hasGifEmo(mMessageItem.type) && IMUtil.getDefGifEmoResId(mMessageItem.content) != 0) {
				initGifWiget(mMessageItem, mMessageListItem, msgManager);
			} else {
				initTextWiget(mMessageItem, mMessageListItem, msgManager);
			}
		}
		return mMessageListItem;
	}
	

	private void initImageWiget(final Message_History mMessageItem, MessageListItem mMessageListItem, IMListItemMsgManager msgManager) {

		if (mMessageItem.direction.equals(Msg_direction_enum.I.getValue())) {
			msgManager.mImageReciveLayout = (ImageReciveLayout) mMessageListItem.getMiddleCenterView(R.layout.bubble_area_image_receive);

		} else {
			msgManager.mImageSendLayout = (ImageSendLayout) mMessageListItem.getMiddleCenterView(R.layout.bubble_area_image_send);
			msgManager.mIMListItemPOPBackgroundSender = msgManager.mImageSendLayout.findViewById(R.id.bubble_area_image_send_mainImageLayout);
		}
	}

	private void initAudioWiget(final Message_History mMessageItem, MessageListItem mMessageListItem, IMListItemMsgManager msgManager) {
		if (mMessageItem.direction.equals(Msg_direction_enum.I.getValue())) {
			msgManager.mAudioReciveLayout = (AudioReciveView) mMessageListItem.getMiddleCenterView(R.layout.bubble_area_audio_receive);

		} else {
			msgManager.mAudioSendLayout = (AudioSendView) mMessageListItem.getMiddleCenterView(R.layout.bubble_area_audio_send);
			msgManager.mIMListItemPOPBackgroundSender = msgManager.mAudioSendLayout.findViewById(R.id.bubble_area_audio_send_mianAudioLayout);
		}
	}

	private void initTextWiget(final Message_History mMessageItem, MessageListItem mMessageListItem, IMListItemMsgManager msgManager) {

		if (Msg_direction_enum.I.getValue().equals(mMessageItem.direction)) {
			msgManager.mTextReciveLayout = (TextReciveLayout) mMessageListItem.getMiddleCenterView(R.layout.bubble_area_text_receive);

			// The skin is looked up for the account stored in SharedStatic.user, so a user must be
			// loaded before rows are built.
			SkinManager mSkinManager = new SkinManager(mContext, SharedStatic.user.getString("account"));

			String currentSkin = mSkinManager.getCurrentSkin();

			msgManager.mTextReciveLayout.findViewById(R.id.bubble_area_text_receive_mainText_layout).setBackgroundDrawable(
					mSkinManager.getDrawable("sms_message_in_bg_free", currentSkin));

		} else if (!Msg_direction_enum.N.getValue().equals(mMessageItem.direction)
				&& !Msg_direction_enum.E.getValue().equals(mMessageItem.direction)) {
			if (Msg_direction_enum.O.getValue().equals(mMessageItem.direction)) {
				msgManager.mTextSendLayout = (TextSendLayout) mMessageListItem.getMiddleCenterView(R.layout.bubble_area_text_send);
				msgManager.mIMListItemPOPBackgroundSender = msgManager.mTextSendLayout.findViewById(R.id.bubble_area_text_send_mainText_layout);
			} else if (Msg_direction_enum.T.getValue().equals(mMessageItem.direction)) {
				// Reuses the tip layout from the top area as the whole middle content and keeps
				// only its text view.
				msgManager.tipMiddleTextView = (TextView) mMessageListItem.getMiddleCenterView(R.layout.im_list_item_tip).findViewById(R.id.im_list_item_tip_textView);

			} else if (Msg_direction_enum.TD.getValue().equals(mMessageItem.direction)) {//混合短信, 短信转部分
				View mView = mMessageListItem.getMiddleCenterView(R.layout.im_sms_tip);
				msgManager.tipBlendSMSTextView = (TextView) mView.findViewById(R.id.im_sms_tip_context);
				msgManager.tipBlendSMSSetting = (TextView) mView.findViewById(R.id.im_sms_tip_setting);
				msgManager.tipBlendSMSSettingButton = (TextView) mView.findViewById(R.id.im_sms_tip_setting_button);
				msgManager.xiaoyiTip = (TextView) mView.findViewById(R.id.xiaoyi);
			}
		} else {
			msgManager.mTextReciveLayout = (TextReciveLayout) mMessageListItem.getMiddleCenterView(R.layout.bubble_area_text_receive);

			SkinManager mSkinManager = new SkinManager(mContext, SharedStatic.user.getString("account"));

			String currentSkin = mSkinManager.getCurrentSkin();

			msgManager.mTextReciveLayout.findViewById(R.id.bubble_area_text_receive_mainText_layout).setBackgroundDrawable(
					mSkinManager.getDrawable("sms_message_in_bg_free", currentSkin));
		}

	}

	/**
	 * GIF rows register no background view, so bindData skips bubble skinning for them.
	 */
	private void initGifWiget(final Message_History mMessageItem, MessageListItem mMessageListItem, IMListItemMsgManager msgManager) {
		if (Msg_direction_enum.I.getValue().equals(mMessageItem.direction)) {
			msgManager.mGifReceiveLayout = (GifReceiveLayout) mMessageListItem.getMiddleCenterView(R.layout.buddle_area_giftext_receive);

		} else {
			msgManager.mGifSendLayout = (GifSendLayout) mMessageListItem.getMiddleCenterView(R.layout.buddle_area_giftext_send);
		}
	}

	private void initMusicLoveWidget(final Message_History mMessageItem, MessageListItem mMessageListItem, IMListItemMsgManager msgManager) {
	}

	/**
	 * Every row gets a top tip that starts hidden. bindData makes it visible only for greeting
	 * messages whose direction is N or E.
	 */
	private void initTopTipWidget(final Message_History mMessageItem, MessageListItem mMessageListItem, IMListItemMsgManager msgManager) {
		View mView = mMessageListItem.getTopView(R.layout.im_list_item_tip);

		msgManager.tipTopTextView = (TextView) mView.findViewById(R.id.im_list_item_tip_textView);
		msgManager.tipTopTextView.setVisibility(View.GONE);
	}

	/**
	 * Every row gets the bottom area, and its four views are stored whatever the message kind.
	 */
	private void initBottomTipWidget(final Message_History mMessageItem, MessageListItem mMessageListItem, IMListItemMsgManager msgManager) {
		View bView = mMessageListItem.getBottomView(R.layout.im_list_item_wap_push);

		msgManager.webpushLayout = (View) bView.findViewById(R.id.web_sms_push_tip);
		msgManager.webpushTV = (TextView) bView.findViewById(R.id.web_sms_push_text);
		msgManager.localSMS_TV = (TextView) bView.findViewById(R.id.im_list_item_isLocalSMS_textView);
		msgManager.tipBottomTextView = (TextView) bView.findViewById(R.id.text_tip2);

	}

	@Override
	public void clear() {
	}

}
