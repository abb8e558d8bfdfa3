/*
 * Sends outgoing messages and status updates over the socket, and turns the server's replies into
 * batch-log updates and client notifications. start builds an ECP_Send from a Bundle. For typed
 * messages it also parks that Bundle in SharedStatic.im_map under its message id. ioHandle later
 * removes the Bundle by the reply's cmdId to recover the batch_id. sendBatchMessage only builds
 * the Bundle that start expects, so callers pass its result to start. Nothing is sent unless
 * SharedStatic.isApConnected is set.
 */
package logic.extenal.android.actions;

import android.os.Bundle;

import com.norsavik.base.core.task.TaskService;
import com.norsavik.base.core.task.infc.ITaskResult;
import com.obtenex.android.ecp.KernelService;

import java.util.ArrayList;

import logic.extenal.android.bean.Message_History;
import logic.extenal.android.bean.MsgAttachment;
import logic.extenal.android.bean.enums.Msg_status_enum;
import logic.extenal.android.bean.enums.Msg_type_enum;
import logic.extenal.android.dao.Batch_Log_Dao;
import logic.io.net.protocol.cmd.ECP_Send;
import logic.shared.local.data.SharedStatic;
import logic.util.Util;
import logic.util.logutil.ECPLog;

public class SendAction extends AbstractAction<KernelService> {
  /**
   * Marks batch-log rows as sent when a reply confirms a send.
   */
  final Batch_Log_Dao batch_Log_Dao;

  public SendAction(KernelService baseService) {
    super(baseService);
    batch_Log_Dao = new Batch_Log_Dao(baseService);
  }

  @Override
  public void create() {
  }

  @Override
  public boolean ioHandle(ITaskResult message, TaskService service) {
    boolean isHandle = true;
    switch (message.getSerialNum()) {
      case 43:
        ECP_Send cmd = ((ECP_Send) message);
        // Replies whose cmdId is empty or not numeric are ignored entirely: no map entry is
        // removed and no client is notified.
        if (Util.isNotEmpty(cmd.cmdId) && Util.isNumeric(cmd.cmdId)) {
          // Removing the entry frees the message id, so a later send with the same id can be
          // tracked again. Status-only sends never stored an entry, so they get a fresh Bundle and
          // batch_id stays null.
          Bundle b = SharedStatic.im_map.remove(cmd.cmdId);
          if(b==null){
            b = new Bundle();
          }
          String batch_id = null;
          if(b!=null){
            batch_id = b.getString("batch_id");
          }
          if (cmd.ok){
            // With a receiver, only that recipient's batch-log row is marked sent; without one,
            // every row of the batch is.
            if(Util.isNotEmpty(cmd.reciever)){
              batch_Log_Dao.updateBatch_log_status_Forbatch_id_dest_id(batch_id,cmd.reciever,Msg_status_enum.sent.getValue());
              ECPLog.d("dddd","--"+batch_id+"-"+cmd.reciever+"-");
            }else{
              batch_Log_Dao.updateBatch_log_status_Forbatch_id(batch_id,Msg_status_enum.sent.getValue());
            }
          }
          // The client update reuses the stored Bundle, so it carries the original send fields
          // plus the result, receiver and server code.
          b.putBoolean("ok", cmd.ok);
          b.putString("account",cmd.reciever);
          b.putString("code", cmd.code);
          bService.updateClient(-1048573, b);
        }
        break;

      default:
        isHandle = false;
        break;
    }
    return isHandle;
  }

  @Override
  public boolean exceptionCaught(ITaskResult taskResult, TaskService service) {
    taskResult.getSerialNum();
    return false;
  }

  @Override
  public <E> void start(E e) {
    // Does nothing when not connected or when e is not a Bundle.
    if (SharedStatic.isApConnected && e instanceof Bundle) {
      Bundle bundle = (Bundle) e;
      String type = bundle.getString("type");
      // A Bundle without a type is the status form: only recv_msgid, account and status are sent,
      // and nothing is stored for the reply.
      if(Util.isEmpty(type)){
        String id = bundle.getString("recv_msgid");
        String account = bundle.getString("account");
        String status = bundle.getString("status");
          bService.sendSocket(new ECP_Send(null,id, account,status), 0, getBindSerial());
      }else {
        int message_id = bundle.getInt("message_id");
        String recv_msg_id = bundle.getString("recv_msgid");
        String batch_id = bundle.getString("batch_id");
        ArrayList<String> account_s = bundle.getStringArrayList("account_array");
        String content = bundle.getString("content");
        String fileName = bundle.getString("filename");
        String fileUrl = bundle.getString("file_url");
        long filesize = bundle.getLong("file_size");
        String filekey = bundle.getString("fileKey");
        String mimeType = bundle.getString("memiType");
        String fileDesc = bundle.getString("file_desc");
        // Stored before sending so the reply handler, which looks up by cmdId, can find it; a
        // second send with the same message_id replaces the earlier entry.
        SharedStatic.im_map.put(String.valueOf(message_id), bundle);
        bService.sendSocket(new ECP_Send(type, message_id, account_s, content, recv_msg_id, fileName, fileUrl, filesize, filekey, mimeType, fileDesc), 0, getBindSerial());
      }
    }
  }

  public Bundle sendBatchMessage(Message_History message_History, ArrayList<String> accounts) {
    Bundle bundle = new Bundle();
    bundle.putInt("message_id", message_History.id);
    bundle.putString("recv_msgid", message_History.msg_recv_id);
    bundle.putString("batch_id", message_History.source_id);
    bundle.putStringArrayList("account_array", accounts);
    // Only the two batch types set "type"; any other type leaves it unset, so start would send
    // this Bundle as the status form.
    if (message_History.type.equals(Msg_type_enum.batchmsgim.getValue())) {
      bundle.putString("type", "im");
    } else if (message_History.type.equals(Msg_type_enum.batchmsgecpsms.getValue())) {
      bundle.putString("type", "sms");
    }
    MsgAttachment attch = message_History.attachment;
    // Content and attachment are exclusive here: with an attachment only its file fields go in and
    // "content" is left unset. The "memiType" key matches the one start reads.
    if (attch == null) {
      bundle.putString("content", message_History.content);
    } else {
      bundle.putString("filename", attch.fileName);
      bundle.putString("file_url", attch.fileUrl);
      bundle.putLong("file_size", attch.fileSize);
      bundle.putString("fileKey", attch.fileKey);
      bundle.putString("memiType", attch.mimeType);
      bundle.putString("file_desc", attch.fileDesc);
    }
    return bundle;
  }
}
