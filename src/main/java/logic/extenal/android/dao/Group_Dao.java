/*
 * Reads and writes rows of the groups table through a content provider URI, scoped to a user id.
 * Reads accept rows whose user_id is the given user or "-1", while writes match on both user_id
 * and group_uid. updateGroup_etag caches each group's etag in SharedStatic.tmp_map, and
 * doRosterGroupForAction later removes those entries to attach the etag to the group it saves.
 * Calling updateGroup_etag first is therefore what carries the etags across. Removal is a soft
 * delete: delGroup sets group_valid to N, and the list and map readers return only rows whose
 * group_valid is Y.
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
import java.util.List;
import java.util.Map;

import logic.extenal.android.bean.Group;
import logic.extenal.android.bean.enums.Contact_type_enum;
import logic.extenal.android.bean.enums.Group_VALID_enum;
import logic.extenal.android.dao.base.Dao;
import logic.shared.local.data.SharedStatic;
import logic.util.Util;

public class Group_Dao extends Dao {
	/**
	 * Static and assigned by each constructor call, so every instance shares one value, and no
	 * method has a URI until a Group_Dao has been built.
	 */
	private static Uri uri = null;

	public Group_Dao(Context context) {
		super(context);
		uri = Uri.parse("content://com.obtenex.android.ecp.PROVIDER_AUTHORITY/ecp.groups");

	}

	/**
	 * description: 批量更新 组 的 etag 与 类型，并缓存 etag
	 * 
	 * @param user_id
	 * @param list
	 * @return boolean
	 */
	public boolean updateGroup_etag(String user_id, List<Group> list) {
		// Builds one update per group that has both a uid and an etag, setting group_etag and
		// group_type on the row matching user_id and group_uid. Groups lacking either value are
		// skipped and are not cached.
		boolean flag = true;
		try {
			ArrayList<ContentProviderOperation> oper_GROUPS_list = new ArrayList<ContentProviderOperation>();
			ContentProviderOperation.Builder oper = null;

			String selection_group = "user_id = ? and ";
			selection_group = selection_group + "group_uid = ? ";

			for (Group g : list) {
				if (Util.isNotEmpty(g.group_uid)	&& Util.isNotEmpty(g.etag)) {
					// The cache entry is written before the batch runs, so it stays in place even
					// when the batch later fails.
					SharedStatic.tmp_map.put(g.group_uid, g.etag);
					oper = ContentProviderOperation
							.newUpdate(uri)
							.withSelection(selection_group,
									new String[] { user_id, g.group_uid });
					oper = oper.withValue("group_etag", g.etag);
					oper_GROUPS_list.add(oper
							.withValue("group_type", g.group_type)
							.build());
				}
			}

			// All updates go in one batch, and an empty list is still passed on. Besides an
			// exception, a null result is the only outcome treated as failure.
			ContentProviderResult[] cpResult = applyBatch(oper_GROUPS_list);

			if (cpResult == null) {
				flag = false;
			}
		} catch (Exception e) {
			Exception(e);// 异常处理
			flag = false;
		}
		return flag;
	}

	/**
	 * description: 保存 增加或者修改 组 信息
	 * 
	 * @param user_id
	 * @param group2
	 * @return boolean
	 */
	public boolean doRosterGroupForAction(String user_id, List<Group> group2) {
		// Reconciles the stored groups with group2: matching uids are updated, new uids are
		// inserted, and stored uids absent from group2 are soft-deleted. The returned flag is the
		// result of the last add or update attempted.
		boolean flag = true;
		Map<String, Group> map = new HashMap<String, Group>();
		try {
			// A fixed default group with uid "0" and the roster type is inserted at the head of
			// group2. group2 must therefore be mutable, and the caller sees it grow by one.
			Group default_Yiyou_Group = new Group();
			default_Yiyou_Group.group_uid = "0";
			default_Yiyou_Group.group_name = "\u7ffc\u53cb";
			default_Yiyou_Group.group_type = Contact_type_enum.ROSTER
					.getValue();
			group2.add(0, default_Yiyou_Group);

			// Keyed by group_uid. Each incoming group removes its entry, so only the stored groups
			// that were not refreshed are left afterwards.
			map = getGroupForMap_S_GROUP(user_id);

			for (Group group : group2) {
				group.user_id = user_id;
				// group_uid
				Object o = SharedStatic.tmp_map.remove(group.group_uid);
				if (o != null) {
					group.etag = (String) o;
				}

				Group group_old_type = map.remove(group.group_uid);
				if (group_old_type != null) {// 修改组
					flag = updateGroup(user_id, group.group_uid, group);
				} else {// 增加组类型
					flag = addGroup(group);
				}
				// The first failed add or update stops the loop, so the groups after it are not
				// saved.
				if (!flag) {
					break;
				}
			}

			// 作废本次没有刷新到的组
			if (map.size() > 0) {
				// Example: stored uids {0, 5, 7} and incoming uids {0, 5} leave 7 in the map here,
				// so group 7 gets group_valid N.
				Iterator<Map.Entry<String, Group>> iter = map.entrySet().iterator();
				while (iter.hasNext()) {
					Map.Entry<String, Group> entry = iter.next();
					String group_uid = entry.getKey();
					delGroup(user_id, group_uid);
				}
			}

		} catch (Exception e) {
			Exception(e);// 异常处理
		} finally {
			// The map is cleared whatever the outcome.
			map.clear();
		}
		return flag;
	}

	/**
	 * description: 获取map 通讯录层级信息
	 * 
	 * @return Map<String, Group>
	 */
	public Map<String, Group> getGroupForMap_S_GROUP(String user_id) {
		// Collects the valid groups visible to user_id, including shared rows stored under user_id
		// "-1", keyed by group_uid. If two rows share a uid, the later one in cursor order wins.
		// Etag and order are not read. An error keeps whatever rows were read before it.
		Map<String, Group> map = new HashMap<String, Group>();
		Cursor c = null;
		try {
			String selection = "(user_id = ? or ";
			selection = selection + "user_id = ? ) and ";
			selection = selection + "group_valid = ? ";
			String selectionArgs[] = { user_id, "-1",
					String.valueOf(Group_VALID_enum.Y.getValue()) };

			String[] projection = { "_id", "group_uid",
					"group_name", "group_type",
					"group_mask" };
			c = query(uri, projection, selection, selectionArgs, null);
			if (c != null) {
				Group group = null;
				String g_uid = null;
				int ID_index = c.getColumnIndex("_id");
				int GROUP_UID_index = c.getColumnIndex("group_uid");
				int GROUP_NAME_index = c.getColumnIndex("group_name");
				int GROUP_TYPE_index = c.getColumnIndex("group_type");
				int GROUP_MASK_index = c.getColumnIndex("group_mask");
				while (c.moveToNext()) {
					g_uid = c.getString(GROUP_UID_index);
					group = new Group();
					group.id = c.getInt(ID_index);
					group.group_uid = g_uid;
					group.group_name = c.getString(GROUP_NAME_index);
					group.group_type = c.getString(GROUP_TYPE_index);
					group.group_mask = c.getLong(GROUP_MASK_index);
					map.put(g_uid, group);
				}
			}
		} catch (Exception e) {
			Exception(e);// 异常处理
		} finally {
			CloseCursor(c);
		}
		return map;
	}

	/**
	 * description: 获取map 通讯录层级信息
	 * 
	 * @return Map<Integer, Group>
	 */
	public Map<Integer, Group> getGroupForMap_I_Group(String user_id) {
		// Uses the same filter as getGroupForMap_S_GROUP, but keys the map by the row _id and also
		// reads group_order. Passing a null projection requests every column.
		Map<Integer, Group> map = new HashMap<Integer, Group>();
		Cursor c = null;
		try {
			String selection = "(user_id = ? or ";
			selection = selection + "user_id = ?) and ";
			selection = selection + "group_valid = ? ";
			String selectionArgs[] = { user_id, "-1",
					String.valueOf(Group_VALID_enum.Y.getValue()) };
			c = query(uri, null, selection, selectionArgs, null);
			if (c != null) {
				Group group = null;
				int id = 0;
				int ID_index = c.getColumnIndex("_id");
				int GROUP_UID_index = c.getColumnIndex("group_uid");
				int GROUP_NAME_index = c.getColumnIndex("group_name");
				int GROUP_TYPE_index = c.getColumnIndex("group_type");
				int GROUP_ORDER_index = c.getColumnIndex("group_order");
				int GROUP_MASK_index = c.getColumnIndex("group_mask");

				while (c.moveToNext()) {
					id = c.getInt(ID_index);
					group = new Group();
					group.id = id;
					group.group_uid = c.getString(GROUP_UID_index);
					group.group_name = c.getString(GROUP_NAME_index);
					group.group_order = c.getString(GROUP_ORDER_index);
					group.group_type = c.getString(GROUP_TYPE_index);
					group.group_mask = c.getLong(GROUP_MASK_index);
					map.put(id, group);
				}
			}
		} catch (Exception e) {
			Exception(e);// 异常处理
		} finally {
			CloseCursor(c);
		}
		return map;
	}

	/**
	 * @description: 获取组 数据
	 * @return List<Group>
	 */
	public ArrayList<Group> getGroupForList(String user_id) {
		// Returns the valid groups for user_id and "-1" in cursor order, with etag and order
		// filled in. An empty list can mean either no rows or a failed query.
		ArrayList<Group> list = new ArrayList<Group>();
		Cursor c = null;
		try {
			String selection = "(user_id = ? or ";
			selection = selection + "user_id = ? ) and ";
			selection = selection + "group_valid = ? ";
			String selectionArgs[] = { user_id, "-1",
					String.valueOf(Group_VALID_enum.Y.getValue()) };
			c = query(uri, null, selection, selectionArgs, null);
			if (c != null) {
				Group group = null;
				String group_uid = "";
				int ID_index = c.getColumnIndex("_id");
				int GROUP_UID_index = c.getColumnIndex("group_uid");
				int GROUP_NAME_index = c.getColumnIndex("group_name");

				int GROUP_ETAG_index = c.getColumnIndex("group_etag");
				int GROUP_TYPE_index = c.getColumnIndex("group_type");
				int GROUP_ORDER_index = c.getColumnIndex("group_order");

				int GROUP_MASK_index = c.getColumnIndex("group_mask");

				while (c.moveToNext()) {
					group_uid = c.getString(GROUP_UID_index);
					group = new Group();
					group.id = c.getInt(ID_index);
					group.group_uid = group_uid;
					group.group_name = c.getString(GROUP_NAME_index);
					group.etag = c.getString(GROUP_ETAG_index);
					group.group_type = c.getString(GROUP_TYPE_index);
					group.group_order = c.getString(GROUP_ORDER_index);
					group.group_mask = c.getLong(GROUP_MASK_index);
					list.add(group);
				}
			}
		} catch (Exception e) {
			Exception(e);// 异常处理
		} finally {
			CloseCursor(c);
		}
		return list;
	}

	/**
	 * @description 获取通讯录组uid bean
	 * @param group_uid
	 * @return Group
	 */
	public Group getGroupForUid(String user_id, String group_uid) {
		Cursor c = null;
		Group group = null;
		try {
			// This reader does not filter on group_valid, so a soft-deleted group is still
			// returned. Only the first matching row is used, and null is returned when nothing
			// matches.
			String selection = "(user_id = ? or ";
			selection = selection + "user_id = ? ) and ";
			selection = selection + "group_uid = ? ";
			String selectionArgs[] = { user_id, "-1", group_uid };
			c = query(uri, null, selection, selectionArgs, null);
			if (c != null) {
				int ID_index = c.getColumnIndex("_id");
				int GROUP_UID_index = c.getColumnIndex("group_uid");
				int GROUP_NAME_index = c.getColumnIndex("group_name");

				int GROUP_ETAG_index = c.getColumnIndex("group_etag");
				int GROUP_TYPE_index = c.getColumnIndex("group_type");
				int GROUP_ORDER_index = c.getColumnIndex("group_order");
				int GROUP_MASK_index = c.getColumnIndex("group_mask");

				if (c.moveToFirst()) {
					group = new Group();
					group.id = c.getInt(ID_index);
					group.group_uid = c.getString(GROUP_UID_index);
					group.group_name = c.getString(GROUP_NAME_index);
					group.etag = c.getString(GROUP_ETAG_index);
					group.group_type = c.getString(GROUP_TYPE_index);
					group.group_order = c.getString(GROUP_ORDER_index);
					group.group_mask = c.getLong(GROUP_MASK_index);
				}
			}
		} catch (Exception e) {
			Exception(e);// 异常处理
		} finally {
			CloseCursor(c);
		}
		return group;
	}

	/*************************************************************************************************
	 * 
	 * @description: 操作数据库序列
	 * 
	 *************************************************************************************************/
	public boolean addGroup(Group group) {
		boolean flag = true;
		try {
			// Inserts the row marked valid with group_valid Y. group_mask is not written, and any
			// field left null on the bean is put into the values as null.
			ContentValues values = new ContentValues();
			values.put("user_id", group.user_id);
			values.put("group_uid", group.group_uid);
			values.put("group_name", group.group_name);
			values.put("group_etag", group.etag);
			values.put("group_type", group.group_type);
			values.put("group_order", group.group_order);
			values.put("group_valid", Group_VALID_enum.Y.getValue());
			insert(uri, values);
		} catch (Exception e) {
			Exception(e);
			flag = false;
		}
		return flag;
	}

	public boolean updateGroup(String user_id, String group_uid, Group group) {
		boolean flag = true;
		try {
			// Returns false without touching the table when either key is empty.
			if (Util.isEmpty(user_id) || Util.isEmpty(group_uid)) {
				return false;
			}
			String selection = "user_id = ? and ";
			selection = selection + "group_uid = ? ";
			String[] selectionArgs = { user_id, group_uid };
			ContentValues values = new ContentValues();
			// group_name is always written, even when null. Order, type and etag are written only
			// when non-empty, so a blank field never overwrites the stored value.
			values.put("group_name", group.group_name);
			if (Util.isNotEmpty(group.group_order)) {
				values.put("group_order", group.group_order);
			}
			if (Util.isNotEmpty(group.group_type)) {
				values.put("group_type", group.group_type);
			}
			if (Util.isNotEmpty(group.etag)) {
				values.put("group_etag", group.etag);
			}
			update(uri, values, selection, selectionArgs);
		} catch (Exception e) {
			Exception(e);
			flag = false;
		}
		return flag;
	}

	public boolean delGroup(String user_id, String group_uid) {
		boolean flag = true;
		try {
			if (Util.isEmpty(user_id) || Util.isEmpty(group_uid)) {
				return false;
			}
			String selection = "user_id = ? and ";
			selection = selection + "group_uid = ? ";

			String[] selectionArgs = { user_id, group_uid };
			ContentValues values = new ContentValues();
			// Soft delete: the row stays, but group_valid becomes N, which hides it from the
			// readers that filter on Y.
			values.put("group_valid", Group_VALID_enum.N.getValue());
			update(uri, values, selection, selectionArgs);

		} catch (Exception e) {
			Exception(e);
			flag = false;
		}
		return flag;
	}

}
