/*
 * Stores and edits chat and SMS history rows in a content provider table, and keeps the related
 * attachment, conversation-list (Fuse_Message) and group summary tables in step. Inserting a
 * message first writes the history row. Its new row id then keys the attachment row and a
 * Fuse_Message entry whose number, name, chat type and unread counts depend on the message type
 * and direction; group messages also refresh the group's last-content text. The batch path does
 * the same work in two content provider batches, because the dependent rows need ids that are only
 * known after the first batch returns. The other methods query, update and delete history rows by
 * _id, msg_recv_id, dest_id or source_id; they catch exceptions, pass most of them to the
 * inherited Exception handler and return a failure value.
 */
package logic.extenal.android.dao;

import android.content.ContentProviderOperation;
import android.content.ContentProviderResult;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.text.TextUtils;

import com.norsavik.external.android.contacts.phone.PhoneUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import logic.extenal.android.bean.Fuse_Message;
import logic.extenal.android.bean.MessageID;
import logic.extenal.android.bean.Message_History;
import logic.extenal.android.bean.Message_History_Notification;
import logic.extenal.android.bean.enums.Chat_type_enum;
import logic.extenal.android.bean.enums.Cluster_GroupType_enum;
import logic.extenal.android.bean.enums.Message_History_HTTP_enum;
import logic.extenal.android.bean.enums.Msg_direction_enum;
import logic.extenal.android.bean.enums.Msg_status_enum;
import logic.extenal.android.bean.enums.Msg_type_enum;
import logic.extenal.android.bean.enums.Sms_Do_enum;
import logic.extenal.android.dao.base.Dao;
import logic.util.Util;

public class Message_History_Dao extends Dao{
	/**
	 * Content URI of the message_history table. It is static, so all instances share it, and every
	 * constructor call assigns it the same value again.
	 */
	private static Uri uri;

	/**
	 * Helper DAOs that write the rows linked to each history row: the conversation-list entry, the
	 * attachment and the group's last-content text.
	 */
	private Fuse_Message_Dao	  fuse_Message_Dao  ;
	private Message_Attachment_Dao message_Attachment_Dao  ;	
	private Cluster_Group_Dao cluster_Group_Dao;

	public Message_History_Dao(Context context) {
		super(context);
		// Uses the same authority string that applyBatch passes to the resolver, so single calls
		// and batches reach the same provider.
		uri = Uri.parse("content://com.obtenex.android.ecp.PROVIDER_AUTHORITY/"
				+ "ecp.message_history");

		fuse_Message_Dao =   new Fuse_Message_Dao(context);
		message_Attachment_Dao = new Message_Attachment_Dao(context);
		
		cluster_Group_Dao = new Cluster_Group_Dao(context);
	}

	/**
	 * Inserts one history row and then its dependent rows. Returns a MessageID of the new row id
	 * and msg_recv_id, or null when addMessage_History returns -1 or -2. No dependent row is
	 * written unless the insert succeeded.
	 */
	public MessageID doAddMessage_History(Message_History message_History) {
		int message_id = addMessage_History(message_History);
		MessageID mid = null;
		if (message_id > 0) {
			if (message_History.attachment != null) {
				// The attachment row takes the history row's id and msg_recv_id, so
				// addMsgAttachment must run after the insert.
				message_History.attachment.id = message_id;
				message_History.attachment.msg_recv_id = message_History.msg_recv_id;
				message_Attachment_Dao.addMsgAttachment(message_History.attachment);
			}
			Fuse_Message fuse_Message  =new Fuse_Message();
			fuse_Message.user_id =message_History.user_id;
			fuse_Message.fuse_message_messageid  = message_id; 
			// Cleared only for group messages that are already read. That case skips both the
			// Fuse_Message insert and the group content update below.
			boolean addFuse = true;
			// One-to-one chat types (im, sms, ecpsms) key the conversation by dest_id. Group,
			// system and batch types key it by source_id.
			if(message_History.type.equals(Msg_type_enum.im.getValue()) || message_History.type.equals(Msg_type_enum.sms.getValue())||message_History.type.equals(Msg_type_enum.ecpsms.getValue())){
				fuse_Message.fuse_message_number =message_History.dest_id;
				fuse_Message.fuse_message_name =message_History.dest_name;
				fuse_Message.fuse_message_type = Chat_type_enum.ecpuser.getValue();

				if(message_History.type.equals(Msg_type_enum.sms.getValue()) ){
					// The mobile number for an SMS comes from dest_id when it is non-empty and
					// numeric, otherwise from dest_no under the same test. If neither passes, the
					// field is left unset.
					if(Util.isNotEmpty(message_History.dest_id)&&Util.isNumeric(message_History.dest_id))
						fuse_Message.fuse_message_from_moible = message_History.dest_id;
					else if(Util.isNotEmpty(message_History.dest_no)&&Util.isNumeric(message_History.dest_no)){
						fuse_Message.fuse_message_from_moible = message_History.dest_no;
					}
					fuse_Message.fuse_message_type = Chat_type_enum.ecpuser.getValue();
					// Only an unread SMS adds to the mobile unread count. A read SMS leaves both
					// counts at their defaults, while im and ecpsms always set the ecp count to 1.
					if(Util.NullToString(message_History.status).equals(Msg_status_enum.unreaded.getValue()))
						fuse_Message.fuse_message_moible_unread_count =1;					
				}else
					fuse_Message.fuse_message_ecp_unread_count=1;	
				fuse_Message.fuse_message_content =message_History.content;
				fuse_Message.fuse_message_status =message_History.status;
				fuse_Message.fuse_message_time = message_History.created_time.getTime();
			}else if(message_History.type.equals(Msg_type_enum.gpim.getValue())||message_History.type.equals(Msg_type_enum.tgpim.getValue())||message_History.type.equals(Msg_type_enum.gpsystem.getValue())){
				fuse_Message.fuse_message_number =message_History.source_id;
				fuse_Message.fuse_message_name =message_History.source_name;
				// For gpsystem the chat type depends on group_type: PERSON maps to group and
				// anything else to tempgroup. For gpim it is group, and for tgpim it is tempgroup.
				if(message_History.type.equals(Msg_type_enum.gpsystem.getValue()))
					if(message_History.group_type.equals(Cluster_GroupType_enum.PERSON.getValue()))
						fuse_Message.fuse_message_type = Chat_type_enum.group.getValue();
					else
						fuse_Message.fuse_message_type = Chat_type_enum.tempgroup.getValue();
				else if(message_History.type.equals(Msg_type_enum.gpim.getValue()))
					fuse_Message.fuse_message_type = Chat_type_enum.group.getValue();
				else
					fuse_Message.fuse_message_type = Chat_type_enum.tempgroup.getValue();
				if(Util.NullToString(message_History.status).equals(Msg_status_enum.readed.getValue())){
					addFuse = false;
				}
				fuse_Message.fuse_message_ecp_unread_count=1;	
				// Group chat text is prefixed with the sender name, so dest_name X and content hi
				// give "X:hi". System group notices keep the plain content.
				if(message_History.type.equals(Msg_type_enum.gpsystem.getValue()))
					fuse_Message.fuse_message_content =message_History.content;
				else
					fuse_Message.fuse_message_content =message_History.dest_name +":"+message_History.content;
				fuse_Message.fuse_message_status =message_History.status;
				fuse_Message.fuse_message_time = message_History.created_time.getTime();
			}else if(message_History.type.equals(Msg_type_enum.system.getValue())){
				fuse_Message.fuse_message_number =message_History.source_id;
				fuse_Message.fuse_message_name =message_History.source_name;
				fuse_Message.fuse_message_type = Chat_type_enum.system.getValue();
				fuse_Message.fuse_message_ecp_unread_count=1;	
				fuse_Message.fuse_message_content =message_History.content;
				fuse_Message.fuse_message_status =message_History.status;
				fuse_Message.fuse_message_time = message_History.created_time.getTime();
			}else if(message_History.type.equals(Msg_type_enum.batchmsgim.getValue())||message_History.type.equals(Msg_type_enum.batchmsgecpsms.getValue())
					||message_History.type.equals(Msg_type_enum.batchmsgsms.getValue())){
				fuse_Message.fuse_message_number =message_History.source_id;
				fuse_Message.fuse_message_name =message_History.source_name;
				fuse_Message.fuse_message_type = Chat_type_enum.batchmsg.getValue();
				// Batch messages never add to the unread count, even when incoming.
				fuse_Message.fuse_message_ecp_unread_count=0;	
				fuse_Message.fuse_message_content =message_History.content;
				fuse_Message.fuse_message_status =message_History.status;
				fuse_Message.fuse_message_time = message_History.created_time.getTime();
			}else{
				// Any type not matched above is listed as an unknown user, keyed by dest_id.
				fuse_Message.fuse_message_number =message_History.dest_id;
				fuse_Message.fuse_message_name =message_History.dest_name;
				fuse_Message.fuse_message_type = Chat_type_enum.unknownuser.getValue();
				fuse_Message.fuse_message_ecp_unread_count=1;					
				fuse_Message.fuse_message_content =message_History.content;
				fuse_Message.fuse_message_status =message_History.status;
				fuse_Message.fuse_message_time = message_History.created_time.getTime();
			}	
			// Outgoing messages (direction O) zero both unread counts, whichever branch set them
			// above.
			if(message_History.direction.equals(Msg_direction_enum.O.getValue())){
				fuse_Message.fuse_message_ecp_unread_count =0;
				fuse_Message.fuse_message_moible_unread_count =0;			
			}
			if(addFuse)
				fuse_Message_Dao.doaddFuse_Message(fuse_Message);
			// The group row's last content uses the same prefixed or plain text that went into the
			// Fuse_Message entry.
			if((message_History.type.equals(Msg_type_enum.gpim.getValue())||message_History.type.equals(Msg_type_enum.tgpim.getValue())||message_History.type.equals(Msg_type_enum.gpsystem.getValue()))&& addFuse){
				if(message_History.type.equals(Msg_type_enum.gpsystem.getValue()))
					cluster_Group_Dao.updateCluster_content(message_History.user_id, message_History.source_id, message_History.content);
				else
					cluster_Group_Dao.updateCluster_content(message_History.user_id, message_History.source_id, message_History.dest_name +":"+message_History.content);
			}
		}
		if(message_id > 0){
			mid = new MessageID(message_id, message_History.msg_recv_id);
			System.out.println("doAddMessage_History==="+mid.id + " "+mid.msg_recv_id);
		}
		return mid;
	}

	/**
	 * Returns the number of rows for this user whose dest_key and msg_recv_id match. It returns 0
	 * when there are none or the query throws, so callers can treat a positive value as a
	 * duplicate.
	 */
	public int isMessage_History_HasForIn(String user_id, String sender, String msg_id) {
		final String[] projection = new String[] { "_id" };

		String selection = "";
		String[] selectionArgs;
		Cursor c = null;
		int result = 0;
		// The sender is turned into a dest_key the same way addMessage_History derives dest_key
		// from dest_id, so different spellings of one number can match.
		String lookupkey = PhoneUtil.getMinMatchKey(PhoneUtil.reversePhone(sender));
		try {

			selection = "user_id" + " = ? and ";
			selection += "dest_key" + " = ? and ";
			selection += "msg_recv_id" + " = ? ";		
			selectionArgs = new String[] {user_id, lookupkey,msg_id};
			c = query(uri, projection, selection, selectionArgs, null);
			if (c != null)
				result = c.getCount();
		} catch (Exception e) {
			Exception(e);
		} finally {
			CloseCursor(c);
		}
		return result;
	}
	/**
	 * 插入单条短信、彩信记录。
	 * 
	 * @param message_History
	 * @return int >0表示插入成功;<=0 插入失败
	 */
	private int addMessage_History(Message_History message_History) {
		// Returns the new row id on success. It returns -1 when user_id or type is empty or
		// created_time is not positive, and -2 when anything in the try throws, including a null
		// created_time.
		Uri uri_result;
		int result = -1;
		try {
			if( !Util.isEmpty(message_History.user_id) && !Util.isEmpty(message_History.type) &&message_History.created_time.getTime() > 0){
				ContentValues values = new ContentValues();
				values.put("user_id", message_History.user_id);
				if (!Util.isEmpty(message_History.msg_recv_id))
					values.put("msg_recv_id",
							message_History.msg_recv_id);
				if (!Util.isEmpty(message_History.msg_recv_id_crc))
					values.put("msg_recv_id_crc",
							message_History.msg_recv_id_crc);
				values.put("type", message_History.type);
				values.put("created_time", message_History.created_time.getTime());
				// source_id is written on every insert after passing through Util.EmptyToNUll. The
				// other optional columns are left out when empty.
				values.put("source_id", Util.EmptyToNUll(message_History.source_id));
				if (!Util.isEmpty(message_History.source_name))
					values.put("source_name",
							message_History.source_name);
				if (!Util.isEmpty(message_History.direction))
					values.put("direction",
							message_History.direction);	
				if (!Util.isEmpty(message_History.dest_id)){
					values.put("dest_id",
							message_History.dest_id);	
					// Stores a lookup key beside dest_id so isMessage_History_HasForIn can match a
					// sender number by key instead of by exact string.
					values.put("dest_key", PhoneUtil.getMinMatchKey(PhoneUtil.reversePhone(message_History.dest_id)));
				}
				if (!Util.isEmpty(message_History.dest_no))
					values.put("dest_no",
							message_History.dest_no);	
				if (!Util.isEmpty(message_History.dest_name))
					values.put("dest_name",
							message_History.dest_name);	
				if (!Util.isEmpty(message_History.dest_type))
					values.put("dest_type",
							message_History.dest_type);	
				if (!Util.isEmpty(message_History.content))
					values.put("content",
							message_History.content);

				if (!Util.isEmpty(message_History.status)) 
					values.put("status", message_History.status);
			
				if (!Util.isEmpty(message_History.wappush_status))
					values.put("wappush_status",
							message_History.wappush_status);
				
				// 短信特殊类别
				if (!Util.isEmpty(message_History.special_msg_type))
					values.put("special_msg_type",
							message_History.special_msg_type);
				// sms_do is stored only for SMS rows, and only when it differs from
				// Sms_Do_enum.DEFAULT.
				if(Util.NullToString(message_History.type).equals(Msg_type_enum.sms.getValue())){
					if(message_History.sms_do != Sms_Do_enum.DEFAULT.getValue())
						values.put("sms_do",message_History.sms_do);
				}
				// 插入
				uri_result = insert(uri, values);
				// The provider's returned URI ends in the new row id, which is parsed as the
				// result.
				result = Integer.parseInt(uri_result.getLastPathSegment());
			}
		} catch (Exception e) {
			Exception(e);
			result = -2;
		}
		return result;
	}

	/**
	 * Sets sms_do on the row with this _id. Returns true unless the update throws; a row count of
	 * zero still returns true.
	 */
	public boolean updateMessage_History_sms_do(int message_id, Sms_Do_enum sms_do) {
		boolean result = true;
		try {
			String selection = "_id" + " = ? ";
			String[] selectionArgs = { String.valueOf(message_id) };

			ContentValues values = new ContentValues();
			values.put("sms_do",
					sms_do.getValue());
			// 更新
			update(uri, values, selection, selectionArgs);
		} catch (Exception e) {
			Exception(e);
			result = false;
		}
		return result;
	}
	/**
	 * Returns the type of the row with _id msgID. It returns null when no row matches or the query
	 * throws, and errors here are not passed to Exception.
	 */
	public String QueryMesType(String msgID){
		String result = null;
		Cursor c = null;
		try{
			c = query(uri, new String[]{"_id","type"}, 
					"_id" + " = ?", 
					new String[]{msgID}, null);
			if(c.moveToFirst()){
				result = c.getString(c.getColumnIndex("type"));
			}
		}catch(Exception e){
			result = null;
		}finally{
			if(c != null)
				c.close();
		}
		return result;
	}
	
	/**
	 * Returns dest_id of the row with this _id, or null when there is no such row or the query
	 * throws.
	 */
	public String QueryMsgDestID(String id) {
		Cursor cc = null;
		String result = null;
		try {
			cc = query(
					uri,
					new String[] { "_id",
							"dest_id" },
					"_id" + " = ? ",
					new String[] { id }, null);
			if (cc.moveToNext()) {
				result = cc.getString(cc
						.getColumnIndex("dest_id"));
			}
		} catch (Exception e) {
			Exception(e);
		} finally {
			CloseCursor(cc);
		}
		return result;
	}
	/**
	 * Reads source_id before deleting, since the row can no longer be read afterwards. Returns
	 * that source_id, or null when the row does not exist; a failed delete still returns it.
	 */
	public String DeleteNewGroupSend(String msgID){
		String souID = QuerySource(msgID)[0];
		try{
			delete(uri, "_id" + " = ?", 
					new String[]{msgID});
		}catch(Exception e){
			Exception(e);
		}
		return souID;
	}
	
	/**
	 * Maps each non-null msg_recv_id_crc of the user to its row _id. Rows come newest first, so
	 * when two rows share a CRC, the later put from the older row wins.
	 */
	public Map<String, Integer> FindMsgCrc(String user_id) {
		Map<String, Integer> result = new HashMap<String, Integer>();
			final String[] projection = new String[] {
					"_id",
					"msg_recv_id_crc"};		
			String selection = "";
			String[] selectionArgs;
			Cursor c = null;
			int  mapped_id;
			try {
				selection = "user_id" + " = ? and ";
				selection += "msg_recv_id_crc"
						+ " is not null ";
				// Holds three arguments: user_id for the selection, then 100 and 0, which line up
				// with the two placeholders appended to the sort order below.
				selectionArgs = new String[] { user_id, String.valueOf(100), String.valueOf(0)};
				String shotby = "created_time"
						+ " desc ";
			
				shotby += " limit ? offset ? ";
				c = query(uri, projection, selection, selectionArgs,
						shotby);
				if (c != null) {
					mapped_id = c.getColumnIndex("_id");
					int crc = c.getColumnIndex("msg_recv_id_crc");
					while (c.moveToNext()) {
						result.put(c.getString(crc), c.getInt(mapped_id));
					}
				}
			} catch (Exception e) {
				Exception(e);
			} finally {
				CloseCursor(c);
			}
			return result;
	}
	

	/**
	 * Changes the type of one row by _id. Returns false only when the update throws.
	 */
	public boolean Update_Message_History_Type(int message_id,Msg_type_enum msg_type_enum) {
		boolean result = true;
		try {
			// 设置where条件
			String selection = "_id" + " = ? ";
			String[] selectionArgs = { String.valueOf(message_id) };

			// 更新数据
			ContentValues values = new ContentValues();
			values.put("type", msg_type_enum.getValue());
			// 更新
			update(uri, values, selection, selectionArgs);
		} catch (Exception e) {
			Exception(e);
			result = false;
		}
		return result;
		
	}
	
	/**
	 * Collects msg_recv_id from every row with this dest_id. It returns null, never an empty list,
	 * both when nothing matches and when the query throws.
	 */
	public ArrayList<String> QuerySMSMsgID(String destId){
		ArrayList<String> result = null;
		Cursor cc = null;
		ArrayList<String> SMSID = new ArrayList<String>();
		try{
			cc = query(uri, new String[]{"_id","msg_recv_id"},
					"dest_id" + " = ? "
					, new String[]{destId},
					null);
			while(cc.moveToNext()){
				SMSID.add(cc.getString(cc.getColumnIndex("msg_recv_id")));
			}
		}catch(Exception e){
			return null;
		}finally{
			if(cc != null){
				cc.close();
			}
		}
		if(SMSID.size()>0){
			result = SMSID;
		}
		return result;
	}
	
	/**
	 * Deletes every row of this type for the dest_id. It returns false only for an empty destID; a
	 * delete that throws still returns true.
	 */
	public boolean deleteSMSMsg(String msgType,String destID){
		boolean result = true;
		if(!TextUtils.isEmpty(destID)){
			try{
				delete(uri, "dest_id" + " = ? and "
						+ "type" + " = ? ", 
						new String[]{destID, msgType});// 操作Message_History
			}catch(Exception e){
				Exception(e);
			}
		}else{
			result = false;
		}
		return result;
	}
	
	/**
	 * Finds the dest_id of message msgID and deletes every row of that user, type and dest_id,
	 * which is the whole conversation and not just one message. It returns false when msgID has no
	 * row.
	 */
	public boolean DeleteIMMSg(String userID,String MsgType,String msgID){
		String destid = QueryMsgDestID(msgID);
		boolean result = true;
		if(!TextUtils.isEmpty(destid)){
			try{
				delete(uri, "user_id" + " = ? and "
						+ "type" + " = ? and " +
						"dest_id" + " = ? " 
						, new String[]{userID, MsgType, destid});
			}catch(Exception e){
				Exception(e);
			}
		}else{
			result = false;
		}
		return result;
	}
	/**
	 * @param userID
	 * @param msgID
	 * @return 返回删除成功的群验证post值
	 */
	public String DeleteGroupMsg(String userID,String msgID,String msgType){
		String result = "";
		String[] post;
		if(!TextUtils.isEmpty(msgID)){
			post=QuerySource(msgID);
			try{
				delete(uri, "source_id" + " = ? and "
						+"source_name" + " = ? " +
						" and " +"user_id" + " = ? " +
						" and " +"type" + " = ? "
						, 
						new String[]{post[0], post[1], userID, msgType});
			}catch(Exception e){
				Exception(e);
			}finally{
				// Set in finally, so the source_id is returned even when the delete throws.
				result = post[0];
			}
		}
		return result;
	}

	/**
	 * Returns a two-element array of source_id and source_name for the row with _id msgID. Both
	 * elements stay null when no row matches or the query throws.
	 */
	private String[] QuerySource(String msgID){
		String[] sourceID = new String[2];
		Cursor cc = null;
		try{
			cc = query(uri, new String[]{"_id"
					,"source_id"
					,"source_name"}
					, "_id" + " = ? "
					, new String[]{msgID}
					, null);
			if(cc.moveToNext()){
				sourceID[0] = cc.getString(cc.getColumnIndex("source_id"));
				sourceID[1] = cc.getString(cc.getColumnIndex("source_name"));
			}
		}catch(Exception e){
			Exception(e);
		}finally{
			CloseCursor(cc);
		}
		return sourceID;
	}
	
	/**
	 * user_id is only checked for emptiness; the delete matches on _id alone. Returns true only
	 * when at least one row was removed.
	 */
	public boolean deleteMessage_History_status(String user_id,int id) {
		boolean result = false;
		if (TextUtils.isEmpty(user_id) || id <= 0 )
			return result;
		try {
			String selection = "_id" + " = ? ";
			String[] selectionArgs = { String.valueOf(id) };
			int index = delete(uri, selection, selectionArgs);
			if (index> 0)
				result = true;
		} catch (Exception e) {
			Exception(e);
		}
		return result;

	}
	//修改成功状态
	public boolean updateMessage_History_status(int id, String status) {
		boolean result = false;
		if (id <= 0 )
			return result;
		try {
			// 设置where条件
			String selection = "_id" + " = ? ";
			String[] selectionArgs = { String.valueOf(id) };

			// 更新数据
			ContentValues values = new ContentValues();
			values.put("status", status);
			// 更新
			update(uri, values, selection, selectionArgs);
			result = true;
		} catch (Exception e) {
			Exception(e);
		}
		return result;
	}

	/**
	 * Updates every row with this msg_recv_id, not just one. It returns false only when the update
	 * throws.
	 */
	public boolean updateMessage_History_status(String msg_recv_id,
			String status) {
		String selection;
		String[] selectionArgs;
		// 更新操作
		boolean result = true;
		try {
			// 设置where条件
			selection = "msg_recv_id" + " = ? ";
			selectionArgs = new String[] {msg_recv_id };

			// 更新数据
			ContentValues values = new ContentValues();
			values.put("status", status);
			// 更新
			update(uri, values, selection, selectionArgs);
		} catch (Exception e) {
			Exception(e);
			result = false;
		}
		return result;
	}

	/**
	 * Matches both _id and dest_id, so the status changes only when the row belongs to that
	 * account. Returns true after any update that does not throw, and false for id <= 0.
	 */
	public boolean updateMessage_History_wappush_status(int id,String account,
			String wappush_status) {
		boolean result = false;
		if (id <= 0 )
			return result;
		try {
			// 设置where条件
			String selection = "_id" + " = ? and ";
			selection += "dest_id" + " = ? ";
			String[] selectionArgs = { String.valueOf(id),account };

			// 更新数据
			ContentValues values = new ContentValues();
			values.put("wappush_status", wappush_status);
			// 更新
			update(uri, values, selection, selectionArgs);
			result = true;
		} catch (Exception e) {
			Exception(e);
		}
		return result;
	}
	
	/**
	 * Same update keyed by msg_recv_id and dest_id. It can touch several rows and returns false
	 * only when the update throws.
	 */
	public boolean updateMessage_History_wappush_status(String recv_id,String account,
			String wappush_status) {
		boolean result = true;
		try {
			// 设置where条件
			String selection = "msg_recv_id" + " = ? and ";
			selection += "dest_id" + " = ? ";
			String[] selectionArgs = { recv_id,account };

			// 更新数据
			ContentValues values = new ContentValues();
			values.put("wappush_status", wappush_status);
			// 更新
			update(uri, values, selection, selectionArgs);
		} catch (Exception e) {
			Exception(e);
			result = false;
		}
		return result;
	}
	/**
	 * 更新短信，内容窗方式的聊天记录状态。
	 * 
	 * @return boolean 是否更新成功
	 */
	public boolean updateMessage_History_statusForImSms(String user_id,String account,
			String status) {
		String selection;
		String[] selectionArgs;
		// 更新操作
		boolean result = true;
		try {
			if( !Util.isEmpty(user_id) 
					&& !Util.isEmpty(account) 
					&& !Util.isEmpty(status) ){
				// 设置where条件，只更新未读记录
				selection = "(" + "user_id" + " = ? or ";
				selection += "user_id"+" = ?) and ";
				selection += "dest_id" + " = ? and ";
				selection += "status" + " = ? and ";
				selection += "("+"type" + " = ? or ";//IM类型
				selection += "type" + " = ? or ";//短信类型
				selection += "type" + " = ? or ";//替代短信类型
				selection += "type" + " = ? ) and ";//wapPush类型
				// The nine placeholders are bound in order: user_id, "-1", account, the unread
				// status, the four message types, and the MEDIA http_status value, whose rows are
				// left unchanged.
				selection += "http_status" + " != ? ";
				selectionArgs = new String[] {  user_id,"-1",account, Msg_status_enum.unreaded.getValue(), Msg_type_enum.im.getValue(),
						Msg_type_enum.sms.getValue(),Msg_type_enum.ecpsms.getValue(),Msg_type_enum.wappush.getValue(),String.valueOf(Message_History_HTTP_enum.MEDIA.getValue())};
	
				// 更新数据
				ContentValues values = new ContentValues();
				values.put("status", status);
	
				// 更新
				update(uri, values, selection, selectionArgs);
			}else{
				result = false;
			}
		} catch (Exception e) {
			Exception(e);
			result = false;
		}
		return result;
	}

	/**
	 * 更新群组，内容窗方式的聊天记录状态。
	 * 
	 * @return boolean 是否更新成功
	 */
	public boolean updateMessage_History_statusForGroup(String user_id,String group_id,
			String status) {
		String selection;
		String[] selectionArgs;
		// 更新操作
		boolean result = true;
		try {
			if( !Util.isEmpty(user_id) 
					&& !Util.isEmpty(group_id) 
					&& !Util.isEmpty(status) ){
				// 设置where条件，只更新未读记录
				selection = "user_id" + " = ? and ";
				selection += "source_id" + " = ? and ";
				selection += "status" + " = ? and ";
				selection += "("+"type" + " = ? or ";//群IM类型
				selection += "type" + " = ? or ";//临时组IM类型
				selection += "type" + " = ? ) and ";//系统消息type
				selection += "http_status" + " != ? ";
				selectionArgs = new String[] {  user_id,group_id, Msg_status_enum.unreaded.getValue(), 
						Msg_type_enum.gpim.getValue(),Msg_type_enum.tgpim.getValue(),Msg_type_enum.gpsystem.getValue(),
						String.valueOf(Message_History_HTTP_enum.MEDIA.getValue())};
	
				// 更新数据
				ContentValues values = new ContentValues();
				values.put("status", status);
	
				// 更新
				update(uri, values, selection, selectionArgs);
			}else{
				result = false;
			}
		} catch (Exception e) {
			Exception(e);
			result = false;
		}
		return result;
	}

	/**
	 * Finds the newest unread incoming row for the user, optionally narrowed to one sender
	 * (dest_id) and one group (source_id). It also reports how many unread rows match, and returns
	 * null when there are none or the query fails.
	 */
	public Message_History_Notification getMessage_HistoryForNotification(String user_id,String sender, String gId) {
		String[] projection;
		String selection;
		String selectionArgs;
		String sortOrder;
		Cursor c = null;
		Message_History_Notification result = null;
		try {
			projection = new String[] { "dest_id",
					"dest_name",
					"content", "type",
					"source_id","source_name",
					"_id"
					 };
			selection = "";
			selectionArgs = null;
			selection = "user_id" + " = ? and ";
			// The arguments are built as one comma-joined string and split just before the query.
			// The user_id, sender and group id must therefore contain no commas, or the values
			// would no longer line up with the placeholders.
			selectionArgs = user_id+ "," + Msg_direction_enum.I.getValue();
			
			selection += "direction" + " = ? and ";
			if(Util.isNotEmpty(sender)){
				selection += "dest_id" + " = ? and ";
				selectionArgs += "," + sender;
			}
			if(Util.isNotEmpty(gId)){
				selection += "source_id" + " = ? and ";
				selectionArgs += "," + gId;
			}
			selection += "status" + " = ? ";
			selectionArgs += "," + Msg_status_enum.unreaded.getValue();
			sortOrder = "_id" + " desc ";
			c = query(uri, projection, selection, selectionArgs.split(","),
					sortOrder);
			if (c != null) {
				if (c.moveToFirst()) {
					result = new Message_History_Notification();
					int id = c.getInt(c.getColumnIndex("_id"));	
					result.dest_id = c.getString(c.getColumnIndex("dest_id"));
					result.dest_name = c.getString(c.getColumnIndex("dest_name"));
					result.context = c.getString(c
							.getColumnIndex("content"));
					// unread is the count of every matching row, while the other fields come from
					// the first row, the highest _id.
					result.unread = c.getCount();
					result.type = c.getString(c
							.getColumnIndex("type"));
					result.sourceId = c.getString(c
							.getColumnIndex("source_id"));
					result.sourceName = c.getString(c
							.getColumnIndex("source_name"));
				}
			}
		} catch (Exception e) {
			Exception(e);
		} finally {
			CloseCursor(c);
		}
		return result;
	}
	
	/**
	 * Inserts the valid histories in one batch, then queues their attachment, Fuse_Message and
	 * group content operations in a second batch, because those need the new row ids. It returns
	 * the id of the last inserted row, or 0 when nothing was inserted.
	 */
	public int addMessageHistories( ArrayList<Message_History> histories){
		ArrayList<ContentProviderOperation> operations = new ArrayList<ContentProviderOperation>();
		int mapped_id = 0;
		ArrayList<Message_History> added = new ArrayList<Message_History>();
		// Histories that fail the checks in addMessageHistory are dropped here and kept out of
		// added.
		for(Message_History message_History:histories){
			ContentProviderOperation temp = addMessageHistory(message_History);
			if(temp != null){
				operations.add(temp);
				added.add(message_History);
			}
		}
		ContentProviderResult[] result = applyBatch(operations);
		// The list is reused for the second batch, so it is emptied once the inserts are applied.
		operations.clear();
		int len = result.length;
		for(int i=0; i<len; i++){
			// Each result is matched by index to the history that produced its insert. Histories
			// rejected by addMessageHistory are not in that list.
			mapped_id = Integer.valueOf(result[i].uri.getLastPathSegment());
			Message_History message_History = added.get(i);
			if (mapped_id > 0) {
				if (message_History.attachment != null) {
					message_History.attachment.id = mapped_id;
					message_History.attachment.msg_recv_id = message_History.msg_recv_id;
					 ContentProviderOperation temp1 =  message_Attachment_Dao.addMsgAttachmentOp(message_History.attachment);
					 	if(temp1 != null)
					 		operations.add(temp1);
				}
				Fuse_Message fuse_Message  =new Fuse_Message();
				fuse_Message.user_id =message_History.user_id;
				fuse_Message.fuse_message_messageid  = mapped_id; 
				// The Fuse_Message fields follow the single-insert path with these differences:
				// the SMS mobile number is always dest_id; gpsystem falls into the unknown-user
				// branch; there is no read-group skip. Content, status and time are set once after
				// the branches.
				if(message_History.type.equals(Msg_type_enum.im.getValue()) || message_History.type.equals(Msg_type_enum.sms.getValue())||message_History.type.equals(Msg_type_enum.ecpsms.getValue())){
					fuse_Message.fuse_message_number =message_History.dest_id;
					fuse_Message.fuse_message_name =message_History.dest_name;
					fuse_Message.fuse_message_type = Chat_type_enum.ecpuser.getValue();

					if(message_History.type.equals(Msg_type_enum.sms.getValue()) ){
						fuse_Message.fuse_message_from_moible = message_History.dest_id;
						fuse_Message.fuse_message_type = Chat_type_enum.ecpuser.getValue();
						if(Util.NullToString(message_History.status).equals(Msg_status_enum.unreaded.getValue()))
							fuse_Message.fuse_message_moible_unread_count =1;					
					}else
						fuse_Message.fuse_message_ecp_unread_count=1;	
				}else if(message_History.type.equals(Msg_type_enum.gpim.getValue()) || message_History.type.equals(Msg_type_enum.tgpim.getValue())){
					fuse_Message.fuse_message_number =message_History.source_id;
					fuse_Message.fuse_message_name =message_History.source_name;
					if(message_History.type.equals(Msg_type_enum.gpim.getValue()))
						fuse_Message.fuse_message_type = Chat_type_enum.group.getValue();
					else
						fuse_Message.fuse_message_type = Chat_type_enum.tempgroup.getValue();
					fuse_Message.fuse_message_ecp_unread_count=1;
				}else if(message_History.type.equals(Msg_type_enum.system.getValue())){
					fuse_Message.fuse_message_number =message_History.source_id;
					fuse_Message.fuse_message_name =message_History.source_name;
					fuse_Message.fuse_message_type = Chat_type_enum.system.getValue();
					fuse_Message.fuse_message_ecp_unread_count=1;	
				}else if(message_History.type.equals(Msg_type_enum.batchmsgim.getValue())||message_History.type.equals(Msg_type_enum.batchmsgecpsms.getValue())
						||message_History.type.equals(Msg_type_enum.batchmsgsms.getValue())){
					fuse_Message.fuse_message_number =message_History.source_id;
					fuse_Message.fuse_message_name =message_History.source_name;
					fuse_Message.fuse_message_type = Chat_type_enum.batchmsg.getValue();
					fuse_Message.fuse_message_ecp_unread_count=0;	
				}else{
					fuse_Message.fuse_message_number =message_History.dest_id;
					fuse_Message.fuse_message_name =message_History.dest_name;
					fuse_Message.fuse_message_type = Chat_type_enum.unknownuser.getValue();
					fuse_Message.fuse_message_ecp_unread_count=1;					
				}	
				fuse_Message.fuse_message_content =message_History.content;
				fuse_Message.fuse_message_status =message_History.status;
				fuse_Message.fuse_message_time = message_History.created_time.getTime();
				if(message_History.direction.equals(Msg_direction_enum.O.getValue())){
					fuse_Message.fuse_message_ecp_unread_count =0;
					fuse_Message.fuse_message_moible_unread_count =0;			
				}
				 ContentProviderOperation temp2 = fuse_Message_Dao.addFuseMessageOp(fuse_Message);
				 if(temp2 != null)
					 operations.add(temp2);
			
				
				// Only gpim and tgpim refresh the group content, always with the dest_name
				// prefixed text.
				if(message_History.type.equals(Msg_type_enum.gpim.getValue())||message_History.type.equals(Msg_type_enum.tgpim.getValue())){
					 ContentProviderOperation temp3 = cluster_Group_Dao.updateClusterContentOp(message_History.user_id, message_History.source_id, message_History.dest_name +":"+message_History.content);
					 if(temp3 != null)
						 operations.add(temp3);
				}
			}
		}
		applyBatch(operations);
		operations.clear();
		// Sends one change notice after both batches, instead of one notice per message.
		Fuse_Message_Dao_notifyChange();
		return mapped_id;
	}
	
	/**
	 * 构建插入单条短信、彩信记录的操作。
	 * 
	 * @param message_History
	 * @return 插入操作；记录无效时返回null
	 */
	private ContentProviderOperation addMessageHistory(Message_History message_History) {
		ContentProviderOperation uri_result;
		if( !Util.isEmpty(message_History.user_id) && !Util.isEmpty(message_History.type) &&message_History.created_time.getTime() > 0){
			ContentProviderOperation.Builder builder = ContentProviderOperation.newInsert(uri);
			builder.withValue("user_id", message_History.user_id);
			if (!Util.isEmpty(message_History.msg_recv_id))
				builder.withValue("msg_recv_id",
						message_History.msg_recv_id);
			builder.withValue("type", message_History.type);
			builder.withValue("created_time", message_History.created_time.getTime());
			builder.withValue("source_id", Util.EmptyToNUll(message_History.source_id));
			if (!Util.isEmpty(message_History.source_name))
				builder.withValue("source_name",
						message_History.source_name);
			if (!Util.isEmpty(message_History.direction))
				builder.withValue("direction",
						message_History.direction);	
			if (!Util.isEmpty(message_History.dest_id)){
				builder.withValue("dest_id",
						message_History.dest_id).
						withValue("dest_key", PhoneUtil.getMinMatchKey(PhoneUtil.reversePhone(message_History.dest_id)));
			}
			if (!Util.isEmpty(message_History.dest_no))
				builder.withValue("dest_no",
						message_History.dest_no);	
			if (!Util.isEmpty(message_History.dest_name))
				builder.withValue("dest_name",
						message_History.dest_name);	
			if (!Util.isEmpty(message_History.dest_type))
				builder.withValue("dest_type",
						message_History.dest_type);	
			if (!Util.isEmpty(message_History.content))
				builder.withValue("content",
						message_History.content);

			if (!Util.isEmpty(message_History.status)) 
				builder.withValue("status", message_History.status);
			if (!Util.isEmpty(message_History.wappush_status))
				builder.withValue("wappush_status",
						message_History.wappush_status);
			
			// 短信特殊类别
			if (!Util.isEmpty(message_History.special_msg_type))
				builder.withValue("special_msg_type",
						message_History.special_msg_type);
			uri_result = builder.build();
		}else
			uri_result = null;
		return uri_result;
	}
	/**
	 * Runs the operations against the provider authority that the table URI uses. It returns the
	 * per-operation results in order, or null when the batch throws.
	 */
	@Override
	public ContentProviderResult[] applyBatch(
			ArrayList<ContentProviderOperation> operations) {
		  ContentProviderResult[] result = null;
		  try {
		    result = contentResolver
		        .applyBatch("com.obtenex.android.ecp.PROVIDER_AUTHORITY",
		            operations);
		  } catch (Exception e) {
		  	Exception(e);
		  }
		  return result;
	}
}
