/*
 * Refreshes the contacts list by running one reused QueryContactsTask and, when it reports back,
 * loading the pinyin index from the activity's searchPy into the attached LocalContactsView.
 * create builds the task, init attaches the view, and start fills the task from a Bundle and
 * queues it. ioHandle splits the index into main and favourite rows and shifts the shared
 * ContactsIndexAdapter.indexMap to match.
 */
package logic.extenal.android.ui.actions;

import android.os.Bundle;
import android.os.Message;

import base.tina.external.contacts.serach.SearchInfo;

import com.norsavik.base.core.task.TaskService;
import com.norsavik.base.core.task.infc.ITaskResult;
import com.obdenix.android.framework.page.adapter.ContactsIndexAdapter;
import com.obdenix.android.framework.page.contacts.LocalContactsView;
import com.obtenex.android.ecp.MainFrontActivity;

import java.util.concurrent.TimeUnit;

import logic.extenal.android.actions.AsyncUIAction;
import logic.extenal.android.dao.Contact_Phone_View_Dao;
import logic.extenal.android.ui.task.QueryContactsTask;

/**
 * 描述：异步查询联系人操作
 */

public class QueryContactsAction extends AsyncUIAction<MainFrontActivity> {

    String userId;
    long groupMask;

    Contact_Phone_View_Dao contact_Phone_View_Dao;

    public volatile boolean isGetAll;
    QueryContactsTask queryContactsTask;
    private LocalContactsView view;
    private SearchInfo[][] infos;

    public QueryContactsAction(MainFrontActivity activity) {
        super(activity);
        contact_Phone_View_Dao = new Contact_Phone_View_Dao(activity);
    }

    public void init(LocalContactsView view) {
        this.view = view;
    }

    @Override
    public void dispose() {
        // With view cleared, a result that still arrives skips the UI update in ioHandle.
        super.dispose();
        infos = null;
        contact_Phone_View_Dao = null;
        view = null;
    }

    @Override
    public <E> void start(E input) {
        // A zero timeout selects the untimed request path.
        start(input, 0, null);
    }

    public <E> void start(E input, long timeout, TimeUnit timeUnit) {
        // Input other than a Bundle is ignored; the Bundle should carry "account" and "mask", and
        // create must already have run so that queryContactsTask exists.
        if (input instanceof Bundle) {
            Bundle bd = (Bundle) input;
            userId = bd.getString("account");
            groupMask = bd.getLong("mask");
            queryContactsTask.userId = userId;
            queryContactsTask.groupMask = groupMask;
            queryContactsTask.setDaoAndPy(contact_Phone_View_Dao, bActivity.searchPy);
            // The same task object is reused for every query, so a finished one is reset with
            // retry before it is queued again.
            if (queryContactsTask.isDone()) {
                queryContactsTask.retry();
            }
            // timeUnit is only read on this path, so it may be null when timeout is 0; a timeout
            // of 5 seconds becomes a 5000 ms limit.
            if (timeout > 0) {
                bActivity.ioAService.requestService(queryContactsTask, timeUnit.toMillis(timeout), getBindSerial());
            } else {
                bActivity.ioAService.requestService(queryContactsTask, false, getBindSerial());
            }
        }

    }

    @Override
    public boolean exceptionCaught(ITaskResult taskResult, TaskService service) {
        boolean handled = true;
        switch (taskResult.getSerialNum()) {
            case -131100:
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
            case 131100:
                Message msg = Message.obtain();
                msg.what = -1048557;
                if (view != null) {
                    view.disposeInfos();
                    infos = bActivity.searchPy.getPrimaryPyIndex(groupMask, ContactsIndexAdapter.indexMap, 8);
                    // infos[0] and infos[1] feed the main and favourite lists; a null result
                    // clears both lists.
                    if (infos == null) {//数据为空
                        view.setAdapterInfos(null);
                        view.setAdapterFInfo(null);
                    } else {//有数据
                        view.setAdapterInfos(infos[0]);
                        view.setAdapterFInfo(infos[1]);
                        //设置indexMap偏移值
                        if (infos[1] != null) {
                            for (String k : ContactsIndexAdapter.indexMap.keySet()) {
                                int v = ContactsIndexAdapter.indexMap.get(k);
                                ContactsIndexAdapter.indexMap.put(k, v + infos[1].length);
                            }
                            ContactsIndexAdapter.indexMap.put("☆", 0);
                        }

                    }
                    // The refresh message is sent only when a view is attached.
                    bActivity.getUIHandler().sendMessage(msg);
                }
                break;
            default:
                // 未处理
                handled = false;
                break;
        }
        return handled;
    }

    @Override
    public void create() {
        queryContactsTask = new QueryContactsTask(contact_Phone_View_Dao, bActivity.searchPy);
    }

}
