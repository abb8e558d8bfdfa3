/*
 * Runs a pinyin or digit search over contacts for the dial screen and puts the matches in
 * DialMainPage's shared static result list. start queues a DialShowTask with the query. The task
 * searches through the activity's SearchPy, computes highlights and commits a ShowSearchInfoData.
 * ioHandle receives that data under its serial, refills the list and sends one UI message whose
 * bundle says whether anything matched.
 */
package logic.extenal.android.ui.actions;

import android.os.Bundle;
import android.os.Message;

import base.tina.external.contacts.serach.SearchInfo;
import base.tina.external.contacts.serach.SearchPy;

import com.norsavik.base.core.task.Task;
import com.norsavik.base.core.task.TaskService;
import com.norsavik.base.core.task.infc.ITaskResult;
import com.obdenix.android.framework.page.dial.DialMainPage;
import com.obtenex.android.ecp.MainFrontActivity;

import java.util.Collections;

import logic.extenal.android.actions.AsyncUIAction;
import logic.external.android.x.base.AbstractAsyncUIData;

public class DialShowContactsAction extends AsyncUIAction<MainFrontActivity>{

	//按拼音.数字搜索
	String queryCondition;
	SearchPy searchPy;
	
	public DialShowContactsAction(MainFrontActivity baseActivity) {
		super(baseActivity);
		searchPy=baseActivity.searchPy;
		
	}

	@Override
	public boolean ioHandle(ITaskResult message, TaskService service) {

		boolean isHandled = true;
		
		switch(message.getSerialNum()){

			case ShowSearchInfoData.SerialNum:
			{
				ShowSearchInfoData showSearchInfoData = (ShowSearchInfoData)message;
				 
				SearchInfo[] result =showSearchInfoData.infos;
				
				// The static list is cleared first, so an empty result leaves no matches from an
				// earlier query behind.
				DialMainPage.searchInfoList.clear();
		
				Message msg = new Message();
				msg.what =-1048534;
				
				
				Bundle bundle = new Bundle();
				// A null array and a zero-length array both count as no match and set result to 0.
				if(result !=null && result.length >0){
					bundle.putInt("result", 1);
					// The list is re-sorted after each add, so when the loop ends it is in
					// infoComparator order.
					for(SearchInfo info:result)
					{
						DialMainPage.searchInfoList.add(info);
						//排序
						Collections.sort(DialMainPage.searchInfoList, SearchPy.infoComparator);
					}
				}else {
					bundle.putInt("result", 0);
				}
		
				msg.arg1 = 1;
				msg.setData(bundle);
				bActivity.updateUIHandler.sendMessage(msg);
						
								
			}break;
		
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

		// Because of this cast, a non-String argument throws ClassCastException before any task is
		// queued.
		queryCondition=(String) e;
		
		bActivity.ioAService.requestService(new DialShowTask(queryCondition),true,getBindSerial());
	}
	
	/**
	 * 返回查询信息结果
	 */
	final class ShowSearchInfoData extends AbstractAsyncUIData{

		public static final int SerialNum = 131092;

		SearchInfo[] infos;
		
		@Override
		public int getSerialNum() {
			return SerialNum;
		}

		@Override
		public void dispose() {
			
			// The reference to the matches is cleared before the base class's dispose runs.
			infos = null;
			
			super.dispose();
		}
		
	}
	
	
	class DialShowTask extends Task{
		//按拼音.数字进行搜索
		public static final int SerialNum = -131092;

		String queryCondition;
		
		public DialShowTask(String queryCondition) {
			super(0);
			this.queryCondition=queryCondition;
		}
		
		@Override
		public void initTask() {
			super.initTask();
		}

		@Override
		public void run() throws Exception {
			
			final ShowSearchInfoData data = new ShowSearchInfoData();
			
			// A null return skips the highlight step, and the null array is committed anyway;
			// ioHandle then reports result 0.
			data.infos = searchPy.javaSearchAll(queryCondition, null, 0, 0, 0L, true);
			
			if(data.infos!= null){
				// Highlights are computed over the whole array, from index 0 to its length, with
				// the query and a colour font tag as arguments.
				searchPy.javaGetHighLights(data.infos, 0, data.infos.length, queryCondition, "<font color=#089ade>", true);
			}
			
			commitResult(data, CommitAction.WAKE_UP);
			
		}

		@Override
		public int getSerialNum() {
			return SerialNum;
		}
		
	}

	
}
