/*
 * Plain data holder for one incoming group message; type and status are string codes described
 * beside their fields.
 */
package logic.model;

import java.util.Date;

/**
 * ECP使用
 *
 */
public class IncomingMsg {
    public String id;
    public String groupId;
    public String groupName;
    public String senderId;
    public String senderName;
    public String userId;
    public String type; //text:普通文本,picture:图片连接的文本消息,toko:语音连接的文本消息
    public String content;
    public Date modifiedTime;
    public String status; //0:新信息，1：已读，-1：删除

}
