package logic.extenal.android.bean;

/**
 * 插件应用; 服务端应用(AppInfo)或内置应用(isInnerApp)在本地的记录.
 */
public class Plugin_App {
	/**
	 * This is a plain holder. The fields are assigned directly, and each getter returns its field
	 * unchanged.
	 */
	public int appID;
	public int status;
	public long appSize;
	public String packageName;
	public String appName;
	public String appIcon;
	public String appType;
	public String appUrl;
	public String isupdate;
	public String updateInfo;
	public String appInfo;
	public String bigIcons;
	public String version;
	/** App_status_enum的值 */
	public String updateTag;
	public boolean isInnerApp;
	/** DigitalItemAdapter.INNER_APP_* */
	public int innerAppID;

	public int getAppID() {
		return appID;
	}

	public int getStatus() {
		return status;
	}

	public long getAppSize() {
		return appSize;
	}

	public String getPackageName() {
		return packageName;
	}

	public String getAppName() {
		return appName;
	}

	public String getAppIcon() {
		return appIcon;
	}

	public String getAppType() {
		return appType;
	}

	public String getAppUrl() {
		return appUrl;
	}

	public String getIsupdate() {
		return isupdate;
	}

	public String getUpdateInfo() {
		return updateInfo;
	}

	public String getAppInfo() {
		return appInfo;
	}

	public String getBigIcons() {
		return bigIcons;
	}

	public String getVersion() {
		return version;
	}

	public String getUpdateTag() {
		return updateTag;
	}

	/**
	 * updateTag is the only field with a setter.
	 */
	public void setUpdateTag(String updateTag) {
		this.updateTag = updateTag;
	}
}
