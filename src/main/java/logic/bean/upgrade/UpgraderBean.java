/*
 * Holds an upgrade offer: download URL, message, version, and whether the upgrade is mandatory.
 */
package logic.bean.upgrade;

public class UpgraderBean {

	public String upgradeUrl;
	public String upgradeMessage = "暂无更新信息" ;
	public String upgradeVersion;
	public boolean isMustUpgrade = false;

}
