/*
 * Hosts the app's page-based screens, swapping IUIPage pages with changePage and routing
 * notification taps, shortcut launches, shared images and activity results to the matching page.
 * onCreate sets up the handler, the static instance, the actions and the observers, and shows the
 * splash page unless the launch carries an image path. onStart runs the exclusion check.
 * onRemoteConnected rebuilds the actions, sends the start-up commands and replays the launch
 * intent. Upgrades flow from onReceiveUpdate through showDownloadDialog to checkLockInstallFile,
 * which installs, asks the service or downloads. The static instance, SharedStatic.user and
 * updateUIHandler are shared with pages and are cleared in onDestroy.
 */
package com.obtenex.android.ecp;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.ContentObserver;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.ClipboardManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import base.tina.external.contacts.serach.SearchPy;

import com.norsavik.external.android.framework.BaseActivity;
import com.norsavik.external.android.framework.BaseService;
import com.norsavik.external.android.framework.IUIPage;
import com.obdenix.android.framework.multicard.MultiCard;
import com.obdenix.android.framework.page.LoginPage;
import com.obdenix.android.framework.page.SplashPage;
import com.obdenix.android.framework.page.adapter.ContactCheckAdapter;
import com.obdenix.android.framework.page.contacts.AllContactPage;
import com.obdenix.android.framework.page.contacts.CircleContactsManagerPage;
import com.obdenix.android.framework.page.contacts.NameCardEditPage;
import com.obdenix.android.framework.page.contacts.NetCardEditPage;
import com.obdenix.android.framework.page.conversation.ConversationPage;
import com.obdenix.android.framework.page.conversation.IMUtil;
import com.obdenix.android.framework.page.conversation.NewMessagePage;
import com.obdenix.android.framework.page.conversation.message.BatchMessagePage;
import com.obdenix.android.framework.page.conversation.message.DiscussionMangerInfoPage;
import com.obdenix.android.framework.page.conversation.message.DiscussionMessagePage;
import com.obdenix.android.framework.page.conversation.message.GroupMessagePage;
import com.obdenix.android.framework.page.conversation.message.MessagePage;
import com.obdenix.android.framework.page.ctc.CtcMainPage;
import com.obdenix.android.framework.page.ctc.CtcRegisteChargeStandardPage;
import com.obdenix.android.framework.page.ctc.CtcRegisterActivePage;
import com.obdenix.android.framework.page.ctc.CtcRegisterBindPhonePage;
import com.obdenix.android.framework.page.ctc.CtcRegisterInputVerifyCodePage;
import com.obdenix.android.framework.page.ctc.CtcRegisterSuccessPage;
import com.obdenix.android.framework.page.dial.DialMainPage;
import com.obdenix.android.framework.page.digital.UserInfoModifyPage;
import com.obdenix.android.framework.page.download.MyDownloadDialog;
import com.obdenix.android.jeanth.fg.FG;
import com.obtenex.android.ecp.customview.BaseAlertDialog;
import com.obtenex.external.android.download.DownloadItem;
import com.obtenex.external.android.download.DownloadManager;
import com.obtenex.external.android.download.DownloadViewListener;
import com.obtenex.external.android.download.GlobalDownload;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import logic.extenal.android.bean.enums.Msg_type_enum;
import logic.extenal.android.bean.enums.SystemSetInfo;
import logic.extenal.android.dao.System_Dao;
import logic.extenal.android.plugin.actions.DispalyAppsAction;
import logic.extenal.android.ui.actions.CheckAppUpdateAction;
import logic.extenal.android.ui.actions.DialSearchCallLogAction;
import logic.extenal.android.ui.actions.DialSearchContactsAction;
import logic.extenal.android.ui.actions.DialShowContactsAction;
import logic.extenal.android.ui.actions.QueryContactsAction;
import logic.extenal.android.ui.actions.QueryFuseMessageAction;
import logic.extenal.android.ui.actions.QueryGroupAction;
import logic.extenal.android.ui.actions.QueryNewMessagesAction;
import logic.extenal.android.ui.actions.QueryRosterAction;
import logic.extenal.android.ui.actions.QueryUserAction;
import logic.external.android.x.base.ReceiverHandler;
import logic.shared.local.data.SharedStatic;
import logic.ui.util.ScreenUtil;
import logic.util.CommonUtil;
import logic.util.Util;
import logic.util.logutil.ECPLog;

/**
 * curPage, history, changePage, sendCMD, receiverHandler, ioAService and whichServiceInMyProcess
 * are not declared here, so they come from BaseActivity or its parents; every page switch and
 * service command below goes through them.
 */
public class MainFrontActivity extends BaseActivity {

	/** 裁剪 */
	public static final int CROP_IMAGE = 4096;
	/** 拍照 */
	public static final int CAPTURE_IMAGE = 4097;
	/** 从图像库中获取照片 */
	public static final int GET_LOCAL_IMAGE = 4098;
	/** 截屏 */
	public static final int GET_FINGLE_IMAGE = 4099;
	/** 涂鸦 */
	public static final int GET_GRAFFITI_IMAGE = 4100;
	/** 拼图 */
	public static final int GET_PINTU_IMAGE = 4101;
	/** 从通讯录选择联系人 */
	public static final int CIRCLECONTACTSMANAGER_PAGE = 4102;
	/** ctc选择成员界面 */
	public static final int INTENT_CTC_FLAG = 4103;
	/** 是做联系人选择界面 */
	public static final int ALLCONTACT_PAGE = 4104;
	/** 新建消息选择联系人 */
	public static final int NEWMESSAGE_APGE = 4105;

	/** 创建群组新增成员选择联系人 */
	public static final int RESULT_CODE_CREATE_DISCUSSION = 4106;

	/** 首页tab添加ecp好友 */
	public static final int RESULT_CODE_ADD_ECPFRIEND = 4107;

	/** 选择皮肤 */
	public static final int UPDATE_SKIN = 4108;

	/* 添加消息创建讨论组新增成员 */
	public static final int MESSAGE_PAGE_CREATE_DISCUSS = 4109;

	/* 讨论组添加成员 */
	public static final int DISCUSS_PAGE_ADD_MEMBERS = 4110;

	/* 讨论组管理添加成员 */
	public static final int DISCUSS_MEMEBERS_ADD_MEMBERS = 4111;

	/**
	 * Set in onCreate and nulled in onDestroy. The dialog builders, the download listener and the
	 * case-1 user query use it as their context, so they only work while this activity is alive.
	 */
	public static MainFrontActivity instance;

	public ContactCheckAdapter allContactAdapter;

	public int dial_icon_res = R.drawable.tab_dial_icon_down_hover;
	/** 操作OK */
	public static final int REQUEST_OK = 1;
	/* 生命周期后台运行时间 */
	public long mLastRunBackgroundTime;

	/**
	 * Created lazily in registerExitReceiver; onDestroy unregisters it and sets it back to null.
	 */
	protected ExitOrLoginECPReceiver exitOrLoginECPReceiver;

	/**
	 * Uses the older android.text.ClipboardManager type and is looked up once in onCreate.
	 */
	public ClipboardManager mClipboardManager;

	public DialSearchContactsAction dialSearchContactsAction;
	public DialSearchCallLogAction dialSearchCallLogAction;
	public DialShowContactsAction showContactAction;

	/**
	 * Every one of these actions, and the three dial actions above, is built in initConst.
	 * initConst runs in onCreate and again in onRemoteConnected, so references taken before the
	 * service connects point at the earlier instances.
	 */
	public QueryContactsAction queryContactsAction;
	public QueryRosterAction queryRosterAction;
	public QueryGroupAction queryGroupAction;
	public QueryFuseMessageAction queryFuseMessageAction;
	public QueryNewMessagesAction queryNewMessagesAction;
	public CheckAppUpdateAction checkAppUpdateAction;
	public DispalyAppsAction getAppsAction;
	/**
	 * Kept free of duplicates by addPopDialog and removePopDialog; no other method of this class
	 * reads it.
	 */
	private List<Dialog> mDialogList = new ArrayList<Dialog>();

	/**
	 * The same object as receiverHandler. goCropImage, getLocalImage and onCaptureResult post
	 * their results here, getUIHandler returns it, and onDestroy sets it to null.
	 */
	public Handler updateUIHandler;

	public SearchPy searchPy = new SearchPy();
	public ArrayList<Integer> favoriteInfosIndex = new ArrayList<Integer>();
	public Map<String, Integer> indexMap = new HashMap<String, Integer>();
	// 列表滚动控制
	public boolean isDown = true;

	/**记录是否在message页面打开历史消息*/
	public boolean messageHistoryQueryOver = false;
	/**
	 * Registered in onCreate for the appinfo update action and unregistered in onDestroy.
	 */
	protected AppBroadcast appBroad;
	// 异常处理标记防止再次进入初始化堵塞
	public volatile boolean closeProcessor = false;

	/**
	 * Starts true. It turns false when the launch intent carries an image path, comes from the
	 * notification service, or comes from the message dialog.
	 */
	public boolean isFirst = true;

	/**
	 * Returns the flag so BaseActivity can read it. It is set only by switchAccount and by the
	 * cancel button of the exclusion dialog, in each case just before finish(). The field is
	 * volatile so a thread other than the UI thread sees the write.
	 */
	@Override
	protected boolean closeProcessor() {
		return closeProcessor;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ECPLog.isApplicationDebug(getApplicationContext());
		ECPLog.onError(this);
		ECPLog.lhh_d("onCreate");
		// Builds the handler first, because updateUIHandler is this same object and later result
		// handling posts to it.
		receiverHandler = new ReceiverHandler(this);
		updateUIHandler = receiverHandler;
		instance = this;
		mClipboardManager=(ClipboardManager) getSystemService(CLIPBOARD_SERVICE);

		// Calls Context.deleteDatabase("ecp") on every creation, so whatever that database holds
		// does not survive a new instance of this activity.
		deleteDatabase();
		initData();
		Intent intent = getIntent();
		/** 推包接受到图片路径 */
		String path = intent.getStringExtra("path");
		ECPLog.dzp_d("onCreate path is : ---" + path);
		if (Util.isNotEmpty(path)) {
			isFirst = false;
		}
		// getIntent() has already been dereferenced above, so in practice only the path test
		// decides whether the splash page is shown.
		if (intent != null && Util.isEmpty(path)) {
			initView();
		}
		// Creates the actions now so the observers and pages have non-null references before the
		// service connects.
		initConst();
		// 注册检查升级广播
		registerAppUpdateReceiver();
		ECPLog.zcc_d("onCreate");

		// On any contact change it refreshes contacts only while a user bundle exists. It sets
		// isGetAll, passes the account and a mask of -1, and starts the query with a 3-second
		// delay.
		contact_observer = new ContentObserver(new Handler()) {
			@Override
			public void onChange(boolean selfChange) {
				if (SharedStatic.user != null) {
					queryContactsAction.isGetAll = true;
					Bundle b = new Bundle();
					b.putString("account",
							SharedStatic.user.getString("account"));
					b.putLong("mask", -1);
					queryContactsAction.start(b, 3, TimeUnit.SECONDS);
				}
			}

		};
		// Its onChange is empty, so registering it has no effect beyond the register and
		// unregister calls.
		fuseMessage_observer = new ContentObserver(new Handler()) {
			@Override
			public void onChange(boolean selfChange) {
			}
		};
		// notifyForDescendants is true, so changes to URIs below each path also reach the
		// observers. Both are unregistered in onDestroy.
		getContentResolver().registerContentObserver(
				Uri.parse("content://com.obtenex.android.ecp.PROVIDER_AUTHORITY/ecp.contact_phone_view"), true,
				contact_observer);
		getContentResolver().registerContentObserver(
				Uri.parse("content://com.obtenex.android.ecp.PROVIDER_AUTHORITY/ecp.fuse_message"), true,
				fuseMessage_observer);
	}

	public ContentObserver contact_observer;
	public ContentObserver fuseMessage_observer;

	private void deleteDatabase(){
        // This no-argument private overload resolves to Context.deleteDatabase(String), not to
        // itself.
        deleteDatabase("ecp");
    }

	/**
	 * Runs on each onStart. When Util.isExitMutexSoftware reports a conflicting install, it shows
	 * the exclusion dialog and broadcasts the exit action. Otherwise it sets canLogin to true.
	 */
	private void killThird() {
	    if(Util.isExitMutexSoftware(this)){
			      ECPLog.zcc_d("存在需要互斥的版本");
			      showIfKillOtherDialog();
			      notifyExitMsgByBroadcast();
		  }else{
				canLogin=true;
		  }
	}

	/**
	 * Starts true, and killThird sets it to true again when there is no conflict; nothing in this
	 * class sets it to false.
	 */
	public boolean canLogin = true;

	/**
	 * Sends the same action that this activity's own ExitOrLoginECPReceiver listens for. onStart
	 * registers that receiver before calling killThird, so curPage is also notified of this
	 * broadcast.
	 */
	private void notifyExitMsgByBroadcast(){
		Intent mIntent = new Intent(ExitOrLoginECPReceiver.ACTION_RECV_EXIT_ECP);
		sendBroadcast(mIntent);
	}

	private void showWaitDialog(){
		// Only one wait dialog exists at a time; while mProgressDialog is set, further calls do
		// nothing.
		if(mProgressDialog == null){
			mProgressDialog = CommonUtil.showProgressDialog(getString(R.string.please_wait_for), MainFrontActivity.this);
			mProgressDialog.setCancelable(true);
		}
	}

	private ProgressDialog mProgressDialog;
	/**
	 * Public so other code can close the wait dialog. Setting the field back to null lets the next
	 * showWaitDialog create a fresh dialog.
	 */
	public void dismissWaitDialog(){
		if(mProgressDialog != null){
			mProgressDialog.cancel();
			mProgressDialog = null;
		}
	}
	private void registerAppUpdateReceiver() {
		appBroad = new MainFrontActivity.AppBroadcast();
		// The only action this receiver is registered for; AppBroadcast checks for the same
		// string.
		IntentFilter intentFilter = new IntentFilter(
				"android.action.appinfo.update");
		registerReceiver(appBroad, intentFilter);
	}

	@Override
	protected void onStart() {
		super.onStart();
		ECPLog.lhh_d("onStart");
		ECPLog.zcc_d("onStart");
		// The receiver must be registered before killThird so the exit broadcast that killThird
		// may send reaches curPage.
		registerExitReceiver();
		killThird();
	}

	@Override
	protected void onRestart() {
		super.onRestart();
		ECPLog.lhh_d("onRestart");
		// Command 150 is sent on every restart. onStop sends 149, so the two bracket each stay in
		// the background.
		sendCMD(150, null);
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		ECPLog.lhh_d("onNewIntent");
		// 处理通知栏点击事件
		onNotify(intent);
		sendImage(intent, 0);
	}

	/**
	 * Acts only when the intent has a non-empty path extra and the account's stored last_image is
	 * non-empty. isDie 0 comes from onNewIntent and 1 from onRemoteConnected; any other value does
	 * nothing. Both branches rebuild SharedStatic.user from the extras, scale the file, open the
	 * page named by curr_page, hand over the image, and then store an empty last_image. That last
	 * step makes the last_image guard fail on the next call, so the same image is not handled
	 * twice.
	 */
	private void sendImage(Intent intent, int isDie) {
		ECPLog.dzp_d("intent : " + intent + "isDie : " + isDie);
		if (intent != null) {
			ECPLog.dzp_d("sendImage path : "
					+ intent.getStringExtra("path"));
			if (!Util.isEmpty(intent.getStringExtra("path"))) {
				System_Dao dao = new System_Dao(this);
				SystemSetInfo systemSetInfo = dao.getSystem(intent
						.getStringExtra("account"));
				if (!Util.isEmpty(systemSetInfo.last_image)) {
					switch (isDie) {
					case 0:
						// Clears the existing Bundle instead of replacing it, so any holder of the
						// old reference sees the new account values.
						if (SharedStatic.user != null) {
							SharedStatic.user.clear();
						} else {
							SharedStatic.user = new Bundle();
						}
						SharedStatic.user.putString("account",
								intent.getStringExtra("account"));
						SharedStatic.user.putString("password",
								intent.getStringExtra("password"));
						SharedStatic.user.putBoolean("isLogin",
								intent.getBooleanExtra("isLogin", false));
						SharedStatic.user.putString("ecpnumber",
								intent.getStringExtra("ecpnumber"));
						SharedStatic.user.putString("realName",
								intent.getStringExtra("realName"));
						SharedStatic.user.putString("nickName",
								intent.getStringExtra("nickName"));
						SharedStatic.user.putByteArray("img_blob_bt",
								intent.getByteArrayExtra("img_blob_bt"));
				          // Stays 0 when the file is missing. Each page branch then shows a
				          // failure toast instead of attaching the file.
				          long fLength = 0;
						/** 推包接受到图片路径 */
						String path = intent.getStringExtra("path");
						ECPLog.dzp_d("MainFrontActivity path :" + path);
						String page = intent.getStringExtra("curr_page");
						// The mode extra defaults to 1; only the value 2 passes true to
						// initNumAndId.
						int imMode = intent.getIntExtra("mode", 1);
						if (!Util.isEmpty(path)) {
							File f = new File(path);
							if(f.exists()){
							fLength = f.length();
							IMUtil.scaleImage(this,
									f);
							}else{
								CommonUtil.showToast(MainFrontActivity.this, "文件抓取失败");
							}
							
							// A curr_page value that matches none of the four names opens no page,
							// but last_image is still cleared.
							if ("MessagePage".equals(page)) {
								MessagePage messagePage = new MessagePage(this);
								messagePage.createView(this, -1);
								String phoneNum = intent.getStringExtra("destNum");
								String name = intent.getStringExtra("destName");
								if (2 ==  imMode) {
									messagePage.initNumAndId(phoneNum, name, "", true);
								} else {
									messagePage.initNumAndId(phoneNum, name, "",false);
								}
								changePage(messagePage, -1);
								if(fLength>0){
								    // Reads the static MessagePage.mInstace after the new page has
								    // been shown, and stores the file there for that page to pick
								    // up.
								    MessagePage.mInstace.mImageFile = f;
								    messageHistoryQueryOver = true;
								}else{
									CommonUtil.showToast(MainFrontActivity.this, "文件抓取失败");
								}
							} else if ("BatchMessagePage".equals(page)) {
								BatchMessagePage batchMessagePage = new BatchMessagePage(
										this);
								batchMessagePage.createView(this, -1);
								String phoneNum = intent.getStringExtra("destNum");
								ECPLog.dzp_d("BatchMessagePage phoneNum : " + phoneNum);
								// Unlike the case-1 branch, init is called only when the file has
								// content; the page is shown in either case.
								if (fLength>0) {
									batchMessagePage.init(phoneNum);
									batchMessagePage.sendImageMessage(f);
								} else {
									CommonUtil.showToast(MainFrontActivity.this, "文件抓取失败");
								}
								changePage(batchMessagePage,
										-1);
							} else if ("DiscussionMessagePage".equals(page)) {
								String groupId = intent.getStringExtra("destNum");
								String groupName = intent.getStringExtra("name");
								DiscussionMessagePage discussionMessagePage = new DiscussionMessagePage(this, groupId, groupName);
								discussionMessagePage.createView(this, -1);
								changePage(discussionMessagePage, -1);
								if (fLength>0) {
									discussionMessagePage.sendImageMessage(f);
									messageHistoryQueryOver = true;
								} else {
									CommonUtil.showToast(MainFrontActivity.this, "文件抓取失败");
								}
							} else if ("GroupMessagePage".equals(page)) {
								String groupId = intent.getStringExtra("destNum");
								String groupName = intent.getStringExtra("name");
								GroupMessagePage groupMessagePage = new GroupMessagePage(this, groupId, groupName);
								groupMessagePage.createView(this, -1);
								changePage(groupMessagePage, -1);
								if (fLength>0) {
									groupMessagePage.sendImageMessage(f);
									messageHistoryQueryOver = true;
								} else {
									CommonUtil.showToast(MainFrontActivity.this, "文件抓取失败");
								}
							}
							// Writes an empty last_image for the account so the guard at the top
							// of this method blocks a repeat.
							SystemSetInfo systemSetInfo1 = new SystemSetInfo();
							systemSetInfo1.user_id = intent.getStringExtra("account");
							systemSetInfo1.last_image = "";
							dao.updateSystem(systemSetInfo1);
							

							SystemSetInfo systemSetInfo2 = new SystemSetInfo();
							systemSetInfo2.user_id = intent.getStringExtra("account");
							systemSetInfo2.last_image = "";
							dao.updateSystem(systemSetInfo2);
							
						}
						break;
					case 1:
						if (SharedStatic.user != null) {
							SharedStatic.user.clear();
						} else {
							SharedStatic.user = new Bundle();
						}
						SharedStatic.user.putString("account",
								intent.getStringExtra("account"));
						SharedStatic.user.putString("password",
								intent.getStringExtra("password"));
						SharedStatic.user.putBoolean("isLogin",
								intent.getBooleanExtra("isLogin", false));
						SharedStatic.user.putString("ecpnumber",
								intent.getStringExtra("ecpnumber"));
						SharedStatic.user.putString("realName",
								intent.getStringExtra("realName"));
						SharedStatic.user.putString("nickName",
								intent.getStringExtra("nickName"));
						SharedStatic.user.putByteArray("img_blob_bt",
								intent.getByteArrayExtra("img_blob_bt"));
						// Case 1 runs after the service connects, so it also starts a user-info
						// query. Its bundle has command -1048478 and the account; the second put
						// of "account" carries the same value, copied from SharedStatic.user.
						QueryUserAction queryUserAction = new QueryUserAction(
								instance); // 获取用户信息
						Bundle b = new Bundle();
						b.putString("account", intent.getStringExtra("account"));
						b.putInt("cmd", -1048478);
						b.putString("account",
								SharedStatic.user.getString("account"));
						queryUserAction.start(b);
						/** 推包接受到图片路径 */
						String path1 = intent.getStringExtra("path");
						ECPLog.dzp_d("MainFrontActivity path :" + path1);
						String page1 = intent.getStringExtra("curr_page");
						int imMode1 = intent.getIntExtra("mode", 1);
						if (!Util.isEmpty(path1)) {
							File f1 = new File(path1);
							// A missing file leaves this at 0 without an immediate toast; the page
							// branch below shows the toast.
							long f1Length =0;
							if(f1.exists()){
								f1Length = f1.length();
								IMUtil.scaleImage(this,f1);
							}
							if ("MessagePage".equals(page1)) {
							MessagePage messagePage = new MessagePage(this);
							messagePage.createView(this, -1);
							String phoneNum = intent.getStringExtra("destNum");
								String name = intent.getStringExtra("destName");
							if(2 == imMode1) {
								messagePage.initNumAndId(phoneNum, name, "", true);
							} else {
								messagePage.initNumAndId(phoneNum, name, "",false);
							}
							changePage(messagePage, -1);
								if(f1Length>0){
								     MessagePage.mInstace.mImageFile = f1;
								    messageHistoryQueryOver = true;
								}else{
									CommonUtil.showToast(MainFrontActivity.this, "文件抓取失败");
								}
						} else if ("BatchMessagePage".equals(page1)) {
							BatchMessagePage batchMessagePage = new BatchMessagePage(this);
							batchMessagePage.createView(this, -1);
							String phoneNum = intent.getStringExtra("destNum");
							// Here init runs before the size check, so the batch page is set up
							// for the number even when no image is sent.
							batchMessagePage.init(phoneNum);
								if (f1Length>0) {
									batchMessagePage.sendImageMessage(f1);
								} else {
									CommonUtil.showToast(MainFrontActivity.this, "文件抓取失败");
								}
							changePage(batchMessagePage, -1);
						} else if ("DiscussionMessagePage".equals(page1)) {
							String groupId = intent.getStringExtra("destNum");
							String groupName = intent.getStringExtra("name");
							DiscussionMessagePage discussionMessagePage = new DiscussionMessagePage(this, groupId, groupName);
							discussionMessagePage.createView(this, -1);
							changePage(discussionMessagePage, -1);
								if (f1Length>0) {
									discussionMessagePage.sendImageMessage(f1);
									messageHistoryQueryOver = true;
								} else {
									CommonUtil.showToast(MainFrontActivity.this, "文件抓取失败");
								}
						} else if ("GroupMessagePage".equals(page1)) {
							String groupId = intent.getStringExtra("destNum");
							String groupName = intent.getStringExtra("name");
							GroupMessagePage groupMessagePage = new GroupMessagePage(
									this, groupId, groupName);
							groupMessagePage
									.createView(this, -1);
							changePage(groupMessagePage,
									-1);
								if (f1Length>0) {
									groupMessagePage.sendImageMessage(f1);
									messageHistoryQueryOver = true;
								} else {
									CommonUtil.showToast(MainFrontActivity.this, "文件抓取失败");
								}
						}
							// Clears last_image for the account, as in case 0.
							SystemSetInfo systemSetInfo1 = new SystemSetInfo();
							systemSetInfo1.user_id = intent.getStringExtra("account");
							systemSetInfo1.last_image = "";
							dao.updateSystem(systemSetInfo1);
					}
						break;
					}
					
				}
			}
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		ECPLog.lhh_d("onResume()");
	}

	@Override
	protected void onPostResume() {
		super.onPostResume();
		ECPLog.lhh_d("onPostResume()");
	}

	/**
	 * 处理通知
	 * 
	 * @param intent
	 */
	public void onNotify(Intent intent) {
		// Handles three kinds of launch intents, and more than one can apply to the same intent: a
		// notification tap, a tap in the message dialog, and a desktop shortcut. The first two
		// replace SharedStatic.user with the account extras and open a chat page. The shortcut
		// extra opens a main tab, or the login page when no user is set.
		if (intent != null) {
			ECPLog.lhh_d("getIntent()=" + intent);
			String tag = intent.getStringExtra("NotificationService");
			ECPLog.lhh_d(tag);
			ECPLog.lhh_d("getIntent().getStringExtra(NotificationService)="
					+ intent.getStringExtra("NotificationService"));
			ECPLog.lhh_d("" + "NotificationService".equals(tag));
			// notifyType 1 opens a single chat from destNum and destName, 2 a group and 3 a
			// discussion, both from the NotificationSource extras. Any other value, including the
			// default 0, opens nothing.
			if ("NotificationService".equals(tag)) {
				isFirst = false;
				if (SharedStatic.user != null) {
					SharedStatic.user.clear();
				} else {
					SharedStatic.user = new Bundle();
				}
				SharedStatic.user.putString("account",
						intent.getStringExtra("account"));
				SharedStatic.user.putString("password",
						intent.getStringExtra("password"));
				SharedStatic.user.putBoolean("isLogin",
						intent.getBooleanExtra("isLogin", false));
				SharedStatic.user.putString("ecpnumber",
						intent.getStringExtra("ecpnumber"));
				SharedStatic.user.putString("realName",
						intent.getStringExtra("realName"));
				SharedStatic.user.putString("nickName",
						intent.getStringExtra("nickName"));
				SharedStatic.user.putByteArray("img_blob_bt",
						intent.getByteArrayExtra("img_blob_bt"));
				int notiType = intent.getIntExtra(
						"notifyType",
						0);
				ECPLog.lhh_d("notiType=" + notiType);
				switch (notiType) {
				case 1:
					// Only the single-chat page gets createView here; the group and discussion
					// pages go straight to changePage.
					MessagePage messagePage = new MessagePage(this);
					messagePage.createView(this, -1);

					String phoneNum = intent
							.getStringExtra("destNum");
					String name = intent
							.getStringExtra("destName");
					messagePage.initNumAndId(phoneNum, name, "");
					changePage(messagePage, -1);
					ECPLog.lhh_d("changePage(messagePage, IUIPage.KEEP_LAST_STATUS);");
					break;
				case 2:
					String gid = intent
							.getStringExtra("NotificationSourceId");
					String gName = intent
							.getStringExtra("NotificationSourceName");
					GroupMessagePage groupMessagePage = new GroupMessagePage(
							this, gid, gName);
					changePage(groupMessagePage, -1);
					ECPLog.lhh_d("changePage(groupMessagePage, IUIPage.KEEP_LAST_STATUS);");
					break;
				case 3:
					String disid = intent
							.getStringExtra("NotificationSourceId");
					String disgName = intent
							.getStringExtra("NotificationSourceName");
					DiscussionMessagePage discussionPage = new DiscussionMessagePage(
							this, disid, disgName);
					changePage(discussionPage, -1);
					ECPLog.lhh_d("changePage(discussionPage, IUIPage.KEEP_LAST_STATUS);");
				// Case 3 falls through into default, which only breaks, so the result is the same
				// as a break.
				default:
					break;
				}
			}
			if ("MessageDialogActivity".equals(
					intent.getStringExtra("MessageDialogActivity"))) {
				isFirst = false;
				if (SharedStatic.user != null) {
					SharedStatic.user.clear();
				} else {
					SharedStatic.user = new Bundle();
				}
				SharedStatic.user.putString("account",
						intent.getStringExtra("account"));
				SharedStatic.user.putString("password",
						intent.getStringExtra("password"));
				SharedStatic.user.putBoolean("isLogin",
						intent.getBooleanExtra("isLogin", false));
				SharedStatic.user.putString("ecpnumber",
						intent.getStringExtra("ecpnumber"));
				SharedStatic.user.putString("realName",
						intent.getStringExtra("realName"));
				SharedStatic.user.putString("nickName",
						intent.getStringExtra("nickName"));
				SharedStatic.user.putByteArray("img_blob_bt",
						intent.getByteArrayExtra("img_blob_bt"));

				// Built and given createView even when the chat type leads to a group or
				// discussion page, in which case it is never shown.
				MessagePage messagePage = new MessagePage(this);

				messagePage.createView(this, 0);
				String chatType = intent
						.getStringExtra("Chat_type");
				String phoneNum = intent
						.getStringExtra("dest_num");
				String name = intent
						.getStringExtra("dest_name");
				// Nothing opens when dest_num is empty. Example: chatType equal to
				// Msg_type_enum.gpsms's value opens GroupMessagePage from gid and gname. An
				// unrecognised or null type falls to the single-chat page.
				if (!TextUtils.isEmpty(phoneNum)) {
					if (Msg_type_enum.gpim.getValue().equals(chatType) || Msg_type_enum.gpsms.getValue().equals(chatType)) {// 群聊
						String gid = intent
								.getStringExtra("gid");
						String gName = intent
								.getStringExtra("gname");
						GroupMessagePage groupMessagePage = new GroupMessagePage(
								this, gid, gName);
						changePage(groupMessagePage, -1);
					} else if (Msg_type_enum.tgpim.getValue().equals(chatType) || Msg_type_enum.tgpsms.getValue().equals(chatType)) {// 临时群聊
						String disid = intent
								.getStringExtra("gid");
						String disgName = intent
								.getStringExtra("gname");
						DiscussionMessagePage discussionPage = new DiscussionMessagePage(
								this, disid, disgName);
						changePage(discussionPage, -1);
					}  else{// 单聊
						messagePage.initNumAndId(phoneNum, name, "");
						changePage(messagePage, -1);
					}
				}
			}
			// 点击桌面的图标
			ECPLog.lhh_d(intent.getStringExtra("shortcut"));
			ECPLog.lhh_d(DialMainPage.class.getName());
			ECPLog.lhh_d(AllContactPage.class.getName());
			ECPLog.lhh_d(ConversationPage.class.getName());
			ECPLog.lhh_d("SharedStatic.isLogin=" + SharedStatic.isLogin);
			// The shortcut extra holds a page class name. Each check compares against one string,
			// so at most one of the three branches runs. Without a user, every match goes to the
			// login page.
			if (TextUtils.equals(DialMainPage.class.getName(),
					intent.getStringExtra("shortcut"))) {
				if (SharedStatic.user != null) {
					// 切换到拨号界面
					DialMainPage dialMainPage = DialMainPage.getInstence(this);
					changePage(dialMainPage, 0);
				} else {
					gotoLoginPage();
				}

			}
			if (TextUtils.equals(AllContactPage.class.getName(),
					intent.getStringExtra("shortcut"))) {
				if (SharedStatic.user != null) {
					// 切换到联系人界面
					AllContactPage allContactPage = AllContactPage
							.getInstence(this);
					changePage(allContactPage, 0);
				} else {
					gotoLoginPage();
				}

			}
			if (TextUtils.equals(ConversationPage.class.getName(),
					intent.getStringExtra("shortcut"))) {
				if (SharedStatic.user != null) {
					// 切换到会话界面
					ConversationPage conversationPage = ConversationPage
							.getInstence(this);
					changePage(conversationPage, 0);
				} else {
					gotoLoginPage();
				}

			}
		}
	}

	/**
	 * Public so pages can send the user to login. The -1 status is the same one used for every
	 * chat page opened here.
	 */
	public void gotoLoginPage() {
		ECPLog.dzp_d("gotoLoginPage is excute------");
		LoginPage loginPage = LoginPage.getInstence(this);
		changePage(loginPage, -1);
	}

	@Override
	protected void onPause() {
		// Resets the background timestamp to 0 before the base class pauses.
		mLastRunBackgroundTime = 0;
		super.onPause();
	}

	@Override
	protected void onStop() {
		// Sends command 149 before the base class stops; onRestart sends the matching 150.
		sendCMD(149, null);
		super.onStop();
	}

	@Override
	protected void onDestroy() {
		// Clears the static instance and the handler first, so callers that check them for null
		// stop using this activity before teardown goes on.
		instance = null;
		updateUIHandler = null;
		ECPLog.destroy();
		if (exitOrLoginECPReceiver != null) {
			unregisterReceiver(exitOrLoginECPReceiver);
			exitOrLoginECPReceiver = null;
		}

		if (appBroad != null) {
			unregisterReceiver(appBroad);
			appBroad = null;
		}
		
		// Both observers are created in onCreate, so these checks pass whenever onCreate finished.
		if(contact_observer !=null){
		 getContentResolver().unregisterContentObserver(contact_observer);
		}
		if(fuseMessage_observer !=null){
		getContentResolver().unregisterContentObserver(fuseMessage_observer);
		}
		super.onDestroy();
	}

	@Override
	public void onBackPressed() {
		// The current page gets the first chance to consume Back. If it does not, and history is
		// empty, System.exit(0) ends the process. Otherwise the CTC registration pages are
		// stripped and the base class goes back.
		if (curPage == null || !curPage.handleBack()) {
			if (history.isEmpty()) {
				System.exit(0);
			}
			clearCtcHistoryPage();
			onBackPressed0();
		}
	}

	private void clearCtcHistoryPage() {
		// Runs only when the current page is CtcMainPage, so Back from there skips the
		// registration steps. i-- offsets the shift after a removal. Example: for [A, BindPhone,
		// Verify, B], removing BindPhone at 1 makes Verify index 1, which is checked and removed
		// next, leaving [A, B].
		if (curPage instanceof CtcMainPage) {
			for (int i = 0; i < history.size(); i++) {
				IUIPage page = history.get(i);
				if (page != null
						&& (page instanceof CtcRegisterBindPhonePage
								|| page instanceof CtcRegisteChargeStandardPage
								|| page instanceof CtcRegisterActivePage
								|| page instanceof CtcRegisterInputVerifyCodePage || page instanceof CtcRegisterSuccessPage)) {
					history.remove(page);
					i--;
				}
			}
		}
	}

	@Override
	protected Class<? extends BaseService> getLocalServiceClass() {
		// Names KernelService as the local service class. onRemoteConnected compares
		// whichServiceInMyProcess against the same class name.
		return KernelService.class;
	}

	@Override
	protected boolean isRemoteService() {
		// Always true, so BaseActivity takes its remote service path. The boot action and
		// permission strings below come from resources.
		return true;
	}

	@Override
	protected String remoteBaseServiceBootAction() {
		return getString(R.string.remote_action);
	}

	@Override
	protected String actionPermission() {
		return getString(R.string.permissions);
	}

	@Override
	protected void onRemoteConnected() {
		ECPLog.lhh_d("onRemoteConnected()");
		// When KernelService lives in this process, its instance becomes ioAService and the
		// actions are built again.
		if (KernelService.class.getName().equals(whichServiceInMyProcess)) {
			ioAService = KernelService.getService();
			initConst(); // the UI actions listen on the task service they now send to
		}
		// Order after connecting: command 10, then the launch intent is replayed through onNotify
		// and sendImage with isDie 1, then the update check is sent.
		sendCMD(10, null);
		ECPLog.Lz_d("发送连接负载命令");
        onNotify(getIntent());
        sendImage(getIntent(), 1);
		sendCheckUpdate();

	}

	private void sendCheckUpdate() {
		// Sends command 1 with morechoiceupdate false. checkAppUpdate reads the same key to decide
		// whether a no-update result shows the already-newest toast.
		Bundle bundle = new Bundle();
		bundle.putBoolean("morechoiceupdate", false);
		sendCMD(1, bundle);
	}

	@Override
	protected int onReceiveUpdate(int cmd, Bundle bundle) {
		// Returns 1 for every command; cases 4, 5 and 7 only assign the value it already has.
		int isHas_data_arg = 1;

		switch (cmd) {
		case 4:
		case 5:
			isHas_data_arg = 1;
			break;
		case 7:
			isHas_data_arg = 1;
			break;
		case 217:
			showDownloadDialog(bundle);
			break;
		case 218:
			checkAppUpdate(bundle);
			break;
		// Does nothing without an update notice. Otherwise a false isdownloading flag shows the
		// downloading toast, and a true flag shows the upgrade dialog.
		case 219:
			ECPLog.fw_d("++++++升级 是否正在下载++++++++"
					+ bundle.getBoolean("isdownloading"));
			String notice = bundle.getString("update_version_notice");
			String compel = bundle.getString("is_compel_update");
			boolean isNotDownload = bundle.getBoolean("isdownloading");
			if (!Util.isEmpty(notice)) {
				if (!isNotDownload) {
					CommonUtil
							.showToast(this, R.string.upgrade_downloading);
				} else {
					showDownloadDialog(bundle);
				}
			}
			break;
		case 220:
			closeSelf();
			break;
		// Command 6 opens the dialog whose confirm button calls switchAccount.
		case 6: // 账号在别处登录
			showKickedDialog();
			break;
		default:
			break;
		}
		return isHas_data_arg;
	}

	/**
	 * 账号在别处登录, 内核已断开: 确定经登录页重新登录, 取消则保持离线
	 */
	private void showKickedDialog() {
		// Confirm calls switchAccount. Cancel has no listener, so it only dismisses the dialog.
		new BaseAlertDialog.Builder(this).setTitle(R.string.ad_kicked_title).setMessage(R.string.ad_kicked_message)
				.setPositiveButton(R.string.ad_kicked_btn_ok, new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int id) {
						switchAccount();
					}
				}).setNegativeButton(R.string.ad_kicked_btn_cancel, null).show();
	}

	/**
	 * 切换用户: 登出后内核清理会话, 以changeUser重启到登录页
	 */
	public void switchAccount() {
		// Order: command 202 with type 1, then closeProcessor is set, then command 224 with the
		// current user bundle under changeUser, then command -1048574, then finish(). The flag is
		// raised before finishing so BaseActivity already reads true while closing.
		Bundle logoout = new Bundle();
		logoout.putInt("type", 1);
		sendCMD(202, logoout);
		closeProcessor = true;
		Bundle b = new Bundle();
		b.putParcelable("changeUser", SharedStatic.user);
		sendCMD(224, b);
		sendCMD(-1048574, null);
		finish();
	}

	/**
	 * 关闭自身
	 */
	private void closeSelf() {
		// Used by command 220 and by the cancel button of the download progress dialog.
		finish();
	}

	/**
	 * 检查是否正在下载
	 * 
	 * @param bundle
	 */
	private void checkIsDownloading(Bundle bundle) {
		// Passes the update bundle on unchanged as command 3.
		sendCMD(3, bundle);
	}

	private void checkAppUpdate(Bundle bundle) {
		ECPLog.fw_d("+++++++++++checkAppUpdate In++++++++++");
		// With an update available, it asks the service whether a download is running. Otherwise
		// the already-newest toast appears only when morechoiceupdate is true.
		boolean isClickUpdateBtn = bundle.getBoolean("morechoiceupdate");
		boolean isHaveUpdate = bundle.getBoolean("isHaveUpdate");
		if (isHaveUpdate) {
			checkIsDownloading(bundle);
		} else if (isClickUpdateBtn) {
			CommonUtil.showToast(this, R.string.upgrade_version_newest);
		}
	}

	private void initView() {
		// Shown with status 0, unlike the -1 used for chat pages.
		SplashPage splashPage = new SplashPage(this);
		changePage(splashPage, 0);
	}

	private void initConst() {
		queryRosterAction = new QueryRosterAction(this);
		queryFuseMessageAction = new QueryFuseMessageAction(this);
		queryGroupAction = new QueryGroupAction(this);
		queryContactsAction = new QueryContactsAction(this);
		queryNewMessagesAction = new QueryNewMessagesAction(this);
		dialSearchContactsAction = new DialSearchContactsAction(this);
		dialSearchCallLogAction = new DialSearchCallLogAction(this);
		showContactAction = new DialShowContactsAction(this);
		checkAppUpdateAction = new CheckAppUpdateAction(this);
		getAppsAction = new DispalyAppsAction(this);
	}

	/**
	 * Called from onCreate before any view is set up.
	 */
	public void initData() {
		MultiCard.init();
		ScreenUtil.GetInfo(this);
	}

	public void addPopDialog(Dialog d) {
		// Ignores a dialog that is already listed.
		if (!mDialogList.contains(d)) {
			mDialogList.add(d);
		}
	}

	public void removePopDialog(Dialog d) {
		if (mDialogList.contains(d)) {
			mDialogList.remove(d);
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Routes results by request code; resultCode is not checked here. Most contact-picker
		// codes forward the non-empty "result" extra to curPage.notifyView under the same code,
		// but only if the current page has the expected type. Otherwise the result is dropped.
		super.onActivityResult(requestCode, resultCode, data);
		ECPLog.Lz_d("onActivityResult excute...");
		switch (requestCode) {
		case CIRCLECONTACTSMANAGER_PAGE:
			if (data != null) {
				String key = data.getStringExtra("result");
				if (curPage instanceof CircleContactsManagerPage&& !TextUtils.isEmpty(key)) {
					Bundle bundle = new Bundle();
					bundle.putString("result", key);
					curPage.notifyView(CIRCLECONTACTSMANAGER_PAGE, bundle);
				}
			}
			break;
		case INTENT_CTC_FLAG:
			if (data != null) {
				onCtcSelectContacts(requestCode, resultCode, data);
			}
			break;
		case ALLCONTACT_PAGE:
			if (data != null) {
				String allkey = data.getStringExtra("result");
				if (curPage instanceof AllContactPage && !TextUtils.isEmpty(allkey)) {
					Bundle bundle = new Bundle();
					bundle.putString("result", allkey);
					curPage.notifyView(ALLCONTACT_PAGE, bundle);
				}
			}
			break;
		case NEWMESSAGE_APGE:
			if (data != null) {
				String newMessagePageKey = data.getStringExtra("result");
				if (curPage instanceof NewMessagePage && !TextUtils.isEmpty(newMessagePageKey)) {
					Bundle bundle = new Bundle();
					bundle.putString("result", newMessagePageKey);
					curPage.notifyView(NEWMESSAGE_APGE, bundle);
				}
			}
			break;
		// The crop started by this class comes back under this code with the bitmap in the extras,
		// which goCropImage handles.
		case CROP_IMAGE:
			if (data != null) {
				goCropImage(requestCode, data);
			}
			break;
		case GET_LOCAL_IMAGE:
		case GET_FINGLE_IMAGE:
		case GET_GRAFFITI_IMAGE:
		case GET_PINTU_IMAGE:
			if (data != null) {
				getLocalImage(requestCode, data);
			}
			break;
		// The data intent is not checked here, because the captured file is read from the page's
		// mImageFile.
		case CAPTURE_IMAGE:
			if (curPage instanceof UserInfoModifyPage) {
			
				// For the avatar pages, the captured file is sent to a 1:1 crop of 48x48 that
				// returns its bitmap, so it comes back through goCropImage.
				Intent intent = new Intent("com.android.camera.action.CROP");
				Bundle extras = new Bundle();
				extras.putString("circleCrop", "true");
				extras.putInt("aspectX", 1);
				extras.putInt("aspectY", 1);
				intent.putExtra("outputX", 48);
				intent.putExtra("outputY", 48);
				intent.setDataAndType(Uri.fromFile(((UserInfoModifyPage)curPage).mImageFile), "image/jpeg");
				intent.putExtras(extras);
				intent.putExtra("noFaceDetection", true); // no face detection
				intent.putExtra("return-data", true);
				startActivityForResult(intent, CROP_IMAGE);
			} else if (curPage instanceof NameCardEditPage) {
				Intent intent = new Intent("com.android.camera.action.CROP");
				Bundle extras = new Bundle();
				extras.putString("circleCrop", "true");
				extras.putInt("aspectX", 1);
				extras.putInt("aspectY", 1);
				intent.putExtra("outputX", 48);
				intent.putExtra("outputY", 48);
				intent.setDataAndType(Uri.fromFile(((NameCardEditPage)curPage).mImageFile), "image/jpeg");
				intent.putExtras(extras);
				intent.putExtra("noFaceDetection", true); // no face detection
				intent.putExtra("return-data", true);
				startActivityForResult(intent, CROP_IMAGE);
			} else {
				onCaptureResult(requestCode, resultCode);
			}
			break;
		case DISCUSS_PAGE_ADD_MEMBERS:
			if (data != null) {
				// 处理回调到界面
				String discussionAddMembersKey = data.getStringExtra("result");
				if (curPage instanceof DiscussionMessagePage
						&& !TextUtils.isEmpty(discussionAddMembersKey)) {
					Bundle bundle = new Bundle();
					bundle.putString("result", discussionAddMembersKey);
					curPage.notifyView(DISCUSS_PAGE_ADD_MEMBERS, bundle);
				}
			}
			break;

		case DISCUSS_MEMEBERS_ADD_MEMBERS:
			if (data != null) {
				// 处理回调到界面
				String discussionManageAddMembersKey = data
						.getStringExtra("result");
				if (curPage instanceof DiscussionMangerInfoPage
						&& !TextUtils.isEmpty(discussionManageAddMembersKey)) {
					Bundle bundle = new Bundle();
					bundle.putString("result", discussionManageAddMembersKey);
					curPage.notifyView(DISCUSS_MEMEBERS_ADD_MEMBERS, bundle);
				}
			}
			break;

		case MESSAGE_PAGE_CREATE_DISCUSS:
			if (data != null) {
				// 处理回调到界面
				String messagepagecreateDiscussionKey = data
						.getStringExtra("result");
				if (curPage instanceof MessagePage
						&& !TextUtils.isEmpty(messagepagecreateDiscussionKey)) {
					Bundle bundle = new Bundle();
					bundle.putString("result",
							messagepagecreateDiscussionKey);
					curPage.notifyView(MESSAGE_PAGE_CREATE_DISCUSS, bundle);
				}
			}
			break;
		case RESULT_CODE_CREATE_DISCUSSION:
			if (data != null) {
				// 处理回调到界面
				String createDiscussionKey = data.getStringExtra("result");
				if (curPage instanceof ConversationPage
						&& !TextUtils.isEmpty(createDiscussionKey)) {
					Bundle bundle = new Bundle();
					bundle.putString("result", createDiscussionKey);
					curPage.notifyView(RESULT_CODE_CREATE_DISCUSSION, bundle);
				}
			}
			break;
		case RESULT_CODE_ADD_ECPFRIEND:
			if (data != null) {
				// 处理回调到界面
				String addEcpFriendKey = data.getStringExtra("result");
				if (curPage instanceof ConversationPage
						&& !TextUtils.isEmpty(addEcpFriendKey)) {
					Bundle bundle = new Bundle();
					bundle.putString("result", addEcpFriendKey);
					curPage.notifyView(RESULT_CODE_ADD_ECPFRIEND, bundle);
				}
			}
			break;
		default:
			break;
		}
	}

	private void onCtcSelectContacts(int requestCode, int resultCode, Intent data) {
		// Called only with non-null data. It sends command -1048529 to CtcMainPage with ok set to
		// true and the result string.
		String ctckey = data.getExtras().getString("result");
		if (curPage instanceof CtcMainPage && !TextUtils.isEmpty(ctckey)) {
			Bundle bundle = new Bundle();
			bundle.putBoolean("ok", true);
			bundle.putString("result", ctckey);
			curPage.notifyView(-1048529, bundle);
		}
	}

	private void goCropImage(int requestCode, Intent data) {
		// The bitmap comes from the "data" extra that the crop returns because return-data was
		// set. Without extras or a bitmap, nothing happens.
		Bundle extras = data.getExtras();
		if (extras != null) {
			Bitmap photo = extras.getParcelable("data");
			ByteArrayOutputStream baos = new ByteArrayOutputStream();
			if(photo!=null) {
				photo.compress(Bitmap.CompressFormat.JPEG, 100, baos);   
				// A null result from getImageDataByLimitSize leads to the max-header-image toast.
				// The bitmap is recycled before posting, since only the byte array is sent on.
				byte[] photoData = CommonUtil.getImageDataByLimitSize(photo, 100, 3000);
				ECPLog.lhh_d("图片的大小=" + (photoData != null ? photoData.length : 0));
				photo.recycle();
				if (photoData != null) {
					// Posts the bytes as img_blob_bt under CROP_IMAGE with arg1 REQUEST_OK for the
					// page to pick up.
					Message msg = Message.obtain();
					msg.what = CROP_IMAGE;
					Bundle bundle = new Bundle();
					bundle.putByteArray("img_blob_bt", photoData);
					msg.setData(bundle);
					msg.arg1 = REQUEST_OK;
					updateUIHandler.sendMessage(msg);
				} else {
					CommonUtil.showToast(this, getString(R.string.max_header_img));
				}

			}
		}
	}

	private void getLocalImage(int requestCode, Intent data) {
		// Finds the image URI by source. Local picks must look like an image: path /sdcard/a.png
		// passes, /external/images/media/12 passes by its prefix, /sdcard/a.txt shows a toast. The
		// other puzzle code needs a non-null data URI, and the rest build a file URI from the
		// FG.DATA extra. The image is then scaled and handed to the current page.
		if (data != null) {
			Uri uri = null;
			if (requestCode == GET_LOCAL_IMAGE) {
				uri = data.getData();
				String filePath = uri.getPath();
				if (!filePath.endsWith(".jpg")
						&& !filePath.endsWith(".jpeg")
						&& !filePath.endsWith(".png")
						&& !filePath.endsWith(".bmp")
						&& !filePath.endsWith(".gif")
						&& !filePath.startsWith("/external/images")) {
					CommonUtil.showToast(this, R.string.im_choose_pic);
					return;
				}
				
			} else if (requestCode == GET_PINTU_IMAGE) {
				uri = data.getData();
				if (uri == null) {
					return;
				}
			} else {
				uri = Uri.fromFile(new File(data.getStringExtra(FG.DATA)));
			}
			if (uri != null) {
				// The scaled file goes to the message and card pages. The crop branch instead
				// sends the original data.getData() URI.
				File file = IMUtil.scaleImage(MainFrontActivity.this, uri);
				if (curPage instanceof UserInfoModifyPage
						|| curPage instanceof NameCardEditPage) {
					Intent intent = new Intent("com.android.camera.action.CROP");
					intent.setData(data.getData());// 图片地址.
					intent.putExtra("crop", "true");
					intent.putExtra("aspectX", (int) 1);
					intent.putExtra("aspectY", (int) 1);
					intent.putExtra("outputX", (int) 48);
					intent.putExtra("outputY", (int) 48);
					intent.putExtra("noFaceDetection", true); // no face
																// detection
					intent.putExtra("return-data", true);
					startActivityForResult(intent, CROP_IMAGE);
				} else if (curPage instanceof NewMessagePage) {
					// NewMessagePage and NetCardEditPage get the path as "filename" with what 69
					// and 66. The chat pages get it as "file_path" with what 4098.
					Message msg = Message.obtain();
					msg.what = 69;
					Bundle bundle = new Bundle();
					bundle.putString("filename", file.getAbsolutePath());
					msg.setData(bundle);
					msg.arg1 = REQUEST_OK;
					updateUIHandler
							.sendMessage(msg);
				} else if (curPage instanceof BatchMessagePage) {
					Message msg = Message.obtain();
					msg.what = 4098;
					Bundle bundle = new Bundle();
					bundle.putString("file_path",
							file.getAbsolutePath());
					msg.setData(bundle);
					msg.arg1 = REQUEST_OK;
					updateUIHandler.sendMessage(msg);
				} else if (curPage instanceof MessagePage) {
					Message msg = Message.obtain();
					msg.what = 4098;
					Bundle bundle = new Bundle();
					bundle.putString("file_path",
			                file.getAbsolutePath());
					msg.setData(bundle);
					msg.arg1 = REQUEST_OK;
					updateUIHandler.sendMessage(msg);
				} else if (curPage instanceof DiscussionMessagePage) {
					Message msg = Message.obtain();
					msg.what = 4098;
					Bundle bundle = new Bundle();
					bundle.putString("file_path",
							file.getAbsolutePath());
					msg.setData(bundle);
					msg.arg1 = REQUEST_OK;
					updateUIHandler.sendMessage(msg);
				} else if (curPage instanceof GroupMessagePage) {
					Message msg = Message.obtain();
					msg.what = 4098;
					Bundle bundle = new Bundle();
					bundle.putString("file_path",
							file.getAbsolutePath());
					msg.setData(bundle);
					msg.arg1 = REQUEST_OK;
					updateUIHandler.sendMessage(msg);
				}else if (curPage instanceof NetCardEditPage) {
					Message msg = Message.obtain();
					msg.what = 66;
					Bundle bundle = new Bundle();
					bundle.putString("filename", file.getAbsolutePath());
					msg.setData(bundle);
					msg.arg1 = REQUEST_OK;
					updateUIHandler
							.sendMessage(msg);
				}
			}
		}
	}

	private void onCaptureResult(int requestCode, int resultCode) {
		// resultCode is not checked, so a cancelled capture goes down the same path. For
		// MessagePage, a zero-length file is deleted and nothing is sent. A non-empty file is
		// scaled and sent directly. The other pages are told by a handler message without a file.
		if (curPage instanceof NameCardEditPage) {
			Message msg = Message.obtain();
			msg.what = 66;
			updateUIHandler.sendMessage(msg);
		} else if (curPage instanceof NewMessagePage) {
			Message msg = Message.obtain();
			msg.what = 69;
			updateUIHandler.sendMessage(msg);
		} else if (curPage instanceof MessagePage) {
			if(MessagePage.mInstace.mImageFile!=null&&MessagePage.mInstace.mImageFile.exists()){
				if(MessagePage.mInstace.mImageFile.length()<=0){
					MessagePage.mInstace.mImageFile.delete();
				}else{
					IMUtil.scaleImage(this,MessagePage.mInstace.mImageFile);
					MessagePage.mInstace.sendImageMessage();
				    ECPLog.Lz_d("getLocalImage() messagePage.mImageFile : "
						+ MessagePage.mInstace.mImageFile);
				}
			}
		}  else if (curPage instanceof DiscussionMessagePage) {
			Message msg = Message.obtain();
			msg.what = 4097;
			updateUIHandler.sendMessage(msg);
		} else if (curPage instanceof GroupMessagePage) {
			Message msg = Message.obtain();
			msg.what = 4097;
			updateUIHandler.sendMessage(msg);
		}
	}

	/**
	 * Filled in by showDownloadProgress. The listener in downloadAPP writes progress into these
	 * fields, and the cancel button uses downloadManage.
	 */
	BaseAlertDialog downloadDialog;
	ProgressBar bar;
	TextView percentTxt;
	TextView currentNum;
	DownloadManager downloadManage;

	private void showDownloadProgress(final String packName) {
		// A non-cancelable dialog. Its only button cancels the download, removes its history,
		// detaches the view listener and finishes the activity.
		final BaseAlertDialog.Builder mBuilder = new BaseAlertDialog.Builder(
				MainFrontActivity.instance);
		View view = LayoutInflater.from(this).inflate(R.layout.download_progress_view, null);
		bar = (ProgressBar) view.findViewById(R.id.download_line_progressbar);
		percentTxt = (TextView) view.findViewById(R.id.download_progress_percent);
		currentNum = (TextView) view.findViewById(R.id.download_progress_num);
		mBuilder.setTitle(R.string.app_upgradeTitle);
		mBuilder.setView(view);
		mBuilder.setCancelable(false);
		mBuilder.setPositiveButton(R.string.cancle,
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int id) {
						dialog.cancel();
						downloadManage.cancleDownload(packName);
						downloadManage.deleteDownloadHistory(packName);
						downloadManage.unRegisterView(packName);
						closeSelf();
					}
				}).setCancelable(false);
		downloadDialog = mBuilder.create();
		downloadDialog.show();
	}

	private String downloadAPP(Bundle bundle) {
		// Registers the progress listener before starting, then clears any earlier history and
		// items for the package so progress starts fresh. The download request holds the uri,
		// title and notification package taken from the bundle.
		final String packName = bundle.getString("packname");
		final String dowloadType = bundle.getString("download_type");
		final String updateNotice = bundle.getString("update_version_notice");
		final String isCompel = bundle.getString("is_compel_update");
		downloadManage = new DownloadManager(MainFrontActivity.this);
		downloadManage.registerView(packName,
				new DownloadViewListener() {
					@Override
					public void updataDownloadView(
							ArrayList<DownloadItem> items) {

						// Updates only the item whose package name matches. It relies on bar,
						// percentTxt and currentNum set by showDownloadProgress, which
						// checkLockInstallFile calls right after this method. Example: 750 of 3000
						// bytes gives progress 25 and the text 25%.
						if (items != null) {
							for (int i = 0; i < items.size(); i++) {
								DownloadItem item = items.get(i);
								if (item != null
										&& item.getmPackageName() != null
										&& item.getmPackageName().equals(
												packName)) {
									String text = getDownloadingText(
											item.getTotalTotal(),
											item.getTotalCurrent());
									String numTxt = item.getTotalCurrent() 
											+ "/" + item.getTotalTotal();
									currentNum.setText(numTxt);
									int progress = (int) ((item
											.getTotalCurrent() * 1.0f / item
											.getTotalTotal()) * 100f);
									bar.setProgress(progress);
									percentTxt.setText(text);
									if (GlobalDownload
											.isStatusSuspended(item.getStatus())) {
									} else if (GlobalDownload
											.isStatusClientError(item
													.getStatus())) {
									} else if (GlobalDownload
											.isStatusError(item.getStatus())) {
									}
									// On success it dismisses the progress dialog, cleans up the
									// record and listener, and opens MyDownloadDialog with install
									// and cancel labels, the file and the notice.
									if (GlobalDownload.isStatusSuccess(item
											.getStatus())) {

										if (downloadDialog != null) {
											downloadDialog.dismiss();
										}
										downloadManage
												.deleteDownloadHistory(item
														.getmPackageName());
										downloadManage.unRegisterView(
												item.getmPackageName(),
												item.getId());
									Intent intentD  = new Intent(MainFrontActivity.instance,MyDownloadDialog.class);
									intentD.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP);
									intentD.putExtra("positive_buttton_name", R.string.skin_preview_install);
									intentD.putExtra("negative_buttton_name", R.string.ad_timeout_btn_cancel);
									intentD.putExtra("pack_name", item.getmPackageName());
									intentD.putExtra("file_name", item.getFilename());
									intentD.putExtra("update_notice", updateNotice);
									intentD.putExtra("download_type", dowloadType);
									//只有下载ECP的时候才去判断是不是强制更新
									if("com.obtenex.android.ecp".equals(item.getmPackageName())){
										ECPLog.fw_d("+++++++++++compel = +++++++++++++"+isCompel);
									intentD.putExtra("is_compel_update", isCompel);
									}
									MainFrontActivity.instance.startActivity(intentD);
									} else {
										// Suspended, client-error, error and server-error states
										// drop the download history and listener, so no further
										// progress reaches the dialog.
										if (GlobalDownload
												.isStatusSuspended(item
														.getStatus())
												|| GlobalDownload
														.isStatusClientError(item
																.getStatus())
												|| GlobalDownload
														.isStatusError(item
																.getStatus())
												|| GlobalDownload
														.isStatusServerError(item
																.getStatus())) {
											downloadManage
													.deleteDownloadHistory(item
															.getmPackageName());
											downloadManage.unRegisterView(item
													.getmPackageName());
										}
									}
								}
							}
						}
					}

				});
		downloadManage.deleteDownloadHistory(bundle.getString("packname"));
		downloadManage.clearDownloadItems(bundle.getString("packname"));
		ContentValues vals = new ContentValues();
		vals.put("uri", bundle.getString("download"));
		vals.put("title",
				bundle.getString("title"));
		vals.put("notificationpackage",
				bundle.getString("packname"));
		downloadManage.download(vals);
		return packName;
	}

	private String getDownloadingText(long totalBytes, long currentBytes) {
		// Integer division truncates: 2 of 3 bytes gives 66%. A total of 0 or less gives an empty
		// string, so no division happens.
		String percent = null;
		if (totalBytes <= 0) {
			percent = "";
		} else {
			long progress = (100 * currentBytes) / totalBytes;
			percent = progress + "%";
		}
		return percent;
	}

	/**
	 * 展示升级提示信息框
	 * 
	 * @param bundle
	 */
	public void showDownloadDialog(Bundle bundle) {
		final String updateNotice = bundle.getString("update_version_notice");
		final String compleUpdate = bundle.getString("is_compel_update");
		final String fileName = bundle.getString("title");
		final BaseAlertDialog.Builder mBuilder = new BaseAlertDialog.Builder(
				MainFrontActivity.instance);
		mBuilder.setTitle(R.string.app_upgradeTitle);
		mBuilder.setMessage(updateNotice);
		// "0" gives a single non-cancelable button that downloads in-app with progress. "1" offers
		// install, which goes through checkLockInstallFile without compel, or later, which sends
		// command 2. Any other value shows the notice with no buttons.
		if ("0".equals(compleUpdate)) {
			mBuilder.setPositiveButton(R.string.upgrade_now,
					new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int id) {
							dialog.cancel();
							//显示一个进度条对话框
							checkLockInstallFile(fileName, bundle, true);
						}
					}).setCancelable(false);
		} else if ("1".equals(compleUpdate)) {
			mBuilder.setPositiveButton(R.string.upgrade_now,
					new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int id) {
							dialog.cancel();
							/**
							 * 如果点击安装更新，
							 * 首先判断本地文件是否存在，
							 * 如果存在直接进行安装，如果不存在执行下载
							 */
							ECPLog.fw_d("!!!!!!!!点击安装更新!!!!!!!!");
							checkLockInstallFile(fileName, bundle, false);
						}
					}).setNegativeButton(R.string.upgrade_later,
					new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int id) {
							ECPLog.fw_d("!!!!!!!!点击取消更新!!!!!!!!");
							dialog.cancel();
							instance.sendCMD(2,
									null);
						}
					});
		}
		mBuilder.create().show();
	}

	/**
	 * 检查下载的安装包是否存在
	 * 
	 * @param fileName
	 *            安装包文件名字
	 * @param bundle
	 *            下载总体的一些属性
	 * @param isCompel
	 *            是否强制升级 若是强制升级则默认自行下载
	 */
	private void checkLockInstallFile(String fileName, Bundle bundle,
			boolean isCompel) {
		// 点击安装更新之后，判断安装包是否在文件中下载好
		String filePath = CommonUtil.DATA_ROOT_PATH
				+ "/download" + File.separator
				+ fileName;
		// Looks for DATA_ROOT_PATH/download/<fileName>. If it exists, it opens the installer and
		// finishes. If not, non-compel hands the bundle to the service as command 131, and compel
		// downloads here with a progress dialog.
		File file = new File(filePath);
		if (file != null && file.exists()) {// 存在直接帮助其安装
			setupApp(filePath);
			finish();
		} else if(!isCompel) {// 不存在走老路子
			instance.sendCMD(
					131, bundle);
			
		}else{// 直接下载并显示进度
			 downloadAPP(bundle);
			String packname = bundle.getString("packname");
			 showDownloadProgress(packname);
		}
	}

	/**
	 * 跳转到系统的安装界面安装程序
	 * 
	 * @param name
	 *            安装包的路径
	 */
	private void setupApp(String name) {
		// ACTION_VIEW with the package-archive MIME type and a file URI lets the system installer
		// open the file.
		Intent intent = new Intent(Intent.ACTION_VIEW);
		Log.d("TAG", "setup app path\t-\t-\t-\t" + name);
		intent.setDataAndType(Uri.fromFile(new File(name)),
				"application/vnd.android.package-archive");
		startActivity(intent);
	}

	/**
	 * 互斥处理
	 */
	private void showIfKillOtherDialog() {
		  ECPLog.d("Jungle", "弹出kill对话框");
		  // Confirm shows the wait dialog and broadcasts the exit action again. Cancel marks
		  // closeProcessor and finishes this activity.
		  final BaseAlertDialog.Builder mBuilder = new BaseAlertDialog.Builder(instance);
		  mBuilder.setTitle(null);
		  mBuilder.setMessage(R.string.kill_other_msg);
		  mBuilder.setPositiveButton(R.string.relogin_kicked_btn_ok, new DialogInterface.OnClickListener() {
			    public void onClick(DialogInterface dialog, int id) {
				         dialog.cancel();
				         showWaitDialog();
				         notifyExitMsgByBroadcast();
			   }
		  }).setNegativeButton(R.string.btn_text_cancel, new DialogInterface.OnClickListener() {
			      public void onClick(DialogInterface dialog, int id) {
				        dialog.cancel();
				        closeProcessor = true;
				        finish();
			      }
		  });
		  mBuilder.create().show();
	}
	@Override
	public Handler getUIHandler()
	{
		// Returns null once onDestroy has run.
		return updateUIHandler;
	}

	 private void registerExitReceiver(){
	   ECPLog.zcc_d("手动注册负斥广播开始");
	   // Reuses one receiver instance. It is registered with both receive actions each time this
	   // runs, which is every onStart.
	   if(exitOrLoginECPReceiver == null){
		  exitOrLoginECPReceiver = new ExitOrLoginECPReceiver();
	   }
	   IntentFilter filter = new IntentFilter(ExitOrLoginECPReceiver.ACTION_RECV_EXIT_ECP);
	   filter.addAction(ExitOrLoginECPReceiver.ACTION_RECV_LOGIN_ECP);
	   registerReceiver(exitOrLoginECPReceiver, filter);
       ECPLog.zcc_d("手动注册负斥广播完成");
	 }

	 /**
	  * An inner, non-static class, so onReceive can reach getAppsAction; it reruns that action
	  * with no arguments.
	  */
	 public class AppBroadcast extends BroadcastReceiver {
		 public AppBroadcast() {
		 }
	
		 @Override
		 public void onReceive(Context context, Intent intent) {
			// The only action it is registered for, so any broadcast it gets passes this check.
			if (intent.getAction().equals("android.action.appinfo.update")) {
				if (getAppsAction != null) {
					getAppsAction.start(null);
				}
			}
		 }
	 }

	/**
	 * 退出或登录ECP广播
	 */
	public class ExitOrLoginECPReceiver extends BroadcastReceiver {
    	
    	/**发送登录广播*/
    	public static final String ACTION_SEND_LOGIN_ECP = "login_lh_ecp";
		/**发送退出广播*/
		public static final String ACTION_SEND_EXIT_ECP = "exit_lh_ecp";
    	/**接收退出广播*/
    	public static final String ACTION_RECV_EXIT_ECP = "exit_yl_ecp";
    	/**接收登录广播*/
    	public static final String ACTION_RECV_LOGIN_ECP = "login_yl_ecp";
		 
		 @Override
		 public void onReceive(Context context, Intent intent) {
			    ECPLog.zcc_d("互斥广播收到的ACTION..." + intent.getAction());
			    // Forwards only the two receive actions; the send constants are not handled here.
			    if(ACTION_RECV_EXIT_ECP.equals(intent.getAction())){
			    	 notifyExitOrLoginEvent(ACTION_RECV_EXIT_ECP);
			    }else if(ACTION_RECV_LOGIN_ECP.equals(intent.getAction())){
			    	 notifyExitOrLoginEvent(ACTION_RECV_LOGIN_ECP);
			    }
		 }
		 
		private void notifyExitOrLoginEvent(String type){
			// Tells the current page with command -1048491, carrying which action arrived in
			// "type".
			Bundle bundle = new Bundle();
			bundle.putString("type", type);
			curPage.notifyView(-1048491, bundle); //上层收到互斥事件通知
			ECPLog.zcc_d("通知上层收到互斥事件" + curPage.toString());
		}
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event){
		boolean ret;
		// The menu key opens the options menu and is consumed; every other key goes to the base
		// class.
		if(keyCode == KeyEvent.KEYCODE_MENU){
			
			this.openOptionsMenu();
			ret = true;
		}else{
			ret = super.onKeyDown(keyCode, event);
		}
		
		return ret;
	}

}
