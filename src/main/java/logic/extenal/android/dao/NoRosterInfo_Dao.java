/*
 * Keeps, per user_id, a set of accounts in the provider's no_roster_info table, each with a
 * display name. addNoRosterInfoForAction first loads the stored accounts through
 * getAllNoRosterInfo, then applies a single batch that inserts only accounts not already present.
 * isHas looks up one account's display name, and del removes it. Exceptions are passed to the
 * inherited Exception method and become false, null or partial results.
 */
package logic.extenal.android.dao;

import android.content.ContentProviderOperation;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import logic.extenal.android.bean.ECP_User;
import logic.extenal.android.dao.base.Dao;
import logic.util.Util;

public class NoRosterInfo_Dao extends Dao {


    /**
     * Static but assigned in the constructor, so all instances share it.
     */
    private static Uri uri;

    public NoRosterInfo_Dao(Context context) {
        super(context);
        uri = Uri.parse("content://com.obtenex.android.ecp.PROVIDER_AUTHORITY/ecp.no_roster_info");
    }


    /**
     * Used as a set: each account maps to itself, and the null check keeps the first entry when
     * the cursor repeats an account.
     */
    public Map<String, String> getAllNoRosterInfo(String user_id) {
        Map<String, String> map = new HashMap<String, String>();
        Cursor cursor = null;
        try {
            String[] projection = {"ecp_account"};
            String selection = "user_id = ? ";
            String[] selectionArgs = {user_id};

            cursor = this.query(uri, projection, selection, selectionArgs, null);
            if (cursor != null) {
                int ECP_ACCOUNT_index = cursor.getColumnIndex("ecp_account");
                while (cursor.moveToNext()) {
                    String account = cursor.getString(ECP_ACCOUNT_index);
                    if (map.get(account) == null) {
                        map.put(account, account);
                    }
                }
            }
        } catch (Exception e) {
            this.Exception(e);
        } finally {
            this.CloseCursor(cursor);
        }

        return map;
    }


    //批量添加非通讯录服务号NoRosterInfo
    public boolean addNoRosterInfoForAction(String user_id, ArrayList<ECP_User> list) {
        // The map holds only rows already stored and is not updated inside the loop, so an account
        // listed twice in list produces two insert operations.
        boolean b = false;
        try {
            ArrayList<ContentProviderOperation> operations = new ArrayList<ContentProviderOperation>();
            Map<String, String> map = getAllNoRosterInfo(user_id);

            for (ECP_User user : list) {
                if (map.get(user.account) == null) {
                    ContentProviderOperation.Builder builder = ContentProviderOperation.newInsert(uri)
                            .withValue("user_id", user_id)
                            .withValue("ecp_account", user.account)
                            .withValue("disname", Util.EmptyToNUll(user.name));
                    operations.add(builder.build());
                }
            }

            // All inserts go to the provider in one applyBatch call; an empty operations list is
            // still passed when every account already exists.
            contentResolver.applyBatch("com.obtenex.android.ecp.PROVIDER_AUTHORITY", operations);
            map.clear();
            operations.clear();
            b = true;
        } catch (Exception ex) {
            this.Exception(ex);
        }
        return b;
    }


    //如果存在该服务号则返回其显示名称，否则返回null
    public String isHas(String user_id, String account) {
        // Null means that no row matched or the query failed; a found row yields whatever
        // Util.NullToString returns for its disname, and with several matches only the first row
        // is read.
        String name = null;
        Cursor cursor = null;
        try {
            String[] projection = {"disname"};
            String selection = "user_id = ? and ";
            selection = selection + "ecp_account = ? ";
            String[] selectionArgs = {user_id, account};

            cursor = this.query(uri, projection, selection, selectionArgs, null);
            if (cursor != null) {
                if (cursor.moveToFirst()) {
                    int DIS_NAME_index = cursor.getColumnIndex("disname");
                    String disName = cursor.getString(DIS_NAME_index);
                    name = Util.NullToString(disName);
                }
            }

        } catch (Exception e) {
            this.Exception(e);
        } finally {
            this.CloseCursor(cursor);
        }
        return name;
    }


    /**
     * Deletes every row matching both user_id and account; true only means no exception was
     * thrown, including when nothing matched.
     */
    public boolean del(String user_id, String account) {
        boolean b = false;
        try {
            String selection = "user_id = ? and ";
            selection = selection + "ecp_account = ? ";

            String[] selectionArgs = {user_id, account};

            this.delete(uri, selection, selectionArgs);

            b = true;
        } catch (Exception e) {
            this.Exception(e);
        }
        return b;
    }
}
