/*
 * Plain holder for one SMS record's id, text, sender, timestamp and flags.
 */
package logic.extenal.android.bean;

public class Sms {
	public int sms_id;
	public String content;
	public String sender;
	public long date;
	public int type;
	public int read;
	public int thread_id;
}
