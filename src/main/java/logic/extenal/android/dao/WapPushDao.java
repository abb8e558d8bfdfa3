/*
 * Reads incoming SMS rows that are still pending from the message history table, and builds
 * ContentProviderOperation objects that a caller collects and then passes to applyBatch as one
 * batch. The update, insert and delete builders each return an operation rather than writing
 * anything, so nothing changes until applyBatch runs them together. The three content URIs are
 * static and are set in the constructor, so an instance must be constructed before any method
 * runs. The builders return null when their guard fails or when building throws, so callers must
 * check for null before adding the result to a batch.
 */
package logic.extenal.android.dao;

import android.content.ContentProviderOperation;
import android.content.ContentProviderResult;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

import com.norsavik.external.android.contacts.phone.PhoneUtil;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;

import logic.extenal.android.bean.Message_History;
import logic.extenal.android.bean.MsgAttachment;
import logic.extenal.android.bean.enums.Msg_direction_enum;
import logic.extenal.android.bean.enums.Msg_type_enum;
import logic.extenal.android.bean.enums.Sms_Do_enum;
import logic.extenal.android.dao.base.Dao;
import logic.util.Util;

public class WapPushDao extends Dao
{
	// 消息记录表
	private static Uri message_history_uri = null;

	// fuse_message消息表
	private static Uri fuse_message_table_uri = null;

	// message_attachment消息表
	private static Uri message_attachment_table_uri = null;

	public WapPushDao(Context ctx)
	{
		super(ctx);
		// These URIs are static, so every construction reassigns them with the same values, and
		// all instances share them.
		message_history_uri = Uri.parse("content://com.obtenex.android.ecp.PROVIDER_AUTHORITY/ecp.message_history");
		fuse_message_table_uri = Uri.parse("content://com.obtenex.android.ecp.PROVIDER_AUTHORITY/ecp.fuse_message");
		message_attachment_table_uri = Uri.parse("content://com.obtenex.android.ecp.PROVIDER_AUTHORITY/ecp.message_attachment");
	}

	/**
	 * 根据用户合去未处理的WapPush，进行获取
	 * @param user_id ：用户id
	 * @return 消息集合
	 */
	public ArrayList<Message_History> getMessage_HistoryForWapPush(
			String user_id)
	{
		ArrayList<Message_History> msg_list = new ArrayList<Message_History>();

		Cursor _cursor = null;

		try
		{
			// A row matches when it belongs to this user or to the shared owner "-1". For user
			// "42", both user_id 42 and user_id -1 qualify, but only if the row is also an
			// incoming SMS that is still at the DEFAULT sms_do value.
			String selection = "(user_id = ? " + "or user_id = ? ) and ";
			selection += "type = ? and ";
			selection += "direction = ? and ";
			selection += "sms_do = ? ";

			// The order of these arguments must follow the five placeholders: two for user_id,
			// then type, direction and sms_do.
			String[] selectionArgs = new String[] {
					user_id,
					"-1",
					Msg_type_enum.sms.getValue(),
					Msg_direction_enum.I.getValue(),
					String.valueOf(Sms_Do_enum.DEFAULT.getValue()) };

			// Ascending _id returns the rows in insertion order, so the oldest pending message
			// comes first in the list.
			String sortOrder = "_id asc ";

			_cursor = query(
					message_history_uri,
					null,
					selection,
					selectionArgs,
					sortOrder);

			if (_cursor != null)
			{
				// The column indexes are looked up once, before the loop. A missing column yields
				// -1, and reading at -1 would throw into the catch below.
				int ID_index = _cursor.getColumnIndex("_id");
				int USER_ID_index = _cursor.getColumnIndex("user_id");
				int MSG_RECV_ID_index = _cursor.getColumnIndex("msg_recv_id");
				int MSG_RECV_ID_CRC_index = _cursor.getColumnIndex("msg_recv_id_crc");
				int TYPE_index = _cursor.getColumnIndex("type");
				int CREATED_TIME_index = _cursor.getColumnIndex("created_time");

				int SOURCE_ID_index = _cursor.getColumnIndex("source_id");
				int SOURCE_NAME_index = _cursor.getColumnIndex("source_name");

				int DIRECTION_index = _cursor.getColumnIndex("direction");

				int DEST_ID_index = _cursor.getColumnIndex("dest_id");
				int DEST_NO_index = _cursor.getColumnIndex("dest_no");
				int DEST_NAME_index = _cursor.getColumnIndex("dest_name");
				int DEST_TYPE_index = _cursor.getColumnIndex("dest_type");

				int CONTENT_index = _cursor.getColumnIndex("content");

				int STATUS_index = _cursor.getColumnIndex("status");

				int WAPPUSH_STATUS_index = _cursor.getColumnIndex("wappush_status");

				int SPECIAL_MSG_TYPE_index = _cursor.getColumnIndex("special_msg_type");

				while (_cursor.moveToNext())
				{
					Message_History bean = new Message_History();

					bean.id = _cursor.getInt(ID_index);
					bean.user_id = _cursor.getString(USER_ID_index);
					bean.msg_recv_id = _cursor.getString(MSG_RECV_ID_index);
					bean.msg_recv_id_crc = _cursor.getString(MSG_RECV_ID_CRC_index);
					bean.type = _cursor.getString(TYPE_index);
					// created_time is stored as epoch milliseconds and wrapped back into a Date
					// here.
					bean.created_time = new Date(_cursor.getLong(CREATED_TIME_index));
					bean.source_id = _cursor.getString(SOURCE_ID_index);
					bean.source_name = _cursor.getString(SOURCE_NAME_index);
					bean.direction = _cursor.getString(DIRECTION_index);
					bean.dest_id = _cursor.getString(DEST_ID_index);
					bean.dest_no = _cursor.getString(DEST_NO_index);
					bean.dest_name = _cursor.getString(DEST_NAME_index);
					bean.dest_type = _cursor.getString(DEST_TYPE_index);
					bean.content = _cursor.getString(CONTENT_index);
					bean.status = _cursor.getString(STATUS_index);
					bean.wappush_status = _cursor.getString(WAPPUSH_STATUS_index);
					bean.special_msg_type = _cursor.getString(SPECIAL_MSG_TYPE_index);

					msg_list.add(bean);
				}
			}
		} catch (Exception ex)
		{
			// On an exception, the list keeps whatever rows were read before the failure.
			Exception(ex);
		} finally
		{
			CloseCursor(_cursor);
		}

		// The result is never null. It is empty when nothing matches or when the query fails at
		// once.
		return msg_list;
	}

	/**
	 * 添加批处理，更新原始短信信息
	 * @param message_History
	 * @return
	 */
	public ContentProviderOperation updateMessage_History(
			Message_History message_History)
	{
		ContentProviderOperation result2 = null;
		try
		{
			// Without a positive row id and a user id, no operation is built and the method
			// returns null.
			if (message_History.id <= 0 || Util.isEmpty(message_History.user_id)) { return result2; }

			String selection = "_id = ? ";
			String[] selectionArgs = new String[] { String.valueOf(message_History.id) };

			// The update targets exactly one history row, selected by its _id.
			ContentProviderOperation.Builder builder = ContentProviderOperation.newUpdate(message_history_uri).withSelection(selection, selectionArgs);

			ContentValues cv = new ContentValues();
			// user_id, type and created_time are written unconditionally. A null created_time
			// throws at getTime, and the method then returns null.
			cv.put("user_id", message_History.user_id);

			// Optional fields are put only when they are non-empty, so blank values on the bean
			// leave the existing columns as they are.
			if (!Util.isEmpty(message_History.msg_recv_id_crc))
				cv.put("msg_recv_id_crc", message_History.msg_recv_id_crc);

			cv.put("type", message_History.type);
			
			cv.put("created_time", message_History.created_time.getTime());
			// Unlike its neighbours, source_id is always written, passed through Util.EmptyToNUll
			// rather than skipped.
			cv.put("source_id", Util.EmptyToNUll(message_History.source_id));
			if (!Util.isEmpty(message_History.source_name))
				cv.put("source_name", message_History.source_name);

			if (!Util.isEmpty(message_History.direction))
				cv.put("direction", message_History.direction);

			if (!Util.isEmpty(message_History.dest_id))
			{
				// dest_key is computed from dest_id through PhoneUtil.reversePhone and
				// PhoneUtil.getMinMatchKey, and it is written only together with dest_id, so the
				// two columns change together.
				cv.put("dest_id", message_History.dest_id);
				cv.put(
						"dest_key",
						PhoneUtil.getMinMatchKey(PhoneUtil.reversePhone(message_History.dest_id)));
			}

			if (!Util.isEmpty(message_History.dest_no))
				cv.put("dest_no", message_History.dest_no);

			if (!Util.isEmpty(message_History.dest_name))
				cv.put("dest_name", message_History.dest_name);

			if (!Util.isEmpty(message_History.dest_type))
				cv.put("dest_type", message_History.dest_type);

			if (!Util.isEmpty(message_History.content))
				cv.put("content", message_History.content);

			// Only wappush_status is written here. The status and msg_recv_id columns are not part
			// of this update.
			if (!Util.isEmpty(message_History.wappush_status))
				cv.put("wappush_status", message_History.wappush_status);

			if (!Util.isEmpty(message_History.special_msg_type))
				cv.put("special_msg_type", message_History.special_msg_type);

			builder.withValues(cv);

			result2 = builder.build();
		} catch (Exception ex)
		{
			Exception(ex);
		}
		// Returns null when the guard fails or when building throws.
		return result2;
	}

	/**
	 * 把进行中的附件保存到数据库中
	 * @param m ： 附件
	 * @return 添加批处理
	 */
	public ContentProviderOperation addMsgAttachment(MsgAttachment m)
	{
		ContentProviderOperation operation = null;
		try
		{
			// The id must be positive because it is written as the row's _id. The attachment key
			// comes from the caller, not from the provider.
			if (m.id <= 0) { return operation; }

			ContentProviderOperation.Builder builder = ContentProviderOperation.newInsert(message_attachment_table_uri);

			ContentValues cv = new ContentValues();
			cv.put("_id", m.id);
			cv.put("msg_recv_id", m.msg_recv_id);
			cv.put("httptype", m.httptype);
			cv.put("status", m.status);
			// Only filepath goes through Util.EmptyToNUll. The other fields are stored exactly as
			// they are on the bean.
			cv.put("filepath", Util.EmptyToNUll(m.filePath));
			cv.put("filesize", m.fileSize);
			cv.put("filename", m.fileName);
			cv.put("fileurl", m.fileUrl);
			cv.put("filekey", m.fileKey);
			cv.put("filedesc", m.fileDesc);
			cv.put("media_len", m.mediaLen);
			cv.put("mime_type", m.mimeType);

			builder.withValues(cv);

			operation = builder.build();
		} catch (Exception ex)
		{
			Exception(ex);
		}
		// Returns null when the id guard fails or when building throws.
		return operation;
	}

	/**
	 * 删除乐话信息
	 * @param user_id ：用户id
	 * @param fuse_message_messageid ：乐话id
	 * @param sms_sender：来信人
	 * @return 添加删除消息乐话信息的批处理
	 */
	public ContentProviderOperation delfuse_message(
			String user_id,
			int fuse_message_messageid,
			String sms_sender)
	{
		ContentProviderOperation operation = null;
		try
		{
			// Deletes the fuse_message rows of this user, or of the shared "-1" owner, that match
			// both the sender number and the message id.
			String selection = "(user_id = ? " + "or user_id = ? ) and ";
			selection += "fuse_message_number = ? and ";
			selection += "fuse_message_messageid = ? ";

			String[] selectionArgs = new String[] {
					user_id,
					"-1",
					sms_sender,
					String.valueOf(fuse_message_messageid) };
			ContentProviderOperation.Builder builder = ContentProviderOperation.newDelete(fuse_message_table_uri).withSelection(
					selection,
					selectionArgs);
			// Failures in this method yield null, with no call to Exception(ex).
			operation = builder.build();
		} catch (Exception ex)
		{
		}
		return operation;
	}

	/**
	 * 获取乐话中的地址和messageid，用户在乐话没有提供联系人信息的情况下删除数据
	 * @param user_id ： 用户id
	 * @return 来信人手机号+乐话id
	 */
	public HashMap<String, Integer> getFuse_MessageForList(String user_id)
	{
		// The map is keyed by sender number, so each number keeps one message id.
		HashMap<String, Integer> list = new HashMap<String, Integer>();

		Cursor _cursor = null;

		try
		{
			String[] projection = new String[] { "fuse_message_number",
					"fuse_message_messageid" };

			String selection = "(user_id = ? or ";
			selection += "user_id = ? )";

			String[] selectionArgs = new String[] { user_id, "-1" };

			// No sort order is given, so the provider decides the row order.
			_cursor = query(
					fuse_message_table_uri,
					projection,
					selection,
					selectionArgs,
					null);

			if (_cursor != null)
			{
				int FUSE_MESSAGE_NUMBER_index = _cursor.getColumnIndex("fuse_message_number");
				int FUSE_MESSAGE_MESSAGEID_index = _cursor.getColumnIndex("fuse_message_messageid");

				while (_cursor.moveToNext())
				{
					String number = _cursor.getString(FUSE_MESSAGE_NUMBER_index);

					// When a number appears in several rows, the later row's id overwrites the
					// earlier one. With rows (n, 5) then (n, 9), the map holds n→9.
					list.put(
							number,
							_cursor.getInt(FUSE_MESSAGE_MESSAGEID_index));
				}
			}
		} catch (Exception ex)
		{
			Exception(ex);
		} finally
		{
			CloseCursor(_cursor);
		}

		return list;
	}

	/**
	 * 把已处理的乐话和用户用户短信建立关系
	 * @param message_id :乐话id
	 * @param context：乐话短信内容
	 * @return 添加更新批处理
	 */
	public ContentProviderOperation UpdataFuseMessageContext(int message_id,
			String context)
	{
		ContentProviderOperation operation = null;
		try
		{
			// This selection has no user filter, so every fuse_message row with this message id
			// gets the new content.
			String selection = "fuse_message_messageid = ? ";
			String[] selectionArgs = new String[] { String.valueOf(message_id) };
			ContentProviderOperation.Builder builder = ContentProviderOperation.newUpdate(fuse_message_table_uri)
					.withSelection(selection, selectionArgs)
					.withValue("fuse_message_content", context);
			operation = builder.build();
		} catch (Exception ex)
		{
		}
		return operation;
	}

	/**
	 * 把已处理的乐话和用户用户短信建立关系
	 * @param message_id :消息id
	 * @param context：乐话短信内容
	 * @return 添加更新批处理
	 */
	public ContentProviderOperation UpdataMessageContext(int message_id,
			String context)
	{
		ContentProviderOperation operation = null;
		try
		{
			// Replaces the content of the single history row with this _id.
			String selection = "_id = ? ";
			String[] selectionArgs = new String[] { String.valueOf(message_id) };
			ContentProviderOperation.Builder builder = ContentProviderOperation.newUpdate(message_history_uri)
					.withSelection(selection, selectionArgs)
					.withValue("content", context);
			operation = builder.build();
		} catch (Exception ex)
		{
		}
		return operation;
	}

	/**
	 * 当wappush下载完成后，把wappush的下载信息保存到附件中
	 * @param message_id :乐话id
	 * @param m：附件
	 * @return 添加插入批处理
	 */
	public ContentProviderOperation InsertMsgAttachment(int message_id,
			MsgAttachment m)
	{
		ContentProviderOperation operation = null;
		try
		{
			// This builds the same columns as addMsgAttachment except filesize and media_len, and
			// it has no check on m.id.
			ContentValues cv = new ContentValues();
			cv.put("_id", m.id);
			cv.put("msg_recv_id", m.msg_recv_id);
			cv.put("httptype", m.httptype);
			cv.put("status", m.status);
			cv.put("filepath", Util.EmptyToNUll(m.filePath));
			cv.put("filename", m.fileName);
			cv.put("fileurl", m.fileUrl);
			cv.put("filekey", m.fileKey);
			cv.put("filedesc", m.fileDesc);
			cv.put("mime_type", m.mimeType);
			ContentProviderOperation.Builder builder = ContentProviderOperation.newInsert(message_attachment_table_uri)
					.withValues(cv);
			operation = builder.build();
		} catch (Exception ex)
		{
		}
		return operation;
	}

	@Override
	public ContentProviderResult[] applyBatch(ArrayList<ContentProviderOperation> operations)
	{
		ContentProviderResult[] result = null;

		try
		{

			// Every operation in the list is applied in one call under the provider authority. The
			// ContentProviderResult array follows the order of the operations.
			result = contentResolver.applyBatch(
					"com.obtenex.android.ecp.PROVIDER_AUTHORITY",
					operations);

			// Observers are notified only after the batch returns. If applyBatch throws, the
			// notification is skipped and the method returns null.
			Fuse_Message_Dao_notifyChange();

		} catch (Exception ex)
		{
			Exception(ex);
		}

		return result;
	}
}
