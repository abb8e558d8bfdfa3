package com.obdenix.android.framework.page.contacts;

import static org.junit.Assert.*;

import android.widget.ListAdapter;

import base.tina.external.contacts.serach.SearchInfo;

import com.obtenex.android.ecp.AppHarness;
import com.obtenex.android.ecp.EcpTestRunner;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.GraphicsMode;

@RunWith(EcpTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ContactsJobsTest {

	@Test
	public void browseLocalContacts() throws Exception {
		AppHarness app = new AppHarness().start();
		ContactsSteps.addPhoneContact("Zhang San", "13800000001");
		ContactsSteps.addPhoneContact("Li Si", "13800000002");
		app.login("13900000000", "pw");
		AllContactPage page = ContactsSteps.openContacts(app);
		app.idleUntil(() -> page.mLocalMobileContactView.listView.getAdapter().getCount() >= 2, 15000);
		ListAdapter a = page.mLocalMobileContactView.listView.getAdapter();
		for (int i = 0; i < a.getCount(); i++) {
			SearchInfo s = (SearchInfo) a.getItem(i);
			System.out.println("ITEM " + i + " " + (s == null ? null : s.name + " " + s.phoneNum + " " + s.contact_id));
		}
		System.out.println("SRC " + java.util.Arrays.toString(app.activity.searchPy.srcInfos) + " page " + app.page()+ " lv " + page.mLocalMobileContactView.listView.getAdapter()+ " ct " + ((com.obdenix.android.framework.page.adapter.ContactsIndexAdapter)page.mLocalMobileContactView.listView.getAdapter()).searchInfos);
		System.out.println("INDEX " + com.obdenix.android.framework.page.adapter.ContactsIndexAdapter.indexMap);
		android.database.Cursor c = app.activity.getContentResolver().query(android.net.Uri.parse("content://com.obtenex.android.ecp.PROVIDER_AUTHORITY/ecp.contact_phone_view"), null, null, null, null);
		System.out.println("ROWS " + android.database.DatabaseUtils.dumpCursorToString(c));
		c = app.activity.getContentResolver().query(android.provider.ContactsContract.CommonDataKinds.Phone.CONTENT_URI, null, null, null, null);
		System.out.println("SYS " + android.database.DatabaseUtils.dumpCursorToString(c));
		app.screenshot("c1");
		app.stop();
	}
}
