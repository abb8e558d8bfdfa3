/*
 * Holds one friend's account, names, sex, ECP number, file name and a list of Reason entries, and
 * passes through Android's Parcel mechanism. writeToParcel packs the reasons into a single string
 * with reasonsToString, and CREATOR rebuilds them with stringToReasons, so the two encodings must
 * stay in step. The write order and the read order of the seven strings must also match.
 */
package logic.extenal.android.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

/**
 * <b>function:</b>(AddFriend接口返回中解析出的每个朋友的信息)
 */
public class Friend implements Parcelable {
	public static final String TAG_USER = "user";
	public static final String TAG_FRIEND = "friend";

	public static final String TAG_ECPNUMBER = "ecp_number";

    public static final String TAG_FRIENDS = "friends";
    public static final String TAG_ACCOUNT = "account";
    public static final String TAG_FILENAME = "filename";
    public static final String TAG_REALNAME = "realname";
    public static final String TAG_NICKNAME = "nickname";
    public static final String TAG_NAME = "name";
    public static final String TAG_SEX = "sex";
    public static final String TAG_REASON = "reason";
    public static final String TAG_COUNT = "count";

    public String account;
    public String realname;
    public String nickname;
    public String sex;
    public String ecpNumber;
    public String fileName;
    public List<Reason> reasons = new ArrayList<Reason>();

    /**
     * One relationship reason. name is a type code from the NAME_TYPE constants, count is used
     * only with NAME_TYPE_FRIENDS, and content is the display text that stringToReasons fills in.
     */
    public static class Reason {
        public static final String NAME_TYPE_BOTH = "1";
        public static final String NAME_TYPE_KNOW = "2";
        public static final String NAME_TYPE_KNOWN = "3";
        public static final String NAME_TYPE_FRIENDS = "4";

        public static final String NAME_TYPE_DESC_BOTH = "互有联系方式";
        public static final String NAME_TYPE_DESC_KNOW = "有对方联系方式";
        public static final String NAME_TYPE_DESC_KNOWN = "对方有你联系方式";
        public static final String NAME_TYPE_DESC_FRIENDS = "有%s个共同好友";

        public String name;
        public String count;
        public String content;
    }

    /**
     * Joins account, realname, sex, ecpNumber and each reason's name and count, each followed by a
     * comma. nickname and fileName are left out, and null fields appear as the text null.
     */
    public String toString() {
        StringBuilder builder = new StringBuilder();
        builder.append(this.account).append(",");
        builder.append(this.realname).append(",");
        builder.append(this.sex).append(",");
        builder.append(this.ecpNumber).append(",");

        if (this.reasons != null) {
            for (Reason reason : this.reasons) {
                builder.append(reason.name).append(",");
                builder.append(reason.count).append(",");
            }
        }

        return builder.toString();
    }

    /**
     * Encodes the list as name[:count]; entries, adding the count only for NAME_TYPE_FRIENDS and
     * skipping reasons with a null name. For names 1 and 4 with count 2, the result is 1;4:2;. A
     * null or empty list yields null instead of a string.
     */
    public static String reasonsToString(List<Reason> reasons) {
        String result = null;

        if (reasons != null && reasons.size() != 0) {
            result = new String();
            for (Reason reason : reasons) {
                if (reason.name != null) {
                    result += reason.name;
                    if (reason.name.equals(Reason.NAME_TYPE_FRIENDS)) {
                        result += ":" + reason.count;
                    }
                    result += ";";
                }
            }
        }

        return result;
    }

    /**
     * Reverses reasonsToString. String.split drops the trailing empty piece, so 1;4:2; gives the
     * parts 1 and 4:2. A part with a colon becomes name 4 and count 2, with the common-friends
     * text formatted around 2. Other parts get the description for code 1, 2 or 3, and no content
     * otherwise. A null input returns null, not an empty list.
     */
    public static List<Reason> stringToReasons(String reasonsStr) {
        List<Reason> reasons = null;

        if (reasonsStr == null) {
            reasons = null;
        } else {
            reasons = new ArrayList<Reason>();
            String[] one = reasonsStr.split(";");
            for (String two : one) {
                Reason reason = new Reason();
                int index = two.indexOf(":");
                if (index >= 0) {
                    String count[] = two.split(":");
                    reason.name = count[0];
                    reason.count = count[1];
                    reason.content = String.format(Reason.NAME_TYPE_DESC_FRIENDS, reason.count);
                } else {
                    reason.name = two;
                    if (reason.name.equals(Reason.NAME_TYPE_BOTH)) {
                        reason.content = Reason.NAME_TYPE_DESC_BOTH;
                    } else if (reason.name.equals(Reason.NAME_TYPE_KNOW)) {
                        reason.content = Reason.NAME_TYPE_DESC_KNOW;
                    } else if (reason.name.equals(Reason.NAME_TYPE_KNOWN)) {
                        reason.content = Reason.NAME_TYPE_DESC_KNOWN;
                    }
                }
                reasons.add(reason);
            }
        }

        return reasons;
    }

    /** {@inheritDoc} */
    public int describeContents() {
        return 0;
    }

    /** {@inheritDoc} */
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.account);
        dest.writeString(this.realname);
        dest.writeString(this.nickname);
        dest.writeString(this.sex);
        dest.writeString(this.ecpNumber);
        dest.writeString(this.fileName);
        // A null or empty reasons list is written as null, so the receiving side gets reasons null
        // rather than an empty list.
        dest.writeString(reasonsToString(this.reasons));
    }

    public static final Parcelable.Creator<Friend> CREATOR = new Parcelable.Creator<Friend>() {

        // Reads the strings in exactly the order writeToParcel wrote them; changing one side
        // without the other shifts every later field.
        public Friend createFromParcel(Parcel source) {
            Friend friend = new Friend();
            friend.account = source.readString();
            friend.realname = source.readString();
            friend.nickname = source.readString();
            friend.sex = source.readString();
            friend.ecpNumber = source.readString();
            friend.fileName = source.readString();
            friend.reasons = stringToReasons(source.readString());

            return friend;
        }

        public Friend[] newArray(int size) {
            return new Friend[size];
        }
    };

}
