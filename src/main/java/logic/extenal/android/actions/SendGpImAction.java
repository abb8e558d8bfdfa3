/*
 * Sends text or attachment messages to a group and handles the server's reply to them. sendIM_text
 * and sendIM_attch build a Bundle, and either start overload passes it to requestService.
 * requestService builds an ECP_SendGpIm, records the Bundle in SharedStatic.im_map under its
 * recv_msgid and submits the request. When the reply arrives, ioHandle removes that entry by the
 * reply's cmdId, marks the Message_History row sent or failed, and reports the outcome to the
 * client. A failure with code 803 also asks groupInfoAction to check group membership.
 */
package logic.extenal.android.actions;

import android.os.Bundle;

import com.norsavik.base.core.task.TaskService;
import com.norsavik.base.core.task.infc.ITaskResult;
import com.obtenex.android.ecp.KernelService;

import logic.extenal.android.bean.MsgAttachment;
import logic.extenal.android.bean.enums.Msg_status_enum;
import logic.extenal.android.bean.enums.Msg_type_enum;
import logic.extenal.android.dao.Message_History_Dao;
import logic.io.net.protocol.cmd.ECP_SendGpIm;
import logic.shared.local.data.SharedStatic;
import logic.util.Util;
import logic.util.logutil.ECPLog;

public class SendGpImAction extends AbstractAction<KernelService> {
  final Message_History_Dao message_History_Dao;

  public SendGpImAction(KernelService baseService) {
    super(baseService);
    message_History_Dao = new Message_History_Dao(bService);
  }

  @Override
  public void create() {

  }

  @Override
  public boolean ioHandle(ITaskResult message, TaskService service) {
    boolean isHandled = true;
    switch (message.getSerialNum()) {
      case 84:
        ECP_SendGpIm cmd = ((ECP_SendGpIm) message);
        // If cmdId is empty, this empty Bundle is still reported, with only ok and code set.
        Bundle b = new Bundle();
        if (Util.isNotEmpty(cmd.cmdId)) {
          // Removing the pending entry frees the recv_msgid, so the same message can be sent
          // again.
          b = SharedStatic.im_map.remove(cmd.cmdId);
          if (b == null) {
            b = new Bundle();
          }
          ECPLog.Lz_d("ok:" + cmd.ok + " id:" + b.getInt("message_id") + " recv_id:" + b.getString("recv_msgid") + " groupid:" + (String) b.get("groupId"));
          if (cmd.ok){
            // The history row is found by cmdId, the same key the pending Bundle was stored under.
            message_History_Dao.updateMessage_History_status(cmd.cmdId,Msg_status_enum.sent.getValue());
          }else{
            message_History_Dao.updateMessage_History_status(cmd.cmdId, Msg_status_enum.fail.getValue());
            // The membership check needs the signed-in account, so it is skipped while
            // SharedStatic.user is null.
            if (SharedStatic.user != null&&b!=null) {
              String user_id =  SharedStatic.user.getString("account");
              String group_id = b.getString("groupId");
              // code 803: check whether the user is still in the group
              if(Util.NullToString(cmd.code).equals("803") && Util.isNotEmpty(user_id) &&  Util.isNotEmpty(group_id)) {
                Bundle bundle = new Bundle();
                bundle.putString("account", user_id);
                bundle.putString("groupId", group_id);
                bService.groupInfoAction.startForCheckGroupHas(bundle);
              }
            }
          }
        }
        b.putBoolean("ok", cmd.ok);
        b.putString("code", cmd.code);
        // Clients are told the outcome of every reply with this serial, even when no pending entry
        // was found.
        bService.updateClient(46, b);
        break;

      default:
        isHandled = false;
        break;
    }
    return isHandled;
  }

  @Override
  public boolean exceptionCaught(ITaskResult taskResult, TaskService service) {

    return false;
  }

  /**
   * Builds and submits one group send; time chooses between the two requestService overloads.
   */
  private void requestService(Bundle bundle, int time) {
    int message_id = bundle.getInt("message_id");
    String message_recv_id = bundle.getString("recv_msgid");
    String mGroupId = bundle.getString("groupId");
    boolean isTmGroup = bundle.getBoolean("isTmGroup");
    String receiver = (String) bundle.get("reciever");
    String content = (String) bundle.get("content");
    boolean isMulti = bundle.getBoolean("isMulti", false);
    // The command's receiver is the group id read above.
    String reciever = mGroupId;
    ECP_SendGpIm sendGpIm = new ECP_SendGpIm(message_recv_id, reciever, content, isTmGroup);
    sendGpIm.setMulti(isMulti);
    // Attachment fields are copied only for multi sends; sendIM_attch sets isMulti to true and
    // fills these keys.
    if (isMulti) {
      sendGpIm.setMsgId(bundle.getString("msgId"));
      sendGpIm.setMimeType(bundle.getString("file_type"));
      sendGpIm.setFileDesc(bundle.getString("file_desc"));
      sendGpIm.setFileUrl(bundle.getString("file_url"));
      sendGpIm.setFileSize(bundle.getLong("file_size"));
      sendGpIm.setFileKey(bundle.getString("fileKey"));
      sendGpIm.setFileName(bundle.getString("filename"));

    }
    // The send is refused and only logged when recv_msgid is empty or a Bundle for it is still
    // pending, so one message cannot have two requests in flight.
    if (Util.isNotEmpty(message_recv_id) && SharedStatic.im_map.get(message_recv_id) == null) {
      SharedStatic.im_map.put(message_recv_id, bundle);
      // time is in seconds. A positive value such as 5 is passed on as 5000 milliseconds through
      // the longer overload, while zero or less uses the plain one.
      if (time <= 0){
        bService.ioService.requestService(bService.socketIoSession, bService.socketFilter, sendGpIm, getBindSerial(), false, 20, bService.socketTimeOut);
      }else{
        bService.ioService.requestService(bService.socketIoSession, bService.socketFilter, sendGpIm, getBindSerial(), false, 20, bService.socketTimeOut, time * 1000L);
      }
    } else {
      ECPLog.e("ERROR", "message_recv_id=" + message_recv_id + " " + SharedStatic.im_map.get(message_recv_id));
    }
  }

  @Override
  public <E> void start(E e) {
    if (SharedStatic.isApConnected && e instanceof Bundle) {
      Bundle bundle = (Bundle) e;
      requestService(bundle, 0);
    }
  }

  /**
   * Same as start, but forwards time, in seconds, to requestService.
   */
  public <E> void start(E e, int time) {
    if (SharedStatic.isApConnected && e instanceof Bundle) {
      Bundle bundle = (Bundle) e;
      requestService(bundle, time);
    }
  }

  public Bundle sendIM_text(int message_id, String message_recv_id,String group_id, String grouptype, String dest_id, String content) {
    Bundle sendIm = new Bundle();
    sendIm.putInt("message_id", message_id);
    sendIm.putString("recv_msgid", message_recv_id);
    sendIm.putString("groupId", group_id);
    // isTmGroup is true only when grouptype equals the tgpim value; null or any other type gives
    // false.
    if (Msg_type_enum.tgpim.getValue().equals(grouptype)) {
      sendIm.putBoolean("isTmGroup", true);
    } else {
      sendIm.putBoolean("isTmGroup", false);
    }
    sendIm.putString("reciever", dest_id);
    sendIm.putString("content", content);
    sendIm.putBoolean("isMulti", false);

    return sendIm;
  }

  public Bundle sendIM_attch(int message_id, String message_recv_id,String group_id, String grouptype, String dest_id, String content, MsgAttachment attachment) {
    Bundle sendIm = new Bundle();
    sendIm.putInt("message_id", message_id);
    sendIm.putString("recv_msgid", message_recv_id);
    sendIm.putString("groupId", group_id);
    if (Msg_type_enum.tgpim.getValue().equals(grouptype)) {
      sendIm.putBoolean("isTmGroup", true);
    } else {
      sendIm.putBoolean("isTmGroup", false);
    }
    sendIm.putString("reciever", dest_id);
    sendIm.putString("content", content);
    sendIm.putBoolean("isMulti", true);
    // attachment must not be null. Its own msg_recv_id goes under "msgId", separate from the
    // message's recv_msgid.
    sendIm.putString("msgId", attachment.msg_recv_id);
    sendIm.putString("file_type", attachment.mimeType);
    sendIm.putString("file_desc", attachment.fileDesc);
    sendIm.putString("file_url", attachment.fileUrl);
    sendIm.putString("filename", attachment.fileName);
    sendIm.putString("fileKey", attachment.fileKey);
    sendIm.putLong("file_size", attachment.fileSize);
    return sendIm;
  }

}
