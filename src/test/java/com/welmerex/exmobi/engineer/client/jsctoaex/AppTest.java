package com.welmerex.exmobi.engineer.client.jsctoaex;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.sun.net.httpserver.HttpServer;
import com.welmerex.exmobi.engineer.client.jsctoaex.protocol.message.LoginBindCheckRes;
import com.welmerex.exmobi.engineer.client.jsctoaex.ui.EmailActivity;
import com.welmerex.exmobi.engineer.client.jsctoaex.ui.EmailContactActivity;
import com.welmerex.exmobi.engineer.client.jsctoaex.ui.MainActivity;
import com.welmerex.exmobi.engineer.client.jsctoaex.ui.NewEmailActivity;
import com.welmerex.exmobi.engineer.client.jsctoaex.ui.YHSBActivity;
import com.welmerex.exmobi.engineer.client.jsctoaex.user.GlobalUserInfo;
import com.welmerex.exmobi.engineer.client.jsctoaex.util.ActivityUtil;
import com.welmerex.exmobi.engineer.client.jsctoaex.util.Base64;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.concurrent.Callable;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import stubs.StubServer;

/** Base of the tests: the stand-in back end on a free port with a data folder, and the app pointed at it. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
	/** Where the document (公文) requests of the app go. */
	protected static final String GW = "/process/apps/jsctoaPhone/server/jsp/gw/";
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
		// the app's statics that the tests touch outlive a test: back to their state at the start of the app
		ActivityUtil.isRelogin = ActivityUtil.showRelogin = false;
		MainActivity.startTime = MainActivity.endTime = 0;
		MainActivity.isReSetTime = false;
		EmailActivity.isRefresh = false;
		EmailContactActivity.rootNode.clear();
		if (NewEmailActivity.lists != null) {
			NewEmailActivity.lists.clear();
		}
		YHSBActivity.htid = null;
		LoginBindCheckRes.ldUrl = null;
		GlobalUserInfo.init(app);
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

	/** The stand-in answers the path with a small PNG picture (one of the app's drawables). */
	protected void servePng(String path) throws Exception {
		File f = new File(data, path);
		f.getParentFile().mkdirs();
		Files.copy(Paths.get("src/main/res/drawable/radio.png"), f.toPath());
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

	protected static String text(Activity screen, int id) {
		return text(screen.getWindow().getDecorView(), id);
	}

	protected static String text(View view, int id) {
		return ((TextView) view.findViewById(id)).getText().toString();
	}

	protected static void type(Activity screen, int id, String text) {
		((TextView) screen.findViewById(id)).setText(text);
	}

	/** The dialog shown last, or null. */
	protected static AlertDialog dialog() {
		return ShadowAlertDialog.getLatestAlertDialog();
	}

	/** The message of the dialog shown last, "" if there is none. */
	protected static String dialogText() {
		TextView m = dialog() == null ? null : (TextView) dialog().findViewById(android.R.id.message);
		return m == null ? "" : m.getText().toString();
	}

	/** Presses the positive button of the dialog shown last; its click reaches the listener through the main looper. */
	protected static void confirm() {
		dialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Drags a finger over the view from y to y2 in ten moves of ms each. */
	protected static void drag(View view, int y, int y2, int ms) {
		long t = SystemClock.uptimeMillis();
		for (int i = 0; i <= 10; i++) {
			view.dispatchTouchEvent(MotionEvent.obtain(t, t + ms * i, i == 0 ? MotionEvent.ACTION_DOWN : MotionEvent.ACTION_MOVE, 50, y + (y2 - y) * i / 10, 0));
		}
		view.dispatchTouchEvent(MotionEvent.obtain(t, t + ms * 11, MotionEvent.ACTION_UP, 50, y2, 0));
	}

	protected static String b64(String s) {
		return Base64.encode(s.getBytes());
	}
}
