/*
 * Builds the in-memory contact search index and contact cache from the provider's contact-phone
 * view, and answers single lookups of display names, contact ids and ECP membership. The three
 * search loaders reset the SearchInfo factory, walk the cursor rows, fill CacheUtil's contact
 * objects and its lookup-key and account maps, and pass the resulting SearchInfo array to a
 * SearchPy. Two loaders merge consecutive rows of one contact into a single entry, while the
 * roster-only loader handles each row on its own. The single lookups query the contact table,
 * local view, roster view or data table, close their cursor, and return null, -1 or false when
 * nothing matches.
 */
package logic.extenal.android.dao;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.util.Log;

import base.tina.external.contacts.serach.SearchInfo;
import base.tina.external.contacts.serach.SearchPy;

import com.norsavik.external.android.contacts.phone.PhoneUtil;

import java.util.LinkedList;

import logic.extenal.android.bean.ContractContact;
import logic.extenal.android.bean.enums.MIMETYPE_Value;
import logic.extenal.android.bean.enums.MIMETYPE_Value_enum;
import logic.extenal.android.dao.base.Dao;
import logic.extenal.android.dao.cache.CacheUtil;
import logic.util.Util;
import logic.util.logutil.ECPLog;

public class Contact_Phone_View_Dao extends Dao {
	/**
	 * Matches rows of the given user plus rows with no user; the roster-only selection further
	 * down leaves out the rows with no user.
	 */
	private static final String forSerachSelection = "user_id= ? OR user_id is null ";
	/**
	 * Static URIs, assigned by each constructor call and shared by all instances.
	 */
	private static Uri contact_uri ;
	private static Uri contact_phone_view_uri ;
	private static Uri data_uri ;
	private static Uri roster_view_uri ;
	private static Uri local_view_uri ;

	/**
	 * getContactForSearch and getContactForSearchOnlyRoster2 read columns by these positions, so
	 * reordering this array changes what they read.
	 */
	private static final String[] contact_phone_view_projection = new String[] { 
		/*0*/ "contact_id", 
		/*1*/ "phone",
		/*2*/ "lookupkey", 
		/*3*/ "showname",
		/*4*/ "weight",
		/*5*/ "mimetype",
		/*6*/ "local_group_mask",
		/*7*/ "roster_group_mask",
		/*8*/ "remark",
		/*9*/ "ref_ecp",
		/*10*/ "ecp_account",
		/*11*/ "phone_account"
		};
	/**
	 * Mimetype ids are looked up once when the class loads. If the map lacks either key, unboxing
	 * the null throws and the class fails to initialize.
	 */
	protected static final int PHONE_MIME_TYPE = MIMETYPE_Value.getMemitype_String_int_map().get(MIMETYPE_Value_enum.phone.getValue());
	protected static final int ECP_INFO_MIME_TYPE = MIMETYPE_Value.getMemitype_String_int_map().get(MIMETYPE_Value_enum.ecp_info.getValue());

	public Contact_Phone_View_Dao(Context c) {
		super(c);
		contact_uri = Uri.parse("content://com.obtenex.android.ecp.PROVIDER_AUTHORITY/ecp.contact");
		contact_phone_view_uri = Uri.parse("content://com.obtenex.android.ecp.PROVIDER_AUTHORITY/ecp.contact_phone_view");
		data_uri = Uri.parse("content://com.obtenex.android.ecp.PROVIDER_AUTHORITY/ecp.data");
		roster_view_uri = Uri.parse("content://com.obtenex.android.ecp.PROVIDER_AUTHORITY/ecp.roster_view");
		local_view_uri = Uri.parse("content://com.obtenex.android.ecp.PROVIDER_AUTHORITY/ecp.local_view");
	}
	public Uri getContactContentUri(){
		return contact_uri;
	}
	/**
	 * Merges rows per contact and assumes all rows of one contact arrive next to each other. A
	 * contact is written out only when a row with a different id appears, and the last contact is
	 * written after the loop. Example: rows (7,"111",key A,mask 1) then (7,"222",key B,mask 2)
	 * give one entry with phones "111,222" and group mask 3.
	 */
	public void getContactForSearch(String user_id,SearchPy aSearchPy){
		LinkedList<SearchInfo> resultList = new LinkedList<SearchInfo>();
		Cursor	cursor = query(contact_phone_view_uri, contact_phone_view_projection,//列
				forSerachSelection, new String[]{user_id},//约束
				null);
		if(cursor != null){
			try {
				int lastContactID = 0;
				String phones = null;
				String showName = null;
				long weight=0;
				long groupMask = 0;
				String remark = null;
				boolean isEcp = false;
				String ecp_account = null;

				// The shared cache and the SearchInfo factory are reset before reading, so the
				// maps and the factory count used to size the final array start fresh for this
				// load.
				CacheUtil.clear();
				SearchInfo.resetFactory();
				while(cursor.moveToNext()){
					int contactID = cursor.getInt(0);               
					int mime_type = cursor.getInt(5);
					// A further row of the current contact adds its phone only if its lookup key
					// is new, and ORs in the group mask that belongs to its kind of row.
					if(lastContactID==contactID){
						String lookupKey = cursor.getString(2);                           
						// The lookup-key map also filters duplicates, so a number reached through
						// two rows with the same key is appended once.
						if(CacheUtil.lookupKey2ContactMap.get(lookupKey)==null){
							CacheUtil.lookupKey2ContactMap.put(lookupKey,contactID);
                            phones = phones+','+cursor.getString(1);
						}

						if(mime_type==PHONE_MIME_TYPE){
							groupMask |= cursor.getLong(6);
						}else if(mime_type==ECP_INFO_MIME_TYPE){
							// ECP-info rows carry the roster group mask and a remark, and mark the
							// contact as ECP; phone rows contribute the local group mask instead.
							groupMask |= cursor.getLong(7);
							remark = cursor.getString(8);
							isEcp = true;
						}
					}
					else{
						// lastContactID is 0 only before the first row, so this writes out the
						// previous contact, not the one on the current row.
						if(lastContactID!=0){
							// The display name falls back from showname to the ECP account and
							// then to the joined phones. For example, an empty name and an empty
							// account with phones "111,222" shows "111,222".
							if( Util.isEmpty(showName)){
								showName = ecp_account;
								if(  Util.isEmpty(showName) ){
									showName=phones;
								}
							}
							SearchInfo info = SearchInfo.infoFactory(phones, showName, lastContactID, weight, groupMask);

							ContractContact contract = CacheUtil.getContactForDao(lastContactID);
							contract.remark = remark;
							contract.showName = showName;
							contract.isEcp = isEcp;
							contract.ecp_account = ecp_account;
							CacheUtil.addContact(contract);
							
				            resultList.add(info);
						}
						//else,lastContactID==0,means that first time into while
						lastContactID = contactID;
                        // Starts the accumulators for the new contact from its first row; remark
                        // and isEcp are reset so the previous contact's values do not carry over.
                        phones = cursor.getString(1);
						String lookupKey =cursor.getString(2);
						showName = cursor.getString(3);
						weight = cursor.getLong(4);
                        int ref_ecp = cursor.getInt(9);
						ecp_account = cursor.getString(10);

						CacheUtil.lookupKey2ContactMap.put( lookupKey,contactID);
						
						isEcp = false;
						remark = "";
						if(mime_type==PHONE_MIME_TYPE){
							// When a contact's first row is a phone row, a positive ref_ecp marks
							// the contact as ECP, and an empty ecp_account falls back to
							// phone_account.
							if(ref_ecp>0){
								isEcp=true;
							}else{
								isEcp=false;
							}
							groupMask = cursor.getLong(6);
							if(Util.isEmpty(ecp_account)){
								ecp_account = cursor.getString(11);//phone_account
							}
						}else if(mime_type==ECP_INFO_MIME_TYPE){
							groupMask = cursor.getLong(7);
							remark = cursor.getString(8);
							isEcp = true;
							// Only ECP-info first rows register the account-to-contact mapping.
							CacheUtil.accToContactMap.put(ecp_account, contactID);
						}
					}
				}
                // Writes out the last contact, which the loop never reaches because no following
                // row triggers it.
                SearchInfo info = SearchInfo.infoFactory(phones, showName, lastContactID, weight, groupMask);
				
				ContractContact contract = CacheUtil.getContactForDao(lastContactID);
				contract.remark = remark;
				contract.showName = showName;
				contract.contact_Id = lastContactID;
				contract.isEcp = isEcp;
				contract.ecp_account = ecp_account;
				CacheUtil.addContact(contract);
				
	            resultList.add(info);
            	
			} catch (Exception e) {
			}finally{
				CloseCursor(cursor);
			}
		}

		// The array length comes from the factory count, not from resultList; the list is copied
		// into it from index 0 and then cleared.
		SearchInfo[] array = new SearchInfo[SearchInfo.getFactoryCount()];

		resultList.toArray(array);
		resultList.clear();
		if(aSearchPy!=null){
			// Hands the whole array to the search engine from offset 0; with a null SearchPy the
			// pass only fills the cache.
			aSearchPy.javaInitInfos(array, 0);
		}
	}
	/**
	 * Loads only rows that belong to the given user and makes one entry per row, without merging
	 * rows of the same contact. Rows without an ECP account are skipped, and each kept row is
	 * cached as an ECP contact and indexed by its account. Unlike getContactForSearch, this method
	 * does not clear the shared cache first.
	 */
	public void getContactForSearchOnlyRoster(String user_id,SearchPy aSearchPy){
		ECPLog.lhh_d("getContactForSearchOnlyRoster()");
		LinkedList<SearchInfo> resultList = new LinkedList<SearchInfo>();
		final String selection_roster ="user_id = ? ";
		Cursor	cursor = query(contact_phone_view_uri, contact_phone_view_projection,//列
				selection_roster, new String[]{user_id},//约束
				null);
		if(cursor != null){
			try {
				String showName = null;
				long weight=0;
				String ecp_account = null;
				
				//contact_phone_view_projection
				//"contact_id", "phone", "lookupkey", "showname","weight", "mimetype", "local_group_mask", "roster_group_mask", "remark", "ref_ecp", "ecp_account","phone_account"
				final int CONTACT_ID_index = cursor.getColumnIndex("contact_id");
				final int PHONE_index = cursor.getColumnIndex("phone");
				final int LOOKUPKEY_index = cursor.getColumnIndex("lookupkey");
				final int SHOWNAME_index = cursor.getColumnIndex("showname");
				final int WEIGHT_index = cursor.getColumnIndex("weight");
				final int ROSTER_GROUP_MASK_index = cursor.getColumnIndex("roster_group_mask");
				final int REMARK_index = cursor.getColumnIndex("remark");
                final int REF_ECP_index = cursor.getColumnIndex("ref_ecp");
				final int ECP_ACCOUNT_index = cursor.getColumnIndex("ecp_account");
				
				SearchInfo.resetFactory();
				while(cursor.moveToNext()){
					//only roster, is ecp
					int contact_id = cursor.getInt(CONTACT_ID_index);               

					ecp_account = cursor.getString(ECP_ACCOUNT_index);
					showName = cursor.getString(SHOWNAME_index);
					weight = cursor.getLong(WEIGHT_index);
					// Only the roster group mask is used; this method never reads the local mask.
					long groupMask_roster = cursor.getLong(ROSTER_GROUP_MASK_index);

					if(Util.isNotEmpty(ecp_account)){
							if(Util.isEmpty(showName)){
								showName=ecp_account;
							}
							ContractContact contract = CacheUtil.getContactForDao(contact_id);
							contract.remark = cursor.getString(REMARK_index);
							contract.showName = showName;
							contract.isEcp = true;
							contract.ecp_account = ecp_account;
							CacheUtil.addContact(contract);
							CacheUtil.lookupKey2ContactMap.put(cursor.getString(LOOKUPKEY_index),contact_id);
							CacheUtil.accToContactMap.put(ecp_account, contact_id);
							
	                        // The account takes the slot that getContactForSearch fills with phone
	                        // numbers.
	                        SearchInfo info = SearchInfo.infoFactory(ecp_account, showName, contact_id, weight, groupMask_roster);
	                        info.contact_id = contact_id;
							resultList.add(info);  
							ECPLog.lhh_d("resultList.add(info)"+resultList.size()+"  info.ecp="+info.phoneNum);
					}
				}
			} catch (Exception e) {
			}finally{
				CloseCursor(cursor);
			}
		}

		ECPLog.lhh_d("SearchInfo.getFactoryCount()="+SearchInfo.getFactoryCount());
		SearchInfo[] array = new SearchInfo[SearchInfo.getFactoryCount()];

		resultList.toArray(array);
		resultList.clear();
		if(aSearchPy!=null){
			aSearchPy.javaInitInfos(array, 0);
		}
	}

	/**
	 * Merges consecutive rows per contact in the same way as getContactForSearch, but indexes each
	 * contact by its ECP account and only when it has one; contacts without an account still reach
	 * the cache. It does not clear CacheUtil, and only ECP-info rows set isEcp.
	 */
	public void getContactForSearchOnlyRoster2(String user_id,SearchPy aSearchPy){
		LinkedList<SearchInfo> resultList = new LinkedList<SearchInfo>();
		Cursor	cursor = query(contact_phone_view_uri, contact_phone_view_projection,//列
				forSerachSelection, new String[]{user_id},//约束
				null);
		if(cursor != null){
			int lastContactID = 0;
			String phones = null;
			String showName = null;
			long weight=0;
			long groupMask = 0;
			String remark = null;
			boolean isEcp = false;
			String ecp_account = null;
			try {
				SearchInfo.resetFactory();
				while(cursor.moveToNext()){
					int contactID = cursor.getInt(0);               
					int mime_type = cursor.getInt(5);
					if(lastContactID==contactID){
						String lookupKey = cursor.getString(2);                           
						if(CacheUtil.lookupKey2ContactMap.get(lookupKey)==null){
							CacheUtil.lookupKey2ContactMap.put(lookupKey,contactID);
                            phones = phones+","+cursor.getString(1);
						}

						if(mime_type==PHONE_MIME_TYPE){
							groupMask |= cursor.getLong(6);
						}else if(mime_type==ECP_INFO_MIME_TYPE){
						  	groupMask |= cursor.getLong(7);
							remark = cursor.getString(8);
							isEcp = true;
						}
					}
					else{
						if(lastContactID!=0){
							if( Util.isEmpty(showName)){
								showName = ecp_account;
								if(  Util.isEmpty(showName) ){
									showName=phones;
								}
							}
							ContractContact contract = CacheUtil.getContactForDao(lastContactID);
							contract.remark = remark;
							contract.showName = showName;
							contract.isEcp = isEcp;
							contract.ecp_account = ecp_account;
							CacheUtil.addContact(contract);
						}
			            Log.d("wwww", "showName="+showName+"  account="+ecp_account);
						// Runs on every change of contact, including the first row, where
						// lastContactID is 0 and ecp_account is still null, so no entry is built
						// then; otherwise the entry belongs to the contact just written out.
						if(Util.isNotEmpty(ecp_account)){
	                        SearchInfo info = SearchInfo.infoFactory(ecp_account, showName, lastContactID, weight, groupMask);
	                        info.contact_id = lastContactID;
				    		resultList.add(info);
						}
						//else,lastContactID==0,means that first time into while
						lastContactID = contactID;
                        phones = cursor.getString(1);
						String lookupKey =cursor.getString(2);
						showName = cursor.getString(3);
						weight = cursor.getLong(4);
                        int ref_ecp = cursor.getInt(9);
						ecp_account = cursor.getString(10);

						CacheUtil.lookupKey2ContactMap.put( lookupKey,contactID);
						
						isEcp = false;
						remark = "";
						if(mime_type==PHONE_MIME_TYPE){
							 groupMask = cursor.getLong(6);
						}else if(mime_type==ECP_INFO_MIME_TYPE){
							groupMask = cursor.getLong(7);
							remark = cursor.getString(8);
							isEcp = true;
						  	CacheUtil.accToContactMap.put(ecp_account,contactID);
						}
					}
				}
                // The final contact is added by its ecp account only when it has one, like the
                // entries added inside the loop.
                SearchInfo info = null;
                if(Util.isNotEmpty(ecp_account)){
                    info = SearchInfo.infoFactory(ecp_account, showName, lastContactID, weight, groupMask);
                    info.contact_id = lastContactID;
                }
                
				// The cache entry for the final contact is written even when that contact has no
				// account.
				ContractContact contract = CacheUtil.getContactForDao(lastContactID);
				contract.remark = remark;
				contract.showName = showName;
				contract.contact_Id = lastContactID;
				contract.isEcp = isEcp;
				contract.ecp_account = ecp_account;
				CacheUtil.addContact(contract);
				
	            if(info != null){
	            	resultList.add(info);
	            }
            	
			} catch (Exception e) {
			}finally{
				CloseCursor(cursor);
			}
		}

		SearchInfo[] array = new SearchInfo[SearchInfo.getFactoryCount()];

		resultList.toArray(array);
		resultList.clear();
		if(aSearchPy!=null){
			aSearchPy.javaInitInfos(array, 0);
		}
	}

	/**
	 * 获取联系人显示名称
	 * @param user_id 帐号
	 * @param accountOrPhone 联系人帐号或手机号
	 * @return 显示名字
	 */
	public String getShowName(String user_id,String accountOrPhone){
		// First searches the local view by a lookup key built from PhoneUtil's min-match key of
		// the reversed input, then searches the roster view by user and account. The roster query
		// always runs after the local one, a roster match replaces the local name, and null is
		// returned when neither matches.
		String result = null;
		boolean ok = false;
		Cursor c1 = null;
		try {
			final String [] projection_local = {"showname"};
			final String selection_local ="lookupkey = ? ";
			final String [] selectionArgs_local = {PhoneUtil.getMinMatchKey(PhoneUtil.reversePhone(accountOrPhone))};
			c1 = query(local_view_uri, projection_local,selection_local, selectionArgs_local, null);
			if(c1 != null && c1.getCount() > 0 && c1.moveToFirst()){
				result = c1.getString(c1.getColumnIndex("showname"));
			}
		} catch (Exception e) {
			Exception(e);
		}finally{
			CloseCursor(c1);
		}
		if(!ok){
			Cursor c = null;
			try {
				final String [] projection = {"showname"};
				String selection ="user_id = ? and ";
				selection +="ecp_account = ? ";
			
				final String [] selectionArgs = {user_id,accountOrPhone};
				c = query(roster_view_uri, projection,selection, selectionArgs, null);
				if(c != null && c.getCount() > 0 && c.moveToFirst()){
					result = c.getString(c.getColumnIndex("showname"));
				}
			} catch (Exception e) {
				Exception(e);
			}finally{
				CloseCursor(c);
			}
		}
		return result;
	}
	/**
	 * Reads the showname of the contact row whose _id equals contact_id; returns null when no row
	 * exists or the query fails.
	 */
	public String getShowName(int contact_id){
		String name = null;
		Cursor c = null;
		try {
			final String [] projection = {"showname"};
			final String selection ="_id = ? ";
			final String [] selectionArgs = {String.valueOf(contact_id)};
			c = query(contact_uri, projection,selection, selectionArgs, null);
			if(c != null && c.moveToFirst()){
				name = c.getString(c.getColumnIndex("showname"));
			}
		} catch (Exception e) {
			Exception(e);
		}finally{
			CloseCursor(c);
		}
		return name;
	}
	/** 获取contactId */
	public int getContact_id(String phone){
		// -1 means no local contact matched the phone's lookup key, or the query failed.
		int result = -1;
		try {
			final String [] projection_local = {"contact_id"};
			final String selection_local ="lookupkey = ? ";
			final String [] selectionArgs_local = {PhoneUtil.getMinMatchKey(PhoneUtil.reversePhone(phone))};
			final Cursor c1 = query(local_view_uri, projection_local,selection_local, selectionArgs_local, null);
			if(c1 != null && c1.getCount() > 0 && c1.moveToFirst()){
				result = c1.getInt(c1.getColumnIndex("contact_id"));
			}
			CloseCursor(c1);
		} catch (Exception e) {
			Exception(e);
		}
		return result;
	}
	/** 获取contactId */
	public int getContact_id(String user_id,String accountOrPhone){
		// -1 unless a row matches. The roster view is searched by user and account first, and the
		// local view is searched by the phone-derived lookup key only when the roster finds
		// nothing, so a roster match wins.
		int result = -1;
		Cursor c = null;
		boolean ok = false;
		try {
			final String [] projection = {"contact_id"};
			String selection ="user_id = ? and ";
			selection +="ecp_account = ? ";
						
			final String [] selectionArgs = {user_id,accountOrPhone};
			c = query(roster_view_uri, projection,selection, selectionArgs, null);
			if(c != null && c.getCount() > 0 && c.moveToFirst()){
				result = c.getInt(c.getColumnIndex("contact_id"));
				ok=true;
			}
		} catch (Exception e) {
			Exception(e);
		}finally{
			CloseCursor(c);
		}
		if(!ok){
			Cursor c1 = null;
			try {
				final String [] projection_local = {"contact_id"};
				final String selection_local ="lookupkey = ? ";
				final String [] selectionArgs_local = {PhoneUtil.getMinMatchKey(PhoneUtil.reversePhone(accountOrPhone))};
				c1 = query(local_view_uri, projection_local,selection_local, selectionArgs_local, null);
				if(c1 != null && c1.getCount() > 0 && c1.moveToFirst()){
					result = c1.getInt(c1.getColumnIndex("contact_id"));
				}
			} catch (Exception e) {
				Exception(e);
			}finally{
				CloseCursor(c1);
			}
		}
		return result;
	}
	
	/**
	 * 检测手机号是否ECP用户
	 * @param pnoneNum 手机号
	 * @return 值
	 */
	public boolean checkEcp(String pnoneNum){
		// True when any data row of phone or ECP-info type has data4 exactly equal to the given
		// text and ref_ecp equal to 1. The number is not normalized first, so its formatting must
		// match what is stored.
		boolean result=false;
		Cursor c = null;
		try {
			final String [] projection = {"ref_ecp"};
			String selection ="(mimetype = ? or ";
			selection +="mimetype = ? ) and ";
			selection +="data4 = ? and ";
			selection +="ref_ecp = ? ";
			// Mimetype ids and the flag are passed as strings because selection arguments are
			// bound as text.
			final String [] selectionArgs = {String.valueOf(PHONE_MIME_TYPE),String.valueOf(ECP_INFO_MIME_TYPE),pnoneNum,String.valueOf(1)};
			c = query(data_uri, projection,selection, selectionArgs, null);
			if(c != null && c.getCount() > 0 ){
				result=true;
			}
		} catch (Exception e) {
			Exception(e);
		}finally{
			CloseCursor(c);
		}
		
		return result;
	}
	
}
