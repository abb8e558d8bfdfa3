/*
 * Reads and writes rows of a user table through the content-provider helpers inherited from Dao
 * (query, insert, update, delete), one row per user_id. Most methods bind the id into the
 * selection "user_id = ? ", fill a projection or ContentValues, and run against the shared uri.
 * Queries map cursor columns into User or Photo beans or plain strings and close the cursor in
 * finally. Writes copy only the fields that pass emptiness, Y/N-flag or sex-value checks. Most
 * methods catch exceptions and report failure as false or null; the city-code and skin setters let
 * exceptions propagate to the caller.
 */
package logic.extenal.android.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

import java.util.ArrayList;
import java.util.Date;

import logic.extenal.android.bean.Photo;
import logic.extenal.android.bean.User;
import logic.extenal.android.bean.enums.Ctc_BusinessCode_enum;
import logic.extenal.android.bean.enums.User_fg_enum;
import logic.extenal.android.bean.enums.User_sex_enum;
import logic.extenal.android.dao.base.Dao;
import logic.util.Util;
import logic.util.logutil.ECPLog;

//用户数据库操作
public class User_Dao extends Dao {
	
	/**
	 * The field is static, so every instance shares it; each constructor assigns the same value
	 * again, and every query and write in the class targets it.
	 */
	private static Uri uri;

	public User_Dao(Context context) {
		super(context);
		uri = Uri.parse("content://com.obtenex.android.ecp.PROVIDER_AUTHORITY/ecp.user");
	}
	
	/*-----------------------用户表操作----------------*/
	
	//获取已保存密码且已初始化的用户，并按登陆时间倒序后返回
	public ArrayList<User> getUserForList(){
		ArrayList<User> list = new ArrayList<User>();
		Cursor c = null;
		try {
			String[] projection = new String[]{
					"user_id",
					"passwd",
					"ecp_number",
					"realname",
					"nickname",
					"key",
					"img_blob",
			};
			
			// Both flags must equal User_fg_enum.Y. A row with is_passwd Y but is_inited N is left
			// out of the list.
			String selection = "is_passwd = ? and ";
			selection += "is_inited = ? ";
			
			String[] selectionArgs = new String[]{
					User_fg_enum.Y.getValue(),
					User_fg_enum.Y.getValue()
			};
			
			// Newest login comes first. For example, a row with login_time 200 is listed before a
			// row with 100.
			String sortOrder = "login_time desc ";
			
			c = query(uri, projection, selection, selectionArgs, sortOrder);
			if (c != null){
				// Column indexes are looked up once, before the loop, and then reused for every
				// row.
				int USER_ID_index = c.getColumnIndex("user_id");
				int PASSWD_index = c.getColumnIndex("passwd");
				int ECP_NUMBER_index = c.getColumnIndex("ecp_number");
				int REALNAME_index = c.getColumnIndex("realname");
				int NICKNAME_index = c.getColumnIndex("nickname");
				int KEY_index = c.getColumnIndex("key");
				int IMG_BLOB_index = c.getColumnIndex("img_blob");
				while (c.moveToNext()){
					User user = new User();
					user.user_id = c.getString(USER_ID_index);
					user.passwd = c.getString(PASSWD_index);
					user.ecp_number = c.getString(ECP_NUMBER_index);
					user.realname = c.getString(REALNAME_index);
					user.nickname = c.getString(NICKNAME_index);
					user.key = c.getString(KEY_index);
					user.img_blob = c.getBlob(IMG_BLOB_index);
					list.add(user);
				}
			}
		} catch (Exception e) {
			// The returned list is never null. If an exception occurs partway through, it holds
			// the rows read before the failure, and an empty list means no match or an error.
			Exception(e);
		}finally{
			CloseCursor(c);
		}
		return list;
	}
	
	
	//获取指定用户的头像Blob和路径
	public Photo getUser_Img(String user_id) {
		Cursor c = null;
		Photo photo = null;
		try {
			String selection = "user_id = ? ";
			String[] selectionArgs = new String[]{
				user_id
			};
			
			String[] projection = new String[] { 
					"img_blob",
					"img_path" 
			};
			c = query(uri, projection, selection, selectionArgs, null);
			// A null cursor returns null straight away. The finally block still runs and receives
			// the null cursor.
			if (c == null) {
				return null;
			}
			// Only the first matching row is read. When no row matches, photo stays null and the
			// caller gets null rather than an empty Photo.
			if (c.moveToFirst()) {
				
				photo = new Photo();
				photo.blob = c.getBlob(c.getColumnIndex("img_blob"));
				photo.path = c.getString(c.getColumnIndex("img_path"));
			}
		} catch (Exception e) {
			Exception(e);
		} finally{
			CloseCursor(c);
		}
		return photo;
	}
	
	//修改指定用户的头像(blob或path分支)
	public boolean setUser_Img(String user_id, Photo photo) {
		boolean ret = true;
		try{
			
			String selection = "user_id = ? ";
			String[] selectionArgs = new String[]{
				user_id
			};
			ContentValues u_f = new ContentValues();
			// Either column or both may be written. When neither is set, u_f stays empty, no
			// update is issued, and the method still returns true.
			if(photo.blob != null){
				u_f.put("img_blob", photo.blob);
			}
			if(Util.isNotEmpty(photo.path)){
				u_f.put("img_path", photo.path);
			}
			
			if(u_f.size() > 0){
				update(uri, u_f, selection, selectionArgs);
			}
		}
		catch(Exception e){
			// This path is also reached when photo itself is null, because reading its fields
			// throws inside the try block.
			ret = false;
			Exception(e);
		}
		return ret;
	}

	
	//获取指定用户USER对象
	public User getUser(String user_id){
		ECPLog.lhh_d("getUser" + user_id);
		Cursor c = null;
		User user = null;
		try {
			String selection = "user_id = ? ";
			String[] selectionArgs = new String[]{
				user_id
			};
			
			// A null projection asks for every column. Each field below is then located by name
			// with getColumnIndex.
			c = query(uri, null, selection, selectionArgs, null);
			if (c == null) {
				return null;
			}
			if (c.moveToFirst()) {
				user = new User();
				user.user_id = c.getString(c.getColumnIndex("user_id"));
				user.passwd = c.getString(c.getColumnIndex("passwd"));
				user.is_passwd = c.getString(c.getColumnIndex("is_passwd"));
				user.status = c.getString(c.getColumnIndex("status"));
				user.is_sound = c.getString(c.getColumnIndex("is_sound"));
				user.is_vibrator = c.getString(c.getColumnIndex("is_vibrator"));
				
				user.ecp_number = c.getString(c.getColumnIndex("ecp_number"));
				user.bind_phone = c.getString(c.getColumnIndex("bind_phone"));
				user.mobile = c.getString(c.getColumnIndex("mobile"));
				user.second_mobile = c.getString(c.getColumnIndex("second_mobile"));
				user.officevpn = c.getString(c.getColumnIndex("officevpn"));
				user.mobilevpn = c.getString(c.getColumnIndex("mobilevpn"));
				
				user.realname = c.getString(c.getColumnIndex("realname"));
				user.nickname = c.getString(c.getColumnIndex("nickname"));
				
				user.img_blob = c.getBlob(c.getColumnIndex("img_blob"));
				user.img_path = c.getString(c.getColumnIndex("img_path"));
				
				user.sex = c.getString(c.getColumnIndex("sex"));
				user.email = c.getString(c.getColumnIndex("email"));
				
				user.remark = c.getString(c.getColumnIndex("remark"));
				
				user.sms_sign = c.getString(c.getColumnIndex("sms_sign"));
					
				user.is_inited = c.getString(c.getColumnIndex("is_inited"));
				user.syn_roster = c.getString(c.getColumnIndex("syn_roster"));
				user.syn_pab = c.getString(c.getColumnIndex("syn_pab"));
				user.syn_eba = c.getString(c.getColumnIndex("syn_eba"));
				user.syn_mobile = c.getString(c.getColumnIndex("syn_mobile"));
				user.key = c.getString(c.getColumnIndex("key"));
				user.imsi = c.getString(c.getColumnIndex("imsi"));
				user.permission = c.getString(c.getColumnIndex("permission"));
				
				// The stored businesscode string is turned back into the enum value through
				// Ctc_BusinessCode_enum.getBusinessCode.
				user.businessStatus = Ctc_BusinessCode_enum.getBusinessCode(c.getString(c.getColumnIndex("businesscode")));
				
				user.CallPhoneType = c.getString(c.getColumnIndex("callphone_type"));
				user.sendSMSType = c.getString(c.getColumnIndex("sendsms_type"));
				
				// login_time is read as a long, matching the millisecond value that addUser writes
				// from Date.getTime.
				user.login_time = c.getLong(c.getColumnIndex("login_time"));
			}
		} catch (Exception e) {
			Exception(e);
		}finally{
			CloseCursor(c);
		}
		return user;
	}
	
	//增加一个用户数据库信息
	public boolean addUser(User user) {
		boolean ret = false;
		try{
			// A missing id or password returns false before anything is inserted.
			if(Util.isEmpty(user.user_id) || Util.isEmpty(user.passwd)){
				return ret;
			}
			
			ContentValues u_f = new ContentValues();
			u_f.put("user_id", user.user_id);
			if(Util.isNotEmpty(user.passwd)){
				u_f.put("passwd", user.passwd);
			}
			// Flag columns accept only the Y or N enum values. Any other string is left out of the
			// insert rather than stored.
			if(!Util.isEmpty(user.is_passwd) && (user.is_passwd.equals(User_fg_enum.Y.getValue()) || user.is_passwd.equals(User_fg_enum.N.getValue()))){
				u_f.put("is_passwd", user.is_passwd);
			}
			if(!Util.isEmpty(user.status)){
				u_f.put("status", user.status);
			}
			if(!Util.isEmpty(user.is_sound) && (user.is_sound.equals(User_fg_enum.Y.getValue()) || user.is_sound.equals(User_fg_enum.N.getValue()))){
				u_f.put("is_sound", user.is_sound);
			}
			if(!Util.isEmpty(user.is_vibrator) && (user.is_vibrator.equals(User_fg_enum.Y.getValue()) || user.is_vibrator.equals(User_fg_enum.N.getValue()))){
				u_f.put("is_vibrator", user.is_vibrator);
			}
			
			if(!Util.isEmpty(user.ecp_number)){
				u_f.put("ecp_number", user.ecp_number);
			}
			
			if(!Util.isEmpty(user.bind_phone)){
				u_f.put("bind_phone", user.bind_phone);
			}
			if(!Util.isEmpty(user.mobile)){
				u_f.put("mobile", user.mobile);
			}
			if(!Util.isEmpty(user.second_mobile)){
				u_f.put("second_mobile", user.second_mobile);
			}
			if(!Util.isEmpty(user.officevpn)){
				u_f.put("officevpn", user.officevpn);
			}
			if(!Util.isEmpty(user.mobilevpn)){
				u_f.put("mobilevpn", user.mobilevpn);
			}
			
			if(!Util.isEmpty(user.realname)){
				u_f.put("realname", user.realname);
			}
			if(!Util.isEmpty(user.nickname)){
				u_f.put("nickname", user.nickname);
			}
			
			if(Util.isNotEmpty(user.img_path)){
				u_f.put("img_path", user.img_path);
			}
			
			// Only M and F are accepted here, while updateUserForSet also accepts O. A user added
			// with sex O therefore has no sex column value.
			if(!Util.isEmpty(user.sex) && (user.sex.equals(User_sex_enum.M.getValue()) || user.sex.equals(User_sex_enum.F.getValue()))){
				u_f.put("sex", user.sex);
			}
			
			if(!Util.isEmpty(user.email)){
				u_f.put("email", user.email);
			}
			
			if(!Util.isEmpty(user.remark)){
				u_f.put("remark", user.remark);
			}
			
			if(!Util.isEmpty(user.sms_sign)){
				u_f.put("sms_sign", user.sms_sign);
			}
			
			if(!Util.isEmpty(user.key)){
				u_f.put("key", user.key);
			}
			// When the flag is missing or invalid, it defaults to Y. For example, a user added
			// with is_inited null and is_passwd Y will appear in getUserForList.
			if(!Util.isEmpty(user.is_inited) && (user.is_inited.equals(User_fg_enum.Y.getValue()) || user.is_inited.equals(User_fg_enum.N.getValue()))){
				u_f.put("is_inited", user.is_inited);
			}else{
				u_f.put("is_inited", User_fg_enum.Y.getValue());
			}
			if(!Util.isEmpty(user.syn_roster) && (user.syn_roster.equals(User_fg_enum.Y.getValue()) || user.syn_roster.equals(User_fg_enum.N.getValue()))){
				u_f.put("syn_roster", user.syn_roster);
			}
			if(!Util.isEmpty(user.syn_pab) && (user.syn_pab.equals(User_fg_enum.Y.getValue()) || user.syn_pab.equals(User_fg_enum.N.getValue()))){
				u_f.put("syn_pab", user.syn_pab);
			}
			if(!Util.isEmpty(user.syn_eba) && (user.syn_eba.equals(User_fg_enum.Y.getValue()) || user.syn_eba.equals(User_fg_enum.N.getValue()))){
				u_f.put("syn_eba", user.syn_eba);
			}
			if(!Util.isEmpty(user.syn_mobile) && (user.syn_mobile.equals(User_fg_enum.Y.getValue()) || user.syn_mobile.equals(User_fg_enum.N.getValue()))){
				u_f.put("syn_mobile", user.syn_mobile);
			}
			if(!Util.isEmpty(user.imsi)){
				u_f.put("imsi", user.imsi);
			}
			if(!Util.isEmpty(user.permission)){
				u_f.put("permission", user.permission);
			}
			// businessStatus must be non-null. Otherwise getCode throws, the exception is caught,
			// and the method returns false. An empty code is stored as UNKNOWN's code.
			if(!Util.isEmpty(user.businessStatus.getCode())){
				u_f.put("businesscode", user.businessStatus.getCode());
			}else{
				u_f.put("businesscode", Ctc_BusinessCode_enum.UNKNOWN.getCode());
			}
			if(!Util.isEmpty(user.sendSMSType)){
				u_f.put("sendsms_type", user.sendSMSType);
			}
			if(!Util.isEmpty(user.CallPhoneType)){
				u_f.put("callphone_type", user.CallPhoneType);
			}
			// A login_time of 0 or less is replaced by the current time in milliseconds, so every
			// inserted row has a positive value that getUserForList can sort on.
			if(user.login_time > 0){
				u_f.put("login_time", user.login_time);
			}
			else{
				u_f.put("login_time", new Date().getTime());
			}
			insert(uri, u_f);
			
			// Success means only that insert returned without throwing. The outcome of the insert
			// itself is not checked.
			ret = true;
		}
		catch(Exception e){
			Exception(e);
		}
		
		return ret;
	}

	//根据user_id修改用户信息
	//nullboo为true时同时覆盖资料字段(空值写为空串)
	public boolean updateUser(String user_id, User user, boolean nullboo) {
		boolean ret = false;
		
		ECPLog.lhh_d("updateUser() " + user);
		
		try{
			// An empty user_id returns false and writes nothing.
			if(!Util.isEmpty(user_id)){
				ContentValues u_f = new ContentValues();
				
				String selection = "user_id = ? ";
				String[] selectionArgs = new String[]{
					user_id
				};
				//密码-----------------------
				if(Util.isNotEmpty(user.passwd)){
					u_f.put("passwd", user.passwd);
				}
				if(!Util.isEmpty(user.is_passwd) && (user.is_passwd.equals(User_fg_enum.Y.getValue()) || user.is_passwd.equals(User_fg_enum.N.getValue()))){
					u_f.put("is_passwd", user.is_passwd);
				}
				//填写资料、重启登陆设定----------------------
				if(!Util.isEmpty(user.is_inited) && (user.is_inited.equals(User_fg_enum.Y.getValue()) || user.is_inited.equals(User_fg_enum.N.getValue()))){
					u_f.put("is_inited", user.is_inited);
				}
				if(!Util.isEmpty(user.imsi)){
					u_f.put("imsi", user.imsi);
				}
				if(!Util.isEmpty(user.key)){
					u_f.put("key", user.key);
				}
				//绑定手机号-----------------
				if(!Util.isEmpty(user.bind_phone)){
					u_f.put("bind_phone", user.bind_phone);
				}
				//最后登录时间--------------------------
				if(user.login_time > 0){
					u_f.put("login_time", user.login_time);
				}
				
				// When nullboo is false, only the checked fields above are written and the profile
				// columns keep their stored values.
				if(nullboo){
					// status is the one field here not passed through Util.NullToString, so a null
					// status is written as given.
					u_f.put("status", user.status);
					u_f.put("ecp_number", Util.NullToString(user.ecp_number));
					u_f.put("mobile", Util.NullToString(user.mobile));
					u_f.put("second_mobile", Util.NullToString(user.second_mobile));
					u_f.put("officevpn", Util.NullToString(user.officevpn));
					u_f.put("mobilevpn", Util.NullToString(user.mobilevpn));
					u_f.put("realname", Util.NullToString(user.realname));
					u_f.put("nickname", Util.NullToString(user.nickname));
					u_f.put("img_path", Util.NullToString(user.img_path));
					u_f.put("sex", Util.NullToString(user.sex));
					u_f.put("email", Util.NullToString(user.email));
					u_f.put("remark", Util.NullToString(user.remark));
					u_f.put("sms_sign", Util.NullToString(user.sms_sign));
					
				}
				
				// This update runs even if u_f ended up empty, for example with nullboo false and
				// every checked field blank.
				update(uri, u_f, selection, selectionArgs);
				
				ret = true;
			}
		}
		catch(Exception e){
			Exception(e);
		}
		
		
		return ret;
	}

	//修改用户基本信息
	public boolean updateUserForSet(String user_id, User user){
		boolean ret = false;
		
		try{
			if(!Util.isEmpty(user_id)){
				ContentValues u_f = new ContentValues();
				
				String selection = "user_id = ? ";
				String[] selectionArgs = new String[]{
					user_id
				};
				
				// These checks test for null, not emptiness, so an empty string is written and
				// clears the column. A null field leaves the column unchanged.
				if(user.realname != null){
					u_f.put("realname", user.realname);
				}
				if(user.nickname != null){
					u_f.put("nickname", user.nickname);
				}
				if(user.remark != null){
					u_f.put("remark", user.remark);
				}
				if(user.mobile != null){
					u_f.put("mobile", user.mobile);
				}
				if(user.second_mobile != null){
					u_f.put("second_mobile", user.second_mobile);
				}
				if(user.email != null){
					u_f.put("email", user.email);
				}
				// sex accepts M, F or O. Any other value, or null, leaves the stored sex
				// unchanged.
				if(user.sex != null && (user.sex.equals(User_sex_enum.M.getValue()) || user.sex.equals(User_sex_enum.F.getValue()) || user.sex.equals(User_sex_enum.O.getValue()))){
					u_f.put("sex", user.sex);
				}
				
				update(uri, u_f, selection, selectionArgs);
								
				ret = true;
			}
		}
		catch(Exception e){
			Exception(e);
		}
		
		
		return ret;
	}
	
	//修改指定用户的密码
	public boolean updateUser_password(String user_id, String password) {
		boolean ret = false;
		
		try{
			if(!Util.isEmpty(user_id)){
				ContentValues u_f = new ContentValues();
				
				String selection = "user_id = ? ";
				String[] selectionArgs = new String[]{
					user_id
				};
				
				// The password is always written, even when empty, so this call can clear it.
				u_f.put("passwd", Util.NullToString(password));
				
				update(uri, u_f, selection, selectionArgs);
				
				ret = true;
			}
		}
		catch(Exception e){
			Exception(e);
		}
		
		
		return ret;
	}
	/**
	 * Writes the permission column for one user, always writing it even when empty. An empty
	 * user_id returns false without writing.
	 */
	public boolean updateUser_permission(String user_id, String permission) {
		boolean ret = false;
		
		try{
			if(!Util.isEmpty(user_id)){
				ContentValues u_f = new ContentValues();
				
				String selection = "user_id = ? ";
				String[] selectionArgs = new String[]{
					user_id
				};
				
				u_f.put("permission", Util.NullToString(permission));
				
				update(uri, u_f, selection, selectionArgs);
				
				ret = true;
			}
		}
		catch(Exception e){
			Exception(e);
		}
		
		
		return ret;
	}
	/**
	 * There is no try block, so an exception from update reaches the caller. city_code is written
	 * as given, including null, and nothing is written for an empty user_id.
	 */
	public void updateUser_citycode(String user_id, String city_code) {
		if(!Util.isEmpty(user_id)){
			ContentValues u_f = new ContentValues();
			String selection = "user_id = ? ";
			String[] selectionArgs = new String[]{
				user_id
			};
			u_f.put("city_code", city_code);
			update(uri, u_f, selection, selectionArgs);
		}
		
	}
	
	//同步信息
	public boolean updateUser_syn(String user_id, User user){
		boolean ret = false;
		
		try{
			if(!Util.isEmpty(user_id)){
				ContentValues u_f = new ContentValues();
				
				String selection = "user_id = ? ";
				String[] selectionArgs = new String[]{
					user_id
				};

				// Each sync flag is written only when it is Y or N. Any other value leaves that
				// column unchanged.
				if(!Util.isEmpty(user.syn_roster) && (user.syn_roster.equals(User_fg_enum.Y.getValue()) || user.syn_roster.equals(User_fg_enum.N.getValue()))){
					u_f.put("syn_roster", user.syn_roster);
				}
				if(!Util.isEmpty(user.syn_pab) && (user.syn_pab.equals(User_fg_enum.Y.getValue()) || user.syn_pab.equals(User_fg_enum.N.getValue()))){
					u_f.put("syn_pab", user.syn_pab);
				}
				if(!Util.isEmpty(user.syn_eba) && (user.syn_eba.equals(User_fg_enum.Y.getValue()) || user.syn_eba.equals(User_fg_enum.N.getValue()))){
					u_f.put("syn_eba", user.syn_eba);
				}
				if(!Util.isEmpty(user.syn_mobile) && (user.syn_mobile.equals(User_fg_enum.Y.getValue()) || user.syn_mobile.equals(User_fg_enum.N.getValue()))){
					u_f.put("syn_mobile", user.syn_mobile);
				}
				
				update(uri, u_f, selection, selectionArgs);
				
				ret = true;
			}
		}
		catch(Exception e){
			Exception(e);
		}
		
		
		return ret;
	}
	
	//修改用户电信业务定值字段
	public boolean updateUser_Business(String user_id,String business){
		boolean ret = false;
		
		try{
			if(!Util.isEmpty(user_id)){
				ContentValues u_f = new ContentValues();
				
				String selection = "user_id = ? ";
				String[] selectionArgs = new String[]{
					user_id
				};
				
				// An empty business string leaves u_f empty, but update is still called.
				if(!Util.isEmpty(business)){
					u_f.put("businesscode", business);
				}
				
				update(uri, u_f, selection, selectionArgs);
				
				ret = true;
			}
		}
		catch(Exception e){
			
		}
		
		// Exceptions in this method are caught without calling the Exception handler, so a false
		// return is the only trace of a failure.
		return ret;
	}
	
	//修改数据库中绑定的手机号
	public boolean updateUser_BindPhone(String user_id,String bindPhone){
		boolean ret = false;
		try{
			if(!Util.isEmpty(user_id)){
				ContentValues u_f = new ContentValues();
				
				String selection = "user_id = ? ";
				String[] selectionArgs = new String[]{
					user_id
				};
				
				if(!Util.isEmpty(bindPhone)){
					u_f.put("bind_phone", bindPhone);
				}
				
				update(uri, u_f, selection, selectionArgs);
				
				ret = true;
			}
		}
		catch(Exception e){
			
		}
		
		// As in updateUser_Business, an exception is swallowed silently. An empty bindPhone still
		// triggers an update with no values.
		return ret;
	}
	
	//添加并绑定手机号或者修改短信变机方式后修改数据库配置
	public boolean updateUser_SettingSmsCallSmsainBind(String user_id,User user){
		boolean ret = false;
		
		try{
			if(!Util.isEmpty(user_id)){
				ContentValues u_f = new ContentValues();
				
				String selection = "user_id = ? ";
				String[] selectionArgs = new String[]{
					user_id
				};
				
				// bind_phone and sms_sign are always written, with blank values stored as empty
				// strings, so this call can unbind a phone.
				if(!Util.isEmpty(user.bind_phone)){
					u_f.put("bind_phone", user.bind_phone);
				}else{
					u_f.put("bind_phone", "");
				}
				if(!Util.isEmpty(user.sms_sign)){
					u_f.put("sms_sign", user.sms_sign);
				}else{
					u_f.put("sms_sign", "");
				}
				// The two type columns are written only when non-empty, unlike the two columns
				// above.
				if(!Util.isEmpty(user.sendSMSType)){
					u_f.put("sendsms_type", user.sendSMSType);
				}
				if(!Util.isEmpty(user.CallPhoneType)){
					u_f.put("callphone_type", user.CallPhoneType);
				}
				
				update(uri, u_f, selection, selectionArgs);
				
				ret = true;
			}
		}
		catch(Exception e){
			
		}
		
		return ret;
	}
	
	//删除一个用户
	public boolean delUser(String user_id){
		// The result is true even when no row matched the id; it turns false only if delete
		// throws.
		boolean ret = true;
		
		try{
			
			String selection = "user_id = ? ";
			String[] selectionArgs = new String[]{
				user_id
			};
			
			delete(uri,selection, selectionArgs);
		}
		catch(Exception e){
			ret = false;
			Exception(e);
		}
		return ret;
	}
	
	//获取同步所需信息
	public String[] getEtags(String user_id){
		String[] array = null;
		Cursor c = null;
		try{
			String[] projection = new String[]{
					"syn_roster",
					"addresslist_etag",
					"dlrosterinfo_etag"
			};
			
			String selection = "user_id = ? ";
			String[] selectionArgs = new String[]{
				user_id
			};
			
			c = query(uri,projection, selection, selectionArgs,null);
			
			// Values are read by position, so their order follows the projection: syn_roster, then
			// addresslist_etag, then dlrosterinfo_etag. When no row matches, the method returns
			// null.
			if(c != null && c.moveToFirst()){
				array = new String[]{
							c.getString(0),
							c.getString(1),
							c.getString(2)
						};
			}
		}
		catch(Exception e) {
			Exception(e);
		}
		finally{
			CloseCursor(c);
		}

		return array;
	}
	
	//设置通讯录版本号etag
	public boolean setAddressList_etag(String user_id, String str){
		// str is stored as given, including null or empty. The result is true unless update
		// throws.
		boolean ret = true;
		try{
			ContentValues u_f = new ContentValues();
			
			String selection = "user_id = ? ";
			String[] selectionArgs = new String[]{
				user_id
			};
			
			u_f.put("addresslist_etag", str);
			
			update(uri, u_f, selection, selectionArgs);
		}
		catch(Exception e){
			ret = false;
			Exception(e);
		}
		return ret;
	}
	
	//设置转接号码版本号etag
	public boolean setDlRosterInfo_etag(String user_id, String str){
		boolean ret = true;
		try{
			ContentValues u_f = new ContentValues();
			
			String selection = "user_id = ? ";
			String[] selectionArgs = new String[]{
				user_id
			};
			
			u_f.put("dlrosterinfo_etag", str);
			
			update(uri, u_f, selection, selectionArgs);
		}
		catch(Exception e){
			ret = false;
			Exception(e);
		}
		return ret;
	}
	
	//设置通讯录为未同步
	public boolean setRosterUnsync(String user_id){
		boolean ret = true;
		try{
			ContentValues u_f = new ContentValues();
			
			String selection = "user_id = ? ";
			String[] selectionArgs = new String[]{
				user_id
			};
			
			// Writes N to syn_roster, the same column getEtags returns first.
			u_f.put("syn_roster", User_fg_enum.N.getValue());
			
			update(uri, u_f, selection, selectionArgs);
		}
		catch(Exception e){
			ret = false;
			Exception(e);
		}
		return ret;
	}
	
//--------------------皮肤设置------------------

	public void setCurUserSkin(String user_id, String str){
		
		// Without a try block, any exception from update reaches the caller.
		ContentValues u_f = new ContentValues();
		
		String selection = "user_id = ? ";
		String[] selectionArgs = new String[]{
			user_id
		};
		
		u_f.put("skin", str);
		
		update(uri, u_f, selection, selectionArgs);
	}
	
	
	/**
	 * Every row whose skin equals skinId is reset to the default skin string, whatever its user.
	 * Rows with other skins are left as they are.
	 */
	public void updateSkinAsDefault(String skinId) {
		ContentValues values = new ContentValues();
		
		String selection = "skin = ? ";
		String[] selectionArgs = new String[]{
			skinId
		};
		
		values.put("skin", "com.android.ecp.yllh.skin.default");
		update(uri,values, selection, selectionArgs);
	}
	
	
	
	/**
	 * The null selection and arguments update every row in the table.
	 */
	public void updateAllSkinAsDefault(){
		ContentValues values = new ContentValues();
		
		values.put("skin", "com.android.ecp.yllh.skin.default");
		update(uri,values, null, null);
	}
	
	public String getCurUserSkin(String user_id) {
		String value = null;
		Cursor c = null;
		try{
			String[] projection = new String[]{
					"skin"
			};
			
			String selection = "user_id = ? ";
			String[] selectionArgs = new String[]{
				user_id
			};
			
			c = query(uri,projection, selection, selectionArgs,null);
			
			// The method returns null both when no row matches and when the stored skin is null.
			if(c != null && c.moveToFirst()){
				value = c.getString(0);
			}
		}
		catch(Exception e) {
			Exception(e);
		}
		finally{
			CloseCursor(c);
		}
		return value;
	}
	
	public String getSms_sign(String user_id){
		Cursor c = null;
		String sms_sign = null;
		try{
			String[] projects = new String[]{
				"sms_sign"	
			};
			
			String selection = "user_id = ? ";
			String[] selectionArgs = new String[]{
				user_id
			};
			
			c = query(uri, projects, selection, selectionArgs, null);
			// A null cursor returns null early. finally still calls CloseCursor with the null
			// cursor.
			if(c == null){
				return null;
			}
			
			if(c.moveToFirst()){
				sms_sign = c.getString(c.getColumnIndex("sms_sign"));
			}
		}catch(Exception e){
			Exception(e);
		}finally{
			CloseCursor(c);
		}
		
		return sms_sign;
	}
}
