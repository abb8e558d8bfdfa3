/*
 * Syncs a list of PabContactInfo records into the app's contact provider. A record whose contactID
 * already appears as data0 of a PAB-mimetype data row is rewritten in place, and any other record
 * with a non-empty contactID becomes a new contact. doEbaForAction loads the existing
 * contactID-to-contact_id pairs into pabMaps, splits the input, then runs updatePabOperations
 * before insertPabOperations; the update step reads pabMaps, so it must run before the map is
 * cleared. Each step builds a list of ContentProviderOperation and submits it with one applyBatch
 * call. Data rows use generic columns (data0, data1, data2, data8) keyed by a mimetype constant,
 * and every phone-like value shares one mimetype, told apart only by the label in data2.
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

import logic.extenal.android.bean.PabContactInfo;
import logic.util.Util;

/**
 * Relies on Contact_Dao for uri_data, uri_contact, contentResolver, query, localGroup and the
 * mimetype constants used below; this subclass adds only the label fields and pabMaps.
 */
public class Pab_Dao extends Contact_Dao {
    /**
     * Display labels written into data2 of phone, address, email and org rows; they are set only
     * by the constructor, so they hold the resource text as read at construction time.
     */
    private String ECP_MOBILE_LABEL = null, ECP_SECOND_MOBILE_LABEL = null, ECP_WORK_LABEL = null, ECP_HOME_LABEL = null, ECP_VPN1_LABEL = null, ECP_VPN2_LABEL = null,
            ECP_ADDRESS_LABEL = null, ECP_EMIAL_LABEL = null, ECP_ORG_COMPANY_LABEL = null;
    /**
     * Maps a stored contactID (data0 of a PAB row) to its contact_id; null until the first
     * doEbaForAction call and emptied at the end of each call, so it carries data only while that
     * call runs. If two PAB rows share a data0 value, the row read last from the cursor wins.
     */
    private HashMap<String, Integer> pabMaps = null;

    public Pab_Dao(Context context) {
        // The superclass must be set up first because getRstring below reads resources through it.
        super(context);
        this.ECP_MOBILE_LABEL = getRstring(R.string.ecp_mobile_label);
        this.ECP_SECOND_MOBILE_LABEL = getRstring(R.string.ecp_second_mobile_label);
        this.ECP_WORK_LABEL = getRstring(R.string.ecp_work_label);
        this.ECP_HOME_LABEL = getRstring(R.string.ecp_home_label);
        this.ECP_VPN1_LABEL = getRstring(R.string.ecp_vpn1_label);
        this.ECP_VPN2_LABEL = getRstring(R.string.ecp_vpn2_label);
        this.ECP_ADDRESS_LABEL = getRstring(R.string.ecp_address_label);
        this.ECP_EMIAL_LABEL = getRstring(R.string.ecp_email_label);
        this.ECP_ORG_COMPANY_LABEL = getRstring(R.string.ecp_org_company_label);
    }

    /**
     * 保存用户通信录信息，若id存在则更新，不存在则插入
     *
     * @param eba      : 终端用户eba
     * @param pabInfos : 用户通信录信息
     * @return true
     * @throws RemoteException
     * @throws OperationApplicationException
     */
    public boolean doEbaForAction(String eba, List<PabContactInfo> pabInfos) throws RemoteException,
            OperationApplicationException {
        // The map is reused across calls; clearing it here also drops entries left behind if an
        // earlier call threw before reaching its own clear at the end.
        if (pabMaps == null)
            pabMaps = new HashMap<String, Integer>();
        else
            pabMaps.clear();
        Cursor cursor = null;
        try {
            // Only data0 and contact_id of PAB-mimetype rows are read, in that column order, which
            // is why getString(0) and getInt(1) below give the key and the value; the mimetype
            // goes through String.valueOf because selection arguments must be strings.
            cursor = query(uri_data, new String[]{"data0", "contact_id"}, "mimetype=?",
                    new String[]{String.valueOf(PAB_MIME_TYPE)}, null);
            // With a null cursor nothing is loaded, so every record with a contactID is later
            // treated as new and inserted.
            if (cursor != null) {
                while (cursor.moveToNext())
                    pabMaps.put(cursor.getString(0), cursor.getInt(1));
            }
        } catch (Exception e) {
            // A failing query is handed to Exception and not rethrown, so the split below still
            // runs with whatever rows were loaded before the failure.
            Exception(e);
        } finally {
            // Runs on both the normal and the exception path, so the cursor is released before any
            // batch is built.
            CloseCursor(cursor);
        }
        ArrayList<PabContactInfo> insertDatas = new ArrayList<PabContactInfo>();
        ArrayList<PabContactInfo> updataDatas = new ArrayList<PabContactInfo>();
        // Records with an empty contactID are skipped without notice. The map is not updated
        // during the split, so a new contactID listed twice goes to insertDatas twice and yields
        // two contacts; an existing one listed twice is updated twice in the same batch, and the
        // second set of rows is the one that remains.
        for (PabContactInfo info : pabInfos) {
            if (!Util.isEmpty(info.contactID)) {
                if (pabMaps.containsKey(info.contactID))
                    updataDatas.add(info);
                else
                    insertDatas.add(info);
            }
        }
        // Update runs first because it reads pabMaps; each step submits its own batch, so if the
        // update batch throws, the exception propagates and no insert happens.
        updatePabOperations(updataDatas);
        insertPabOperations(insertDatas);
        // The result is true on every path that returns; failures surface only as a thrown
        // RemoteException or OperationApplicationException.
        pabMaps.clear();
        return true;
    }

    /**
     * update pab
     *
     * @param updataDatas
     * @throws RemoteException
     * @throws OperationApplicationException
     */
    private void updatePabOperations(ArrayList<PabContactInfo> updataDatas) throws RemoteException,
            OperationApplicationException {
        // All updated contacts share one list and one applyBatch call; for each contact the delete
        // is added before its inserts, so, with operations applied in list order, the delete
        // cannot remove the rows written right after it.
        ArrayList<ContentProviderOperation> operationList = new ArrayList<ContentProviderOperation>();
        for (PabContactInfo info : updataDatas) {
            // Unboxing cannot fail for records passed by doEbaForAction, since each one's
            // contactID was found as a key of pabMaps; any other record would throw
            // NullPointerException here.
            int contactId = pabMaps.get(info.contactID);
            // delete old data except the group and pab rows
            {
                // The PAB row is what doEbaForAction matches on, so keeping it lets the next sync
                // find this contact again. Every other field is rebuilt below from info, so a
                // field that is now empty ends up with no row at all.
                final ContentProviderOperation.Builder builder = ContentProviderOperation
                        .newDelete(uri_data).withSelection(
                                "contact_id=? AND (mimetype!=? AND mimetype!=?)",
                                new String[]{String.valueOf(contactId),
                                        String.valueOf(GROUP_MIME_TYPE),
                                        String.valueOf(PAB_MIME_TYPE)});
                operationList.add(builder.build());
            }
            // ecp mobile
            if (Util.isNotEmpty(info.mobile)) {
                // A row is written only for a non-empty field. Phone rows all use
                // ECP_PHONE_MIME_TYPE with data1 set to 0 and the label in data2, so the label is
                // the only thing that marks which phone the row holds.
                operationList
                        .add(ContentProviderOperation.newInsert(uri_data)
                                .withValue("mimetype", ECP_PHONE_MIME_TYPE).withValue("ref_ecp", true)
                                .withValue("contact_id", contactId).withValue("data0", info.mobile)
                                .withValue("data1", 0)
                                .withValue("data2", ECP_MOBILE_LABEL).build());
            }
            // ecp second mobile
            if (Util.isNotEmpty(info.mobile2)) {
                // Same shape as the first mobile; only ECP_SECOND_MOBILE_LABEL tells the two
                // apart.
                operationList
                        .add(ContentProviderOperation.newInsert(uri_data)
                                .withValue("mimetype", ECP_PHONE_MIME_TYPE).withValue("ref_ecp", true)
                                .withValue("contact_id", contactId).withValue("data0", info.mobile2)
                                .withValue("data1", 0)
                                .withValue("data2", ECP_SECOND_MOBILE_LABEL).build());
            }
            // home phone
            if (Util.isNotEmpty(info.homePhone)) {
                operationList
                        .add(ContentProviderOperation.newInsert(uri_data)
                                .withValue("mimetype", ECP_PHONE_MIME_TYPE).withValue("ref_ecp", true)
                                .withValue("contact_id", contactId).withValue("data0", info.homePhone)
                                .withValue("data1", 0)
                                .withValue("data2", ECP_HOME_LABEL).build());
            }
            // work phone
            if (Util.isNotEmpty(info.officePhone)) {
                operationList
                        .add(ContentProviderOperation.newInsert(uri_data)
                                .withValue("mimetype", ECP_PHONE_MIME_TYPE).withValue("ref_ecp", true)
                                .withValue("contact_id", contactId).withValue("data0", info.officePhone)
                                .withValue("data1", 0)
                                .withValue("data2", ECP_WORK_LABEL).build());
            }
            // vpn1
            if (Util.isNotEmpty(info.mobileVPN)) {
                // mobileVPN and officeVPN are stored as phone rows labelled ECP_VPN1_LABEL and
                // ECP_VPN2_LABEL.
                operationList
                        .add(ContentProviderOperation.newInsert(uri_data)
                                .withValue("mimetype", ECP_PHONE_MIME_TYPE).withValue("ref_ecp", true)
                                .withValue("contact_id", contactId).withValue("data0", info.mobileVPN)
                                .withValue("data1", 0)
                                .withValue("data2", ECP_VPN1_LABEL).build());
            }
            // vpn2
            if (Util.isNotEmpty(info.officeVPN)) {
                operationList
                        .add(ContentProviderOperation.newInsert(uri_data)
                                .withValue("mimetype", ECP_PHONE_MIME_TYPE).withValue("ref_ecp", true)
                                .withValue("contact_id", contactId).withValue("data0", info.officeVPN)
                                .withValue("data1", 0)
                                .withValue("data2", ECP_VPN2_LABEL).build());
            }
            // ecp info
            if (Util.isNotEmpty(info.name) || Util.isNotEmpty(info.ecpAccount)
                    || Util.isNotEmpty(info.ecpNumber)) {
                // One ECP info row is written when any of name, ecpAccount or ecpNumber is
                // non-empty, and it carries all three values (name in data8, account in data2,
                // number in data0), including the empty ones.
                operationList
                        .add(ContentProviderOperation.newInsert(uri_data)
                                .withValue("mimetype", ECP_INFO_MIME_TYPE)
                                .withValue("ref_ecp", true).withValue("contact_id", contactId)
                                .withValue("data8", info.name)
                                .withValue("data2", info.ecpAccount)
                                .withValue("data0", info.ecpNumber)
                                .build());
            }
            // sex
            if (Util.isNotEmpty(info.sex)) {
                // Sex, note and birthday rows carry only data0, with no data1 or label.
                operationList
                        .add(ContentProviderOperation.newInsert(uri_data)
                                .withValue("mimetype", SEX_MIME_TYPE).withValue("ref_ecp", true)
                                .withValue("contact_id", contactId).withValue("data0", info.sex).build());
            }
            // address
            if (Util.isNotEmpty(info.officeAddr)) {
                // Only officeAddr is stored as an address; it is labelled with ECP_ADDRESS_LABEL.
                operationList
                        .add(ContentProviderOperation.newInsert(uri_data)
                                .withValue("mimetype", ADDRESS_MIME_TYPE)
                                .withValue("ref_ecp", true).withValue("contact_id", contactId)
                                .withValue("data0", info.officeAddr)
                                .withValue("data1", 0)
                                .withValue("data2", ECP_ADDRESS_LABEL).build());
            }
            // email
            if (Util.isNotEmpty(info.email)) {
                operationList
                        .add(ContentProviderOperation.newInsert(uri_data)
                                .withValue("mimetype", EMAIL_MIME_TYPE).withValue("ref_ecp", true)
                                .withValue("contact_id", contactId).withValue("data0", info.email)
                                .withValue("data1", 0)
                                .withValue("data2", ECP_EMIAL_LABEL).build());
            }
            // org company
            if (Util.isNotEmpty(info.company)) {
                operationList
                        .add(ContentProviderOperation.newInsert(uri_data)
                                .withValue("mimetype", ORG_MIME_TYPE).withValue("ref_ecp", true)
                                .withValue("contact_id", contactId).withValue("data0", info.company)
                                .withValue("data1", 0)
                                .withValue("data2", ECP_ORG_COMPANY_LABEL).build());
            }
            // note
            if (Util.isNotEmpty(info.note)) {
                operationList
                        .add(ContentProviderOperation.newInsert(uri_data)
                                .withValue("mimetype", NOTE_MIME_TYPE).withValue("ref_ecp", true)
                                .withValue("contact_id", contactId).withValue("data0", info.note)
                                .build());
            }
            // birthday
            if (Util.isNotEmpty(info.birthday)) {
                operationList
                        .add(ContentProviderOperation.newInsert(uri_data)
                                .withValue("mimetype", BIRTHDAY_MIME_TYPE).withValue("ref_ecp", true)
                                .withValue("contact_id", contactId).withValue("data0", info.birthday)
                                .build());
            }
        }
        // The whole update list is submitted at once to the ECP provider authority, even when it
        // holds no operations.
        contentResolver.applyBatch("com.obtenex.android.ecp.PROVIDER_AUTHORITY", operationList);
    }

    /**
     * insert pab
     *
     * @param insertDatas
     * @throws RemoteException
     * @throws OperationApplicationException
     */
    private void insertPabOperations(ArrayList<PabContactInfo> insertDatas) throws RemoteException,
            OperationApplicationException {
        // One group of operations is built per record: the contact row first, then its data rows.
        // The data rows take contact_id by back reference because the new contact's id is unknown
        // until the batch runs.
        ArrayList<ContentProviderOperation> operationList = new ArrayList<ContentProviderOperation>();
        // i is the index of the current record's contact operation; num counts the operations
        // added for the previous record, starting at 0 so that the first contact's index is 0.
        int i = 0, num = 0;
        for (PabContactInfo info : insertDatas) {
            // insert contact
            // insert ecp group mask
            {
                // The contact row gets local_contact_id 0 and the group_mask of localGroup.
                // Example: if the first record has a mobile and an email, it adds contact(0),
                // mobile(1), email(2), eba(3) and group(4), so num ends at 5; the next record's
                // contact lands at index 5 and i becomes 0 + 5 = 5.
                final ContentProviderOperation.Builder builder = ContentProviderOperation
                        .newInsert(uri_contact).withValue("local_contact_id", 0)
                        .withValue("group_mask", localGroup.group_mask);
                operationList.add(builder.build());
            }
            // i is the index of the contact insert above, used as back reference
            i += num;
            // the contact insert itself counts toward the next contact's offset
            num = 1;
            // ecp mobile
            if (Util.isNotEmpty(info.mobile)) {
                // contact_id is filled from the result of operation i, the id taken from the URI
                // returned by this record's contact insert.
                operationList
                        .add(ContentProviderOperation.newInsert(uri_data)
                                .withValue("mimetype", ECP_PHONE_MIME_TYPE).withValue("ref_ecp", true)
                                .withValueBackReference("contact_id", i)
                                .withValue("data0", info.mobile)
                                .withValue("data1", 0)
                                .withValue("data2", ECP_MOBILE_LABEL).build());
                // Each num++ must match exactly one add; a data insert added without it would
                // shift every later record's i onto the wrong operation.
                num++;
            }
            // ecp second mobile
            if (Util.isNotEmpty(info.mobile2)) {
                operationList
                        .add(ContentProviderOperation.newInsert(uri_data)
                                .withValue("mimetype", ECP_PHONE_MIME_TYPE).withValue("ref_ecp", true)
                                .withValueBackReference("contact_id", i)
                                .withValue("data0", info.mobile2)
                                .withValue("data1", 0)
                                .withValue("data2", ECP_SECOND_MOBILE_LABEL).build());
                num++;
            }
            // home phone
            if (Util.isNotEmpty(info.homePhone)) {
                operationList
                        .add(ContentProviderOperation.newInsert(uri_data)
                                .withValue("mimetype", ECP_PHONE_MIME_TYPE).withValue("ref_ecp", true)
                                .withValueBackReference("contact_id", i)
                                .withValue("data0", info.homePhone)
                                .withValue("data1", 0)
                                .withValue("data2", ECP_HOME_LABEL).build());
                num++;
            }
            // work phone
            if (Util.isNotEmpty(info.officePhone)) {
                operationList
                        .add(ContentProviderOperation.newInsert(uri_data)
                                .withValue("mimetype", ECP_PHONE_MIME_TYPE).withValue("ref_ecp", true)
                                .withValueBackReference("contact_id", i)
                                .withValue("data0", info.officePhone)
                                .withValue("data1", 0)
                                .withValue("data2", ECP_WORK_LABEL).build());
                num++;
            }
            // vpn1
            if (Util.isNotEmpty(info.mobileVPN)) {
                operationList
                        .add(ContentProviderOperation.newInsert(uri_data)
                                .withValue("mimetype", ECP_PHONE_MIME_TYPE).withValue("ref_ecp", true)
                                .withValueBackReference("contact_id", i)
                                .withValue("data0", info.mobileVPN)
                                .withValue("data1", 0)
                                .withValue("data2", ECP_VPN1_LABEL).build());
                num++;
            }
            // vpn2
            if (Util.isNotEmpty(info.officeVPN)) {
                operationList
                        .add(ContentProviderOperation.newInsert(uri_data)
                                .withValue("mimetype", ECP_PHONE_MIME_TYPE).withValue("ref_ecp", true)
                                .withValueBackReference("contact_id", i)
                                .withValue("data0", info.officeVPN)
                                .withValue("data1", 0)
                                .withValue("data2", ECP_VPN2_LABEL).build());
                num++;
            }
            // ecp info
            if (Util.isNotEmpty(info.name) || Util.isNotEmpty(info.ecpAccount)
                    || Util.isNotEmpty(info.ecpNumber)) {
                operationList
                        .add(ContentProviderOperation.newInsert(uri_data)
                                .withValue("mimetype", ECP_INFO_MIME_TYPE)
                                .withValue("ref_ecp", true)
                                .withValueBackReference("contact_id", i)
                                .withValue("data8", info.name)
                                .withValue("data2", info.ecpAccount)
                                .withValue("data0", info.ecpNumber)
                                .build());
                // The ECP info row counts as one operation, even though it may hold up to three
                // values.
                num++;
            }
            // sex
            if (Util.isNotEmpty(info.sex)) {
                operationList
                        .add(ContentProviderOperation.newInsert(uri_data)
                                .withValue("mimetype", SEX_MIME_TYPE).withValue("ref_ecp", true)
                                .withValueBackReference("contact_id", i)
                                .withValue("data0", info.sex).build());
                num++;
            }
            // address
            if (Util.isNotEmpty(info.officeAddr)) {
                operationList
                        .add(ContentProviderOperation.newInsert(uri_data)
                                .withValue("mimetype", ADDRESS_MIME_TYPE)
                                .withValue("ref_ecp", true)
                                .withValueBackReference("contact_id", i)
                                .withValue("data0", info.officeAddr)
                                .withValue("data1", 0)
                                .withValue("data2", ECP_ADDRESS_LABEL).build());
                num++;
            }
            // email
            if (Util.isNotEmpty(info.email)) {
                operationList
                        .add(ContentProviderOperation.newInsert(uri_data)
                                .withValue("mimetype", EMAIL_MIME_TYPE).withValue("ref_ecp", true)
                                .withValueBackReference("contact_id", i)
                                .withValue("data0", info.email)
                                .withValue("data1", 0)
                                .withValue("data2", ECP_EMIAL_LABEL).build());
                num++;
            }
            // org company
            if (Util.isNotEmpty(info.company)) {
                operationList
                        .add(ContentProviderOperation.newInsert(uri_data)
                                .withValue("mimetype", ORG_MIME_TYPE).withValue("ref_ecp", true)
                                .withValueBackReference("contact_id", i)
                                .withValue("data0", info.company)
                                .withValue("data1", 0)
                                .withValue("data2", ECP_ORG_COMPANY_LABEL).build());
                num++;
            }
            // note
            if (Util.isNotEmpty(info.note)) {
                operationList
                        .add(ContentProviderOperation.newInsert(uri_data)
                                .withValue("mimetype", NOTE_MIME_TYPE).withValue("ref_ecp", true)
                                .withValueBackReference("contact_id", i)
                                .withValue("data0", info.note).build());
                num++;
            }
            // birthday
            if (Util.isNotEmpty(info.birthday)) {
                operationList
                        .add(ContentProviderOperation.newInsert(uri_data)
                                .withValue("mimetype", BIRTHDAY_MIME_TYPE).withValue("ref_ecp", true)
                                .withValueBackReference("contact_id", i)
                                .withValue("data0", info.birthday).build());
                num++;
            }
            // eba
            operationList
                    .add(ContentProviderOperation.newInsert(uri_data)
                            .withValue("mimetype", EBA_MIME_TYPE).withValue("ref_ecp", true)
                            .withValueBackReference("contact_id", i)
                            .withValue("data0", info.contactID).build());
            // Every record gets an EBA row holding its contactID in data0, so each new contact can
            // be found by that ID; with the contact row and the group row below, num is at least 3
            // per record.
            num++;
            // group
            operationList
                    .add(ContentProviderOperation.newInsert(uri_data)
                            .withValue("mimetype", GROUP_MIME_TYPE).withValue("ref_ecp", true)
                            .withValueBackReference("contact_id", i)
                            .withValue("data0", "")
                            .withValue("data1", "").build());
            // The GROUP row with empty data0 and data1 is added for every record; after this
            // increment, num is the record's total operation count, which the next iteration adds
            // to i.
            num++;
        }
        // All new contacts go in a single batch; back references resolve only inside one
        // applyBatch call, so splitting this list would require recomputing every i.
        contentResolver.applyBatch("com.obtenex.android.ecp.PROVIDER_AUTHORITY", operationList);
    }
}
