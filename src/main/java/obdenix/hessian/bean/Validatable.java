/*
 * Contract for objects that check themselves and report the outcome as a DSResult.
 */
package obdenix.hessian.bean;

public interface Validatable {
	DSResult validate();
}
