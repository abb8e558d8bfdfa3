/*
 * UPLOAD and DOWNLOAD are valued as the short codes "UP" and "DOWN".
 */
package logic.extenal.android.bean.enums;

public enum Http_UpDown_enum {
	UPLOAD("UP"),DOWNLOAD("DOWN");
	
	public String value;
	
	Http_UpDown_enum(String value){
		this.value = value;
	}
	
	public String getValue(){
		return value ;
	}
}
