/*
 * Plain holder of reply fields: id, error code, phone, account, action.
 */
package logic.extenal.android.bean;

public class BuildrelationPhoneReplayObject {

	public String id;
	public String error_code;// error code
	public String phone;
	public String ecpAccount;// ecp
	public String action;

}
