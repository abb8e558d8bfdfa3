/*
 * Receives an HTTP upload response and keeps its body in result as a String decoded with the
 * platform default charset.
 */
package logic.extenal.android.io.result;

import com.norsavik.external.http.HttpPlugin;

import logic.util.logutil.ECPLog;

public class HttpUploadResult extends HttpPlugin {

	public static final int SerialNum = 12289;

	public int message_id;
	public String mytype;
	public String result = null;
	
	public HttpUploadResult(String cmdId) {
		super(cmdId);
	}

	@Override
	public int getSerialNum() {
		return SerialNum;
	}

	@Override
	public boolean parseData(byte[] responseData) throws Exception {
		
		// A null body leaves result null, and parseData returns true either way.
		if(responseData != null){
			result = new String(responseData);
		}
		ECPLog.d("dddd", "HttpUploadResult:"+result);
		return true;
		
	}

}
