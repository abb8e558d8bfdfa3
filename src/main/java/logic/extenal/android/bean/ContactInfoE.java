/*
 * Adds an edit flag and the last-update author and time to ContactInfo, appending them to the
 * parcel after every base field. Its CREATOR mirrors this: copyFromParcel reads the base fields
 * first, then the int and the two strings in write order, so both sides must change together.
 */
package logic.extenal.android.bean;

import android.os.Parcel;

/**
 * 扩展版通讯录联系人信息<br>
 */
public class ContactInfoE extends ContactInfo {
	/** 是否可编辑 */
	public static final String TAG_IS_EDIT_ABLE = "IsEditAble";
	/** 最后修改人 */
	public static final String TAG_LAST_UPDATE_BY = "LastUpdateBy";
	/** 最后修改时间 */
	public static final String TAG_LAST_UPDATE_TIME = "LastUpdateTime";
	/** 是否可编辑 */
	public int isEditAble;
	/** 最后修改人 */
	public String lastUpdateBy;
	/** 最后修改时间 */
	public String lastUpdateTime;

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		super.writeToParcel(dest, flags);
		dest.writeInt(isEditAble);
		dest.writeString(lastUpdateBy);
		dest.writeString(lastUpdateTime);
	}

	public static final Creator<ContactInfoE> CREATOR = new Creator<ContactInfoE>() {
		public ContactInfoE createFromParcel(Parcel source) {
			ContactInfoE info = new ContactInfoE();
			copyFromParcel(source, info);
			info.isEditAble = source.readInt();
			info.lastUpdateBy = source.readString();
			info.lastUpdateTime = source.readString();
			return info;
		}

		public ContactInfoE[] newArray(int size) {
			return new ContactInfoE[size];
		}
	};
}
