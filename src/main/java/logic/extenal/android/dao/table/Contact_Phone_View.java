/*
 * Creates an SQLite view, contact_phone_view, that lists the phone and ECP-info rows of the data
 * table beside fields of their contact row. createTable selects from data (a) left-joined to
 * Contact_Table's table (b) on a.contact_id = b._id. It renames the generic dataN columns to the
 * names in Contact_Phone_Columns. The mimetype filter uses two integer codes looked up once when
 * the class loads. The remaining methods pass calls straight to SQLiteDatabase under the view's
 * name.
 */
package logic.extenal.android.dao.table;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.provider.BaseColumns;

import com.norsavik.external.android.db.api.provider.BaseProviderConfig;
import com.norsavik.external.android.db.api.provider.BaseTable;

import logic.extenal.android.bean.enums.MIMETYPE_Value;
import logic.extenal.android.bean.enums.MIMETYPE_Value_enum;
import logic.util.logutil.ECPLog;

public class Contact_Phone_View extends BaseTable {
	
	public Contact_Phone_View(BaseProviderConfig config) {
		super(config);
		table_name = table;
		paths = path;
	}
	
	public boolean createTable(SQLiteDatabase db, Context mContext) {
		boolean result = false;
		StringBuilder mSql = null;
		try {
			mSql = new StringBuilder();
			// IF NOT EXISTS keeps an existing view unchanged, so edits to this select only reach a
			// database where the view is not yet defined.
			mSql.append("CREATE VIEW IF NOT EXISTS ").append(table).append(" AS ");
			// Each matching data row yields one view row. Example: a contact with two phone rows
			// and one ECP-info row appears three times.
			mSql.append("select a.contact_id as ").append(Contact_Phone_Columns.CONTACT_ID).append(",");
			mSql.append("a.data5 as ").append(Contact_Phone_Columns.USER_ID).append(",");
			mSql.append("a.ref_ecp as ").append(Contact_Phone_Columns.REF_ECP).append(",");
			mSql.append("a.data0 as ").append(Contact_Phone_Columns.PHONE).append(",");
			mSql.append("b.showname as ").append(Contact_Phone_Columns.SHOWNAME).append(",");
			mSql.append("a.data1 as ").append(Contact_Phone_Columns.REMARK).append(",");
			mSql.append("a.data4 as ").append(Contact_Phone_Columns.LOOKUPKEY).append(",");
			mSql.append("a.mimetype as ").append(Contact_Phone_Columns.MIMETYPE).append(",");
			mSql.append("b.group_mask as ").append(Contact_Phone_Columns.LOCAL_GROUP_MASK).append(",");
			mSql.append("a.data10 as ").append(Contact_Phone_Columns.ROSTER_GROUP_MASK).append(",");
			// weight comes from the contact's weight_weight_value, not weight_value.
			mSql.append("b.weight_weight_value as ").append(Contact_Phone_Columns.WEIGHT).append(",");
			mSql.append("b.local_contact_id as ").append(Contact_Phone_Columns.LOCAL_CONTACT_ID).append(",");
			mSql.append("a.data2 as ").append(Contact_Phone_Columns.ECP_ACCOUNT).append(",");
			mSql.append("a.data11 as ").append(Contact_Phone_Columns.PHONE_ACCOUNT).append(" ");
			// The left join keeps data rows whose contact_id matches no contact; for those rows
			// showname, local_group_mask, weight and local_contact_id are null.
			mSql.append(" from ").append("data").append(" a left join ").append(Contact_Table.table).append(" b ");
			mSql.append(" on a.contact_id = b._id ");
			// Both codes are appended as numeric literals, so the view keeps the values they had
			// when it was created.
			mSql.append(" where (a.mimetype = ").append(PHONE_MIME_TYPE);
			mSql.append(" or a.mimetype = ").append(ECP_INFO_MIME_TYPE);
			mSql.append(") ");
			// An explicit sortOrder passed to query sets the final order of the result.
			mSql.append(" order by a.contact_id asc ");
			
			mSql.append(";");
			ECPLog.Lz_d(mSql.toString());
			db.execSQL(mSql.toString());
			result = true;
		} catch(Exception e) {
			ECPLog.Lz_e(table, e);
			result = false;
		}
		return result;
	}
	
	public boolean addIndex(SQLiteDatabase db, Context mContext) {
		boolean result = false;
		result = true;
		return result;
	}
	
	public boolean addTrigger(SQLiteDatabase db, Context mContext) {
		boolean result = false;
		result = true;
		return result;
	}
	
	public boolean addData(SQLiteDatabase db, Context mContext) {
		boolean result = false;
		result = true;
		return result;
	}

	@Override
	public int delete(SQLiteDatabase db, Context mContext, int mPathIndex,
			Uri uri, String selection, String[] selectionArgs) {
		int result = 0;
		result = db.delete(table, selection, selectionArgs);
		return result;
	}
	
	@Override
	public Uri insert(SQLiteDatabase db, Context mContext, int mPathIndex,
			Uri uri, ContentValues values) {
		long id = 0;
		id = db.insert(table, null, values);
		return Uri.parse(String.valueOf(id));
	}
	
	/**
	 * Reads the view like a table; projection, selection and sortOrder use the
	 * Contact_Phone_Columns names.
	 */
	public Cursor query(SQLiteDatabase db, Context mContext, int mPathIndex,
			Uri uri, String[] projection, String selection,
			String[] selectionArgs, String sortOrder) {
		Cursor cursor = null;
		cursor = db.query(table, projection, selection, selectionArgs, null, null, sortOrder);
		return cursor;
	}
	
	@Override
	public int update(SQLiteDatabase db, Context mContext, int mPathIndex,
			Uri uri, ContentValues values, String selection,
			String[] selectionArgs) {
		int result = 0;
		result = db.update(table, values, selection, selectionArgs);
		return result;
	}

	@Override
	public String getType(int mPathIndex) {
		String type = null;
		type = null;
		return type;
	}

	/**
	 * Name of the view, also used by every pass-through method.
	 */
	public static final String table = "contact_phone_view";
	
	private static final String[] path = new String[] { "ecp.contact_phone_view" };
	
	/**
	 * Resolved once at class initialization from MIMETYPE_Value's map. The cast and unboxing
	 * require an Integer for that key, otherwise loading this class fails.
	 */
	protected static final int PHONE_MIME_TYPE = (Integer) MIMETYPE_Value.getMemitype_String_int_map().get(MIMETYPE_Value_enum.phone.getValue());
	protected static final int ECP_INFO_MIME_TYPE = (Integer) MIMETYPE_Value.getMemitype_String_int_map().get(MIMETYPE_Value_enum.ecp_info.getValue());
	
	/**
	 * Aliases produced by the view; _ID from BaseColumns is not one of them.
	 */
	public static class Contact_Phone_Columns  implements BaseColumns {
		/** CONTACT虚拟表主键 */
		public static final String CONTACT_ID = "contact_id";
		/** 云联ID */
		public static final String USER_ID = "user_id";
		/** 关联云联ID电话的联系人ID */
		public static final String REF_ECP = "ref_ecp";
		/** 电话号码 */
		public static final String PHONE = "phone";
		/** 联系人showname */
		public static final String SHOWNAME = "showname";
		/** 备注 */
		public static final String REMARK = "remark";
		/** lookupkey */
		public static final String LOOKUPKEY = "lookupkey";
		/** mimetype */
		public static final String MIMETYPE = "mimetype";
		/** 本地通讯录群 */
		public static final String LOCAL_GROUP_MASK = "local_group_mask";
		/** roster群 */
		public static final String ROSTER_GROUP_MASK = "roster_group_mask";
		/** 优先级 */
		public static final String WEIGHT = "weight";
		/** 本地通讯录ID */
		public static final String LOCAL_CONTACT_ID = "local_contact_id";
		/** ECP账号 */
		public static final String ECP_ACCOUNT = "ecp_account";
		/** 电话账号 */
		public static final String PHONE_ACCOUNT = "phone_account";
	}
	
}
