/*
 * Looks up one contact's data on a background task and passes the outcome to the activity's UI
 * handler as a Message. A caller stores the command and keys with init or initForJustNum, then
 * calls start, which queues a QueryContactCardTask on the activity's ioAService. The task's run
 * reads mCommand to choose the lookup and fills a QueryContactCardResult, and ioHandle reads
 * mCommand again to build the message. Because run and ioHandle both read these shared fields,
 * changing them between start and ioHandle makes the two act on different commands.
 */
package logic.extenal.android.ui.actions;

import android.os.Bundle;
import android.os.Message;

import com.norsavik.base.core.task.Task;
import com.norsavik.base.core.task.TaskService;
import com.norsavik.base.core.task.infc.ITaskResult;
import com.norsavik.external.android.framework.BaseActivity;
import com.obdenix.android.framework.page.conversation.message.MessagePage;

import logic.extenal.android.actions.AsyncUIAction;
import logic.extenal.android.bean.ECPContactRawProfile;
import logic.extenal.android.bean.Local_EcpUser;
import logic.extenal.android.dao.Contact_Dao;
import logic.extenal.android.dao.Local_contact_ecp_View_Dao;
import logic.external.android.x.base.AbstractAsyncUIData;

/**
 * 描述：异步查询联系人操作
 */

public class QueryContactInfoAction extends AsyncUIAction<BaseActivity> {

    Contact_Dao contact_Dao;
    int contactId;
    String userId;
    int mCommand;
    Local_contact_ecp_View_Dao contact_Phone_View_Dao;

    String phoneNum;

    /**
     * Both DAOs are built here, so either init path works with no further setup.
     */
    public QueryContactInfoAction(BaseActivity activity) {
        super(activity);
        contact_Dao = new Contact_Dao(bActivity);
        contact_Phone_View_Dao = new Local_contact_ecp_View_Dao(activity);
    }

    /**
     * Sets up commands 34 and -1048558, whose task reads contactId and userId; phoneNum keeps
     * whatever initForJustNum last stored, or null.
     */
    public void init(int command, String uid, int c_id) {
        mCommand = command;
        userId = uid;
        contactId = c_id;
    }

    /**
     * 仅按手机号初始化查询
     */
    public void initForJustNum(int command, String uid, String phoneNum) {
        // Used for command -1048560, where the task looks up by userId and phoneNum; contactId
        // keeps its earlier value.
        mCommand = command;
        userId = uid;
        this.phoneNum = phoneNum;
    }

    @Override
    public <E> void start(E input) {
        // Each start creates a new task, and that task reads the shared fields only when it runs.
        bActivity.ioAService.requestService(new QueryContactCardTask(), true, getBindSerial());
    }

    @Override
    public boolean exceptionCaught(ITaskResult taskResult, TaskService service) {
        // A failed card lookup is consumed with no UI message; any other serial is reported as not
        // handled.
        boolean handled = true;
        switch (taskResult.getSerialNum()) {
            case QueryContactCardTask.SerialNum:
                break;
            default:
                // 未处理
                handled = false;
                break;
        }
        return handled;
    }

    @Override
    public boolean ioHandle(ITaskResult message, TaskService service) {
        boolean handled = true;
        switch (message.getSerialNum()) {
            case QueryContactCardResult.SerialNum:
                Message msg = new Message();
                final QueryContactCardResult queryResult = (QueryContactCardResult) message;
                switch (mCommand) {
                    case -1048560:
                        msg.what = mCommand;
                        // The found user, possibly null, is published through the static
                        // MessagePage.local_EcpUser field before the message is sent.
                        MessagePage.local_EcpUser = queryResult.local_EcpUser;
                        break;
                    case 34:
                        msg.what = mCommand;
                        break;
                    // run() fills contactRawProfile for -1048558 from contactId and userId,
                    // the same way it does for command 34.
                    case -1048558:
                        // ok is true when the profile has no ECP account; sender carries phoneNum,
                        // which is null unless initForJustNum set it.
                        boolean ifSameNum = queryResult.contactRawProfile.ecp_account == null;
                        msg.what = mCommand;
                        msg.arg1 = 1;

                        Bundle bundle = new Bundle();
                        bundle.putString("sender", phoneNum);
                        bundle.putBoolean("ok", ifSameNum);
                        msg.setData(bundle);
                        break;
                }
                // For a command not listed above, what stays 0 and the message is still sent.
                bActivity.getUIHandler().sendMessage(msg);
                break;
            default:
                // 未处理
                handled = false;
                break;
        }
        return handled;
    }

    /**
     * Carries the lookup from the task thread to ioHandle; only the field that matches mCommand is
     * filled.
     */
    final class QueryContactCardResult extends AbstractAsyncUIData {

        public static final int SerialNum = 131101;
        ECPContactRawProfile contactRawProfile;
        Local_EcpUser local_EcpUser;

        @Override
        public int getSerialNum() {
            return SerialNum;
        }

        @Override
        public void dispose() {
            contactRawProfile = null;
            local_EcpUser = null;
            super.dispose();
        }
    }

    final class QueryContactCardTask extends Task {

        public static final int SerialNum = -131101;

        public QueryContactCardTask() {
            super(SerialNum);
        }

        @Override
        public void initTask() {
            isBloker = true;
            super.initTask();
        }

        @Override
        public void run() throws Exception {
            QueryContactCardResult res = new QueryContactCardResult();
            switch (mCommand) {
                case 34:
                case -1048558:
                    res.contactRawProfile = contact_Dao.getContactForProfile(contactId, userId);
                    break;
                case -1048560:
                    res.local_EcpUser = contact_Phone_View_Dao.getLocal_ecpUser_by_phone(userId, phoneNum);
                    break;
            }
            // The result is committed even when mCommand matches no case, leaving both fields
            // null.
            commitResult(res, CommitAction.WAKE_UP);
        }

        @Override
        public int getSerialNum() {
            return SerialNum;
        }

    }

    @Override
    public void create() {
    }

}
