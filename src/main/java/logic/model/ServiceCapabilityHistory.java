/*
 * Carries one message record between components: sender and receiver ids and names, type, content,
 * direction, timestamps, an optional attachment and grouping keys. It is Serializable with a fixed
 * serialVersionUID, and clone gives a shallow copy. equalsByType compares records by type,
 * direction and attachment mime type rather than by identity, and toString renders a labeled
 * multi-line dump for logs.
 */
package logic.model;

import java.io.Serializable;
import java.util.Date;

import logic.extenal.android.bean.MsgAttachment;

public class ServiceCapabilityHistory implements Serializable, Cloneable {
    /**
     * Fixed so that stored serialized instances stay readable when compatible fields are added;
     * changing it makes previously stored objects fail to deserialize.
     */
    private static final long serialVersionUID = 6185435675087668928L;
    public String id;
    public String userId;
    public String type;
    public String content;
    public Date createdTime;
    public String direction;
    public String destId;
    public String destIdType;
    public String destName;
    public String sourceId;
    public String sourceName;
    public String status;
    public String specialMsgType;
    public Date sendTime;

    public String wappushStatus;
    public boolean isFirstWapPushMsg;
    public boolean isRecvWapPushTip;
    public String smsSendWay;
    public String matchWappushMsgId;

    public MsgAttachment attachment;

    public String showTime;

    /**
     * 实际发送完成时间
     */
    public long sendOkTime = 0;
    /**
     * 关键字 组合key
     */
    public String oppositeWholeId;
    /**
     * 消息所属的聊天内容是群还是个人，枚举值：ChatType
     */
    public String chatType;


    /**
     * Object.clone copies field values only, so the copy shares the same Date objects and
     * MsgAttachment with the original, and a change to one through either record shows in both.
     */
    @Override
    public ServiceCapabilityHistory clone() {
        ServiceCapabilityHistory o = null;
        try {
            o = (ServiceCapabilityHistory) super.clone();
        } catch (CloneNotSupportedException e) {
        }
        return o;
    }

    /**
     * Two records match when type and direction are equal and either both lack an attachment or
     * both have one with the same mimeType; one with and one without never match. this.type,
     * this.direction and this.attachment.mimeType must be non-null or a NullPointerException is
     * thrown. Any non-instance, including null, goes to Object.equals and yields false.
     */
    public boolean equalsByType(Object obj) {
        boolean ret = false;
        if (obj instanceof ServiceCapabilityHistory) {
            ServiceCapabilityHistory mServiceCapabilityHistory = (ServiceCapabilityHistory) obj;
            if (this.type.equals(mServiceCapabilityHistory.type) &&
                    this.direction.equals(mServiceCapabilityHistory.direction)) {
                if (this.attachment != null && mServiceCapabilityHistory.attachment != null) {
                    if (this.attachment.mimeType.equals(mServiceCapabilityHistory.attachment.mimeType)) {
                        ret = true;
                    }
                } else if (this.attachment == null && mServiceCapabilityHistory.attachment == null) {
                    ret = true;
                }
            }
        } else {
            ret = super.equals(obj);
        }
        return ret;
    }

    public int getServiceCapabilityHistoryType() {
        int ret = 0;
        return ret;
    }

    private String printField(String fieldName, String fieldContent) {
        return "    " + fieldName + "[" + fieldContent + "]\n";
    }

    /**
     * Each field becomes a line of four spaces, a label and the bracketed value; null values print
     * as null, and attachment, key and chat-type lines appear only when those are non-null.
     */
    @Override
    public String toString() {
        String ret;
        StringBuilder mStringBuilder = new StringBuilder();
        mStringBuilder.append("IM消息：");
        mStringBuilder.append(printField("发送方", sourceName + "(" + sourceId + ")"));
        mStringBuilder.append(printField("接收方", destName + "(" + destId + ")"));
        mStringBuilder.append(printField("消息类型", type));
        mStringBuilder.append(printField("消息内容", content));

        if (attachment != null) {
            mStringBuilder.append(printField("媒体类型", attachment.mimeType));
            mStringBuilder.append(printField("媒体地址", attachment.fileUrl));
        }

        mStringBuilder.append(printField("消息ID", id));

        if (this.oppositeWholeId != null) {
            mStringBuilder.append(printField("组合KEY", this.oppositeWholeId));
        }

        if (this.chatType != null) {
            mStringBuilder.append(printField("聊天类型", this.chatType));
        }

        ret = mStringBuilder.toString();
        return ret;
    }
}
