/*
 * Per-contact weight record: contact id, phone, type, call value, SMS value and time.
 */
package logic.extenal.android.bean;

/**
 * description：权重实体类
 */
public class Weight {
	public int contactId;
	public String phone;
	public int type;
	public long callvalue;
	public long smsvalue;
	public long time;
}
