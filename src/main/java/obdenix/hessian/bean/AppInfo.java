/*
 * Serializable bean carrying one app entry's metadata: id, URLs, name, size, version, type, icon,
 * system type, update flag, status, update text, description and image, each behind a plain getter
 * and setter.
 */
package obdenix.hessian.bean;

import java.io.Serializable;

public class AppInfo implements Serializable {

	/**
	 * Serialized instances stay readable only while this value is unchanged; altering it makes
	 * older streams fail to deserialize.
	 */
	private static final long serialVersionUID = -7192099713452691955L;
	private int appID;
	private String appUrl;
	private String appName;
	private long appSize;
	/**
	 * HttpUrl and Version start with capitals, so their setters assign them without this; Java
	 * serialization matches fields by these exact names.
	 */
	private String HttpUrl;
	private String Version;
	private String appType;
	private String appIcon;
	private String systemType;
	private String isupdate;
	private int status;
	private String updateInfo;
	private String appInfo;
    private String appImg;
    
	public int  getAppID() {
		return appID;
	}
	public void setAppID(int appID) {
		this.appID = appID;
	}
	public String getAppUrl() {
		return appUrl;
	}
	public void setAppUrl(String appUrl) {
		this.appUrl = appUrl;
	}
	public String getAppName() {
		return appName;
	}
	public void setAppName(String appName) {
		this.appName = appName;
	}
	public long getAppSize() {
		return appSize;
	}
	public void setAppSize(long appSize) {
		this.appSize = appSize;
	}
	public String getHttpUrl() {
		return HttpUrl;
	}
	public void setHttpUrl(String httpUrl) {
		HttpUrl = httpUrl;
	}
	public String getVersion() {
		return Version;
	}
	public void setVersion(String version) {
		Version = version;
	}
	public String getAppType() {
		return appType;
	}
	public void setAppType(String appType) {
		this.appType = appType;
	}
	public String getAppIcon() {
		return appIcon;
	}
	public void setAppIcon(String appIcon) {
		this.appIcon = appIcon;
	}
	public String getSystemType() {
		return systemType;
	}
	public void setSystemType(String systemType) {
		this.systemType = systemType;
	}
	/**
	 * Returns a new DSResult(100) without checking any field. The signature matches
	 * Validatable.validate, but the class implements only Serializable.
	 */
	public DSResult validate() {
		DSResult rst = new DSResult(100);
		return rst;

	}
	public int getStatus() {
		return status;
	}
	public void setStatus(int status) {
		this.status = status;
	}
	public String getIsupdate() {
		return isupdate;
	}
	public void setIsupdate(String isupdate) {
		this.isupdate = isupdate;
	}
	public String getUpdateInfo() {
		return updateInfo;
	}
	public void setUpdateInfo(String updateInfo) {
		this.updateInfo = updateInfo;
	}
	public String getAppInfo() {
		return appInfo;
	}
	public void setAppInfo(String appInfo) {
		this.appInfo = appInfo;
	}
	public String getAppImg() {
		return appImg;
	}
	public void setAppImg(String appImg) {
		this.appImg = appImg;
	}
   
}
