/*
 * Reads parallel arrays of contact photo data from a bundle and starts a photo fetch for each
 * entry that qualifies. Entry i is the i-th element of the contact_id, account, filename, img_id
 * and img_otherid arrays. The loop runs only when all five arrays are present and equal in length.
 * Each fetch started gets its own bundle with isUser set to false. A result with no data is
 * committed afterwards in every case.
 */
package logic.extenal.android.io.task;

import android.os.Bundle;

import com.norsavik.base.core.task.Task;
import com.obtenex.android.ecp.KernelService;

import logic.external.android.x.base.AbstractLogicData;
import logic.util.Util;
import logic.util.logutil.ECPLog;

public class GetArrayPhotoTask extends Task {
	public static final int SerialNum=-65567;
	@Override
	public int getSerialNum() {
		return SerialNum;
	}
	private KernelService bService;
	private Bundle b;
	public GetArrayPhotoTask(KernelService baseService,Bundle bundle){
		super(0);
		bService=baseService;
		this.b=bundle;
	}
	
	
	@Override
	public void initTask() {
		isBloker=true;
		super.initTask();
	}


	@Override
	public void run() throws Exception {
		int[] contact_id_s = b.getIntArray("contact_id");
		String[] user_id_s = b.getStringArray("account");
		String[] filename_s = b.getStringArray("filename");
		int[] img_id_s = b.getIntArray("img_id");
		int[] otherid_s = b.getIntArray("img_otherid");
		// A missing array or any length mismatch skips the whole loop without error.
		if(contact_id_s!=null && user_id_s!=null && filename_s!=null && img_id_s!=null && otherid_s!=null 
				&& contact_id_s.length == user_id_s.length && user_id_s.length == filename_s.length && filename_s.length == img_id_s.length 
				&& img_id_s.length == otherid_s.length)
		for(int i=0;i<user_id_s.length;i++){
			int contact_id=contact_id_s[i];
			String user_id=user_id_s[i];
			String filename=filename_s[i];
			int img_id=img_id_s[i];
			int otherid=otherid_s[i];
			ECPLog.Lz_d("获取图像:" + user_id + " " + filename + " " + img_id + " " + otherid);
			// A fetch starts only when img_id is above 0 and either the filename begins with file
			// or otherid is above 0.
			if (img_id > 0) {
				if ((Util.NullToString(filename).startsWith("file") || otherid > 0)) {
					Bundle bu = new Bundle();
					bu.putInt("contact_id", contact_id);
					bu.putString("account", user_id);
					bu.putString("filename", filename);
					bu.putInt("img_id", img_id);
					bu.putInt("img_otherid", otherid);
					bu.putBoolean("isUser", false);
					// The second argument is i/2 with integer division: entries 0 and 1 pass 0,
					// and entries 2 and 3 pass 1.
					bService.getUserPhotoAction.start(bu,i/2);
				}
			}
		}
		commitResult(new GetArrayPhotoResult(), CommitAction.WAKE_UP);
	}

	public class GetArrayPhotoResult extends AbstractLogicData{
		public static final int SerialNum=65567;
		@Override
		public int getSerialNum() {
			return SerialNum;
		}
	}
}
