/*
 * Loads all contacts of the logged-in user for the dial screen and rebuilds the activity's contact
 * adapter with pinyin search data. start queues a QueryContactsTask that shares the activity's
 * SearchPy and a contact-view DAO. When its result arrives under serial 131100, ioHandle builds a
 * new ContactCheckAdapter, fills it from the SearchPy primary index and signals the UI handler.
 * Every such result replaces the previous adapter.
 */
package logic.extenal.android.ui.actions;

import base.tina.external.contacts.serach.SearchInfo;
import base.tina.external.contacts.serach.SearchPy;

import com.norsavik.base.core.task.TaskService;
import com.norsavik.base.core.task.infc.ITaskResult;
import com.obdenix.android.framework.page.adapter.ContactCheckAdapter;
import com.obtenex.android.ecp.MainFrontActivity;

import logic.extenal.android.actions.AsyncUIAction;
import logic.extenal.android.dao.Contact_Phone_View_Dao;
import logic.extenal.android.ui.task.QueryContactsTask;
import logic.shared.local.data.SharedStatic;
import logic.util.logutil.ECPLog;

public class DialSearchContactsAction extends AsyncUIAction<MainFrontActivity>{

	/**
	 * Field initializers run after super(baseActivity) returns, so this reads whatever the
	 * superclass constructor left in bActivity.
	 */
	Contact_Phone_View_Dao contact_Phone_View_Dao =new Contact_Phone_View_Dao(bActivity);
	SearchPy searchPy;
	public DialSearchContactsAction(MainFrontActivity baseActivity) {
		super(baseActivity);
		searchPy=baseActivity.searchPy;
	}

	@Override
	public boolean ioHandle(ITaskResult message, TaskService service) {

		
		boolean isHandled = true;
		
		switch(message.getSerialNum()){

			case 131100:
				
				bActivity.allContactAdapter=new ContactCheckAdapter(bActivity, null, null, null);
				// Element 0 holds the regular entries and element 1 the favorites; the adapter's
				// index map is passed in and its keys are read afterwards.
				SearchInfo[][] infos = bActivity.searchPy.getPrimaryPyIndex(-1l, bActivity.allContactAdapter.getIndexMap(), 8);
				// With no contacts infos is null and the new adapter stays empty.
				if (infos == null) {
					bActivity.getUIHandler().sendEmptyMessage(-1048477);
					break;
				}
				bActivity.allContactAdapter.setSearchInfos(infos[0]);
				bActivity.allContactAdapter.setFavoriteInfos(infos[1]);
				// The array slots are cleared once the adapter holds the entries.
				infos[0] =null;
				infos[1]=null;
				if(bActivity.allContactAdapter.getFavoriteInfos() != null){
					
					int value = 0;
					String key = "";
					// Each section start is pushed past the favorites, which come first. For
					// example, with 3 favorites a letter that began at row 0 now begins at row 3,
					// and the star key then marks row 0.
					for(String s : bActivity.allContactAdapter.getIndexMap().keySet()){
						value = bActivity.allContactAdapter.getIndexMap().get(s);
						key = s;
						bActivity.allContactAdapter.getIndexMap().put(key,(value+bActivity.allContactAdapter.getFavoriteInfos().length));
					}
					bActivity.allContactAdapter.getIndexMap().put("☆", 0);
				}
				
				bActivity.getUIHandler().sendEmptyMessage(-1048477);
				break;
		
		default:
			isHandled = false;
			break;
		}
		return isHandled;
	}

	@Override
	public boolean exceptionCaught(ITaskResult taskResult,
			TaskService service) {
		return false;
	}

	@Override
	public void create() {

	}

	@Override
	public <E> void start(E e) {

		// With no logged-in user nothing is queued, and the adapter keeps its previous state.
		if(SharedStatic.user!=null){
			ECPLog.lhh_d("初始化加载所有通讯录statr()");
			QueryContactsTask queryContactsTask = new QueryContactsTask(contact_Phone_View_Dao, searchPy);
			queryContactsTask.userId =SharedStatic.user.getString("account");
			bActivity.ioAService.requestService(queryContactsTask, true, getBindSerial());
		}
		
	}
	
}
