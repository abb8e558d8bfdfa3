/*
 * Reloads the conversation list from stored merged messages on a background task and places it in
 * the static ConversationView.adapter. initRefreshConversation sets the user and the command,
 * start queues a QueryListTask, and run reads the list for command 12. ioHandle swaps the
 * adapter's sessionList on the UI thread and then signals updateUIHandler. Only command 12 does
 * any work; any other command commits an empty result and sends a message whose what is 0.
 */
package logic.extenal.android.ui.actions;

import android.os.Message;

import com.norsavik.base.core.task.Task;
import com.norsavik.base.core.task.TaskService;
import com.norsavik.base.core.task.infc.ITaskResult;
import com.obdenix.android.framework.page.conversation.ConversationView;
import com.obtenex.android.ecp.MainFrontActivity;

import java.util.ArrayList;

import logic.extenal.android.actions.AsyncUIAction;
import logic.extenal.android.bean.Fuse_Message;
import logic.extenal.android.dao.Fuse_Message_Dao;
import logic.external.android.x.base.AbstractAsyncUIData;
import logic.util.logutil.ECPLog;

/**
 * 描述：异步查询融合后的消息操作
 */

public class QueryFuseMessageAction extends AsyncUIAction<MainFrontActivity> {

    Fuse_Message_Dao fuse_Message_Dao;

    int mCommand;
    String mUserId;

    public QueryFuseMessageAction(MainFrontActivity activity) {
        // The DAO is built once and shared by every queued task.
        super(activity);
        fuse_Message_Dao = new Fuse_Message_Dao(activity);
    }

    public void initRefreshConversation(String userId, int command) {
        mUserId = userId;
        mCommand = command;
    }

    @Override
    public <E> void start(E input) {
        // Each task reads mUserId and mCommand when it runs, so a later initRefreshConversation
        // call made before the task runs changes what it loads.
        bActivity.ioAService.requestService(new QueryListTask(), true, getBindSerial());
    }

    @Override
    public boolean exceptionCaught(ITaskResult taskResult, TaskService service) {
        boolean handled = true;
        switch (taskResult.getSerialNum()) {
            case QueryListTask.SerialNum:
                // Failures are only logged; the list and the UI are left unchanged.
                ECPLog.dzp_d("QueryFuseMessageAction Exception!!!");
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
            case QueryListResult.SerialNum:
                Message msg = new Message();
                final QueryListResult queryResult = (QueryListResult) message;
                switch (mCommand) {
                    case 12:
                        msg.what = mCommand;
                        // Holding the list in a final local lets the Runnable keep it even if
                        // dispose later clears the result's field.
                        final ArrayList<Fuse_Message> msgList = queryResult.msgList;
                        // The shown list changes on the UI thread and is told at once.
                        bActivity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // A non-empty list replaces the sessions, an empty one clears
                                // them, and null leaves them as they were; the adapter is notified
                                // in every case.
                                if (msgList != null && msgList.size() > 0) {
                                    ConversationView.adapter.sessionList.clear();
                                    ConversationView.adapter.sessionList.addAll(msgList);
                                } else {
                                    if (msgList != null)
                                        ConversationView.adapter.sessionList.clear();
                                }
                                ConversationView.adapter.notifyDataSetChanged();
                            }
                        });
                        break;
                }
                // This message is sent right after the Runnable is handed over; when ioHandle is
                // off the UI thread, it may go out before the Runnable has run.
                bActivity.updateUIHandler.sendMessage(msg);
                break;
            default:
                // 未处理
                handled = false;
                break;
        }
        return handled;
    }

    final class QueryListTask extends Task {

        public final static int SerialNum = -131073;

        public QueryListTask() {
            super(SerialNum);
        }

        @Override
        public void initTask() {
            isBloker = true;
            super.initTask();
        }

        @Override
        public void run() throws Exception {
            QueryListResult res = new QueryListResult();
            switch (mCommand) {
                case 12:
                    // For any other command, msgList stays null.
                    res.msgList = fuse_Message_Dao.getFuse_MessageForList(mUserId, 100, 0);
                    break;
            }
            commitResult(res, CommitAction.WAKE_UP);
        }

        @Override
        public int getSerialNum() {
            return SerialNum;
        }

    }

    final class QueryListResult extends AbstractAsyncUIData {

        public static final int SerialNum = 131073;
        ArrayList<Fuse_Message> msgList;

        @Override
        public int getSerialNum() {
            return SerialNum;
        }

        @Override
        public void dispose() {
            msgList = null;
            super.dispose();
        }

    }

    @Override
    public void create() {
    }

}
