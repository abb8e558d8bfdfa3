/*
 * Receives an HTTP download response and writes its bytes into the file field through
 * Util.getByteForFile, but only when an SD card exists and the body is not null.
 */
package logic.extenal.android.io.result;

import com.norsavik.external.http.HttpPlugin;

import java.io.File;

import logic.util.CommonUtil;
import logic.util.Util;
import logic.util.logutil.ECPLog;

public class HttpDownloadResult extends HttpPlugin{
	
	public static final int SerialNum = 12290;
	
	public int message_id;
	public String memitype;
	public File file;
	
	public HttpDownloadResult(String cmdId) {
		super(cmdId);
	}

	@Override
	public int getSerialNum() {
		return SerialNum;
	}

	@Override
	public boolean parseData(byte[] responseData) throws Exception {
		ECPLog.d("dddd", "HttpDownloadResult:responseData:"+responseData);
		// Otherwise file keeps whatever value it already had, and parseData still returns true.
		if(CommonUtil.isSDcardExist() && responseData != null){
			file = Util.getByteForFile(file,responseData);
		}
		ECPLog.d("dddd", "HttpDownloadResult:"+file);
		return true;
	}
	
}
