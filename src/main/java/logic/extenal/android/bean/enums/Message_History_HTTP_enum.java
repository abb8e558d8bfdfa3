/*
 * Media transfer states as ints: DEFAULT is -1, MEDIA is 0 and MEDIA_OK is 1.
 */
package logic.extenal.android.bean.enums;

public enum Message_History_HTTP_enum {
	DEFAULT(-1),MEDIA(0),MEDIA_OK(1);
	
	public int value;
	
	Message_History_HTTP_enum(int value){
		this.value = value;
	}
	
	public int getValue(){
		return value;
	}
}
