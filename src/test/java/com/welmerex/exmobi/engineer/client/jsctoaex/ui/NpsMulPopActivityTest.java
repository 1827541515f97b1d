/*
 * A test opens the multi-choice popup used for send-for-reading with all the people, the ones
 * named in depart and the one in nps. It checks how the first two rows are marked, taps 李四, and
 * reads the text the popup returns. 赵六 is named in depart yet is left out of the result, which
 * keeps only 李四 and 王五 in list order.
 */
package com.welmerex.exmobi.engineer.client.jsctoaex.ui;

import static com.welmerex.exmobi.engineer.client.jsctoaex.ui.Choosers.tap;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import com.welmerex.exmobi.engineer.client.jsctoaex.AppTest;
import com.welmerex.exmobi.engineer.client.jsctoaex.R;

import org.junit.Test;

public class NpsMulPopActivityTest extends AppTest {
	@Test
	public void returnsTheCheckedPeopleToTheSendForReadingScreen() throws Exception {
		// as SYActivity hands them: allTels, the people text and NextPersons
		Bundle extras = new Bundle();
		extras.putString("depart", "李四;赵六");
		extras.putCharSequence("nps", "王五(财务部)");
		extras.putString("departs", "李四(办公室);王五(财务部);赵六(办公室)");
		NpsMulPopActivity pop = start(NpsMulPopActivity.class, extras);
		ListView list = pop.findViewById(R.id.depart_listview);
		// Row 0 is 李四, named in depart, and row 1 is 王五, named in nps; the two are expected to
		// show different marks.
		assertEquals(View.VISIBLE, list.getAdapter().getView(0, null, list).findViewById(R.id.pi_xing).getVisibility());
		assertEquals(View.GONE, list.getAdapter().getView(1, null, list).findViewById(R.id.pi_xing).getVisibility());
		assertEquals(View.VISIBLE, list.getAdapter().getView(1, null, list).findViewById(R.id.pi_gou).getVisibility());
		// Tapping 李四 puts him in the result beside 王五, who was in nps from the start.
		tap(pop, R.id.depart_listview, "李四(办公室)");
		pop.findViewById(R.id.depart_submit).performClick();
		assertEquals(Activity.RESULT_OK, shadowOf(pop).getResultCode());
		assertEquals("李四(办公室);王五(财务部)", shadowOf(pop).getResultIntent().getStringExtra("text"));
	}
}
