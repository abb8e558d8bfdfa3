/*
 * Runs a contact search off the UI thread and hands the hits to the contacts page. start stores
 * the query text in a static field and submits a SearchContactsTask carrying the activity's
 * searchPy, that text and the stored gourpMask. The task's run fills a SearchContactsData and
 * commits it, and ioHandle matches it by serial number, replaces AllContactPage.searchInfoList
 * with its list and posts a message to the activity's UI handler. initData should come before
 * start, since start reads whatever static mask is present.
 */
package logic.extenal.android.ui.actions;

import android.os.Message;

import base.tina.external.contacts.serach.SearchInfo;
import base.tina.external.contacts.serach.SearchPy;

import com.norsavik.base.core.task.Task;
import com.norsavik.base.core.task.TaskService;
import com.norsavik.base.core.task.infc.ITaskResult;
import com.obdenix.android.framework.page.contacts.AllContactPage;
import com.obtenex.android.ecp.MainFrontActivity;

import java.util.ArrayList;
import java.util.List;

import logic.extenal.android.actions.AsyncUIAction;
import logic.external.android.x.base.AbstractAsyncUIData;

public class SearchContactsAction extends AsyncUIAction<MainFrontActivity> {
	
	/**
	 * Static, so the value set by initData is shared by every instance and stays until the next
	 * initData call.
	 */
	static long gourpMask;
	static String queryCondition;
	
	public SearchContactsAction(MainFrontActivity baseActivity) {
		super(baseActivity);
	}
	
	public void initData(long groupMask){
		gourpMask = groupMask;
	}

	@Override
	public boolean ioHandle(ITaskResult message, TaskService service) {
		boolean isHandled = true;
		switch (message.getSerialNum()) {
		case SearchContactsData.SerialNum:
			SearchContactsData searchContactData = (SearchContactsData) message;
			// The old list object is emptied before the reference is swapped, so anything else
			// still holding that list also sees it empty.
			AllContactPage.searchInfoList.clear();
			AllContactPage.searchInfoList = searchContactData.searchInfoList;
			
			Message msg = new Message(); 
			msg.what = -1048505;
			bActivity.getUIHandler().sendMessage(msg);
			break;

		default:
			isHandled = false;
		}

		return isHandled;
	}
	

	@Override
	public boolean exceptionCaught(ITaskResult taskResult, TaskService service) {
		return false;
	}

	@Override
	public void create() {

	}

	@Override
	public <E> void start(E e) {
		// The argument is cast to String, so start must be given the query text; any other type
		// throws ClassCastException.
		queryCondition = (String) e;
		bActivity.ioAService.requestService(new SearchContactsTask(bActivity.searchPy, queryCondition, gourpMask), true,
				getBindSerial());
	}
	
	public static class SearchContactsData extends AbstractAsyncUIData {

		public static final int SerialNum = 131098;
		
		List<SearchInfo> searchInfoList = new ArrayList<SearchInfo>();

		@Override
		public int getSerialNum() {
			return SerialNum;
		}
		
		public void dispose() {
			searchInfoList = null;
			super.dispose();
		}
	}

	public static final class SearchContactsTask extends Task {
		
		/**
		 * Negated result serial, pairing this task with the SearchContactsData it commits (-131098
		 * against 131098).
		 */
		public static final int SerialNum = -SearchContactsData.SerialNum;
		String queryKey;
		SearchPy searchPy;
		long groupMask;

		@Override
		public void initTask() {
			this.isBloker = true;
			super.initTask();
		}

		public SearchContactsTask() {
			super(0);
		}

		public SearchContactsTask(SearchPy searchPy, String queryKey, long groupMask) {
			super(0);
			this.queryKey = queryKey;
			this.searchPy = searchPy;
			this.groupMask = groupMask;

		}

		@Override
		public void run() throws Exception {
			SearchContactsData result = new SearchContactsData();
			// Searches with queryKey and groupMask; the other arguments are fixed at null, 0, 0
			// and false.
			SearchInfo[] contactInfo = searchPy.javaSearchAll(queryKey, null, 0, 0, groupMask, false);
			// When nothing matches, an empty result is still committed, so the page ends up with
			// an empty list.
			if (contactInfo != null && contactInfo.length > 0) {
				// wrap the matched parts of each hit in a highlight font tag
				searchPy.javaGetHighLights(contactInfo,0,contactInfo.length,queryKey,"<font color=#089ade>",false);
				for (int i = 0; i < contactInfo.length; i++) {
					result.searchInfoList.add(contactInfo[i]);
				}

			}
			commitResult(result, CommitAction.WAKE_UP);
		}

		@Override
		public int getSerialNum() {
			return SerialNum;
		}

	}

}
