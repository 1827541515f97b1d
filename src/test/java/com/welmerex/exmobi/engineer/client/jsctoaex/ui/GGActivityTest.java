/*
 * Tests the bulletin list screen for four channels; the title extra picks which static address of
 * LoginBindCheckRes it loads. page builds a reply of numbered rows and a next-page address, open
 * starts a channel and waits for the list, and row reads a row's title, user and time back through
 * the adapter. The tests cover paging at the end of a long list and a pull refresh after a page
 * load failed.
 */
package com.welmerex.exmobi.engineer.client.jsctoaex.ui;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Bundle;
import android.view.View;
import android.widget.AbsListView;
import android.widget.TextView;

import com.welmerex.exmobi.engineer.client.jsctoaex.AppTest;
import com.welmerex.exmobi.engineer.client.jsctoaex.R;
import com.welmerex.exmobi.engineer.client.jsctoaex.protocol.message.LoginBindCheckRes;
import com.welmerex.exmobi.engineer.client.jsctoaex.widget.SlideListView;

import org.junit.Test;

public class GGActivityTest extends AppTest {
	/**
	 * Row i gets the title name+i and the day digit i % 9 + 1, so row 1 has day 2 and row 18 has
	 * day 1.
	 */
	private static String page(String name, int from, int n, String next) {
		StringBuilder rows = new StringBuilder();
		for (int i = from; i < from + n; i++) {
			rows.append(i > from ? "," : "").append("{\"title\":\"" + name + i + "\",\"href\":\"http://oa.example/d?id=" + i
					+ "\",\"date\":\"2020-01-0" + (i % 9 + 1) + "\",\"name\":\"办公室\"}");
		}
		return "[{},[" + rows + "],[{\"nextPageUrl\":\"" + next + "\"}]]";
	}

	/** Opens the channel as the home screen does; returns the row texts of position pos (title, user, time). */
	private String row(SlideListView list, int pos) {
		View row = list.getAdapter().getView(pos, null, list);
		TextView time = (TextView) row.findViewById(R.id.gg_item_time);
		// A hidden time view adds an empty third part, so the string shows which fields the
		// channel fills.
		return ((TextView) row.findViewById(R.id.gg_item_title)).getText() + "|"
				+ ((TextView) row.findViewById(R.id.gg_item_username)).getText() + "|"
				+ (time.getVisibility() == View.VISIBLE ? time.getText() : "");
	}

	private SlideListView open(String title) throws Exception {
		Bundle extras = new Bundle();
		extras.putString("title", title);
		GGActivity gg = start(GGActivity.class, extras);
		SlideListView list = (SlideListView) gg.findViewById(R.id.gg_listview);
		waitFor(() -> list.getVisibility() == View.VISIBLE);
		return list;
	}

	@Test
	public void eachChannelListsAndPages() throws Exception {
		LoginBindCheckRes.ggUrl = "http://oa.example/gg/list.jsp";
		LoginBindCheckRes.dxxxUrl = "http://oa.example/dxxx/list.jsp";
		LoginBindCheckRes.jcckUrl = "http://oa.example/jcck/list.jsp";
		LoginBindCheckRes.mrttUrl = "http://oa.example/mrtt/list.jsp";
		serve("/gg/list.jsp", page("公告", 1, 17, "http://oa.example/gg/list2.jsp"));
		serve("/gg/list2.jsp", page("公告", 18, 1, ""));
		serve("/dxxx/list.jsp", page("电信信息", 1, 1, ""));
		serve("/jcck/list.jsp", page("决策参考", 1, 1, ""));
		serve("/mrtt/list.jsp", page("每日头条", 1, 1, ""));
		// These three channels put the date in the user view and hide the time, unlike 公告.
		assertEquals("电信信息1|2020-01-02|", row(open("电信信息"), 1));
		assertEquals("决策参考1|2020-01-02|", row(open("决策参考"), 1));
		assertEquals("每日头条1|2020-01-02|", row(open("每日头条"), 1));

		SlideListView list = open("公告");
		// The 17 rows plus the two non-data positions give a count of 19.
		assertEquals(19, list.getCount());
		assertEquals("公告1|办公室|2020-01-02", row(list, 1));
		// Scroll one list height at a time, at most ten times, until the last position is visible,
		// so the idle event below comes at the end of the list.
		for (int i = 0; i < 10 && list.getLastVisiblePosition() < list.getCount() - 1; i++) {
			list.scrollListBy(list.getHeight());
		}
		list.onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
		waitFor(() -> list.getCount() == 20);
		assertEquals("公告18|办公室|2020-01-01", row(list, 18));
		// The regex keeps only the first word of each log entry, the path, so the test compares
		// the order of all five requests.
		assertEquals("/dxxx/list.jsp\n/jcck/list.jsp\n/mrtt/list.jsp\n/gg/list.jsp\n/gg/list2.jsp\n",
				requests().replaceAll("(?m)^(\\S+).*$", "$1"));
	}

	@Test
	public void aRefreshAfterAFailedPageReplacesTheRows() throws Exception {
		LoginBindCheckRes.ggUrl = "http://oa.example/gg/list.jsp";
		serve("/gg/list.jsp", page("公告", 1, 17, "http://oa.example/gg/list2.jsp"));
		SlideListView list = open("公告");
		for (int i = 0; i < 10 && list.getLastVisiblePosition() < list.getCount() - 1; i++) {
			list.scrollListBy(list.getHeight());
		}
		list.onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
		// No list2.jsp reply is served in this test, so the next page fails and a dialog shows.
		waitFor(() -> dialog() != null);
		confirm();
		serve("/gg/list.jsp", page("新公告", 1, 17, ""));
		for (int i = 0; i < 10 && list.getFirstVisiblePosition() > 0; i++) {
			list.scrollListBy(-list.getHeight());
		}
		drag(list, 10, 300, 1);
		// The wait ends on either outcome, so the count of 19 is what shows that the refresh
		// replaced the 17 rows instead of appending to them.
		waitFor(() -> row(list, 1).startsWith("新公告") || list.getCount() > 19);
		assertEquals(19, list.getCount());
	}
}
