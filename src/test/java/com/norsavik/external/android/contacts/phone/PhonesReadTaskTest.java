package com.norsavik.external.android.contacts.phone;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.norsavik.base.core.task.AbstractListener;
import com.norsavik.base.core.task.TaskService;
import com.norsavik.base.core.task.infc.ITaskResult;
import com.norsavik.external.android.contacts.sync.RawContactProfile;
import com.norsavik.external.android.contacts.sync.RawContactWriteTask;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import stubs.host.SysProviders;

/**
 * A contact written by RawContactWriteTask (one batch, data rows by back reference) is read back by
 * PhonesReadTask through the TaskService, and is gone after the task's delete.
 */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
public class PhonesReadTaskTest {
	private final BlockingQueue<ITaskResult> results = new LinkedBlockingQueue<ITaskResult>();
	private final TaskService service = new TaskService("phones");
	private final AbstractListener listener = new AbstractListener() {
		@Override
		public boolean ioHandle(ITaskResult result, TaskService service) {
			// Both paths queue the result. An error therefore shows up as a failed cast or assert,
			// not a timeout.
			return results.add(result);
		}

		@Override
		public boolean exceptionCaught(ITaskResult result, TaskService service) {
			return results.add(result);
		}
	};

	private PhonePack readPhones(Context context) throws InterruptedException {
		service.requestService(new PhonesReadTask(context), listener.getBindSerial());
		return (PhonePack) results.poll(10, TimeUnit.SECONDS);
	}

	@Test
	public void writtenContactIsReadBackAndDeleted() throws Exception {
		// Installs the provider stubs before anything uses the resolver.
		SysProviders.install();
		Context context = RuntimeEnvironment.getApplication();
		service.addListener(listener);

		RawContactProfile profile = new RawContactProfile(-1);
		profile.toDo = 2;
		profile.name = new String[] { "Li Lei", null, "Lei", null, "Li", null, null };
		// Each phone row holds number, type, label and one more field: a type 2 row with no label
		// and a type 3 row labelled "desk".
		profile.phones = new String[][] { { "13900000001", "2", null, null }, { "01055550000", "3", "desk", null } };
		// Runs directly on this thread. Only the read goes through the service.
		new RawContactWriteTask(context, profile, null).run();

		PhonePack pack = readPhones(context);
		assertEquals(2, pack.getCount());
		PhoneProfile mobile = pack.profiles.get(0), desk = pack.profiles.get(1);
		// Read order is not fixed, so the two are told apart by number.
		if (!"13900000001".equals(mobile.phone)) {
			mobile = desk;
			desk = pack.profiles.get(0);
		}
		assertEquals("Li Lei", mobile.displayName);
		assertEquals(2, mobile.type);
		assertEquals("01055550000", desk.phone);
		assertEquals("desk", desk.label);
		// Both numbers come from the one raw contact, so they share the raw and the contact id.
		assertEquals(mobile.getRawContactID(), desk.getRawContactID());
		assertEquals(mobile.getContactID(), desk.getContactID());
		// -1 means no photo was written.
		assertEquals(-1, mobile.photoID);
		assertTrue(mobile.getContactID() > 0);

		RawContactProfile delete = new RawContactProfile(mobile.getRawContactID());
		delete.toDo = 1;
		// The delete needs the contact id as well as the raw contact id.
		delete.setContactID(mobile.getContactID());
		new RawContactWriteTask(context, delete, null).run();
		assertEquals(0, readPhones(context).getCount());
	}
}
