/*
 * Holds one circle's (group's) record as public fields and lets it cross process or component
 * boundaries through Android's Parcel mechanism. writeToParcel and CREATOR must handle the fields
 * in the same order.
 */
package logic.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class Circle implements Parcelable,Comparable<Circle>{
	public long mask;
	public String	groupUId;
	public String	groupName	;
	public String	eTag	;
	public String	type	;
	public String	userId	;
	public String	createBy	;
	public String	createTime	;
	public String	lastUpdateBy;
	public String	lastUpdateTime;
	
	@Override
	public int describeContents() {
		return 0;
	}
	
	/**
	 * Writes mask first, then the nine strings in declaration order. Null strings are allowed here
	 * because Parcel.writeString accepts null.
	 */
	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeLong(mask);
		dest.writeString(groupUId);
		dest.writeString(groupName);
		dest.writeString(eTag);
		dest.writeString(type);
		dest.writeString(userId);
		dest.writeString(createBy);
		dest.writeString(createTime);
		dest.writeString(lastUpdateBy);
		dest.writeString(lastUpdateTime);
	}
	
	/**
	 * Rebuilds a Circle by reading back in exactly the order writeToParcel used. Adding or
	 * reordering a field means changing both methods together, or every later field receives a
	 * shifted value.
	 */
	public static final Parcelable.Creator<Circle> CREATOR = new Parcelable.Creator<Circle>() {
        public Circle createFromParcel(Parcel source) {
        	Circle bean=new Circle();
        	bean.mask=source.readLong();
        	bean.groupUId=source.readString();
        	bean.groupName=source.readString();
        	bean.eTag=source.readString();
        	bean.type=source.readString();
        	bean.userId=source.readString();
        	bean.createBy=source.readString();
        	bean.createTime=source.readString();
        	bean.lastUpdateBy=source.readString();
        	bean.lastUpdateTime=source.readString();
            return bean;
        }

        public Circle[] newArray(int size) {
            return new Circle[size];
        }
    };
	
	@Override
	public int compareTo(Circle o) {
		return 1;
	}
}
