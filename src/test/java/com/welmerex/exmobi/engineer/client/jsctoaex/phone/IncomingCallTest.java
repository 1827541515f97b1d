/*
 * Covers the incoming-call path, step by step. A boot broadcast schedules a repeating alarm, the
 * alarm's broadcast starts PhoneListenerService, and the service registers SpecPhoneStateListener.
 * A ringing number found in the directory then adds a window card showing the caller's name,
 * department path and number. ring runs a real login against served replies so that the home
 * screen downloads the directory into preferences before the service exists. The card goes away
 * when the call state becomes idle or its close button is pressed, and closeOverlay clears any
 * card left after each test.
 */
package com.welmerex.exmobi.engineer.client.jsctoaex.phone;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.telephony.TelephonyManager;
import android.view.View;

import com.welmerex.exmobi.engineer.client.jsctoaex.AppTest;
import com.welmerex.exmobi.engineer.client.jsctoaex.R;
import com.welmerex.exmobi.engineer.client.jsctoaex.phone.constant.IntentConst;
import com.welmerex.exmobi.engineer.client.jsctoaex.phone.listener.SpecPhoneStateListener;
import com.welmerex.exmobi.engineer.client.jsctoaex.phone.service.PhoneListenerService;
import com.welmerex.exmobi.engineer.client.jsctoaex.phone.utils.ViewHelper;
import com.welmerex.exmobi.engineer.client.jsctoaex.ui.InputLoginActivity;
import com.welmerex.exmobi.engineer.client.jsctoaex.ui.LoginTest;
import com.welmerex.exmobi.engineer.client.jsctoaex.ui.MainActivity;
import com.welmerex.exmobi.engineer.client.jsctoaex.util.ActivityUtil;

import java.util.List;
import java.util.stream.Collectors;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowAlarmManager.ScheduledAlarm;
import org.robolectric.shadows.ShadowWindowManagerImpl;

public class IncomingCallTest extends AppTest {
	/**
	 * Entries chain by their ids: 3_4 hangs under 2_3, which hangs under 1_2 and 0_1, and the test
	 * expects those three names as the department. 0_9 sits directly under the root, and hint
	 * holds each entry's phone number.
	 */
	private static final String LD = "[\"0_1\"]:苏州公司\";\n[\"1_2\"]:工程中心\";\n[\"2_3\"]:测试部\";\n"
			+ "[\"3_4\"]:赵六;hint:13700000009\";\n[\"0_9\"]:总机;hint:10000\";\n";

	@After
	public void closeOverlay() {
		// The overlay lives in the window manager, not in a screen, so without this a card from
		// one test would be counted by the next.
		ViewHelper.removeOverlay(app);
	}

	private ScheduledAlarm boot() {
		app.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
		shadowOf(Looper.getMainLooper()).idle();
		// peek leaves the alarm scheduled, so alarmBroadcastStartsTheService can still fire it.
		return shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE)).peekNextScheduledAlarm();
	}

	private TelephonyManager phone() {
		return (TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE);
	}

	/** The caller cards among the windows (the login and home screens have theirs too). */
	private List<View> overlays() {
		return ((ShadowWindowManagerImpl) Shadow.extract(app.getSystemService(Context.WINDOW_SERVICE))).getViews().stream()
				.filter(v -> v.findViewById(R.id.call_number) != null).collect(Collectors.toList());
	}

	/** A login whose reply names the served directory, the home screen that fetches it, the service running, and a call ringing from number. */
	private void ring(String number) throws Exception {
		serve("/ld/directory.txt", LD);
		serve(LoginTest.PRE, "[{\"url\":\"http://portal.example" + LoginTest.LOGIN + "\"}]");
		// The reply's ldUrl has the path of the directory served above, and result "0" lets the
		// login go on to the home screen.
		serve(LoginTest.LOGIN, "[[{\"result\":\"0\",\"isDishi\":\"mailnj\",\"ldUrl\":\"http://oa.example/ld/directory.txt\"}]]");
		// Saved with the same value that the login reply returns as isDishi.
		ActivityUtil.savePreference(app, "dishi", "mailnj");
		InputLoginActivity login = start(InputLoginActivity.class, null);
		type(login, R.id.username, "u001");
		type(login, R.id.password, "pw");
		login.findViewById(R.id.loginBtn_layout).performClick();
		waitFor(() -> opened(login) != null);
		// Built from the exact intent the login started, so the home screen gets the extras the
		// login passed.
		Robolectric.buildActivity(MainActivity.class, shadowOf(login).getNextStartedActivity()).setup();
		// Waits until the directory text is stored under ld_content in that preferences file. This
		// is the copy the listener looks numbers up in, as unknownNumberShowsNothing shows.
		waitFor(() -> app.getSharedPreferences("com.yixan.edx.ld", 0).contains("ld_content"));
		Robolectric.buildService(PhoneListenerService.class).create();
		// The tests check the windows right after this, without running the looper, so the card
		// must be added during this call.
		shadowOf(phone()).setCallState(TelephonyManager.CALL_STATE_RINGING, number);
	}

	@Test
	public void bootSetsTheRepeatingAlarm() {
		ScheduledAlarm alarm = boot();
		// One alarm a minute on elapsed time that wakes the device, delivered as a broadcast with
		// the PHONE_SERVICE action.
		assertEquals(AlarmManager.ELAPSED_REALTIME_WAKEUP, alarm.getType());
		assertEquals(60 * 1000, alarm.getIntervalMs());
		assertTrue(shadowOf(alarm.operation).isBroadcast());
		assertEquals(IntentConst.PHONE_SERVICE, shadowOf(alarm.operation).getSavedIntent().getAction());
	}

	@Test
	public void alarmBroadcastStartsTheService() {
		ScheduledAlarm alarm = boot();
		shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE)).fireAlarm(alarm);
		shadowOf(Looper.getMainLooper()).idle();
		Intent started = shadowOf((Application) app).getNextStartedService();
		assertEquals(PhoneListenerService.class.getName(), started.getComponent().getClassName());
	}

	@Test
	public void serviceRegistersTheListener() {
		Robolectric.buildService(PhoneListenerService.class).create().startCommand(0, 1);
		assertTrue(shadowOf(phone()).getListener() instanceof SpecPhoneStateListener);
	}

	@Test
	public void knownNumberShowsTheOverlay() throws Exception {
		ring("13700000009");
		assertEquals(1, overlays().size());
		View card = overlays().get(0);
		assertEquals("赵六", text(card, R.id.call_name));
		// Department names are each followed by a space, including the last.
		assertEquals("苏州公司 工程中心 测试部 ", text(card, R.id.call_department));
		assertEquals("13700000009", text(card, R.id.call_number));
	}

	@Test
	public void shortNumberUnderTheRootShowsTheOverlay() throws Exception {
		ring("10000");
		View card = overlays().get(0);
		assertEquals("总机", text(card, R.id.call_name));
		assertEquals("10000", text(card, R.id.call_number));
	}

	@Test
	public void unknownNumberShowsNothing() throws Exception {
		// The asset ld.txt holds this number; the directory in the preference does not.
		ring("13800000001");
		assertEquals(0, overlays().size());
	}

	@Test
	public void callEndRemovesTheOverlay() throws Exception {
		ring("13700000009");
		assertEquals(1, overlays().size());
		// An idle state with no number ends the call.
		shadowOf(phone()).setCallState(TelephonyManager.CALL_STATE_IDLE, null);
		assertEquals(0, overlays().size());
	}

	@Test
	public void closeButtonRemovesTheOverlay() throws Exception {
		ring("13700000009");
		overlays().get(0).findViewById(R.id.call_close_btn).performClick();
		assertEquals(0, overlays().size());
	}
}
