/*
 * Plain data holder linking an id to a message CRC string, a type and an sms_do value.
 */
package logic.extenal.android.bean;

public class CrcBean {
	public int id;
	public String msg_crc;
	public String type;
	public int sms_do;
}
