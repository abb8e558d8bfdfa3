/*
 * Deletes a contact group in a background task and, when asked, also deletes the contacts selected
 * by a mask, then reports both outcomes to the activity's UI handler. start copies the account
 * from the shared user data and the gid, mask and deleteMembers values from its Bundle into
 * fields. It then requests a DeleteTask, whose run reads those same fields on the worker side, so
 * they must be set before the request. The task commits a DeleteResult, and ioHandle matches it by
 * serial number and turns its two flags into a Message.
 */
package logic.extenal.android.ui.actions;

import android.os.Bundle;
import android.os.Message;

import com.norsavik.base.core.task.Task;
import com.norsavik.base.core.task.TaskService;
import com.norsavik.base.core.task.infc.ITaskResult;
import com.obtenex.android.ecp.MainFrontActivity;

import java.util.ArrayList;

import logic.extenal.android.actions.AsyncUIAction;
import logic.extenal.android.bean.Contact;
import logic.extenal.android.bean.enums.Contact_type_enum;
import logic.extenal.android.dao.Contact_Dao;
import logic.extenal.android.dao.Contact_View_Dao;
import logic.extenal.android.dao.Group_Dao;
import logic.external.android.x.base.AbstractAsyncUIData;
import logic.shared.local.data.SharedStatic;
import logic.util.logutil.ECPLog;

/**
 *      功能描述：
 *                      删除组动作，可同步删除组内人数
 */
public class DeleteGroupAction extends AsyncUIAction<MainFrontActivity> {

    // 数据操作
    Group_Dao group_Dao = new Group_Dao(bActivity);
    Contact_Dao contact_Dao;
    Contact_View_Dao contact_View_Dao;


    // 默认数据
    String userId;
    /**
     * Chooses how ioHandle builds the UI message; only -1048500 fills one in.
     */
    int mCommand;
    /**
     * Passed to getContactForList to pick the contacts treated as the group's members.
     */
    long mask;


    // 功能数据
    String groupId;
    boolean isDeleteMembers;    // 是否同步删除组内所有人数


    /**
     * Field initializers run after super(baseActivity) returns, so bActivity is already set when
     * group_Dao is created.
     */
    public DeleteGroupAction(MainFrontActivity baseActivity, int commond) {
        super(baseActivity);
        contact_Dao = new Contact_Dao(baseActivity);
        contact_View_Dao = new Contact_View_Dao(baseActivity);
        mCommand = commond;
    }

    @Override
    public boolean ioHandle(ITaskResult message, TaskService service) {
        boolean isHandled = true;
        switch (message.getSerialNum()) {
            case DeleteResult.SerialNum:
                Message msg = new Message();
                DeleteResult queryResult = (DeleteResult) message;
                // Any other command still sends the Message, with what left at 0 and no data.
                switch (mCommand) {
                    case -1048500:
                        msg.what = mCommand;
                        msg.arg1 = 1;
                        Bundle data = new Bundle();
                        // Key "ok" carries the group deletion and "deleteMembers" carries the
                        // member deletion; both are false when they did not run.
                        data.putBoolean("ok", queryResult.deleteGroupOK);
                        data.putBoolean("deleteMembers", queryResult.deleteMembersOK);
                        msg.setData(data);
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
        boolean isHandled = true;
        switch (taskResult.getSerialNum()) {
            // A failed DeleteTask is consumed here without posting anything to the UI.
            case DeleteTask.SerialNum:
                break;
            default:
                isHandled = false;
                break;
        }
        return isHandled;
    }

    @Override
    public void create() {

    }

    @Override
    public <E> void start(E e) {
        // The argument must be a non-null Bundle, or the cast or the getString call throws.
        Bundle bundle = (Bundle) e;
        // 基础信息
        userId = SharedStatic.user.getString("account");
        // 抽取信息
        groupId = bundle.getString("gid");
        mask = bundle.getLong("mask");
        isDeleteMembers = bundle.getBoolean("deleteMembers");
        bActivity.ioAService.requestService(new DeleteTask(), true, getBindSerial());
    }





    final class DeleteTask extends Task {
        public static final int SerialNum = -131099;

        public DeleteTask() {
            super(0);
        }

        @Override
        public int getSerialNum() {
            return SerialNum;
        }

        @Override
        public void initTask() {
            isBloker = true;
            super.initTask();
        }

        @Override
        public void run() throws Exception {
            // deleteMembersOK keeps its default false unless member deletion is requested and the
            // group deletion returned true.
            DeleteResult result = new DeleteResult();
            // 删除组
            result.deleteGroupOK = group_Dao.delGroup(userId, groupId);

            // 同步删除组内所有人
            if (isDeleteMembers && result.deleteGroupOK) {
                // 获取当前组内人数
                ArrayList<Contact> contacts = contact_View_Dao.getContactForList(userId, mask);
                // 逐个删除
                boolean f = true;
                int deleteCounts = 0;
                if (contacts.size() > 0) {
                    for (Contact contact : contacts) {
                        // Only contacts whose type equals EBA, PAB or SHARE are deleted and
                        // counted; other types are skipped.
                        if (Contact_type_enum.EBA.getValue().equals(contact.type)
                                || Contact_type_enum.PAB.getValue().equals(contact.type)
                                || Contact_type_enum.SHARE.getValue().equals(contact.type)) {
                            // f stays true only while every attempted delete has returned true.
                            f = (f && contact_Dao.delContact(userId, contact.id));
                            deleteCounts++;
                        }
                    }
                } else {
                    ECPLog.lhh_d("该组人数为空");
                }
                result.deleteMembersOK = f;
                // With no matching contacts the member result is false even though nothing failed.
                // For example, a list of three contacts, none of an accepted type, leaves
                // deleteCounts at 0.
                if (deleteCounts == 0) {
                    result.deleteMembersOK = false;
                }
            }
            commitResult(result, CommitAction.WAKE_UP);
        }
    }



    /**
     * Carries both flags from the worker to ioHandle; dispose resets them to false before the base
     * dispose.
     */
    final class DeleteResult extends AbstractAsyncUIData {
        public static final int SerialNum = 131099;

        boolean deleteGroupOK;
        boolean deleteMembersOK;

        @Override
        public int getSerialNum() {
            return SerialNum;
        }

        @Override
        public void dispose() {
            deleteMembersOK = false;
            deleteGroupOK = false;
            super.dispose();
        }

    }
}
