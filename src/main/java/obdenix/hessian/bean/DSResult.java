package obdenix.hessian.bean;

import java.io.Serializable;

/**
 * The answer of a DigitalService call: a result code (100 is success, see ResultCode) and the
 * returned object.
 */
public class DSResult implements Serializable {

	private static final long serialVersionUID = 1L;
	private int resultCode;
	/**
	 * Stays null unless setReturnObject is called.
	 */
	private Object returnObject;

	/**
	 * Leaves resultCode at 0, which is not the success code 100.
	 */
	public DSResult() {
	}

	public DSResult(int resultCode) {
		this.resultCode = resultCode;
	}

	public int getResultCode() {
		return resultCode;
	}

	public Object getReturnObject() {
		return returnObject;
	}

	public void setReturnObject(Object returnObject) {
		this.returnObject = returnObject;
	}
}
