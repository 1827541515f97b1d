/*
 * Drives the gesture lock's set-up, unlock and manage screens under Robolectric by sending
 * synthetic touches to the lock_pattern view, then checks the message text, the pattern saved
 * under LOCK_KEY, result codes and the next screen opened. The draw helper turns a digit string
 * into one touch gesture, and wait advances the main looper's clock so that delayed messages and
 * transitions take place. For the manage screen, setupFrom runs the set-up screen that manage
 * started and passes its result code back by hand, so each manage test clicks before it calls
 * setupFrom.
 */
package com.welmerex.exmobi.engineer.client.jsctoaex.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.welmerex.exmobi.engineer.client.jsctoaex.AppTest;
import com.welmerex.exmobi.engineer.client.jsctoaex.R;
import com.welmerex.exmobi.engineer.client.jsctoaex.util.ActivityUtil;

import java.time.Duration;

import org.junit.Test;
import org.robolectric.Robolectric;

/** The gesture lock: setup, unlock and its management, drawn on the LockPatternView with touches. */
public class LockTest extends AppTest {
	/** Draws cells (one digit per cell, row*3+column) with a finger: down on the first, moves over the rest, up. */
	private static void draw(Activity screen, String cells) {
		// Idling first lets pending main-thread tasks run before the view's width and height are
		// read.
		shadowOf(Looper.getMainLooper()).idle();
		View view = screen.findViewById(R.id.lock_pattern);
		float x = 0, y = 0;
		for (int i = 0; i < cells.length(); i++) {
			// Only the digits 0 to 8 land inside the view; a '9' would give row 3 and a y of 7/6
			// of the height.
			int n = cells.charAt(i) - '0';
			// Each cell centre sits at an odd sixth of the view; for cell 5, column 5%3=2 gives x
			// = width*5/6 and row 5/3=1 gives y = height*3/6.
			x = view.getWidth() * (n % 3 * 2 + 1) / 6f;
			y = view.getHeight() * (n / 3 * 2 + 1) / 6f;
			// Only the first cell gets ACTION_DOWN; every later cell is an ACTION_MOVE of the same
			// gesture, all with time 0.
			view.dispatchTouchEvent(MotionEvent.obtain(0, 0, i == 0 ? MotionEvent.ACTION_DOWN : MotionEvent.ACTION_MOVE, x, y, 0));
		}
		// The gesture ends where the last cell was touched; an empty string sends a single
		// ACTION_UP at (0, 0).
		view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, x, y, 0));
	}

	private static String message(Activity screen) {
		return ((TextView) screen.findViewById(R.id.lock_message)).getText().toString();
	}

	private String text(int id) {
		return app.getString(id);
	}

	/**
	 * Advances the main looper's clock by ms, which runs the tasks posted with delays inside that
	 * span.
	 */
	private static void wait(int ms) {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
	}

	/**
	 * Returns a View visibility constant such as View.VISIBLE or View.GONE.
	 */
	private static int shown(Activity screen, int id) {
		return screen.findViewById(id).getVisibility();
	}

	@Test
	public void setupRejectsAShortPattern() {
		LockSetupActivity setup = start(LockSetupActivity.class, null);
		// Three cells get the too-short message, while the four-cell drawings in the tests below
		// are accepted.
		draw(setup, "012");
		assertEquals(text(R.string.lock_pattern_toshort_invalid), message(setup));
	}

	@Test
	public void setupAsksAgainWhenTheSecondDrawingDiffers() {
		LockSetupActivity setup = start(LockSetupActivity.class, null);
		// A valid first drawing switches the title to the draw-again prompt.
		draw(setup, "0124");
		assertEquals(text(R.string.lock_draw_again), ((TextView) setup.findViewById(R.id.lock_title)).getText().toString());
		draw(setup, "0125");
		assertEquals(text(R.string.lock_draw_error), message(setup));
		// After a mismatch, no pattern has been stored.
		assertNull(ActivityUtil.getPreference(app, LockSetupActivity.LOCK_KEY, null));
	}

	@Test
	public void setupSavesTheConfirmedPattern() {
		LockSetupActivity setup = start(LockSetupActivity.class, null);
		draw(setup, "0124");
		draw(setup, "0124");
		// The pattern is stored as the same digit string that draw takes.
		assertEquals("0124", ActivityUtil.getPreference(app, LockSetupActivity.LOCK_KEY, null));
		// The set-up screen reports result code 1 to its caller and then finishes.
		assertEquals(1, shadowOf(setup).getResultCode());
		assertTrue(setup.isFinishing());
	}

	@Test
	public void theSavedPatternUnlocksAndGoesToLogin() {
		ActivityUtil.savePreference(app, LockValidActivity.LOCK_KEY, "3678");
		LockValidActivity valid = start(LockValidActivity.class, null);
		draw(valid, "3678");
		assertEquals(text(R.string.lock_pattern_success), message(valid));
		// The move to login is delayed, so the clock must advance by 1000 ms before the started
		// activity can be seen.
		wait(1000);
		assertEquals(".ui.InputLoginActivity", opened(valid));
	}

	@Test
	public void aWrongPatternShowsTheErrorAndLetsTheUserTryAgainWithoutLimit() {
		ActivityUtil.savePreference(app, LockValidActivity.LOCK_KEY, "3678");
		LockValidActivity valid = start(LockValidActivity.class, null);
		// Six wrong attempts in a row each show the error, which clears after 800 ms, and no
		// lockout follows.
		for (int i = 0; i < 6; i++) {
			draw(valid, "0123");
			assertEquals(text(R.string.lock_pattern_error), message(valid));
			wait(800);
			assertEquals("", message(valid));
		}
	}

	@Test
	public void loginAsAnotherUserGoesToLoginWithoutAutoLogin() {
		ActivityUtil.savePreference(app, LockValidActivity.LOCK_KEY, "3678");
		// This autoLogin flag must be removed by the click on login_other_textview.
		ActivityUtil.savePreference(app, "autoLogin", "1");
		LockValidActivity valid = start(LockValidActivity.class, null);
		valid.findViewById(R.id.login_other_textview).performClick();
		assertEquals(".ui.InputLoginActivity", opened(valid));
		assertNull(ActivityUtil.getPreference(app, "autoLogin", null));
	}

	/** Runs the LockSetupActivity that manage opened, draws on it and hands its result back to manage. */
	private void setupFrom(LockManageActivity manage, String... drawings) {
		// getNextStartedActivity consumes the intent that manage started, and the set-up screen is
		// built from that intent so it receives its extras.
		Intent intent = shadowOf(manage).getNextStartedActivity();
		LockSetupActivity setup = Robolectric.buildActivity(LockSetupActivity.class, intent).setup().get();
		for (String cells : drawings) {
			draw(setup, cells);
		}
		// Only the result code is handed back, with no result data.
		shadowOf(manage).receiveResult(intent, shadowOf(setup).getResultCode(), null);
	}

	@Test
	public void manageChangesThePattern() {
		ActivityUtil.savePreference(app, LockManageActivity.LOCK_KEY, "3678");
		LockManageActivity manage = start(LockManageActivity.class, null);
		manage.findViewById(R.id.lock_modify_layout).performClick();
		// Changing the pattern takes the old pattern first, then the new one twice.
		setupFrom(manage, "3678", "2468", "2468");
		assertEquals("2468", ActivityUtil.getPreference(app, LockManageActivity.LOCK_KEY, null));
		assertEquals(View.VISIBLE, shown(manage, R.id.lock_close_layout));
	}

	@Test
	public void manageClearsThePatternWithTheOldOne() {
		ActivityUtil.savePreference(app, LockManageActivity.LOCK_KEY, "3678");
		LockManageActivity manage = start(LockManageActivity.class, null);
		manage.findViewById(R.id.lock_close_layout).performClick();
		// Closing the lock takes just the old pattern; the screen then shows the init entry again
		// and hides the modify entry.
		setupFrom(manage, "3678");
		assertNull(ActivityUtil.getPreference(app, LockManageActivity.LOCK_KEY, null));
		assertEquals(View.VISIBLE, shown(manage, R.id.lock_init_layout));
		assertEquals(View.GONE, shown(manage, R.id.lock_modify_layout));
	}

	@Test
	public void forgottenPatternFromTheLockGoesToLogin() {
		ActivityUtil.savePreference(app, LockValidActivity.LOCK_KEY, "3678");
		ActivityUtil.savePreference(app, "autoLogin", "1");
		LockValidActivity valid = start(LockValidActivity.class, null);
		valid.findViewById(R.id.manage_lock_textview).performClick();
		Intent intent = shadowOf(valid).getNextStartedActivity();
		// Manage starts with the extras the lock screen put in its intent, so it runs in the mode
		// the lock screen asked for.
		LockManageActivity manage = start(LockManageActivity.class, intent.getExtras());
		manage.findViewById(R.id.lock_forget_layout).performClick();
		dialog().getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
		// Runs the work that was posted by the dialog button's handler.
		shadowOf(Looper.getMainLooper()).idle();
		assertNull(ActivityUtil.getPreference(app, "autoLogin", null));
		// The lock screen only opens login after it gets manage's result back.
		shadowOf(valid).receiveResult(intent, shadowOf(manage).getResultCode(), null);
		assertEquals(".ui.InputLoginActivity", opened(valid));
	}
}
