package com.obdenix.android.framework.page.contacts;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.net.Uri;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.provider.ContactsContract.CommonDataKinds.StructuredName;
import android.provider.ContactsContract.Data;
import android.provider.ContactsContract.RawContacts;
import android.view.View;

import com.obtenex.android.ecp.AppHarness;
import com.obtenex.android.ecp.R;

import org.robolectric.RuntimeEnvironment;

/** Steps of the contacts jobs: seed the phone's contacts, open the contacts tab. */
public class ContactsSteps {

	/** A contact in the phone's contacts provider (name and one mobile number); returns its raw contact id. */
	public static long addPhoneContact(String name, String number) {
		ContentResolver cr = RuntimeEnvironment.getApplication().getContentResolver();
		Uri raw = cr.insert(RawContacts.CONTENT_URI, new ContentValues());
		long id = Long.parseLong(raw.getLastPathSegment());
		ContentValues v = new ContentValues();
		v.put(Data.RAW_CONTACT_ID, id);
		v.put(Data.MIMETYPE, StructuredName.CONTENT_ITEM_TYPE);
		v.put(StructuredName.DISPLAY_NAME, name);
		cr.insert(Data.CONTENT_URI, v);
		v = new ContentValues();
		v.put(Data.RAW_CONTACT_ID, id);
		v.put(Data.MIMETYPE, Phone.CONTENT_ITEM_TYPE);
		v.put(Phone.NUMBER, number);
		v.put(Phone.TYPE, Phone.TYPE_MOBILE);
		cr.insert(Data.CONTENT_URI, v);
		return id;
	}

	/**
	 * Opens the contacts tab: the bottom bar's tap (MainBottomView.setShowPanel) from a main tab page, the same
	 * page change from the first run's feature introduction.
	 */
	public static AllContactPage openContacts(AppHarness app) throws Exception {
		View tab = app.page().getView().findViewById(R.id.main_fl_contacts);
		if (tab != null) {
			tab.performClick();
		} else {
			app.activity.changePage(AllContactPage.getInstence(app.activity), -1);
		}
		app.waitPage(AllContactPage.class, 10000);
		return (AllContactPage) app.page();
	}

	public static View view(AppHarness app, int id) {
		return app.page().getView().findViewById(id);
	}
}
