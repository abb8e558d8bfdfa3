/*
 * Maps SHOW to 1 and HIDE to 0 through getValue.
 */
package obdenix.hessian.bean.enums;

public enum Status_enum {
	SHOW(1),
	HIDE(0);
	private int value;

	private Status_enum(int value) {
		this.value = value;
	}

	public int getValue() {
		return value;
	}

}
