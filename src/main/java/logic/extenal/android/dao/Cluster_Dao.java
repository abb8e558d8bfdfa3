/*
 * Caches the contacts of a group (cluster) in a content provider table, with rows scoped by
 * user_id and group_id. doClusterForAction merges a fetched list into the table. It first reads an
 * ecp_account to con_id map with getClusterForMap, then inserts rows for accounts not yet stored
 * and updates rows for known ones in one applyBatch, setting sync to 1 on each. UpdateSYNC sets
 * the sync flag for a whole group, and delClusterBySync deletes a group's rows by sync value. The
 * other methods read a group back, look up one member's name, or delete members by con_id or by
 * account.
 */
package logic.extenal.android.dao;

import android.content.ContentProviderOperation;
import android.content.ContentProviderResult;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import logic.extenal.android.bean.ClusterContactInfo;
import logic.extenal.android.dao.base.Dao;
import logic.io.socket.protocol.util.IDGenerater;
import logic.util.Util;
import logic.util.logutil.ECPLog;

/**
 * 描述：群组联系人<br/>
 * 功能：内部保存群组联系人数据<br/>
 */
public class Cluster_Dao extends Dao {
    /**
     * Static table URI shared by all methods and instances.
     */
    private static Uri uri = Uri.parse("content://com.obtenex.android.ecp.PROVIDER_AUTHORITY/ecp.cluster");

    public Cluster_Dao(Context context) {
        super(context);
    }

    /**
     * 功能：没有就插入，有的更新<br/>
     * 返回：boolean 成功=true，失败=false<br/>
     */
    public boolean doClusterForAction(String user_id, String group_id,
                                      ArrayList<ClusterContactInfo> list) {
        ECPLog.d("aa", "doClusterForAction()");
        boolean boo = false;
        try {
            // This snapshot of the stored rows is taken once, before any write, and decides for
            // each contact whether to insert or update by matching ecp_account.
            Map<String, String> map = getClusterForMap(user_id,
                    group_id);
            ArrayList<ContentProviderOperation> operations = new ArrayList<ContentProviderOperation>();
            ContentProviderOperation.Builder builder;
            String conid;
            for (ClusterContactInfo bean : list) {
                conid = null;
                try {
                    // A failed lookup is ignored and leaves conid null, which sends the contact to
                    // the insert branch. The map is not updated inside the loop, so an account
                    // that appears twice in list and was not stored before gets two inserted rows.
                    conid = map.get(bean.ecpAccount);
                } catch (Exception e) {
                }
                if (Util.isEmpty(conid)) {
                    // New accounts get a fresh UUID as con_id.
                    builder = ContentProviderOperation.newInsert(uri)
                            .withValue("con_id", IDGenerater.getUUID())
                            .withValue("user_id", user_id)
                            .withValue("group_id", group_id);
                    builder = builder.withValue("name", bean.name);
                    builder = builder.withValue("ecp_account", bean.ecpAccount);
                    builder = builder.withValue("phone", bean.phone);
                    builder = builder.withValue("type", bean.type);
                    builder = builder.withValue("sex", bean.sex);
                    builder = builder.withValue("sort_key", bean.sort_key);
                    // Every row written in this pass is marked with sync 1; the update branch sets
                    // the same value.
                    builder = builder.withValue("sync", 1);
                } else {
                    // Known accounts are updated in place by con_id, so their con_id stays the
                    // same. Every listed field is rewritten, while img_path and img_blob are left
                    // as stored.
                    builder = ContentProviderOperation.newUpdate(uri)
                            .withSelection("con_id = ? ", new String[]{conid})
                            .withValue("user_id", user_id).withValue("group_id", group_id);
                    builder = builder.withValue("name", bean.name);
                    builder = builder.withValue("ecp_account", bean.ecpAccount);
                    builder = builder.withValue("phone", bean.phone);
                    builder = builder.withValue("type", bean.type);
                    builder = builder.withValue("sex", bean.sex);
                    builder = builder.withValue("sort_key", bean.sort_key);
                    builder = builder.withValue("sync", 1);
                }
                operations.add(builder.build());
            }
            // All inserts and updates go to the provider in one applyBatch call.
            ContentProviderResult[] result = applyBatch(operations);
            operations.clear();
            map.clear();
            ECPLog.d("TTTT", "result.length=" + result.length);
            // Success is judged by applyBatch returning a non-null result array.
            boo = result != null;
        } catch (Exception e) {
            Exception(e);
        }
        return boo;
    }

    /**
     * 方法：返回指定个数的联系人<br/>
     * 功能：返回指定个数的联系人<br/>
     * 返回：ArrayList<ClusterContactInfo><br/>
     */
    public ArrayList<ClusterContactInfo> getClusterForList(String user_id,
                                                           String group_id, int count) {
        ECPLog.d("aa", "getClusterForList");
        ArrayList<ClusterContactInfo> list = new ArrayList<ClusterContactInfo>();
        Cursor c = null;
        try {
            String selection = "user_id = ? and ";
            selection = selection + "group_id = ? and ";
            selection = selection + "ecp_account != ? ";
            // user_id is bound twice: once to scope the rows and once to exclude the row whose
            // ecp_account equals user_id.
            String[] selectionArgs = {user_id, group_id, user_id};
            // A null projection returns every column of the table.
            c = query(uri, null, selection, selectionArgs, null);
            if (c != null) {
                // Column indexes are resolved once before either loop.
                int CON_ID_index = c.getColumnIndex("con_id");
                int USER_ID_index = c.getColumnIndex("user_id");
                int GROUP_ID_index = c.getColumnIndex("group_id");
                int NAME_index = c.getColumnIndex("name");
                int ECP_ACCOUNT_index = c.getColumnIndex("ecp_account");
                int PHONE_index = c.getColumnIndex("phone");
                int TYPE_index = c.getColumnIndex("type");
                int IMG_PATH_index = c.getColumnIndex("img_path");
                int IMG_BLOB_index = c.getColumnIndex("img_blob");
                int SEX_index = c.getColumnIndex("sex");
                int SORT_KEY_index = c.getColumnIndex("sort_key");
                // A positive count caps the result; for example, count 3 over 10 matching rows
                // stops after 3 beans. Zero or a negative value, such as the -1 from the overload,
                // reads every row.
                if (count > 0) {
                    ClusterContactInfo bean;
                    // moveToNext runs before the size check, so the loop ends either at the
                    // cursor's end or once count beans are collected.
                    while (c.moveToNext() && list.size() < count) {
                        bean = new ClusterContactInfo();
                        bean.conId = c.getString(CON_ID_index);
                        bean.user_id = c.getString(USER_ID_index);
                        bean.group_id = c.getString(GROUP_ID_index);
                        bean.name = c.getString(NAME_index);
                        bean.ecpAccount = c.getString(ECP_ACCOUNT_index);
                        bean.phone = c.getString(PHONE_index);
                        bean.type = c.getString(TYPE_index);
                        bean.img_path = c.getString(IMG_PATH_index);
                        bean.img_blob = c.getBlob(IMG_BLOB_index);
                        bean.sex = c.getString(SEX_index);
                        bean.sort_key = c.getString(SORT_KEY_index);
                        list.add(bean);
                    }
                } else {
                    ClusterContactInfo bean;
                    while (c.moveToNext()) {
                        bean = new ClusterContactInfo();
                        bean.conId = c.getString(CON_ID_index);
                        bean.user_id = c.getString(USER_ID_index);
                        bean.group_id = c.getString(GROUP_ID_index);
                        bean.name = c.getString(NAME_index);
                        bean.ecpAccount = c.getString(ECP_ACCOUNT_index);
                        bean.phone = c.getString(PHONE_index);
                        bean.type = c.getString(TYPE_index);
                        bean.img_path = c.getString(IMG_PATH_index);
                        bean.img_blob = c.getBlob(IMG_BLOB_index);
                        bean.sex = c.getString(SEX_index);
                        bean.sort_key = c.getString(SORT_KEY_index);
                        list.add(bean);
                    }
                }
            }
        } catch (Exception e) {
            Exception(e);
        } finally {
            CloseCursor(c);
        }
        // A null cursor or an exception gives an empty list.
        return list;
    }

    /**
     * 方法：返回所有联系人<br/>
     * 功能：返回所有联系人<br/>
     * 返回：ArrayList<ClusterContactInfo><br/>
     */
    public ArrayList<ClusterContactInfo> getClusterForList(String user_id,
                                                           String group_id) {
        // -1 selects the branch that reads every matching row.
        return getClusterForList(user_id, group_id, -1);
    }

    /**
     * 方法：删除所有对应SYNC的联系人<br/>
     * 功能：删除所有对应SYNC的联系人<br/>
     */
    public boolean delClusterBySync(String user_id, String gid, int sync) {
        // Returns true unless delete throws; deleting zero rows still counts as success.
        boolean boo = true;
        try {
            String where = "user_id = ? and ";
            where = where + "group_id = ? and ";
            where = where + "sync = ? ";
            // sync is bound as a string, because selection arguments are strings.
            String[] selectionArgs = {user_id, gid, String.valueOf(sync)};
            delete(uri, where, selectionArgs);
        } catch (Exception e) {
            Exception(e);
            boo = false;
        }
        return boo;
    }

    /**
     * 方法：删除指定联系人<br/>
     * 功能：删除指定联系人<br/>
     */
    public boolean delCluster(Map<String, String> map) {
        ECPLog.d("aa", "delCluster()");
        boolean boo = false;
        try {
            // A null map does nothing and returns false.
            if (map != null) {
                ArrayList<ContentProviderOperation> operations = new ArrayList<ContentProviderOperation>();
                Iterator<Map.Entry<String, String>> iterator = map.entrySet()
                        .iterator();
                Map.Entry<String, String> entry = null;
                ContentProviderOperation.Builder builder = null;
                while (iterator.hasNext()) {
                    entry = iterator.next();
                    // Only the entry values are used, as con_ids, and the keys are ignored, so a
                    // map shaped like getClusterForMap's result can be passed directly.
                    builder = ContentProviderOperation.newDelete(uri)
                            .withSelection("con_id = ? ",
                                    new String[]{entry.getValue()});
                    operations.add(builder.build());
                }
                // All deletes go in one applyBatch call; success again means only a non-null
                // result.
                ContentProviderResult[] result = applyBatch(operations);
                operations.clear();
                boo = result != null;
            }
        } catch (Exception e) {
            Exception(e);
        }
        return boo;
    }

    /**
     * 方法：删除指定联系人<br/>
     * 功能：删除指定联系人<br/>
     */
    public boolean delCluster(String user_id, String gid, String rosterId) {
        // Returns true unless delete throws, even when no row matched.
        boolean boo = true;
        try {
            String where = "user_id = ? and ";
            where = where + "group_id = ? and ";
            where = where + "ecp_account = ? ";
            String[] selectionArgs = {user_id, gid, rosterId};
            // Removes the member by ecp_account within one user's group, rather than by con_id.
            delete(uri, where, selectionArgs);
        } catch (Exception e) {
            Exception(e);
            boo = false;
        }
        return boo;
    }

    /**
     * 方法：用于联系人的keyID和ECP匹配<br/>
     * 功能：用于联系人的keyID和ECP匹配<br/>
     * 返回：Map<String, String>，键为ECP账号，值为con_id，用于联系人匹配<br/>
     */
    public Map<String, String> getClusterForMap(String user_id,
                                                String group_id) {
        // Keyed by ecp_account. If two rows share an account, the later cursor row replaces the
        // earlier con_id, so only one con_id per account is kept.
        Map<String, String> map = new HashMap<String, String>();
        Cursor c = null;
        try {
            String[] projection = {"con_id", "ecp_account"};
            String selection = "user_id = ? and ";
            selection = selection + "group_id = ? ";
            String[] selectionArgs = {user_id, group_id};
            c = query(uri, projection, selection, selectionArgs, null);
            if (c != null) {
                int con_index = c.getColumnIndex("con_id");
                int account_index = c.getColumnIndex("ecp_account");
                while (c.moveToNext()) {
                    // This map is what doClusterForAction uses to decide between insert and
                    // update.
                    map.put(c.getString(account_index), c.getString(con_index));
                }
            }
        } catch (Exception e) {
            Exception(e);
        } finally {
            CloseCursor(c);
        }
        return map;
    }

    /**
     * 方法：根据ECP账号查询群组联系人的名称<br/>
     * 功能：将ECP账号转换成本地名称<br/>
     * 返回：String<br/>
     */
    public String getCluster_name(String user_id, String group_id, String senderid) {
        String name = null;
        Cursor c = null;
        try {
            String[] projection = {"name"};
            String selection = "user_id = ? and ";
            selection = selection + "group_id = ? and ";
            selection = selection + "ecp_account = ? ";
            String[] selectionArgs = {user_id, group_id, senderid};
            c = query(uri, projection, selection, selectionArgs, null);
            // Only the first matching row is read; the result stays null when nothing matches or
            // the cursor is null.
            if (c != null && c.moveToFirst()) {
                name = c.getString(c.getColumnIndex("name"));
            }
        } catch (Exception e) {
            Exception(e);
        } finally {
            CloseCursor(c);
        }
        return name;
    }

    /**
     * 方法：更新联系人同步状态<br/>
     * 功能：更新联系人状态<br/>
     */
    public boolean UpdateSYNC(String user_id, String group_id, int sync) {
        boolean boo = true;
        try {
            ContentValues cv = new ContentValues();
            // Writes the same sync value to every row of the group, replacing the 1 that
            // doClusterForAction sets.
            cv.put("sync", sync);
            String selection = "user_id = ? and ";
            selection = selection + "group_id = ? ";
            String[] selectionArgs = {user_id, group_id};
            // Returns true unless update throws; no count of changed rows is checked.
            update(uri, cv, selection, selectionArgs);
        } catch (Exception e) {
            Exception(e);
            boo = false;
        }
        return boo;
    }
}
