/*
 * Listener for the multi-select contact screen: when a contacts query reports back, it loads the
 * pinyin index from the activity's searchPy into a ContactCheckAdapter and notifies a UI Handler.
 * init must run before any result arrives, because ioHandle uses the handler, adapter and group
 * mask that it stores. The listener reports itself disposable once it is no longer enabled.
 */
package logic.extenal.android.ui.actions;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import base.tina.external.contacts.serach.SearchInfo;

import com.norsavik.base.core.task.AbstractListener;
import com.norsavik.base.core.task.TaskService;
import com.norsavik.base.core.task.infc.IDisposable;
import com.norsavik.base.core.task.infc.ITaskResult;
import com.obdenix.android.framework.page.adapter.ContactCheckAdapter;
import com.obtenex.android.ecp.ContactsSelectActivity;

import logic.extenal.android.ui.task.QueryContactsTask;
import logic.util.logutil.ECPLog;

/**
 * 描述：多选联系人
 */
public class QueryContactsForSelectCallBack extends AbstractListener implements IDisposable {
    int mCommand;
    String userId;
    ContactCheckAdapter checkAdapter;
    long groupMask;
    Handler uiHandler;
    ContactsSelectActivity contactsSelectActivity;

    public QueryContactsForSelectCallBack(Context ct) {
        // The context must be a ContactsSelectActivity, or this cast throws ClassCastException.
        contactsSelectActivity = (ContactsSelectActivity) ct;
    }

    /**
     * UI处理与任务息息相关的回调处理，注意对UI的处理安全性
     */
    public void init(Handler uiHandler, int command, String uid, long groupMask, ContactCheckAdapter adapter) {
        this.uiHandler = uiHandler;
        mCommand = command;
        userId = uid;
        this.groupMask = groupMask;
        checkAdapter = adapter;
    }

    @Override
    public boolean ioHandle(ITaskResult message, TaskService service) {
        boolean handled = true;
        switch (message.getSerialNum()) {
            case 131100:
                Message msg = new Message();
                final QueryContactsTask.QueryContactsResult queryResult = (QueryContactsTask.QueryContactsResult) message;

                ECPLog.lhh_d("mCommand=" + mCommand);
                // Any other command changes no adapter and leaves what at 0, but a message is
                // still sent.
                switch (mCommand) {
                    case -1048550:
                    case -1048549:
                        msg.what = mCommand;
                        // With no contacts, infos or its first row may be null and the adapter is left as it is.
                        SearchInfo[][] infos = contactsSelectActivity.searchPy.getPrimaryPyIndex(groupMask, checkAdapter.getIndexMap(), 8);
                        if (infos == null || infos[0] == null) {
                            break;
                        }
                        ECPLog.lhh_d("infos[0]" + infos[0].length);
                        ECPLog.lhh_d("infos[1]" + (infos[1] == null ? 0 : infos[1].length)); // null: no favourites
                        checkAdapter.setSearchInfos(infos[0]);
                        checkAdapter.setFavoriteInfos(infos[1]);
                        // Only a non-empty favourite list shifts the index: with 2 favourites, A
                        // at 0 and C at 4 become 2 and 6, and ☆ is set to 0 so that favourites
                        // come first.
                        if (checkAdapter.getFavoriteInfos() != null && checkAdapter.getFavoriteInfos().length > 0) {
                            for (String k : checkAdapter.getIndexMap().keySet()) {
                                int v = checkAdapter.getIndexMap().get(k);
                                checkAdapter.getIndexMap().put(k, v + checkAdapter.getFavoriteInfos().length);
                            }
                            checkAdapter.getIndexMap().put("☆", 0);
                        }
                        break;
                }
                uiHandler.sendMessage(msg);
                break;
            default:
                // 未处理
                handled = false;
                break;
        }
        return handled;
    }

    @Override
    public boolean exceptionCaught(ITaskResult taskResult, TaskService service) {
        // Failures are never handled here.
        return false;
    }

    @Override
    public void dispose() {
        // checkAdapter is kept; only the handler, the user id and the activity reference are
        // dropped.
        uiHandler = null;
        userId = null;
        contactsSelectActivity = null;
    }

    @Override
    public boolean isDisposable() {
        // enabled comes from AbstractListener, so a disabled listener counts as disposable.
        return !enabled;
    }
}
