/*
 * Loads the group list for the contact-selection screen on a background task and publishes it to
 * the selection adapter. initContactSelect must be called before start: it stores the command and
 * user id and builds the callback that ioHandle delegates to. start submits a QueryTask to the
 * activity's io service, and the task reads the groups through the DAO and commits a QueryResult.
 * The callback then copies the groups into ContactSelectPopAdapter's static list and posts a
 * message to the activity's UI handler, with the command as what.
 */
package logic.extenal.android.ui.actions;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.norsavik.base.core.task.AbstractListener;
import com.norsavik.base.core.task.Task;
import com.norsavik.base.core.task.TaskService;
import com.norsavik.base.core.task.infc.IDisposable;
import com.norsavik.base.core.task.infc.ITaskResult;
import com.norsavik.external.android.framework.BaseActivity;
import com.obdenix.android.framework.page.adapter.ContactSelectPopAdapter;

import java.util.ArrayList;

import logic.extenal.android.actions.AsyncUIAction;
import logic.extenal.android.bean.Group;
import logic.extenal.android.dao.Group_Dao;
import logic.external.android.x.base.AbstractAsyncUIData;

/**
 * 描述: 查询联系人选择界面的分组列表
 */
public class QueryGroupActionForContactSelect extends AsyncUIAction<BaseActivity>{

    QueryGroupCallBack callBack;
    /**
     * Field initializers run after the super constructor, so bActivity is already set when this
     * DAO is built.
     */
    Group_Dao group_Dao = new Group_Dao(bActivity);
    int mCommand;
    String userId;

    public QueryGroupActionForContactSelect(BaseActivity baseActivity) {
        super(baseActivity);
    }

    /**
     * 初始化 通讯录界面
     */
    public void initContactSelect(int command,String userId_){
        this.mCommand = command;
        this.userId = userId_;
        // ioHandle forwards every result to this callback, so it has to exist before any task
        // result comes back.
        callBack = new QueryGroupCallBack(bActivity.getUIHandler(), command, userId_, bActivity);
    }

    @Override
    public boolean ioHandle(ITaskResult message, TaskService service) {
        return callBack.ioHandle(message, service);
    }

    @Override
    public boolean exceptionCaught(ITaskResult taskResult, TaskService service) {
        // Only a failure of QueryTask (serial -131089) counts as handled; a failure from any other
        // task returns false.
        switch(taskResult.getSerialNum()){
            case QueryTask.SerialNum:
                return true;
        }
        return false;
    }

    @Override
    public void create() {

    }

    @Override
    public <E> void start(E params) {
        // The task copies the command and user id as they are now, so calling initContactSelect
        // again later does not change a task that was already submitted.
        bActivity.ioAService.requestService(new QueryTask(mCommand, group_Dao, userId),
                true, getBindSerial());
    }

    public static final class QueryTask extends Task{
        /**
         * This is the negative of QueryResult's serial 131089, which keeps task and result ids
         * apart.
         */
        public static final int SerialNum = -131089;
        int mCommand;
        Group_Dao group_Dao;
        String uId;

        public QueryTask(int mCommand, Group_Dao group_Dao, String uId) {
            super(0);
            this.mCommand = mCommand;
            this.group_Dao = group_Dao;
            this.uId = uId;
        }

        @Override
        public void dispose() {
            uId = null;
            group_Dao = null;
            super.dispose();
        }

        @Override
        public void initTask() {
            this.isBloker = true;
            super.initTask();
        }

        @Override
        public void run() throws Exception {
            QueryResult result = new QueryResult();
            // Only command -1048548 fills groupList; any other command commits a result whose
            // groupList is still null.
            switch(mCommand){
                case -1048548:
                    result.groupList = group_Dao.getGroupForList(uId);
                    break;
            }
            commitResult(result, CommitAction.WAKE_UP);
        }

        @Override
        public int getSerialNum() {
            return SerialNum;
        }
    }

    public static final class QueryResult extends AbstractAsyncUIData{
        public static final int SerialNum = 131089;
        /**
         * Holds the DAO's group list for command -1048548 and stays null otherwise; dispose drops
         * the reference.
         */
        ArrayList<Group> groupList;

        @Override
        public int getSerialNum() {
            return SerialNum;
        }

        @Override
        public void dispose() {
            groupList = null;
            super.dispose();
        }
    }

    public static class QueryGroupCallBack extends AbstractListener implements IDisposable {
        int mCommand;
        Handler uiHandler;
        Context cxt;
        String user_id;

        public QueryGroupCallBack(Handler uiHandler, int mCommand, String user_id, Context context) {
            super();
            this.uiHandler = uiHandler;
            this.mCommand = mCommand;
            this.cxt = context;
        }

        @Override
        public void dispose() {
            uiHandler = null;
            user_id = null;
            cxt = null;
        }

        @Override
        public boolean isDisposable() {
            // The listener counts as disposable once its inherited enabled flag has been turned
            // off.
            return !this.enabled;
        }

        @Override
        public boolean ioHandle(ITaskResult message, TaskService service) {
            // Only results with QueryResult's serial are consumed (true); anything else is left
            // for other listeners.
            switch (message.getSerialNum()) {
                case QueryResult.SerialNum:
                    Message msg = new Message();
                    QueryResult queryResult = (QueryResult) message;
                    switch (mCommand) {
                        case -1048548:
                            msg.what = mCommand;
                            // The adapter's static list is cleared and refilled in place, so
                            // anyone holding that list sees exactly the new groups and no entries
                            // from an earlier query.
                            ContactSelectPopAdapter.groups.clear();
                            ContactSelectPopAdapter.groups.addAll(queryResult.groupList);
                            break;
                        default:
                            break;
                    }
                    // The message is posted for any command; for a command other than -1048548,
                    // what keeps the default 0 of a new Message.
                    uiHandler.sendMessage(msg);
                    return true;
            }
            return false;
        }

        @Override
        public boolean exceptionCaught(ITaskResult taskResult, TaskService service) {
            return false;
        }
    }
}
