package com.welmerex.exmobi.engineer.client.jsctoaex.ui;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.welmerex.exmobi.engineer.client.jsctoaex.R;

import java.util.function.Consumer;

import org.robolectric.Robolectric;

/** Runs the chooser screens as their callers open them. */
final class Choosers {
	/** Opens the chooser that caller started last, lets pick act in it, and hands its result back to caller. */
	static Activity choose(Activity caller, Consumer<Activity> pick) throws Exception {
		Intent it = shadowOf(caller).getNextStartedActivityForResult().intent;
		Activity pop = Robolectric.buildActivity(Class.forName(it.getComponent().getClassName()).asSubclass(Activity.class), it)
				.setup().get();
		pick.accept(pop);
		shadowOf(caller).receiveResult(it, shadowOf(pop).getResultCode(), shadowOf(pop).getResultIntent());
		return pop;
	}

	/** Taps the row of the list whose text is text. */
	static void tap(Activity pop, int list, String text) {
		ListView lv = pop.findViewById(list);
		for (int i = 0; i < lv.getAdapter().getCount(); i++) {
			View row = lv.getAdapter().getView(i, null, lv);
			if (text.equals(((TextView) row.findViewById(R.id.pi_txt)).getText().toString())) {
				lv.performItemClick(row, i, i);
				return;
			}
		}
		fail("no row " + text);
	}
}
