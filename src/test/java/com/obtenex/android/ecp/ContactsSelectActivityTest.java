package com.obtenex.android.ecp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.widget.ListAdapter;
import android.widget.ListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;

import logic.extenal.android.bean.System_tmp;
import logic.extenal.android.bean.enums.MIMETYPE_Value;
import logic.extenal.android.bean.enums.MIMETYPE_Value_enum;
import logic.extenal.android.dao.System_tmp_Dao;

/** ContactsSelectActivity lists the contacts, and returns the ones picked as a System_tmp key to its caller. */
@RunWith(EcpTestRunner.class)
public class ContactsSelectActivityTest {

	@Test
	public void returnsPickedContactsUnderAKey() throws Exception {
		addContact("Zhang San", "13900000001");
		addContact("Li Si", "13900000002");
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), ContactsSelectActivity.class);
		intent.putExtra(ContactsSelectActivity.USERID_KEY, "13800000001");
		intent.putExtra(ContactsSelectActivity.CHOICE_NUMBER_KEY, 5);
		ContactsSelectActivity activity = Robolectric.buildActivity(ContactsSelectActivity.class, intent).setup().get();

		ListView list = activity.findViewById(R.id.indexlist);
		assertTrue(idleUntil(() -> list.getAdapter() != null && list.getAdapter().getCount() == 2));
		ListAdapter rows = list.getAdapter();
		// The test does not rely on list order. It finds Li Si's row by name.
		int li = "Li Si".equals(((base.tina.external.contacts.serach.SearchInfo) rows.getItem(0)).name) ? 0 : 1;
		// A tap on the row's view marks that contact as picked.
		rows.getView(li, null, list).performClick();
		activity.findViewById(R.id.contact_choice_ok_txt).performClick();
		// The ok button sets the result and finishes the activity.
		assertTrue(idleUntil(activity::isFinishing));

		assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
		String key = shadowOf(activity).getResultIntent().getStringExtra(ContactsSelectActivity.RESULT_KEY);
		// The result carries only a key. The picked contacts are read back from System_tmp storage
		// under that key.
		ArrayList<System_tmp> picked = new System_tmp_Dao(activity).getData(key);
		assertEquals(1, picked.size());
		assertEquals("Li Si", picked.get(0).data2);
		assertEquals("13900000002", picked.get(0).data3);
	}

	private static void addContact(String name, String phone) {
		ContentResolver resolver = RuntimeEnvironment.getApplication().getContentResolver();
		String base = "content://com.obtenex.android.ecp.PROVIDER_AUTHORITY/ecp.";
		ContentValues contact = new ContentValues();
		contact.put("showname", name);
		contact.put("group_mask", 1); // in the local contacts' group
		// The inserted row's URI string is what the data row's contact_id holds.
		String id = resolver.insert(Uri.parse(base + "contact"), contact).toString();
		ContentValues data = new ContentValues();
		data.put("contact_id", id);
		// The phone mimetype is stored as the int mapped from its string value.
		data.put("mimetype", (Integer) MIMETYPE_Value.getMemitype_String_int_map().get(MIMETYPE_Value_enum.phone.getValue()));
		data.put("data0", phone);
		data.put("data4", phone); // the lookup key
		resolver.insert(Uri.parse(base + "data"), data);
	}

	private static boolean idleUntil(java.util.function.BooleanSupplier done) throws InterruptedException {
		// This allows 10 seconds of wall time. Sleeping between idles gives worker threads time to
		// post to the main looper.
		long end = System.currentTimeMillis() + 10000;
		while (!done.getAsBoolean()) {
			if (System.currentTimeMillis() > end) {
				return false;
			}
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(20);
		}
		return true;
	}
}
