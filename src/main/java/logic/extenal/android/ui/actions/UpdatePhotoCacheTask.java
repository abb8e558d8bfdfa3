/*
 * Runs a photo lookup for each contact id in a Bundle and then commits an empty
 * UpdatePhotoCacheResult. The Contact_Dao comes from the constructor and the Bundle comes from
 * myinit. myinit must be called before run, because run reads id_array from the bundle directly.
 */
package logic.extenal.android.ui.actions;

import android.os.Bundle;
import android.util.Log;

import com.norsavik.base.core.task.Task;

import java.util.ArrayList;

import logic.extenal.android.bean.Photo;
import logic.extenal.android.dao.Contact_Dao;
import logic.shared.local.data.SharedStatic;
import logic.util.Util;

public final class UpdatePhotoCacheTask extends Task {
	public final static int SerialNum = -131119;
	/** 照片 **/
	private Photo photo;
	private ArrayList<Integer> ids;
	Contact_Dao contact_Dao;
	private Bundle bundle;
	public UpdatePhotoCacheTask(Contact_Dao dao) {
		super(SerialNum);
		contact_Dao = dao;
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
		// Nothing is looked up when id_array is missing or no user account is set; the result is
		// committed either way.
		if(ids != null && Util.isNotEmpty(user_id)) {
			int idLength = ids.size();
			Log.d("wwww", "ids.size="+ids.size()+" idLength="+idLength);
			for (int i = 0; i < idLength; i++) {
				int contact_id = ids.get(i);
				// Any exception from one lookup or its log line, such as from a null photo, is
				// logged and the loop moves on to the next id.
				try {
					photo = contact_Dao.getContact_IMG(contact_id,user_id);
					Log.d("wwww", i+"photo.blob="+photo.blob+" contact_id="+contact_id);
				}
				catch (Exception e){
					Log.d("wwww", "e="+e);
				}
			}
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
