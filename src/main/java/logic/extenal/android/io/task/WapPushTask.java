/*
 * Reads one SMS by its id from the system SMS content provider and, when its sender and body are
 * recognized as WAP push, parses it through WappushUtil and logs whether parsing succeeded. The
 * task does nothing else with the parsed message and commits no result.
 */
package logic.extenal.android.io.task;

import android.database.Cursor;
import android.net.Uri;

import com.norsavik.base.core.task.Task;
import com.obtenex.android.ecp.KernelService;

import java.util.Date;

import logic.extenal.android.bean.WapPushFields;
import logic.extenal.android.bean.WapPushMessage;
import logic.external.android.x.base.AbstractLogicData;
import logic.shared.local.data.SharedStatic;
import logic.util.Util;
import logic.util.WappushUtil;
import logic.util.logutil.ECPLog;

public class WapPushTask extends Task{
	
	public static final int SerialNum = -65579;

	/**
	 * Row _id in the SMS provider, also passed to parseWapPush as the message id.
	 */
	private int sms_id;
	private KernelService bService;
	

	/**
	 * Column names of the SMS provider; only ID, ADDRESS, DATE and BODY are used here.
	 */
	public static final Uri URI = Uri.parse("content://sms");
	public static final String ID = "_id";
	public static final String ADDRESS = "address";
	public static final String DATE = "date";
	public static final String SUBJECT = "subject";
	public static final String BODY = "body";
	public static final String THREAD_ID = "thread_id";
	public static final String TYPE = "type";
	public static final String READ = "read";
	public static final String STATUS = "status";

	public WapPushTask(KernelService baseService,int sms_id) {
		super(SerialNum);
		this.bService = baseService;
		this.sms_id = sms_id;
	}
	@Override
	public void initTask() {

		isBloker = true;
		super.initTask();
	}
	@Override
	public void run() throws Exception {
		if (SharedStatic.user != null) {
			String user_id = SharedStatic.user.getString("account");
			String senderNumber = null;
			String msg = null;
			long time = 0;
			// Queries by _id with a bound argument; a null cursor or missing row leaves sender and
			// body null, and nothing further happens.
			Cursor c = bService.getContentResolver().query(URI, new String[] {
					ADDRESS, DATE, BODY }, ID+" = ?", new String[]{String.valueOf(sms_id)},
					null);
			if (c != null) {
				int number_index = c.getColumnIndex(ADDRESS);
				int msg_index = c.getColumnIndex(BODY);
				int time_index = c.getColumnIndex(DATE);
				if (c.moveToFirst()) {
					senderNumber = c.getString(number_index);
					msg = c.getString(msg_index);
					time =  c.getLong(time_index);
				}
				c.close();
			}

			ECPLog.d("WAPPUSH", senderNumber + " " + msg);
			if (Util.isNotEmpty(senderNumber) && Util.isNotEmpty(msg)) {
				// Strips a +86 prefix and all spaces, so "+86 123 4567" becomes "1234567" before
				// the WAP push check.
				senderNumber = senderNumber.replaceAll("\\+86", "").replaceAll(" ", "");
				WapPushFields wapPushFields = WappushUtil.checkWapPushMsg(senderNumber, msg);
				if (wapPushFields != null) {
					WapPushMessage wapPushMessage;
					// A date of 0, including the default when no row was read, falls back to the
					// current time.
					if(time>0){
						wapPushMessage = WappushUtil.parseWapPush(user_id, sms_id, msg, senderNumber, time, wapPushFields);
					}else{
						wapPushMessage = WappushUtil.parseWapPush(user_id, sms_id, msg, senderNumber, new Date().getTime(), wapPushFields);
					}
					if (wapPushMessage == null) {
						ECPLog.d("WAPPUSH", "解析wappush url出错");
					}else{
						ECPLog.d("WAPPUSH", "解析wappush url成功");
					}
				}
			}
		}

	}
	@Override
	public int getSerialNum() {
		return SerialNum;
	}
	public class WapPushResult extends AbstractLogicData{

		public static final int SerialNum = 65579;

		@Override
		public int getSerialNum() {
			return SerialNum;
		}
		
	}
}
