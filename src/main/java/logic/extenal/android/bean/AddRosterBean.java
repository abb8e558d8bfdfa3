/*
 * Holds one contact to add; both flags start false.
 */
package logic.extenal.android.bean;

/**
 * 添加的联系人对象
 * */
public class AddRosterBean {
	public String account;
	public String phone;
	public String name;
	public String rosterName;// 联系人名字
	public boolean isEcpUser = false;// true-是ecpuser，默认为false
	public boolean isRoster = false;// false-添加联系人，true-未添加成联系人(默认为未查询或联系人列表)
}
