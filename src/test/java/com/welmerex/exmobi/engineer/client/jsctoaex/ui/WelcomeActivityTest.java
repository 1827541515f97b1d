package com.welmerex.exmobi.engineer.client.jsctoaex.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;

import com.welmerex.exmobi.engineer.client.jsctoaex.AppTest;
import com.welmerex.exmobi.engineer.client.jsctoaex.util.ActivityUtil;

import java.io.File;
import java.nio.file.Files;

import org.junit.Test;

public class WelcomeActivityTest extends AppTest {
	private static final String VERSION = "/android/android-upadte.xml";

	private void version(String no, String url) throws Exception {
		serve(VERSION, "<app><appName>oa</appName><appversion>" + no + "</appversion>"
				+ "<description>修复错误;新增功能</description><appurl>" + url + "</appurl></app>");
	}

	@Test
	public void newerVersionOffersTheUpdateAndHandsTheDownloadToTheInstaller() throws Exception {
		serve("/app.apk", "APK");
		version("1.1", "http://127.0.0.1:" + server.getAddress().getPort() + "/app.apk");
		WelcomeActivity welcome = start(WelcomeActivity.class, null);
		waitFor(() -> dialog() != null);
		assertEquals("存在新版本：1.1\r\n\n修复错误\r\n新增功能", dialogText());
		assertTrue(requests().startsWith(VERSION));
		confirm();
		waitFor(() -> shadowOf(welcome).peekNextStartedActivity() != null);
		Intent install = shadowOf(welcome).getNextStartedActivity();
		assertEquals("application/vnd.android.package-archive", install.getType());
		assertEquals("APK", new String(Files.readAllBytes(new File(install.getData().getPath()).toPath()), "UTF-8"));
	}

	@Test
	public void olderVersionGoesToLogin() throws Exception {
		version("0.9", "");
		WelcomeActivity welcome = start(WelcomeActivity.class, null);
		waitFor(() -> opened(welcome) != null);
		assertEquals(".ui.InputLoginActivity", opened(welcome));
	}

	@Test
	public void savedPatternGoesToTheLock() throws Exception {
		version("1.0", "");
		ActivityUtil.savePreference(app, WelcomeActivity.LOCK_KEY, "012");
		WelcomeActivity welcome = start(WelcomeActivity.class, null);
		waitFor(() -> opened(welcome) != null);
		assertEquals(".ui.LockValidActivity", opened(welcome));
	}

	@Test
	public void aDeclinedUpdateStillGoesToTheLock() throws Exception {
		version("2", "http://oa.example/app.apk");
		ActivityUtil.savePreference(app, WelcomeActivity.LOCK_KEY, "012");
		WelcomeActivity welcome = start(WelcomeActivity.class, null);
		waitFor(() -> dialog() != null);
		assertTrue(dialogText().startsWith("存在新版本：2"));
		dialog().getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
		waitFor(() -> opened(welcome) != null);
		assertEquals(".ui.LockValidActivity", opened(welcome));
	}

	@Test
	public void missingVersionShowsTheServersError() throws Exception {
		WelcomeActivity welcome = start(WelcomeActivity.class, null);
		waitFor(() -> dialog() != null);
		String text = dialogText();
		assertTrue(text, text.startsWith("no data for " + VERSION + ",HTTP/1.1 404"));
		assertEquals(null, opened(welcome));
	}
}
