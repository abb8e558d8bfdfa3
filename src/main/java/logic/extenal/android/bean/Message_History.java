/*
 * Message record with text-type constants, sender and destination fields, content, status and
 * timing fields, plus an optional MsgAttachment. equals and hashCode depend only on id.
 */
package logic.extenal.android.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.Date;

import logic.extenal.android.bean.enums.Sms_Do_enum;

public class Message_History implements Parcelable {
    
	//文字类型
	public static final String msg_type_text = "文字";
	//图片类型
	public static final String msg_type_image = "图片";
	//来自爱音乐分享
	public static final String msg_type_imusic ="来自爱音乐分享";
	//PC端富媒体消息
	public static final String msg_type_rich= "PC端多媒体消息";
	//语音消息
	public static final String msg_type_audio = "语音消息";
	
    /**
     * Defaults to 0, so all records that still have id 0 are equal to each other and collide in
     * hash-based collections.
     */
    public int id = 0;
    public String user_id = "";
    public String msg_recv_id = "";
    public String msg_recv_id_crc = "";
    public String type = "";
    public String group_type = "";
    public String show_time = "";
    public String source_id = "";   // 联系人ID
    public String source_name = ""; // 联系人显示名称
    
    public String direction = "";   // 消息的方向
    public String dest_id = "";     // 联系人ID,与source_id对应
    public String dest_no = "";
    public String dest_name = "";   // 显示名称
    public String dest_type = "";   // 目标类型
    public String content = "";     // 消息内容
    public String status = "";      // 消息发送的状态
    public String wappush_status = "";
    public String special_msg_type = "";    // 特殊的消息类型

    public Date created_time;
    public long sendOkTime = 0; // 发送成功的时间
    public String showTime;     // 消息显示时间
    public int sms_do = Sms_Do_enum.DEFAULT.getValue(); // 标识状态
    public String smsSendWay;
    public MsgAttachment attachment; //附件信息

    /**
     * 以id作hashCode
     */
    @Override
    public int hashCode() {
        final int prime = 31;
        int result = 1;
        result = prime * result + id;
        return result;
    }

    /**
     * 以id作相等比较
     */
    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj == null) {
            return false;
        }
        if (getClass() != obj.getClass()) {
            return false;
        }
        Message_History other = (Message_History)obj;
        if (id != other.id) {
            return false;
        }
        return true;
    }

    /** {@inheritDoc} */
    @Override
    public int describeContents() {
        return 0;
    }

    /** {@inheritDoc} */
    @Override
    public void writeToParcel(Parcel arg0, int arg1) {
        
    }
	

}
