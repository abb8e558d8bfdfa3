/*
 * Declares what a contact-selection host exposes: two unit codes and a default cap of 200, queries
 * for counts, the limit, the unit and prior selection by number or group, and callbacks for check
 * changes.
 */
package com.obtenex.android.ecp.customview;

public interface ContactSelectEnvironment {

	public static final int UNIT_FOR_PHONE =
			1;
	public static final int UNIT_FOR_CONTACT =
			2;
	
	public static final int sDefaultMaxSelectedNum =
			200;

	public int getAlreadySelectedNum();
	public int getContextSelectedNum();
	public int getContextMaxSelectNum();
	public int getContextCheckedUnit();
	public boolean isAreadySelected(String number);
	public boolean isAreadyGroupSelected(String GroupId);
	
	public void checkChanged(boolean isCkecked, String name, String Id, String number);
	public void groupSelect(boolean isCheck, String groupId);
}
