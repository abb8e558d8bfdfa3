/*
 * Merges a list of synchronised contacts into the app's contact provider, keyed by the external
 * contact id kept in EBA rows. doEbaForAction first reads every EBA row into a map from that
 * external id to a local contact id. It then splits the input into contacts already present and
 * new ones. Present contacts get their data rows replaced and new ones get a contact row plus
 * data, EBA and group rows. Each of the two sets is written with one applyBatch call, and rows for
 * contacts absent from the input are left untouched.
 */
package logic.extenal.android.dao;

import android.content.ContentProviderOperation;
import android.content.Context;
import android.content.OperationApplicationException;
import android.database.Cursor;
import android.os.RemoteException;

import com.obtenex.android.ecp.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import logic.extenal.android.bean.ContactInfo;
import logic.util.Util;

public class Eba_Dao extends Contact_Dao {

	/**
	 * Display labels stored in data2 of the phone, address, email and company rows; each is read
	 * once from string resources in the constructor.
	 */
	private String ECP_MOBILE_LABEL = null;
	
	private String ECP_SECOND_MOBILE_LABEL = null;
	
	private String ECP_WORK_LABEL = null;
	
	private String ECP_HOME_LABEL = null;

	private String ECP_VPN1_LABEL = null;

	private String ECP_VPN2_LABEL = null;
	
	private String ECP_VPN_MOBILE_LABEL = null;
	
	private String ECP_VPN_SECOND_MOBILE_LABEL = null;
	
	private String ECP_VPN_WORK_LABEL = null;
	
	private String ECP_VPN_HOME_LABEL = null;
	
	private String ECP_ADDRESS_LABEL = null;
	
	private String ECP_EMIAL_LABEL = null;
	
	private String ECP_ORG_COMPANY_LABEL = null;
	
	/**
	 * Maps an external id (data0 of an EBA row) to its local contact id; it is filled and cleared
	 * within one doEbaForAction call and read by updateEbaOperations in between.
	 */
	private HashMap<String, Integer> ebaMaps = null;

	public Eba_Dao(Context ctx)
	{
		super(ctx);

		ECP_MOBILE_LABEL = getRstring(R.string.ecp_mobile_label);
		ECP_SECOND_MOBILE_LABEL = getRstring(R.string.ecp_second_mobile_label);
		ECP_WORK_LABEL =  getRstring(R.string.ecp_work_label);
		ECP_HOME_LABEL =  getRstring(R.string.ecp_home_label);
		ECP_VPN1_LABEL =  getRstring(R.string.ecp_vpn1_label);
		ECP_VPN2_LABEL =  getRstring(R.string.ecp_vpn2_label);
		ECP_VPN_MOBILE_LABEL = getRstring(R.string.ecp_vpn_mobile_label) ;
		ECP_VPN_SECOND_MOBILE_LABEL =   getRstring(R.string.ecp_vpn_second_mobile_label) ;
		ECP_VPN_WORK_LABEL =  getRstring(R.string.ecp_work_label) ;
		ECP_VPN_HOME_LABEL = getRstring(R.string.ecp_vpn_home_label);
		ECP_ADDRESS_LABEL =   getRstring(R.string.ecp_address_label);
		ECP_EMIAL_LABEL = getRstring(R.string.ecp_email_label);
		ECP_ORG_COMPANY_LABEL = getRstring(R.string.ecp_org_company_label);
	}

	/**
	 * execute the eba changing primitive.<br>
	 * 1. existing information modifications <br>
	 * 2. newly-found contact message insertion <br>
	 * 3. <font color="red">unexisting information will not delete.</font>
	 * @param userId,the id of user
	 * @param contactInfos,information of all synchronize  contact data are included.
	 * @return always true
	 */
	public boolean doEbaForAction(String userId,List<ContactInfo> contactInfos)throws RemoteException, OperationApplicationException{
		
		// The map is reused across calls, so it is emptied first to drop ids left over from an
		// earlier call.
		if(ebaMaps == null) ebaMaps = new HashMap<String, Integer>();
		else ebaMaps.clear();

		Cursor cursor = null;
		try{
			//verify whether have a record
			cursor = query(uri_data, new String[]{"data0","contact_id"}
										, "mimetype=?"
										, new String[]{String.valueOf(EBA_MIME_TYPE)}
										, null);
			if(cursor != null) {
				while(cursor.moveToNext())
				{
					//data0 = eba contact id ; contact_id = local contact id
					ebaMaps.put(cursor.getString(0), cursor.getInt(1));
				}
			}
		}catch(Exception e){
			Exception(e);
		}finally{
			// Runs whether or not the query or the loop throws, so the cursor is closed on every
			// path.
			CloseCursor(cursor);
		}
		
		ArrayList<ContactInfo> modifyList = new ArrayList<ContactInfo>();
		ArrayList<ContactInfo> insertList = new ArrayList<ContactInfo>();

		for(ContactInfo contactInfo:contactInfos){
			
			// Contacts with an empty id are neither updated nor inserted, because without an id
			// they cannot be matched on a later sync.
			if(Util.isEmpty(contactInfo.contactID)) continue;
			// Duplicate ids in the input both go to the same list; two new entries with the same
			// id produce two separate inserted contacts.
			if(ebaMaps.containsKey(contactInfo.contactID)) modifyList.add(contactInfo);
			else insertList.add(contactInfo);
		}
		
		// Must run before the map is cleared, since updateEbaOperations looks up local contact ids
		// in it.
		updateEbaOperations(modifyList);
		insertEbaOperations(insertList);
		ebaMaps.clear();
		
		return true;
	}
	
	/**
	 * exist in eba update
	 */
	private void updateEbaOperations(ArrayList<ContactInfo> modifyInfos) throws RemoteException, OperationApplicationException
	{
		ArrayList<ContentProviderOperation> operations = new ArrayList<ContentProviderOperation>();
		for(ContactInfo contactInfo:modifyInfos){
			
			// Never unboxes null here, because modifyList holds only contacts whose id was found
			// as a key in the map.
			int contact_id = ebaMaps.get(contactInfo.contactID);

			// remove all data of the contact except its group and eba rows
			ContentProviderOperation.Builder builder = ContentProviderOperation.newDelete(uri_data);
			// Keeping the group and EBA rows preserves the link between the external id and this
			// local contact, so the next sync still matches it.
			builder.withSelection("contact_id=? AND (mimetype!=? AND mimetype!=?)"
							, new String[]{String.valueOf(contact_id)
											,String.valueOf(GROUP_MIME_TYPE)
											,String.valueOf(EBA_MIME_TYPE)});
			operations.add(builder.build());
			// Re-adds the data rows with the real contact id (backReference false), placed after
			// the delete in the same batch so new rows are not removed by it.
			operations = insertContactData(contactInfo, contact_id, false, operations);

		}

		// A single batch for all updated contacts; it is applied even when the list is empty.
		contentResolver.applyBatch("com.obtenex.android.ecp.PROVIDER_AUTHORITY",operations);
	}
	
	/**
	 * not exist
	 * @param insertInfos
	 * @throws RemoteException
	 * @throws OperationApplicationException
	 */
	private void insertEbaOperations(ArrayList<ContactInfo> insertInfos) throws RemoteException, OperationApplicationException
	{		
		ArrayList<ContentProviderOperation> operations = new ArrayList<ContentProviderOperation>();

		for(ContactInfo contactInfo:insertInfos){

			// index of the contact insert within the batch, used for back references
			int position = operations.size();
			// Each contact gets its own contact row; position records its batch index so later
			// rows can back-reference the id it produces.
			ContentProviderOperation.Builder builder = ContentProviderOperation.newInsert(uri_contact)
					.withValue("local_contact_id", 0)
					.withValue("group_mask", localGroup.group_mask);
			operations.add(builder.build());
			
			//contact data
			operations = insertContactData(contactInfo, position, true, operations);
			//eba id
			operations.add(ContentProviderOperation.newInsert(uri_data)
							.withValue("mimetype", EBA_MIME_TYPE)
							.withValue("ref_ecp", true)
							.withValueBackReference("contact_id", position)
							.withValue("data0", contactInfo.contactID).build());
			
			//Group
			operations.add(ContentProviderOperation.newInsert(uri_data)
							.withValue("mimetype", GROUP_MIME_TYPE)
							.withValue("ref_ecp", true)
							.withValueBackReference("contact_id", position)
							.withValue("data0", "")
							.withValue("data1", "").build());
		}

		contentResolver.applyBatch("com.obtenex.android.ecp.PROVIDER_AUTHORITY"	,operations);
	}
	
	/**
	 * creates a data insert bound to a contact, either by id or by back reference to a batch index
	 */
	private ContentProviderOperation.Builder newDataInsert(int contactId, boolean backReference)
	{
		// With backReference set, contactId is a batch index whose result becomes contact_id at
		// apply time; otherwise it is stored directly as the contact id.
		ContentProviderOperation.Builder builder = ContentProviderOperation.newInsert(uri_data);
		if(backReference) builder.withValueBackReference("contact_id", contactId);
		else builder.withValue("contact_id", contactId);
		return builder;
	}
	
	/**
	 * insert contact contact all data
	 * @param contactInfo
	 * @param contactId contact id, or batch index of the contact insert when backReference is set
	 * @param backReference
	 * @param operations
	 * @return the operations list
	 */
	private ArrayList<ContentProviderOperation> insertContactData(ContactInfo contactInfo, int contactId, boolean backReference, ArrayList<ContentProviderOperation> operations)
	{
		//mobile
		if(Util.isNotEmpty(contactInfo.mobile))	{
			operations.add(newDataInsert(contactId, backReference)
			.withValue("mimetype", ECP_PHONE_MIME_TYPE)
			.withValue("ref_ecp", true)
			.withValue("data0", contactInfo.mobile)
			.withValue("data1", 0)
			.withValue("data2", ECP_MOBILE_LABEL).build());
		}
		//mobile2
		if(Util.isNotEmpty(contactInfo.mobile2)) {
			operations.add(newDataInsert(contactId, backReference)
			.withValue("mimetype", ECP_PHONE_MIME_TYPE)
			.withValue("ref_ecp", true)
			.withValue("data0", contactInfo.mobile2)
			.withValue("data1", 0)
			.withValue("data2", ECP_SECOND_MOBILE_LABEL ).build());
		}
		//homePhone
		if(Util.isNotEmpty(contactInfo.homePhone)) {
			operations.add(newDataInsert(contactId, backReference)
			.withValue("mimetype", ECP_PHONE_MIME_TYPE)
			.withValue("ref_ecp", true)
			.withValue("data0", contactInfo.homePhone)
			.withValue("data1", 0)
			.withValue("data2", ECP_HOME_LABEL ).build());
		}
		//officePhone
		if(Util.isNotEmpty(contactInfo.officePhone)) {
			operations.add(newDataInsert(contactId, backReference)
			.withValue("mimetype", ECP_PHONE_MIME_TYPE)
			.withValue("ref_ecp", true)
			.withValue("data0", contactInfo.officePhone)
			.withValue("data1", 0)
			.withValue("data2", ECP_WORK_LABEL ).build());
		}
		//mobileVPN
		if(Util.isNotEmpty(contactInfo.mobileVPN)) {
			operations.add(newDataInsert(contactId, backReference)
			.withValue("mimetype", ECP_PHONE_MIME_TYPE)
			.withValue("ref_ecp", true)
			.withValue("data0", contactInfo.mobileVPN)
			.withValue("data1", 0)
			.withValue("data2", ECP_VPN1_LABEL ).build());
		}
		//officeVPN
		if(Util.isNotEmpty(contactInfo.officeVPN)) {
			operations.add(newDataInsert(contactId, backReference)
			.withValue("mimetype", ECP_PHONE_MIME_TYPE)
			.withValue("ref_ecp", true)
			.withValue("data0", contactInfo.officeVPN)
			.withValue("data1", 0)
			.withValue("data2", ECP_VPN2_LABEL ).build());
		}
		//cornet1,VPN手机
		if(Util.isNotEmpty(contactInfo.cornet1)) {
			operations.add(newDataInsert(contactId, backReference)
			.withValue("mimetype", ECP_PHONE_MIME_TYPE)
			.withValue("ref_ecp", true)
			.withValue("data0", contactInfo.cornet1)
			.withValue("data1", 0)
			.withValue("data2", ECP_VPN_MOBILE_LABEL ).build());
		}
		//cornet2,VPN手机2
		if(Util.isNotEmpty(contactInfo.cornet2)) {
			operations.add(newDataInsert(contactId, backReference)
			.withValue("mimetype", ECP_PHONE_MIME_TYPE)
			.withValue("ref_ecp", true)
			.withValue("data0", contactInfo.cornet2)
			.withValue("data1", 0)
			.withValue("data2", ECP_VPN_SECOND_MOBILE_LABEL ).build());
		}
		//cornet3,VPN单位
		if(Util.isNotEmpty(contactInfo.cornet3)) {
			operations.add(newDataInsert(contactId, backReference)
			.withValue("mimetype", ECP_PHONE_MIME_TYPE)
			.withValue("ref_ecp", true)
			.withValue("data0", contactInfo.cornet3)
			.withValue("data1", 0)
			.withValue("data2", ECP_VPN_WORK_LABEL ).build());
		}
		//cornet4,VPN住宅
		if(Util.isNotEmpty(contactInfo.cornet4)) {
			operations.add(newDataInsert(contactId, backReference)
			.withValue("mimetype", ECP_PHONE_MIME_TYPE)
			.withValue("ref_ecp", true)
			.withValue("data0", contactInfo.cornet4)
			.withValue("data1", 0)
			.withValue("data2", ECP_VPN_HOME_LABEL ).build());
		}
		//ecp info: name, account, number
		if(Util.isNotEmpty(contactInfo.name) ||Util.isNotEmpty(contactInfo.ecpAccount) || Util.isNotEmpty(contactInfo.ecpNumber))
		{
			operations.add(newDataInsert(contactId, backReference)
			.withValue("mimetype", ECP_INFO_MIME_TYPE)
			.withValue("ref_ecp", true)
			.withValue("data8", contactInfo.name)
			.withValue("data2", contactInfo.ecpAccount)
			.withValue("data0", contactInfo.ecpNumber).build());
		}
		//sex
		if(Util.isNotEmpty(contactInfo.sex)) {
			operations.add(newDataInsert(contactId, backReference)
			.withValue("mimetype", SEX_MIME_TYPE)
			.withValue("ref_ecp", true)
			.withValue("data0", contactInfo.sex).build());
		}
		//office address
		if(Util.isNotEmpty(contactInfo.officeAddr)) {
			operations.add(newDataInsert(contactId, backReference)
			.withValue("mimetype", ADDRESS_MIME_TYPE)
			.withValue("ref_ecp", true)
			.withValue("data0", contactInfo.officeAddr)
			.withValue("data1", 0)
			.withValue("data2", ECP_ADDRESS_LABEL).build());
		}
		//email
		if(Util.isNotEmpty(contactInfo.email)) {
			operations.add(newDataInsert(contactId, backReference)
			.withValue("mimetype", EMAIL_MIME_TYPE)
			.withValue("ref_ecp", true)
			.withValue("data0", contactInfo.email)
			.withValue("data1", 0)
			.withValue("data2", ECP_EMIAL_LABEL).build());
		}
		//Org ,Data0=Company
		if(Util.isNotEmpty(contactInfo.company)) {
			operations.add(newDataInsert(contactId, backReference)
			.withValue("mimetype", ORG_MIME_TYPE)
			.withValue("ref_ecp", true)
			.withValue("data0", contactInfo.company)					
			.withValue("data1", 0)
			.withValue("data2", ECP_ORG_COMPANY_LABEL).build());			
		}
		//note
		if(Util.isNotEmpty(contactInfo.note)) {
			operations.add(newDataInsert(contactId, backReference)
							.withValue("mimetype", NOTE_MIME_TYPE)
							.withValue("ref_ecp", true)
							.withValue("data0", contactInfo.note).build());
		}

		// The caller's list is mutated in place; returning it allows the assignment style used by
		// both callers.
		return operations;
	}
	
}
