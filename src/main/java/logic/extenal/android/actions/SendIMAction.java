/*
 * Sends one-to-one text or attachment messages and records the server's verdict. sendIM_text or
 * sendIM_attch builds a Bundle, and start passes it to requestService. requestService stores the
 * Bundle in SharedStatic.im_map under recv_msgid and sends an ECP_SendIM. ioHandle then removes
 * the pending Bundle by the reply's cmdId and writes sent or fail. The status goes to a batch-log
 * row when the Bundle carries a positive batch_log_id, and otherwise to the Message_History row
 * keyed by cmdId; the result is then reported to the client.
 */
package logic.extenal.android.actions;

import android.os.Bundle;

import com.norsavik.base.core.task.TaskService;
import com.norsavik.base.core.task.infc.ITaskResult;
import com.obtenex.android.ecp.KernelService;

import logic.extenal.android.bean.MsgAttachment;
import logic.extenal.android.bean.enums.Msg_status_enum;
import logic.extenal.android.dao.Batch_Log_Dao;
import logic.extenal.android.dao.Message_History_Dao;
import logic.io.net.protocol.cmd.ECP_SendIM;
import logic.shared.local.data.SharedStatic;
import logic.util.Util;
import logic.util.logutil.ECPLog;

public class SendIMAction extends AbstractAction<KernelService> {
  final Batch_Log_Dao batch_Log_Dao;
  final Message_History_Dao message_History_Dao;

  public SendIMAction(KernelService baseService) {
    super(baseService);
    batch_Log_Dao = new Batch_Log_Dao (bService);
    message_History_Dao = new Message_History_Dao(bService);
  }

  @Override
  public void create() {

  }

  @Override
  public boolean ioHandle(ITaskResult message, TaskService service) {
    boolean isHandled = true;
    switch (message.getSerialNum()) {
      case 8:
        ECP_SendIM cmd = ((ECP_SendIM) message);
        Bundle b = new Bundle();
        if (Util.isNotEmpty(cmd.cmdId)) {
          // Removing the entry lets the same recv_msgid be sent again later.
          b = SharedStatic.im_map.remove(cmd.cmdId);
          if (b == null) {
            b = new Bundle();
          }
          // Defaults to -1, so a Bundle without batch_log_id updates Message_History, including
          // the fresh Bundle used when nothing was pending. For example, batch_log_id 12 updates
          // batch-log row 12 instead.
          int batch_log_id = b.getInt("batch_log_id", -1);
          if (cmd.ok){
            if(batch_log_id<=0) {
              message_History_Dao.updateMessage_History_status(cmd.cmdId,Msg_status_enum.sent.getValue());
            }else{
              batch_Log_Dao.updateBatch_log_status(batch_log_id,Msg_status_enum.sent.getValue());
            }
          }else{
            if (batch_log_id <= 0) {

              message_History_Dao.updateMessage_History_status(cmd.cmdId, Msg_status_enum.fail.getValue());
            } else {
              batch_Log_Dao.updateBatch_log_status(batch_log_id,Msg_status_enum.fail.getValue());
            }
          }
        }
        // Clients are told of every reply with this serial, even one with an empty cmdId, which
        // then carries only ok and code.
        b.putBoolean("ok", cmd.ok);
        b.putString("code", cmd.code);
        bService.updateClient(44, b);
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
   * Builds one ECP_SendIM from the Bundle and submits it, passing time straight to sendSocket.
   */
  private void requestService(Bundle bundle, int time) {
    int message_id = bundle.getInt("message_id");
    String msg_recv_id = bundle.getString("recv_msgid");
    String reciever = (String) bundle.get("reciever");
    String content = (String) bundle.get("content");
    boolean isMulti = bundle.getBoolean("isMulti", false);
    ECP_SendIM sendIM = new ECP_SendIM(msg_recv_id, reciever, content);
    sendIM.setMulti(isMulti);
    if (isMulti) {
      sendIM.setMsgId(bundle.getString("msgId"));
      sendIM.setMimeType(bundle.getString("file_type"));
      sendIM.setFileDesc(bundle.getString("file_desc"));
      sendIM.setFileUrl(bundle.getString("file_url"));
      sendIM.setFileSize(bundle.getLong("file_size"));
      sendIM.setFileKey(bundle.getString("fileKey"));
      sendIM.setFileName(bundle.getString("filename"));

    }
    // An empty recv_msgid, or one that is still pending, blocks the send and is only logged, so a
    // duplicate start for the same message sends nothing.
    if (Util.isNotEmpty(msg_recv_id) && SharedStatic.im_map.get(msg_recv_id) == null) {
      // The Bundle is stored before sending so the reply handler can find it.
      SharedStatic.im_map.put(msg_recv_id, bundle);
      bService.sendSocket(sendIM, time, getBindSerial());
    } else {
      ECPLog.e("ERROR", "message_recv_id=" + msg_recv_id + " " + SharedStatic.im_map.get(msg_recv_id));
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
   * Like start, but forwards time to sendSocket; start uses 0.
   */
  public <E> void start(E e, int time) {
    if (SharedStatic.isApConnected && e instanceof Bundle) {
      Bundle bundle = (Bundle) e;
      requestService(bundle, time);
    }
  }

  public Bundle sendIM_text(int message_id, String msg_recv_id, String dest_id, String content) {
    Bundle sendIm = new Bundle();
    sendIm.putInt("message_id", message_id);
    sendIm.putString("recv_msgid", msg_recv_id);
    sendIm.putString("reciever", dest_id);
    sendIm.putString("content", content);
    // isMulti false tells requestService to skip the attachment fields.
    sendIm.putBoolean("isMulti", false);

    return sendIm;
  }

  /**
   * attachment must not be null. Its msg_recv_id is sent as msgId alongside the message's own
   * recv_msgid.
   */
  public Bundle sendIM_attch(int message_id, String msg_recv_id, String dest_id, String content, MsgAttachment attachment) {
    Bundle sendIm = new Bundle();
    sendIm.putInt("message_id", message_id);
    sendIm.putString("recv_msgid", msg_recv_id);
    sendIm.putString("reciever", dest_id);
    sendIm.putString("content", content);
    sendIm.putBoolean("isMulti", true);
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
