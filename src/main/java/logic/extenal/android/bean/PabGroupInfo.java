/*
 * Holds one address book group (id, name, parent id, order, owner) plus two client-side flags:
 * isSyn and isExpanded. Unlike PabContactInfo, the string fields have no initializer, so they are
 * null until set. The parcel writer and CREATOR share a fixed order of five strings and then two
 * ints. toString is overridden to produce the GroupInfo XML body, so string concatenation or
 * logging of a group yields XML rather than a debug dump.
 */
package logic.extenal.android.bean;

import android.os.Parcel;
import android.os.Parcelable;

import logic.io.socket.protocol.util.SimpleXmlHelper;

public class PabGroupInfo implements Parcelable{

	static public final String Req_Cmd = "pabgroup";
	
	
	static public final String ActionCode_Add = "201";
	static public final String ActionCode_Edit = "202";
	static public final String ActionCode_Del = "203";
	
	
	/*组信息表的列*/
	public String groupID;
	public String groupName;  //分组名称
	public String parentID;  //父组id
	public String groupOrder;  //分类排序号
	public String userId;
	
	
	public boolean isSyn=true; //是否需要同步信息
	public boolean isExpanded=false; //是否展开
	
	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// Field order here must match createFromParcel exactly: userId first, groupOrder last,
		// then the two flags.
		dest.writeString(userId);
		dest.writeString(groupID);
		dest.writeString(groupName);
		dest.writeString(parentID);
		dest.writeString(groupOrder);
		// Each boolean is written as its own int, 1 or 0, isSyn before isExpanded.
		if(isSyn){
			dest.writeInt(1);
		}else {
			dest.writeInt(0);
		}
		if(isExpanded){
			dest.writeInt(1);
		}else {
			dest.writeInt(0);
		}
		
	}
	
	public static final Parcelable.Creator<PabGroupInfo> CREATOR 
	= new Creator<PabGroupInfo>() {
		
		@Override
		public PabGroupInfo[] newArray(int size) {
			return new PabGroupInfo[size];
		}
		
		@Override
		public PabGroupInfo createFromParcel(Parcel source) {
			PabGroupInfo pabGroupInfo = new PabGroupInfo();
			pabGroupInfo.userId = source.readString();
			pabGroupInfo.groupID = source.readString();
			pabGroupInfo.groupName = source.readString();
			pabGroupInfo.parentID = source.readString();
			pabGroupInfo.groupOrder = source.readString();
			// Zero means false and any other value means true, read in the same order the flags
			// were written.
			if(source.readInt()==0){
				pabGroupInfo.isSyn = false;
			}else {
				pabGroupInfo.isSyn = true;
			}
			
			if(source.readInt()==0){
				pabGroupInfo.isExpanded = false;
			}else {
				pabGroupInfo.isExpanded = true;
			}
			
			return pabGroupInfo;
		}
	};
	
	public static final String CHILDSNUM_TAG = "childsNum";
	
	/*电话本组消息，tag：GroupInfo*/
	public static final String GroupID_Tag = "GroupID";
	public static final String Name_Tag =  "Name";
	public static final String GroupOrder_Tag =  "GroupOrder";
	public static final String ParentID_Tag =  "ParentID";
	public static final String GroupList_Tag =  "GroupList";
	public static final String GroupInfo_Tag =  "GroupInfo";
	
	public static final String ActionResponseList_Tag = "ActionResponseList";
	public static final String ContactID_Tag = "ContactID";
	
	public static final String preGroupID_Tag = "preGroupID";
	
	@Override
	public String toString() {
		StringBuilder sb = new StringBuilder();
		
		// All four elements are always appended, even when a field is null; only groupName is
		// escaped. userId and both flags are not emitted.
		sb.append( SimpleXmlHelper.buildStrByTagAndValue(GroupID_Tag, groupID) );
		sb.append( SimpleXmlHelper.buildStrByTagAndValue(Name_Tag, SimpleXmlHelper.xmlEscape(groupName)));
		sb.append( SimpleXmlHelper.buildStrByTagAndValue(ParentID_Tag, parentID));
		sb.append( SimpleXmlHelper.buildStrByTagAndValue(GroupOrder_Tag, groupOrder));
		
		
		return SimpleXmlHelper.buildStrByTagAndValue(GroupInfo_Tag, sb.toString());
		
	}

}
