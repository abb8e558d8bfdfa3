/*
 * Stores an incoming instant message, pushed as an ECP_RecvIM command, in the local message
 * history and reports the outcome. run first checks the history for the same sender and message id
 * and drops repeats. Otherwise it resolves a display name and writes one row per entry of the
 * content list, or a single row for the message. The CrcUtil cache of message-id CRCs turns an
 * already stored message into a type update, and an attachment on a new row starts a download. It
 * then disposes the command, sends a received receipt through the service and commits an
 * AddRecvImResult bundle.
 */
package logic.extenal.android.io.task;

import android.os.Bundle;
import android.util.Pair;

import com.norsavik.base.core.task.Task;
import com.obtenex.android.ecp.KernelService;

import java.util.ArrayList;

import logic.extenal.android.actions.PermissionqueryAction;
import logic.extenal.android.bean.MessageID;
import logic.extenal.android.bean.Message_History;
import logic.extenal.android.bean.MsgAttachment;
import logic.extenal.android.bean.enums.Msg_direction_enum;
import logic.extenal.android.bean.enums.Msg_status_enum;
import logic.extenal.android.bean.enums.Msg_type_enum;
import logic.extenal.android.dao.Contact_Phone_View_Dao;
import logic.extenal.android.dao.Message_History_Dao;
import logic.extenal.android.dao.cache.CrcUtil;
import logic.external.android.x.base.AbstractLogicData;
import logic.io.net.protocol.cmd.ECP_RecvIM;
import logic.shared.local.data.SharedStatic;
import logic.util.CommonUtil;
import logic.util.Util;
import logic.util.logutil.ECPLog;

/**
 * 接收消息入本地库
 *
 */
public class AddRecvImTask extends Task{
	public static final int SerialNum = -65542; 
	protected KernelService bService; 
	/**
	 * Incoming command; run disposes it on both the duplicate path and the normal path, so it must
	 * not be used after run.
	 */
	private ECP_RecvIM cmd ;
 
   public void initTask() {
	  isBloker = true;   
      super.initTask(); 
   }
   
   private Message_History_Dao message_History_Dao;
   private Contact_Phone_View_Dao contact_Name_View_Dao;  
	public AddRecvImTask(KernelService baseService, ECP_RecvIM cmd) {
		super(SerialNum); 
		this.bService = baseService;
		this.message_History_Dao = new Message_History_Dao(baseService);
		this.contact_Name_View_Dao = new Contact_Phone_View_Dao(baseService);
		this.cmd = cmd; 
	}

	@Override
	public void run() throws Exception { 
		String user_id = SharedStatic.user.getString("account");
		String msg_id = cmd.msg_id;
		String sender = cmd.sender;
		String senderName = cmd.strNickName;
		String context =cmd. content;
		int message_id = 0; 
 
		// A positive count means a row for this user, sender and msg_id already exists. That
		// repeat push is dropped after the command is disposed, with no receipt sent and no result
		// committed.
		int msgCount = message_History_Dao.isMessage_History_HasForIn(user_id, sender, msg_id);
		if (msgCount > 0) { //重复
            ECPLog.d("dddd","--------------信息重复下推----------------");
			cmd.dispose();
		} else {
			
			// For imType 2, the shared permission entries at positions 26 and 15 are reset to a
			// pair of "0000" values and a PermissionqueryAction is started for the account. This
			// is skipped when the shared list is null.
			if(cmd.imType==2 && SharedStatic.permissions != null){
					
				SharedStatic.permissions.set(26, Pair.create("0000", "0000"));
				SharedStatic.permissions.set(15, Pair.create("0000", "0000"));
			
			    Bundle b = new Bundle();
			    b.putString("account", user_id);
				new PermissionqueryAction(bService).start(b);	
				
			}
			// The nickname is replaced when it is empty or equals the sender id, first by the
			// contact display name and then by the sender id itself, so dest_name is not left
			// empty.
			if (Util.isEmpty(senderName) || sender.equals(Util.NullToString(senderName))) {
				senderName = contact_Name_View_Dao.getShowName(user_id, sender); 
				if (Util.isEmpty(senderName)) {
					senderName = sender; 
				}
			} 
			// Each entry of a content list becomes its own row whose content is the entry's
			// fileName. context ends up holding the last entry's fileName for the result bundle.
			if (cmd.contentList != null) {
				ArrayList<MsgAttachment> contentList = cmd.contentList;
				boolean xx;
				for (MsgAttachment item : contentList) {
					xx = true;
				 	context = item.fileName;
					Message_History message_History = new Message_History();
					message_History.user_id = user_id;
					message_History.msg_recv_id = item.msg_recv_id;
					// This CRC is the key under which CrcUtil maps a received message id to its
					// SQL row id.
					message_History.msg_recv_id_crc = String.valueOf(CommonUtil.getCRC(item.msg_recv_id));
					message_History.direction = Msg_direction_enum.I.getValue();
					message_History.type = Msg_type_enum.im.getValue();
					message_History.dest_id = sender;  
					message_History.dest_name = senderName;
					message_History.content = item.fileName;
					message_History.status = Msg_status_enum.unreaded.getValue(); 
					message_History.created_time =cmd.sendTime; 	 
				
  				    ECPLog.d("dddd", "PC端长消息  ! crcId=" + message_History.msg_recv_id_crc);
					ECPLog.d("dddd", "PC端长消息  离线信息! crcId=" + message_History.msg_recv_id_crc);
				    // getInstance is called with the service and user before each static findCRC
				    // or addCRC call.
				    CrcUtil.getInstance(bService, user_id); 
	  
			    	int sql_id = CrcUtil.findCRC(message_History.msg_recv_id_crc);
					// A cached row id means this message is already stored, so its type is set
					// back to im instead of inserting a second row.
					if (sql_id > 0) {
						xx = false; 
						message_History_Dao.Update_Message_History_Type(sql_id, Msg_type_enum.im);
					}
					
					if (xx) { 
						MessageID msg_re = message_History_Dao.doAddMessage_History(message_History); 
						if(msg_re!=null){
							// message_id keeps the id of the last inserted row. It stays 0 when
							// nothing was inserted, which makes ok false in the result.
							message_id = msg_re.id;
							if (Util.isNotEmpty(message_History.msg_recv_id_crc)) { 
								CrcUtil.getInstance(bService, user_id);
								CrcUtil.addCRC(message_History.msg_recv_id_crc, msg_re.id);
							}
						}
						  
					}  
				} 
			}else {

				boolean unkownmsg = cmd.unkownmsg;
				// An unknown message whose content is the fixed unsupported-format text is not
				// stored, but the receipt and result below still go out with message_id 0.
				if (!(unkownmsg && "收到暂不支持的消息格式".equals(cmd.content))) {
					Message_History message_History = new Message_History();
					// With an attachment, the displayed content becomes a fixed label chosen from
					// the MIME type. For example, image/jpeg gives the picture label and audio/amr
					// the voice label; the exact type music/love has its own label, and any other
					// type falls back to the voice label.
					if (cmd.mAttach != null) {
						message_History.attachment = cmd.mAttach;
						if (cmd.mAttach.mimeType.startsWith("image")) {
							context = "图片";
						} else if (cmd.mAttach.mimeType.startsWith("audio")) {
							context = "语音消息";
						} else if (cmd.mAttach.mimeType.equals("music/love")) {
							context = "来自爱音乐分享";
						} else {
							context = "语音消息";
						}
					}
					
					boolean xx = true;
					message_History.user_id = user_id;
					message_History.msg_recv_id = cmd.msg_id;
					message_History.msg_recv_id_crc = String.valueOf(CommonUtil.getCRC(cmd.msg_id));
					message_History.direction = Msg_direction_enum.I.getValue();
					message_History.type = Msg_type_enum.im.getValue();
					message_History.dest_id = sender; 
					message_History.dest_name = senderName; 
					message_History.content = context;
					message_History.status = Msg_status_enum.unreaded.getValue();
					message_History.created_time = cmd.sendTime;
					ECPLog.d("dddd", "信息! crcId=" + message_History.msg_recv_id_crc);
					
					CrcUtil.getInstance(bService, user_id);
					int sql_id = CrcUtil.findCRC(message_History.msg_recv_id_crc);
					
					
					ECPLog.d("dddd","离线信息! crcId=" + message_History.msg_recv_id_crc + " " + sql_id);
					
					if (sql_id > 0) {
						xx = false;
						message_History_Dao.Update_Message_History_Type(sql_id, Msg_type_enum.im);
					}
					if (xx) {
						MessageID msg_re = message_History_Dao.doAddMessage_History(message_History); 
						if(msg_re!=null){
							message_id = msg_re.id;
							if (Util.isNotEmpty(message_History.msg_recv_id_crc)) { 
								CrcUtil.getInstance(bService, user_id);
								CrcUtil.addCRC(message_History.msg_recv_id_crc, msg_re.id);
							}
						}  
						/** 下载附件*/
						if (message_History.attachment != null) {
							if (Util.isNotEmpty(message_History.attachment.fileUrl) && Util.isNotEmpty(message_History.attachment.fileName)) {
								Bundle bundle = new Bundle();
								bundle.putInt("message_id", message_id);
								bundle.putString("file_url", message_History.attachment.fileUrl); 
								bundle.putString("filename", message_History.attachment.fileName); 
								bundle.putString("memiType", message_History.attachment.mimeType);
								bService.httpDownloadAction.start(bundle);

							}
						}
					} 
				}
			}    
			// Disposing here is possible because the result and the receipt use only locals copied
			// earlier in run.
			cmd.dispose();
			Bundle b = new Bundle();
			b.putBoolean("ok", (message_id > 0 ? true : false));
			b.putInt("message_id",message_id);
			b.putString("account",sender);
			b.putString("nickName",senderName);  
			b.putString("content",context); 
			// The receipt reports status received for the original msg_id back to the sender. It
			// is skipped when the id is empty.
			if (Util.isNotEmpty(msg_id)) {
				Bundle bb = new Bundle();
				bb.putString("recv_msgid", msg_id);
				bb.putString("account", sender);
				bb.putString("status", Msg_status_enum.received.getValue());
				bService.sendAction.start(bb);
			}
			// ok is true only when a row was inserted, so an update of a cached message reports
			// false.
			commitResult(new AddRecvImResult(b), CommitAction.WAKE_UP);
		}
      
	}
  
    public class AddRecvImResult extends AbstractLogicData {
    	public static final int SerialNum = 65542; 

    	public AddRecvImResult(Bundle b) {
         bundle = b;
      }
      
      public int getSerialNum() {
    	  return SerialNum;
      }
      public Bundle bundle;
      
      /**
       * Clears and drops the bundle before the base disposal, so the bundle cannot be read after
       * dispose.
       */
      public void dispose() {
         bundle.clear();
         bundle = null;
         super.dispose();
      }
   }
    
    @Override
	public int getSerialNum() {
		return SerialNum;
	}
}
