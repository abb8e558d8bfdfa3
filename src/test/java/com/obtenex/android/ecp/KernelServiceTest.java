package com.obtenex.android.ecp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Bundle;

import com.norsavik.external.android.framework.RemoteService;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Config;

import java.net.InetAddress;
import java.net.ServerSocket;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import logic.shared.local.data.SharedStatic;

/**
 * The kernel answers the login page's S46 with R93, and after the alloc reply closes the alloc session
 * from this side it connects to the allocated address and comes online.
 */
@RunWith(EcpTestRunner.class)
@Config(sdk = 35)
public class KernelServiceTest {
	private ServiceController<KernelService> controller;
	private KernelService kernel;

	@Before
	public void setUp() {
		// These statics outlive a test in the same JVM, so each test starts with alloc and
		// connection flags cleared.
		SharedStatic.isAllocOk = false;
		SharedStatic.isPendingConnect = false;
		SharedStatic.isApConnected = false;
		controller = Robolectric.buildService(KernelService.class).create();
		kernel = controller.get();
	}

	@After
	public void tearDown() {
		controller.destroy();
	}

	@Test
	public void userBundleAnswersR93() throws Exception {
		// The string returned is the broadcast action the kernel replies on; reply() matches
		// broadcasts by it.
		String reply = RemoteService.Stub.asInterface(kernel.onBind(null)).sActionStr("test.client");
		// The user Bundle must be set before S46, since R93 carries its isLogin.
		SharedStatic.user = new Bundle();
		SharedStatic.user.putBoolean("isLogin", true);
		kernel.onReceiveCMD(46, new Bundle());
		await(() -> reply(reply, 93) != null);
		assertTrue(reply(reply, 93).getBoolean("isLogin"));
	}

	@Test
	public void closedAllocSessionReconnectsToAllocatedAddress() throws Exception {
		InetAddress local = InetAddress.getByName("127.0.0.1");
		// Port 0 lets the OS pick free ports; both sockets are bound to loopback only.
		try (ServerSocket alloc = new ServerSocket(0, 5, local); ServerSocket server = new ServerSocket(0, 5, local)) {
			// accept gives up after 10 s rather than hanging the test.
			alloc.setSoTimeout(10000);
			server.setSoTimeout(10000);
			SharedStatic.tarAddr = "socket://127.0.0.1:" + alloc.getLocalPort() + "/";
			kernel.onReceiveCMD(10, new Bundle());
			alloc.accept();
			await(() -> kernel.socketIoSession != null);
			// what AllocsAction does with an ok reply
			SharedStatic.tarAddrs = new String[] { "socket://127.0.0.1:" + server.getLocalPort() + "/" };
			SharedStatic.tarAddrRank = 0;
			SharedStatic.isAllocOk = true;
			kernel.allocsAction.MyClose();
			server.accept();
			await(() -> SharedStatic.isApConnected);
			assertEquals(SharedStatic.tarAddrs[0], kernel.socketIoSession.url);
		}
	}

	/** The Bundle the kernel broadcast to replyAction with the given cmd, or null. */
	private static Bundle reply(String replyAction, int cmd) {
		// Iterates a copy of the recorded broadcasts.
		List<Intent> sent = new ArrayList<Intent>(shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents());
		for (Intent intent : sent) {
			if (replyAction.equals(intent.getAction())) {
				Bundle b = intent.<Bundle>getParcelableArrayListExtra("bundle").get(0);
				if (b.getInt("cmd") == cmd)
					return b;
			}
		}
		return null;
	}

	private static void await(BooleanSupplier done) throws InterruptedException {
		// Polls real time every 20 ms for up to 10 s, because the kernel works on its own threads.
		long end = System.currentTimeMillis() + 10000;
		while (!done.getAsBoolean()) {
			assertTrue("timed out", System.currentTimeMillis() < end);
			Thread.sleep(20);
		}
	}
}
