/*
 * Plain data holder for a contact search result: contact id, phone, name, phone type and account.
 */
package logic.extenal.android.bean;

/**
 * @ClassName: Local_EcpUser 
 * @Description:短信列表的搜索联系人信息
 */
public class Local_EcpUser {
	public int contact_id;
	public String phone;
	public String name;
	public int phonetype;
	public String account;  //为划分ecp用户有或无

}
