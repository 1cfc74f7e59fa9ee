package com.brinelia.convenitenbuy.modules.me.ui;

import com.brinelia.convenitenbuy.Run;
import com.brinelia.convenitenbuy.application.BrineLiaApplication;

import org.junit.After;
import org.junit.Before;
import org.robolectric.RuntimeEnvironment;

import java.util.function.BooleanSupplier;

import standin.backend.BackendServer;

/**
 * What the "me" job tests share: the backend stand-in on the test port with the sample records, and waiting
 * for a toast (signing in m10001, the next screen, views by their text, waiting for replies: Run).
 */
public abstract class MeJobsBase {

	protected BackendServer backend;
	protected BrineLiaApplication app;

	@Before
	public void startBackend() throws Exception {
		// The application Robolectric built for this test.
		app = (BrineLiaApplication) RuntimeEnvironment.getApplication();
		// A fresh backend for every test, stopped again in stopBackend.
		backend = Run.backend();
	}

	@After
	public void stopBackend() {
		backend.stop();
	}

	/** Waits for the toast that says text. */
	protected static void awaitToast(final String text) throws Exception {
		Run.until("toast " + text, new BooleanSupplier() {
			@Override
			public boolean getAsBoolean() {
				// Only the latest toast counts. A matching toast that has since been replaced will
				// not end the wait.
				return text.equals(Run.lastToast());
			}
		});
	}
}
