/*
 * Reads phone-contact rows from the provider's local contact view and turns them into
 * Local_EcpUser beans, optionally dropping numbers that already appear in the user's roster.
 * getLocal_ecpUser can call getRosterContactID to build a lookup map from the roster view, then
 * walks the contact cursor and filters each row against that map and the user's own id.
 * getLocal_ecpUser_by_phone fetches a single contact by number. Each method queries through the
 * inherited Dao helpers, passes caught exceptions to the inherited Exception method and closes its
 * cursor in a finally block.
 */
package logic.extenal.android.dao;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import logic.extenal.android.bean.Local_EcpUser;
import logic.extenal.android.dao.base.Dao;
import logic.util.Util;

public class Local_contact_ecp_View_Dao extends Dao {


    /**
     * Static but assigned in the constructor, so every instance shares it and each new instance
     * reassigns the same value.
     */
    private static Uri uri;
    private static Uri roster_view_uri;


    public Local_contact_ecp_View_Dao(Context context) {
        super(context);
        uri = Uri.parse("content://com.obtenex.android.ecp.PROVIDER_AUTHORITY/ecp.local_contact_ecp_view");
        roster_view_uri = Uri.parse("content://com.obtenex.android.ecp.PROVIDER_AUTHORITY/ecp.roster_view");
    }


    //返回本机联系人但不在通讯录中的而且是易联号的用户列表
    public ArrayList<Local_EcpUser> getLocal_ecpUser(String user_id, boolean isHasMyRosterTrue) {
        // When isHasMyRosterTrue is true, no roster lookup is done and every row except the user's
        // own number is kept; when false, rows whose phone is a roster ecp_number are also
        // dropped.
        ArrayList<Local_EcpUser> list = new ArrayList<Local_EcpUser>();
        Cursor c = null;
        try {
            String[] projection =
                    {
                            "contact_id",
                            "phone_type",
                            "phone",
                            "showname",
                            "phone_ecpaccount"
                    };
            c = this.query(uri, projection, null, null, null);
            if (c != null) {
                int CONTACT_ID_index = c.getColumnIndex("contact_id");
                int PHONE_TYPE_index = c.getColumnIndex("phone_type");
                int PHONE_index = c.getColumnIndex("phone");
                int NAME_index = c.getColumnIndex("showname");
                int ACCOUNT_index = c.getColumnIndex("phone_ecpaccount");

                Map<String, Integer> map = null;
                // Passing true leaves map null, so isHasMyRoster stays false for every row and no
                // row is filtered by roster membership.
                if (isHasMyRosterTrue == false) {

                    map = getRosterContactID(user_id);

                }

                // Declared outside the loop and only reassigned while map is non-null, so its
                // value always reflects the current row in that case.
                boolean isHasMyRoster = false;

                while (c.moveToNext()) {

                    String phone = c.getString(PHONE_index);
                    if (map != null) {
                        // Roster keys are ecp_number strings, so the match is an exact string
                        // comparison: a contact phone "123" is skipped only if "123" is a key in
                        // the map.
                        isHasMyRoster = map.get(phone) != null;
                    }

                    if (isHasMyRoster == false) {
                        //本用户跳过
                        if (!phone.equals(Util.NullToString(user_id))) {
                            Local_EcpUser bean = new Local_EcpUser();
                            bean.contact_id = c.getInt(CONTACT_ID_index);
                            bean.phone = phone;
                            bean.phonetype = c.getInt(PHONE_TYPE_index);
                            bean.name = c.getString(NAME_index);
                            bean.account = c.getString(ACCOUNT_index);
                            list.add(bean);
                        }
                    }

                }
            }
        } catch (Exception e) {
            // An exception ends the scan, and the rows gathered before it are still returned.
            this.Exception(e);
        } finally {
            // Runs on every path, so the cursor is released even when reading fails partway.
            this.CloseCursor(c);
        }
        return list;
    }


    /**
     * Maps each roster ecp_number for user_id to its contact_id; if an ecp_number repeats, the
     * contact_id of the last row read wins, and on an exception the map keeps whatever was read
     * before the failure.
     */
    public Map<String, Integer> getRosterContactID(String user_id) {
        Map<String, Integer> map = new HashMap<String, Integer>();
        Cursor c = null;
        try {
            String[] projection = {"contact_id", "ecp_number"};
            String selection = "user_id = ? ";
            String[] selectionArgs = {user_id};
            c = this.query(roster_view_uri, projection, selection, selectionArgs, null);
            if (c != null) {
                int ECP_NUMBER_index = c.getColumnIndex("ecp_number");
                int CONTACT_ID_index = c.getColumnIndex("contact_id");
                while (c.moveToNext()) {
                    map.put(c.getString(ECP_NUMBER_index), c.getInt(CONTACT_ID_index));
                }
            }
        } catch (Exception e) {
            this.Exception(e);
        } finally {
            this.CloseCursor(c);
        }
        return map;
    }

    //根据电话号码返回本机联系人
    public Local_EcpUser getLocal_ecpUser_by_phone(String user_id, String phoneNum) {

        // Returns null when no row has this phone or an exception occurs; with several matches
        // only the first cursor row is used, and user_id plays no part in the query.
        Cursor c = null;
        Local_EcpUser bean = null;
        try {
            String[] projection =
                    {
                            "contact_id",
                            "phone_type",
                            "phone",
                            "showname",
                            "phone_ecpaccount"
                    };
            String selection = "phone = ? ";
            String[] selectionArgs = {phoneNum};
            c = this.query(uri, projection, selection, selectionArgs, null);
            if (c != null) {
                int CONTACT_ID_index = c.getColumnIndex("contact_id");
                int PHONE_TYPE_index = c.getColumnIndex("phone_type");
                int PHONE_index = c.getColumnIndex("phone");
                int NAME_index = c.getColumnIndex("showname");
                int ACCOUNT_index = c.getColumnIndex("phone_ecpaccount");

                if (c.moveToFirst()) {
                    bean = new Local_EcpUser();
                    String phone = c.getString(PHONE_index);
                    bean.contact_id = c.getInt(CONTACT_ID_index);
                    bean.phone = phone;
                    bean.phonetype = c.getInt(PHONE_TYPE_index);
                    bean.name = c.getString(NAME_index);
                    bean.account = c.getString(ACCOUNT_index);
                }

            }
        } catch (Exception e) {
            this.Exception(e);
        } finally {
            this.CloseCursor(c);
        }

        return bean;
    }

}
