/*
 * Stores and reads one row of per-user system settings through a content provider, keyed by
 * user_id. addSystem and updateSystem build the same ContentValues from a SystemSetInfo, writing
 * only the fields that are set. addSystem then inserts a new row, and updateSystem changes the row
 * whose user_id matches. getSystem reads the first matching row back into a SystemSetInfo. Every
 * method uses the static uri, which the constructor assigns, so an instance must be created before
 * any call. Errors go to the inherited Exception handler and become false or null results rather
 * than being thrown.
 */
package logic.extenal.android.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

import logic.extenal.android.bean.enums.SystemSetInfo;
import logic.extenal.android.dao.base.Dao;
import logic.extenal.android.dao.table.System_Table;
import logic.util.Util;
import logic.util.logutil.ECPLog;

/**
 * System配置信息表Table
 */
public class System_Dao extends Dao {
    /**
     * Shared by all instances, and assigned again by each constructor call.
     */
    private static Uri uri;
    
    public System_Dao(Context context){
    	super(context);
    	uri = Uri.parse("content://com.obtenex.android.ecp.PROVIDER_AUTHORITY/ecp.system");
	}
    
    /**
    * 插入系统设置数据
    * @param setInfo
    * @return
    */
	public boolean addSystem(SystemSetInfo setInfo) {
		// Without a user id the row could never be found by getSystem or updateSystem, so the call
		// returns false before anything is written.
		if(setInfo == null || Util.isEmpty(setInfo.user_id)){
			return false;
		}
		try {
			ContentValues cv = new ContentValues();
			if(Util.isNotEmpty(setInfo.user_id)){
				cv.put("user_id",  setInfo.user_id);
            }
			// Empty fields are left out of cv, so the insert sets no value for those columns.
			if(Util.isNotEmpty(setInfo.current_num)){
				cv.put("current_num",  setInfo.current_num);
            }
			// last_image is checked only for null, so an empty string is still written, unlike the
			// other fields.
			if(null != setInfo.last_image){
				cv.put("last_image",  setInfo.last_image);
			}
			if(Util.isNotEmpty(setInfo.flag_sound)){
				cv.put("flag_sound", setInfo.flag_sound);
			}
			if(Util.isNotEmpty(setInfo.flag_vibrate)){
				cv.put("flag_vibrate",  setInfo.flag_vibrate);
			}
			if(Util.isNotEmpty(setInfo.desk_msg_pop_switch)){
				cv.put("desk_msg_pop_switch",  setInfo.desk_msg_pop_switch);
			}
			if(Util.isNotEmpty(setInfo.is_add_invite_content)){
				cv.put("is_add_invite_content",  setInfo.is_add_invite_content);
			}
			if(Util.isNotEmpty(setInfo.receiver_local_msg)){
				cv.put("receiver_local_msg",  setInfo.receiver_local_msg);
			}
			if(Util.isNotEmpty(setInfo.receiver_ecp_msg)){
				cv.put("receiver_ecp_msg",  setInfo.receiver_ecp_msg);
			}
			if(Util.isNotEmpty(setInfo.smspush_allow)){
				cv.put("smspush_allow", setInfo.smspush_allow);
			}
			if(Util.isNotEmpty(setInfo.search_me_code)){
				cv.put(System_Table.System_Columns.SEARCHMECODE,  setInfo.search_me_code);
			}
			if(Util.isNotEmpty(setInfo.recomm_code)){
				cv.put(System_Table.System_Columns.RECOMMCODE,  setInfo.recomm_code);
			}
			// The returned URI is only logged; true means only that no exception reached the catch
			// below.
			Uri u = insert(uri,cv);
			ECPLog.lhh_d("插入系统设置后的URI="+u);
			return true;
		} catch (Exception e) {
			Exception(e);
			return false;
		}
	}
	
	
	/**
	 * 更新"系统设置"信息配置
	 * @param setInfo
	 */
	public boolean updateSystem(SystemSetInfo setInfo) {
		// Same guard as addSystem; without user_id the where clause below could not select a row.
		if(setInfo == null || Util.isEmpty(setInfo.user_id)){
			return false;
		}
		try {
			ContentValues cv = new ContentValues();
			if(Util.isNotEmpty(setInfo.user_id)){
				cv.put("user_id",  setInfo.user_id);
            }
			// Only non-empty fields go into cv, so the update changes just those columns and
			// leaves the rest of the row as it was. For example, a SystemSetInfo with user_id "u1"
			// and only flag_sound "0" sets flag_sound to 0 on the u1 row.
			if(Util.isNotEmpty(setInfo.current_num)){
                cv.put("current_num",  setInfo.current_num);
            }
			if(null != setInfo.last_image){
                cv.put("last_image",  setInfo.last_image);
            }
			if(Util.isNotEmpty(setInfo.flag_sound)){
                cv.put("flag_sound", setInfo.flag_sound);
            }
			if(Util.isNotEmpty(setInfo.flag_vibrate)){
                cv.put("flag_vibrate",  setInfo.flag_vibrate);
            }
			if(Util.isNotEmpty(setInfo.desk_msg_pop_switch)){
                cv.put("desk_msg_pop_switch",  setInfo.desk_msg_pop_switch);
            }
			if(Util.isNotEmpty(setInfo.is_add_invite_content)){
                cv.put("is_add_invite_content",  setInfo.is_add_invite_content);
            }
			if(Util.isNotEmpty(setInfo.receiver_local_msg)){
                cv.put("receiver_local_msg",  setInfo.receiver_local_msg);
            }
			if(Util.isNotEmpty(setInfo.receiver_ecp_msg)){
                cv.put("receiver_ecp_msg",  setInfo.receiver_ecp_msg);
            }
			if(Util.isNotEmpty(setInfo.smspush_allow)){
                cv.put("smspush_allow", setInfo.smspush_allow);
            }
			if(Util.isNotEmpty(setInfo.search_me_code)){
                cv.put(System_Table.System_Columns.SEARCHMECODE,  setInfo.search_me_code);
            }
			if(Util.isNotEmpty(setInfo.recomm_code)){
                cv.put(System_Table.System_Columns.RECOMMCODE,  setInfo.recomm_code);
            }
			 String where = "user_id = ? ";
	         String[] selectionArgs = new String[]{String.valueOf(setInfo.user_id)};
	         // The number of updated rows is not checked, so true is returned even when no row has
	         // this user_id.
	         update(uri, cv, where, selectionArgs);
		  return true;
		} catch (Exception e) {
			Exception(e);
			return false;
		}
	}
	
	  /**
	   * 查询用户的系统配置信息
	   * @param user_id
	   * @return
	   */
	public SystemSetInfo getSystem(String user_id){
		Cursor c = null;
		SystemSetInfo s  = null;
		try {
		    String selection = "( user_id = ?  ) ";
		    String[] selectionArgs = { user_id };
			// A null projection asks for every column; each index is then looked up once by name,
			// before any row is read.
			c= query(uri, null, selection, selectionArgs, null);
			if(c == null)return s;
			
			int CURRENT_NUM_index = c.getColumnIndex("current_num");
			int LSAT_IMAEG_index = c.getColumnIndex("last_image");
			int FLAG_SOUND_index = c.getColumnIndex("flag_sound");
			int FLAG_VIBRATE_index = c.getColumnIndex("flag_vibrate");
			int DESK_MSG_POP_SWITCH_index = c.getColumnIndex("desk_msg_pop_switch");
			int IS_ADD_INVITE_CONTENT_index = c.getColumnIndex("is_add_invite_content");
			int RECEIVER_LOCAL_MSG_index = c.getColumnIndex("receiver_local_msg");
			int RECEIVER_ECP_MSG_index = c.getColumnIndex("receiver_ecp_msg");
			int SMSPUSH_ALLOW_index = c.getColumnIndex("smspush_allow");
			int SEARCH_ME_CODE_index = c.getColumnIndex(System_Table.System_Columns.SEARCHMECODE);
			int RECOMM_CODE_index = c.getColumnIndex(System_Table.System_Columns.RECOMMCODE);
			
			// Only the first matching row is read; when nothing matches, s stays null and null is
			// returned.
			if(c.moveToFirst()){
				s = new SystemSetInfo();
                s.user_id = user_id;
                s.current_num = c.getString(CURRENT_NUM_index);
                s.last_image =  c.getString(LSAT_IMAEG_index);
                // The switch columns are read as integers and turned into decimal strings, so a
                // stored 1 becomes "1".
                s.flag_sound =  String.valueOf(c.getInt(FLAG_SOUND_index));
                s.flag_vibrate =  String.valueOf(c.getInt(FLAG_VIBRATE_index));
                s.desk_msg_pop_switch = String.valueOf(c.getInt(DESK_MSG_POP_SWITCH_index)) ;
                s.is_add_invite_content = String.valueOf(c.getInt(IS_ADD_INVITE_CONTENT_index));
                s.receiver_local_msg = String.valueOf(c.getInt(RECEIVER_LOCAL_MSG_index));
                s.receiver_ecp_msg = String.valueOf(c.getInt(RECEIVER_ECP_MSG_index));
                s.smspush_allow = String.valueOf(c.getInt(SMSPUSH_ALLOW_index));
                // The two code columns are read as text, so letters and leading zeros are kept.
                s.search_me_code = c.getString(SEARCH_ME_CODE_index);
                s.recomm_code = c.getString(RECOMM_CODE_index);
			}
			
		} catch (Exception e) {
			// An exception thrown after s is created leaves it partly filled, and that object is
			// still returned.
			Exception(e);
		}finally{
			// Runs on every path, including the early return when the query gives no cursor.
			CloseCursor(c);
		}
		return s;
	}
}
