/*
 * Robolectric tests drive the MSS to-do list against JSON pages registered with serve, scroll it
 * to pull in the page named by nexthref, drag it back past the top to refresh, and tap rows to see
 * which screen or dialog each row leads to. The first test carries on into the detail screen,
 * whose three-array reply fills a web view and an attachment row and becomes the extras of the
 * completion screen. The second test walks a report item one level down into its child reports and
 * back. Each test that changes the default time zone has it put back after it.
 */
package com.welmerex.exmobi.engineer.client.jsctoaex.ui;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroup.MarginLayoutParams;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import com.welmerex.exmobi.engineer.client.jsctoaex.AppTest;
import com.welmerex.exmobi.engineer.client.jsctoaex.R;
import com.welmerex.exmobi.engineer.client.jsctoaex.protocol.message.LoginBindCheckRes;
import com.welmerex.exmobi.engineer.client.jsctoaex.widget.SlideListView;

import java.util.Map;
import java.util.TimeZone;
import java.util.TreeMap;

import org.junit.After;
import org.junit.Test;

public class MssActivityTest extends AppTest {
	/**
	 * Captured when the test instance is built, before any test sets GMT+08:00, so restoreZone can
	 * put back the JVM-wide default that other tests expect.
	 */
	private final TimeZone zone = TimeZone.getDefault();

	@After
	public void restoreZone() {
		TimeZone.setDefault(zone);
	}

	/** A MssRes page of n rows titled from first on; row 0 is read as a report item, row 1 unread. */
	private static String page(int first, int n, String next) {
		// Builds "[[rows]]" or "[[rows],[{nexthref}]]". For page(0, 2, null), row 0 gets biztype
		// sgshzbbsplc and show 1, and row 1 gets biztype bx and show 0; every later row gets bx
		// and 1. Every row has the same createdate.
		StringBuilder s = new StringBuilder("[[");
		for (int i = first; i < first + n; i++) {
			s.append(i > first ? "," : "").append("{\"title\":\"事项").append(i).append("\",\"createdate\":\"1577890800000\",")
					.append("\"author\":\"张三\",\"href\":\"http://oa.example/mss/d?id=").append(i).append("\",\"appname\":\"财务\",")
					.append("\"show\":\"").append(i == 1 ? 0 : 1).append("\",\"biztype\":\"").append(i == 0 ? "sgshzbbsplc" : "bx").append("\"}");
		}
		// The second array is added only when next is non-null, so the last page has no next link.
		return s.append("]").append(next == null ? "" : ",[{\"nexthref\":\"" + next + "\"}]").append("]").toString();
	}

	/**
	 * Builds a comma-ended list of the row numbers shown, such as "18,19,20,", so a test can check
	 * how the list ends.
	 */
	private static String shown(SlideListView list) {
		StringBuilder s = new StringBuilder();
		// Skips the first and the last adapter position, so only the rows between them are read.
		for (int i = 1; i < list.getAdapter().getCount() - 1; i++) {
			// substring(2) drops the two-character 事项 prefix, turning "事项18" into "18".
			s.append(text(list.getAdapter().getView(i, null, list), R.id.mss_item_title).substring(2)).append(",");
		}
		return s.toString();
	}

	@Test
	public void mssListPagesThroughNextUrlRefreshesAndOpensItsDetails() throws Exception {
		// createdate 1577890800000 ms is 15 hours past a UTC midnight, so at +8 it formats as
		// 23:00:00, as the time assertion below expects.
		TimeZone.setDefault(TimeZone.getTimeZone("GMT+08:00"));
		// A static field, set before the screen starts so the list request goes to the served
		// path.
		LoginBindCheckRes.mssUrl = "http://oa.example/mss/list";
		serve("/mss/list", page(0, 20, "http://oa.example/mss/list?page=2"));
		serve("/mss/list?page=2", page(20, 1, null));
		MssActivity mss = start(MssActivity.class, new Bundle());
		SlideListView list = (SlideListView) mss.findViewById(R.id.mss_listview);
		waitFor(() -> list.getAdapter().getCount() == 22);
		// Position 3 holds 事项2, so row i sits at adapter position i + 1.
		View row = list.getAdapter().getView(3, null, list);
		assertEquals("MSS待办 事项2 张三 财务", text(mss.getWindow().getDecorView(), R.id.title_content) + " " + text(row, R.id.mss_item_title)
				+ " " + text(row, R.id.mss_item_username) + " " + text(row, R.id.mss_item_type));
		assertEquals("2020-01-01 23:00:00", text(row, R.id.mss_item_time));
		// Drags at most ten times; the bound stops the loop if the end of the list never becomes
		// visible.
		for (int i = 0; i < 10 && list.getLastVisiblePosition() < list.getCount() - 1; i++) {
			drag(list, 400, 40, 1000);
		}
		// The tail 18,19,20 shows the second page's single row added after the first twenty.
		waitFor(() -> shown(list).endsWith("18,19,20,"));
		for (int i = 0; i < 10 && list.getFirstVisiblePosition() > 0; i++) {
			drag(list, 40, 400, 1000);
		}
		// One more drag at the top refreshes the list, which then holds only the first page again,
		// so it ends at 19.
		drag(list, 10, 300, 1);
		waitFor(() -> shown(list).endsWith("18,19,"));

		// Position 2 is row 1, the only row with show 0; it raises a dialog holding the row's href
		// instead of starting a screen.
		list.performItemClick(null, 2, 1);
		assertEquals("http://oa.example/mss/d?id=1", dialogText());
		// Position 1 is row 0, the sgshzbbsplc row, which opens the report screen with the row's
		// href as url.
		list.performItemClick(null, 1, 0);
		Intent sj = shadowOf(mss).getNextStartedActivity();
		assertEquals(".ui.MSSSJDetailActivity http://oa.example/mss/d?id=0", sj.getComponent().getShortClassName() + " " + sj.getStringExtra("url"));
		list.performItemClick(null, 3, 2);
		Intent detail = shadowOf(mss).getNextStartedActivity();
		assertEquals(".ui.MSSDetailActivity http://oa.example/mss/d?id=2", detail.getComponent().getShortClassName() + " " + detail.getStringExtra("url"));

		// Three arrays: the main detail with processid and the two canshu values, the attachments,
		// and the decisions.
		serve("/mss/d", "[[{\"maindetail\":\"<p>正文</p>\",\"processid\":\"p1\",\"canshu1\":\"c1\",\"canshu2\":\"c2\"}],"
				+ "[{\"name\":\"a.doc\",\"href\":\"http://oa.example/a.doc\"}],[{\"decisionname\":\"同意\"}]]");
		MSSDetailActivity d = start(MSSDetailActivity.class, detail.getExtras());
		ViewGroup attach = (ViewGroup) d.findViewById(R.id.mss_detail_attach_layout);
		// One attachment adds two children, an icon and then a name, so the count of 2 means the
		// reply has been applied.
		waitFor(() -> attach.getChildCount() == 2);
		assertEquals("<p>正文</p>", shadowOf((WebView) d.findViewById(R.id.mss_detail_webview)).getLastLoadDataWithBaseURL().data);
		View icon = attach.getChildAt(0), name = attach.getChildAt(1);
		assertEquals("a.doc 0 10", ((TextView) name).getText() + " " + ((MarginLayoutParams) icon.getLayoutParams()).bottomMargin
				+ " " + ((MarginLayoutParams) name.getLayoutParams()).bottomMargin);
		d.findViewById(R.id.mss_detail_wc).performClick();
		Intent wc = shadowOf(d).getNextStartedActivity();
		// The TreeMap sorts the keys so the printed paramMaps does not depend on hash order;
		// result carries the decisions array as JSON text.
		assertEquals(".ui.MssWanChengActivity {canshu1=c1, canshu2=c2, processid=p1} [{\"decisionname\":\"同意\"}]",
				wc.getComponent().getShortClassName() + " " + new TreeMap<>((Map<?, ?>) wc.getSerializableExtra("paramMaps"))
				+ " " + wc.getStringExtra("result"));
	}

	@Test
	public void reportItemShowsItsReportsAndTheirChildren() throws Exception {
		// isWanChenButton "no" is expected to show the nowc view and hide the complete button, as
		// checked below.
		serve("/mss/d", "[[{\"title\":\"报表审批\",\"isWanChenButton\":\"no\"}],[{\"reportname\":\"一级报表\",\"href\":\"http://oa.example/mss/c\",\"reporturl\":\"\"}]]");
		serve("/mss/c", "[[{}],[{\"reportname\":\"二级报表\",\"reporturl\":\"\"}]]");
		Bundle b = new Bundle();
		b.putString("url", "http://oa.example/mss/d?id=0");
		MSSSJDetailActivity sj = start(MSSSJDetailActivity.class, b);
		ListView list = (ListView) sj.findViewById(R.id.msssj_detail_listview);
		waitFor(() -> list.getAdapter().getCount() == 1);
		assertEquals("报表审批 一级报表", text(sj.getWindow().getDecorView(), R.id.msssj_detail_title) + " " + text(list.getAdapter().getView(0, null, list), R.id.msssj_item_title));
		assertEquals(View.VISIBLE, sj.findViewById(R.id.msssj_detail_nowc).getVisibility());
		assertEquals(View.GONE, sj.findViewById(R.id.mss_detail_wc).getVisibility());
		// Tapping the report fetches its href, /mss/c, and the list is replaced by that reply's
		// reports.
		list.performItemClick(null, 0, 0);
		waitFor(() -> text(list.getAdapter().getView(0, null, list), R.id.msssj_item_title).equals("二级报表"));
		assertEquals(View.VISIBLE, list.getAdapter().getView(0, null, list).findViewById(R.id.msssj_item_result).getVisibility());
		// Back first returns to the parent level; the screen must not finish while a level is
		// open.
		sj.findViewById(R.id.title_back_layout).performClick();
		waitFor(() -> text(list.getAdapter().getView(0, null, list), R.id.msssj_item_title).equals("一级报表"));
		assertEquals(false, sj.isFinishing());
	}
}
