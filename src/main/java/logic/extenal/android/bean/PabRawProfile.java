/*
 * Profile type for RawContactProfile whose getSerialNum always returns the fixed constant
 * SerialNum.
 */
package logic.extenal.android.bean;

import com.norsavik.external.android.contacts.sync.RawContactProfile;

public class PabRawProfile extends RawContactProfile{
    public static final int SerialNum = 0x4006;
    
	@Override
	public int getSerialNum() {
		return SerialNum;
	}
}
