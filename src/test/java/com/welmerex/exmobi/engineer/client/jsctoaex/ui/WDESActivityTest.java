/*
 * Tests drive the document search form and its result list. The form's request fills a private
 * vals map that the test reads by reflection, and choosing 收文 asks again with page=sw, replacing
 * the user. Each chooser opens a popup whose result the choose helper hands back. Search starts
 * WDESListActivity with the built param map, and the list then posts it and shows the rows. An
 * empty keyword stops the search with a toast.
 */
package com.welmerex.exmobi.engineer.client.jsctoaex.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.welmerex.exmobi.engineer.client.jsctoaex.AppTest;
import com.welmerex.exmobi.engineer.client.jsctoaex.R;
import com.welmerex.exmobi.engineer.client.jsctoaex.widget.SlideListView;

import java.lang.reflect.Field;
import java.util.Map;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

public class WDESActivityTest extends AppTest {
	/** Taps the form's chooser, picks choice in the popup that it opens, and hands the popup's result back. */
	private void choose(WDESActivity form, int chooser, int choice) {
		form.findViewById(chooser).performClick();
		Intent open = shadowOf(form).getNextStartedActivity();
		// The popup starts with no extras; only the clicked choice decides its result.
		Activity pop = start(classOf(open), null);
		pop.findViewById(choice).performClick();
		// The intent that opened the popup is given back as the request so the form sees it as
		// that popup's answer.
		shadowOf(form).receiveResult(open, shadowOf(pop).getResultCode(), shadowOf(pop).getResultIntent());
	}

	@SuppressWarnings("unchecked")
	private static Class<Activity> classOf(Intent intent) {
		try {
			// A missing class becomes an AssertionError so the test fails at once without a
			// checked exception.
			return (Class<Activity>) Class.forName(intent.getComponent().getClassName());
		} catch (ClassNotFoundException e) {
			throw new AssertionError(e);
		}
	}

	@Test
	public void searchWithTypeSortAndKeywordListsResults() throws Exception {
		serve("/Esearch/public/portal/advancedsearch", "[[{\"userN\":\"张三\"}],[{}]]");
		serve("/Esearch/public/portal/advancedsearch?page=sw", "[[{\"userN\":\"李四\"}],[{\"oagroup\":\"\",\"sortMethod\":\"RELEVANCE\"}]]");
		serve("/Esearch/public/portal/advancedSearchlist", "[{\"result\":0},[{\"title\":\"关于预算的通知\",\"href\":\"http://search.example/doc?id=1\",\"persons\":\"王五\"}],[{}]]");
		WDESActivity form = start(WDESActivity.class, null);
		// the reply to the page's request fills the screen's vals: the first for 发文, then the one for 收文
		Field vals = WDESActivity.class.getDeclaredField("vals");
		vals.setAccessible(true);
		waitFor(() -> "张三".equals(((Map<?, ?>) vals.get(form)).get("user")));
		choose(form, R.id.esou_file_type_txt, R.id.filetype_shouwen_layout);
		assertEquals(View.VISIBLE, form.findViewById(R.id.esou_file_sw_lwdw_layout).getVisibility());
		assertEquals("来文时间", ((TextView) form.findViewById(R.id.esou_file_time)).getText().toString());
		choose(form, R.id.esou_file_sort_txt, R.id.sort_string_date_layout);
		choose(form, R.id.esou_file_sort1_txt, R.id.sort_method_s_layout);
		type(form, R.id.esou_file_title_txt, "预算");
		// 李四 shows the page=sw reply has replaced the first one.
		waitFor(() -> "李四".equals(((Map<?, ?>) vals.get(form)).get("user")));
		form.findViewById(R.id.esou_file_search).performClick();
		Intent list = shadowOf(form).getNextStartedActivity();
		Map<?, ?> sent = (Map<?, ?>) list.getSerializableExtra("param");
		assertEquals("李四", sent.get("user"));
		assertEquals("sw", list.getStringExtra("source"));
		assertEquals("+日期", sent.get("sortMethod"));
		// The title keyword gets a trailing % and is joined with a reader clause for the current
		// user, with two spaces after AND.
		assertEquals("标题=预算% AND  读者=李四", sent.get("searchWord"));
		assertEquals("省公司收文;", sent.get("searchSource"));

		WDESListActivity results = start(WDESListActivity.class, list.getExtras());
		SlideListView rows = (SlideListView) results.findViewById(R.id.gg_listview);
		waitFor(() -> rows.getVisibility() == View.VISIBLE);
		// The first result sits at adapter position 1.
		View row = rows.getAdapter().getView(1, null, rows);
		assertEquals("关于预算的通知", ((TextView) row.findViewById(R.id.gg_item_title)).getText().toString());
		assertEquals("王五", ((TextView) row.findViewById(R.id.gg_item_username)).getText().toString());
		String log = requests();
		// The list request carries source sw and the same searchWord as the form built.
		assertTrue(log, log.contains("/Esearch/public/portal/advancedSearchlistsw") && log.contains("searchWord标题=预算% AND  读者=李四"));
	}

	@Test
	public void emptyKeywordShowsTheMessage() throws Exception {
		serve("/Esearch/public/portal/advancedsearch", "[[{\"userN\":\"李四\"}],[{}]]");
		WDESActivity form = start(WDESActivity.class, null);
		form.findViewById(R.id.esou_file_search).performClick();
		// With no keyword the search shows a toast and starts no screen.
		assertEquals("请您输入检索条件.", ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(form).getNextStartedActivity());
	}
}
