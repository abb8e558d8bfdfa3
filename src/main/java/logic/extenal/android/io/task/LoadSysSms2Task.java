/*
 * Reads messages from the system SMS content provider whose _id exceeds a stored threshold, in
 * ascending id order. Each row is mapped into an Sms bean, and the list is committed together with
 * the threshold, but only when at least one row was read. The constructor's rid becomes that
 * threshold, so passing the highest id loaded earlier returns only newer messages.
 */
package logic.extenal.android.io.task;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

import com.norsavik.base.core.task.Task;
import com.norsavik.base.core.task.infc.ITaskProgress;

import java.util.ArrayList;

import logic.extenal.android.bean.Sms;
import logic.external.android.x.base.AbstractLogicData;
import logic.util.Util;

/**
 * 获取手机短信。
 * 
 */
public class LoadSysSms2Task extends Task {

    public LoadSysSms2Task(ITaskProgress progress, Context context, int rid) {
        super(SerialNum, progress);
        this.context = context;
        this.setAlreadyLoad(rid);
    }
    
    private Context context;
    private int alreadyLoad;
    @Override
	public void dispose() { 
        super.dispose();
    }

	/**
	 * Declared final because the constructor calls it, so a subclass override cannot run on a
	 * half-built object.
	 */
	final public void setAlreadyLoad(int value) {
		this.alreadyLoad = value;
    }
    
    @Override
	final public void initTask() {
		this.isBloker = true;
		super.initTask();
	}

	@Override
	final public void run() throws Exception {
        System.out.println("[SMS]:-------------run2-------" + this.alreadyLoad + "--------");
        
        ArrayList<Sms> smslist = new ArrayList<Sms>();
        
        // The selection binds alreadyLoad as text. With alreadyLoad 120, rows with _id 121, 122
        // and onward come back in that order.
        Cursor sysSmsCursor = context.getContentResolver().query(
        		URI,
            new String[] { ID, THREAD_ID, ADDRESS, DATE, BODY, TYPE, SUBJECT, READ },
            ID + " > ?",
            new String[] { String.valueOf(this.alreadyLoad) },
            ID + " asc ");
        
        if (null != sysSmsCursor) {
            try {
                // Column indices are looked up once before the loop; a column missing from the
                // result would give -1.
                int ID_index = sysSmsCursor.getColumnIndex(ID);
                int THREAD_ID_index = sysSmsCursor.getColumnIndex(THREAD_ID);
                int ADDRESS_index = sysSmsCursor.getColumnIndex(ADDRESS);
                int DATE_index = sysSmsCursor.getColumnIndex(DATE);
                int BODY_index = sysSmsCursor.getColumnIndex(BODY);
                int TYPE_index = sysSmsCursor.getColumnIndex(TYPE);
                int SUBJECT_index = sysSmsCursor.getColumnIndex(SUBJECT);
                int READ_index = sysSmsCursor.getColumnIndex(READ);
          
                while (sysSmsCursor.moveToNext()) {
                	Sms sms = new Sms();
                	sms.sms_id = sysSmsCursor.getInt(ID_index);
                	sms.thread_id = sysSmsCursor.getInt(THREAD_ID_index);
                	sms.content = sysSmsCursor.getString(BODY_index);
                	// A null address becomes an empty string. replace removes every "+86"
                	// occurrence, so "+86123" becomes "123".
                	sms.sender = Util.NullToString(sysSmsCursor.getString(ADDRESS_index)).replace("+86", "");
                	sms.date = sysSmsCursor.getLong(DATE_index);
                	sms.type = sysSmsCursor.getInt(TYPE_index);
                	sms.read = sysSmsCursor.getInt(READ_index);
                	smslist.add(sms);
                }
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				// Closing in finally releases the cursor whether or not reading failed.
				sysSmsCursor.close();
			}
        }
        
        // When no new rows exist, no result is committed.
        if (smslist.size() > 0)
    		this.commitResult(new LoadSysSmsTask2Result(this.alreadyLoad, smslist), CommitAction.WAKE_UP);
    }

    public static final String ID 					= "_id";
    public static final String THREAD_ID     	  	= "thread_id";//短信会话ID
    public static final String ADDRESS     	  	  	= "address";//发送者号码
    public static final String DATE 				= "date";//短信接收或者发送时间
    public static final String BODY 				= "body";//短信内容
    public static final String TYPE 				= "type";
    public static final String SUBJECT 				= "subject";
    public static final String STATUS 		= "status"; 		// >=0表示发送成功,其他表示发送失败
    public static final Uri URI = Uri.parse("content://sms");
    public static final String READ = "read"; //0：未读，1：已读

    public static final int SerialNum = -65581;
    @Override 
    final public int getSerialNum() {
        return SerialNum;
    }
    
    public class LoadSysSmsTask2Result extends AbstractLogicData {
        public int readid;
        public ArrayList<Sms> list;

        public LoadSysSmsTask2Result(int readid , ArrayList<Sms> contacts) {
            this.disposable = false;
            this.readid = readid;
            this.list = contacts;
        }

        public static final int SerialNum = 65581;
        @Override
        public int getSerialNum() {
            return SerialNum;
        }

        @Override
        public void dispose() {
            // The null check lets dispose run more than once without error.
            if (this.list != null) {
                this.list.clear();
                this.list = null;
            }

            super.dispose();
        }
    }
}
