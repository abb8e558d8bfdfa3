/*
 * Maps the two platform constants to the lowercase strings android and iphone.
 */
package obdenix.hessian.bean.enums;

public enum SystemType_enum {
	   Android("android"),
	   Iphone("iphone");
	 
	private String value;

	private SystemType_enum(String value) {
		this.value = value;
	}

	public String getValue() {
		return value;
	}


}
