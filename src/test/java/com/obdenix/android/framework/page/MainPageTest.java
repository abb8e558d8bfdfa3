package com.obdenix.android.framework.page;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.obdenix.android.framework.page.dial.DialMainPage;
import com.obdenix.android.framework.page.splash.LauncherPage;
import com.obtenex.android.ecp.AppHarness;
import com.obtenex.android.ecp.EcpTestRunner;
import com.obtenex.android.ecp.ProviderSteps;
import com.obtenex.android.ecp.R;
import com.obtenex.external.android.download.DownloadService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;

import static org.robolectric.Shadows.shadowOf;

import test.TestCmdPage;
import test.TestContactPage;
import test.TestNitiPage;
import test.TestProviderPage;

/** The MainPage hub, opened by a page change: each button opens its page, sends the alloc or queues the test download. */
@RunWith(EcpTestRunner.class)
public class MainPageTest {

	@Test
	public void hubOpensPagesAllocsAndQueuesDownload() throws Exception {
		AppHarness app = new AppHarness().start();
		ProviderSteps steps = new ProviderSteps(app);
		steps.settle();
		MainPage main = MainPage.getInstence(app.activity);
		// Each pair holds a button id and the page class that pressing it must open; the id is
		// cast back to Integer when pressed.
		Object[][] buttons = {
				{ R.id.btnTestSplash, LauncherPage.class }, { R.id.btn_test_provider, TestProviderPage.class },
				{ R.id.btn_forword_lgoin, TestCmdPage.class }, { R.id.btn_forword_user_center, DialMainPage.class },
				{ R.id.btnFull, LoginPage.class }, { R.id.btnNotifiaction, TestNitiPage.class },
				{ R.id.btnFavoriteContactName, TestContactPage.class } };
		for (Object[] button : buttons) {
			// Reopened for every button, because each press moves off the hub.
			steps.open(main);
			steps.press((Integer) button[0]);
			assertEquals(button[1], app.page().getClass());
		}

		steps.open(main);
		// Reply count before the press; the wait below needs it to grow.
		int answers = steps.replies(0);
		steps.press(R.id.btnTestAlloc); // the start has allocated already: the kernel only answers R0
		assertTrue(app.idleUntil(() -> steps.replies(0) > answers, 10000));
		// Still one request, so pressing the button sent no second allocs.
		assertEquals(1, steps.requests("allocs"));

		// Services started earlier are cleared, so the next started service must be the one the
		// update press starts.
		shadowOf(RuntimeEnvironment.getApplication()).clearStartedServices();
		steps.press(R.id.update);
		// Exactly one download row for the test file, with status 190.
		assertEquals(1, steps.rows("download", "uri like ? and status = 190", "%android_downloadprovider_market.jpg"));
		assertEquals(DownloadService.class.getName(),
				shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService().getComponent().getClassName());
		app.stop();
	}
}
