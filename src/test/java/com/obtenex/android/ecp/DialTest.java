package com.obtenex.android.ecp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.provider.CallLog;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import base.tina.external.contacts.serach.SearchInfo;

import logic.extenal.android.dao.Contact_Phone_View_Dao;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

/** Jobs E1-E7: dial, T9 search, call log. */
@RunWith(EcpTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class DialTest {

	/**
	 * E1: the phone's contacts reach the app's store; typed digits find one by T9; its number is dialled with
	 * the phone's call intent; the call key on an empty input brings back the last number called.
	 */
	@Test
	public void dialsContactFoundByT9() throws Exception {
		AppHarness app = DialSteps.toDial("13800000001");
		DialSteps.addContact("Zhang San", "13912345678");
		DialSteps.addContact("Li Si", "13700001111");
		DialSteps.addCall("13655556666", CallLog.Calls.OUTGOING_TYPE, System.currentTimeMillis());
		Contact_Phone_View_Dao dao = new Contact_Phone_View_Dao(app.activity);
		assertTrue("merged into the app's store", app.idleUntil(() -> dao.getContact_id("13912345678") > 0, 10000));
		app.idleUntil(() -> app.activity.searchPy.srcInfos != null && app.activity.searchPy.srcInfos.length == 2, 10000);

		DialSteps.type(app, "94"); // Z-h
		ListView hits = DialSteps.searchList(app);
		assertTrue(app.idleUntil(() -> hits.getCount() == 1, 5000));
		assertEquals("Zhang San", ((SearchInfo) hits.getItemAtPosition(0)).name);
		hits.performItemClick(hits.getChildAt(0), 0, 0);
		DialSteps.menu().getContentView().findViewById(R.id.dial_phone_img).performClick();
		Intent call = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals(Intent.ACTION_CALL, call.getAction());
		assertEquals("tel:13912345678", call.getDataString());

		app.page().getView().findViewById(R.id.dial_delete).performLongClick();
		DialSteps.click(app, R.id.dial_gsm);
		TextView input = (TextView) app.page().getView().findViewById(R.id.dial_id_input_phone_number);
		assertEquals("136 5555 6666", input.getText().toString());
		app.stop();
	}
}
