package logic.extenal.android.ui.actions;

import android.os.Bundle;
import android.os.Message;

import base.tina.external.contacts.serach.SearchInfo;

import com.norsavik.base.core.task.TaskService;
import com.norsavik.base.core.task.infc.ITaskResult;
import com.obdenix.android.framework.page.adapter.RosterIndexAdapter;
import com.obdenix.android.framework.page.contacts.RosterView;
import com.obtenex.android.ecp.MainFrontActivity;

import logic.extenal.android.actions.AsyncUIAction;
import logic.extenal.android.dao.Contact_Phone_View_Dao;
import logic.extenal.android.ui.task.QueryContactsTask;
import logic.util.logutil.ECPLog;

/**
 * Runs a contact query and rebuilds the pinyin index for the bound roster view when the result
 * arrives.
 */
public class QueryRosterAction extends AsyncUIAction<MainFrontActivity> {

    int mCommand;

    String mUserId;

    long mgroup_mask;

    public volatile boolean isGetAll;

    private SearchInfo[][] infos;

    private RosterView view;

    Message uiMsg;

    Contact_Phone_View_Dao contact_Phone_View_Dao;

    public QueryRosterAction(MainFrontActivity baseActivity) {
	super(baseActivity);
	contact_Phone_View_Dao = new Contact_Phone_View_Dao(bActivity);

    }

    public void init(RosterView v) {
	this.view = v;
    }

    @Override
    public boolean ioHandle(ITaskResult message, TaskService service) {
	boolean isHandled = true;
	switch (message.getSerialNum()) {
	// This matches the result serial, the negation of the task serial handled in exceptionCaught.
	case 131100:
	    uiMsg = Message.obtain();
	    uiMsg.what = 23;
	    // view is checked here but not below, so init must have been called before a result
	    // arrives.
	    if (view != null)
		view.disposeInfos();
	    // Rebuilds the index table from the group mask; infos[0] holds the regular entries and
	    // infos[1] the starred ones.
	    infos = bActivity.searchPy.getPrimaryPyIndex(mgroup_mask, RosterIndexAdapter.indexMap,
		    8);
	    if (infos == null) {
		view.setAdapterInfos(null);
		view.setAdapterFInfo(null);
	    } else {
		view.setAdapterInfos(infos[0]);
		view.setAdapterFInfo(infos[1]);
		if (infos[1] != null) {
		    // shift every index past the starred entries listed first
		    for (String k : RosterIndexAdapter.indexMap.keySet()) {
			int v = RosterIndexAdapter.indexMap.get(k);
			// Example: with 3 starred entries, a letter that started at 5 now starts at 8.
			RosterIndexAdapter.indexMap.put(k, (infos[1].length + v));
		    }
		    // The star key is put after the loop so it is not shifted with the rest.
		    RosterIndexAdapter.indexMap.put("\u2606", 0);
		}
	    }
	    bActivity.getUIHandler().sendMessage(uiMsg);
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
	case -131100:
	    ECPLog.dzp_d("QueryRosterAction exception!!!");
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
	if (e instanceof Bundle) {
	    Bundle b = (Bundle) e;
	    this.mUserId = b.getString("account");
	    // A missing "mask" reads as 0.
	    this.mgroup_mask = b.getLong("mask");

	    bActivity.ioAService.requestService(new QueryContactsTask(contact_Phone_View_Dao, mUserId,
		    mgroup_mask, bActivity.searchPy), true, getBindSerial());
	}
    }
}
