/*
 * App download and install states as string codes, from "-1" for notdownload to "4" for paused.
 */
package logic.extenal.android.bean.enums;

public enum App_status_enum {
	
	notdownload("-1"), downloading("0"), uninstall("1"), installed("2"), have_update("3"),paused("4");

	private String value ;
	
	App_status_enum(String value){
		this.value = value ;
	}
	public String getValue(){
		return value ;
	}
}
