/*
 * Reads the user's group list on a background task and hands it to the screen that mCommand
 * selects. initAllContactPage or initForNameCardEditPage stores the command and the user, and
 * start queues a QueryTask that fetches the groups through Group_Dao. ioHandle either replaces a
 * static group list or fills a NameCardEditPage with the groups a user may pick, then signals the
 * activity's UI handler with the command as what.
 */
package logic.extenal.android.ui.actions;

import android.os.Message;

import com.norsavik.base.core.task.Task;
import com.norsavik.base.core.task.TaskService;
import com.norsavik.base.core.task.infc.ITaskResult;
import com.obdenix.android.framework.page.adapter.CircleAdapter;
import com.obdenix.android.framework.page.contacts.AllContactPage;
import com.obdenix.android.framework.page.contacts.NameCardEditPage;
import com.obtenex.android.ecp.MainFrontActivity;

import java.util.ArrayList;
import java.util.HashMap;

import logic.extenal.android.actions.AsyncUIAction;
import logic.extenal.android.bean.Group;
import logic.extenal.android.dao.Group_Dao;
import logic.external.android.x.base.AbstractAsyncUIData;
import logic.util.logutil.ECPLog;

/**
 * 描述：异步查询群操作
 */

public class QueryGroupAction extends AsyncUIAction<MainFrontActivity> {

    Group_Dao group_Dao;

    String userId;

    NameCardEditPage mCardEditPage;

    int mCommand;

    public QueryGroupAction(MainFrontActivity activity) {
        super(activity);
        group_Dao = new Group_Dao(activity);
    }


    /**
     * For commands -1048548, 72 and -1048489, which need no page; mCardEditPage keeps any earlier
     * value.
     */
    public void initAllContactPage(int command, String uid) {
        mCommand = command;
        userId = uid;
    }

    /**
     * Required before start for command -1048536, because its result handling calls into this
     * page.
     */
    public void initForNameCardEditPage(int command, String uid, NameCardEditPage nameCardEditPage) {
        mCommand = command;
        userId = uid;
        mCardEditPage = nameCardEditPage;
    }

    @Override
    public <E> void start(E input) {
        // Each task reads userId when it runs, so the init call must come first.
        bActivity.ioAService.requestService(new QueryTask(), true, getBindSerial());
    }

    @Override
    public boolean exceptionCaught(ITaskResult taskResult, TaskService service) {
        boolean handled = true;
        switch (taskResult.getSerialNum()) {
            case QueryTask.SerialNum:
                // A failed query is consumed without any UI message.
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
            case QueryResult.SerialNum:
                Message msg = new Message();
                final QueryResult queryResult = (QueryResult) message;
                switch (mCommand){
                    case -1048548:
                        msg.what = mCommand;
                        // The old list object is emptied before the static field is pointed at the
                        // new one, so any code still holding the old list sees it empty.
                        AllContactPage.groups.clear();
                        AllContactPage.groups = queryResult.groupList;
                        break;
                    case -1048536:
                        msg.what = mCommand;
                        ArrayList<String> listMemberShipsToChoice = new ArrayList<String>();
                        HashMap<String,Group> hmap = new HashMap<String, Group>();
                        // Every group goes into hmap by name, so a later group with the same name
                        // replaces an earlier one.
                        for(Group group :queryResult.groupList){
                            hmap.put(group.group_name, group);
                            // The group with uid -3 is handed to the page as its local group and
                            // is not offered as a choice.
                            if(group.group_uid.equals("-3")){//本地分组
                                mCardEditPage.setLocalGroup(group);
                                continue;
                            }
                            // Groups with uid 0, -6, -5 or -4 are left out of the choices but stay
                            // in hmap; for example, groups -3, 0 and 12 yield a single choice,
                            // group 12.
                            if(group.group_uid.equals("0")||group.group_uid.equals("-6")||group.group_uid.equals("-5")||group.group_uid.equals("-4")){//默认分组不添加
                                continue;
                            }
                            listMemberShipsToChoice.add(group.group_name);
                            ECPLog.lhh_d("可以添加的分组："+group.group_name);
                        }
                        mCardEditPage.setListMemberShipsToChoice(listMemberShipsToChoice);
                        mCardEditPage.setGroupMap(hmap);
                        break;
                    case 72:
                        msg.what = mCommand;
                        AllContactPage.groups.clear();
                        AllContactPage.groups = queryResult.groupList;
                        break;
                    case -1048489:
                        msg.what = mCommand;
                        // CircleAdapter.mCircles is handled the same way: the old list is emptied,
                        // then replaced.
                        CircleAdapter.mCircles.clear();
                        CircleAdapter.mCircles = queryResult.groupList;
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

    final class QueryTask extends Task {

        public final static int SerialNum = -131089;

        public QueryTask() {
            super(0);
        }

        @Override
        public void initTask() {
            isBloker = true;
            super.initTask();
        }

        @Override
        public void run() throws Exception {
            QueryResult result = new QueryResult();
            result.groupList = group_Dao.getGroupForList(userId);
            commitResult(result, CommitAction.WAKE_UP);
        }

        @Override
        public int getSerialNum() {
            return SerialNum;
        }

    }

    final class QueryResult extends AbstractAsyncUIData {

        public static final int SerialNum = 131089;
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

    @Override
    public void create() {
    }

}
