/*
 * Sends web SMS or attachment pushes and records their outcome in the message history. start
 * copies the message fields out of a Bundle and stores that Bundle in SharedStatic.im_map under
 * the message id. It then sends ECP_WebSmsPush, unless an entry for that id is already pending.
 * The reply, serial 66, removes the pending entry by cmdId, marks the history row sent or failed,
 * and passes the original fields plus ok and code to the client under code 43. init and send_attch
 * rebuild such a Bundle from a stored Message_History, with SharedStatic.user as the sender.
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
import logic.extenal.android.dao.Message_History_Dao;
import logic.extenal.android.dao.Message_History_View_Dao;
import logic.io.net.protocol.cmd.ECP_WebSmsPush;
import logic.shared.local.data.SharedStatic;
import logic.util.Util;

public class WebSmsPushAction extends AbstractAction<KernelService> {
	/**
	 * Field initializers run after super(baseService) returns, so this reads bService as the
	 * superclass constructor left it.
	 */
	final Message_History_Dao message_History_Dao = new Message_History_Dao(
			this.bService);
	/**
	 * Used only by init to load the stored message being resent.
	 */
	final Message_History_View_Dao message_History_View_Dao;
	public WebSmsPushAction(final KernelService baseService) {
		super(baseService);
		message_History_View_Dao = new Message_History_View_Dao(baseService);
	}

	@Override
	public void create() {
	}

	@Override
	public <E> void start(E obj) {
		// Without a connection or a Bundle the call returns without sending or queuing anything.
		if (SharedStatic.isApConnected
				&& (obj instanceof Bundle)) {
			Bundle bundle = (Bundle) obj;
			int message_id = bundle.getInt("message_id");
			String ecpnumber = bundle.getString("ecpnumber");
			String nickName = bundle.getString("nickName");
			String account = bundle.getString("account");
			String sendTime = bundle.getString("send_time");
			ArrayList<String> ecpNumberArray = bundle.getStringArrayList("ecpNumber_array");
			ArrayList<String> nicknameArray = bundle.getStringArrayList("nickname_array");
			ArrayList<String> accountArray = bundle.getStringArrayList("account_array");
			String fileUrl = bundle.getString("file_url");
			String fileId = bundle.getString("file_id");
			String fileDesc = bundle.getString("file_desc");
			String fileType = bundle.getString("file_type");
			// Bundle.getInt and getLong return 0 for missing keys, so a Bundle without message_id
			// is tracked under "0".
			long fileSize = bundle.getLong("file_size");
			boolean sendEcp = bundle.getBoolean("send_ecp");//是否ECP信息
			// The key is the decimal id, for example 17 becomes "17"; the reply handler removes by
			// ecp.cmdId, so only a reply whose cmdId is that string clears the entry and allows
			// another send for the id.
			if (SharedStatic.im_map.get(String.valueOf(message_id)) == null) {
				SharedStatic.im_map
						.put(String.valueOf(message_id), bundle);
				bService.ioService.requestService(bService.socketIoSession,
						bService.socketFilter, new ECP_WebSmsPush(message_id,
						ecpnumber, nickName, account, sendTime, ecpNumberArray,
						nicknameArray, accountArray, fileUrl, fileId, fileDesc, fileType, fileSize, sendEcp,""), this.getBindSerial());
			}
			

		}
	}

	@Override
	public boolean ioHandle(ITaskResult message, TaskService taskService) {
		boolean isHandle = true;
		switch (message.getSerialNum()) {
		case 66:{
			ECP_WebSmsPush ecp = (ECP_WebSmsPush) message;
			Bundle b = new Bundle();
			// Only a non-empty numeric cmdId touches im_map and the history table; any other reply
			// reaches the client as a fresh Bundle holding only ok and code.
			if (Util.isNotEmpty(ecp.cmdId) && Util.isNumeric(ecp.cmdId)) {
				// remove hands back the stored request Bundle, so the client receives the original
				// message fields; with no pending entry b stays the empty Bundle.
				Bundle pending = SharedStatic.im_map.remove(ecp.cmdId);
				if (pending != null) {
					b = pending;
				}
				// The history row with the id from cmdId gets status sent when ok is true and fail
				// otherwise.
				if(ecp.ok){
					message_History_Dao.updateMessage_History_status(Integer.parseInt(ecp.cmdId), Msg_status_enum.sent.getValue());
				}else{
					message_History_Dao.updateMessage_History_status(Integer.parseInt(ecp.cmdId), Msg_status_enum.fail.getValue());
					
				}
			}
			// Set after the pending fields are copied in, so these values replace any ok or code
			// the request Bundle carried.
			b.putBoolean("ok", ecp.ok);
			b.putString("code", ecp.code);
			bService.updateClient(43, b);
			break;
		}
			
		default:
			isHandle = false;
			break;
		}
		return isHandle;
	}

	@Override
	public boolean exceptionCaught(ITaskResult exception,
			TaskService taskService) {
		return false;
	}
	
	/**
	 * Returns null when no user is stored in SharedStatic.user; otherwise the result has the keys
	 * start reads, ready to pass to it.
	 */
	public Bundle init(Bundle b) {
		int message_id = b.getInt("message_id");
		Message_History message_History = message_History_View_Dao.getMessage_History(message_id);
		if (SharedStatic.user != null) {
			return this.send_attch(message_id, SharedStatic.user,message_History);
		}
		return null;
	}
	
	/**
	 * Builds a single-recipient request: each of the three arrays holds one entry taken from the
	 * history row's destination.
	 */
	public Bundle send_attch(int message_id,Bundle user,Message_History message_History){
		ArrayList<String> account_array = new ArrayList<String>();
		               account_array.add(message_History.dest_id);
		               ArrayList<String> ecpNumber_array = new ArrayList<String>();
		               String phone_no = message_History.dest_no;
		               // With an empty dest_no the destination id stands in as the number, for
		               // example dest_no "" and dest_id "u1" give ecpNumber_array ["u1"].
		               if(Util.isEmpty(phone_no)){
		            	   phone_no = message_History.dest_id;
		               }
		               ecpNumber_array.add(phone_no);
		               ArrayList<String> nickName_array = new ArrayList<String>();
		               nickName_array.add(message_History.dest_name);
		      Bundle bundle = new Bundle();
		             bundle.putInt("message_id", message_id);
		             bundle.putString("account", user.getString("account"));
		             bundle.putString("nickName", user.getString("nickName"));
		             bundle.putString("ecpnumber", user.getString("ecpnumber"));
		             bundle.putString("send_time", "");
		             bundle.putStringArrayList("account_array", account_array);
		             bundle.putStringArrayList("ecpNumber_array", ecpNumber_array);
		             bundle.putStringArrayList("nickname_array", nickName_array);
		      MsgAttachment att = message_History.attachment;
		       
		         // With an attachment, its URL, id, description, MIME type and size fill the file
		         // keys; without one the text content goes in file_url with type "message/sms" and
		         // size 0. Both paths set send_ecp false.
		         if(att!=null){
		        	 bundle.putString("file_url", att.fileUrl);
				 	 bundle.putString("file_id", att.msg_recv_id);
				     bundle.putString("file_desc", att.fileDesc);
					 bundle.putString("file_type",att.mimeType);
					 bundle.putLong("file_size",  att.fileSize);
					 bundle.putBoolean("send_ecp", false);
		         }else{
		        	 bundle.putString("file_url", message_History.content);
				 	 bundle.putString("file_id", "");
				     bundle.putString("file_desc", "");
					 bundle.putString("file_type","message/sms");
					 bundle.putLong("file_size",  0);
					 bundle.putBoolean("send_ecp", false);
		         }  
		         return bundle;
	}
}
