/*
 * Connection and login states OffLine, OnLine, Alloc, LoginIng and LoginOK, each valued by its
 * constant name.
 */
package logic.extenal.android.bean.enums;

/**
 * 记录ECP状态
 */
public enum ECP_Network_enum {
	OffLine("OffLine"),
	OnLine("OnLine"),
	Alloc("Alloc"),
	LoginIng("LoginIng"),
	LoginOK("LoginOK");

	private String value ;
	
	ECP_Network_enum(String value){
		this.value = value ;
	}
	public String getValue(){
		return value ;
	}
}
