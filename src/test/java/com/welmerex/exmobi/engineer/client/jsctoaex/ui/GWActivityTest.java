/*
 * Tests the document list screen that the home screen's 待办 button opens. login points the count
 * address and the four list addresses at served paths before each test. rows builds a list reply
 * with one row per type name plus an MSS count, and shown reads back the titles and the footer's
 * empty text. The tests cover the tabs with counts in their titles, the MSS banner and pull
 * refresh. They also cover how each row's type picks the detail screen, the type code and the
 * extras, including the handler dialog of a row whose reply names several handlers.
 */
package com.welmerex.exmobi.engineer.client.jsctoaex.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.TextView;

import com.welmerex.exmobi.engineer.client.jsctoaex.AppTest;
import com.welmerex.exmobi.engineer.client.jsctoaex.R;
import com.welmerex.exmobi.engineer.client.jsctoaex.protocol.message.LoginBindCheckRes;
import com.welmerex.exmobi.engineer.client.jsctoaex.widget.SlideListView;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;

public class GWActivityTest extends AppTest {

	@Before
	public void login() throws Exception {
		// These addresses are set before the home screen starts, so the requests of that screen
		// and of GWActivity go to the served paths.
		LoginBindCheckRes.countUrl = "http://oa.example/count";
		LoginBindCheckRes.daibanUrl = "http://oa.example/db";
		LoginBindCheckRes.zaibanUrl = "http://oa.example/zb";
		LoginBindCheckRes.daiyueUrl = "http://oa.example/dy";
		LoginBindCheckRes.zaiyueUrl = "http://oa.example/zy";
		// dbCount 2 and dyCount 1 put counts in the 待办 and 待阅 titles, and a zero count leaves the
		// title bare, as the tab checks show.
		serve("/count", "[[{\"dbCount\":2,\"zbCount\":0,\"dyCount\":1,\"zyCount\":0}]]");
	}

	/** Taps 待办 on the home screen and opens the screen that it starts. */
	private GWActivity fromHome() {
		MainActivity main = start(MainActivity.class, null);
		main.findViewById(R.id.main_work_wating).performClick();
		// The home tap only records its intent, so GWActivity is built from that intent by hand.
		return Robolectric.buildActivity(GWActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
	}

	/** A TaskRes reply with one row per leixing, row i's href /init?id=i. */
	static String rows(String mssCount, String... leixing) {
		// Row i's title is 文 followed by i, and its href ends in id=i. mssCount goes in the last
		// array.
		StringBuilder s = new StringBuilder("[{},[");
		for (int i = 0; i < leixing.length; i++) {
			s.append(i > 0 ? "," : "").append("{\"title\":\"文").append(i).append("\",\"href\":\"http://oa.example/init?id=")
					.append(i).append("\",\"createdate\":\"2020-01-01\",")
					.append("\"creater\":\"张三\",\"degree\":\"特急\",\"leixing\":\"").append(leixing[i]).append("\"}");
		}
		return s.append("],[{\"mssCount\":\"").append(mssCount).append("\"}]]").toString();
	}

	/** The data rows' titles and the footer's text as the list shows them ("" when the footer shows none). */
	static String shown(SlideListView list) {
		ListAdapter a = list.getAdapter();
		StringBuilder s = new StringBuilder();
		// Positions 0 and count-1 are not data rows; the last one holds the noData view read
		// below.
		for (int i = 1; i < a.getCount() - 1; i++) {
			s.append(text(a.getView(i, null, list), R.id.gw_item_title)).append(",");
		}
		View noData = a.getView(a.getCount() - 1, null, list).findViewById(R.id.noData);
		return s + (noData.getVisibility() == View.VISIBLE ? ((TextView) noData).getText().toString() : "");
	}

	@Test
	public void fourListsShowRowsCountsAndEmptyTextsAndPullRefreshes() throws Exception {
		serve("/db", rows("3", "发文", "收文"));
		serve("/zb", rows("0"));
		serve("/dy", rows("0", "会议通知"));
		serve("/zy", rows("0"));
		GWActivity gw = fromHome();
		SlideListView list = (SlideListView) gw.findViewById(R.id.gw_listview);
		waitFor(() -> shown(list).equals("文0,文1,"));
		assertEquals("待办列表(2)", text(gw.getWindow().getDecorView(), R.id.title_content));
		View row = list.getAdapter().getView(1, null, list);
		assertEquals("发文 张三 2020-01-01", text(row, R.id.gw_item_leixing) + " " + text(row, R.id.gw_item_username) + " " + text(row, R.id.gw_item_time));
		// The mssCount of 3 in the 待办 reply fills the MSS banner, and tapping the banner opens
		// MssActivity.
		assertEquals("您现在有3件MSS系统待办工作", text(gw.getWindow().getDecorView(), R.id.gw_mss_txt));
		gw.findViewById(R.id.gw_mss_layout).performClick();
		assertEquals(".ui.MssActivity", opened(gw));

		// Each pair holds the title and the list text a tab must show: the titles when the reply
		// has rows, otherwise that tab's empty text.
		String[][] tabs = {{"在办列表", "您目前暂无在办工作"}, {"待阅列表(1)", "文0,"}, {"在阅列表", "您目前暂无在阅工作"}};
		int[] ids = {R.id.gw_zb, R.id.gw_dy, R.id.gw_zy};
		for (int i = 0; i < ids.length; i++) {
			gw.findViewById(ids[i]).performClick();
			String[] tab = tabs[i];
			waitFor(() -> shown(list).equals(tab[1]) && text(gw.getWindow().getDecorView(), R.id.title_content).equals(tab[0]));
		}
		// Once the list has switched away from 待办, the MSS banner is hidden.
		assertEquals(View.GONE, gw.findViewById(R.id.gw_mss_layout).getVisibility());

		serve("/zy", rows("0", "收文", "发文"));
		// Dragging 300 down on the list reloads the current tab, 在阅, whose reply now has two rows.
		drag(list, 10, 300, 1);
		waitFor(() -> shown(list).equals("文0,文1,"));
	}

	/** Taps row i of the list and returns the screen that the tap opened. */
	private Intent tap(GWActivity gw, int i) throws Exception {
		SlideListView list = (SlideListView) gw.findViewById(R.id.gw_listview);
		// Adapter position i + 1 is data row i, since position 0 is not a data row.
		list.performItemClick(null, i + 1, i);
		waitFor(() -> opened(gw) != null);
		return shadowOf(gw).getNextStartedActivity();
	}

	@Test
	public void rowOfEachLeixingOpensItsDetailScreen() throws Exception {
		// Each entry holds a row's leixing, the screen it must open, and the code appended to
		// urlNext as type. 签报 shares the 发文 screen and code.
		String[][] routes = {{"发文", "FaWenDetailActivity", "fawen"}, {"会议通知", "HytzDetailActivity", "hytz"},
				{"培训通知", "PxtzDetailActivity", "pxtz"}, {"业务通知", "YwtzDetailActivity", "ywtz"},
				{"内部工作联系", "NblxDetailActivity", "ywlx"}, {"收文", "ShouWenDetailActivity", "shouwen"},
				{"企业信息化需求管理", "QyxqglDetailActivity", "itxqsq"}, {"访客登记表", "FkdjDetailActivity", "fkdjb"},
				{"吉祥号码申请", "JxhmsqDetailActivity", "jxhmsq"}, {"内部会议申请", "HysqDetailActivity", "hysq"},
				{"业务协办", "YWXBDetailActivity", "ywxb"}, {"专项请示", "ZXQSDetailActivity", "zxqs"},
				{"督办工作", "DBGZActivity", "dbgz"}, {"请示报告", "QSBGDetailActivity", "qsbg"}, {"签报", "FaWenDetailActivity", "fawen"}};
		String[] leixing = new String[routes.length];
		for (int i = 0; i < routes.length; i++) {
			leixing[i] = routes[i][0];
		}
		serve("/db", rows("0", leixing));
		serve("/dy", rows("0", "会议通知", "服务前置子任务"));
		serve("/init", "[[{\"isDuoren\":\"false\",\"urlNext\":\"http://oa.example/detail?id=1\"}]]");
		// The last row's own address gets an isDuoren true reply, with the handlers in its second
		// array.
		serve("/init?id=" + (routes.length - 1), "[[{\"isDuoren\":\"true\",\"urlNext\":\"http://oa.example/detail?id=2\"}],[{\"duoTitle\":\"会议纪要\","
				+ "\"duodaibanren\":\"李四\",\"duozaibanren\":\"王五\",\"duofajianren\":\"张三\",\"duofatime\":\"2020-01-01\"}]]");
		GWActivity gw = fromHome();
		SlideListView list = (SlideListView) gw.findViewById(R.id.gw_listview);
		// The count is routes.length data rows plus the two non-data positions.
		waitFor(() -> list.getAdapter().getCount() == routes.length + 2);
		// The last row is left out here, since its reply shows a dialog instead of opening a
		// screen.
		for (int i = 0; i < routes.length - 1; i++) {
			Intent it = tap(gw, i);
			assertEquals(routes[i][0], ".ui." + routes[i][1], it.getComponent().getShortClassName());
			assertEquals("http://oa.example/detail?id=1&type=" + routes[i][2], it.getStringExtra("param"));
			// 待办 rows pass type 0 and isYue false.
			assertEquals("待办公文 0 false", it.getStringExtra("title") + " " + it.getIntExtra("type", -1) + " " + it.getBooleanExtra("isYue", false));
		}
		list.performItemClick(null, routes.length, 0);
		waitFor(() -> dialog() != null);
		assertEquals("待办人:李四\n在办人:王五\n发件人:张三\n发件时间:2020-01-01", dialogText());
		assertEquals(null, opened(gw));
		// The handler dialog opens nothing until its negative button is tapped, which goes on to
		// the detail screen with the urlNext of the many-handler reply.
		dialog().getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
		waitFor(() -> opened(gw) != null);
		assertEquals(".ui.FaWenDetailActivity", opened(gw));
		assertEquals("http://oa.example/detail?id=2&type=fawen", shadowOf(gw).getNextStartedActivity().getStringExtra("param"));

		gw.findViewById(R.id.gw_dy).performClick();
		waitFor(() -> shown(list).equals("文0,文1,"));
		Intent it = tap(gw, 0);
		// 待阅 rows pass type 2, isYue true, and YUE after the type code.
		assertEquals("待阅公文 2 true http://oa.example/detail?id=1&type=hytzYUE", it.getStringExtra("title") + " "
				+ it.getIntExtra("type", -1) + " " + it.getBooleanExtra("isYue", false) + " " + it.getStringExtra("param"));
		it = tap(gw, 1);
		// 服务前置子任务 opens FwqzDetailActivity with code fwqzrwfj and isYue false even from 待阅, and
		// the list screen finishes.
		assertEquals(".ui.FwqzDetailActivity http://oa.example/detail?id=1&type=fwqzrwfj false", it.getComponent().getShortClassName()
				+ " " + it.getStringExtra("param") + " " + it.getBooleanExtra("isYue", false));
		assertTrue(gw.isFinishing());
	}
}
