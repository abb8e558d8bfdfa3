/*
 * One selectable phone number entry: its type label, the number, and whether it is checked.
 */
package logic.extenal.android.bean;

public class MoreNumBean {
	public String type;
	public String num;
	public boolean isChecked;
}
