package com.obtenex.android.ecp;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.GraphicsMode;

/**
 * The start: launches MainFrontActivity as Android would, against the stand-in server on 127.0.0.1, prints the page
 * that shows and saves a picture of the screen under target/. Run it with the README's start command.
 */
@RunWith(EcpTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

	@Test
	public void start() throws Exception {
		AppHarness app = new AppHarness().start();
		// Waits up to 20 s; nothing is asserted, so the print shows whatever page is up by then.
		app.waitPage(com.obdenix.android.framework.page.LoginPage.class, 20000);
		// transition_three hidden marks the end of the opening transition.
		app.idleUntil(() -> app.page().getView().findViewById(R.id.transition_three).getVisibility() == android.view.View.GONE,
				20000); // the form is ready
		System.out.println("Page showing: " + app.page().getClass().getName());
		System.out.println("Screen saved: " + app.screenshot("start").getPath());
		app.stop();
	}
}
