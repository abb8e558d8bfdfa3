/*
 * Holds one contact's names, phone numbers, group, avatar path and presence in public fields, and
 * sends it between Android components as a Parcelable. writeToParcel and CREATOR.createFromParcel
 * must list the same fields in the same order, because a Parcel is read back by position.
 * getDisPlayName picks the first non-empty name by a fixed priority, isInfoEmpty judges a card
 * only by its ECP number, and toString dumps the fields for debugging.
 */
package logic.extenal.android.bean;

import android.os.Parcel;
import android.os.Parcelable;

import logic.io.socket.protocol.enums.ECPState;
import logic.io.socket.protocol.enums.ECPTerminal;
import logic.util.Util;

/*********************************************************
 * 名片夹好友信息
 * 
 * 逻辑数据解析时，获取的通讯录信息，传递UI用
 * 
 ********************************************************/
public class RosterContactInfo implements Parcelable{
    /**
     * Key strings for the contact fields. Their values do not follow the field names:
     * ecpAccount_Tag is "id", ContactID_Tag is "conId" and groupName_Tag is "group". Take the
     * constant instead of spelling a key from a field name.
     */
    public static final String ROSTER_INFO_TAG = "rosterinfo";
    public static final String ROSTER_LIST_TAG = "rosterlist";
    public static final String name_Tag = "name";
    public static final String ecpAccount_Tag = "id";
    public static final String sex_Tag = "sex";
    public static final String hometel_Tag = "home-tel";
    public static final String mobileTel_Tag = "mobile-tel";
    public static final String mobile_Tag = "mobile";
    public static final String businessSms_Tag = "business-sms";
    public static final String secondMobileTel_Tag = "second-mobile-tel";
    public static final String secondMobile_Tag = "second-mobile";
    public static final String businessTel_Tag = "business-tel";
    public static final String officeTel_Tag = "office-tel";
    public static final String email_Tag = "email";
    public static final String remark_Tag = "remark";
    public static final String uri_Tag = "uri";
    public static final String userId_tag = "userId";
    public static final String groupName_Tag = "group";
    public static final String groupid_Tag = "groupid";
    public static final String displayName_Tag = "display-name";
    public static final String EcpNumber_Tag = "EcpNumber";
    public static final String NickName_Tag = "nick-name";
    public static final String ContactID_Tag = "conId";
    public static final String fullspelling_Tag = "fullspelling";
    public static final String shortspelling_Tag = "shortspelling";
    public static final String filename_Tag = "filename";
    public static final String etag_Tag = "etag";
    
    public static final String INDEXID_TAG = "indexid";
    public static final String Sort_Key = "sort_key";
    

    public String conId;      // 一个用户对应一个该唯一id
    /**
     * Only name, displayName and nickName start as empty strings; every other String field starts
     * null until set. All of them, these three included, can be null after unparcelling.
     */
    public String name = "";  // pab通讯录名称
    public String displayName = "";  // pab通讯录显示名称
    public String nickName = "";     // eba昵称
    public String ecpNumber;         // 手机号
    /**
     * state and terminal are never written to the Parcel, so an unparcelled copy always shows
     * these defaults, Offline and PC, whatever the sender held.
     */
    public String state = ECPState.Offline.getValue();   // 默认都是离线状态
    public String terminal = ECPTerminal.PC.getValue();  // 默认都是电脑端
    public String userId;   // userid
    public String ecpAccount; // traderid --- ecp账号
    public String mobile;  // 手机号
    public String businessSms; // 商务短信号
    public String secondMobile; // 第二个商务短信号
    public String businessTel; // 商务电话
    public String officeTel; // 办公电话
    public String groupID; //  分组ID
    public String indexId;// 索引id 例如a-z
    public String fileName;// 头像路径
    public String remark;// 说明
    public String groupName;// 分组名称
    public String etag;
    public String fullSpell; //fullspelling
    public String simpleSpell; //simpleSpelling
    public String abcindex; //abcindex
    public String sex; //性别
    public String homeTel; //家庭电话
    public String email; //邮件
    public String sort_key;
    
    /*******************************************************
     * 是否是空名片
     * 
     * @return
     ******************************************************/
    public boolean isInfoEmpty()
    {
    	// Only ecpNumber counts, as judged by Util.isEmpty. A contact with a name and a mobile but
    	// no ECP number is still reported empty.
    	return Util.isEmpty(ecpNumber);
    }
    //------------------------------------------------------------------------------------------
    @Override
    public int describeContents()
    {
        // Zero declares that the parcel carries no file descriptors or other special objects.
        return 0;
    }
    //------------------------------------------------------------------------------------------
    /*******************************************************
     * 序列化本类字段
     * 
     * @param dest
     * @param flags
     ******************************************************/
    @Override
    public void writeToParcel(Parcel dest, int flags)
    {
        // Writes 24 string fields in the exact order createFromParcel reads them. Adding, dropping
        // or moving a field on one side only shifts every later read onto the wrong field.
        // sort_key and the presence fields are not included.
        dest.writeString(conId);
        dest.writeString(userId);
        dest.writeString(ecpAccount);
        dest.writeString(name);
        dest.writeString(displayName);
        dest.writeString(nickName);
        dest.writeString(ecpNumber);
        dest.writeString(mobile);
        dest.writeString(businessSms);
        dest.writeString(secondMobile);
        dest.writeString(businessTel);
        dest.writeString(officeTel);
        dest.writeString(groupID);
        dest.writeString(indexId);
        dest.writeString(fileName);
        dest.writeString(remark);
        dest.writeString(groupName);
        dest.writeString(etag);
        dest.writeString(fullSpell);
        dest.writeString(simpleSpell);
        dest.writeString(abcindex);
        dest.writeString(sex);
        dest.writeString(homeTel);
        dest.writeString(email);
        
     
    }
    
    /**
     * 经过序列化取得本对象的字段
     */
    public static final Parcelable.Creator<RosterContactInfo> CREATOR = new Parcelable.Creator<RosterContactInfo>()
    {
        @Override
        public RosterContactInfo createFromParcel(Parcel source)
        {
            // Starts from the no-argument constructor so that fields absent from the parcel keep
            // their declared defaults. Each readString matches one writeString above, and a null
            // that was written comes back as null.
            RosterContactInfo entity = new RosterContactInfo();
            entity.conId = source.readString();
            entity.userId = source.readString();
            entity.ecpAccount = source.readString();
            entity.name = source.readString();
            entity.displayName = source.readString();
            entity.nickName = source.readString();
            entity.ecpNumber = source.readString();
            entity.mobile = source.readString();
            entity.businessSms = source.readString();
            entity.secondMobile = source.readString();
            entity.businessTel = source.readString();
            entity.officeTel = source.readString();
            entity.groupID = source.readString();
            entity.indexId = source.readString();
            entity.fileName = source.readString();
            entity.remark = source.readString();
            entity.groupName = source.readString();
            entity.etag = source.readString();
            entity.fullSpell = source.readString();
            entity.simpleSpell = source.readString();
            entity.abcindex = source.readString();
            entity.sex = source.readString();
            entity.homeTel = source.readString();
            entity.email = source.readString();
          

            return entity;
        }

        @Override
        public RosterContactInfo[] newArray(int size)
        {
            // Returns an array of nulls of the given size, which the framework fills when
            // unparcelling arrays of this type.
            return new RosterContactInfo[size];
        }
    };
    
    /*******************************************************
     * 联系人相关信息，debug用
     * 
     * @return
     ******************************************************/
    @Override
    public String toString()
    {
        // Builds "[conId=...;fullspell=...;...]" as key=value pairs separated by semicolons, and
        // null fields print as "null". It also shows state and terminal, which do not survive
        // parcelling.
        StringBuilder result = new StringBuilder();
        result.append("[");
        result.append("conId" + "=" + conId);
        result.append(";" + "fullspell" + "=" + fullSpell);
        result.append(";" + "simplespell" + "=" + simpleSpell);
        result.append(";" + "sex" + "=" + sex);
        result.append(";" + "homeTel" + "=" + homeTel);
        result.append(";" + "email" + "=" + email);
        result.append(";" + "userId" + "=" + userId);
        result.append(";" + "ecpAccount" + "=" + ecpAccount);
        result.append(";" + "name" + "=" + name);
        result.append(";" + "displayName" + "=" + displayName);
        result.append(";" + "nickName" + "=" + nickName);
        result.append(";" + "ecpNumber" + "=" + ecpNumber);
        result.append(";" + "mobile" + "=" + mobile);
        result.append(";" + "businessSms" + "=" + businessSms);
        result.append(";" + "secondMobile" + "=" + secondMobile);
        result.append(";" + "businessTel" + "=" + businessTel);
        result.append(";" + "officeTel" + "=" + officeTel);
        result.append(";" + "groupID" + "=" + groupID);
        result.append(";" + "indexId" + "=" + indexId);
        result.append(";" + "fileName" + "=" + fileName);
        result.append(";" + "remark" + "=" + remark);
        result.append(";" + "groupName" + "=" + groupName);
        result.append(";" + "etag" + "=" + etag);
        result.append(";" + "state" + "=" + state);
        result.append(";" + "terminal" + "=" + terminal);
        result.append(";" + "email" + "=" + email);
        result.append(";" + "homeTel" + "=" + homeTel);
        
        result.append("]");
        return result.toString();
    }

    /*******************************************************
     * 拿到显示的名字
     * 
     * @return
     ******************************************************/
    public String getDisPlayName()
    {
        // Falls back through displayName, nickName, name and then ecpAccount, returning the first
        // that Util.isEmpty does not reject, or "" if all are. For example, displayName "",
        // nickName "" and name "Li" give "Li".
        return !Util.isEmpty(displayName) ?  displayName :
            !Util.isEmpty(nickName)?  nickName :
				!Util.isEmpty(name) ?  name :
                !Util.isEmpty(ecpAccount) ? ecpAccount : "";
    }
}
