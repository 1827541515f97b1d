/*
 * Checks that the search result list fetches the served list for its source, "fw" or "sw". Tapping
 * a result must then open the matching detail screen, which loads the result's href and shows its
 * fields. open passes the same extras WDESActivity does: a serialized map under "param" holding
 * the search word, plus the source.
 */
package com.welmerex.exmobi.engineer.client.jsctoaex.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.welmerex.exmobi.engineer.client.jsctoaex.AppTest;
import com.welmerex.exmobi.engineer.client.jsctoaex.R;
import com.welmerex.exmobi.engineer.client.jsctoaex.widget.SlideListView;

import java.util.HashMap;

import org.junit.Test;

public class WDESListActivityTest extends AppTest {
	/** Lists the results of source as WDESActivity opens it, taps the first and returns the detail it opens. */
	private <T extends Activity> T open(String source, Class<T> detail) throws Exception {
		HashMap<String, String> vals = new HashMap<String, String>();
		vals.put("searchWord", "标题=通知%");
		Bundle extras = new Bundle();
		extras.putSerializable("param", vals);
		extras.putString("source", source);
		WDESListActivity list = start(WDESListActivity.class, extras);
		SlideListView rows = (SlideListView) list.findViewById(R.id.gg_listview);
		// The list only becomes visible once its reply has loaded, so this wait also waits for the
		// served results.
		waitFor(() -> rows.getVisibility() == View.VISIBLE);
		// Position 1 is tapped as the first result.
		rows.performItemClick(null, 1, 1);
		Intent next = shadowOf(list).getNextStartedActivity();
		assertEquals(detail.getName(), next.getComponent().getClassName());
		return start(detail, next.getExtras());
	}

	@Test
	public void resultOpensItsFaWenOrShouWenDetail() throws Exception {
		// The two list paths differ only in their fw or sw ending, matching the source passed to
		// open. The results sit in the reply's second element, each with a title, an href and
		// persons.
		serve("/Esearch/public/portal/advancedSearchlistfw", "[{},[{\"title\":\"发文通知\",\"href\":\"http://search.example/doc/fw?id=1\",\"persons\":\"王五\"}]]");
		serve("/Esearch/public/portal/advancedSearchlistsw", "[{},[{\"title\":\"收文通知\",\"href\":\"http://search.example/doc/sw?id=2\",\"persons\":\"赵六\"}]]");
		// The detail replies are served at the href paths; the first element holds the fields each
		// detail screen shows.
		serve("/doc/fw", "[[{\"bianhao\":\"苏电〔2020〕1号\",\"biaoti\":\"发文通知\",\"ngr\":\"王五\",\"ngrq\":\"2020-01-03\"}],[]]");
		serve("/doc/sw", "[[{\"title\":\"收文通知\",\"lwdw\":\"省公司\",\"lwrq\":\"2020-01-04\"}],[]]");
		WDESDetailFwActivity fw = open("fw", WDESDetailFwActivity.class);
		// The detail loads in the background, so the test waits for the number field to fill
		// before checking any fields.
		waitFor(() -> text(fw, R.id.fw_detail_bh_txt).length() > 0);
		assertEquals("苏电〔2020〕1号", text(fw, R.id.fw_detail_bh_txt));
		assertEquals("发文通知", text(fw, R.id.fw_detail_bt_txt));
		assertEquals("王五", text(fw, R.id.fw_detail_ngr_txt));
		assertEquals("2020-01-03", text(fw, R.id.fw_detail_ngrq_txt));

		WDESDetailSwActivity sw = open("sw", WDESDetailSwActivity.class);
		waitFor(() -> text(sw, R.id.e_s_lwdw_txt).length() > 0);
		assertEquals("收文通知", text(sw, R.id.e_s_title));
		assertEquals("省公司", text(sw, R.id.e_s_lwdw_txt));
		assertEquals("2020-01-04", text(sw, R.id.e_s_swrq_txt));
		// Confirms that the fw detail was requested with the id from its href.
		assertTrue(requests().contains("/doc/fw?id=1"));
	}
}
