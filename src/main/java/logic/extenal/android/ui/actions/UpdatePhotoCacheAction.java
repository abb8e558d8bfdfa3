/*
 * Refreshes cached contact photos on a background task and tells the main screen which contacts
 * were checked. start wraps the caller's Bundle in an UpdatePhotoCacheTask and submits it to the
 * activity's ioAService under this action's bind serial. The task's run looks up each contact's
 * photo, sends command 39 with parallel download arrays and commits an UpdatePhotoCacheResult.
 * ioHandle turns that result into a message for updateUIHandler carrying the ids.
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
import logic.extenal.android.bean.Photo;
import logic.extenal.android.dao.Contact_Dao;
import logic.extenal.android.dao.Contact_Phone_View_Dao;
import logic.external.android.x.base.AbstractAsyncUIData;
import logic.shared.local.data.SharedStatic;
import logic.util.Util;
import logic.util.logutil.ECPLog;

public class UpdatePhotoCacheAction extends AsyncUIAction<MainFrontActivity> {
	Contact_Phone_View_Dao dao;
	UpdatePhotoCacheTask updatePhotoCacheTask;
	Contact_Dao contact_Dao;
	public UpdatePhotoCacheAction(MainFrontActivity bloker) {
		super(bloker);
		dao = new Contact_Phone_View_Dao(bloker);
		contact_Dao = new Contact_Dao(bActivity);
	}

	@Override
	public boolean ioHandle(ITaskResult data, TaskService taskService) {
		boolean flag = true;
		switch (data.getSerialNum()) {
			case UpdatePhotoCacheResult.SerialNum:
				UpdatePhotoCacheResult updatePhotoCacheResult = (UpdatePhotoCacheResult) data;
				Message message = new Message();
				message.what = -1048564;
				ArrayList<Integer> ids = updatePhotoCacheResult.ids;

				// arg1 and id_array are set only for a non-empty list. A null or empty list still
				// sends the message, but with arg1 at 0 and no bundle, so arg1 tells the receiver
				// whether ids are attached.
				if (null != ids && ids.size() > 0) {
					message.arg1 = 1;
					Bundle bundle = new Bundle();
					bundle.putIntegerArrayList("id_array", ids);
					message.setData(bundle);
				}
				MainFrontActivity frontActivity = (MainFrontActivity) bActivity;
				frontActivity.updateUIHandler.sendMessage(message);
				break;
			default:
				flag = false;
				break;
		}
		return flag;
	}

	@Override
	public boolean exceptionCaught(ITaskResult data, TaskService taskService) {

		return false;
	}

	@Override
	public void create() {
		
	}

	/**
	 * Anything but a Bundle is ignored and no task is submitted. The Bundle must hold the contact
	 * ids under id_array.
	 */
	@Override
	public <E> void start(E para) {
		if(para instanceof Bundle) {
			updatePhotoCacheTask = new UpdatePhotoCacheTask();
			Bundle bundle = (Bundle) para;
			updatePhotoCacheTask.myinit(bundle);
			MainFrontActivity frontActivity = (MainFrontActivity) bActivity;
			frontActivity.ioAService.requestService(updatePhotoCacheTask, true, getBindSerial());
		}
	}


	/**
	 * 照片任务结果
	 */
	 final class UpdatePhotoCacheResult extends AbstractAsyncUIData {

		public final static int SerialNum = 131119;
		@Override
		public int getSerialNum() {
			return SerialNum;
		}
		public ArrayList<Integer> ids = new ArrayList<Integer>();
		@Override
		public void dispose() {
			super.dispose();
		}
	}

	/**
	 * 照片任务，该任务用于刷新照片缓存，遍历已缓存的下载数据
	 */
	 public final class UpdatePhotoCacheTask extends Task {
		public final static int SerialNum = -131119;
		/** 照片 **/
		private Photo photo;
		private ArrayList<Integer> ids;
		private Bundle bundle;
		public UpdatePhotoCacheTask() {
			super(SerialNum);
		}
		public void myinit(Bundle bundle){
			this.bundle=bundle;
		}
		@Override
		public int getSerialNum() {
			return SerialNum;
		}
		@Override
		public void run() throws Exception {
			UpdatePhotoCacheResult result = new UpdatePhotoCacheResult();
			String user_id = null;
			if(SharedStatic.user != null) {
				user_id = SharedStatic.user.getString("account");
			}
			ids = bundle.getIntegerArrayList("id_array");

			// The ids are copied into the result before the user check, so the screen is told
			// about them even when no download request is sent.
			result.ids.clear();
			if(ids != null) {
				result.ids.addAll(ids);
			}
			// The five arrays are parallel and sized to the whole id list. A slot whose contact
			// has no photo row, or already has a blob, keeps its defaults (0 or null). For ids [5,
			// 8], where 5 has a blob and 8 has none and an empty lookup key, contact_id becomes
			// [0, 8] and account becomes [null, null].
			if(ids != null && Util.isNotEmpty(user_id)) {
				int idLength = ids.size();
				int [] contact_ids = new int[idLength] ;
				String [] ecp_account_s = new String[idLength] ;
				String [] path_s = new String[idLength];
				int []  img_id_s = new int[idLength];
				int [] otherid_s = new int[idLength];
				for (int i = 0; i < idLength; i++) {
					int contact_id = ids.get(i);
					photo = contact_Dao.getContact_IMG(contact_id,user_id);
					if(photo!=null){
						if(photo.blob != null) {   //头像已经下载成功(自动)
							continue;
							
						} else { //头像未下载(自动),检查头像是否需要下载(手动)
							ECPLog.dzp_d("---" + photo.ecp_number_lookupkey);
							// With no lookup key the account slot stays null. Otherwise the
							// account is looked up from that key for the same contact and user.
							if(Util.isEmpty(photo.ecp_number_lookupkey)) {
								contact_ids[i] = contact_id ;
								ecp_account_s[i] = null;
								path_s[i] = photo.path;
								img_id_s[i] = photo.img_id;
								otherid_s[i] = photo.local_photo_id;
							} else {
								String account = contact_Dao.getContact_Account(contact_id, user_id, photo.ecp_number_lookupkey);
								contact_ids[i] = contact_id ;
								ecp_account_s[i] = account;
								path_s[i] = photo.path;
								img_id_s[i] = photo.img_id;
								otherid_s[i] = photo.local_photo_id;
								ECPLog.dzp_d("下载好友头像 --- contactId : " + contact_id + " account : "+account+ " 是否有头像文件 : " + photo.path);
							}
						}
					}
				}

				// 请求下载联系人照片
				Bundle bDownLoad = new Bundle();
				bDownLoad.putIntArray("contact_id", contact_ids);
				bDownLoad.putStringArray("account", ecp_account_s);
				bDownLoad.putStringArray("filename", path_s);
				bDownLoad.putIntArray("img_id", img_id_s);
				bDownLoad.putIntArray("img_otherid", otherid_s);
				bDownLoad.putBoolean("isUser", false);
				// Sent even when every slot was skipped, in which case the arrays hold only
				// defaults.
				bActivity.sendCMD(39,bDownLoad);
			}
			commitResult(result, CommitAction.WAKE_UP);
		}

		@Override
		public void initTask() {
			this.isBloker = true;
			super.initTask();
		}

		@Override
		public void dispose() {
			super.dispose();
			ids = null;
			photo = null;
		}
	}
	 
	
}
