package com.norsavik.external.android.db.api.provider;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import android.content.ContentProviderOperation;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.OperationApplicationException;
import android.database.Cursor;
import android.net.Uri;

import com.obtenex.android.ecp.EcpProvider;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;

/**
 * Robolectric runs the provider in-process; the SDK is pinned so the shadows and provider
 * behaviour stay the same from run to run.
 */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
public class BaseProviderTest {

	private static final String AUTH = "com.obtenex.android.ecp.PROVIDER_AUTHORITY";
	private static final Uri COMMON = Uri.parse("content://" + AUTH + "/ecp.commonInfo");
	private static final Uri TMP = Uri.parse("content://" + AUTH + "/ecp.system_tmp");
	private ContentResolver resolver;

	@Before
	public void setUp() {
		Robolectric.setupContentProvider(EcpProvider.class, AUTH);
		resolver = RuntimeEnvironment.getApplication().getContentResolver();
	}

	/**
	 * Row count for a selection; a null selection counts the whole table. The cursor is closed
	 * even if getCount throws, and a null cursor from the provider ends in a NullPointerException.
	 */
	private int count(Uri uri, String selection, String... args) {
		Cursor c = resolver.query(uri, null, selection, args, null);
		try {
			return c.getCount();
		} finally {
			c.close();
		}
	}

	@Test
	public void tablesAnswerInsertQueryUpdateDelete() {
		ContentValues v = new ContentValues();
		v.put("key", "IMSI");
		v.put("value", "a");
		resolver.insert(COMMON, v);
		// Cleared so the update sets only "value" and leaves "key" alone.
		v.clear();
		v.put("value", "b");
		// update returns the number of rows it changed; exactly one row has key IMSI.
		assertEquals(1, resolver.update(COMMON, v, "key = ?", new String[] { "IMSI" }));
		Cursor c = resolver.query(COMMON, new String[] { "value" }, "key = ?", new String[] { "IMSI" }, null);
		c.moveToFirst();
		assertEquals("b", c.getString(0));
		c.close();
		assertEquals(1, resolver.delete(COMMON, "key = ?", new String[] { "IMSI" }));
		// The table holds nothing once its one row is deleted, so this relies on it being empty
		// when the test starts.
		assertEquals(0, count(COMMON, null));

		// The ecp view keeps only local phones that resolved to an ecp account.
		ContentValues contact = new ContentValues();
		contact.put("showname", "Ann");
		// The insert's returned Uri must be the bare row id, since its whole string is parsed as a
		// long; any other form throws NumberFormatException.
		long id = Long.parseLong(resolver.insert(Uri.parse("content://" + AUTH + "/ecp.contact"), contact).toString());
		Uri data = Uri.parse("content://" + AUTH + "/ecp.data");
		// Two local phones for the same contact, one with ref_ecp 0 and one with ref_ecp 1; only
		// the second, 13800000001 with acc1, may show in the view.
		for (int ecp = 0; ecp <= 1; ecp++) {
			ContentValues phone = new ContentValues();
			phone.put("contact_id", id);
			phone.put("mimetype", 6); // phone
			phone.put("ref_local", 1);
			phone.put("ref_ecp", ecp);
			phone.put("data0", "1380000000" + ecp);
			phone.put("data11", "acc" + ecp);
			resolver.insert(data, phone);
		}
		c = resolver.query(Uri.parse("content://" + AUTH + "/ecp.local_contact_ecp_view"),
				new String[] { "phone", "showname", "phone_ecpaccount" }, null, null, null);
		assertEquals(1, c.getCount());
		c.moveToFirst();
		assertEquals("13800000001", c.getString(0));
		assertEquals("Ann", c.getString(1));
		assertEquals("acc1", c.getString(2));
		c.close();
	}

	@Test
	public void applyBatchRollsBackWhenAnOperationFails() throws Exception {
		ArrayList<ContentProviderOperation> ops = new ArrayList<ContentProviderOperation>();
		// A single insert, followed by an assert that expects 2 rows for that id, so the second
		// operation always fails.
		ops.add(ContentProviderOperation.newInsert(TMP).withValue("id", "x").withValue("data1", "1").build());
		ops.add(ContentProviderOperation.newAssertQuery(TMP).withSelection("id = ?", new String[] { "x" })
				.withExpectedCount(2).build());
		try {
			resolver.applyBatch(AUTH, ops);
			// Reached only if applyBatch did not throw.
			fail();
		} catch (OperationApplicationException expected) {
		}
		// No row for "x" means the insert made earlier in the failed batch was undone as well.
		assertEquals(0, count(TMP, "id = ?", "x"));
	}
}
