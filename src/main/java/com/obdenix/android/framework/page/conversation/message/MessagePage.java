/*
 * Runs the chat screen for a single peer. It shows the stored history in a pull-to-refresh list,
 * lets the user compose text, emoticons, voice clips and pictures, and sends them as IM or SMS
 * depending on mMode. Sending happens in two phases. A new Message_History is first stored through
 * InsertMessageHistoryAction, and its result comes back to notifyView as command 53; only then is
 * the item appended to the list, registered for status updates and handed to the activity through
 * sendCMD. History is reloaded through QueryMessageHistoryAction, whose results arrive as command
 * 61 (full reload from page 0) or 108 (an older page put in front), both read from the static
 * tempMessageItems. The static lists and the status map are shared process-wide, and leave empties
 * them.
 */
package com.obdenix.android.framework.page.conversation.message;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.text.ClipboardManager;
import android.text.Editable;
import android.text.InputFilter;
import android.text.Selection;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import base.tina.external.contacts.serach.SearchInfo;

import cn.zalsara.yiliao.dial.model.mode.PhoneManager;

import com.norsavik.external.android.framework.BaseActivity;
import com.norsavik.external.android.framework.IUIPage;
import com.obdenix.android.framework.dialog.EmoDialog;
import com.obdenix.android.framework.page.conversation.ConversationPage;
import com.obdenix.android.framework.page.conversation.IMUtil;
import com.obdenix.android.framework.page.conversation.NewMessagePage;
import com.obdenix.android.framework.page.digital.SubmitEcpCallPage;
import com.obtenex.android.ecp.MainFrontActivity;
import com.obtenex.android.ecp.R;
import com.obtenex.android.ecp.customview.BaseAlertDialog;
import com.obtenex.android.ecp.customview.CommClickPopWindow;
import com.obtenex.android.ecp.customview.ComposeMessageLinearLayout;
import com.obtenex.android.ecp.customview.IDialViewCallBack;
import com.obtenex.android.ecp.customview.MessageListItem;
import com.obtenex.android.ecp.customview.PullToRefreshListView;
import com.obtenex.android.ecp.customview.RecordingView;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;

import logic.extenal.android.bean.ContractContact;
import logic.extenal.android.bean.Local_EcpUser;
import logic.extenal.android.bean.Message_History;
import logic.extenal.android.bean.MsgAttachment;
import logic.extenal.android.bean.System_tmp;
import logic.extenal.android.bean.User;
import logic.extenal.android.bean.enums.Cluster_GroupType_enum;
import logic.extenal.android.bean.enums.Msg_direction_enum;
import logic.extenal.android.bean.enums.Msg_status_enum;
import logic.extenal.android.bean.enums.Msg_type_enum;
import logic.extenal.android.bean.enums.Sms_TelWay_enum;
import logic.extenal.android.bean.enums.Store_UrlType_enum;
import logic.extenal.android.bean.enums.SystemSetInfo;
import logic.extenal.android.dao.cache.CacheUtil;
import logic.extenal.android.ui.actions.GetSystemSetAction;
import logic.extenal.android.ui.actions.InsertMessageHistoryAction;
import logic.extenal.android.ui.actions.QueryContactInfoAction;
import logic.extenal.android.ui.actions.QueryMessageHistoryAction;
import logic.extenal.android.ui.actions.QuerySystemTempAction;
import logic.extenal.android.ui.actions.QueryUserAction;
import logic.io.socket.protocol.util.IDGenerater;
import logic.shared.local.data.SharedStatic;
import logic.ui.util.ControlEtLengthUtil;
import logic.ui.util.EmoUtil;
import logic.ui.util.Recording;
import logic.ui.util.SkinManager;
import logic.util.C;
import logic.util.CommonUtil;
import logic.util.Util;
import logic.util.logutil.ECPLog;

/**
 * Acts as its own list callback. onRefresh asks for an older page of history, an item click opens
 * image attachments, and a long click opens a per-message action menu whose choice depends on the
 * message status and on whether it carries multimedia.
 */
public class MessagePage extends BaseMessagePage implements
		PullToRefreshListView.OnRefreshListener,AdapterView.OnItemClickListener,AdapterView.OnItemLongClickListener{

	public static final String BUNDLE_MSG_MODE = "msg_mode";
	private ComposeMessageLinearLayout rootView;

	/**
	 * Bundle keys that the insert result (command 53) carries: the stored row id and the receive
	 * id assigned to the message.
	 */
	public static final String BUNDLE_MESSAGE_ID = "bundle_message_id";
	public static final String BUNDLE_MESSAGE_RECV_ID = "bundle_message_recv_id";
	public static final String BUNDLE_SMS_WAY = "bundle_sms_way";

	/**
	 * IM_MAX_LENGTH is the limit that getEditTextMaxLen returns. It caps the editor through an
	 * InputFilter and is also passed to the emoticon dialog.
	 */
	public static final int IM_MAX_LENGTH = 200; // 限制最多能输入的字数
	public static final int LOCAL_SMS_MAX_LENGTH = 144;
	public static final int ECP_SMS_MAX_LENGTH = 335;

	/**
	 * Static buffer that notifyView reads the query results from, in command 61 (replace
	 * everything) and command 108 (prepend). It is never written in this class.
	 */
	public static ArrayList<Message_History> tempMessageItems = new ArrayList<Message_History>();
	/**
	 * Static backing list of the adapter created in initHistoryList. Additions go through the
	 * messageItemsAdd helpers so that showTime is recomputed, and leave clears the list so that
	 * another conversation starts empty.
	 */
	public static ArrayList<Message_History> mMessageItems = new ArrayList<Message_History>();
	public static ArrayList<System_tmp> system_tmps;
	/**
	 * Maps the message id, as a string, to the very object shown in the list, so that a status
	 * result (command 48) can update that row in place. Entries are added in command 53 and
	 * dropped in leave.
	 */
	public static HashMap<String, Message_History> mMsgStatusMessageItemsMap = new LinkedHashMap<String, Message_History>();
	public static Local_EcpUser local_EcpUser;

	/**
	 * Set in createView to the most recently created page.
	 */
	public static MessagePage mInstace;
	public static User mUser = new User();

	public static final int MODE_IM = 1;
	public static final int MODE_SMS = 2;
	/**
	 * Chooses how new messages and resends go out (IM or SMS) and which upload type is used for
	 * attachments. It is changed by the mode buttons, initNumAndId, changeToMode and
	 * settingSendMODE.
	 */
	private int mMode = MODE_IM;

	protected TextView toName;
	protected TextView toPhone;
	private RecordingView recordingView;
	private FrameLayout recordingTagFL;
	private boolean hasSelectToLast;
	private PullToRefreshListView mMessageListView;

	private ImageButton imageButtonMore;

	private View text_layout_btn;
	private View message_mode_change;
	private View audio_layout_btn;

	private View imBottomMenuTextSendLayout;
	private View imBottomMenuAudioLayout;
	private View imBottomMenuMoreFunLayout;

	private View message_bottom_toolbar;
	private View message_bottom;

	private View message_bottom_sms_iv_free;
	private View message_bottom_sms_iv_local;
	private View message_bottom_attach_text;
	private View message_bottom_attach_audio;
	private View im_mode_layout;
	/** 免费短信线 */
	private View message_bottom_sms_free_line;
	/** 本地短信线 */
	private View message_bottom_sms_local_line;
	private EditText mEmbeddedTextEditor;
	private Recording mRecording;
	/**
	 * Set once Recording reports an end or an error, so that stopRecord does not stop a recorder
	 * that has already finished.
	 */
	private boolean isRecordEnd = false;

	private TextView typingStatusTV;

	/**
	 * Milliseconds in a day, used to find the start of yesterday. The three-minute value is the
	 * gap after which refreshShowTime shows a new timestamp.
	 */
	private final long ONE_DAY_TIME = 24 * 60 * 60 * 1000;
	private final long THREE_MINUTE_TIME = 3 * 60 * 1000;

	/**
	 * The item last passed to insertMessageToTable. Command 53 completes it with the stored ids
	 * and sends it. While isRepeater is true, it is also the template reused by sendTextMessage.
	 */
	private Message_History mSendItem;
	private GetSystemSetAction getSystemSetAction;
	private SystemSetInfo systemSetInfo;
	protected Sms_TelWay_enum mSmsSendWay;

	public String mSmsSign;

	private MessageListAdapter<? extends MessageListItem> mMessageListAdapter;
	private QuerySystemTempAction querySystemTempAction;
	private InsertMessageHistoryAction insertMessageHistoryAction;
	private QueryMessageHistoryAction<BaseActivity> queryMessageHistoryAction;
	private ProgressDialog mProgressDialog;
	private QueryContactInfoAction queryContactInfoAction;
	private ArrayList<String> mFilePaths = new ArrayList<String>();
	private Map<String, Integer> mCurImg = new HashMap<String, Integer>();
	private final int LOAD_ITEM_COUNT = 10;
	private boolean isNeedLoadDataBySubsection = false;
	private CommClickPopWindow commClickPopWindow;
	private final int MAX_RESEND_TIME = 1000 * 60;
	private long lastResentTime = 0L;
	private int mNextLoadItemsEndIndex;

	public File mImageFile;
	private File mAudioFile;
	private Handler mHandler = new Handler();
	private boolean isEcpUser = false;
	private PhoneManager manager = PhoneManager.getInstatnce();


	public String telphoneNum;
	/**
	 * mDataSize is the page size handed to every history query. mDataPage is reset to 0 on each
	 * full reload and incremented by onRefresh for each older page.
	 */
	private int mDataSize = 20;
	private int mDataPage;
	/**
	 * When true, the next sendTextMessage reuses mSendItem instead of building a new item. It is
	 * set by repeaterMulita, repeaterImage and repeaterAudio, and cleared after one send and in
	 * leave.
	 */
	private boolean isRepeater = false;
	private boolean isRealRepeater = false;

	private String mPhoneNum;
	private String mName;
	private String groupId;
	private String groupName;

	public ContractContact mContact;

	private ClipboardManager mClipboardManager;
	private InputMethodManager mInputMethodManager;

	private ImageButton mImageButtonBack;
	/**
	 * Blocks a second older-page query while one is pending. onRefresh sets it and command 108
	 * clears it.
	 */
	private boolean hasRefresh = false;

	public void setSystemSetInfo(SystemSetInfo systemSetInfo) {
		this.systemSetInfo = systemSetInfo;
	}

	public MessagePage(MainFrontActivity t) {
		super(t);
	}

	@Override
	public boolean handleBack() {

		system_tmps = null;
		ConversationPage conversationPage = ConversationPage.getInstence((MainFrontActivity) bActivity);
		bActivity.changePage(conversationPage, -1);
		bActivity.clearPage();
		return true;
	}

	@Override
	public View createView(BaseActivity baseActivity, int initializers) {
		// The layout is inflated and the one-time setup, including the template query action, runs
		// only for the first createView. The calls after this block run on every call, so actions,
		// listeners and the popup window are rebuilt against the same view each time.
		if (curMyView==null) {
			curMyView = LayoutInflater.from(context).inflate(R.layout.message_activity2, null);
			initTopBar();
			initimBottomMenu();
			settingSendMODE();
			initRecordBtn();
			initHistoryList();
			querySystemTempAction = new QuerySystemTempAction(
					(MainFrontActivity) baseActivity);
		}



		// These actions are bound to the activity passed in. notifyView and enter need
		// queryMessageHistoryAction and insertMessageHistoryAction, so createView must run before
		// them.
		getSystemSetAction = new GetSystemSetAction((MainFrontActivity) baseActivity);
		mInstace = this;

		queryMessageHistoryAction = new QueryMessageHistoryAction<BaseActivity>(
				baseActivity);
		insertMessageHistoryAction = new InsertMessageHistoryAction(
				(MainFrontActivity) baseActivity);
		queryContactInfoAction = new QueryContactInfoAction((MainFrontActivity) baseActivity);
		initTopBar();
		initimBottomMenu();
		initRecordBtn();
		initHistoryList();
		// Smileys are loaded before the editor or the emoticon dialog can show them.
		EmoUtil.loadSmileys(baseActivity);
		initSkin();

		return curMyView;
	}

	@Override
	public View updateView(final int toStatus) {
		return null;
	}

	@Override
	public void notifyView(int cmd, Bundle bl) {
		switch (cmd) {
		// Once the local database reports ready and a user is logged in, the history is reloaded
		// from page 0.
		case -1048572:
			if (bl.getBoolean("localDBOk") && SharedStatic.user != null) {
				String userId = SharedStatic.user.getString("account");
				mDataPage = 0;
				queryMessageHistoryAction.messagePageInit(61, null, userId,
						mPhoneNum,this,mDataSize,mDataPage);
				queryMessageHistoryAction.start(null);
			}
			break;

		case 11:
			String msg = bl.getString("netinfo");
			// A toast appears only when checkConnectionStatus returns a non-empty message for the
			// reported network info.
			String resultString = CommonUtil.checkConnectionStatus(this.context, msg);
			if(Util.isNotEmpty(resultString)){
				CommonUtil.showToast(context, resultString);
			}
			break;

		case 61:
			// If the activity flagged that a history query finished while a picture was waiting,
			// the flag is cleared and the pending mImageFile is sent before the list is rebuilt.
			if(((MainFrontActivity) bActivity).messageHistoryQueryOver){
				((MainFrontActivity)bActivity).messageHistoryQueryOver = false;
				sendImageMessage();
			}
			ECPLog.dzp_d("获取聊天纪录成功");
			// A full reload replaces the whole list and rebuilds the image index, so stale paths
			// from an earlier load are cleared first.
			if (tempMessageItems != null) {
				if(mFilePaths!=null)
				mFilePaths.clear();
				if(mCurImg!= null){
					mCurImg.clear();
				}
				messageItemsClear();
				messageItemsAddAll(tempMessageItems);
			}
			notifyListDataChanged(false);
			// Builds the image index in list order. mFilePaths gets each image attachment path,
			// and mCurImg maps that path to its position among the images. For example, items
			// [text, image A, audio, image B] give A→0 and B→1.
			int tempSize = tempMessageItems.size();
			int j = -1;
			for (int i=0;i< tempSize;i++){
				Message_History item = tempMessageItems.get(i);
				if(item.attachment!=null){
					if(item.attachment.mimeType.startsWith("image")&&mFilePaths != null&&mCurImg != null){
						j++;
						mFilePaths.add(item.attachment.filePath);
						mCurImg.put(item.attachment.filePath, j);
					}
				}
			}
			break;
		case 228:
			// Delete result (the code passed to deleteMessageHistoryAction). On success, the row
			// with the returned message_id is removed from the shared list and the adapter is told
			// to redraw.
			boolean isDelete = bl.getBoolean("ok");
			if (isDelete) {
				int msgId = bl.getInt("message_id");
				for (int j2 = 0; j2 < mMessageItems.size(); j2++) {
					if (msgId == mMessageItems.get(j2).id) {
						mMessageItems.remove(j2);//再刷新下删除的那条消息同时屏幕上删除
					}
				}
				mMessageListAdapter.notifyDataSetChanged();
			}
			break;

		case 63:
			ECPLog.dzp_d("文件上传地址请求成功");
			break;

		case 45:
			// Incoming IM. The page counter is reset first, but a reload starts only when the
			// sender equals the peer shown on this page.
			mDataPage = 0;
			ECPLog.dzp_d("收到一条新消息");
			String senderIM = bl.getString("account");
			if (mPhoneNum.equals(senderIM)) {
				if (SharedStatic.user != null) {
					String userId = SharedStatic.user.getString("account");
					queryMessageHistoryAction.messagePageInit(61, null, userId,
							mPhoneNum,this,mDataSize,mDataPage);
					queryMessageHistoryAction.start(null);
				}
			}
			break;
		case 49:
			// Incoming SMS. As with IM, only a message from the current peer triggers a page-0
			// reload.
			ECPLog.dzp_d("收到一条新短信");
			String senderSMS = bl.getString("account");
			if (mPhoneNum.equals(senderSMS) && SharedStatic.user != null) {
				String userId = SharedStatic.user.getString("account");
				mDataPage = 0;
				queryMessageHistoryAction.messagePageInit(61, null, userId,
						mPhoneNum,this,mDataSize,mDataPage);
				queryMessageHistoryAction.start(null);
			}
			break;
		case 48:
			// SMS send result. The item is found through the status map by message_id; an unknown
			// id changes nothing. The status becomes sent or fail, sendOkTime is stamped, and the
			// list is redrawn at once and again 3500 ms later.
			String smsMessageId = String.valueOf(bl.getInt("message_id"));
			Message_History smsHistoryItem = mMsgStatusMessageItemsMap.get(smsMessageId);
			boolean ok2 = bl.getBoolean("ok", false);
			if (ok2) {
				ECPLog.dzp_d("短信发送成功!!!");
				if(smsHistoryItem!=null)
				smsHistoryItem.status = Msg_status_enum.sent.getValue();
			} else {
				ECPLog.dzp_d("短信发送失败!!!");
				if(smsHistoryItem!=null)
				smsHistoryItem.status = Msg_status_enum.fail.getValue();

			}
			if(smsHistoryItem!=null){
				smsHistoryItem.sendOkTime = System.currentTimeMillis();
				notifyListDataChanged(false);
				mHandler.postDelayed(new Runnable() {

					@Override
					public void run() {
						notifyListDataChanged(false);
					}
				}, 3500);
			}
			break;
		case 42:
		// These three codes all force a page-0 reload. They use SharedStatic.user directly, so
		// they expect a logged-in user.
		case 43:
		case 44: {
			mDataPage = 0;
			String userId = SharedStatic.user.getString("account");
			queryMessageHistoryAction.messagePageInit(61, null, userId,
					mPhoneNum,this,mDataSize,mDataPage);
			queryMessageHistoryAction.start(null);
			break;
		}

		case 108:
			if (tempMessageItems != null) {
				messageItemAgain(tempMessageItems);
			}
			hasRefresh = false;
			ECPLog.dzp_d("--------------------boom boom----------------------");
			hideSoftInput();
			if(mMessageListView.getAdapter().getCount() >= mDataPage * mDataSize){
				notifyListDataChanged(true);
			}else{
				mMessageListView.removeHeaderView();
				Toast.makeText(context, "已是最新记录!", 0).show();
			}
			break;

		case 53:
			// Insert result for mSendItem. The stored id and receive id are copied onto it, and it
			// is appended and registered in the status map before any send command is issued.
			// Status results can therefore always find it.
			int id = bl.getInt(BUNDLE_MESSAGE_ID);
			String msg_recv_id = bl.getString(BUNDLE_MESSAGE_RECV_ID);
			mSendItem.id = id;
			mSendItem.msg_recv_id = msg_recv_id;
			ECPLog.dzp_d("messagePage id : " + id);
			addMessage(mSendItem);
			mMsgStatusMessageItemsMap.put(String.valueOf(mSendItem.id), mSendItem);
			if (mSendItem.attachment == null) {
				if (mMode == MODE_IM) {
					Bundle bSendIm = new Bundle();
					bSendIm.putString("reciever", mPhoneNum);
					bSendIm.putString("content", mSendItem.content);
					bSendIm.putBoolean("isMulti", false);
					bSendIm.putInt("message_id", id);
					bSendIm.putString("recv_msgid", msg_recv_id);

					ECPLog.dzp_d("current user is ECP : " + (mContact != null && mContact.isEcp) + "isECPUser : " + isEcpUser);
					// A text IM goes out with command 14 when the peer is known to be an ECP user
					// (from the server check or from a contact with an ecp account). Otherwise it
					// goes out with command 230.
					if (isEcpUser || (mContact != null && mContact.isEcp&&Util.isNotEmpty(mContact.ecp_account))) {
						bActivity.sendCMD(14, bSendIm);
					} else {
						bActivity.sendCMD(230, bSendIm);
					}
				} else if (mMode == MODE_SMS) {
					// When the user's SMS way is the ecp way, command 204 is used and a non-empty
					// signature is appended in brackets: content "hi" with sign "Sig" becomes
					// "hi[Sig]". Otherwise command 31 sends the plain content to mPhoneNum.
					if (Sms_TelWay_enum.ecp.getValue().equals(mUser.sendSMSType)) {
						Bundle b4 = new Bundle();
						b4.putInt("message_id", mSendItem.id);
						b4.putString("recv_msgid",mSendItem.msg_recv_id);
						b4.putString("reciver", mSendItem.dest_no);
						b4.putString("account", mUser.user_id);
						b4.putString("sender", mUser.ecp_number);
						if(!TextUtils.isEmpty(mUser.sms_sign)){
							b4.putString("content", mSendItem.content+"["+mUser.sms_sign+"]");
						}else{
							b4.putString("content", mSendItem.content);
						}
						bActivity.sendCMD(204, b4);
					} else {
						Bundle bSendSms = new Bundle();
						bSendSms.putInt("message_id", id);
						bSendSms.putString("recv_msgid", msg_recv_id);
						bSendSms.putString("reciever", mPhoneNum);
						bSendSms.putString("content", mSendItem.content);
						bActivity.sendCMD(31, bSendSms);
					}
				}
			} else {
				// For attachments, an upload (222) is requested only when a media store URL is
				// known. Its type is Media for IM and Weibo for SMS. Without that URL, command 221
				// is sent instead.
				if (!Util.isEmpty(SharedStatic.store_url_map.get(Store_UrlType_enum.Media_TYPE.getValue()))) {
					Bundle b3 = new Bundle();
					b3.putInt("message_id", mSendItem.id);
					b3.putString("recv_msgid", mSendItem.msg_recv_id);
					b3.putString("file_path", mSendItem.attachment.filePath);
					b3.putString("ecp_account", mPhoneNum);
					b3.putString("type", mMode == MODE_IM?Store_UrlType_enum.Media_TYPE.getValue() :Store_UrlType_enum.Weibo_TYPE.getValue());
					bActivity.sendCMD(222, b3);
				} else {
					bActivity.sendCMD(221, null);
				}
			}
			break;

		case -1048560:
			// Result of the local contact lookup started in enter. A local record with an account
			// marks the peer as ECP, creating mContact if needed, and switches the popup to mode
			// 1. A missing record or an empty account falls back to the server check, which
			// answers as command 107.
			if (local_EcpUser != null) {
				ECPLog.lhh_d("联系人查询成功!!!");
				if (Util.isEmpty(local_EcpUser.account)) {
					ECPLog.lhh_d("本地查询并非翼聊用户开始向服务器查询");
					queryIsEcpUser(mName,mPhoneNum, "0");
				} else {
					if (mContact == null) {
						mContact = new ContractContact();
						mContact.ecp_account = local_EcpUser.account;
						mContact.isEcp = true;
						mContact.showName = mName;
					} else {
						mContact.ecp_account = local_EcpUser.account;
						mContact.isEcp = true;
					}
					commClickPopWindow.changeMode(1);
				}
			} else {
				ECPLog.lhh_d("联系人查询失败!!!");
				ECPLog.lhh_d("本地查询并非翼聊用户开始向服务器查询");
				queryIsEcpUser(mName,mPhoneNum, "0");
			}
			break;
		case -1048555:
			// The HTTP status is only logged. A logged-in user always gets a page-0 reload here.
			int status = bl.getInt("http_status", 0);
			ECPLog.dzp_d("status : " + status);
			if (SharedStatic.user != null) {
				String userId = SharedStatic.user.getString("account");
				mDataPage = 0;
				queryMessageHistoryAction.messagePageInit(61, null, userId,
						mPhoneNum,this,mDataSize,mDataPage);
				queryMessageHistoryAction.start(null);
			}
			break;
		case 107:
			// Server answer to queryIsEcpUser. Any non-empty number list makes the peer an ECP
			// user, and the first returned account becomes the contact's ecp_account.
			boolean checkOk = bl.getBoolean("ok");
			if(checkOk){
				ArrayList<String> accounts = bl.getStringArrayList("number_array");
				if(accounts!=null&&accounts.size()>0)
					isEcpUser = true;
				ECPLog.lhh_d("服务器查询该号码是否为ECP用户="+isEcpUser);
				if(isEcpUser){
					commClickPopWindow.changeMode(1);
					if (mContact == null) {
						mContact = new ContractContact();
						mContact.ecp_account = accounts.get(0);
						mContact.isEcp = true;
						mContact.showName = mName;
					}else{
						mContact.ecp_account = accounts.get(0);
						mContact.isEcp = true;
					}
				}
			}
			break;

		case 4098:
			// Picture ready. A non-empty file_path in the bundle replaces mImageFile and is sent.
			// With a null bundle, a previously set mImageFile is sent instead.
			if (bl != null) {
				String filePath = bl.getString("file_path");
				if (!TextUtils.isEmpty(filePath)) {
					mImageFile = new File(filePath);
					if (mImageFile != null) {
						sendImageMessage();
					}
				}
				break;
			}
			if (mImageFile != null) {
				sendImageMessage();
			}
			break;
		default:
			break;
		}
	}


	@Override
	public int enter(IUIPage<?> prePage) {
		super.enter(prePage);
		bActivity.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
		mClipboardManager = (ClipboardManager) bActivity.getSystemService(Context.CLIPBOARD_SERVICE);
		mInputMethodManager = (InputMethodManager) bActivity.getSystemService(Activity.INPUT_METHOD_SERVICE);

		if (SharedStatic.user != null) {
			String userId = SharedStatic.user.getString("account");
			mDataPage = 0;
			queryMessageHistoryAction.messagePageInit(61, null, userId,
					mPhoneNum,this,mDataSize,mDataPage);
			queryMessageHistoryAction.start(null);
			// Contact resolution tries the cache first. If that fails, accToContactMap decides: a
			// present value other than -1 loads the contact from the DAO, a present -1 does
			// nothing, and an absent key starts a lookup whose result arrives as command -1048560.
			mContact = CacheUtil.getContractContact((MainFrontActivity)bActivity, mPhoneNum);
			if(mContact!=null&&Util.isNotEmpty(mContact.showName)&&Util.isNotEmpty(mContact.showName)){
				toName.setText( mContact.showName);
			}
			if (mContact != null && mContact.isEcp&&Util.isNotEmpty(mContact.ecp_account)) {
				commClickPopWindow.changeMode(1);
			}else{
				if(CacheUtil.accToContactMap.get(mPhoneNum)!=null){
					if(CacheUtil.accToContactMap.get(mPhoneNum)!=-1){
						mContact = CacheUtil.getContactForDao(CacheUtil.accToContactMap.get(mPhoneNum));
						if (mContact != null&&mContact.isEcp&&Util.isNotEmpty(mContact.ecp_account)) {
							commClickPopWindow.changeMode(1);
						}
					}
				}else{
					queryContactInfoAction.initForJustNum(-1048560, SharedStatic.user.getString("account"),this.mPhoneNum);
					queryContactInfoAction.start(null);
				}
			}
			Bundle bundle = new Bundle();
			bundle.putString("sender", mPhoneNum);
			bundle.putString("account", SharedStatic.user.getString("account"));
			bActivity.sendCMD(42, bundle);
		}
		bActivity.sendCMD(-1048574, null);
		// Starts a user query that reports back with command -1048518.
		if (SharedStatic.user != null) {
			QueryUserAction action = new QueryUserAction((MainFrontActivity) bActivity);
			Bundle b = new Bundle();
			b.putString("account", SharedStatic.user.getString("account"));
			b.putInt("cmd", -1048518);
			action.start(b);
		}

		return 0;
	}

	@Override
	public int leave(IUIPage<?> page) {
		hideSoftInput();

		super.leave(page);
		if (mMessageItems != null) {
			mMessageItems.clear();
		}
		if(mMsgStatusMessageItemsMap!=null){
			mMsgStatusMessageItemsMap.clear();
		}
		isEcpUser = false;
		isRepeater = false;
		isRealRepeater =false;
		mDataPage = 0;

		Bundle bundle = new Bundle();
		bundle.putString("sender", "");
		bundle.putString("account", SharedStatic.user.getString("account"));
		bActivity.sendCMD(42, bundle);
		return 0;
	}

	/**
	 * Asks the server whether num belongs to an ECP user by sending one-element number and name
	 * lists with command 48. Nothing is sent when no user is logged in. The answer arrives as
	 * command 107.
	 */
	private void queryIsEcpUser(String name,String num, String type) {
		Bundle bundle = new Bundle();
		if (SharedStatic.user != null) {
			bundle.putString("ecpnumber", SharedStatic.user.getString("account"));
			bundle.putString("etag", "0");
			bundle.putString("type", type);
			ArrayList<String> nums = new ArrayList<String>();
			nums.add(num);
			bundle.putStringArrayList("number", nums);
			ArrayList<String> names = new ArrayList<String>();
			names.add(name);
			bundle.putStringArrayList("name", names);
			bActivity.sendCMD(48, bundle);
		}
	}
	/**
	 * Must run after createView, because it writes to toName and toPhone. A number longer than 11
	 * characters that starts with "118061" loses that prefix: "118061" followed by 11 digits
	 * becomes those 11 digits.
	 */
	public void initNumAndId(String num, String name, String contactId,boolean isSms) {
		mPhoneNum = num;
		if (mPhoneNum.length() > 11 && mPhoneNum.startsWith("118061")) {
			mPhoneNum = mPhoneNum.replaceFirst("118061", "");
		}
		mName = name;
		// An empty name, or a name equal to the number, is looked up in CacheUtil. If the lookup
		// is still empty, the number itself is shown.
		if(Util.isEmpty(name)||num.equals(name)){
			mName = CacheUtil.getNameFroAll(num, name);
			if(Util.isEmpty(mName)){
				mName = num;
			}
		}
		toName.setVisibility(View.VISIBLE);
		toName.setText(mName);
		toPhone.setVisibility(View.VISIBLE);
		toPhone.setText(mPhoneNum);
		if(isSms){
			mMode = MODE_SMS;
		}else{
			mMode = MODE_IM;
		}
		changeMode(mMode);

		ECPLog.dzp_d("SharedStatic.user : " + SharedStatic.user);

	}
	/**
	 * Same as the four-argument form, always in IM mode.
	 */
	public void initNumAndId(String num, String name, String contactId) {
		initNumAndId(num, name, contactId,false);

	}

	protected void initTopBar() {
		// The popup's actions go through popItemOnClickListener. It is shown just below the "more"
		// button, using that button's window coordinates plus its measured height.
		commClickPopWindow = new CommClickPopWindow(context, popItemOnClickListener, 0);
		mImageButtonBack = (ImageButton)curMyView.findViewById(R.id.contact_info_back);
		mImageButtonBack.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				hideSoftInput();
				((MainFrontActivity) bActivity).onBackPressed();
			}
		});

		toName = (TextView) curMyView.findViewById(R.id.to_name);
		toPhone = (TextView) curMyView.findViewById(R.id.message_activity_user_phoneNumber);
		// Reads the text as it is during setup. dial reads toPhone again, so the value set later
		// by initNumAndId is the one actually dialled.
		telphoneNum = toPhone.getText().toString();

		imageButtonMore = (ImageButton)curMyView.findViewById(R.id.im_message_title_more);
		imageButtonMore.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				int[] location = new int[2];
				imageButtonMore.getLocationInWindow(location);
				commClickPopWindow.mPopupWindow.showAtLocation(imageButtonMore, Gravity.NO_GRAVITY, location[0], location[1] + imageButtonMore.getMeasuredHeight());
			}
		});
	}


	protected void settingSendMODE(){
		// With an IMSI present, the IM/SMS switch is shown. Without one, the switch stays visible
		// only if SMS may be sent; otherwise it is hidden and the mode is forced to IM.
		if(!TextUtils.isEmpty(CommonUtil.getImsi(context))){
			im_mode_layout.setVisibility(View.VISIBLE);
		}else if(TextUtils.isEmpty(CommonUtil.getImsi(context)) && !CommonUtil.isHaveSendSMSPermission()){
			mMode =MODE_IM;
			im_mode_layout.setVisibility(View.GONE);
		}else if(TextUtils.isEmpty(CommonUtil.getImsi(context)) && CommonUtil.isHaveSendSMSPermission()){
			im_mode_layout.setVisibility(View.VISIBLE);
		}
	}

	private void initimBottomMenu() {
		rootView = (ComposeMessageLinearLayout) curMyView.findViewById(R.id.message);
		im_mode_layout = curMyView.findViewById(R.id.im_mode_layout);


		//文字

		imBottomMenuTextSendLayout = curMyView.findViewById(R.id.normal_action_panel_text);

		imBottomMenuAudioLayout = curMyView.findViewById(R.id.normal_action_panel_audio);

		imBottomMenuMoreFunLayout = curMyView.findViewById(R.id.normal_action_panel_more);
		final TextView recordBtn = (TextView) curMyView
				.findViewById(R.id.message_bottom_audio_talk_btn);

		text_layout_btn = curMyView.findViewById(R.id.message_bottom_text_iv);
		audio_layout_btn = curMyView.findViewById(R.id.message_bottom_audio_iv);
		message_bottom_attach_text = curMyView
				.findViewById(R.id.message_bottom_attach_text);
		message_bottom_attach_audio = curMyView
				.findViewById(R.id.message_bottom_attach_audio);

		message_bottom_sms_iv_free = curMyView
				.findViewById(R.id.message_bottom_sms_iv_free);
		message_bottom_sms_iv_local = curMyView
				.findViewById(R.id.message_bottom_sms_iv_local);

		//短信

		message_bottom_sms_free_line = curMyView
				.findViewById(R.id.message_bottom_sms_free_line);
		message_bottom_sms_local_line = curMyView
				.findViewById(R.id.message_bottom_sms_local_line);

		final View textViewFaceButton = curMyView
				.findViewById(R.id.message_bottom_menu_sendfunction_faceButton);

		mEmbeddedTextEditor = (EditText) curMyView.findViewById(R.id.message_bottom_menu_sendfunction_editview);
		// The original input type is saved here so that handler message 1 can restore it after the
		// touch listener has set it to TYPE_NULL.
		inputType = mEmbeddedTextEditor.getInputType();

		mEmbeddedTextEditor.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// While the keyboard is closed, ACTION_DOWN blanks the input type so the tap does
				// not raise the keyboard at once. ACTION_UP closes the more panel and asks the
				// handler to restore the type and show the keyboard 200 ms later. Returning false
				// lets the editor still process the touch.
				if (!isSoftInputWindowShow) {
					switch (event.getAction()) {

					case MotionEvent.ACTION_DOWN:
						mEmbeddedTextEditor.setInputType(EditorInfo.TYPE_NULL);
						break;

					case MotionEvent.ACTION_UP:
						if (imBottomMenuMoreFunLayout.getVisibility() == View.VISIBLE) {
							imBottomMenuMoreFunLayout.setVisibility(View.GONE);
							handler.sendEmptyMessageDelayed(1, 200);
						} else {
							handler.sendEmptyMessageDelayed(1, 200);
						}
						isSoftInputWindowShow = !isSoftInputWindowShow;
						break;

					case MotionEvent.ACTION_MOVE:
						break;
					}
				}
				return false;
			}
		});
		// Losing focus always closes the keyboard.
		mEmbeddedTextEditor.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				if (!hasFocus) {
					hideSoftInput();
				}
			}
		});

		final View imBottomMenuTextSendButton = curMyView
				.findViewById(R.id.message_bottom_menu_sendfunction_sendButton);

		final View moreFunctionImageButton = curMyView
				.findViewById(R.id.message_bottom_menu_morefunction_image_button);
		final View moreFunctionPhotoButton = curMyView
				.findViewById(R.id.message_bottom_menu_morefunction_photo_button);
		final View moreFunctionWriteButton = curMyView
				.findViewById(R.id.message_bottom_menu_morefunction_write_button);
		final View moreFunctionJigsawButton = curMyView
				.findViewById(R.id.message_bottom_menu_morefunction_jigsaw_button);

		moreFunctionJigsawButton.setVisibility(View.GONE);
		// One listener serves every bottom-bar button and branches on which view was clicked.
		View.OnClickListener clickListener = new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Log.d("wwww", "onClick softInputMode="
						+ bActivity.getWindow().getAttributes().softInputMode);

				if (v == text_layout_btn) {
					setTextVisible();
					handler.sendEmptyMessageDelayed(1, 200);

				} else if (v == audio_layout_btn) {
					// A true result from isSDCardSapceForWriteWithTip stops the action. The record
					// button, captureImage and gotoLocal follow the same convention.
					if (CommonUtil.isSDCardSapceForWriteWithTip(
							bActivity, 5, 0, true)) {
						return;
					}
					setAudioVisible();
				} else if (v == message_bottom_attach_text) {
					setAttVisible();
				} else if (v == message_bottom_attach_audio) {
					setAttVisible();

				} else if (v == message_bottom_sms_iv_free) {
					mMode = MODE_IM;
					changeMode(mMode);

				} else if (v == message_bottom_sms_iv_local) {
					mMode = MODE_SMS;
					changeMode(mMode);

				} else if (v == textViewFaceButton) {
					// When the message type supports GIF emoticons, the dialog opens in its second
					// form, and picking a default GIF sends it at once as a text message.
					// Otherwise the dialog only inserts into the editor, within the editor's
					// length limit.
					if(IMUtil.hasGifEmo(getMsgTypeEnum().getValue())) {
						EmoDialog emoDialog = new EmoDialog(bActivity, 1);
						emoDialog.setEditText(mEmbeddedTextEditor, getEditTextMaxLen());
						emoDialog.setDefGifEmoOnItemClickListener(new EmoDialog.OnItemClickListener() {
							@Override
							public void onItemClick(CharSequence text) {
								sendTextMessage(text.toString());
							}
						});
						emoDialog.show();
					} else {
						EmoDialog emoDialog = new EmoDialog(bActivity);
						emoDialog.setEditText(mEmbeddedTextEditor, getEditTextMaxLen());
						emoDialog.show();
					}

				} else if (v == imBottomMenuTextSendButton) {
					onSendBtnClick();
				} else if (v == moreFunctionImageButton) {
					hideSoftInput();
					gotoLocal();
				} else if (v == moreFunctionPhotoButton) {
					hideSoftInput();
					if (CommonUtil.isSDcardExist()) {
						captureImage();
					} else {
						CommonUtil.showToast(bActivity,
								R.string.image_save_sdcard_deny);
					}
				} else if (v == moreFunctionWriteButton) {
					hideSoftInput();
					gotoFinger();
				} else if (v == moreFunctionJigsawButton) {
					hideSoftInput();
					gotoPintu();
				}
			}
		};
		Message_History mMessageItem = getDraftMessageItem();
		if (mMessageItem != null) {
			mEmbeddedTextEditor.setText(mMessageItem.content);
			imBottomMenuTextSendButton.setEnabled(true);
			new Runnable() {

				@Override
				public void run() {
				}
			};
		}
		// The length filter is installed before the watcher, so typed text never exceeds
		// IM_MAX_LENGTH.
		setEditTextMaxLen();
		mEmbeddedTextEditor.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				// The send button is enabled exactly when the editor holds text.
				if (!TextUtils.isEmpty(s.toString()))
					imBottomMenuTextSendButton.setEnabled(true);
				else
					imBottomMenuTextSendButton.setEnabled(false);
			}
		});

		text_layout_btn.setOnClickListener(clickListener);
		audio_layout_btn.setOnClickListener(clickListener);
		textViewFaceButton.setOnClickListener(clickListener);
		imBottomMenuTextSendButton.setOnClickListener(clickListener);
		moreFunctionImageButton.setOnClickListener(clickListener);
		moreFunctionPhotoButton.setOnClickListener(clickListener);
		moreFunctionWriteButton.setOnClickListener(clickListener);
		moreFunctionJigsawButton.setOnClickListener(clickListener);

		message_bottom_sms_iv_free.setOnClickListener(clickListener);
		message_bottom_sms_iv_local.setOnClickListener(clickListener);

		message_bottom_attach_text.setOnClickListener(clickListener);
		message_bottom_attach_audio.setOnClickListener(clickListener);

		recordBtn.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				switch (event.getAction()) {
				// Pressing starts a recording only if the storage check passes. Releasing always
				// resets the button and calls stopRecord. Returning true consumes the events, so
				// this view keeps receiving the touch until it is released.
				case MotionEvent.ACTION_DOWN:
					if (!CommonUtil.isSDCardSapceForWriteWithTip(bActivity,
							5, 0, true)) {
						recordBtn.setText(R.string.audio_send);
						recordBtn.setTextColor(Color.parseColor("#414141"));
						recordBtn
						.setBackgroundResource(R.drawable.im_bottom_audio_send);
						startRecord();
					}
					break;
				case MotionEvent.ACTION_UP:
					recordBtn.setText(R.string.audio_talk);
					recordBtn
					.setBackgroundResource(R.drawable.im_bottom_audio_talk);
					recordBtn.setTextColor(Color.parseColor("#484848"));
					stopRecord();
					break;
				}
				return true;
			}
		});
		// 初始化消息界面
		int itemStatuscode = 0;
		if (itemStatuscode == 0) {
			setTextVisible();
		} else if (itemStatuscode == 1) {
			setAudioVisible();
		} else if (itemStatuscode == 2) {
			setTextVisible();
		}else {
			setTextVisible();
		}
	}

	/**
	 * Starts the picture activity inside this app's own package, passing the peer, the mode and
	 * the logged-in user's details. It differs from gotoLocal only in the pic_choice value and in
	 * catching ActivityNotFoundException with a toast.
	 */
	private void captureImage() {
		if (!CommonUtil.isSDCardSapceForWriteWithTip(bActivity, 2, 0, true)) {
			try {
				Intent iCapture = new Intent();
				iCapture.setAction(bActivity.getString(R.string.pic_choice));
				iCapture.setPackage(bActivity.getPackageName());
				iCapture.putExtra("pic_choice", 256);
				iCapture.putExtra("destNum", toPhone.getText().toString());
				iCapture.putExtra("destName", toName.getText().toString());
				iCapture.putExtra("mode", mMode);
				iCapture.putExtra("curr_page", "MessagePage");
				if (SharedStatic.user != null) {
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
				CommonUtil.showToast(bActivity, R.string.camera_invalid);
			}
		}
	}

	/**
	 * Same intent as captureImage with a different pic_choice value. It is started only when the
	 * storage check passes.
	 */
	protected void gotoLocal() {
		if (!CommonUtil.isSDCardSapceForWriteWithTip(bActivity, 2, 0, true)) {
			Intent intent = new Intent();
			intent.setAction(bActivity.getString(R.string.pic_choice));
			intent.setPackage(bActivity.getPackageName());
			intent.putExtra("pic_choice", 255);
			intent.putExtra("destNum", toPhone.getText().toString());
			intent.putExtra("destName", toName.getText().toString());
			intent.putExtra("mode", mMode);
			intent.putExtra("curr_page", "MessagePage");
			if (SharedStatic.user != null) {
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
	}

	private void initRecordBtn() {
		typingStatusTV = (TextView) curMyView.findViewById(R.id.typing_status);
		recordingTagFL = (FrameLayout) curMyView.findViewById(R.id.recording_tag);
		recordingView = (RecordingView) curMyView.findViewById(R.id.recording_dlg);
	}

	private void startRecord() {
		// Keeps the screen on while recording, which stopRecord undoes, and builds a fresh
		// Recording for each press.
		bActivity.getWindow().setFlags(
				WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON,
				WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		isRecordEnd = false;
		mRecording = null;
		mRecording = new Recording(bActivity);
		mRecording.setRecordingView(recordingView);
		mRecording.setOnRecordListener(new Recording.OnRecordListener() {
			@Override
			public void onStartRecord() {
				sendTalkingStatus();
			}

			@Override
			public void onPreRecord() {
				recordingTagFL.setVisibility(View.VISIBLE);
			}

			@Override
			public void onInitRecord(String filePath) {
				mAudioFile = new File(filePath);
			}

			@Override
			public void onError(String error) {
				isRecordEnd = true;
				recordingTagFL.setVisibility(View.GONE);
				if (!TextUtils.isEmpty(error)) {
					CommonUtil.showToast(bActivity, error);
				}
			}

			@Override
			public void onEndRecord(boolean isSuccess) {
				// Both end and error hide the recording tag and mark the recording as finished. A
				// failed recording deletes its file.
				isRecordEnd = true;
				recordingTagFL.setVisibility(View.GONE);
				if (!isSuccess) {
					if (mAudioFile != null) {
						if (mAudioFile.exists()) {
							mAudioFile.delete();
						}
					}
				} else {
					// A successful clip is measured with MediaPlayer on the UI thread, wrapped as
					// an audio message and stored. The send follows in command 53. If
					// MediaPlayer.create returns null, nothing is sent.
					bActivity.runOnUiThread(new Runnable() {
						@Override
						public void run() {
							MediaPlayer mMediaPlayer = MediaPlayer.create(
									bActivity, Uri.fromFile(mAudioFile));
							if (mMediaPlayer != null) {
								int mediaLen = mMediaPlayer.getDuration();
								mMediaPlayer.release();
								Message_History mMessageItem = createAudioMessage(
										mAudioFile, mediaLen);
								insertMessageToTable(mMessageItem);
							}
						}
					});
				}

			}
		});
		mRecording.startRecord();
	}

	private void stopRecord() {
		bActivity.getWindow().setFlags(0,
				WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		// Only a recording still in progress is stopped.
		if (!isRecordEnd) {
			if (mRecording != null) {
				mRecording.stopRecord();
			}
		}
	}

	private Message_History getDraftMessageItem() {
		return null;
	}

	/**
	 * Shows the text panel in place of the audio panel and restores the resize keyboard mode.
	 */
	private void setTextVisible() {
		bActivity.getWindow().setSoftInputMode(
				WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);

		imBottomMenuTextSendLayout.setVisibility(View.VISIBLE);
		imBottomMenuAudioLayout.setVisibility(View.GONE);

	}

	private void setAudioVisible() {
		imBottomMenuAudioLayout.setVisibility(View.VISIBLE);
		imBottomMenuTextSendLayout.setVisibility(View.GONE);
		imBottomMenuMoreFunLayout.setVisibility(View.GONE);
		hideSoftInput();
	}

	/**
	 * Scrolls to the newest row and toggles the attachment panel. Opening the panel also brings
	 * back the text bar and closes the keyboard.
	 */
	private void setAttVisible() {
		mMessageListView.setSelection(mMessageListAdapter.getCount());
		if (imBottomMenuMoreFunLayout.getVisibility() == View.VISIBLE) {
			imBottomMenuMoreFunLayout.setVisibility(View.GONE);
		} else {
			imBottomMenuMoreFunLayout.setVisibility(View.VISIBLE);
			imBottomMenuAudioLayout.setVisibility(View.GONE);
			imBottomMenuTextSendLayout.setVisibility(View.VISIBLE);
		}
		hideSoftInput();
	}

	/**
	 * SMS mode is shown through the panel backgrounds and the underline under the SMS button; IM
	 * mode uses the opposite underline and background.
	 */
	private void setLocalSmsViewVisible() {
		imBottomMenuTextSendLayout
		.setBackgroundResource(R.drawable.fasong_bg_shoufei);
		imBottomMenuAudioLayout
		.setBackgroundResource(R.drawable.fasong_bg_shoufei);
		message_bottom_sms_free_line.setVisibility(View.GONE);
		message_bottom_sms_local_line.setVisibility(View.VISIBLE);
	}

	private void setFreeSmsViewVisible() {
		message_bottom_sms_free_line.setVisibility(View.VISIBLE);
		message_bottom_sms_local_line.setVisibility(View.GONE);
		imBottomMenuTextSendLayout
		.setBackgroundResource(R.drawable.fasong_bg_mianfei);
		imBottomMenuAudioLayout
		.setBackgroundResource(R.drawable.fasong_bg_mianfei);
	}

	/**
	 * Only updates the look of the bar. mMode itself is set by the callers.
	 */
	private void changeMode(final int mode) {
		switch (mode) {
		case MODE_IM:
			setFreeSmsViewVisible();
			break;
		case MODE_SMS:
			setLocalSmsViewVisible();
			break;
		}
	}

	/**
	 * 刷新消息项的显示时间参数
	 * @param bLastItem true表示只刷新最后一条数据。false为刷新所有
	 */
	private void refreshShowTime(boolean bLastItem) {
		// Nothing happens on an empty list, so the size-based indexing below always has at least
		// one item.
		if(mMessageItems == null || mMessageItems.size() == 0) {
			return;
		}

		Message_History item;
		long lastTime = 0;
		Date nowDate = new Date();
		// The deprecated Date constructor builds local midnight of today. Anything later than this
		// is "today", and anything later than midnight minus one day is "yesterday".
		Date todayDate = new Date(nowDate.getYear(),nowDate.getMonth(),nowDate.getDate());
		long todayTime = todayDate.getTime();
		long yesterdayTime = todayTime-ONE_DAY_TIME;

		// In last-item mode, the new item gets a timestamp if it is the only item or comes more
		// than three minutes after the item before it. Its format is chosen by the previous item's
		// time, held in lastTime.
		if(bLastItem) {// 只刷新最后一条
			if(mMessageItems.size() == 1) { // 只有一条消息
				item = mMessageItems.get(0);
				lastTime = item.created_time.getTime();
			} else {// 有2条以上消息
				Message_History item1 = mMessageItems.get(mMessageItems.size()-2);
				lastTime = item1.created_time.getTime();
				item = mMessageItems.get(mMessageItems.size()-1);
			}

			item.showTime = null;// 先重置为空

			// 第一条消息或者满足3分钟条件
			if(mMessageItems.size() == 1 || (item.created_time.getTime()-lastTime) > THREE_MINUTE_TIME) {
				String datePatten = null;
				if(lastTime > todayTime) {
					datePatten = "HH:mm";
				}else if(lastTime > yesterdayTime) {
					datePatten = "昨天 HH:mm"; //昨天
				}else {
					datePatten = "MM-dd HH:mm";
				}

				SimpleDateFormat mSimpleDateFormat = new SimpleDateFormat(datePatten);
				item.showTime = mSimpleDateFormat.format(item.created_time);
			}
		} else {// 刷新所有数据
			// In full mode, lastTime moves only when a timestamp is shown, so gaps are measured
			// from the last labelled message. With items at 10:00, 10:02, 10:04 and 10:06, labels
			// appear on 10:00 and 10:04 only.
			for (int i = 0; i < mMessageItems.size(); i++) {
				item = mMessageItems.get(i);
				item.showTime = null;// 先重置为空

				if (i == 0 || (item.created_time.getTime() - lastTime) > THREE_MINUTE_TIME) {
					lastTime = item.created_time.getTime();
					String datePatten = null;
					if(lastTime > todayTime) {
						datePatten = "HH:mm";
					}else if(lastTime > yesterdayTime) {
						datePatten = "昨天 HH:mm"; //昨天
					}else {
						datePatten = "MM-dd HH:mm";
					}

					SimpleDateFormat mSimpleDateFormat = new SimpleDateFormat(datePatten);
					item.showTime = mSimpleDateFormat.format(item.created_time);
				}
			}
		}

	}


	/**
	 * Focuses the text editor and shows the soft keyboard.
	 */
	private void showSoftInput() {
		// Focus comes first so that the input method targets the editor. The flag is then read by
		// the editor's touch listener.
		Log.d("wwww", "hideSoftInput() softInputMode="
				+ bActivity.getWindow().getAttributes().softInputMode);
		mEmbeddedTextEditor.requestFocus();
		bActivity.getWindow().setSoftInputMode(
				WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
		mInputMethodManager.showSoftInput(mEmbeddedTextEditor, 0);
		isSoftInputWindowShow = true;
	}
	private boolean isSoftInputWindowShow;

	private void hideSoftInput() {
		Log.d("wwww", "hideSoftInput() softInputMode="
				+ bActivity.getWindow().getAttributes().softInputMode);
		// The keyboard is hidden only when the editor is attached to a window. The flag is cleared
		// in every case.
		IBinder binder = mEmbeddedTextEditor.getWindowToken();
		if (binder != null) {
			mInputMethodManager.hideSoftInputFromWindow(binder, 0);
		}
		bActivity.getWindow().setSoftInputMode(
				WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
		isSoftInputWindowShow = false;
	}

	private void sendTalkingStatus(){
	}

	private void sendWritingStatus(){
		Bundle bundle = new Bundle();
		// Each typing notice carries a fresh 32-hex-character id, made from a UUID with its dashes
		// removed.
		bundle.putString("recv_msgid", UUID.randomUUID().toString().replace("-",""));
		bundle.putString("account", mPhoneNum);
		bundle.putString("status", Msg_status_enum.writing.getValue());
		bActivity.sendCMD(40, bundle);
	}


	private void initHistoryList() {
		// The adapter wraps the static mMessageItems directly, so list changes appear once
		// notifyListDataChanged runs. Touching the list closes the attachment panel and the
		// keyboard.
		mMessageListAdapter = new IMListAdapter(context,mMessageItems);
		mMessageListView = (PullToRefreshListView) curMyView.findViewById(R.id.history);
		mMessageListView.setListener(new PullToRefreshListView.TouchListener() {
			@Override
			public void touch() {
				if (imBottomMenuMoreFunLayout.getVisibility() == View.VISIBLE) {
					imBottomMenuMoreFunLayout.setVisibility(View.GONE);
				}
				hideSoftInput();
			}
		});
		mMessageListView.setAdapter(mMessageListAdapter);
		mMessageListView.setonRefreshListener(this);
		mMessageListView.setOnItemClickListener(this);
		mMessageListView.setOnItemLongClickListener(this);


	}

	private Msg_type_enum getMsgTypeEnum() {
		return Msg_type_enum.im;
	}
	private int getEditTextMaxLen() {
		return IM_MAX_LENGTH;
	}
	private Message_History sendTextMessage(String text) {
		// A normal send builds a new item. A forward reuses mSendItem after giving it a new time,
		// a receive id of number plus current milliseconds, unsent status and the current peer.
		// The editor text is not copied into a reused item. Either way, the item goes to the
		// store, and the network send follows in command 53.
		if(!isRepeater){
			mSendItem = createSendMessage(text);
		}else{
			mSendItem.created_time = new Date();
			mSendItem.msg_recv_id = mPhoneNum + System.currentTimeMillis();
			mSendItem.status = Msg_status_enum.unsent.getValue();
			mSendItem.direction = Msg_direction_enum.O.getValue();
			mSendItem.dest_id = mPhoneNum;
			mSendItem.dest_no = mPhoneNum;
			mSendItem.dest_name = mName;
			mSendItem.source_name = SharedStatic.user.getString("nickName");
			isRepeater = false;
		}
		insertMessageToTable(mSendItem);
		hideSoftInput();
		return mSendItem;
	}

	private void resendTextMessage(Message_History mMessageItem) {
		// A resend skips the store and sends the existing row with its existing ids. A batch SMS
		// type is forced to the ecp way.
		mMessageItem.status = Msg_status_enum.resent.getValue();
		mMessageItem.direction = Msg_direction_enum.O.getValue();

		if (mMessageItem.type.equals(Msg_type_enum.batchmsgsms.getValue())) {
			mMessageItem.smsSendWay = Sms_TelWay_enum.ecp.getValue();
		}


		sendToService(mMessageItem);
		notifyListDataChanged(false);
	}

	private void sendToService(Message_History mMessageItem){

		// The routing depends on the current mMode, not on the stored message type. Unlike command
		// 53, IM always uses 14, the ecp SMS path sends no signature, and the account and sender
		// come from SharedStatic.user.
		if (mMessageItem.attachment == null) {
			if (mMode == MODE_IM) {
				Bundle bSendIm = new Bundle();
				bSendIm.putString("reciever", mMessageItem.dest_no);
				bSendIm.putString("content", mMessageItem.content);
				bSendIm.putBoolean("isMulti", false);
				bSendIm.putInt("message_id", mMessageItem.id);
				bSendIm.putString("recv_msgid", mMessageItem.msg_recv_id);

				bActivity.sendCMD(14, bSendIm);
			} else if (mMode == MODE_SMS) {
				Bundle bSendSms = new Bundle();
				if (Sms_TelWay_enum.ecp.getValue().equals(mUser.sendSMSType)) {
					bSendSms.putInt("message_id", mMessageItem.id);
					bSendSms.putString("recv_msgid",mMessageItem.msg_recv_id);
					bSendSms.putString("account", SharedStatic.user.getString("account"));
					bSendSms.putString("sender", SharedStatic.user.getString("ecp_number"));
					bSendSms.putString("reciver", mMessageItem.dest_no);
					bSendSms.putString("content", mMessageItem.content);
					bActivity.sendCMD(204, bSendSms);
				} else {
					bSendSms.putInt("message_id", mMessageItem.id);
					bSendSms.putString("recv_msgid",
							mMessageItem.msg_recv_id);
					bSendSms.putString("reciever", mMessageItem.dest_no);
					bSendSms.putString("content", mMessageItem.content);
					bActivity.sendCMD(31,
							bSendSms);
				}
			}
		} else {
			if (!Util.isEmpty(SharedStatic.store_url_map.get(Store_UrlType_enum.Media_TYPE
					.getValue()))) {
				Bundle b3 = new Bundle();
				b3.putInt("message_id", mMessageItem.id);
				b3.putString("recv_msgid", mMessageItem.msg_recv_id);
				b3.putString("file_path", mMessageItem.attachment.filePath);
				b3.putString("ecp_account", mMessageItem.dest_no);
				b3.putString("type",
						mMode == MODE_IM ? Store_UrlType_enum.Media_TYPE
								.getValue()
								: Store_UrlType_enum.Weibo_TYPE
								.getValue());
				bActivity.sendCMD(
						222,
						b3);
			} else {
				bActivity.sendCMD(
						221, null);
			}
		}
	}

	private void resendMultiMediaMessage(Message_History mMessageItem) {

		mMessageItem.status = Msg_status_enum.resent.getValue();
		mMessageItem.direction = Msg_direction_enum.O.getValue();

		if (mMessageItem.type.equals(Msg_type_enum.batchmsgsms.getValue())) {
			mMessageItem.smsSendWay = Sms_TelWay_enum.ecp.getValue();
		}


		sendToService(mMessageItem);
		notifyListDataChanged(false);
	}

	private void onSendBtnClick() {
		String msg = mEmbeddedTextEditor.getText().toString();
		// The editor is cleared before sending. An empty editor shows an error on the field
		// instead.
		if (msg != null && !msg.equals("")) {

			hideSoftInput();
			mEmbeddedTextEditor.setText("");
			sendTextMessage(msg);
		} else {
			mEmbeddedTextEditor.setError("发送内容不能为空，请重新输入！");
		}
	}

	private void showClearHistoryQueryDlg() {
		BaseAlertDialog.Builder builder = new BaseAlertDialog.Builder(bActivity);
		String msg = "";
		// The prompt text is set only for group message types. Confirming only removes the list
		// header, and only while paged loading is flagged.
		if (CommonUtil.isGroupMsgType(getMsgTypeEnum().getValue())) {
			msg = "您确定要清除群聊天记录？";
		}
		builder.setTitle("提示")
		.setMessage(msg)
		.setPositiveButton("确定",
				new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog,
					int which) {
					if(isNeedLoadDataBySubsection){
						isNeedLoadDataBySubsection = false;
						mMessageListView.removeHeaderView();
				}
			}
		}).setNegativeButton("取消",
				new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog,
					int which) {
			}
		}).show();

	}



	private Message_History createSendMessage(String text) {
		Message_History mMessageItem = initSendMessage();
		mMessageItem.content = text;

		return mMessageItem;
	}

	private String mRemark;
	/**
	 * Returns null for a null attachment. The content shown is mRemark when it is set; otherwise
	 * it is a localized label for image, audio or music, or "" for any other mime type.
	 */
	private Message_History createSendMessage(MsgAttachment attachment) {
		if(attachment==null){
			return null;
		}
		Message_History mMessageItem = null;
		if(attachment!=null){
			mMessageItem = initSendMessage();
			if(!TextUtils.isEmpty(mRemark)){
				mMessageItem.content = mRemark;
			}else{
				if (C.MimeType.isImageType(attachment.mimeType)) {
					mMessageItem.content = bActivity
							.getString(R.string.msg_type_image);
				} else if (C.MimeType.isAudioType(attachment.mimeType)) {
					mMessageItem.content = bActivity
							.getString(R.string.msg_type_audio);
				} else if (C.MimeType.isMusicType(attachment.mimeType)) {
					mMessageItem.content = bActivity.getResources().getString(R.string.msg_type_imusic);
				}else{
					mMessageItem.content = "";
				}
			}
			mMessageItem.attachment = attachment;
		}
		return mMessageItem;
	}
	private Message_History initSendMessage() {
		Message_History mMessageItem = new Message_History();

		// IM items start unsent and use the page's message type for ECP peers, or wappush for
		// others. A "+86" prefix is stripped from mPhoneNum itself, so the field stays changed for
		// later sends.
		if (mMode == MODE_IM) {
			ECPLog.dzp_d("IM发送");
			mMessageItem.created_time = new Date();
			mMessageItem.msg_recv_id = IDGenerater.getUUID();
			mMessageItem.status = Msg_status_enum.unsent.getValue();
			ECPLog.dzp_d("current user is ECP : " + (mContact == null?false : mContact.isEcp) + "isECPUser : " + isEcpUser);
			if(isEcpUser || (mContact != null&&mContact.isEcp)){
				mMessageItem.type = getMsgTypeEnum().getValue();
			}else{
				mMessageItem.type = Msg_type_enum.wappush.getValue();
			}
			mMessageItem.direction = Msg_direction_enum.O.getValue();
			if(mPhoneNum.startsWith("+86")){
				mPhoneNum=mPhoneNum.replace("+86", "");
			}
			mMessageItem.dest_id = mPhoneNum;
			mMessageItem.dest_no = mPhoneNum;
			mMessageItem.source_name = SharedStatic.user.getString("nickName");
			if(mContact != null)
				mMessageItem.dest_name = mContact.showName;
			else
				mMessageItem.dest_name = mName;
			mMessageItem.user_id = SharedStatic.user
					.getString("account");
		} else if (mMode == MODE_SMS) {
			ECPLog.dzp_d("短信发送");
			mMessageItem.source_id =  SharedStatic.user.getString("account");
			mMessageItem.created_time = new Date();
			mMessageItem.msg_recv_id = IDGenerater.getUUID();
			mMessageItem.status = Msg_status_enum.sent.getValue();
			if (Sms_TelWay_enum.ecp.getValue().equals(
					mUser.sendSMSType)) {
				mMessageItem.type = Msg_type_enum.ecpsms.getValue();
			} else {
				mMessageItem.type = Msg_type_enum.sms.getValue();
			}
			mMessageItem.direction = Msg_direction_enum.O.getValue();
			mMessageItem.dest_id = mPhoneNum;
			mMessageItem.dest_no = mPhoneNum;
			mMessageItem.source_name = SharedStatic.user.getString("nickName");
			if(mContact!=null){
				mMessageItem.dest_name = mContact.showName;
			}else{
				mMessageItem.dest_name = mName;
			}
			mMessageItem.user_id = SharedStatic.user
					.getString("account");
		}

		return mMessageItem;
	}

	/**
	 * The attachment is always typed image/jpeg. Its key is "md5:" followed by an id from
	 * IDGenerater, not a value computed from the file.
	 */
	private Message_History createImageMessage(File mImageFile) {

		MsgAttachment msgAttachment = new MsgAttachment();
		msgAttachment.fileName = mImageFile.getName();
		msgAttachment.filePath = mImageFile.getPath();
		msgAttachment.fileTag = mImageFile.getAbsolutePath();
		msgAttachment.mimeType = "image/jpeg";
		msgAttachment.fileSize = mImageFile.length();
		msgAttachment.fileKey = "md5:" + IDGenerater.getUUID();
		return createSendMessage(msgAttachment);
	}

	private Message_History createAudioMessage(File audioFile, long mediaLen) {

		MsgAttachment msgAttachment = new MsgAttachment();
		msgAttachment.fileName = audioFile.getName();
		msgAttachment.filePath = audioFile.getPath();
		msgAttachment.mimeType = "audio/mp4";
		msgAttachment.fileSize = audioFile.length();
		msgAttachment.fileKey = "md5:" + IDGenerater.getUUID();
		// Clips shorter than one second are recorded as 1000 ms: 400 becomes 1000, and 2500 stays
		// 2500.
		msgAttachment.mediaLen = mediaLen>1000?mediaLen:1000;
		return createSendMessage(msgAttachment);
	}

	/**
	 * Requires mImageFile to be set, since createImageMessage reads its name, path and length.
	 */
	public void sendImageMessage() {
		Message_History messageHistory = createImageMessage(mImageFile);
		insertMessageToTable(messageHistory);
	}


	private Message_History createTipMessage(String tip, Msg_direction_enum direction) {
		Message_History serviceCapabilityHistory = new Message_History();
		return serviceCapabilityHistory;
	}

	private final void setEditTextMaxLen() {
		// Replaces any filters already on the editor with the single length filter.
		mEmbeddedTextEditor
		.setFilters(new InputFilter[] { new InputFilter.LengthFilter(
				getEditTextMaxLen()) });
	}
	/**
	 * Adds the item at the end and scrolls to it.
	 */
	private  void addMessage(Message_History mMessageItem) {

		messageItemsAdd(mMessageItem);
		notifyListDataChanged(false);
	}



	/**
	 * With selectMode true, the list stays at selectIndex (the count of prepended older rows), and
	 * always-scroll transcript mode is switched off so the list does not jump to the bottom. With
	 * false, it scrolls to the newest row.
	 */
	private void notifyListDataChanged(boolean selectMode) {
		ECPLog.Lz_d("mMessageListView : " + mMessageListView);
		if (mMessageListView != null) {
			if (mMessageListAdapter == null) {
				mMessageListAdapter = new IMListAdapter(context,mMessageItems);
			} else {
				mMessageListView.onRefreshComplete();
				if (selectMode) {
					if (AbsListView.TRANSCRIPT_MODE_ALWAYS_SCROLL == mMessageListView.getTranscriptMode()) {
						mMessageListView.setTranscriptMode(AbsListView.TRANSCRIPT_MODE_DISABLED);
					}
					mMessageListView.setSelection(selectIndex);
				} else {
					mMessageListView.setSelection(mMessageListAdapter.getCount());
				}
				mMessageListAdapter.notifyDataSetInvalidated();
			}

		}
	}

	/**
	 * 增加消息项
	 * @param item
	 */
	private void messageItemsAdd(Message_History item) {
		if(mMessageItems == null) {
			return;
		}
		mMessageItems.add(item);
		refreshShowTime(false);
	}

	/**
	 * 增加消息项
	 * @param index
	 * @param item
	 */
	public void messageItemsAdd(int index,Message_History item) {
		if(mMessageItems == null) {
			return;
		}
		mMessageItems.add(index, item);
		refreshShowTime(false);
	}

	/**
	 * 增加消息项
	 * @param list
	 */
	public void messageItemsAddAll(ArrayList<Message_History> list) {
		if(mMessageItems == null) {
			return;
		}
		mMessageItems.addAll(list);
		refreshShowTime(false);
	}

	/**
	 * 清除所有消息项
	 */
	public void messageItemsClear() {
		// Clears the list without recomputing times, since there is nothing left to label.
		if(mMessageItems == null) {
			return;
		}
		mMessageItems.clear();
	}

	/**
	 * 下拉刷新后把更早的消息插入到列表头部
	 * @param list
	 */
	public void messageItemAgain(ArrayList<Message_History> list) {
		// The count of prepended rows becomes selectIndex: after 20 older rows are put in front,
		// the previously first row sits at index 20. Times are not recomputed here.
		selectIndex = list == null ? 0 : list.size();
		if (mMessageItems != null && list != null && list.size() != 0) {
			mMessageItems.addAll(0, list);
		}
		ECPLog.dzp_d("下拉刷新后messageItems ：" + mMessageItems.size());
	}

	private void insertMessageToTable(Message_History history) {

		// mSendItem is set before the asynchronous insert, because command 53 completes and sends
		// whatever mSendItem holds when the result arrives.
		mSendItem = history;
		ECPLog.dzp_d("执行消息入库");
		insertMessageHistoryAction.initInsertIm(
				53, history);
		insertMessageHistoryAction.start(null);
	}

	protected void initSkin() {
		//控件id
		int viewsId[] = {
				R.id.contact_panel,R.id.batch_msg_send_im_recipient_layout,R.id.batch_msg_send_im_recipient_layout_view,R.id.batch_msg_im_recipient_action_iv,R.id.history,R.id.recorder_background_image};

		//各个控件id对应的背景
		String viewsImage[];		//图片
		//获取皮肤对象
		SkinManager manager = null;
		if (SharedStatic.user != null) {
			manager = new SkinManager(context,SharedStatic.user.getString("account"));
		}else {
			manager = new SkinManager(context, null);
		}
		//判断渲染皮肤是否需要改变
		if(manager.isSkinChanged(this)) {
			//已修改，则修改skin
			// 获取控件id对应的image id对应的图片资源名称
			viewsImage = context.getResources().getStringArray(
					R.array.discussion_message_page_image);
			//获取当前的皮肤
			String strSkin = manager.getCurrentSkin();
			final int len = viewsId.length;
			for(int i=0; i<len; i++) {
				View v = curMyView.findViewById(viewsId[i]);
				//设置控件背景
				v.setBackgroundDrawable(manager.getDrawable(viewsImage[i], strSkin));
			}
			//把变动存储下来、已便判断是否修改了皮肤
			manager.storeSkinState(this);
		}

	}

	@Override
	public void onRefresh() {
		ECPLog.dzp_d("first onRefresh------------");
		// Ignored while an older-page query is still pending.
		if(hasRefresh){
			return;
		}
		ECPLog.dzp_d("----second-----boom boom---------");
		hasRefresh = true;
		if (mMessageItems != null) {
			int messageCount = mMessageItems.size();
			// The threshold is mDataSize times 1 for pages 0 and 1, and times (mDataPage-1) after
			// that. With mDataPage 3 and mDataSize 20, the list needs 40 rows. Fewer rows means no
			// older history, so the header is removed and a toast is shown.
			int showMessageCount = (mDataPage > 0 ? (mDataPage == 1 ? mDataPage : mDataPage - 1) : 1) * mDataSize;

			if (AbsListView.TRANSCRIPT_MODE_ALWAYS_SCROLL == mMessageListView.getTranscriptMode()) {
				mMessageListView.setTranscriptMode(AbsListView.TRANSCRIPT_MODE_DISABLED);
			}
			if (messageCount != 0 && messageCount >= showMessageCount) {

				if (SharedStatic.user != null) {
					String userId = SharedStatic.user.getString("account");
					// The page counter advances before the query starts, and the result comes back
					// as command 108.
					mDataPage++;
					queryMessageHistoryAction.messagePageInit(108, null, userId,
							mPhoneNum, this, mDataSize, mDataPage);
					queryMessageHistoryAction.start(null);
				}
			} else {
				mMessageListView.removeHeaderView();
				Toast.makeText(context, "已是最新记录!", 0).show();
			}
		}

	}

	/**
	 * Number of rows put in front by the last older-page load, used by notifyListDataChanged to
	 * keep the view in place.
	 */
	int selectIndex;
	private CommClickPopWindow.PopItemOnClickListener popItemOnClickListener =new CommClickPopWindow.PopItemOnClickListener() {

		@Override
		public void dial() {
			// Reads the number again at click time, since the field captured in initTopBar was
			// taken before the peer was set.
			telphoneNum = toPhone.getText().toString();
			iDialViewCallBack.callPhoneByContactInfo(telphoneNum);
		}

		@Override
		public void ceateDiscussion() {
			// Uses mContact.ecp_account, so a contact must have been resolved.
			DiscussionMangerInfoPage discussionMangerInfoPage = DiscussionMangerInfoPage.getInstance((MainFrontActivity) bActivity, groupId, mName, mContact.ecp_account);
			bActivity.changePage(discussionMangerInfoPage, 0);
		}

		@Override
		public void renameCommGroup() {
		}

		@Override
		public void deleteCommGroup() {
		}

		@Override
		public void gotoManager() {
		}

		@Override
		public void groupMemberManager() {

		}

		@Override
		public void gotoCTC() {
		}

	};
	private IDialViewCallBack iDialViewCallBack = new IDialViewCallBack() {

		@Override
		public void smsUserByContactInfo(Object object) {
		}

		@Override
		public void onHeadImageContactDetailByCommonContactInfo(
				SearchInfo mSearchInfo) {
		}

		@Override
		public void localSmsUserByContactInfo(Object object) {
		}

		@Override
		public void gotoUserDetailByContactInfo(Object object) {
		}

		@Override
		public void callPhoneByContactInfo(String telNumber) {
			// A non-empty number is dialled through the system phone on the current SIM unless the
			// user's call type is the ecp way, in which case the ECP call page opens with the
			// user's bound phone. An empty number only shows a toast.
			if(!Util.isEmpty(telNumber)){

				String call_phone_type=null;
				if (mUser == null) {
					call_phone_type = "";
				} else {
					call_phone_type = mUser.CallPhoneType;
				}
				if(TextUtils.isEmpty(call_phone_type) || !Sms_TelWay_enum.ecp.getValue().equals(call_phone_type)){
					CommonUtil.makeToast(context, "呼叫号码"
							+ telNumber).show();
					manager.dial(context, telNumber, manager.getCurrentSimType(context));
				}else{
					SubmitEcpCallPage mSubmitEcpCallPage = new SubmitEcpCallPage((MainFrontActivity)bActivity, telNumber,mUser.bind_phone);
					bActivity.changePage(mSubmitEcpCallPage, 0);
				}
			}else{
				CommonUtil.makeToast(context, "被叫号码不能为空！").show();
			}
		}

		@Override
		public void addcontactByNumber(String num) {
		}

		@Override
		public void addcontactToNowByNumber(String num) {
		}


	};
	public void showCreateNameDialog(String name) {
		final BaseAlertDialog.Builder builder = new BaseAlertDialog.Builder(
				bActivity);
		builder.setTitle(bActivity.getString(R.string.input_multi_talk_name));

		// The name field is limited by ControlEtLengthUtil with 10, and the cursor is placed after
		// the default text.
		mEditText = new EditText(bActivity);
		mEditText.setTextColor(Color.BLACK);

		String defaultName = name;
		mEditText.setText(defaultName);
		Editable editable = mEditText.getText();
		if (editable != null) {
			Selection.setSelection(editable, editable.length());
		}

		builder.setView(mEditText);
		mEditText.setFilters(new InputFilter[]{ new ControlEtLengthUtil(bActivity, 10)});
		builder.setPositiveButton(R.string.select_sure,
				new DialogInterface.OnClickListener() {
			@Override
			public void onClick(final DialogInterface dialog, final int which) {
				hideSoftInput();
				String mSessionName = mEditText.getText()
						.toString();
				// An empty name only shows a toast. A non-empty one shows a progress tip and
				// requests a temporary group with command 17 before the dialog is dismissed.
				if (TextUtils.isEmpty(mSessionName)) {
					CommonUtil
					.showToast(
							bActivity,
							bActivity
							.getString(R.string.msg_tempgroup_no_name_toast));
				} else {
					showProgressTip(R.string.createTempGroup);
					Bundle getGPID = new Bundle();
					getGPID.putString("account",
							SharedStatic.user.getString("account"));
					getGPID.putString(
							"type",
							Cluster_GroupType_enum.TEMPORARY
							.getValue());
					getGPID.putString("gname",
							mSessionName);
					getGPID.putString(
							"dispname",
							SharedStatic.user.getString("nickName"));
					getGPID.putString("bulletin", null);
					getGPID.putString("subject", null);
					bActivity.sendCMD(
							17,
							getGPID);

					dialog.dismiss();
				}

			}
		});
		builder.setNegativeButton(R.string.select_cancel,
				new DialogInterface.OnClickListener() {
			@Override
			public void onClick(final DialogInterface dialog,
					final int which) {
				hideSoftInput();
				dialog.dismiss();

			}
		});

		mCreateGroupNameDialog = builder.create();
		mCreateGroupNameDialog.show();
	}

	private BaseAlertDialog mCreateGroupNameDialog;
	private Handler handler = new Handler(){
		@Override
		public void  handleMessage(Message msg){
			// Message 1 finishes the delayed keyboard opening started by the editor's touch
			// listener and the text button: it restores the saved input type, then shows the
			// keyboard. Message 2 scrolls to the newest row.
			switch (msg.what) {
			case 1:
				mEmbeddedTextEditor.setInputType(inputType);
				showSoftInput();
				hasSelectToLast = false;
				break;
			case 2:
				mMessageListView.setSelection(mMessageListAdapter.getCount());
				break;
			}
		}
	};

	private EditText mEditText;
	private int inputType;
	private void showProgressTip(int resId) {
		// Any earlier progress dialog is dismissed first, so at most one is on screen.
		if (mProgressDialog != null) {
			mProgressDialog.dismiss();
			mProgressDialog = null;
		}
		mProgressId = resId;
		mProgressDialog  = CommonUtil.showProgressDialog(
				CommonUtil.getProgressMsg(bActivity, mProgressId), bActivity);
	}

	private int mProgressId;
	@Override
	public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {

		// The row id argument is used as the index into mMessageItems. Only image attachments
		// react: they record the peer in picPhone, then open the photo viewer for that message id.
		if(mMessageItems == null)
			return;
		Message_History history = mMessageItems.get((int)arg3);
		if(history == null || history.attachment==null)
			return;
		MsgAttachment mMsgAttachment = history.attachment;
		if(mMsgAttachment.mimeType.startsWith("image")){
			picPhone = history.dest_id;
			openPhoto(history.id);
			hideSoftInput();
		}

	}

	@Override
	public boolean onItemLongClick(AdapterView<?> parent, View view, final int position, long id) {
		if(mMessageItems == null)
			return false;
		// Only incoming or outgoing rows get a menu. Delivered rows (sent, read, unread) offer
		// delete for multimedia, and forward as IM, forward as SMS, copy or delete for text.
		final Message_History messageHistory = mMessageItems.get((int)id);
		if(messageHistory == null || !(Msg_direction_enum.I.getValue().equals(messageHistory.direction) || Msg_direction_enum.O.getValue().equals(messageHistory.direction)))
			return false;
		final MsgAttachment mMsgAttachment = messageHistory.attachment;
		if(Msg_status_enum.sent.getValue().equals(messageHistory.status)
				||Msg_status_enum.readed.getValue().equals(messageHistory.status)
				||Msg_status_enum.unreaded.getValue().equals(messageHistory.status)){

			if(CommonUtil.isMultiMedia(mMsgAttachment)){
				DialogInterface.OnClickListener listener = new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						if(which==0){
							if (deleteMessageHistoryAction!=null) {
								deleteMessageHistoryAction.init(messageHistory.id, null, 228);
								deleteMessageHistoryAction.start(null);
							}
						}
						dialog.dismiss();
					}
				};
				MultiMediaOptionAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
				AlertDialog	ad = new AlertDialog.Builder(context)
				.setSingleChoiceItems(
						MultiMediaOptionAdapter, messageHistory.id, listener)
						.create();
				ad.show();
			}else{
				DialogInterface.OnClickListener listener = new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						if(which==0){
							NewMessagePage newMessagePage = NewMessagePage.getInstence((MainFrontActivity) context);
							newMessagePage.createView((BaseActivity) context, -1);
							newMessagePage.changeToMode(1);
							newMessagePage.repeaterTxt(messageHistory.content);
							((BaseActivity)context).changePage(newMessagePage, -1);
						}else if(1==which){
							NewMessagePage newMessagePage = NewMessagePage.getInstence((MainFrontActivity) context);
							newMessagePage.createView((BaseActivity) context, -1);
							newMessagePage.changeToMode(2);
							newMessagePage.repeaterTxt(messageHistory.content);
							((BaseActivity)context).changePage(newMessagePage, -1);
						}else if(2==which){
							((MainFrontActivity) context).mClipboardManager.setText(messageHistory.content);
						}else if(3 ==which && deleteMessageHistoryAction!=null){
							deleteMessageHistoryAction.init(messageHistory.id, null, 228);
							deleteMessageHistoryAction.start(null);

						}
						dialog.dismiss();
					}
				};
				TextOptionAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
				AlertDialog	ad = new AlertDialog.Builder(context)
				.setSingleChoiceItems(
						TextOptionAdapter, messageHistory.id, listener)
						.create();
				ad.show();
			}
		}else if(Msg_status_enum.fail.getValue().equals(messageHistory.status)||Msg_status_enum.unsent.getValue().equals(messageHistory.status)){
			if (Msg_direction_enum.O.getValue().equals(messageHistory.direction)) {
				if(CommonUtil.isMultiMedia(mMsgAttachment)){
					DialogInterface.OnClickListener listener = new DialogInterface.OnClickListener() {

						@Override
						public void onClick(DialogInterface dialog, int which) {

							if(which==0){
								resendMultiMediaMessage(messageHistory);
							}else if(1==which&&deleteMessageHistoryAction!=null){
								deleteMessageHistoryAction.init(messageHistory.id, null, 228);
								deleteMessageHistoryAction.start(null);
							}
							dialog.dismiss();
						}
					};
					failueOrSendingMuliMediaOptionAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
					AlertDialog	ad = new AlertDialog.Builder(context)
					.setSingleChoiceItems(
							failueOrSendingMuliMediaOptionAdapter, messageHistory.id, listener)
							.create();
					ad.show();
				}else{
					DialogInterface.OnClickListener listener = new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							if(which==0){
								resendTextMessage(messageHistory);
							}else if(1==which){
								NewMessagePage newMessagePage = NewMessagePage.getInstence((MainFrontActivity) context);
								newMessagePage.createView((BaseActivity) context, -1);
								newMessagePage.changeToMode(1);
								newMessagePage.repeaterTxt(messageHistory.content);
								((BaseActivity)context).changePage(newMessagePage, -1);
							}else if(2==which){
								NewMessagePage newMessagePage = NewMessagePage.getInstence((MainFrontActivity) context);
								newMessagePage.createView((BaseActivity) context, -1);
								newMessagePage.changeToMode(2);
								newMessagePage.repeaterTxt(messageHistory.content);
								((BaseActivity)context).changePage(newMessagePage, -1);
							}else if(3==which){
								((MainFrontActivity) context).mClipboardManager.setText(messageHistory.content);
							}else if(4 ==which && deleteMessageHistoryAction!=null){
								deleteMessageHistoryAction.init(messageHistory.id, null, 228);
								deleteMessageHistoryAction.start(null);
							}
							dialog.dismiss();
						}
					};
					failueOrSendingTextOptionAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
					AlertDialog ad = new AlertDialog.Builder(context)
					.setSingleChoiceItems(
							failueOrSendingTextOptionAdapter, messageHistory.id, listener)
							.create();
					ad.show();
				}
			}
		}
		return false;
	}

	public void repeaterTxt(String content){
		// Puts forwarded text into the editor. isRepeater stays false, so sending builds a fresh
		// item from whatever text is then in the editor.
		mEmbeddedTextEditor.getEditableText().clear();
		mEmbeddedTextEditor.setText(content);
		isRepeater =false;
		isRealRepeater = true;
	}
	/**
	 * Adopts the given item as the send template, so the next send reuses it, attachment included.
	 * It also becomes outgoing, and its content is only displayed in the editor.
	 */
	public void repeaterMulita(Message_History message_History){
		mEmbeddedTextEditor.getEditableText().clear();
		mEmbeddedTextEditor.setText(message_History.content);
		mSendItem = message_History;
		mSendItem.direction = Msg_direction_enum.O.getValue();
		isRepeater = true;
		isRealRepeater = true;
	}

	/**
	 * Like repeaterMulita, but it shows the text panel and forces the attachment to image/jpeg.
	 * The item must carry an attachment.
	 */
	public void repeaterImage(Message_History message_History){
		setTextVisible();
		mEmbeddedTextEditor.getEditableText().clear();
		mEmbeddedTextEditor.setText(R.string.msg_type_image);
		mSendItem = message_History;
		mSendItem.direction = Msg_direction_enum.O.getValue();
		mSendItem.attachment.mimeType="image/jpeg";
		isRepeater = true;
		isRealRepeater = true;
	}
	/**
	 * Same as repeaterImage for audio: the attachment becomes audio/mp4 and the editor shows the
	 * audio label.
	 */
	public void repeaterAudio(Message_History message_History){
		setTextVisible();
		mEmbeddedTextEditor.getEditableText().clear();
		mEmbeddedTextEditor.setText(R.string.msg_type_audio);
		mSendItem = message_History;
		mSendItem.direction = Msg_direction_enum.O.getValue();
		mSendItem.attachment.mimeType = "audio/mp4";
		isRepeater = true;
		isRealRepeater = true;
	}

	/**
	 * Public entry for other pages. 1 and 2 match MODE_IM and MODE_SMS, and any other value
	 * changes mMode without changing the bar's look.
	 */
	public void changeToMode(int mode) {
		mMode = mode;
		changeMode(mMode);
	}

}
