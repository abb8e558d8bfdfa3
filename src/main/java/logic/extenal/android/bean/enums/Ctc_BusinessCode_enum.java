/*
 * Business status codes, each valued by its own name, with a lookup from a code string back to its
 * constant.
 */
package logic.extenal.android.bean.enums;

public enum Ctc_BusinessCode_enum {
	UNKNOWN("UNKNOWN"),
	I0013("I0013"),
	I0014("I0014"),
	E0004("E0004"),
	E0014("E0014"),
	E0023("E0023");
	private String code;
	
	Ctc_BusinessCode_enum(String code){
		this.code = code;
	}
	
	/**
	 * Matches the string exactly and case-sensitively against five codes, and anything else, such
	 * as "i0013" or "", yields UNKNOWN. A null code throws NullPointerException, because equals is
	 * called on it.
	 */
	public static Ctc_BusinessCode_enum getBusinessCode(String code){
		if (code.equals("I0013")) {
			return Ctc_BusinessCode_enum.I0013;
		}else if (code.equals("I0014")) {
			return Ctc_BusinessCode_enum.I0014;
		}else if (code.equals("E0014")) {
			return Ctc_BusinessCode_enum.E0014;
		}else if (code.equals("E0023")) {
			return Ctc_BusinessCode_enum.E0023;
		}else if (code.equals("E0004")) {
			return Ctc_BusinessCode_enum.E0004;
		}else {
			return Ctc_BusinessCode_enum.UNKNOWN;
		}
	}
	
	public String getCode(){
		return code;
	}
}
