package com.obtenex.android.ecp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.pm.ProviderInfo;
import android.database.Cursor;
import android.net.Uri;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import logic.extenal.android.bean.enums.MIMETYPE_Value;
import logic.extenal.android.bean.enums.MIMETYPE_Value_enum;

/**
 * The provider the manifest registers answers insert, query, update and delete on its URIs for a caller outside
 * the app's own code, on a table and on the views built over it.
 */
@RunWith(EcpTestRunner.class)
@Config(sdk = 35)
public class EcpProviderTest {
	/**
	 * Must match the authority the manifest registers for EcpProvider.
	 */
	private static final String AUTHORITY = "com.obtenex.android.ecp.PROVIDER_AUTHORITY";

	private static Uri uri(String path) {
		return Uri.parse("content://" + AUTHORITY + "/ecp." + path);
	}

	@Test
	public void outsideCallerReadsAndWritesTablesAndViews() throws Exception {
		Context app = RuntimeEnvironment.getApplication();
		ProviderInfo info = app.getPackageManager().resolveContentProvider(AUTHORITY, 0);
		assertEquals(EcpProvider.class.getName(), info.name);
		// The resolver of a package context, not the app's own, so calls reach the provider as a
		// separate caller's would.
		ContentResolver outside = app.createPackageContext(app.getPackageName(), 0).getContentResolver();

		// a table: the four operations
		ContentValues user = new ContentValues();
		user.put("user_id", "13800000002");
		user.put("passwd", "000000");
		user.put("login_time", System.currentTimeMillis());
		// The returned URI's text is the row id; "-1" means the insert failed.
		assertFalse("-1".equals(outside.insert(uri("user"), user).toString()));
		user.put("passwd", "111111");
		// Exactly one row matches this user.
		assertEquals(1, outside.update(uri("user"), user, "user_id = ?", new String[] { "13800000002" }));
		try (Cursor c = outside.query(uri("user"), new String[] { "passwd" }, "user_id = ?",
				new String[] { "13800000002" }, null)) {
			assertTrue(c.moveToFirst());
			assertEquals("111111", c.getString(0));
		}
		assertEquals(1, outside.delete(uri("user"), "user_id = ?", new String[] { "13800000002" }));
		try (Cursor c = outside.query(uri("user"), null, "user_id = ?", new String[] { "13800000002" }, null)) {
			assertEquals(0, c.getCount());
		}

		// the views over contact and data: a contact with a phone row and an ECP-info row
		ContentValues contact = new ContentValues();
		contact.put("showname", "Zhang San");
		// The returned URI is just the new row id, which becomes the data rows' contact_id.
		long contactId = Long.parseLong(outside.insert(uri("contact"), contact).toString());
		ContentValues phone = new ContentValues();
		phone.put("contact_id", contactId);
		// The mimetype column holds the integer that MIMETYPE_Value maps the type's value to.
		phone.put("mimetype", mimetype(MIMETYPE_Value_enum.phone));
		phone.put("data0", "13900000001");
		outside.insert(uri("data"), phone);
		ContentValues ecp = new ContentValues();
		ecp.put("contact_id", contactId);
		ecp.put("mimetype", mimetype(MIMETYPE_Value_enum.ecp_info));
		ecp.put("data0", "5550001");
		ecp.put("data2", "zhangsan");
		ecp.put("data5", "owner1");
		outside.insert(uri("data"), ecp);

		try (Cursor c = outside.query(uri("contact_phone_view"), new String[] { "phone", "showname" },
				"contact_id = ?", new String[] { String.valueOf(contactId) }, "phone")) {
			// One row for each of the contact's two data rows. Sorted by phone, the first holds
			// the phone number.
			assertEquals(2, c.getCount());
			c.moveToFirst();
			assertEquals("13900000001", c.getString(0));
			assertEquals("Zhang San", c.getString(1));
		}
		try (Cursor c = outside.query(uri("roster_view"), new String[] { "ecp_account", "showname" },
				"user_id = ?", new String[] { "owner1" }, null)) {
			assertTrue(c.moveToFirst());
			assertEquals("zhangsan", c.getString(0));
			assertEquals("Zhang San", c.getString(1));
		}
		// the contact's delete trigger takes its data rows, so the views empty too
		assertEquals(1, outside.delete(uri("contact"), "_id = ?", new String[] { String.valueOf(contactId) }));
		try (Cursor c = outside.query(uri("contact_phone_view"), null, "contact_id = ?",
				new String[] { String.valueOf(contactId) }, null)) {
			assertEquals(0, c.getCount());
		}
	}

	private static int mimetype(MIMETYPE_Value_enum type) {
		// The map's values come back as Object and are cast to Integer.
		return (Integer) MIMETYPE_Value.getMemitype_String_int_map().get(type.getValue());
	}
}
