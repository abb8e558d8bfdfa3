/*
 * Loads one photo blob from the system contacts data table and commits it under the caller's image
 * id. The row is chosen by matching img_otherid against ContactsContract.Data._ID, and only the
 * DATA15 column is read. img_id is only carried through to the result.
 */
package logic.extenal.android.io.task;

import android.content.ContentResolver;
import android.database.Cursor;
import android.provider.ContactsContract;

import com.norsavik.base.core.task.Task;
import com.obtenex.android.ecp.KernelService;

import logic.external.android.x.base.AbstractLogicData;
import logic.util.logutil.ECPLog;

public class GetSystemPhotoTask extends Task {
	public static final int SerialNum=-65570;
	@Override
	public int getSerialNum() {
		return SerialNum;
	}
	private int img_id;
	private int img_otherid;
	private ContentResolver contentResolver;
	public GetSystemPhotoTask(KernelService baseService,int img_id,int img_otherid) {
		super(0);
		this.contentResolver = baseService.getContentResolver();
		this.img_id = img_id;
		this.img_otherid = img_otherid;
	}
	
	
	@Override
	public void initTask() {
		isBloker=true;
		super.initTask();
	}


	@Override
	public void run() throws Exception {
		byte[] data=null;
		String[] projection = { ContactsContract.Data.DATA15};
	    String selection = ContactsContract.Data._ID + " = ? ";
	    // The id goes in as a selection argument that binds to the placeholder, not as text joined
	    // into the selection string.
	    String[] selectionArgs = { String.valueOf(img_otherid) };
	    Cursor c = contentResolver.query(ContactsContract.Data.CONTENT_URI, projection, selection, 
	    		selectionArgs, null);
	    // A null cursor or no matching row leaves data null, and a result with a null blob is
	    // still committed.
	    if (c != null) {
	      if (c.moveToFirst()) {
	        data = c.getBlob(c.getColumnIndex(ContactsContract.Data.DATA15));
	      }
	      c.close();
	    }
	    ECPLog.Lz_d("GetSystemPhotoTask获取图像:"+img_otherid+" "+data);
		commitResult(new GetSystemPhotoResult(img_id,data), CommitAction.WAKE_UP);
	}

	public class GetSystemPhotoResult extends AbstractLogicData{
		public static final int SerialNum=65570;
		public int img_id;
		public byte[] img_blob;
		@Override
		public int getSerialNum() {
			return SerialNum;
		}
		public GetSystemPhotoResult(int img_id,byte[] img_blob){
			this.img_id=img_id;
			this.img_blob=img_blob;
		}
	}
}
