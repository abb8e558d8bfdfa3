/*
 * Two plugin kinds, each mapped to the lowercase string that getValue returns.
 */
package obdenix.hessian.bean.enums;

public enum  AppType_enum {
	Digital_plugin("digital_plugin"),
	Face_plugin("face_plugin");
	private String value;

	private AppType_enum(String value) {
		this.value = value;
	}

	public String getValue() {
		return value;
	}


}
