package logic.extenal.android.ui.actions;

import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;

import com.norsavik.base.core.task.Task;
import com.norsavik.base.core.task.TaskService;
import com.norsavik.base.core.task.infc.ITaskResult;
import com.obdenix.android.framework.page.LoginPage;
import com.obdenix.android.framework.page.contacts.ContactCardInfosPage;
import com.obdenix.android.framework.page.contacts.NetCardPage;
import com.obdenix.android.framework.page.conversation.message.MessageListener;
import com.obdenix.android.framework.page.conversation.message.MessagePage;
import com.obdenix.android.framework.page.dial.DialMainPage;
import com.obdenix.android.framework.page.digital.CallPhoneSettPage;
import com.obdenix.android.framework.page.digital.DigitalTabPage;
import com.obdenix.android.framework.page.digital.SMSSettPage;
import com.obdenix.android.framework.page.digital.UserInfoModifyPage;
import com.obdenix.android.framework.page.digital.UserInfoSetPage;
import com.obtenex.android.ecp.MainFrontActivity;

import java.util.ArrayList;

import logic.extenal.android.actions.AsyncUIAction;
import logic.extenal.android.bean.User;
import logic.extenal.android.dao.User_Dao;
import logic.external.android.x.base.AbstractAsyncUIData;
import logic.shared.local.data.SharedStatic;
import logic.util.PermissionUtil;
import logic.util.logutil.ECPLog;

/**
 * Loads one user or the user list in the background and hands the data to the page selected by the
 * command.
 */
public class QueryUserAction extends AsyncUIAction<MainFrontActivity> {

    private User_Dao user_Dao;

    public QueryUserAction(MainFrontActivity baseActivity) {
	super(baseActivity);
	user_Dao = new User_Dao(bActivity);
    }

    @Override
    public boolean ioHandle(ITaskResult message, TaskService service) {
	boolean isHandled = true;
	switch (message.getSerialNum()) {
	case QueryListResult.SerialNum:
	    Message msg = new Message();
	    QueryListResult queryResult = (QueryListResult) message;
	    ECPLog.lhh_d("mCommand=" + queryResult.cmd);
	    msg.what = queryResult.cmd;
	    // The message code equals the command, so each page's handler sees its own command back.
	    switch (queryResult.cmd) {
	    case 18:
		// Stored even if the list is null.
		LoginPage.mIsDisAccountList = queryResult.userList;
		break;
	    case -1048522:
		if (queryResult.user != null) {
		    CallPhoneSettPage.mUser = queryResult.user;
		}
		break;
	    case -1048521:
		if (queryResult.user != null) {
		    SMSSettPage.mUser = queryResult.user;
		}

		break;
	    case -1048523:
		if (queryResult.user != null) {
		    UserInfoSetPage.mUser = queryResult.user;
		}
		break;
	    case 64:
		// These two cases store the user even when it is null, overwriting any earlier value.
		DigitalTabPage.oldUser = queryResult.user;
		break;
	    case 59:
		UserInfoModifyPage.oldUser = queryResult.user;
		if (queryResult.user != null) {
		    // Also caches nickname and avatar bytes in shared storage, but only when a user was
		    // found.
		    SharedStatic.user.putString("nickName", queryResult.user.nickname);
		    SharedStatic.user.putByteArray("img_blob_bt", queryResult.user.img_blob);
		}

		break;
	    case -1048520:
		if (queryResult.user != null) {
		    ContactCardInfosPage.mUser = queryResult.user;
		}
		break;
	    case -1048519:
		if (queryResult.user != null) {
		    NetCardPage.mUser = queryResult.user;
		}
		break;
	    case -1048539:
	    case -1048535:
		// Permissions are refreshed only when the user has a non-empty permission string;
		// otherwise the earlier set stays.
		DialMainPage.userInfo = queryResult.user;
		if (queryResult.user != null && !TextUtils.isEmpty(queryResult.user.permission)) {
		    SharedStatic.permissions = PermissionUtil.getPermissions(queryResult.user.permission);
		}
		break;
	    case -1048504:
		if (queryResult.user != null) {
		    MessageListener.userInfo = queryResult.user;
		}
		break;
	    case -1048518:
		if (queryResult.user != null) {
		    MessagePage.mUser = queryResult.user;
		}
		break;
	    case -1048478:
		if (queryResult.user != null && !TextUtils.isEmpty(queryResult.user.permission)) {
		    SharedStatic.permissions = PermissionUtil.getPermissions(queryResult.user.permission);
		}
		break;
	    default:
		break;
	    }
	    // The message is sent for every command the task answered, even when nothing was stored.
	    bActivity.updateUIHandler.sendMessage(msg);
	    break;
	default:
	    isHandled = false;
	}
	return isHandled;
    }

    @Override
    public boolean exceptionCaught(ITaskResult taskResult, TaskService service) {
	boolean isHandled = true;
	switch (taskResult.getSerialNum()) {
	case QueryListTask.SerialNum:
	    ECPLog.dzp_d("QueryUserAction Exception!!!");
	    break;
	default:
	    isHandled = false;
	}
	return isHandled;
    }

    @Override
    public void create() {

    }

    @Override
    public <E> void start(E e) {
	// Any non-null argument is cast to Bundle, so other types throw ClassCastException here.
	if (e != null) {
	    Bundle bundle = (Bundle) e;
	    String userId = bundle.getString("account");
	    // A missing "cmd" reads as 0, which the task does not handle.
	    int cmd = bundle.getInt("cmd");
	    bActivity.ioAService.requestService(new QueryListTask(userId, cmd), true, getBindSerial());
	}

    }

    final class QueryListTask extends Task {

	public static final int SerialNum = -131074;

	String mUserId;

	int command;

	public QueryListTask(String userId, int cmd) {
	    super(SerialNum);
	    this.mUserId = userId;
	    this.command = cmd;
	}

	@Override
	public void initTask() {
	    isBloker = true;
	    super.initTask();
	}

	@Override
	public void run() throws Exception {
	    QueryListResult result = new QueryListResult();
	    result.cmd = command;
	    switch (command) {
	    case 18:
		result.userList = user_Dao.getUserForList();
		commitResult(result, Task.CommitAction.WAKE_UP);
		break;
	    case -1048522:
	    case -1048521:
	    case -1048523:
	    case 64:
	    case 59:
	    case -1048520:
	    case -1048519:
	    case -1048539:
	    // -1048538 loads a user, but ioHandle has no case for it, so only the UI message is sent.
	    case -1048538:
	    case -1048535:
	    case -1048478:
	    case -1048504:
	    case -1048518:
		result.user = user_Dao.getUser(mUserId);
		commitResult(result, Task.CommitAction.WAKE_UP);
		break;
	    // Unknown commands commit nothing, so ioHandle is never called and the UI gets no message.
	    default:
		break;
	    }
	}

	@Override
	public int getSerialNum() {
	    return SerialNum;
	}
    }

    final class QueryListResult extends AbstractAsyncUIData {
	public static final int SerialNum = 131074;

	int cmd;

	ArrayList<User> userList;

	User user;

	@Override
	public int getSerialNum() {
	    return SerialNum;
	}

	@Override
	public void dispose() {
	    userList = null;
	    user = null;
	    super.dispose();
	}
    }
}
