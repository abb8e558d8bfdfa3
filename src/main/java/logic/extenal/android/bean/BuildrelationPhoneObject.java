package logic.extenal.android.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One phone of a buildrelation request; the reply answers each with a
 * BuildrelationPhoneReplayObject carrying the same id.
 */
public class BuildrelationPhoneObject implements Parcelable {

	public String id;
	public String phone;
	/**
	 * Kept as plain text, as in the reply.
	 */
	public String action;

	/** {@inheritDoc} */
	public int describeContents() {
		// The parcel holds no file descriptors.
		return 0;
	}

	/** {@inheritDoc} */
	public void writeToParcel(Parcel dest, int flags) {
		// The write order must match the read order in createFromParcel. Strings that are null
		// come back as null.
		dest.writeString(id);
		dest.writeString(phone);
		dest.writeString(action);
	}

	public final static Parcelable.Creator<BuildrelationPhoneObject> CREATOR = new Parcelable.Creator<BuildrelationPhoneObject>() {

		/** {@inheritDoc} */
		public BuildrelationPhoneObject createFromParcel(Parcel source) {
			// The fields are read in the same order that writeToParcel wrote them.
			BuildrelationPhoneObject po = new BuildrelationPhoneObject();
			po.id = source.readString();
			po.phone = source.readString();
			po.action = source.readString();
			return po;
		}

		/** {@inheritDoc} */
		public BuildrelationPhoneObject[] newArray(int size) {
			return new BuildrelationPhoneObject[size];
		}
	};
}
