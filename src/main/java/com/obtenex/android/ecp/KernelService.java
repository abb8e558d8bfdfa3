package com.obtenex.android.ecp;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.ContentObserver;
import android.os.Bundle;
import android.telephony.SmsManager;

import com.norsavik.base.core.task.AbstractListener;
import com.norsavik.base.core.task.Task;
import com.norsavik.base.core.task.TaskService;
import com.norsavik.base.core.task.infc.ITaskResult;
import com.norsavik.base.io.IoFilter;
import com.norsavik.base.io.IoSession;
import com.norsavik.base.io.net.socket.CSocketTask;
import com.norsavik.base.io.net.socket.NioSocketICon;
import com.norsavik.base.io.net.socket.SocketTask;
import com.norsavik.external.android.framework.BaseService;
import com.norsavik.external.android.task.IoAService;

import java.util.ArrayList;

import logic.extenal.android.actions.*;
import logic.extenal.android.bean.ClusterGroupInfo;
import logic.extenal.android.bean.enums.Config_enum;
import logic.extenal.android.bean.enums.ECP_Network_enum;
import logic.extenal.android.dao.Cluster_Group_Dao;
import logic.extenal.android.dao.Config_Dao;
import logic.extenal.android.io.HttpTimeOutDoManager;
import logic.extenal.android.io.SocketTimeOutDoManager;
import logic.extenal.android.io.actions.*;
import logic.extenal.android.io.task.LoadSysSms2Task;
import logic.extenal.android.io.task.MergeSms2Task;
import logic.extenal.android.io.task.UpdateSmsStatusTask;
import logic.extenal.android.io.task.UserBundleTask;
import logic.extenal.android.io.task.WapGetPhoneTask;
import logic.extenal.android.ui.download.MyDownloadManager;
import logic.external.android.x.base.DefaultListener;
import logic.io.net.protocol.ECPCommandFactory;
import logic.io.socket.ECPProtocolFilter;
import logic.io.socket.protocol.ECPCommand;
import logic.io.socket.protocol.ECP_Hearbeat;
import logic.shared.local.data.SharedStatic;
import logic.util.NetworkUtil;

/**
 * 后台核心服务: 持有与ECP服务器的连接, 把界面发来的命令交给各个action.
 */
public class KernelService extends BaseService {

	private static KernelService instance;

	/** 重连失败后再次连接的间隔(ms) */
	private static final long RECONNECT_DELAY = 5000L;
	/**
	 * smsReceiver and the PendingIntents built in sendSMS must use these same actions.
	 */
	static final String SMS_SENT = "TaskService.SmsTask.SENT.IntentAction";
	static final String SMS_DELIVERY = "TaskService.SmsTask.DELIVERY.IntentAction";

	/**
	 * Nulled by dropSession and onDestroy. Code that checks it and then uses it copies it into a
	 * local first.
	 */
	public volatile IoSession<?> socketIoSession;
	public IoFilter socketFilter;
	/**
	 * Timeout of each sendSocket try, in ms.
	 */
	public long socketTimeOut = 30 * 1000L;

	public AllocsAction allocsAction;
	public AndAddGmmberAction andAddGmmberAction;
	public AppGetAction appGetAction;
	public BatchCheckEcpUserAction batchCheckEcpUserAction;
	public BatchFindRosterInfoAction batchFindRosterInfoAction;
	public BatchMsgAction batchMsgAction;
	public BusinessActiveAction businessActiveAction;
	public CheckIsEcpUserAction checkIsEcpUseAction;
	public DelpresrulesAction delpresrulesAction;
	public DlRosterAction dlRosterAction;
	public DlRosterInfoAction dlRosterInfoAction;
	public DladdresslistAction dladdresslistAction;
	public DoDBDataAction doDBDataAction;
	public DoImNotSendAction doImNotSendAction;
	public DoSmsCodeAction doSmsCodeAction;
	public GetConfigAction getConfigAction;
	public GetHCodeAction getHCodeAction;
	public GetSMSAction getSMSAction;
	public GetUserPhotoAction getUserPhotoAction;
	public GroupInfoAction groupInfoAction;
	public HttpDownloadAction httpDownloadAction;
	public HttpUploadAction httpUploadAction;
	public LoginAction loginAction;
	public LoginNotifyAction loginNotifyAction;
	public MyInfoAction myInfoAction;
	public NotificationAndPopAction notificationAndPopAction;
	public PermissionqueryAction permissionqueryAction;
	public QueryGmImAction queryGmImAction;
	public SMSAction sMSAction;
	public SendAction sendAction;
	public SendGpImAction sendGpImAction;
	public SendIMAction sendIMAction;
	public StoreAction storeAction;
	public UserInfoAction userInfoAction;
	public WapAction wapAction;
	public WebSmsPushAction webSmsPushAction;
	public RecentlyCallLogAction recentlyCallLogAction;
	public WapPushManagerAction wapPushManagerAction;
	public MergeContactsAction mergeContactsAction;

	// started only by client commands
	private CheckAutoUpdateAction checkAutoUpdateAction;
	private CheckUpdateIsDownloadAction checkUpdateIsDownloadAction;
	private QueryKeyAction queryKeyAction;
	private CreateUserAction createUserAction;
	private CreatGmAction creatGmAction;
	private AddGmmberAction addGmmberAction;
	private PabSynGetAction pabSynGetAction;
	private PabEditAction pabEditAction;
	private ModifyUserAction modifyUserAction;
	private PutUserPhotoAction putUserPhotoAction;
	private UpdataCurrentNumAction updataCurrentNumAction;
	private ModifyReciveEcpModeAction modifyReciveEcpModeAction;
	private SetMixGroupCreateAction setMixGroupCreateAction;
	private SetMixGroupDeleteAction setMixGroupDeleteAction;
	private SetMixGroupModifyNameAction setMixGroupModifyNameAction;
	private SetMixGroupAddMembersAction setMixGroupAddMembersAction;
	private SetMixGroupSubMembersAction setMixGroupSubMembersAction;
	private SetMixGroupAction setMixGroupAction;
	private BindAction bindAction;
	private DelGmMberAction delGmMberAction;
	private QueryGpMsgHistoryAction queryGpMsgHistoryAction;
	private FindPasswdAction findPasswdAction;
	private LogoutAction logoutAction;
	private CTDAction cTDAction;
	private EABSearchAction eABSearchAction;
	private EBAGetAction eBAGetAction;
	private CutoverAccounAction cutoverAccounAction;
	private SearchRosterAction searchRosterAction;
	private AddRosterAction addRosterAction;
	private ModGmAction modGmAction;
	private SetConfigAction setConfigAction;
	private UpdataMessageHistoryForPopAction updataMessageHistoryForPopAction;

	private DefaultListener defaultListener;
	private SocketTimeOutDoManager socketTimeOutDoManager;
	private HttpTimeOutDoManager httpTimeOutDoManager;
	private volatile HeartBeat heartBeat;
	/** 界面在后台(S149)时心跳间隔为SharedStatic.imDoGap, 否则为heartBeatGap */
	private volatile boolean background;

	/**
	 * Results of the kernel's own tasks, passed on to the clients.
	 */
	private final AbstractListener taskListener = new AbstractListener() {
		@Override
		public boolean ioHandle(ITaskResult message, TaskService service) {
			// The UserBundle, WapGetPhone, SMS status and merge results reach the clients as R93,
			// R92, R48 and R49.
			switch (message.getSerialNum()) {
			case UserBundleTask.UserBundleResult.SerialNum:
				updateClient(93, ((UserBundleTask.UserBundleResult) message).bundle);
				return true;
			case WapGetPhoneTask.WapGetPhoneResult.SerialNum:
				updateClient(92, ((WapGetPhoneTask.WapGetPhoneResult) message).bundle);
				return true;
			case UpdateSmsStatusTask.UpdataSmsStatusResult.SerialNum:
				updateClient(48, ((UpdateSmsStatusTask.UpdataSmsStatusResult) message).bundle);
				return true;
			case LoadSysSms2Task.LoadSysSmsTask2Result.SerialNum:
				// Uses this listener's bind serial, so the merge result comes back to the
				// MergeSms2Result case.
				ioService.requestService(new MergeSms2Task(KernelService.this,
						(LoadSysSms2Task.LoadSysSmsTask2Result) message), getBindSerial());
				return true;
			case MergeSms2Task.MergeSms2Result.SerialNum:
				updateClient(49, ((MergeSms2Task.MergeSms2Result) message).bundle);
				return true;
			default:
				return false;
			}
		}

		@Override
		public boolean exceptionCaught(ITaskResult message, TaskService service) {
			return false;
		}
	};

	/**
	 * With a null Handler, onChange runs on the thread that delivers the change, not on the main
	 * thread.
	 */
	private final ContentObserver contactsObserver = new ContentObserver(null) {
		@Override
		public void onChange(boolean selfChange) {
			mergeContactsAction.start(null);
		}
	};

	/**
	 * Sent and delivery reports of sendSMS.
	 */
	private final BroadcastReceiver smsReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			// getResultCode is the outcome set on the report broadcast. message_id falls back to 0
			// when the extra is absent.
			ioService.requestService(new UpdateSmsStatusTask(KernelService.this, intent.getAction(),
					intent.getIntExtra("message_id", 0), getResultCode()), taskListener.getBindSerial());
		}
	};

	/**
	 * New rows in the phone's SMS store are merged into the messages (LoadSysSms2Task, MergeSms2Task);
	 * the merge hands a verification-code SMS on to doSmsCodeAction.
	 */
	private final ContentObserver smsObserver = new ContentObserver(null) {
		@Override
		public void onChange(boolean selfChange) {
			// The stored sms_already_load value must parse as an int; anything else throws
			// NumberFormatException here.
			int readId = Integer.parseInt(new Config_Dao(KernelService.this).getConfigValue(Config_enum.sms_already_load));
			ioService.requestService(new LoadSysSms2Task(null, KernelService.this, readId), taskListener.getBindSerial());
		}
	};

	@Override
	public void onCreate() {
		super.onCreate();
		instance = this;
		socketFilter = ECPProtocolFilter.ioFilterFactory(new ECPCommandFactory());
		socketTimeOutDoManager = new SocketTimeOutDoManager(this);
		httpTimeOutDoManager = new HttpTimeOutDoManager(this);
		// Socket tasks go to socketTimeOutDoManager; every other task is treated as HTTP.
		ioService.setTimeoutHandler(new TaskService.TimeoutHandler() {
			@Override
			public void doTimeout(Task task) {
				if (task instanceof SocketTask)
					socketTimeOutDoManager.doTimeout(task);
				else
					httpTimeOutDoManager.doTimeout(task);
			}

			@Override
			public void onInvalid(Task task) {
				if (task instanceof SocketTask)
					socketTimeOutDoManager.onInvalid(task);
				else
					httpTimeOutDoManager.onInvalid(task);
			}
		});
		IntentFilter smsFilter = new IntentFilter(SMS_SENT);
		smsFilter.addAction(SMS_DELIVERY);
		registerReceiver(smsReceiver, smsFilter);
		// true: changes under descendant URIs of LoadSysSms2Task.URI also notify.
		getContentResolver().registerContentObserver(LoadSysSms2Task.URI, true, smsObserver);

		// Replies carry listen serial 0 and go to the listeners in the order they were added.
		defaultListener = new DefaultListener(this);
		ioService.addListener(defaultListener);
		ioService.addListener(taskListener);

		allocsAction = new AllocsAction(this);
		andAddGmmberAction = new AndAddGmmberAction(this);
		appGetAction = new AppGetAction(this);
		batchCheckEcpUserAction = new BatchCheckEcpUserAction(this);
		batchFindRosterInfoAction = new BatchFindRosterInfoAction(this);
		batchMsgAction = new BatchMsgAction(this);
		businessActiveAction = new BusinessActiveAction(this);
		checkIsEcpUseAction = new CheckIsEcpUserAction(this);
		delpresrulesAction = new DelpresrulesAction(this);
		dlRosterAction = new DlRosterAction(this);
		dlRosterInfoAction = new DlRosterInfoAction(this);
		dladdresslistAction = new DladdresslistAction(this);
		doDBDataAction = new DoDBDataAction(this);
		doImNotSendAction = new DoImNotSendAction(this);
		doSmsCodeAction = new DoSmsCodeAction(this);
		getConfigAction = new GetConfigAction(this);
		getHCodeAction = new GetHCodeAction(this);
		getSMSAction = new GetSMSAction(this);
		getUserPhotoAction = new GetUserPhotoAction(this);
		groupInfoAction = new GroupInfoAction(this);
		httpDownloadAction = new HttpDownloadAction(this);
		httpUploadAction = new HttpUploadAction(this);
		loginAction = new LoginAction(this);
		loginNotifyAction = new LoginNotifyAction(this);
		myInfoAction = new MyInfoAction(this);
		notificationAndPopAction = new NotificationAndPopAction(this);
		permissionqueryAction = new PermissionqueryAction(this);
		queryGmImAction = new QueryGmImAction(this);
		sMSAction = new SMSAction(this);
		sendAction = new SendAction(this);
		sendGpImAction = new SendGpImAction(this);
		sendIMAction = new SendIMAction(this);
		storeAction = new StoreAction(this);
		userInfoAction = new UserInfoAction(this);
		wapAction = new WapAction(this);
		webSmsPushAction = new WebSmsPushAction(this);
		recentlyCallLogAction = new RecentlyCallLogAction(this);
		wapPushManagerAction = new WapPushManagerAction(this);

		checkAutoUpdateAction = new CheckAutoUpdateAction(this);
		checkUpdateIsDownloadAction = new CheckUpdateIsDownloadAction(this);
		queryKeyAction = new QueryKeyAction(this);
		createUserAction = new CreateUserAction(this);
		creatGmAction = new CreatGmAction(this);
		addGmmberAction = new AddGmmberAction(this);
		pabSynGetAction = new PabSynGetAction(this);
		pabEditAction = new PabEditAction(this);
		modifyUserAction = new ModifyUserAction(this);
		putUserPhotoAction = new PutUserPhotoAction(this);
		updataCurrentNumAction = new UpdataCurrentNumAction(this);
		modifyReciveEcpModeAction = new ModifyReciveEcpModeAction(this);
		setMixGroupCreateAction = new SetMixGroupCreateAction(this);
		setMixGroupDeleteAction = new SetMixGroupDeleteAction(this);
		setMixGroupModifyNameAction = new SetMixGroupModifyNameAction(this);
		setMixGroupAddMembersAction = new SetMixGroupAddMembersAction(this);
		setMixGroupSubMembersAction = new SetMixGroupSubMembersAction(this);
		setMixGroupAction = new SetMixGroupAction(this);
		bindAction = new BindAction(this);
		delGmMberAction = new DelGmMberAction(this);
		queryGpMsgHistoryAction = new QueryGpMsgHistoryAction(this);
		findPasswdAction = new FindPasswdAction(this);
		logoutAction = new LogoutAction(this);
		cTDAction = new CTDAction(this);
		eABSearchAction = new EABSearchAction(this);
		eBAGetAction = new EBAGetAction(this);
		cutoverAccounAction = new CutoverAccounAction(this);
		searchRosterAction = new SearchRosterAction(this);
		addRosterAction = new AddRosterAction(this);
		modGmAction = new ModGmAction(this);
		setConfigAction = new SetConfigAction(this);
		updataMessageHistoryForPopAction = new UpdataMessageHistoryForPopAction(this);

		// Listeners for server pushes and replies nobody here starts; they register themselves.
		// One-shot actions (PabGet, BusinessActivate, CTC, ModifyPasswd, ...) are made per request
		// instead. InitAction is left out: its ioHandle claims every result until it finishes.
		new AccountSubqueryAction(this);
		new ActivityStatusAction(this);
		new AddIntoGmAction(this);
		new AnsAddGmAction(this);
		new AutoUpdateAction(this);
		new BuildrelAtionAction(this);
		new BusinessStatusAction(this);
		new CTCCtrlAction(this);
		new ChangEpsAction(this);
		new CreatGroupAction(this);
		new DelGmAction(this);
		new DelGmMberEventAction(this);
		new DelGroupAction(this);
		new DelRosterAction(this);
		new EBAContactGetAction(this);
		new EBAContactUpdateAction(this);
		new EBAContactsGetAction(this);
		new EBAOrgDeleteAction(this);
		new EBAOrgGetAction(this);
		new EBAOrgInsertAction(this);
		new EBAOrgUpdateAction(this);
		new EventLoginAction(this);
		new FindFriendAction(this);
		new GMsgSwitchAction(this);
		new GetAdvertiseAction(this);
		new GetCompanyId(this);
		new GetMixGroupAction(this);
		new GmInvitedAction(this);
		new GmInvitedNotifyAction(this);
		new GmJoinAction(this);
		new GmJoinNotifyAction(this);
		new GmNewRosterIntoAction(this);
		new GroupSubScriptAction(this);
		new LoginEventAction(this);
		new ModDisnameAction(this);
		new ModGmEventAction(this);
		new ModGroupAction(this);
		new MoveRosterAction(this);
		new PabAddAction(this);
		new PabAddrsuploadAction(this);
		new PabDelAction(this);
		new PabGroupAddAction(this);
		new PabGroupDelAction(this);
		new PabGroupEditAction(this);
		new PabMobileAddAction(this);
		new PabMobileDelAction(this);
		new PabMobileEditAction(this);
		new PabMobileGetAction(this);
		new PabMobileGroupAddAction(this);
		new PabMobileGroupDelAction(this);
		new PabMobileGroupEditAction(this);
		new PabMobileInsertAction(this);
		new PabMobileMovRelationAction(this);
		new PabMobileRelationAction(this);
		new PabMobileSynGetAction(this);
		new PabMovRelationAction(this);
		new PabRelationAction(this);
		new PabSwitchAction(this);
		new QueryAccountAction(this);
		new QuitGroupAction(this);
		new RecvAction(this);
		new RecvGpImAction(this);
		new RecvGrouppsAction(this);
		new RecvIMAction(this);
		new RecvInviteAction(this);
		new RecvPsAction(this);
		new RecvSmsAction(this);
		new RecvarAction(this);
		new RosterInfoAction(this);
		new SearchGmAction(this);
		new SendInviteAction(this);
		new SendNotifyAction(this);
		new SendResponseAction(this);
		new SendSessionAction(this);
		new SetDisplayRuleAction(this);
		new SubScriptAction(this);
		new ConnectionDisAction(this);
		new GetArrayPhotoAction(this);
		new GetContactPermissionAction(this);
		// Must be assigned before contactsObserver is registered below, because the observer's
		// onChange calls start on this field.
		mergeContactsAction = new MergeContactsAction(this);
		new CompelUpdateAction(this);
		// Serials 102 and 101 are also those of ECP_Logout and ECP_FindPasswd, the only commands the
		// factory makes for them: added after LogoutAction and FindPasswdAction, which claim those
		// replies first, so these two never get a command they would fail to cast.
		new AutoRecommend(this);
		new RecvNotifyAction(this);

		// the phone's contacts go into the app's store now and after each change of them
		getContentResolver().registerContentObserver(android.provider.ContactsContract.AUTHORITY_URI, true,
				contactsObserver);
		// The first merge runs at once instead of waiting for a change.
		mergeContactsAction.start(null);
	}

	@Override
	public void onDestroy() {
		unregisterReceiver(smsReceiver);
		getContentResolver().unregisterContentObserver(smsObserver);
		// Stops the scheduled HeartBeat, which sees heartBeat != this on its next run and returns.
		heartBeat = null;
		IoSession<?> session = socketIoSession;
		// Cleared before reset, so isEqualSession no longer matches the session being reset.
		socketIoSession = null;
		if (session != null)
			session.reset();
		instance = null;
		getContentResolver().unregisterContentObserver(contactsObserver);
		super.onDestroy();
	}

	@Override
	protected String actionPermission() {
		return getString(R.string.permissions);
	}

	/**
	 * 界面命令 -> action.
	 */
	@Override
	protected void onReceiveCMD(int cmd, Bundle data) {
		switch (cmd) {
		case -1048575: // 测试通知
			NotificationService.getInstance(this).showNotification(getString(R.string.app_name), "imsi");
			break;
		case -1048574: // 取消通知
			NotificationService.getInstance(this).cancelNotification();
			break;
		case -1048568:
			updataMessageHistoryForPopAction.start(data);
			break;
		case -1048566:
			new ModifyPasswdAction(this).start(data);
			break;
		case -1048512:
			modGmAction.start(data);
			break;
		case -1048508: // search_allow
		case -1048507: // nominate
		case -1048506: // sms_push
			setConfigAction.start(data);
			break;
		case 1:
			checkAutoUpdateAction.start(data);
			break;
		case 3:
			checkUpdateIsDownloadAction.start(data);
			break;
		case 6:
			loginAction.start(data);
			break;
		case 8:
			myInfoAction.start(data);
			break;
		case 10: // 申领服务器地址并连接
			// Clients get R0 first. With a session, the allocation is requested on it. With none,
			// a connect starts only if none is pending, so a repeated S10 never starts a second
			// one.
			updateClient(0, null);
			if (socketIoSession != null)
				allocsAction.start(data);
			else if (!SharedStatic.isPendingConnect)
				connect();
			break;
		case 11:
			permissionqueryAction.start(data);
			break;
		case 14:
		case 230: // IM to a number that is not known as an ECP user
			sendIMAction.start(data);
			break;
		case 15:
			sendGpImAction.start(data);
			break;
		case 16:
			batchMsgAction.start(data);
			break;
		case 17:
			creatGmAction.start(data);
			break;
		case 18:
			addGmmberAction.start(data);
			break;
		case 20:
			queryKeyAction.start(data);
			break;
		case 21:
			createUserAction.start(data);
			break;
		case 23:
			new PabGetAction(this).start(data);
			break;
		case 25:
			pabSynGetAction.start(data);
			break;
		case 29:
			pabEditAction.start(data);
			break;
		case 31: // 本机发短信
			// data must hold message_id, reciever and content.
			sendSMS(data.getInt("message_id"), data.getString("reciever"), data.getString("content"), 0);
			break;
		case 32:
			modifyUserAction.start(data);
			break;
		case 33:
			putUserPhotoAction.start(data);
			break;
		case 38:
		case 39:
			getUserPhotoAction.start(data);
			break;
		case 40: // 输入状态
			sendAction.start(data);
			break;
		case 42:
			updataCurrentNumAction.start(data);
			break;
		case 43:
			modifyReciveEcpModeAction.start(data);
			break;
		case 44:
			wapAction.start(data);
			break;
		case 45:
			// The result comes back to taskListener and reaches the clients as R92.
			ioService.requestService(new WapGetPhoneTask(data.getString("url")), taskListener.getBindSerial());
			break;
		case 46:
			// The result comes back to taskListener and reaches the clients as R93.
			ioService.requestService(new UserBundleTask(), taskListener.getBindSerial());
			break;
		case 47: // 通话记录已写入local_calllog_ecp; a batch still awaiting its is_ecp answer goes on to the call log itself
			Bundle calllogBatch = SharedStatic.action_map.get(145);
			if (!SharedStatic.tmp_map.containsKey("ECP_ISECP") && (calllogBatch == null || calllogBatch.getStringArrayList("number").isEmpty()))
				batchCheckEcpUserAction.start(data);
			break;
		case 48:
			checkIsEcpUseAction.start(data);
			break;
		case 71:
			setMixGroupCreateAction.start(data);
			break;
		case 73:
			setMixGroupDeleteAction.start(data);
			break;
		case 74:
			setMixGroupModifyNameAction.start(data);
			break;
		case 75:
			setMixGroupAddMembersAction.start(data);
			break;
		case 76:
			setMixGroupSubMembersAction.start(data);
			break;
		case 77:
			setMixGroupAction.start(data);
			break;
		case 111:
			new BusinessActivateAction(this).start(data);
			break;
		case 112:
			businessActiveAction.start(data);
			break;
		case 123:
			bindAction.start(data);
			break;
		case 126:
			delGmMberAction.start(data);
			break;
		case 127:
			queryGpMsgHistoryAction.start(data);
			break;
		case 131: // 下载升级包
			MyDownloadManager.getInstance(this).downloadApp(data);
			break;
		case 132: // 关闭下载提示
			MyDownloadManager.getInstance(this).cancelDownload(data);
			break;
		case 133: // 安装
			MyDownloadManager.getInstance(this).setupApp(data.getString("file_name"));
			break;
		case 134: // 重新下载
			MyDownloadManager.getInstance(this).restartDownload(data.getString("packname"), data.getString("download_type"));
			break;
		case 149: // 界面转入后台
		case 150: // 界面回到前台
			// A running heartbeat is replaced so the new gap applies at once, and the old one
			// stops on its next run. With none running, only the flag changes, and the next
			// startHeartBeat uses it.
			background = cmd == 149;
			if (heartBeat != null)
				startHeartBeat();
			break;
		case 201:
			findPasswdAction.start(data);
			break;
		case 202:
			logoutAction.start(data);
			break;
		case 203:
			cTDAction.start(data);
			break;
		case 204: // 经服务器发短信
			sMSAction.start(data);
			break;
		case 205:
			getSMSAction.start(data);
			break;
		case 207:
			new CTCAction(this).start(data);
			break;
		case 209:
			eABSearchAction.start(data);
			break;
		case 210:
			eBAGetAction.start(data);
			break;
		case 221:
			storeAction.start(data);
			break;
		case 222:
			httpUploadAction.start(data);
			break;
		case 224:
			cutoverAccounAction.start(data);
			break;
		case 225:
			searchRosterAction.start(data);
			break;
		case 226:
			addRosterAction.start(data);
			break;
		default:
			break;
		}
	}

	/**
	 * @return the running kernel's task service
	 */
	public static IoAService getService() {
		// Needs a running kernel: instance is null before onCreate and after onDestroy.
		return instance.ioService;
	}

	/**
	 * 连接SharedStatic.tarAddr (申领成功后为分配的地址). DefaultListener收到会话后调用finishSocketConnect,
	 * 连接失败时再次调用本方法.
	 */
	public void connect() {
		if (SharedStatic.isAllocOk)
			SharedStatic.tarAddr = SharedStatic.tarAddrs[SharedStatic.tarAddrRank];
		SharedStatic.isOnline = NetworkUtil.isNetAvailable(this);
		// a connect that follows a failed one waits a little
		long delay = SharedStatic.isPendingConnect ? RECONNECT_DELAY : 0L;
		// Set before the request. Until finishSocketConnect clears it, a further connect waits
		// RECONNECT_DELAY (5000 ms) and S10 starts none.
		SharedStatic.isPendingConnect = true;
		ioService.requestService(new CSocketTask(SharedStatic.tarAddr, socketFilter) {
			@Override
			public void run() throws Exception {
				super.run();
				// Closing the session from this side (allocsAction.MyClose after the alloc reply or a
				// failed login) ends the reading quietly: report it as a session error, so that
				// DefaultListener resets the session and the kernel connects again.
				IoSession<?> session = socketIoSession;
				if (session != null && ((NioSocketICon) session.getConnection()).isClosed())
					ioService.commitException(session, getListenSerial());
			}
		}, delay, defaultListener.getBindSerial());
	}

	/**
	 * Keeps the new session. On the alloc server it asks for the address to use (AllocsAction then
	 * closes the session); on the allocated server it logs in again with the last account, or sends
	 * the requests kept while offline.
	 */
	public void finishSocketConnect(IoSession<?> session) {
		socketIoSession = session;
		SharedStatic.isPendingConnect = false;
		if (!SharedStatic.isAllocOk) {
			allocsAction.start(null);
		} else {
			// Set before OnLine is announced so that dropSession reports OffLine exactly once for
			// this connection.
			SharedStatic.isApConnected = true;
			SendNetInfo(ECP_Network_enum.OnLine);
			loginAction.start(null);
		}
	}

	public boolean isEqualSession(IoSession<?> session) {
		// Compares identity: a session that was replaced by a newer one, or nulled, no longer
		// matches.
		return session == socketIoSession;
	}

	/**
	 * Drops the session after a read or write error and connects again: at once after an
	 * allocation, after a pause while none succeeded.
	 */
	public void resetSocket(IoSession<?> session) {
		dropSession();
		// Before allocation this becomes true and connect waits 5000 ms. After allocation it
		// becomes false and connect goes at once.
		SharedStatic.isPendingConnect = !SharedStatic.isAllocOk;
		connect();
	}

	/**
	 * The account logged in on another device (LoginEventAction, which then asks the clients with R6): the
	 * session ends without a new connect or login; S224 (the switch-account step) logs in again through the
	 * login page.
	 */
	public void kicked() {
		// Copied before dropSession nulls the field, so the old session can still be reset.
		IoSession<?> session = socketIoSession;
		dropSession();
		loginAction.clear();
		// Unlike resetSocket there is no connect() here, so the kernel stays offline.
		if (session != null)
			session.reset();
	}

	/**
	 * Shared by resetSocket and kicked. OffLine is sent only if OnLine was announced, so repeated
	 * drops send it once.
	 */
	private void dropSession() {
		socketIoSession = null;
		heartBeat = null;
		SharedStatic.isLogin = false;
		if (SharedStatic.isApConnected) {
			SharedStatic.isApConnected = false;
			SendNetInfo(ECP_Network_enum.OffLine);
		}
	}

	/**
	 * Called before a login is sent. The kernel keeps no connect timer: it connects again on the
	 * connection's own events (DefaultListener), so there is nothing to reset.
	 */
	public void resetConnectTimer() {
	}

	/**
	 * Sends ECP_Hearbeat every SharedStatic.heartBeatGap seconds, or imDoGap while the client is in
	 * the background; a later call replaces the running heartbeat.
	 */
	public void startHeartBeat() {
		// Replacing the field first makes any older HeartBeat still queued find itself stale and
		// stop.
		heartBeat = new HeartBeat();
		// The first beat goes out one gap after this call, not at once.
		ioService.requestService(heartBeat, heartBeatGap(), defaultListener.getBindSerial());
	}

	private long heartBeatGap() {
		// Seconds to ms: a gap of 30 gives 30000.
		return (background ? SharedStatic.imDoGap : SharedStatic.heartBeatGap) * 1000L;
	}

	/**
	 * A self-rescheduling task; only the instance held in heartBeat keeps running.
	 */
	private final class HeartBeat extends Task {
		HeartBeat() {
			super(0);
		}

		@Override
		public void run() throws Exception {
			// a newer heartbeat or a dropped session ends this one
			if (heartBeat != this || socketIoSession == null)
				return;
			ioService.requestService(socketIoSession, socketFilter, new ECP_Hearbeat(), defaultListener.getBindSerial());
			// Each reschedule reads the current gap, so a change of background applies from the
			// next beat.
			ioService.requestService(this, heartBeatGap(), defaultListener.getBindSerial());
		}

		@Override
		public int getSerialNum() {
			return 0;
		}
	}

	/**
	 * Writes cmd to the server after delaySeconds; it is tried again on a timeout (up to 20 times).
	 */
	public void sendSocket(ECPCommand cmd, int delaySeconds, int bindSerial) {
		// socketIoSession is read at the time of the call. Each try waits socketTimeOut, and
		// delaySeconds 2 becomes 2000 ms.
		ioService.requestService(socketIoSession, socketFilter, cmd, bindSerial, false, 20, socketTimeOut,
				delaySeconds * 1000L);
	}

	/**
	 * Sends an SMS from this phone. The sent and delivery reports update the message (messageId &gt; 0)
	 * or batch log (-messageId) and reach the clients as R48 {message_id, ok, status}.
	 * @param x always 0 at the callers; not used
	 */
	public void sendSMS(int messageId, String dest, String content, int x) {
		SmsManager smsManager = SmsManager.getDefault();
		// Request code messageId with FLAG_UPDATE_CURRENT: a second send with the same id reuses
		// this PendingIntent and replaces its extras. The sent and delivery intents differ by
		// action, so they remain two separate PendingIntents.
		PendingIntent sent = PendingIntent.getBroadcast(this, messageId,
				new Intent(SMS_SENT).setPackage(getPackageName()).putExtra("message_id", messageId),
				PendingIntent.FLAG_UPDATE_CURRENT);
		PendingIntent delivered = PendingIntent.getBroadcast(this, messageId,
				new Intent(SMS_DELIVERY).setPackage(getPackageName()).putExtra("message_id", messageId),
				PendingIntent.FLAG_UPDATE_CURRENT);
		// A text short enough for one message yields a single part, and that part carries both
		// reports.
		ArrayList<String> parts = smsManager.divideMessage(content);
		ArrayList<PendingIntent> sentIntents = new ArrayList<PendingIntent>();
		ArrayList<PendingIntent> deliveryIntents = new ArrayList<PendingIntent>();
		// only the last part reports
		for (int i = 0; i < parts.size(); i++) {
			boolean last = i == parts.size() - 1;
			sentIntents.add(last ? sent : null);
			deliveryIntents.add(last ? delivered : null);
		}
		smsManager.sendMultipartTextMessage(dest, null, parts, sentIntents, deliveryIntents);
	}

	/**
	 * Tells the clients the connection state (R11 {netinfo}).
	 */
	public void SendNetInfo(ECP_Network_enum netInfo) {
		Bundle b = new Bundle();
		b.putString("netinfo", netInfo.getValue());
		updateClient(11, b);
	}

	/**
	 * 新消息的状态栏通知; 点击后MainFrontActivity.onNotify打开对应会话.
	 */
	public static class NotificationService {
		/**
		 * Fixed id: each notification replaces the previous one, so only the latest is shown.
		 */
		private static final int NOTIFY_ID = 1;
		private static NotificationService instance;

		private final KernelService kService;
		private final NotificationManager manager;

		private NotificationService(KernelService kService) {
			this.kService = kService;
			manager = (NotificationManager) kService.getSystemService(Context.NOTIFICATION_SERVICE);
		}

		/**
		 * The first call fixes the service kept; later arguments are ignored.
		 */
		public static synchronized NotificationService getInstance(KernelService kService) {
			if (instance == null)
				instance = new NotificationService(kService);
			return instance;
		}

		/**
		 * @param sender the sender's number, or the group id for type "groupType"
		 * @param type "imsi" (IM), "sms" (local SMS) or "groupType"
		 */
		public void showNotification(String sender, String type) {
			Intent intent = new Intent(kService, MainFrontActivity.class);
			// SINGLE_TOP: a MainFrontActivity already on top receives this intent instead of a new
			// one being started.
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP);
			if (SharedStatic.user != null)
				intent.putExtras(SharedStatic.user);
			intent.putExtra("NotificationService", "NotificationService");
			String name = sender;
			if ("groupType".equals(type)) {
				ClusterGroupInfo group = new Cluster_Group_Dao(kService).getCluster_Group(
						SharedStatic.user.getString("account"), sender);
				// For an unknown group the id itself is shown, and notifyType falls back to 2.
				if (group != null)
					name = group.group_name;
				// 2 fixed group, 3 temporary group (discussion)
				intent.putExtra("notifyType", group != null
						&& ClusterGroupInfo.GROUP_TYPE_TEMPORARY.equals(group.group_type) ? 3 : 2);
				intent.putExtra("NotificationSourceId", sender);
				intent.putExtra("NotificationSourceName", name);
			} else {
				intent.putExtra("notifyType", 1);
				intent.putExtra("destNum", sender);
				intent.putExtra("destName", sender);
			}
			Notification notification = new Notification.Builder(kService)
					.setSmallIcon(android.R.drawable.stat_notify_chat)
					.setContentTitle(kService.getString(R.string.app_name))
					.setContentText(name)
					.setTicker(name)
					.setAutoCancel(true)
					.setContentIntent(PendingIntent.getActivity(kService, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT))
					.build();
			manager.notify(NOTIFY_ID, notification);
		}

		public void cancelNotification() {
			manager.cancel(NOTIFY_ID);
		}
	}
}
