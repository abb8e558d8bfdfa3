/*
 * Reads and writes per-user group rows in a content-provider table, and most methods select a row
 * by the pair of user_id and group_id. Lookups turn cursor rows into ClusterGroupInfo beans, or
 * into maps keyed by group_id. Writes build ContentValues, copying only non-empty bean fields.
 * doCluster_groupForAction ties these together as a sync step: it loads the stored etag and member
 * count per group, updates or adds each incoming group, deletes stored groups missing from the
 * input, and returns the groups whose members need fetching again. Most methods catch failures and
 * return a false, null or empty result instead of throwing.
 */
package logic.extenal.android.dao;

import android.content.ContentProviderOperation;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import logic.extenal.android.bean.ClusterGroupInfo;
import logic.extenal.android.bean.enums.Cluster_GroupStatus_enum;
import logic.extenal.android.bean.enums.Cluster_GroupType_enum;
import logic.extenal.android.dao.base.Dao;
import logic.util.Util;

public class Cluster_Group_Dao extends Dao {

	/**
	 * Static, so it is shared by every instance; each constructor sets it to the same table URI,
	 * so all methods of all instances address one table.
	 */
	private static Uri uri;

	public Cluster_Group_Dao(Context context) {
		super(context);
		uri = Uri.parse("content://com.obtenex.android.ecp.PROVIDER_AUTHORITY"
				+ "/ecp.cluster_group");

	}

	/**
	 * Sets the stored unread count of one group to zero, then calls Fuse_Message_Dao_notifyChange;
	 * that call is skipped when the update throws.
	 */
	public void updateCluster_Group_count(String user_id, String group_id) {
		try {
			ContentValues values = new ContentValues();
			values.put("unread", 0);
			String where = "user_id = ? and ";
			where += "group_id = ? ";
			String[] selectionArgs = new String[] { user_id, group_id };
			update(uri, values, where, selectionArgs);
			Fuse_Message_Dao_notifyChange();
		} catch (Exception e) {
			Exception(e);
		}
	}

	/**
	 * Returns the first row matching both ids as a full bean. It returns null when no row matches,
	 * the cursor is null or an exception occurs, and the cursor is closed in every case.
	 */
	public ClusterGroupInfo getCluster_Group(String user_id, String group_id) {
		ClusterGroupInfo bean = null;

		Cursor c = null;
		try {

			String where = "user_id = ? and ";
			where += "group_id = ? ";
			String[] selectionArgs = new String[] { user_id, group_id };
			// A null projection returns all columns, so each getColumnIndex below can find its
			// column.
			c = query(uri, null, where, selectionArgs, null);

			if (c != null) {
				int USER_ID_index = c.getColumnIndex("user_id");
				int GROUP_ID_index = c.getColumnIndex("group_id");
				int GROUP_NAME_index = c.getColumnIndex("group_name");
				int DISPNAME_index = c.getColumnIndex("dispname");
				int SUBJECT_index = c.getColumnIndex("subject");
				int BULLETIN_index = c.getColumnIndex("bulletin");
				int OWNER_ID_index = c.getColumnIndex("owner_id");
				int OWNER_NAME_index = c.getColumnIndex("owner_name");
				int CREATOR_index = c.getColumnIndex("creator");
				int ETAG_index = c.getColumnIndex("etag");
				int MEMBER_TYPE_index = c.getColumnIndex("member_type");
				int GROUP_STATUS_index = c.getColumnIndex("group_status");
				int GROUP_TYPE_index = c.getColumnIndex("group_type");
				int IMG_PATH_index = c.getColumnIndex("img_path");
				int IMG_BLOB_index = c.getColumnIndex("img_blob");
				int CREATE_TIME_index = c.getColumnIndex("create_time");
				int GROUP_ORDER_index = c.getColumnIndex("group_order");
				int GROUP_COUNT_index = c.getColumnIndex("group_count");
				int CONTENT_index = c.getColumnIndex("content");
				int UNREAD_index = c.getColumnIndex("unread");

				if (c.moveToFirst()) {
					bean = new ClusterGroupInfo();
					bean.user_id = c.getString(USER_ID_index);
					bean.group_id = c.getString(GROUP_ID_index);
					bean.group_name = c.getString(GROUP_NAME_index);
					bean.dispname = c.getString(DISPNAME_index);
					bean.subject = c.getString(SUBJECT_index);
					bean.bulletin = c.getString(BULLETIN_index);
					bean.owner_id = c.getString(OWNER_ID_index);
					bean.owner_name = c.getString(OWNER_NAME_index);
					bean.creator = c.getString(CREATOR_index);
					bean.etag = c.getString(ETAG_index);
					bean.member_type = c.getString(MEMBER_TYPE_index);
					bean.group_status = c.getString(GROUP_STATUS_index);
					bean.group_type = c.getString(GROUP_TYPE_index);
					bean.img_path = c.getString(IMG_PATH_index);
					bean.img_blob = c.getBlob(IMG_BLOB_index);
					bean.create_time = c.getLong(CREATE_TIME_index);
					bean.group_order = c.getString(GROUP_ORDER_index);
					bean.group_count = c.getInt(GROUP_COUNT_index);
					// content is the only text column passed through Util.NullToString.
					bean.content = Util.NullToString(c
							.getString(CONTENT_index));
					bean.unread = c.getInt(UNREAD_index);

				}

			}

		} catch (Exception e) {
			Exception(e);
		} finally {
			CloseCursor(c);
		}
		return bean;
	}

	/**
	 * Lists one user's groups with the newest create_time first; a null type means all types. The
	 * result is an empty list, never null, when nothing matches, and on a failure it holds only
	 * the rows read before it.
	 */
	public ArrayList<ClusterGroupInfo> getCluster_GroupForList(
			String user_id,
			Cluster_GroupType_enum cluster_GroupType_enum) {
		ArrayList<ClusterGroupInfo> list = new ArrayList<ClusterGroupInfo>();
		Cursor c = null;
		try {
			String where = "user_id = ? ";
			String[] selectionArgs = new String[] { user_id };
			// With a type, the filter becomes user_id and group_type with args {user_id,
			// type.getValue()}; the clause and the args array must grow together or placeholders
			// and arguments stop matching.
			if (cluster_GroupType_enum != null) {
				where += " and group_type = ? ";
				selectionArgs = new String[] { user_id,
						cluster_GroupType_enum.getValue() };
			}

			String orderBy = "create_time desc ";
			c = query(uri, null, where, selectionArgs, orderBy);
			if (c != null) {
				int USER_ID_index = c.getColumnIndex("user_id");
				int GROUP_ID_index = c.getColumnIndex("group_id");
				int GROUP_NAME_index = c.getColumnIndex("group_name");
				int DISPNAME_index = c.getColumnIndex("dispname");
				int SUBJECT_index = c.getColumnIndex("subject");
				int BULLETIN_index = c.getColumnIndex("bulletin");
				int OWNER_ID_index = c.getColumnIndex("owner_id");
				int OWNER_NAME_index = c.getColumnIndex("owner_name");
				int CREATOR_index = c.getColumnIndex("creator");
				int ETAG_index = c.getColumnIndex("etag");
				int MEMBER_TYPE_index = c.getColumnIndex("member_type");
				int GROUP_STATUS_index = c.getColumnIndex("group_status");
				int GROUP_TYPE_index = c.getColumnIndex("group_type");
				int IMG_PATH_index = c.getColumnIndex("img_path");
				int IMG_BLOB_index = c.getColumnIndex("img_blob");
				int CREATE_TIME_index = c.getColumnIndex("create_time");
				int GROUP_ORDER_index = c.getColumnIndex("group_order");
				int GROUP_COUNT_index = c.getColumnIndex("group_count");
				int CONTENT_index = c.getColumnIndex("content");
				int UNREAD_index = c.getColumnIndex("unread");

				while (c.moveToNext()) {

					ClusterGroupInfo bean = new ClusterGroupInfo();
					bean.user_id = c.getString(USER_ID_index);
					bean.group_id = c.getString(GROUP_ID_index);
					bean.group_name = c.getString(GROUP_NAME_index);
					bean.dispname = c.getString(DISPNAME_index);
					bean.subject = c.getString(SUBJECT_index);
					bean.bulletin = c.getString(BULLETIN_index);
					bean.owner_id = c.getString(OWNER_ID_index);
					bean.owner_name = c.getString(OWNER_NAME_index);
					bean.creator = c.getString(CREATOR_index);
					bean.etag = c.getString(ETAG_index);
					bean.member_type = c.getString(MEMBER_TYPE_index);
					bean.group_status = c.getString(GROUP_STATUS_index);
					bean.group_type = c.getString(GROUP_TYPE_index);
					bean.img_path = c.getString(IMG_PATH_index);
					bean.img_blob = c.getBlob(IMG_BLOB_index);
					bean.create_time = c.getLong(CREATE_TIME_index);
					bean.group_order = c.getString(GROUP_ORDER_index);
					bean.group_count = c.getInt(GROUP_COUNT_index);
					bean.content = Util.NullToString(c
							.getString(CONTENT_index));
					bean.unread = c.getInt(UNREAD_index);

					list.add(bean);

				}

			}

		} catch (Exception e) {
			Exception(e);
		} finally {

			CloseCursor(c);

		}

		return list;
	}
	
	/**
	 * Inserts a new row. It returns false without writing when user_id, group_id or group_name is
	 * empty, and true once insert returns without throwing.
	 */
	public boolean addCluster_group(ClusterGroupInfo bean) {

		boolean flag = false;

		try {
			if (Util.isEmpty(bean.user_id)
					|| Util.isEmpty(bean.group_id)
					|| Util.isEmpty(bean.group_name)) {
				return flag;
			}

			ContentValues values = new ContentValues();
			values.put("user_id", bean.user_id);
			values.put("group_id", bean.group_id);
			values.put("group_name", bean.group_name);

			// Optional columns are put only when non-empty; otherwise they are left out of the
			// insert entirely.
			if (!Util.isEmpty(bean.dispname)) {
				values.put("dispname", bean.dispname);
			}

			if (!Util.isEmpty(bean.subject)) {
				values.put("subject", bean.subject);
			}

			if (!Util.isEmpty(bean.bulletin)) {
				values.put("bulletin", bean.bulletin);
			}

			if (!Util.isEmpty(bean.owner_id)) {
				values.put("owner_id", bean.owner_id);
			}

			if (!Util.isEmpty(bean.owner_name)) {
				values.put("owner_name", bean.owner_name);
			}

			if (!Util.isEmpty(bean.creator)) {
				values.put("creator", bean.creator);
			}

			if (!Util.isEmpty(bean.etag)) {
				values.put("etag", bean.etag);
			}

			if (!Util.isEmpty(bean.member_type)) {
				values.put("member_type", bean.member_type);
			}

			if (!Util.isEmpty(bean.group_status)) {
				values.put("group_status", bean.group_status);
			}

			if (!Util.isEmpty(bean.group_type)) {
				values.put("group_type", bean.group_type);
			}

			// A create_time of zero or less is replaced by the current time in milliseconds, so a
			// bean with create_time 0 is stamped now.
			if (bean.create_time > 0) {
				values.put("create_time", bean.create_time);
			} else {
				values.put("create_time", new Date().getTime());
			}

			if (!Util.isEmpty(bean.group_order)) {
				values.put("group_order", bean.group_order);
			}

			insert(uri, values);
			flag = true;
		} catch (Exception e) {
			Exception(e);
		}

		return flag;

	}

	/**
	 * Updates the row for user_id and group_id from the bean's non-empty fields. It returns false
	 * for an empty id or a thrown exception. It returns true without writing when bean is null,
	 * and true whether or not a row matched.
	 */
	public boolean updateCluster_group(String user_id, String group_id,
			ClusterGroupInfo bean) {

		boolean flag = false;
		try {

			if (Util.isEmpty(user_id) || Util.isEmpty(group_id)) {
				return flag;
			}

			flag = true;
			if (bean != null) {

				ContentValues values = new ContentValues();
				String where = "user_id = ? and ";
				where += "group_id = ? ";
				String[] selectionArgs = new String[] { user_id, group_id };

				if (!Util.isEmpty(bean.group_name)) {
					values.put("group_name", bean.group_name);
				}

				if (!Util.isEmpty(bean.dispname)) {
					values.put("dispname", bean.dispname);
				}

				if (!Util.isEmpty(bean.subject)) {
					values.put("subject", bean.subject);
				}

				if (!Util.isEmpty(bean.bulletin)) {
					values.put("bulletin", bean.bulletin);
				}

				if (!Util.isEmpty(bean.owner_id)) {
					values.put("owner_id", bean.owner_id);
				}

				if (!Util.isEmpty(bean.owner_name)) {
					values.put("owner_name", bean.owner_name);
				}

				if (!Util.isEmpty(bean.creator)) {
					values.put("creator", bean.creator);
				}

				if (!Util.isEmpty(bean.etag)) {
					values.put("etag", bean.etag);
				}

				if (!Util.isEmpty(bean.member_type)) {
					values.put("member_type", bean.member_type);
				}

				if (!Util.isEmpty(bean.group_status)) {
				}

				if (!Util.isEmpty(bean.group_type)) {
					values.put("group_type", bean.group_type);
				}

				if (bean.create_time > 0) {
				}

				if (!Util.isEmpty(bean.group_order)) {
					values.put("group_order", bean.group_order);
				}

				update(uri, values, where, selectionArgs);
			}
		} catch (Exception e) {
			flag = false;
			Exception(e);
		}

		return flag;
	}

	/**
	 * Deletes the row for both ids; returns true unless delete throws, even when no row matched.
	 */
	public boolean delCluster_group(String user_id, String group_id) {

		boolean flag = false;
		try {

			flag = true;

			String where = "user_id = ? and ";
			where += "group_id = ? ";
			String[] selectionArgs = new String[] { user_id, group_id };

			delete(uri, where, selectionArgs);

		} catch (Exception e) {
			flag = false;
			Exception(e);
		}

		return flag;

	}

	/**
	 * Maps each stored group_id of the user to {etag, group_count as text}, the shape
	 * doCluster_groupForAction compares against; etag e1 with count 3 gives {"e1", "3"}. A
	 * repeated group_id keeps its last row.
	 */
	public Map<String, String[]> getCluster_groupForMap(String user_id) {

		Map<String, String[]> map = new HashMap<String, String[]>();

		Cursor c = null;

		try {

			String[] projections = new String[] { "group_id", "etag", "group_count", };

			String where = "user_id = ? ";
			String[] selectionArgs = new String[] { user_id };
			c = query(uri, projections, where, selectionArgs, null);
			if (c != null) {
				int GROUP_ID_index = c.getColumnIndex("group_id");
				int ETAG_index = c.getColumnIndex("etag");
				int COUNT_index = c.getColumnIndex("group_count");

				while (c.moveToNext()) {

					String group_id = c.getString(GROUP_ID_index);
					String etag = c.getString(ETAG_index);
					int count = c.getInt(COUNT_index);

					map.put(group_id, new String[] { etag, String.valueOf(count) });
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
	 * Maps group_id to a bean holding only group_id, group_name and group_type; all other bean
	 * fields keep their defaults.
	 */
	public Map<String, ClusterGroupInfo> getCluster_groupForMap2(String user_id) {

		Map<String, ClusterGroupInfo> map = new HashMap<String, ClusterGroupInfo>();

		Cursor c = null;

		try {

			String[] projections = new String[] { "group_id", "group_name", "group_type", };

			String where = "user_id = ? ";
			String[] selectionArgs = new String[] { user_id };
			c = query(uri, projections, where, selectionArgs, null);
			if (c != null) {
				int GROUP_ID_index = c.getColumnIndex("group_id");
				int GROUP_NAME_index = c.getColumnIndex("group_name");
				int GROUP_TYPE_index = c.getColumnIndex("group_type");

				while (c.moveToNext()) {

					String group_id = c.getString(GROUP_ID_index);
					ClusterGroupInfo bean = new ClusterGroupInfo();
					bean.group_id = group_id;
					bean.group_name = c.getString(GROUP_NAME_index);
					bean.group_type = c.getString(GROUP_TYPE_index);

					map.put(group_id, bean);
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
	 * 
	 * 
	 * @param user_id
	 * @param cluster_Groups
	 * @return 为循环同步群成员信息使用
	 */
	public Map<String, String> doCluster_groupForAction(String user_id,
			List<ClusterGroupInfo> cluster_Groups) {

		// Keys are group ids whose members should be synced again; values are the incoming etag.
		Map<String, String> result_map = new HashMap<String, String>();

		try {

			// 获取本地DB中的所有群组信息
			Map<String, String[]> map = getCluster_groupForMap(user_id);

			// 新增 或者 修改
			for (ClusterGroupInfo bean : cluster_Groups) {
				// Each input bean is given this user_id so the add and update below write under
				// this user.
				bean.user_id = user_id;

				// remove, not get, so that after the loop the map holds only stored groups absent
				// from the input, which are then deleted. With stored A, B, C and input A, B, D,
				// only C is left.
				String[] info = map.remove(bean.group_id);
				if (info != null) { // 本地groups_table中存在 则更新
					String etag = info[0];
					// info[1] was built by String.valueOf of an int, so parseInt receives a valid
					// number.
					int count = Integer.parseInt(info[1]);
					updateCluster_group(user_id, bean.group_id, bean);
					// 如果群组的 etag 不相同 则更新群成员信息
					if ((Util.isNotEmpty(bean.etag) && !bean.etag
							.equals(etag)) || count == 0) {
						// Flagged when the incoming etag is non-empty and differs from the stored
						// one, or when the stored member count is 0. Stored {e1, "0"} with
						// incoming e1 is still flagged, while a null incoming etag with stored
						// count 3 is not.
						result_map.put(bean.group_id, bean.etag);
					}
				} else {
					// 否则新增
					addCluster_group(bean);

					// A newly added group is flagged only when it carries an etag.
					if (Util.isNotEmpty(bean.etag)) {
						result_map.put(bean.group_id, bean.etag);
					}
				}
			}

			// Deletion runs only after the loop finishes; if the loop throws, for example on a
			// null list, no stored group is deleted.
			if (map.size() > 0) { // 剩余的则已经被用户删除了

				for (Map.Entry<String, String[]> entry : map.entrySet()) {

					String group_id = entry.getKey();
					delCluster_group(user_id, group_id);
				}
			}
			map.clear();

		} catch (Exception e) {
			Exception(e);
		}

		return result_map;

	}

	/**
	 * Writes only group_status. It returns false for empty ids, a null status, no matched row or
	 * any exception, and that exception is not passed to the Exception handler.
	 */
	public boolean updateCluster_groupstatus(String user_id, String group_id,
			Cluster_GroupStatus_enum group_status) {

		boolean flag = true;
		try {

			if (Util.isEmpty(user_id) || Util.isEmpty(group_id)
					|| group_status == null) {
				flag = false;
				return flag;
			}

			String where = "user_id = ? and ";
			where += "group_id = ? ";
			String[] selectionArgs = new String[] { user_id, group_id };

			ContentValues values = new ContentValues();
			values.put("group_status", group_status.getValue());

			int count = update(uri, values, where, selectionArgs);
			if (count <= 0) {
				flag = false;
			}

		} catch (Exception e) {
			flag = false;
		}
		return flag;
	}

	/**
	 * Stores content and stamps create_time with the current time, which moves the group to the
	 * front of getCluster_GroupForList's create_time desc order. It returns false only for empty
	 * ids or an exception, not when no row matched.
	 */
	public boolean updateCluster_content(String user_id, String group_id,
			String content) {

		boolean flag = true;
		try {

			if (Util.isEmpty(user_id) || Util.isEmpty(group_id)) {
				return false;
			}

			String where = "user_id = ? and ";
			where += "group_id = ? ";
			String[] selectionArgs = new String[] { user_id, group_id };

			ContentValues values = new ContentValues();
			values.put("content", content);
			values.put("create_time", new Date().getTime());

			update(uri, values, where, selectionArgs);

		} catch (Exception e) {
			flag = false;
		}
		return flag;
	}

	/**
	 * Adds count to the stored unread value, then writes content, the new total and createtime in
	 * one update; stored unread 2 plus count 3 writes 5.
	 */
	public boolean updateCluster_unread(String user_id, String group_id,
			String content, int count, long createtime) {

		boolean flag = false;
		Cursor c = null;
		try {

			if (Util.isEmpty(user_id) || Util.isEmpty(group_id)) {
				return flag;
			}

			String where = "user_id = ? and ";
			where += "group_id = ? ";
			String[] selectionArgs = new String[] { user_id, group_id };

			String[] projection = new String[] { "unread" };
			c = query(uri, projection, where, selectionArgs, null);
			// With no matching row, count stays as passed and the following update matches
			// nothing.
			if (c != null) {
				if (c.moveToFirst()) {
					int cur_count = c.getInt(c.getColumnIndex("unread"));
					count = cur_count + count;
				}
			}

			ContentValues values = new ContentValues();
			values.put("content", content);
			values.put("unread", count);
			values.put("create_time", createtime);

			update(uri, values, where, selectionArgs);
			// true even if no row matched; an exception leaves it false.
			flag = true;
		} catch (Exception e) {

		} finally {
			CloseCursor(c);
		}
		return flag;
	}

	/**
	 * Builds, without applying, an update operation that sets content on the row for both ids, for
	 * running in a batch of ContentProviderOperations. It returns null when any argument is empty,
	 * so callers must skip null. Unlike updateCluster_content, it leaves create_time unchanged.
	 */
	public ContentProviderOperation updateClusterContentOp(String user_id,
			String group_id, String group_message_content) {

		if (Util.isEmpty(user_id) || Util.isEmpty(group_id)
				|| Util.isEmpty(group_message_content)) {
			return null;
		}

		ContentProviderOperation buildUpdate = null;

		String where = "user_id = ? and ";
		where += "group_id = ? ";
		String[] selectionArgs = new String[] { user_id, group_id };

		ContentProviderOperation.Builder builder = ContentProviderOperation.newUpdate(uri).withValue(
				"content", group_message_content).withSelection(where,
				selectionArgs);

		buildUpdate = builder.build();

		return buildUpdate;
	}

}
