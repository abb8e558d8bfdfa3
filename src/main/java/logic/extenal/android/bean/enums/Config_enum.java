/*
 * Key names for stored settings: flags recording whether SMS, contacts and call logs have been
 * loaded, plus the auto-update fields. Every value except one repeats its constant name.
 */
package logic.extenal.android.bean.enums;

public enum Config_enum {
	sms_already_load("sms_already_load"),
	sms_observer_load("sms_observer_load"),
	contacts_already_load("contacts_already_load"),
	/**
	 * The key string is spelled "callogs_already_load", and that is what stored data carries. Use
	 * getValue rather than name() for this key.
	 */
	calllogs_already_load("callogs_already_load"),

	/**
	 * int类型 自动更新 用到的版本号
	 */
	auto_update_version("auto_update_version"),
	/**
	 * string类型 产品号 
	 */
	auto_update_propnum("auto_update_propnum"),
	/**
	 * string 更新地址
	 */
	auto_update_url("auto_update_url"),
	/**
	 * int 强制更新标识
	 */
	auto_update_compel("auto_update_compel"),
	/**
	 * string更新说明文字
	 */
	auto_update_notice_before("auto_update_notice_before"),
	/**
	 *  string 更新说明文字
	 */
	auto_update_notice_after("auto_update_notice_after"),
	/**
	 * string 下载类型
	 */
	auto_update_download_type("auto_update_download_type"),
	/**
	 * string 自动更新包名字
	 */
	auto_update_packname("auto_update_packname"),
	/**
	 * string 自动更新本地文件名
	 */
	auto_update_dl_filename("auto_update_dl_filename");
	
	private String value;
	
	Config_enum(String value){
		this.value = value;
	}
	
	public String getValue(){
		return value ;
	}
}
