/*
 * Marks a conversation's messages as read in the message-history table on a background task, then
 * refreshes the matching list view and notifies the activity. start takes a Bundle carrying "cmd",
 * "type" and "sender". UpdateTask copies these, runs the DAO update for the four handled cmd
 * values and commits an UpdateResult holding the cmd and the outcome. ioHandle uses that cmd as
 * the message's what, adds the success flag as obj for two of the cmds, refreshes the
 * ConversationView or GroupView adapter where the cmd calls for it, and sends the message in every
 * case.
 */
package logic.extenal.android.ui.actions;

import android.os.Bundle;
import android.os.Message;

import com.norsavik.base.core.task.Task;
import com.norsavik.base.core.task.TaskService;
import com.norsavik.base.core.task.infc.ITaskResult;
import com.norsavik.external.android.framework.BaseActivity;
import com.obdenix.android.framework.page.conversation.ConversationView;
import com.obdenix.android.framework.page.conversation.message.GroupView;

import logic.extenal.android.actions.AsyncUIAction;
import logic.extenal.android.bean.enums.Chat_type_enum;
import logic.extenal.android.bean.enums.Msg_status_enum;
import logic.extenal.android.dao.Message_History_Dao;
import logic.external.android.x.base.AbstractAsyncUIData;
import logic.shared.local.data.SharedStatic;
import logic.util.logutil.ECPLog;

public class UpdateMessageHistoryAction extends AsyncUIAction<BaseActivity> {

    Message_History_Dao message_History_Dao;

    public UpdateMessageHistoryAction(BaseActivity baseActivity) {
        super(baseActivity);
        message_History_Dao = new Message_History_Dao(bActivity);
    }

    @Override
    public boolean ioHandle(ITaskResult message, TaskService service) {
        boolean isHandled = true;
        switch (message.getSerialNum()) {
            case UpdateResult.SerialNum:
                // Message.obtain takes a Message from Android's pool instead of allocating a new
                // one.
                Message msg = Message.obtain();
                UpdateResult queryResult = (UpdateResult) message;
                msg.what = queryResult.cmd;
                // Of the four cmd values the task updates, -1048569 falls to default here: the
                // message is still sent, with no obj and no adapter refresh.
                switch (queryResult.cmd) {
                    case -1048571:
                        msg.obj = queryResult.isSuccess;
                        ECPLog.dzp_d("更新消息状态 : " + queryResult.isSuccess);
                        ConversationView.adapter.notifyDataSetChanged();
                        break;
                    case -1048570:
                        ECPLog.dzp_d("更新群会话状态----");
                        // The group adapter may not exist yet, so the refresh is skipped when it
                        // is null.
                        if (GroupView.groupListviewAdapter != null) {
                            GroupView.groupListviewAdapter.notifyDataSetChanged();
                        }
                        break;
                    case -1048568:
                        msg.obj = queryResult.isSuccess;
                        break;
                    default:
                        break;
                }
                bActivity.getUIHandler().sendMessage(msg);
                break;
            default:
                isHandled = false;
                break;
        }

        return isHandled;
    }

    @Override
    public boolean exceptionCaught(ITaskResult taskResult, TaskService service) {
        // Failures are claimed by matching serial 131083 and only logged; other serials are left
        // unhandled.
        boolean isHandled = true;
        switch (taskResult.getSerialNum()) {
            case UpdateResult.SerialNum:
                ECPLog.dzp_d("UpdateMessageHistoryAction exception!!!");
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
        // A non-Bundle argument, including null, submits nothing.
        if (e instanceof Bundle) {
            Bundle b = (Bundle) e;
            bActivity.ioAService.requestService(new UpdateTask(b), true, getBindSerial());
        }
    }

    final class UpdateTask extends Task {
        /**
         * Negation of UpdateResult.SerialNum (131083), the same pairing the other tasks here use.
         */
        public static final int SerialNum = -131083;
        int cmd;
        String mType;
        String mSender;
        String mUserId;

        public UpdateTask(Bundle b) {
            super(SerialNum);
            // Bundle.getInt yields 0 when "cmd" is missing; 0 matches no case in run, so such a
            // task commits a result with isSuccess false.
            cmd = b.getInt("cmd");
            mType = b.getString("type");
            mSender = b.getString("sender");
            if (SharedStatic.user != null) mUserId = SharedStatic.user.getString("account");
        }

        @Override
        public void dispose() {
            super.dispose();

            // The captured strings are cleared after the framework's own disposal.
            mType = null;
            mSender = null;
            mUserId = null;
        }

        @Override
        public void run() throws Exception {
            UpdateResult result = new UpdateResult();
            result.cmd = cmd;
            switch (cmd) {
                case -1048571:
                case -1048570:
                case -1048569:
                case -1048568:
                    // mark the sender's messages as read, in the group table for group chats
                    String user_id = SharedStatic.user.getString("account");
                    // Both group and tempgroup take the group update; any other type, including a
                    // null one, goes to the ImSms update.
                    if (Chat_type_enum.group.getValue().equals(mType) ||
                            Chat_type_enum.tempgroup.getValue().equals(mType)) {
                        result.isSuccess =
                                message_History_Dao.updateMessage_History_statusForGroup(user_id, mSender, Msg_status_enum.readed.getValue());
                    } else {
                        result.isSuccess =
                                message_History_Dao.updateMessage_History_statusForImSms(user_id, mSender, Msg_status_enum.readed.getValue());
                    }
                    break;
                default:
                    break;
            }
            // Committed for every cmd, so the UI gets a message even when no update ran.
            commitResult(result, CommitAction.WAKE_UP);
        }

        @Override
        public int getSerialNum() {
            return SerialNum;
        }
    }

    final class UpdateResult extends AbstractAsyncUIData {
        public static final int SerialNum = 131083;
        /**
         * Copied from the task so ioHandle can choose its branch without the action keeping any
         * request state.
         */
        int cmd;
        boolean isSuccess;

        @Override
        public int getSerialNum() {
            return SerialNum;
        }
    }
}
