/*
 * Fetches the app list from a remote Hessian service. Each getApp call builds a new proxy factory,
 * creates a DigitalService proxy at SharedStatic.hessianHttpUrl and unwraps the returned DSResult.
 * Any exception is printed and turned into null, so callers get null both on failure and when no
 * usable result comes back.
 */
package logic.extenal.android.hessian;

import com.caucho.hessian.client.HessianProxyFactory;

import logic.shared.local.data.SharedStatic;

import obdenix.hessian.bean.AppInfo;
import obdenix.hessian.bean.DSResult;
import obdenix.hessian.bean.SecurityCode;
import obdenix.hessian.service.DigitalService;

public class ServerInterface {

	/**
	 * Read timeout in milliseconds, 10 seconds, applied to each proxy.
	 */
	private final static int timeout = 10000;

	public AppInfo[] getApp(String ecp_account, String systemType, String version) {
		try {
			
			HessianProxyFactory factory = new HessianProxyFactory();
			SecurityCode securityCode = new SecurityCode();// 安全对象
			factory.setDebug(true);// 设置debug
			factory.setHessian2Reply(false);// 设置接收返回的是hessian1.0的对象
			factory.setReadTimeout(timeout);//设置超时
			DigitalService driect = (DigitalService) factory.create(DigitalService.class,
					SharedStatic.hessianHttpUrl, ServerInterface.class
							.getClassLoader());

			// no app type: the list holds both the plugin apps and the skins
			DSResult ds = driect.getApp(securityCode,systemType,null,version);
			
			// Only a result code of 100 with a non-null payload is cast to AppInfo[]; any other
			// code gives null, and a failing cast falls into the catch below and also gives null.
			return ds.getResultCode()==100&&ds.getReturnObject()!=null ? (AppInfo[])ds.getReturnObject() : null;
		} catch (Exception ex) {
			ex.printStackTrace();
			return null;
		}
	}
}
