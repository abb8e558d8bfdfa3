package obdenix.hessian.bean;

import java.io.Serializable;

/**
 * The security object sent with each DigitalService call. The client sends it empty.
 */
public class SecurityCode implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * Has no fields, so a serialized instance carries nothing but its class.
	 */
	public SecurityCode() {
	}
}
