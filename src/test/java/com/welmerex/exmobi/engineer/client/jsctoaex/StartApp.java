/*
 * Walks the app from its launcher screen. Each hop builds the activity named by the previous
 * intent and pumps the main looper until that screen starts another. It then prints the screen's
 * visible texts and any dialog still showing. It stops after five hops, when a screen starts
 * nothing, or when the next intent names no component; that intent is printed instead. The server
 * address comes from the "server" system property.
 */
package com.welmerex.exmobi.engineer.client.jsctoaex;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.welmerex.exmobi.engineer.client.jsctoaex.ui.WelcomeActivity;
import com.welmerex.exmobi.engineer.client.jsctoaex.util.ActivityUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

/**
 * Starts the app's launcher against a running stand-in and prints what each screen shows, following the
 * screens that it opens. Left out of the normal test run; see the README:
 * mvn test -Dtest=StartApp -Dserver=http://127.0.0.1:8080
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {
	@Test
	public void run() throws Exception {
		ActivityUtil.savePreference(RuntimeEnvironment.getApplication(), "server", System.getProperty("server", "http://127.0.0.1:8080"));
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), WelcomeActivity.class);
		for (int hop = 0; intent != null && hop < 5; hop++) {
			// Builds whatever activity class the intent names; asSubclass throws if the named
			// class is not an Activity.
			Activity screen = Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent).setup().get();
			// Waits at most 100 rounds of 30ms, about three seconds, and stops early once the
			// screen has started another.
			for (int i = 0; i < 100 && shadowOf(screen).peekNextStartedActivity() == null; i++) {
				shadowOf(Looper.getMainLooper()).idle();
				Thread.sleep(30);
			}
			System.out.println("== " + screen.getClass().getSimpleName());
			print(screen.getWindow().getDecorView());
			AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
			// Only a dialog still showing is reported, since the latest dialog may belong to an
			// earlier hop.
			if (dialog != null && dialog.isShowing()) {
				System.out.println("dialog: " + ((TextView) dialog.findViewById(android.R.id.message)).getText());
			}
			// getNextStartedActivity removes the intent it returns, unlike the peek used in the
			// wait loop, so each hop reads it once.
			intent = shadowOf(screen).getNextStartedActivity();
			if (intent != null && intent.getComponent() == null) {
				System.out.println("hands on: " + intent);
				intent = null;
			}
		}
	}

	private static void print(View view) {
		// An invisible view is skipped together with all its children.
		if (view.getVisibility() != View.VISIBLE) {
			return;
		}
		if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
			System.out.println("  " + ((TextView) view).getText());
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				print(((ViewGroup) view).getChildAt(i));
			}
		}
	}
}
