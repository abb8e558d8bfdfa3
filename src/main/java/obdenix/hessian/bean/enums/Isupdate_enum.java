/*
 * Maps CHOOSE and MUST to the string codes "0" and "1".
 */
package obdenix.hessian.bean.enums;

public enum Isupdate_enum {
	CHOOSE("0"),
	MUST("1");
	private String value;

	private Isupdate_enum(String value) {
		this.value = value;
	}

	public String getValue() {
		return value;
	}

}
