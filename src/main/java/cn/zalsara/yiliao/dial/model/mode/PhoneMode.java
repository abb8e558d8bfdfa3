/*
 * Lists the handsets that have their own IPhone class, each with the lowercase manufacturer and
 * model substrings that PhoneManager looks for in Build values; SINGLEMODE is the fallback.
 */
package cn.zalsara.yiliao.dial.model.mode;

public enum PhoneMode {
	SINGLEMODE("", ""),  //单卡
	
	MOTORALA_XT800("motorola", "xt800"),
	MOTORALA_XT806("motorola", "xt806"),
	MOTORALA_XT882("motorola", "xt882"),
	
	SAMSUNG_I929("samsung", "sch-i929"),
	SAMSUNG_I909("samsung", "sch-i909"),
	
	CoolPad5230("yulong","coolpad5230");
	
	
	private String manufacturer;
	private String model;
	
	private PhoneMode(String manufacturer, String model) {
		this.manufacturer = manufacturer;
		this.model = model;
	}
	
	
	public String getManufacturer() {
		return manufacturer;
	}

	public String getModel() {
		return model;
	}
	
}
