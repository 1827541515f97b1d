package com.welmerex.exmobi.engineer.client.jsctoaex;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;

import com.sun.net.httpserver.HttpServer;
import com.welmerex.exmobi.engineer.client.jsctoaex.util.ActivityUtil;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.concurrent.Callable;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stubs.StubServer;

/** Base of the tests: the stand-in back end on a free port with a data folder, and the app pointed at it. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();
	protected File data;
	protected HttpServer server;
	protected Context app;

	@Before
	public void startStandIn() throws Exception {
		data = tmp.newFolder("data");
		server = StubServer.start(0, data);
		app = RuntimeEnvironment.getApplication();
		ActivityUtil.savePreference(app, "server", "http://127.0.0.1:" + server.getAddress().getPort());
	}

	@After
	public void stopStandIn() {
		server.stop(0);
	}

	/** The stand-in answers the target path (its scheme and host left out) with body. */
	protected void serve(String path, String body) throws Exception {
		File f = new File(data, path);
		f.getParentFile().mkdirs();
		Files.write(f.toPath(), body.getBytes(StandardCharsets.UTF_8));
	}

	/** What the app submitted to the stand-in so far. */
	protected String requests() throws Exception {
		File log = new File(data, "requests.log");
		return log.exists() ? new String(Files.readAllBytes(log.toPath()), StandardCharsets.UTF_8) : "";
	}

	/** Runs the main looper until cond holds: the replies come from the app's sending threads. */
	protected void waitFor(Callable<Boolean> cond) throws Exception {
		for (long end = System.currentTimeMillis() + 10000; System.currentTimeMillis() < end; Thread.sleep(20)) {
			shadowOf(Looper.getMainLooper()).idle();
			if (cond.call()) {
				return;
			}
		}
		fail("timed out");
	}

	protected <T extends Activity> T start(Class<T> screen, Bundle extras) {
		Intent intent = new Intent(app, screen);
		if (extras != null) {
			intent.putExtras(extras);
		}
		return Robolectric.buildActivity(screen, intent).setup().get();
	}

	/** The screen that activity opened last, as its class name, or null. */
	protected static String opened(Activity activity) {
		Intent next = shadowOf(activity).peekNextStartedActivity();
		return next == null || next.getComponent() == null ? null : next.getComponent().getShortClassName();
	}
}
