/*
 * Service contract with one lookup: getApp takes a SecurityCode plus system type, app type and
 * version strings, and returns a DSResult.
 */
package obdenix.hessian.service;

import obdenix.hessian.bean.DSResult;
import obdenix.hessian.bean.SecurityCode;

public interface DigitalService {
	
	public DSResult getApp(SecurityCode securityCode, String systemType,
			String appType, String version);
	
	
}
