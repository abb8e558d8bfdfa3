/*
 * Holds one call-log row with its name, phone, date, type and state codes and a list of message
 * records, and orders rows by date so lists of them can be sorted.
 */
package logic.model;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

public class CallLogInfo implements Comparable<CallLogInfo> {

	public String name = "";
	public int whichTypeId;
	public int phoneState = 0;
	public String phone = "";
	public Date date = null;
	public boolean isNative = false;
	
	public ArrayList<ServiceCapabilityHistory> ctcGroup;

	public CallLogInfo(String name, int whichTypeId, int phoneState, String phone, Date date,
                       ArrayList<ServiceCapabilityHistory> ctcGroup, boolean isNative) {
		this.name = name;
		this.whichTypeId = whichTypeId;
		this.phoneState = phoneState;
		this.phone = phone;
		this.date = date;
		this.isNative = isNative;
		this.ctcGroup = ctcGroup;
	}

	@Override
	public int compareTo(CallLogInfo another) {
		// Returns -1 only when this date is strictly earlier to the second; two entries with the
		// same second give 1 from both sides, so this never returns 0.
		return this.isFormerEarlier(this.date, another.date) ? -1 : 1;
	}

	private boolean isFormerEarlier(Date former, Date later) {
		// Formatting to yyyyMMddHHmmss makes numeric order match time order and drops
		// milliseconds, so two dates within the same second count as not earlier.
		final SimpleDateFormat formatter = new SimpleDateFormat("yyyyMMddHHmmss");
		final String sFormer = formatter.format(former);
		final String sLater = formatter.format(later);
		final long temp = Long.valueOf(sFormer) - Long.valueOf(sLater);
		return temp < 0;
	}
}
