/*
 * Holds one contact of a circle as public strings and lets it travel in an Android Parcel.
 */
package logic.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class CircleContact implements Parcelable{
	public String contactType;
	public String contactRef	;
	public String phone	;
	public String userId    ;
	public String opr;
	
	@Override
	public int describeContents() {
		return 0;
	}
	
	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(contactType);
		dest.writeString(contactRef);
		dest.writeString(phone);
		dest.writeString(userId);
	}

	/**
	 * Reads the four strings back in the order writeToParcel wrote them, so the two methods must
	 * change together.
	 */
	public static final Parcelable.Creator<CircleContact> CREATOR = new Parcelable.Creator<CircleContact>() {
        public CircleContact createFromParcel(Parcel source) {
        	CircleContact bean=new CircleContact();
        	bean.contactType=source.readString();
        	bean.contactRef=source.readString();
        	bean.phone=source.readString();
        	bean.userId=source.readString();
            return bean;
        }

        public CircleContact[] newArray(int size) {
            return new CircleContact[size];
        }
    };
}
