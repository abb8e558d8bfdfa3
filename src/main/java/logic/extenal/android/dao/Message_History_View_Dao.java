/*
 * Reads message-history rows from a content-provider view and turns each row into a
 * Message_History bean, with a MsgAttachment attached when the row carries one. Each public method
 * builds a SQL selection and its arguments from its parameters, runs the inherited query against
 * the shared uri, reads the columns by name into beans, and hands the cursor to CloseCursor in a
 * finally block. The constructor sets the static uri, so an instance must be created before any
 * query runs. Any exception is passed to the inherited Exception handler, and the method returns
 * whatever it had built by then.
 */
package logic.extenal.android.dao;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

import com.norsavik.external.android.contacts.phone.PhoneUtil;

import java.util.ArrayList;
import java.util.Date;

import logic.extenal.android.bean.Message_History;
import logic.extenal.android.bean.MsgAttachment;
import logic.extenal.android.bean.enums.Msg_direction_enum;
import logic.extenal.android.bean.enums.Msg_type_enum;
import logic.extenal.android.bean.enums.WapPush_status_enum;
import logic.extenal.android.dao.base.Dao;
import logic.util.Util;

/**
 * Data-access object for the message-history view. Query, error handling and cursor release come
 * from the Dao base class, and the Context given to the constructor goes to that base class.
 */
public class Message_History_View_Dao extends Dao{
	/**
	 * Static, so every instance shares one value. Each constructor call assigns the same parsed
	 * address again, so later instances do not change what earlier ones query.
	 */
	private static Uri uri;
	/**
	 * The uri field is only set here, so calling a query method before any instance exists would
	 * pass a null uri to query.
	 */
	public Message_History_View_Dao(Context context){
		super(context);
		uri = Uri.parse("content://com.obtenex.android.ecp.PROVIDER_AUTHORITY/ecp.message_history_view");
	}
	/**
	 * Returns all of a user's rows, oldest _id first, whose status equals either given status or
	 * whose http_status equals the given code. The result is empty, not null, when nothing matches
	 * or the query fails.
	 */
	public ArrayList<Message_History> getMessage_HistoryForTask(String user_id,String status,String status1,int http_status){
		ArrayList<Message_History> list = new ArrayList<Message_History>();
		Cursor c = null;
		try {
			// The parentheses keep the user_id test applied to all three alternatives. Without
			// them, AND would bind tighter than OR and the last two tests would match rows of any
			// user.
			String selection = "user_id = ? and (";
			selection += "status = ? or ";
			selection += "status = ? or ";
			selection += "http_status = ? )";
			// The order must follow the placeholders: user, status, status1, then the HTTP code
			// converted to text.
			String[] selectionArgs = new String[]{
					user_id
					,status
					,status1
					,String.valueOf(http_status)
					};
			// Ascending _id returns rows in insertion order, so a caller can process them
			// first-in, first-out.
			String sortOrder = "_id asc ";
			c = query(uri, null, selection, selectionArgs, sortOrder);
			if(c!=null){
				// Indexes are looked up once before the loop rather than once per row. A missing
				// column gives -1, and reading index -1 throws, which sends the method to the
				// catch block with the rows read so far.
				int ID_index = c.getColumnIndex("_id");
				int MSG_RECV_index = c.getColumnIndex("msg_recv_id");
				int USER_ID_index = c.getColumnIndex("user_id");
				int TYPE_index = c.getColumnIndex("type");
				int CREATED_TIME_index = c.getColumnIndex("created_time");
				int SOURCE_ID_index = c.getColumnIndex("source_id");
				int SOURCE_NAME_index = c.getColumnIndex("source_name");
				int DIRECTION_index = c.getColumnIndex("direction");
				int DEST_ID_index = c.getColumnIndex("dest_id");
				int DEST_NO_index = c.getColumnIndex("dest_no");
				int DEST_NAME_index = c.getColumnIndex("dest_name");
				int DEST_TYPE_index = c.getColumnIndex("dest_type");
				int CONTENT_index = c.getColumnIndex("content");
				int STATUS_index = c.getColumnIndex("status");
				int WAPPUSH_STATUS_index = c.getColumnIndex("wappush_status");
				int SPECIAL_MSG_TYPE_index = c.getColumnIndex("special_msg_type");
				
				int ATT_ID_index = c.getColumnIndex("att_id");
				int ATT_HTTPTYPE_index = c.getColumnIndex("att_httptype");
				int ATT_MSG_RECV_ID_index = c.getColumnIndex("att_msg_recv_id");
				int ATT_STATUS_index = c.getColumnIndex("att_status");
				int ATT_FILEPATH_index = c.getColumnIndex("att_filepath");
				int ATT_FILESIZE_index = c.getColumnIndex("att_filesize");
				int ATT_FILENAME_index = c.getColumnIndex("att_filename");
				int ATT_FILEURL_index = c.getColumnIndex("att_fileurl");
				int ATT_FILEKEY_index = c.getColumnIndex("att_filekey");
				int ATT_FILEDESC_index = c.getColumnIndex("att_filedesc");
				int ATT_MEDIA_LEN_index = c.getColumnIndex("att_media_len");
				int ATT_MIME_TYPE_index = c.getColumnIndex("att_mime_type");
				// Each row becomes one bean. A message appears once for each view row returned for
				// it.
				while(c.moveToNext()){
					Message_History bean = new Message_History();
					bean.id = c.getInt(ID_index);
					bean.msg_recv_id = c.getString(MSG_RECV_index);
					bean.user_id = c.getString(USER_ID_index);
					bean.type = c.getString(TYPE_index);
					// created_time is stored as epoch milliseconds. For example, 0 becomes the
					// start of 1970 UTC.
					bean.created_time = new Date(c.getLong(CREATED_TIME_index));
					bean.source_id = c.getString(SOURCE_ID_index);
					bean.source_name = c.getString(SOURCE_NAME_index);
					bean.direction = c.getString(DIRECTION_index);
					bean.dest_id = c.getString(DEST_ID_index);
					bean.dest_no = c.getString(DEST_NO_index);
					bean.dest_name = c.getString(DEST_NAME_index);
					bean.dest_type = c.getString(DEST_TYPE_index);
					bean.content = c.getString(CONTENT_index);
					bean.status = c.getString(STATUS_index);
					bean.wappush_status = c.getString(WAPPUSH_STATUS_index);
					bean.special_msg_type = c.getString(SPECIAL_MSG_TYPE_index);

					// A positive att_id marks a row that carries an attachment. For zero or a
					// negative value, bean.attachment is left as the bean's default.
					int att_id = c.getInt(ATT_ID_index);
					if(att_id>0){
						MsgAttachment attachment = new MsgAttachment();
						attachment.id = att_id;
						attachment.msg_recv_id = c.getString(ATT_MSG_RECV_ID_index);
						attachment.httptype = c.getString(ATT_HTTPTYPE_index);
						attachment.status = c.getInt(ATT_STATUS_index);
						attachment.filePath = c.getString(ATT_FILEPATH_index);
						attachment.fileSize = c.getLong(ATT_FILESIZE_index);
						attachment.fileName = c.getString(ATT_FILENAME_index);
						attachment.fileUrl = c.getString(ATT_FILEURL_index);
						attachment.fileKey = c.getString(ATT_FILEKEY_index);
						attachment.fileDesc = c.getString(ATT_FILEDESC_index);
						attachment.mediaLen = c.getInt(ATT_MEDIA_LEN_index);
						attachment.mimeType = c.getString(ATT_MIME_TYPE_index);
						bean.attachment = attachment;
					}
					list.add(bean);
				}
			}
		} catch (Exception e) {
			// Errors are handed to the inherited handler and not rethrown, so callers get a
			// possibly partial list instead of an exception.
			Exception(e);
		}finally{
			// Runs on success and failure alike, including when c is still null because query
			// threw.
			CloseCursor(c);
		}
		// Never null, because the list is created before the try block.
		return list;
	}

	/**
	 * Pages through a user's history newest first, filtered to one group conversation when
	 * group_id is set and to one phone contact when called_id is set. While reading a contact
	 * conversation, it also appends unread incoming message ids to the caller's sms_not_read_list.
	 * pagesize 0 or less disables paging.
	 */
	public ArrayList<Message_History> getMessage_HistoryForList(String user_id,String group_id,String called_id,String otherid,String status,int pagesize,int size, ArrayList<String> sms_not_read_list){
		ArrayList<Message_History> list = new ArrayList<Message_History>();
		Cursor c = null;
		try {
			// Rows whose user_id is the literal -1 are matched together with the given user's
			// rows.
			String selection = "(user_id = ? or ";
			selection += "user_id = ? )";
			// Arguments are gathered in one comma-joined string and split back into an array
			// before querying. Each value must therefore be free of commas, or one value would
			// become two and shift every later placeholder. An empty trailing value would also be
			// dropped by split.
			String selectionArgs = user_id+","+-1;
			// Group filter: source_id must equal the group and the type must be one of the three
			// group message types. Four placeholders are added here, with four values in the same
			// order.
			if(!Util.isEmpty(group_id)){
				selection += " and source_id = ? ";
				selection += " and (type = ? or type = ? or type = ? ) ";
				selectionArgs += ","+ group_id+","+Msg_type_enum.gpim.getValue()+","+Msg_type_enum.tgpim.getValue()+","+Msg_type_enum.gpsystem.getValue();
			}
			if(!Util.isEmpty(called_id)){
				// The contact's number is reversed and reduced by PhoneUtil to a match key, which
				// is compared with the stored dest_key instead of the raw number. Different
				// spellings of a number can therefore reach the same conversation if they produce
				// the same key.
				String lookupKey = PhoneUtil.getMinMatchKey(PhoneUtil.reversePhone(called_id));
				selection += " and dest_key = ? ";
				selection += " and (type = ? or "
						+"type = ? or "
						+"type = ? or "
						+"type = ? )";
				selectionArgs += ","+lookupKey+","
						+Msg_type_enum.im.getValue()+","
						+Msg_type_enum.sms.getValue()+","
						+Msg_type_enum.ecpsms.getValue()+","
						+Msg_type_enum.wappush.getValue();
			}
			// An empty status adds no filter, so all statuses are returned.
			if(!Util.isEmpty(status)){
				selection += " and status = ? ";
				selectionArgs += ","+status;
			}
			// Newest first, so page zero holds the most recent messages.
			String sortOrder = "created_time desc ";
			// LIMIT and OFFSET are placed in the sort clause with their own placeholders. Their
			// values are appended last, after every selection value, so positional binding reaches
			// them last. For example, pagesize 20 and size 40 return the 41st to 60th newest rows.
			if(pagesize>0){
				sortOrder += " limit ? offset ? ";
				selectionArgs += ","+pagesize+","+size;
			}
			// Splitting the joined string produces the argument array. For user "u" with only a
			// status "1" filter and pagesize 20, size 0, it gives u, -1, 1, 20, 0, five values for
			// five placeholders.
			c = query(uri, null, selection, selectionArgs.split(","), sortOrder);
			if(c!=null){
				int ID_index = c.getColumnIndex("_id");
				int USER_ID_index = c.getColumnIndex("user_id");
				int MSG_RECV_ID_index = c.getColumnIndex("msg_recv_id");
				int TYPE_index = c.getColumnIndex("type");
				int CREATED_TIME_index = c.getColumnIndex("created_time");
				int SOURCE_ID_index = c.getColumnIndex("source_id");
				int SOURCE_NAME_index = c.getColumnIndex("source_name");
				int DIRECTION_index = c.getColumnIndex("direction");
				int DEST_ID_index = c.getColumnIndex("dest_id");
				int DEST_NO_index = c.getColumnIndex("dest_no");
				int DEST_NAME_index = c.getColumnIndex("dest_name");
				int DEST_TYPE_index = c.getColumnIndex("dest_type");
				int CONTENT_index = c.getColumnIndex("content");
				int STATUS_index = c.getColumnIndex("status");
				int WAPPUSH_STATUS_index = c.getColumnIndex("wappush_status");
				int SPECIAL_MSG_TYPE_index = c.getColumnIndex("special_msg_type");

				int ATT_ID_index = c.getColumnIndex("att_id");
				int ATT_HTTPTYPE_index = c.getColumnIndex("att_httptype");
				int ATT_MSG_RECV_ID_index = c.getColumnIndex("att_msg_recv_id");
				int ATT_STATUS_index = c.getColumnIndex("att_status");
				int ATT_FILEPATH_index = c.getColumnIndex("att_filepath");
				int ATT_FILESIZE_index = c.getColumnIndex("att_filesize");
				int ATT_FILENAME_index = c.getColumnIndex("att_filename");
				int ATT_FILEURL_index = c.getColumnIndex("att_fileurl");
				int ATT_FILEKEY_index = c.getColumnIndex("att_filekey");
				int ATT_FILEDESC_index = c.getColumnIndex("att_filedesc");
				int ATT_MEDIA_LEN_index = c.getColumnIndex("att_media_len");
				int ATT_MIME_TYPE_index = c.getColumnIndex("att_mime_type");
				// Fields needed both for the bean and for the unread check are read once into
				// locals.
				while(c.moveToNext()){
					String msg_recv_id = c.getString(MSG_RECV_ID_index);
					String type = c.getString(TYPE_index);
					String direction = c.getString(DIRECTION_index);
					String db_status = c.getString(STATUS_index);

					Message_History bean = new Message_History();
					bean.id = c.getInt(ID_index);
					bean.user_id = c.getString(USER_ID_index);
					bean.msg_recv_id = msg_recv_id;
					bean.type = type;
					bean.created_time = new Date(c.getLong(CREATED_TIME_index));
					bean.source_id = c.getString(SOURCE_ID_index);
					bean.source_name = c.getString(SOURCE_NAME_index);
					bean.direction = direction;
					bean.dest_id = c.getString(DEST_ID_index);
					bean.dest_no = c.getString(DEST_NO_index);
					bean.dest_name = c.getString(DEST_NAME_index);
					bean.dest_type = c.getString(DEST_TYPE_index);
					bean.content = c.getString(CONTENT_index);
					bean.status = db_status;
					bean.wappush_status = c.getString(WAPPUSH_STATUS_index);
					bean.special_msg_type =  c.getString(SPECIAL_MSG_TYPE_index);

					//短信记录中所有未读的短信ID
					if(sms_not_read_list != null && Util.isEmpty(group_id) && !Util.isEmpty(called_id) && Util.NullToString(direction).equals(Msg_direction_enum.I.getValue()) && Util.isNotEmpty(msg_recv_id)){
						// Qualifying types are sms, or im whose wappush_status equals the
						// wappush_recv value, both compared without case. Other types such as
						// ecpsms are not added even when incoming.
						if(Util.NullToString(type).equalsIgnoreCase(Msg_type_enum.sms.getValue()) || (Util.NullToString(type).equalsIgnoreCase(Msg_type_enum.im.getValue()) && Util.NullToString(bean.wappush_status).equalsIgnoreCase(WapPush_status_enum.wappush_recv.getValue()))){
							sms_not_read_list.add(msg_recv_id);
						}
					}

					// Attachment columns are filled only when att_id is positive, as in the other
					// readers.
					int att_id = c.getInt(ATT_ID_index);
					if(att_id>0){
						MsgAttachment attachment = new MsgAttachment();
						attachment.id = att_id;
						attachment.msg_recv_id = c.getString(ATT_MSG_RECV_ID_index);
						attachment.httptype = c.getString(ATT_HTTPTYPE_index);
						attachment.status = c.getInt(ATT_STATUS_index);
						attachment.filePath = c.getString(ATT_FILEPATH_index);
						attachment.fileSize = c.getLong(ATT_FILESIZE_index);
						attachment.fileName = c.getString(ATT_FILENAME_index);
						attachment.fileUrl = c.getString(ATT_FILEURL_index);
						attachment.fileKey = c.getString(ATT_FILEKEY_index);
						attachment.fileDesc = c.getString(ATT_FILEDESC_index);
						attachment.mediaLen = c.getInt(ATT_MEDIA_LEN_index);
						attachment.mimeType = c.getString(ATT_MIME_TYPE_index);
						bean.attachment = attachment;
					}
					list.add(bean);
				}
			}
		} catch (Exception e) {
			Exception(e);
		}finally{
			CloseCursor(c);
		}
		return list;
	}
	/**
	 * Pages through a user's one-to-one history (im, sms, ecpsms and wappush types), newest first,
	 * optionally narrowed by status and by the contact number in send. Returns an empty list when
	 * nothing matches or the query fails.
	 */
	public ArrayList<Message_History> getMessage_HistoryListForPopWindow(String user_id,String status,int pagesize,int size,String send){
		ArrayList<Message_History> list = new ArrayList<Message_History>();
		Cursor c = null;
		// This key is computed outside the try block, so anything PhoneUtil throws reaches the
		// caller instead of the Exception handler. It is computed even when send is empty,
		// although it is then only used if send is non-empty.
		String lookupKey = PhoneUtil.getMinMatchKey(PhoneUtil.reversePhone(send));
		try {
			String selection = "(user_id = ? or ";
			selection += "user_id = ? )";
			// Starts the comma-joined argument string with the user and the -1 user_id, matching
			// the two placeholders above.
			String selectionArgs = user_id+","+-1;
			selection += " and (type = ? or ";
			selection +=  "type = ? ";
			selection +=  " or  type = ? ";
			selection +=  " or  type = ? )";
			// Type values are appended in the same order as the four type placeholders built just
			// above.
			selectionArgs += ","+Msg_type_enum.im.getValue();
			selectionArgs += ","+Msg_type_enum.sms.getValue();
			selectionArgs += ","+Msg_type_enum.ecpsms.getValue();
			selectionArgs += ","+Msg_type_enum.wappush.getValue();
			if(!Util.isEmpty(status)){
				selection += " and status = ? ";
				selectionArgs += ","+status;
			}
			// The dest_key filter is added after the status filter, so its argument must be
			// appended after the status argument to keep the positions aligned.
			if(!Util.isEmpty(send)){
				selection += " and dest_key = ? ";
				selectionArgs += ","+lookupKey;
			}
			String sortOrder = "created_time desc ";
			if(pagesize>0){
				sortOrder += " limit ? offset ? ";
				selectionArgs += ","+pagesize+","+size;
			}
			// Paging values, when present, are the last two arguments and bind to LIMIT and OFFSET
			// in the sort clause.
			c = query(uri, null, selection, selectionArgs.split(","), sortOrder);
			if(c!=null){
				int ID_index = c.getColumnIndex("_id");
				int USER_ID_index = c.getColumnIndex("user_id");
				int MSG_RECV_ID_index = c.getColumnIndex("msg_recv_id");
				int TYPE_index = c.getColumnIndex("type");
				int CREATED_TIME_index = c.getColumnIndex("created_time");
				int SOURCE_ID_index = c.getColumnIndex("source_id");
				int SOURCE_NAME_index = c.getColumnIndex("source_name");
				int DIRECTION_index = c.getColumnIndex("direction");
				int DEST_ID_index = c.getColumnIndex("dest_id");
				int DEST_NO_index = c.getColumnIndex("dest_no");
				int DEST_NAME_index = c.getColumnIndex("dest_name");
				int DEST_TYPE_index = c.getColumnIndex("dest_type");
				int CONTENT_index = c.getColumnIndex("content");
				int STATUS_index = c.getColumnIndex("status");
				int WAPPUSH_STATUS_index = c.getColumnIndex("wappush_status");
				int SPECIAL_MSG_TYPE_index = c.getColumnIndex("special_msg_type");

				int ATT_ID_index = c.getColumnIndex("att_id");
				int ATT_HTTPTYPE_index = c.getColumnIndex("att_httptype");
				int ATT_MSG_RECV_ID_index = c.getColumnIndex("att_msg_recv_id");
				int ATT_STATUS_index = c.getColumnIndex("att_status");
				int ATT_FILEPATH_index = c.getColumnIndex("att_filepath");
				int ATT_FILESIZE_index = c.getColumnIndex("att_filesize");
				int ATT_FILENAME_index = c.getColumnIndex("att_filename");
				int ATT_FILEURL_index = c.getColumnIndex("att_fileurl");
				int ATT_FILEKEY_index = c.getColumnIndex("att_filekey");
				int ATT_FILEDESC_index = c.getColumnIndex("att_filedesc");
				int ATT_MEDIA_LEN_index = c.getColumnIndex("att_media_len");
				int ATT_MIME_TYPE_index = c.getColumnIndex("att_mime_type");
				while(c.moveToNext()){
					Message_History bean = new Message_History();
					bean.id = c.getInt(ID_index);
					bean.user_id = c.getString(USER_ID_index);
					bean.msg_recv_id = c.getString(MSG_RECV_ID_index);
					bean.type = c.getString(TYPE_index);
					bean.created_time = new Date(c.getLong(CREATED_TIME_index));
					bean.source_id = c.getString(SOURCE_ID_index);
					bean.source_name = c.getString(SOURCE_NAME_index);
					bean.direction = c.getString(DIRECTION_index);
					bean.dest_id = c.getString(DEST_ID_index);
					bean.dest_no = c.getString(DEST_NO_index);
					bean.dest_name = c.getString(DEST_NAME_index);
					bean.dest_type = c.getString(DEST_TYPE_index);
					bean.content = c.getString(CONTENT_index);
					bean.status = c.getString(STATUS_index);
					bean.wappush_status = c.getString(WAPPUSH_STATUS_index);
					bean.special_msg_type =  c.getString(SPECIAL_MSG_TYPE_index);

					int att_id = c.getInt(ATT_ID_index);
					if(att_id>0){
						MsgAttachment attachment = new MsgAttachment();
						attachment.id = att_id;
						attachment.msg_recv_id = c.getString(ATT_MSG_RECV_ID_index);
						attachment.httptype = c.getString(ATT_HTTPTYPE_index);
						attachment.status = c.getInt(ATT_STATUS_index);
						attachment.filePath = c.getString(ATT_FILEPATH_index);
						attachment.fileSize = c.getLong(ATT_FILESIZE_index);
						attachment.fileName = c.getString(ATT_FILENAME_index);
						attachment.fileUrl = c.getString(ATT_FILEURL_index);
						attachment.fileKey = c.getString(ATT_FILEKEY_index);
						attachment.fileDesc = c.getString(ATT_FILEDESC_index);
						attachment.mediaLen = c.getInt(ATT_MEDIA_LEN_index);
						attachment.mimeType = c.getString(ATT_MIME_TYPE_index);
						bean.attachment = attachment;
					}
					list.add(bean);
				}
			}
		} catch (Exception e) {
			Exception(e);
		}finally{
			CloseCursor(c);
		}
		return list;
	}
	/**
	 * General listing with optional filters on source_id, a set of message types, a contact number
	 * and status, newest first and optionally paged. The order in which the filters are appended
	 * to the selection is the order their arguments must follow.
	 */
	public ArrayList<Message_History> getMessage_HistoryForListForOther(String user_id,String source_id,String called_id,Msg_type_enum[] type,String status,int pagesize,int size){
		ArrayList<Message_History> list = new ArrayList<Message_History>();
		Cursor c = null;
		try {
			String selection = "(user_id = ? or ";
			selection += "user_id = ? )";
			String selectionArgs = user_id+","+-1;
			// Source filter first, so its argument comes right after the two user_id values.
			if(!Util.isEmpty(source_id)){
				selection += " and source_id = ? ";
				selectionArgs += ","+source_id;
			}
			// A null type array adds no type filter. Otherwise each element adds one OR
			// alternative inside a single parenthesised group, so the group is ANDed with the
			// other filters as a whole.
			if(type!=null){
				selection += " and (";
				// The first element gets no leading OR. For {im, sms} the clause becomes "(type =
				// ? or type = ?)" with the im and sms values appended in array order.
				for(int i=0;i<type.length;i++){
					if(i==0){
						selection += "type = ? ";
						selectionArgs += ","+type[i].getValue();
					}else{
						selection +=  " or type = ? ";
						selectionArgs += ","+type[i].getValue();
					}
				}
				selection += ") ";
			}
			// Same match-key comparison on dest_key as the other contact filters.
			if(!Util.isEmpty(called_id)){
				String lookupKey = PhoneUtil.getMinMatchKey(PhoneUtil.reversePhone(called_id));
				selection += " and dest_key = ? ";
				selectionArgs += ","+lookupKey;
			}
			if(!Util.isEmpty(status)){
				selection += " and status = ? ";
				selectionArgs += ","+status;
			}
			String sortOrder = "created_time desc ";
			if(pagesize>0){
				sortOrder += " limit ? offset ? ";
				selectionArgs += ","+pagesize+","+size;
			}
			// Argument order is users, source, types, contact key, status, then limit and offset,
			// the same order as the clauses above.
			c = query(uri, null, selection, selectionArgs.split(","), sortOrder);
			if(c!=null){
				int ID_index = c.getColumnIndex("_id");
				int USER_ID_index = c.getColumnIndex("user_id");
				int TYPE_index = c.getColumnIndex("type");
				int CREATED_TIME_index = c.getColumnIndex("created_time");
				int SOURCE_ID_index = c.getColumnIndex("source_id");
				int SOURCE_NAME_index = c.getColumnIndex("source_name");
				int DIRECTION_index = c.getColumnIndex("direction");
				int DEST_ID_index = c.getColumnIndex("dest_id");
				int DEST_NO_index = c.getColumnIndex("dest_no");
				int DEST_NAME_index = c.getColumnIndex("dest_name");
				int DEST_TYPE_index = c.getColumnIndex("dest_type");
				int CONTENT_index = c.getColumnIndex("content");
				int STATUS_index = c.getColumnIndex("status");
				int WAPPUSH_STATUS_index = c.getColumnIndex("wappush_status");
				int SPECIAL_MSG_TYPE_index = c.getColumnIndex("special_msg_type");
				

				int ATT_ID_index = c.getColumnIndex("att_id");
				int ATT_HTTPTYPE_index = c.getColumnIndex("att_httptype");
				int ATT_MSG_RECV_ID_index = c.getColumnIndex("att_msg_recv_id");
				int ATT_STATUS_index = c.getColumnIndex("att_status");
				int ATT_FILEPATH_index = c.getColumnIndex("att_filepath");
				int ATT_FILESIZE_index = c.getColumnIndex("att_filesize");
				int ATT_FILENAME_index = c.getColumnIndex("att_filename");
				int ATT_FILEURL_index = c.getColumnIndex("att_fileurl");
				int ATT_FILEKEY_index = c.getColumnIndex("att_filekey");
				int ATT_FILEDESC_index = c.getColumnIndex("att_filedesc");
				int ATT_MEDIA_LEN_index = c.getColumnIndex("att_media_len");
				int ATT_MIME_TYPE_index = c.getColumnIndex("att_mime_type");
				// The bean is filled from the columns indexed above. msg_recv_id has no index in
				// this method, so the bean keeps its default for that field.
				while(c.moveToNext()){
					Message_History bean = new Message_History();
					bean.id = c.getInt(ID_index);
					bean.user_id = c.getString(USER_ID_index);
					bean.type = c.getString(TYPE_index);
					bean.created_time = new Date(c.getLong(CREATED_TIME_index));
					bean.source_id = c.getString(SOURCE_ID_index);
					bean.source_name = c.getString(SOURCE_NAME_index);
					bean.direction = c.getString(DIRECTION_index);
					bean.dest_id = c.getString(DEST_ID_index);
					bean.dest_no = c.getString(DEST_NO_index);
					bean.dest_name = c.getString(DEST_NAME_index);
					bean.dest_type = c.getString(DEST_TYPE_index);
					bean.content = c.getString(CONTENT_index);
					bean.status = c.getString(STATUS_index);
					bean.wappush_status = c.getString(WAPPUSH_STATUS_index);
					bean.special_msg_type = c.getString(SPECIAL_MSG_TYPE_index);

					int att_id = c.getInt(ATT_ID_index);
					if(att_id>0){
						MsgAttachment attachment = new MsgAttachment();
						attachment.id = att_id;
						attachment.msg_recv_id = c.getString(ATT_MSG_RECV_ID_index);
						attachment.httptype = c.getString(ATT_HTTPTYPE_index);
						attachment.status = c.getInt(ATT_STATUS_index);
						attachment.filePath = c.getString(ATT_FILEPATH_index);
						attachment.fileSize = c.getLong(ATT_FILESIZE_index);
						attachment.fileName = c.getString(ATT_FILENAME_index);
						attachment.fileUrl = c.getString(ATT_FILEURL_index);
						attachment.fileKey = c.getString(ATT_FILEKEY_index);
						attachment.fileDesc = c.getString(ATT_FILEDESC_index);
						attachment.mediaLen = c.getInt(ATT_MEDIA_LEN_index);
						attachment.mimeType = c.getString(ATT_MIME_TYPE_index);
						bean.attachment = attachment;
					}
					list.add(bean);
				}
			}
		} catch (Exception e) {
			Exception(e);
		}finally{
			CloseCursor(c);
		}
		return list;
	}
	
	/**
	 * Returns the single most recent message for a group (group_id) or a contact (called_id), or
	 * null when there is none or the query fails. The filters match getMessage_HistoryForList, so
	 * both methods select the same rows.
	 */
	public Message_History getLastMessage_History(String user_id,String group_id,String called_id){
		Message_History bean = null;
		Cursor c = null;
		try {
			String selection = "(user_id = ? or ";
			selection += "user_id = ? )";
			String selectionArgs = user_id+","+-1;
			// Group filter: source_id plus the three group types, with their four arguments
			// appended in order.
			if(!Util.isEmpty(group_id)){
				selection += " and source_id = ? ";
				selection += " and (type = ? or type = ? or type = ? ) ";
				selectionArgs += ","+ group_id+","+Msg_type_enum.gpim.getValue()+","+Msg_type_enum.tgpim.getValue()+","+Msg_type_enum.gpsystem.getValue();
			}
			// Contact filter: dest_key match key plus the four one-to-one types, with five
			// arguments appended in order.
			if(!Util.isEmpty(called_id)){
				String lookupKey = PhoneUtil.getMinMatchKey(PhoneUtil.reversePhone(called_id));
				selection += " and dest_key = ? ";
				selection += " and (type = ? or "
						+"type = ? or "
						+"type = ? or "
						+"type = ? )";
				selectionArgs += ","+lookupKey+","
						+Msg_type_enum.im.getValue()+","
						+Msg_type_enum.sms.getValue()+","
						+Msg_type_enum.ecpsms.getValue()+","
						+Msg_type_enum.wappush.getValue();
			}
			// Rows are sorted newest first, so the first row is the most recent message.
			String sortOrder = "created_time desc ";
			// No limit is applied, and only the first row of the result is read.
			c = query(uri, null, selection, selectionArgs.split(","), sortOrder);
			if(c!=null){
				int ID_index = c.getColumnIndex("_id");
				int USER_ID_index = c.getColumnIndex("user_id");
				int MSG_RECV_ID_index = c.getColumnIndex("msg_recv_id");
				int TYPE_index = c.getColumnIndex("type");
				int CREATED_TIME_index = c.getColumnIndex("created_time");
				int SOURCE_ID_index = c.getColumnIndex("source_id");
				int SOURCE_NAME_index = c.getColumnIndex("source_name");
				int DIRECTION_index = c.getColumnIndex("direction");
				int DEST_ID_index = c.getColumnIndex("dest_id");
				int DEST_NO_index = c.getColumnIndex("dest_no");
				int DEST_NAME_index = c.getColumnIndex("dest_name");
				int DEST_TYPE_index = c.getColumnIndex("dest_type");
				int CONTENT_index = c.getColumnIndex("content");
				int STATUS_index = c.getColumnIndex("status");
				int WAPPUSH_STATUS_index = c.getColumnIndex("wappush_status");
				int SPECIAL_MSG_TYPE_index = c.getColumnIndex("special_msg_type");
				

				int ATT_ID_index = c.getColumnIndex("att_id");
				int ATT_HTTPTYPE_index = c.getColumnIndex("att_httptype");
				int ATT_MSG_RECV_ID_index = c.getColumnIndex("att_msg_recv_id");
				int ATT_STATUS_index = c.getColumnIndex("att_status");
				int ATT_FILEPATH_index = c.getColumnIndex("att_filepath");
				int ATT_FILESIZE_index = c.getColumnIndex("att_filesize");
				int ATT_FILENAME_index = c.getColumnIndex("att_filename");
				int ATT_FILEURL_index = c.getColumnIndex("att_fileurl");
				int ATT_FILEKEY_index = c.getColumnIndex("att_filekey");
				int ATT_FILEDESC_index = c.getColumnIndex("att_filedesc");
				int ATT_MEDIA_LEN_index = c.getColumnIndex("att_media_len");
				int ATT_MIME_TYPE_index = c.getColumnIndex("att_mime_type");
				// moveToFirst is false on an empty result, which leaves bean null.
				if(c.moveToFirst()){
					String msg_recv_id = c.getString(MSG_RECV_ID_index);
					String type = c.getString(TYPE_index);
					String direction = c.getString(DIRECTION_index);
					String db_status = c.getString(STATUS_index);

					bean = new Message_History();
					bean.id = c.getInt(ID_index);
					bean.user_id = c.getString(USER_ID_index);
					bean.msg_recv_id = msg_recv_id;
					bean.type = type;
					bean.created_time = new Date(c.getLong(CREATED_TIME_index));
					bean.source_id = c.getString(SOURCE_ID_index);
					bean.source_name = c.getString(SOURCE_NAME_index);
					bean.direction = direction;
					bean.dest_id = c.getString(DEST_ID_index);
					bean.dest_no = c.getString(DEST_NO_index);
					bean.dest_name = c.getString(DEST_NAME_index);
					bean.dest_type = c.getString(DEST_TYPE_index);
					bean.content = c.getString(CONTENT_index);
					bean.status = db_status;
					bean.wappush_status = c.getString(WAPPUSH_STATUS_index);
					bean.special_msg_type = c.getString(SPECIAL_MSG_TYPE_index);

					int att_id = c.getInt(ATT_ID_index);
					if(att_id>0){
						MsgAttachment attachment = new MsgAttachment();
						attachment.id = att_id;
						attachment.msg_recv_id = c.getString(ATT_MSG_RECV_ID_index);
						attachment.httptype = c.getString(ATT_HTTPTYPE_index);
						attachment.status = c.getInt(ATT_STATUS_index);
						attachment.filePath = c.getString(ATT_FILEPATH_index);
						attachment.fileSize = c.getLong(ATT_FILESIZE_index);
						attachment.fileName = c.getString(ATT_FILENAME_index);
						attachment.fileUrl = c.getString(ATT_FILEURL_index);
						attachment.fileKey = c.getString(ATT_FILEKEY_index);
						attachment.fileDesc = c.getString(ATT_FILEDESC_index);
						attachment.mediaLen = c.getInt(ATT_MEDIA_LEN_index);
						attachment.mimeType = c.getString(ATT_MIME_TYPE_index);
						bean.attachment = attachment;
					}
				}
			}
		} catch (Exception e) {
			Exception(e);
		}finally{
			CloseCursor(c);
		}
		// Null signals no match or a failure. A caller cannot tell the two apart from the return
		// value.
		return bean;
	}
	
	//获取一条详细的记录
	public Message_History getMessage_History(int message_id){
		// Looks up one row by its _id and returns null when no row has that id or the query fails.
		Message_History bean = null;
		Cursor c = null;
		try {
			// _id selects a single message, so no sort order is needed. Only the first row is read
			// if more than one row comes back, as when a message has several attachment rows in
			// the view.
			String selection = "_id = ? ";
			String[] selectionArgs = new String[]{String.valueOf(message_id)};
			c = query(uri, null, selection, selectionArgs, null);
			if(c!=null){
				int ID_index = c.getColumnIndex("_id");
				int MSG_RECV_index = c.getColumnIndex("msg_recv_id");
				int USER_ID_index = c.getColumnIndex("user_id");
				int TYPE_index = c.getColumnIndex("type");
				int CREATED_TIME_index = c.getColumnIndex("created_time");
				int SOURCE_ID_index = c.getColumnIndex("source_id");
				int SOURCE_NAME_index = c.getColumnIndex("source_name");
				int DIRECTION_index = c.getColumnIndex("direction");
				int DEST_ID_index = c.getColumnIndex("dest_id");
				int DEST_NO_index = c.getColumnIndex("dest_no");
				int DEST_NAME_index = c.getColumnIndex("dest_name");
				int DEST_TYPE_index = c.getColumnIndex("dest_type");
				int CONTENT_index = c.getColumnIndex("content");
				int STATUS_index = c.getColumnIndex("status");
				int WAPPUSH_STATUS_index = c.getColumnIndex("wappush_status");
				int SPECIAL_MSG_TYPE_index = c.getColumnIndex("special_msg_type");

				int ATT_ID_index = c.getColumnIndex("att_id");
				int ATT_HTTPTYPE_index = c.getColumnIndex("att_httptype");
				int ATT_MSG_RECV_ID_index = c.getColumnIndex("att_msg_recv_id");
				int ATT_STATUS_index = c.getColumnIndex("att_status");
				int ATT_FILEPATH_index = c.getColumnIndex("att_filepath");
				int ATT_FILESIZE_index = c.getColumnIndex("att_filesize");
				int ATT_FILENAME_index = c.getColumnIndex("att_filename");
				// att_fileshorturl is read only by this lookup. The list readers leave
				// fileShortUrl at its default.
				int ATT_FILESHORTURL_index = c.getColumnIndex("att_fileshorturl");
				int ATT_FILEURL_index = c.getColumnIndex("att_fileurl");
				int ATT_FILEKEY_index = c.getColumnIndex("att_filekey");
				int ATT_FILEDESC_index = c.getColumnIndex("att_filedesc");
				int ATT_MEDIA_LEN_index = c.getColumnIndex("att_media_len");
				int ATT_MIME_TYPE_index = c.getColumnIndex("att_mime_type");
				// Only the first row is read, as in getLastMessage_History.
				if(c.moveToFirst()){
					bean = new Message_History();
					bean.id = c.getInt(ID_index);
					bean.msg_recv_id = c.getString(MSG_RECV_index);
					bean.user_id = c.getString(USER_ID_index);
					bean.type = c.getString(TYPE_index);
					bean.created_time = new Date(c.getLong(CREATED_TIME_index));
					bean.source_id = c.getString(SOURCE_ID_index);
					bean.source_name = c.getString(SOURCE_NAME_index);
					bean.direction = c.getString(DIRECTION_index);
					bean.dest_id = c.getString(DEST_ID_index);
					bean.dest_no = c.getString(DEST_NO_index);
					bean.dest_name = c.getString(DEST_NAME_index);
					bean.dest_type = c.getString(DEST_TYPE_index);
					bean.content = c.getString(CONTENT_index);
					bean.status = c.getString(STATUS_index);
					bean.wappush_status = c.getString(WAPPUSH_STATUS_index);
					bean.special_msg_type = c.getString(SPECIAL_MSG_TYPE_index);

					int att_id = c.getInt(ATT_ID_index);
					if(att_id>0){
						MsgAttachment attachment = new MsgAttachment();
						attachment.id = att_id;
						attachment.msg_recv_id = c.getString(ATT_MSG_RECV_ID_index);
						attachment.httptype = c.getString(ATT_HTTPTYPE_index);
						attachment.status = c.getInt(ATT_STATUS_index);
						attachment.filePath = c.getString(ATT_FILEPATH_index);
						attachment.fileSize = c.getLong(ATT_FILESIZE_index);
						attachment.fileName = c.getString(ATT_FILENAME_index);
						attachment.fileShortUrl = c.getString(ATT_FILESHORTURL_index);
						attachment.fileUrl = c.getString(ATT_FILEURL_index);
						attachment.fileKey = c.getString(ATT_FILEKEY_index);
						attachment.fileDesc = c.getString(ATT_FILEDESC_index);
						attachment.mediaLen = c.getInt(ATT_MEDIA_LEN_index);
						attachment.mimeType = c.getString(ATT_MIME_TYPE_index);
						bean.attachment = attachment;
					}
				}
			}
		} catch (Exception e) {
			Exception(e);
		}finally{
			CloseCursor(c);
		}
		// Null when no row has that _id or the query failed.
		return bean;
	}
	
	//获取当前与某人的对话中所有图片的路径
	public String[] getAttachmentForImage(String user_id,String group_id,String ecp_account){
		// Stays null unless a cursor is returned, so callers must handle a null result as well as
		// an empty array.
		String[] pic_attach = null;
		Cursor c = null;
		try {
			String[] projection = {
					"_id"
					,"att_filepath"
					};
			// The trailing "and" is completed by whichever branch below supplies the conversation
			// filter. The mime-type clause is added after both branches.
			String selection = "user_id = ? and ";
			String[] selectionArgs = null;
			// Contact conversation: dest_id must equal the account and the type must be one of the
			// four one-to-one types. The argument array is built in full here and already ends
			// with the image pattern for the like clause added later.
			if(Util.isNotEmpty(ecp_account)){
				selection += "dest_id = ? and (";
				selection += "type = ? or ";
				selection += "type = ? or ";
				selection += "type = ? or ";
				selection += "type = ? ";
				selection += ") ";
				selectionArgs = new String[]{
						user_id
						,ecp_account
						,Msg_type_enum.im.getValue()
						,Msg_type_enum.sms.getValue()
						,Msg_type_enum.ecpsms.getValue()
						,Msg_type_enum.wappush.getValue()
						,"image/%"
						};
			}
			// Group conversation: source_id plus five group and batch types. This branch assigns
			// its own complete argument array, seven placeholders and their values ending with the
			// image pattern.
			if(Util.isNotEmpty(group_id)){
				selection += "source_id = ? and (";
				selection += "type = ? or ";
				selection += "type = ? or ";
				selection += "type = ? or ";
				selection += "type = ? or ";
				selection += "type = ? ";
				selection += ") ";
				selectionArgs = new String[]{
						user_id
						,group_id
						,Msg_type_enum.gpim.getValue()
						,Msg_type_enum.tgpim.getValue()
						,Msg_type_enum.batchmsgim.getValue()
						,Msg_type_enum.batchmsgsms.getValue()
						,Msg_type_enum.batchmsgecpsms.getValue()
						,"image/%"
						};
			}
			// The pattern "image/%" matches any mime type that starts with image/, such as
			// image/png and image/jpeg.
			selection += " and att_mime_type like ? ";
			String sortOrder = "_id asc ";
			// The projection limits the columns to _id and att_filepath, which are all the result
			// needs. Ascending _id puts images in the order their rows were stored.
			c = query(uri, projection, selection, selectionArgs, sortOrder);
			if(c!=null){
				// The array is sized to the row count, so every row gets one slot.
				int size = c.getCount();
				pic_attach = new String[size];
				int id_index = c.getColumnIndex("_id");
				int path_index = c.getColumnIndex("att_filepath");
				// The loop is bounded by the count. A slot stays null only if moveToNext fails
				// before the count is reached.
				for(int i=0;i<size;i++){
					if(c.moveToNext()){
						// Each entry joins id and path with a comma. For example, _id 7 with path
						// p gives "7,p", so a caller splits at the first comma to recover both
						// parts.
						pic_attach[i] = c.getInt(id_index)+","+c.getString(path_index);
					}
				}
			}
		} catch (Exception e) {
			Exception(e);
		}finally{
			CloseCursor(c);
		}
		// Null if the query failed before the array was created, otherwise one "id,path" string
		// per matching row.
		return pic_attach;
	}
}
