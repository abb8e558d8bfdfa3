/*
 * Simple value holder for an account, a number and a name.
 */
package logic.extenal.android.bean;

public class ECP_User  {
	public String account;
	public String number;
	public String name;
	
	public ECP_User() {
		
	}
	public ECP_User(String account, String number, String name) {
		this.account = account;
		this.number = number;
		this.name = name;
	}
	
	/**
	 * Leaves name null.
	 */
	public ECP_User(String account, String number) {
		this.account = account;
		this.number = number;
	}

}
