/*
 * Imports a set of organizations and contacts through an AddEBATask and reports the outcome to the
 * activity. Callers fill the lists with one of the setData overloads before calling start. start
 * queues the task on the activity's I/O service. ioHandle receives its AddEbaResult under serial
 * 65541 and turns it into UI message 222, with the boolean outcome stored under "ok".
 */
package logic.extenal.android.ui.actions;

import android.os.Bundle;
import android.os.Message;

import com.norsavik.base.core.task.TaskService;
import com.norsavik.base.core.task.infc.ITaskResult;
import com.norsavik.external.android.framework.BaseActivity;

import java.util.ArrayList;
import java.util.List;

import logic.extenal.android.actions.AsyncUIAction;
import logic.extenal.android.bean.ContactInfo;
import logic.extenal.android.bean.OrganizationInfo;
import logic.extenal.android.io.task.AddEBATask;

public class ImportEbaAction extends AsyncUIAction<BaseActivity>{

	private List<OrganizationInfo> organizationInfos;
	private List<ContactInfo> contactInfos;
	
	public ImportEbaAction(BaseActivity baseActivity) {
		
		super(baseActivity);
		
	}

	@Override
	public boolean ioHandle(ITaskResult message, TaskService service) {

		boolean isHandled = true;
		
		switch(message.getSerialNum()){
		
			case 65541:
			{	
				// The cast assumes serial 65541 only ever carries an AddEbaResult.
				final AddEBATask.AddEbaResult addPabResult = (AddEBATask.AddEbaResult)message;
				
				Message msg = new Message();
				msg.what = 222;
				msg.arg1 = 1;
				Bundle bundle = new Bundle();
				bundle.putBoolean("ok", addPabResult.result);
				msg.setData(bundle);
				bActivity.getUIHandler().sendMessage(msg);
				
			}	
			
			break;
		
			default:
				isHandled = false;
				break;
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
		
		// The lists go to the task exactly as setData stored them; if setData never ran, both are
		// null.
		bActivity.ioAService.requestService(new AddEBATask(bActivity,organizationInfos, contactInfos), getBindSerial());
		
	}
	
	public void setData(OrganizationInfo organizationInfo, List<ContactInfo> contactInfos){
		
		// The single organization is wrapped in a one-element list so that both overloads end up
		// storing the list form.
		List<OrganizationInfo> organizationInfos = new ArrayList<OrganizationInfo>(1);
		
		organizationInfos.add(organizationInfo);
		
		setData(organizationInfos, contactInfos);
		
	}
	
	public void setData(List<OrganizationInfo> organizationInfos, List<ContactInfo> contactInfos){
		
		this.organizationInfos = organizationInfos;
		
		this.contactInfos = contactInfos;
		
	}
	
}
