/*
 * Runs the group-send ("群发") chat page: the user writes text, images or audio once and the page
 * sends it to a held list of recipients. A send goes through insertMessageToTable, which builds a
 * deduplicated recipient list and asks BatchAction for a batch (reply 91). Case 91 stores the
 * history row through insertMessageHistoryAction (reply 57), and case 57 files the item under its
 * id and issues command 16. Cases -1048573, 44 and 48 then mark that item sent or failed. History
 * is queried on enter and after each send, and reply -1048502 rebuilds the list, the recipient
 * header and the send mode. mSendItem, mBatchId, list and isSendImage are shared between these
 * steps, so their order matters.
 */
package com.obdenix.android.framework.page.conversation.message;

import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.InputFilter;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.norsavik.external.android.framework.BaseActivity;
import com.norsavik.external.android.framework.IUIPage;
import com.obdenix.android.framework.page.conversation.ConversationPage;
import com.obdenix.android.framework.page.conversation.NewMessagePage;
import com.obtenex.android.ecp.MainFrontActivity;
import com.obtenex.android.ecp.R;

import java.io.File;
import java.util.ArrayList;
import java.util.Date;

import logic.extenal.android.bean.BatchBean;
import logic.extenal.android.bean.Message_History;
import logic.extenal.android.bean.MsgAttachment;
import logic.extenal.android.bean.enums.Msg_direction_enum;
import logic.extenal.android.bean.enums.Msg_status_enum;
import logic.extenal.android.bean.enums.Msg_type_enum;
import logic.extenal.android.bean.enums.Sms_TelWay_enum;
import logic.extenal.android.ui.actions.BatchAction;
import logic.extenal.android.ui.actions.QueryUserAction;
import logic.io.socket.protocol.util.IDGenerater;
import logic.shared.local.data.SharedStatic;
import logic.ui.util.EmoUtil;
import logic.ui.util.SkinManager;
import logic.util.C;
import logic.util.CommonUtil;
import logic.util.Util;
import logic.util.logutil.ECPLog;

/**
 * Much of the state used here comes from MessageListener: mSendItem, mMode, mMessageItems,
 * mMsgStatusMessageItemsMap and the history query, insert and delete actions. Only the fields
 * below are declared in this class.
 */
public class BatchMessagePage extends MessageListener {
	private View rootView;
	private LinearLayout mRecipientLinearLayout;
	private ImageView actionIV;
	private TextView recipientNumTV;
	private TextView recipientTV;
	private TextView allRecipientTV;
	private TextView msgNumTV;
	private BatchAction batchAction;
	/**
	 * Set by init and then replaced by the batch id from reply 91. History queries and deletes key
	 * on it, and enter skips the history query while it is empty.
	 */
	private String mBatchId;
	/**
	 * Built in insertMessageToTable as a label for the batch. Case 91 stops the send when this is
	 * empty.
	 */
	private String mBatchName;
	/**
	 * Deduplicated copy of recipientList, rebuilt on every send. Both batch creation and the
	 * history insert in case 91 receive it.
	 */
	private ArrayList<BatchBean> list;
	/**
	 * Filled by initNumAndId and cleared in leave. It supplies the header names and count and the
	 * recipients for every send.
	 */
	private  ArrayList<BatchBean>recipientList = new ArrayList<BatchBean>();
	/**
	 * Marks a pending image. sendImageMessage raises it, and case -1048502 or case 4098 consumes
	 * it by building and sending the image message.
	 */
	private boolean isSendImage;
	private String mType;

	public final static String BUNDLE_MESSAGE_ID = "bundle_message_id";
	public final static String BUNDLE_MESSAGE_RECV_ID = "bundle_message_recv_id";
	/** 是否是重播器  */
	private boolean isRepeater = false;
	
	/**
	 * While true, history results do not switch mMode. The selected send mode of forwarded content
	 * therefore survives the reload. The repeater methods set it and leave clears it.
	 */
	private boolean isRealRepeater = false;

	/**
	 * Collects message ids confirmed by reply -1048573. It is cleared in leave.
	 */
	private ArrayList<Integer> sendMsgIds=new ArrayList<Integer>();

	/**
	 * Character cap for the input box, applied through getEditTextMaxLen and setEditTextMaxLen.
	 */
	public final static int IM_MAX_LENGTH = 200;

	public BatchMessagePage(MainFrontActivity t) {
		super(t);
	}
	/**
	 * Must run before enter, because enter only queries history when this id is non-empty.
	 */
	public void init(String dest_id){
		this.mBatchId=dest_id;
	}
	/**
	 * Copies the entries rather than keeping the caller's list, so later changes to the caller's
	 * list do not reach this page.
	 */
	public void initNumAndId( ArrayList<BatchBean>  recipientList){
		this.recipientList.clear();
		this.recipientList.addAll(recipientList);
	}

	/**
	 * Hides the "more" button and shows a fixed group-send title.
	 */
	@Override
	protected void initTopBar() {
		super.initTopBar();
		 imageButtonMore.setVisibility(View.GONE);
			TextView textViewTitle=(TextView) curMyView.findViewById(R.id.title);
			textViewTitle.setVisibility(View.VISIBLE);
			textViewTitle.setText("群发");
	}
	
		/**
		 * Runs after every history result to show the recipient bar with its count and
		 * comma-joined names. actionIV, msgNumTV and allRecipientTV are looked up here but not
		 * filled.
		 */
		public void initRecipientView(int recipientNum,String name) {
		this.rootView = curMyView.findViewById(R.id.batch_msg_send_im_recipient_layout);
		rootView.setVisibility(View.VISIBLE);
		this.actionIV = (ImageView)this.rootView.findViewById(R.id.batch_msg_im_recipient_action_iv);
		this.recipientNumTV=(TextView)this.rootView.findViewById(R.id.batch_msg_send_im_recipient_num);
		recipientNumTV.setText(String.valueOf(recipientNum));
		this.msgNumTV=(TextView) this.rootView.findViewById(R.id.batch_msg_send_im_msgnum_tv);
		this.recipientTV=(TextView) this.rootView.findViewById(R.id.batch_msg_im_recipient_tv);
	    this.allRecipientTV=(TextView) this.rootView.findViewById(R.id.batch_msg_im_recipient2_tv);
	    recipientTV.setText(name);
	}
	
	
	/**
	 * Builds a new outgoing unsent item stamped with the current time and the user's own account.
	 * Mode 1 gives the batch IM type. Mode 2 gives the ecp SMS type when userInfo.sendSMSType
	 * equals the ecp value, and plain batch SMS otherwise. Any other mode returns an item with
	 * none of these fields set.
	 */
	private Message_History initSendMessage() {
		Message_History mMessageItem = new Message_History();
		if(mMode == 1) {
			mMessageItem.created_time = new Date();//发送日期
			mMessageItem.status = Msg_status_enum.unsent.getValue();//状态为发送中
			mMessageItem.type = Msg_type_enum.batchmsgim.getValue();//彩信
			mMessageItem.direction = Msg_direction_enum.O.getValue();//发件
			mMessageItem.user_id = SharedStatic.user.getString("account");//自己的网络号码
		}else if(mMode == 2){
			mMessageItem.created_time = new Date();//发送日期
			mMessageItem.status = Msg_status_enum.unsent.getValue();//状态为发送中
			if(Sms_TelWay_enum.ecp.getValue().equals(userInfo.sendSMSType)) {
				mMessageItem.type = Msg_type_enum.batchmsgecpsms.getValue();
			} else {
				mMessageItem.type = Msg_type_enum.batchmsgsms.getValue();//短信
			}
			mMessageItem.direction = Msg_direction_enum.O.getValue();//发件
			mMessageItem.user_id = SharedStatic.user.getString("account");//自己的网络号码
	    }
		return mMessageItem;
	}
	
	@Override
	public void onClick(View v) {
	}

	/**
	 * A new BatchAction is made on every call, but the layout is inflated and wired only once.
	 * mMode is forced to 1 after settingSendMODE. Smileys and the skin are reloaded on every call.
	 */
	@Override
	public View createView(BaseActivity baseActivity, int from) {
		this.batchAction=new BatchAction(baseActivity);
		if (curMyView == null) {
			curMyView = LayoutInflater.from(context).inflate(R.layout.message_activity2, null);
			this.initTopBar();
			this.initimBottomMenu();
			// 选择短信发送
			this.settingSendMODE();
			this.initRecordBtn();
			this.initHistoryList();
			mMode =1;
		}
		EmoUtil.loadSmileys(baseActivity);
		initSkin();
		return curMyView;
	}

	@Override
	public View updateView(int from) {
		return null;
	}

	@Override
	public void notifyView(int msgWhat, Bundle b) {
		super.notifyView(msgWhat, b);
		switch (msgWhat) {
		// Send result keyed directly by message_id. It updates the matching item's status and
		// time, redraws the list now and again 3500 ms later, re-queries history, and records the
		// id.
		case -1048573://图文群发
			{
				boolean isOK = b.getBoolean("ok");
				String reciever = b.getString("account");
				int msgid = b.getInt("message_id");
				ECPLog.lhh_d("发送群聊 reciever=" + reciever + "成功否=" + isOK);

				if (SharedStatic.user != null) {
					Message_History msgsmsHistorysend = this.mMsgStatusMessageItemsMap.get(String.valueOf(msgid));
				    if(b.getBoolean("ok", false)){
						ECPLog.dzp_d("群发短信发送成功!!!");
						if(msgsmsHistorysend != null) {
							msgsmsHistorysend.status = Msg_status_enum.sent.getValue();
							msgsmsHistorysend.sendOkTime = System.currentTimeMillis();
							this.notifyListDataChanged(false);
							mHandler.postDelayed(new Runnable() {
	
								@Override
								public void run() {
									notifyListDataChanged(false);
								}
							}, 3500);
						}
					}else {
						ECPLog.dzp_d("群发短信发送失败!!!");
	
						if(msgsmsHistorysend != null) {
							msgsmsHistorysend.status = Msg_status_enum.fail.getValue();
							msgsmsHistorysend.sendOkTime = System.currentTimeMillis();
							this.notifyListDataChanged(false);
							mHandler.postDelayed(new Runnable() {

								@Override
								public void run() {
									notifyListDataChanged(false);
								}
							}, 3500);
						}
					}
					
					// The call assigns mDataPage = 0, so the reload starts from the first page.
					// Its answer arrives as case -1048502.
					if ((SharedStatic.user != null) && (Util.isNotEmpty(mBatchId))) {
						ECPLog.lhh_d("群发界面执行搜索历史记录");
						String userId = SharedStatic.user.getString("account");
						this.queryMessageHistoryAction.initBatch(userId, mBatchId,
								-1048502, this, mDataSize, this.mDataPage = 0);
						this.queryMessageHistoryAction.start(null);
					}
					sendMsgIds.add(msgid);
				}
				}
			
			break;
		// Replaces the list with tempMessageHistory and clears the stored image paths before doing
		// so.
		case -1048503:
			ECPLog.dzp_d("查询讨论组历史聊天记录成功");
			if (tempMessageHistory != null) {
				if (mFilePaths != null) {
					mFilePaths.clear();
				}
				messageItemsClear();
				messageItemsAddAll(tempMessageHistory);
			}
			notifyListDataChanged(false);
			break;
		// History result. It rebuilds the list and the header, picks the send mode, flushes a
		// pending image and indexes image paths. The names are joined as "name(id)," and the
		// trailing comma is cut: recipients A/1 and B/2 give "A(1),B(2)," (length 10), shown as
		// "A(1),B(2)". An empty recipient list has length 0, so the error is logged and names
		// stays "".
		case -1048502:
			ECPLog.lhh_d("搜索历史记录后更改数据");
			StringBuilder  recipientName=new StringBuilder();
			for(BatchBean bean:recipientList){
				if(bean!=null){
					recipientName.append(bean.dest_name+"("+bean.dest_id+"),");
				}
			}
			messageItemsClear();
			messageItemsAddAll(tempMessageHistory);
			
			boolean is = (mMessageItems != null) & (mMessageItems.size() > 0);
			int length=recipientName.toString().length();
			String names="";
			if(length>1)
				 names=recipientName.toString().substring(0, length-1);
			else
				ECPLog.lhh_e("群发人员的名字组合长度为0",new Exception("长度为0"));
			this.initRecipientView(recipientList.size(),names);
			this.notifyListDataChanged(false);
			// 根据最后一条消息切换发送模式
			if (is) {
				Message_History item = mMessageItems.get(mMessageItems.size() - 1);
				if(Msg_type_enum.batchmsgsms.getValue().equals(item.type)
						&& Msg_direction_enum.I.getValue().equals(item.direction)){
					if (!isRealRepeater)
					{
						mMode = 2;
						changeMode(mMode);
					}
				}else {
					if (!isRealRepeater)
					{
					mMode = 1;
					changeMode(mMode);
					}
				}
			}
			// sendImageMessage only raises a flag, so the queued image is sent once history is
			// back. createImageMessage also replaces mSendItem.
			if (isSendImage) {
				Message_History imageMessage = createImageMessage(mImageFile);
				sendMultiMediaMessage(imageMessage);
				isSendImage = false;
			}
			
			// key grows once per image item, so mCurImg maps each path to its position among the
			// images. For example, images in rows 0 and 3 get keys 0 and 1. This runs only when
			// both mFilePaths and mCurImg exist.
			int length2= tempMessageHistory.size();
			int key = -1;
			for (int i = 0; i < length2; i++) {
				Message_History item = tempMessageHistory.get(i);
				if (item.attachment != null && item.attachment.mimeType.startsWith("image")) {
					if (mFilePaths != null && mCurImg != null) {
						key++;
						mFilePaths.add(item.attachment.filePath);
						mCurImg.put(item.attachment.filePath, key);
					}
				}
			}
			
			break;
		// IM batch result. The map key is message_id minus batch_log_id: 1050 and 50 look up item
		// "1000". The found item is marked sent or failed with the time, and the list is redrawn
		// now and after 3500 ms.
		case 44://图文群发
			{
				int imMessageId = b.getInt("message_id");
				int imBatchLogId = b.getInt("batch_log_id");
				Message_History msgHistory = this.mMsgStatusMessageItemsMap.get(String.valueOf(imMessageId - imBatchLogId));
				if(b.getBoolean("ok", false)){
					ECPLog.lhh_d("群发消息发送成功!!!");
					if(msgHistory != null) {
						msgHistory.status = Msg_status_enum.sent.getValue();
						msgHistory.sendOkTime = System.currentTimeMillis();
						this.notifyListDataChanged(false);
						mHandler.postDelayed(new Runnable() {

							@Override
							public void run() {
								notifyListDataChanged(false);
							}
						}, 3500);
					}
				}else {
					ECPLog.dzp_d("群发消息发送失败!!!");

					if(msgHistory != null) {
						msgHistory.status = Msg_status_enum.fail.getValue();
						msgHistory.sendOkTime = System.currentTimeMillis();
						this.notifyListDataChanged(false);
						mHandler.postDelayed(new Runnable() {

							@Override
							public void run() {
								notifyListDataChanged(false);
							}
						}, 3500);
					}
				}
			}
			break;
		// SMS batch result. It uses the same message_id minus batch_log_id key and the same status
		// update as case 44.
		case 48://短信群发
			{
				int messageId = b.getInt("message_id");
				int batch_log_id = b.getInt("batch_log_id");
				Message_History msgsmsHistory = this.mMsgStatusMessageItemsMap.get(String.valueOf(messageId - batch_log_id));
				if(b.getBoolean("ok", false)){
					ECPLog.dzp_d("群发短信发送成功!!!");
					if(msgsmsHistory != null) {
						msgsmsHistory.status = Msg_status_enum.sent.getValue();
						msgsmsHistory.sendOkTime = System.currentTimeMillis();
						this.notifyListDataChanged(false);
						mHandler.postDelayed(new Runnable() {

							@Override
							public void run() {
								notifyListDataChanged(false);
							}
						}, 3500);
					}
				}else {
					ECPLog.dzp_d("群发短信发送失败!!!");

					if(msgsmsHistory != null) {
						msgsmsHistory.status = Msg_status_enum.fail.getValue();
						msgsmsHistory.sendOkTime = System.currentTimeMillis();
						this.notifyListDataChanged(false);
						mHandler.postDelayed(new Runnable() {

							@Override
							public void run() {
								notifyListDataChanged(false);
							}
						}, 3500);
					}
				}
			}
			break;
		// Reply from the history insert started in case 91, carrying the stored id. An id of 0 or
		// no logged-in user stops the send. Otherwise mSendItem takes the id, joins the list and
		// is filed under that id string so the result cases can find it. Command 16 then carries
		// the account, id, receive id and batch id.
		case 57:
			ECPLog.lhh_d("群发消息开始向服务器发送");
			int msgId = b.getInt(BUNDLE_MESSAGE_ID);
			String msg_recv_id = b.getString(BUNDLE_MESSAGE_RECV_ID);
			if ((SharedStatic.user != null) && (msgId != 0)) {
				mSendItem.id = msgId;
				//数据的添加
				this.addMessage(mSendItem);//添加到信息集合里
				mMsgStatusMessageItemsMap.put(String.valueOf(msgId), mSendItem);
				Bundle sendBundle = new Bundle();
				sendBundle.putString("account", SharedStatic.user.getString("account"));
				sendBundle.putInt("message_id", msgId);
				sendBundle.putString("recv_msgid", msg_recv_id);
				sendBundle.putString("batch_id", mBatchId);
				this.bActivity.sendCMD(16, sendBundle);
			} else {
				ECPLog.lhh_d("当前UserId为空或者msgId为0，newmessagepage群發消息不發了");
			}
			break;
		// A bundle takes precedence. With a non-empty "filename" that file is queued, and with an
		// empty one nothing happens. mImageFile is used only when the bundle is null. Queuing only
		// sets the flag, and the send follows the next history result.
		case 69:
			if (b != null) {
				String filePath = b.getString("filename");
				if (!TextUtils.isEmpty(filePath)) {
					sendImageMessage(new File(filePath));
				}
				break;
			}
			if (mImageFile != null) {
				sendImageMessage(mImageFile);
			}
			break;
		// Reply to batchAction.initBatch. Without both a batch id and a batch name the send stops
		// here. Otherwise mSendItem gets a fresh UUID receive id and the batch as its source, and
		// the history insert starts with reply code 57 and the recipient snapshot.
		case 91:
			mBatchId = b.getString("batch_id");
			if ((TextUtils.isEmpty(mBatchId)) || (TextUtils.isEmpty(this.mBatchName))) {
				ECPLog.lhh_d("batchId=" + mBatchId + "   batchName" + this.mBatchName);
				break;
			} else {
				mSendItem.msg_recv_id = IDGenerater.getUUID();
				mSendItem.source_id = mBatchId;
				mSendItem.source_name = mBatchName;
				this.insertMessageHistoryAction.initInsertBatch(57, list, mSendItem);
				this.insertMessageHistoryAction.start(null);
				break;
			}
		// Delete result. Only on "ok" are items with the returned id taken out of mMessageItems,
		// and then the adapter is told to redraw.
		case 228:
			boolean isDelete = b.getBoolean("ok");
			if (isDelete) {
				int meageId = b.getInt("message_id");
				for (int i = 0; i < mMessageItems.size(); i++) {
					if (meageId == mMessageItems.get(i).id) {
						mMessageItems.remove(i);
					}
				}
				mMessageListAdapter.notifyDataSetChanged();
			}
		break;
		// Pull-to-refresh result: older records are merged and the page count advances. With
		// mDataSize 20, the page becomes 2, and 35 rows is below 40, so the page reports it is up
		// to date and drops the refresh header.
		case 108://下拉刷新
			if (tempMessageHistory != null) {
				messageItemAgain(tempMessageHistory);
			}
			++this.mDataPage;
			if (this.mMessageListView.getAdapter().getCount() >= this.mDataPage * this.mDataSize) {
				notifyListDataChanged(true);
			} else {
				Toast.makeText(context, "已是最新记录!", Toast.LENGTH_SHORT).show();
				mMessageListView.removeHeaderView();
			}
			break;
		// Picker or camera result under "file_path". Unlike case 69, the raised flag is consumed
		// at once, so the image message is built and sent within this same call.
		case 4098:
			if (b != null) {
				String filePath = b.getString("file_path");
				if (!TextUtils.isEmpty(filePath)) {
					mImageFile = new File(filePath);
					if (mImageFile != null) {
						sendImageMessage(mImageFile);
					}
				}
			} else if (mImageFile != null) {
				sendImageMessage(mImageFile);
			}
			if (isSendImage) {
				Message_History imageMessagecarmer = createImageMessage(mImageFile);
				sendMultiMediaMessage(imageMessagecarmer);
				isSendImage = false;
			}
			break;
		default:
			break;
		}
	}


	/**
	 * Media goes through the same batch-creation path as text.
	 */
	private void sendMultiMediaMessage(Message_History mMessageItem) {
		ECPLog.lhh_d("发送多媒体消息啦啦啦啦啦");
		insertMessageToTable(mMessageItem);
	}

	/**
	 * With a logged-in user and a batch id, history is loaded from page 0 (answer -1048502). It
	 * then starts a user query with cmd -1048504 for the current account.
	 */
	@Override
	public int enter(IUIPage<?> prePage) {
		super.enter(prePage);
		if ((SharedStatic.user != null) && (Util.isNotEmpty(mBatchId))) {
			ECPLog.lhh_d("群发界面执行搜索历史记录");
			String userId = SharedStatic.user.getString("account");
			this.queryMessageHistoryAction.initBatch(userId, mBatchId,
					-1048502, this, mDataSize, this.mDataPage = 0);
			this.queryMessageHistoryAction.start(null);
		}
		queryUser = new QueryUserAction((MainFrontActivity) bActivity);
		Bundle b = new Bundle();
		b.putString("account", SharedStatic.user.getString("account"));
		b.putInt("cmd", -1048504);
		queryUser.start(b);
		return 0;

	}

	/**
	 * Clears the recipients, confirmed ids and repeater flags, so initNumAndId has to be called
	 * again before the page is reused.
	 */
	@Override
	public int leave(IUIPage<?> nextPage) {
		super.leave(nextPage);
		recipientList.clear();
		sendMsgIds.clear();
		isRepeater = false;
		isRealRepeater = false;
		
		hideSoftInput();
		
		return 0;
	}

	/**
	 * The normal path builds a fresh item from the typed text. In the repeater path mSendItem was
	 * preset by repeaterMulita, repeaterImage or repeaterAudio, and only its time, status, type,
	 * direction and account are restamped for the current mode. Its content and attachment stay.
	 * isRepeater is then cleared so the next send starts fresh.
	 */
	@Override
	public void sendTextMessage(String sendString) {
		// 发送文本信息
		if (!isRepeater)
		{
			mSendItem = createSendMessage(sendString);
		} else {
			if (mMode == 1) {
				mSendItem.created_time = new Date();//发送日期
				mSendItem.status = Msg_status_enum.unsent.getValue();//状态为发送中
				mSendItem.type = Msg_type_enum.batchmsgim.getValue();//彩信
				mSendItem.direction = Msg_direction_enum.O.getValue();//发件
				mSendItem.user_id = SharedStatic.user.getString("account");//自己的网络号码
			}else if(mMode == 2){
				mSendItem.created_time = new Date();//发送日期
				mSendItem.status = Msg_status_enum.unsent.getValue();//状态为发送中
				if(Sms_TelWay_enum.ecp.getValue().equals(userInfo.sendSMSType)) {
					mSendItem.type = Msg_type_enum.batchmsgecpsms.getValue();
				} else {
					mSendItem.type = Msg_type_enum.batchmsgsms.getValue();//短信
				}
				mSendItem.direction = Msg_direction_enum.O.getValue();//发件
				mSendItem.user_id = SharedStatic.user.getString("account");//自己的网络号码
		    }
			isRepeater = false;
		}
		insertMessageToTable(mSendItem);
	}

	/**
	 * The MIME type is always "image/jpeg", and fileKey is "md5:" followed by a random UUID. The
	 * result is also stored in mSendItem.
	 */
	@Override
	public Message_History createImageMessage(File file) {
		MsgAttachment msgAttachment = new MsgAttachment();
		msgAttachment.fileName = file.getName();
		msgAttachment.filePath = file.getPath();
		msgAttachment.fileTag = file.getAbsolutePath();
		msgAttachment.mimeType = "image/jpeg";
		msgAttachment.fileSize = file.length();
		msgAttachment.fileKey = "md5:" + IDGenerater.getUUID();
		mSendItem = createSendMessage(msgAttachment);
		return mSendItem;
	}

	@Override
	public Message_History createAudioMessage(File audioFile, int mediaLength) {
		MsgAttachment msgAttachment = new MsgAttachment();
		msgAttachment.fileName = audioFile.getName();
		msgAttachment.filePath = audioFile.getPath();
		msgAttachment.mimeType = "audio/mp4";
		msgAttachment.fileSize = audioFile.length();
		msgAttachment.fileKey = "md5:" + IDGenerater.getUUID();
		// Clips length to at least 1000: 400 becomes 1000, while 2500 stays 2500.
		msgAttachment.mediaLen = mediaLength < 1000 ? 1000 : mediaLength;
		mSendItem = createSendMessage(msgAttachment);
		return mSendItem;
	}

	/**
	 * 创建发送消息
	 */
	private Message_History createSendMessage(String sendString) {
		Message_History mMessageItem = initSendMessage();
		mMessageItem.content = sendString;
		return mMessageItem;
	}

	/**
	 * Content becomes the localized label for image, audio or music attachments, and "" for other
	 * types. A null attachment returns null.
	 */
	private Message_History createSendMessage(MsgAttachment msgAttachment) {
		Message_History mMessageItem = null;
		if (msgAttachment != null) {
			mMessageItem = initSendMessage();
			if (C.MimeType.isImageType(msgAttachment.mimeType)) {// 图片
				mMessageItem.content = bActivity.getString(R.string.msg_type_image);
			}else if (C.MimeType.isAudioType(msgAttachment.mimeType)) {// 音频
				mMessageItem.content = bActivity.getString(R.string.msg_type_audio);
			} else if(C.MimeType.isMusicType(msgAttachment.mimeType)) {
				mMessageItem.content = bActivity.getResources().getString(R.string.msg_type_imusic);
			} else {
				mMessageItem.content = "";
			}
			mMessageItem.attachment = msgAttachment;
		}
		return mMessageItem;
	}

	@Override
	public int getEditTextMaxLen() {
		return IM_MAX_LENGTH;
	}

	@Override
	public void setEditTextMaxLen() {
		// Replaces any existing filters with one length filter of 200 characters.
		mEmbeddedTextEditor.setFilters(new InputFilter[] { new InputFilter.LengthFilter(getEditTextMaxLen()) });
	}

	/**
	 * The argument is not read. The send continues with mSendItem in case 91, so callers must set
	 * mSendItem before calling.
	 */
	@Override
	public void insertMessageToTable(Message_History message_History) {
		ECPLog.lhh_d("执行消息入库");
		list = new ArrayList<BatchBean> ();
		for(BatchBean bean:recipientList){
			// contains relies on BatchBean equality, so repeated recipients are sent to once. Null
			// entries are dropped.
			if(bean!=null&&!list.contains(bean)){
				list.add(bean);
			}
		}
        if(list.size() > 0 && SharedStatic.user!=null){
		ECPLog.lhh_d("群发消息入库，收件人有"+list.size()+"个");
		// For a first dest_name of A and three recipients this gives "群发:A等3人". It needs at least
		// one recipient and a logged-in user, and otherwise only logs.
		mBatchName = "群发:" + list.get(0).dest_name + "等" + list.size() + "人";
		batchAction.initBatch(91, null, mBatchName,
				this.list, SharedStatic.user.getString("account"));
		batchAction.start(null);}else {
				ECPLog.lhh_d("群发消息入库，收件人为空，~！！！！！！！！！！！！");
		}
		
	}

	@Override
	public void sendWritingStatus() {
	}

	@Override
	public void sendTalkingStatus() {
	}

	@Override
	public Msg_type_enum getMsgTypeEnum() {
		return Msg_type_enum.im;
	}
	@Override
	protected Bitmap getGroupMessageHead() {
		return null;
	}
	

	/**
	 * viewsId and the discussion_message_page_image array are paired by index, so the array needs
	 * at least six entries in the same order. Backgrounds are reapplied only when the skin differs
	 * from the state stored for this page.
	 */
	protected void initSkin() {
		int[] viewsId = new int[]{R.id.contact_panel, R.id.batch_msg_send_im_recipient_layout,
				R.id.batch_msg_send_im_recipient_layout_view, R.id.batch_msg_im_recipient_action_iv, R.id.history, R.id.recorder_background_image};
		
		final SkinManager manager = new SkinManager(context, SharedStatic.user.getString("account"));
		if(manager.isSkinChanged(this)) {
			String[] viewsImage = context.getResources().getStringArray(R.array.discussion_message_page_image);
			String strSkin = manager.getCurrentSkin();
			for(int i = 0, len = viewsId.length; i < len; i++) {
				View v = curMyView.findViewById(viewsId[i]);
				v.setBackgroundDrawable(manager.getDrawable(viewsImage[i], strSkin));
			}
			manager.storeSkinState(this);
		}
	}

	/**
	 * The expected loaded count is mDataSize times 1 for pages 0 and 1, or times (page − 1) beyond
	 * that. With size 20 on page 3 that is 40, so 30 loaded rows means nothing older remains.
	 * Turning off always-scroll stops the list from jumping to the bottom when older rows arrive.
	 */
	@Override
	public void onRefresh() {
		if (this.mMessageItems != null) {
			int messageCount = mMessageItems.size();
			int showMessageCount = (mDataPage > 0 ? (mDataPage == 1 ? mDataPage : mDataPage - 1) : 1)
					* mDataSize;
			if (mMessageListView.getTranscriptMode() == AbsListView.TRANSCRIPT_MODE_ALWAYS_SCROLL) {
				mMessageListView.setTranscriptMode(AbsListView.TRANSCRIPT_MODE_DISABLED);
			}
			if (!(messageCount == 0 || (messageCount < showMessageCount))) {
				if (SharedStatic.user != null) {
					String userId = SharedStatic.user.getString("account");
					this.queryMessageHistoryAction.initBatch(userId, mBatchId,
							108, this, mDataSize, mDataPage);
					this.queryMessageHistoryAction.start(null);
				}
			} else {
				mMessageListView.removeHeaderView();
				Toast.makeText(context, "已是最新记录!", Toast.LENGTH_SHORT).show();
			}
		}
	}
	
	/**
	 * Uses the row id as the index into mMessageItems. Only image attachments react, opening the
	 * photo viewer for that message's source.
	 */
	@Override
	public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
		if (this.mMessageItems != null) {
			Message_History history = mMessageItems.get((int) arg3);
			if (history != null) {
				MsgAttachment mMsgAttachment = history.attachment;
				if (CommonUtil.isMultiMedia(mMsgAttachment)) {
					if (mMsgAttachment.mimeType.startsWith("image")) {
						picGroupId = history.source_id;
						openPhoto(history.id);
					}
				}
			}
		}
	}
	
	/**
	 * The menu depends on status and content. Sent and unsent items each have a text menu and a
	 * media menu, and other statuses get no menu. Choice indexes must match the order of the
	 * matching adapter. Deletes answer through case 228. It returns false.
	 */
	@Override
	public boolean onItemLongClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
		if (this.mMessageItems != null) {
			final Message_History messageHistory = mMessageItems.get((int) arg3);
			if (messageHistory != null) {
				if (Msg_direction_enum.I.getValue().equals(messageHistory.direction)
						|| Msg_direction_enum.O.getValue().equals(messageHistory.direction)) {
					MsgAttachment mMsgAttachment = messageHistory.attachment;
					if (Msg_status_enum.sent.getValue().equals(messageHistory.status)){
						if (CommonUtil.isMultiMedia(mMsgAttachment)) {
							// Sent media: choice 0 deletes.
							DialogInterface.OnClickListener listener = new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog, int which) {
									if (which == 0) {
										if (deleteMessageHistoryAction != null) {
											deleteMessageHistoryAction.init(messageHistory.id, mBatchId,
													228);
											deleteMessageHistoryAction.start(null);
										}
									}
									dialog.dismiss();
								}
							};
							MultiMediaOptionAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
							AlertDialog ad = new AlertDialog.Builder(context).setSingleChoiceItems(MultiMediaOptionAdapter,
									messageHistory.id, listener).create();
							ad.show();
						} else {
							// Sent text: 0 forwards as IM (mode 1), 1 forwards as SMS (mode 2), 2
							// copies the text, and 3 deletes.
							DialogInterface.OnClickListener listener = new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog, int which) {
									if (which == 0) {
										NewMessagePage newMessagePage = NewMessagePage.getInstence((MainFrontActivity)context);
										newMessagePage.changeToMode(1);
										newMessagePage.repeaterTxt(messageHistory.content);
										((BaseActivity) context).changePage(newMessagePage, -1);
									} else if (1 == which) {
										NewMessagePage newMessagePage = NewMessagePage.getInstence((MainFrontActivity)context);
										newMessagePage.changeToMode(2);
										newMessagePage.repeaterTxt(messageHistory.content);
										((BaseActivity) context).changePage(newMessagePage, -1);
									} else if (2 == which) {
										((MainFrontActivity) context).mClipboardManager.setText(messageHistory.content);
									} else if (3 == which) {
										if (deleteMessageHistoryAction != null) {
											deleteMessageHistoryAction.init(messageHistory.id, mBatchId, 
													228);
											deleteMessageHistoryAction.start(null);
										}
									}
									dialog.dismiss();
								}
							};
							TextOptionAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
							AlertDialog ad = new AlertDialog.Builder(context).setSingleChoiceItems(TextOptionAdapter,
									messageHistory.id, listener).create();
							ad.show();
						}
					} else if (Msg_status_enum.unsent.getValue().equals(messageHistory.status)) {
						if (CommonUtil.isMultiMedia(mMsgAttachment)) {
							// Unsent media: 0 resends and 1 deletes.
							DialogInterface.OnClickListener listener = new DialogInterface.OnClickListener() {

								public void onClick(DialogInterface dialog, int which) {
									if (which == 0) {
										resendMultiMediaMessage(messageHistory);
									} else if (1 == which) {
										if (deleteMessageHistoryAction != null)
										{
											deleteMessageHistoryAction.init(messageHistory.id, mBatchId,
													228);
											deleteMessageHistoryAction.start(null);
										}
									}
									dialog.dismiss();
								}
							};
							failueOrSendingMuliMediaOptionAdapter
									.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
							AlertDialog ad = new AlertDialog.Builder(context).setSingleChoiceItems(failueOrSendingMuliMediaOptionAdapter,
									messageHistory.id, listener).create();
							ad.show();
						} else {
							// Unsent text: 0 resends, 1 forwards as IM, 2 forwards as SMS, 3
							// copies the text, and 4 deletes.
							DialogInterface.OnClickListener listener = new DialogInterface.OnClickListener() {

								public void onClick(DialogInterface dialog, int which) {
									if (which == 0) {
										resendTextMessage(messageHistory);
									} else if (1 == which) {
										NewMessagePage newMessagePage = NewMessagePage.getInstence((MainFrontActivity)context);
										newMessagePage.changeToMode(1);
										newMessagePage.repeaterTxt(messageHistory.content);
										((BaseActivity) context).changePage(newMessagePage, -1);
									} else if (2 == which) {
										NewMessagePage newMessagePage = NewMessagePage.getInstence((MainFrontActivity)context);
										newMessagePage.changeToMode(2);
										newMessagePage.repeaterTxt(messageHistory.content);
										((BaseActivity) context).changePage(newMessagePage, -1);
									} else if (3 == which) {
										((MainFrontActivity) context).mClipboardManager.setText(messageHistory.content);
									} else if (4 == which) {
										if (deleteMessageHistoryAction != null)
										{
											deleteMessageHistoryAction.init(messageHistory.id, mBatchId,
													228);
											deleteMessageHistoryAction.start(null);
										}
									}
									dialog.dismiss();
								}
							};
							failueOrSendingTextOptionAdapter
										.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
							AlertDialog ad = new AlertDialog.Builder(context).setSingleChoiceItems(failueOrSendingTextOptionAdapter,
									messageHistory.id, listener).create();
							ad.show();
						}
					}
				}
			}
		}
		return false;
	}

	@Override
	protected void gotoCardInfo() {
	}

	
	@Override
	public void captureImage() {
		// Leaves without opening the picker when the storage check returns true.
		if (CommonUtil.isSDCardSapceForWriteWithTip(bActivity, 2,
				0, true)) {
			return;
		}
		try {
		        // Opens the in-app picker through the pic_choice action limited to this package.
		        // 256 selects capture, and the batch id, mode, page name and the user's profile go
		        // along as extras.
		        Intent iCapture = new Intent();
		        iCapture.setAction(bActivity.getString(R.string.pic_choice));
		        iCapture.setPackage(bActivity.getPackageName());
		        iCapture.putExtra("pic_choice", 256);
		        iCapture.putExtra("destNum", this.mBatchId);
		        iCapture.putExtra("mode", mMode);
				iCapture.putExtra("curr_page", "BatchMessagePage");
				 if(SharedStatic.user != null){
						iCapture.putExtra("account", SharedStatic.user.getString("account"));
						iCapture.putExtra("password", SharedStatic.user.getString("password"));
						iCapture.putExtra("isLogin", SharedStatic.user.getBoolean("isLogin", false));
						iCapture.putExtra("ecpnumber", SharedStatic.user.getString("ecpnumber"));
						iCapture.putExtra("realName", SharedStatic.user.getString("realName"));
						iCapture.putExtra("nickName", SharedStatic.user.getString("nickName"));
						iCapture.putExtra("img_blob_bt", SharedStatic.user.getByteArray("img_blob_bt"));
					}
		        bActivity.startActivity(iCapture);
		} catch (ActivityNotFoundException e) {
			// No handler for the action shows a toast instead of crashing.
			CommonUtil.showToast(bActivity, R.string.camera_invalid);
		} 
	
	}

	@Override
	public void gotoLocal() {
		// Follows the same steps as captureImage with pic_choice 255. This intent has no
		// ActivityNotFoundException handler.
		if (CommonUtil.isSDCardSapceForWriteWithTip(bActivity, 2,
				0, true)) {
			return;
		}
		Intent intent = new Intent();
		intent.setAction(bActivity.getString(R.string.pic_choice));
		intent.setPackage(bActivity.getPackageName());
		intent.putExtra("pic_choice", 255);
		intent.putExtra("destNum", this.mBatchId);
		intent.putExtra("mode", mMode);
		intent.putExtra("curr_page", "BatchMessagePage");
		 if(SharedStatic.user != null){
				intent.putExtra("account", SharedStatic.user.getString("account"));
				intent.putExtra("password", SharedStatic.user.getString("password"));
				intent.putExtra("isLogin", SharedStatic.user.getBoolean("isLogin", false));
				intent.putExtra("ecpnumber", SharedStatic.user.getString("ecpnumber"));
				intent.putExtra("realName", SharedStatic.user.getString("realName"));
				intent.putExtra("nickName", SharedStatic.user.getString("nickName"));
				intent.putExtra("img_blob_bt", SharedStatic.user.getByteArray("img_blob_bt"));
			}
		bActivity.startActivity(intent);
	}
	
	/**
	 * Only records the file. The send happens when case -1048502 or case 4098 sees isSendImage.
	 */
	public void sendImageMessage(File imageFile) {
		mImageFile = imageFile;
		isSendImage = true;
	}

	/**
	 * Only fills the input. isRepeater stays false, so sending builds a new item from the typed
	 * text, while isRealRepeater keeps the chosen mode.
	 */
	public void repeaterTxt(String content) {
		mEmbeddedTextEditor.getEditableText().clear();
		mEmbeddedTextEditor.setText(content);
		curMyView.findViewById(R.id.message_bottom_menu_sendfunction_sendButton).setEnabled(true);
		isRepeater = false;
		isRealRepeater = true;
	}

	/**
	 * Adopts the given item itself as mSendItem and turns it outgoing. The caller's object is
	 * therefore changed, and sendTextMessage will restamp it instead of rebuilding.
	 */
	public void repeaterMulita(Message_History message_History) {
		mEmbeddedTextEditor.getEditableText().clear();
		mEmbeddedTextEditor.setText(message_History.content);
		mSendItem = message_History;
		mSendItem.direction = Msg_direction_enum.O.getValue();
		curMyView.findViewById(R.id.message_bottom_menu_sendfunction_sendButton).setEnabled(true);
		isRepeater = true;
		isRealRepeater = true;
	}

	/**
	 * Needs a non-null attachment, whose MIME type is forced to "image/jpeg" before the item is
	 * reused as mSendItem.
	 */
	public void repeaterImage(Message_History message_History) {
		setTextVisible();
		mEmbeddedTextEditor.getEditableText().clear();
		mEmbeddedTextEditor.setText(R.string.msg_type_image);
		mSendItem = message_History;
		mSendItem.direction = Msg_direction_enum.O.getValue();
		mSendItem.attachment.mimeType="image/jpeg";
		curMyView.findViewById(R.id.message_bottom_menu_sendfunction_sendButton).setEnabled(true);
		isRepeater = true;
		isRealRepeater = true;
	}

	/**
	 * Needs a non-null attachment, forced to "audio/mp4", and the item is reused as mSendItem like
	 * repeaterImage.
	 */
	public void repeaterAudio(Message_History message_History) {
		setTextVisible();
		mEmbeddedTextEditor.getEditableText().clear();
		mEmbeddedTextEditor.setText(R.string.msg_type_audio);
		mSendItem = message_History;
		mSendItem.direction = Msg_direction_enum.O.getValue();
		mSendItem.attachment.mimeType="audio/mp4";
		curMyView.findViewById(R.id.message_bottom_menu_sendfunction_sendButton).setEnabled(true);
		isRepeater = true;
		isRealRepeater = true;
	}

	public void changeToMode(int mode) {
		mMode = mode;
		changeMode(mMode);
	}
	
	/**
	 * Back always goes to the conversation list and clears the page stack. Returning true tells
	 * the caller the key was handled.
	 */
	@Override
	public boolean handleBack() {
		// 返回会话列表
        ConversationPage conversationPage = ConversationPage.getInstence((MainFrontActivity) bActivity);
        bActivity.changePage(conversationPage, -1);
        bActivity.clearPage();
		return true;
	}
}
