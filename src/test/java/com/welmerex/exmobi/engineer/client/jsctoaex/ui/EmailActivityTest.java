/*
 * Drives the mailbox screen with served list replies. It covers the unread list with the count in
 * its title, loading the next page when scrolling stops, the received, sent and draft tabs, typed
 * search, and deleting checked rows after a swipe. box builds a list reply and rows reads the
 * titles back through the adapter. open waits for the count request and for loading to end before
 * a test acts.
 */
package com.welmerex.exmobi.engineer.client.jsctoaex.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.AbsListView;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.welmerex.exmobi.engineer.client.jsctoaex.R;
import com.welmerex.exmobi.engineer.client.jsctoaex.widget.SlideListView;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

public class EmailActivityTest extends MailTest {

	/** A mail list reply: next page and total pages, then rows of title and person. */
	private void box(String path, String more, int pages, String... titles) throws Exception {
		StringBuilder rows = new StringBuilder();
		for (String t : titles) {
			// Each title is also the id at the end of its href and the value of an empty key, so
			// every row traces back to the title that made it. With no titles the row array is
			// empty.
			rows.append(rows.length() == 0 ? "" : ",").append("{\"title\":\"").append(t).append("\",\"href\":\"" + OA + "/mail/read.jsp?id=")
					.append(t).append("\",\"time\":\"2020-01-02\",\"person\":\"张三\",\"\":\"").append(t).append("\"}");
		}
		// nextPage is OA plus more, so an empty more leaves only the OA prefix. Paging asks for
		// nextPage followed directly by nextParam, which is why the test looks for
		// more.jsp&start=2.
		serve(path, "[[{\"nextPage\":\"" + OA + more + "\",\"nextParam\":\"&start=2\",\"totalPage\":\"" + pages + "\"}],[" + rows + "]]");
	}

	/** The titles the list shows. */
	private static String rows(EmailActivity a) {
		ListView list = (ListView) a.findViewById(R.id.email_listview);
		StringBuilder s = new StringBuilder();
		// The first and last adapter positions are not mail rows, so only positions 1 to count-2
		// are read. Each one is built fresh by getView.
		for (int i = 1; i < list.getCount() - 1; i++) {
			View row = list.getAdapter().getView(i, null, list);
			s.append(((TextView) row.findViewById(R.id.email_item_title)).getText()).append(';');
		}
		return s.toString();
	}

	/** Opens the mailbox as the home screen does and waits until the unread list and the count are in. */
	private EmailActivity open() throws Exception {
		EmailActivity a = start(EmailActivity.class, null);
		// The title carries the count from count.jsp, so waiting for the progress layout alone
		// could let a test read the title before that request was made.
		waitFor(() -> requests().contains("/count.jsp") && a.findViewById(R.id.email_progress_layout).getVisibility() == View.GONE);
		return a;
	}

	@Test
	public void tabsListTheirMailsAndPage() throws Exception {
		serve("/count.jsp", "[[{\"mailCount\":3}]]");
		box("/mail/unread.jsp", "/mail/more.jsp", 2, "u1");
		box("/mail/more.jsp", "/mail/more.jsp", 2, "u2");
		box("/mail/inbox.jsp", "", 1, "r1");
		box("/mail/sent.jsp", "", 1, "s1");
		box("/mail/draft.jsp", "", 1, "d1");
		EmailActivity a = open();
		assertEquals("未读邮件(3)", text(a, R.id.email_title));
		assertEquals("u1;", rows(a));
		SlideListView list = (SlideListView) a.findViewById(R.id.email_listview);
		// An idle scroll state with the only row in view asks for the next page, here more.jsp.
		list.onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
		waitFor(() -> rows(a).equals("u1;u2;"));
		assertTrue(requests().contains("/mail/more.jsp&start=2"));
		int[] tabs = {R.id.email_receivebox, R.id.email_sendbox, R.id.email_draftbox};
		String[] shown = {"收件箱 r1;", "发件箱 s1;", "草稿箱 d1;"};
		for (int i = 0; i < tabs.length; i++) {
			String want = shown[i];
			a.findViewById(tabs[i]).performClick();
			waitFor(() -> want.equals(text(a, R.id.email_title) + " " + rows(a)));
		}
		// left from 草稿箱 and opened again: the rows offer 转发 once more
		EmailActivity b = open();
		waitFor(() -> rows(b).equals("u1;"));
		ListView again = (ListView) b.findViewById(R.id.email_listview);
		assertEquals(View.VISIBLE, again.getAdapter().getView(1, null, again).findViewById(R.id.email_item_forward_layout).getVisibility());
	}

	@Test
	public void searchSendsTheTypedTextAndAnEmptySearchShowsItsError() throws Exception {
		serve("/count.jsp", "[[{\"mailCount\":0}]]");
		box("/mail/unread.jsp", "", 1);
		box("/mail/inbox.jsp", "", 1, "r1");
		box("/mail/search.jsp", "", 1, "报告");
		EmailActivity a = open();
		a.findViewById(R.id.email_receivebox).performClick();
		waitFor(() -> rows(a).equals("r1;"));
		EditText search = (EditText) a.findViewById(R.id.email_search_txt);
		// Robolectric's getCurrentFocus() answers what the test says has the focus: the user is typing in the box
		search.requestFocus();
		shadowOf(a).setCurrentFocus(search);
		// With the box still empty, the search action marks the field with an error.
		search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
		assertEquals("搜索", search.getError());
		search.setText("报告");
		search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
		waitFor(() -> rows(a).equals("报告;"));
		// The request joins db, the range and the typed text into one query value with ★
		// separators, and the typed text is left as written.
		assertTrue(requests().contains("/mail/search.jsp?db=u001&query=★range=In★nr=报告"));
	}

	@Test
	public void deleteSendsTheCheckedMailsAndNoneCheckedSaysSo() throws Exception {
		serve("/count.jsp", "[[{\"mailCount\":0}]]");
		box("/mail/unread.jsp", "", 1);
		box("/mail/inbox.jsp", "", 1, "r1", "r2");
		serve("/process/apps/oaclient/server/jsp/mail/delmail.jsp", "[]");
		EmailActivity a = open();
		a.findViewById(R.id.email_receivebox).performClick();
		waitFor(() -> rows(a).equals("r1;r2;"));
		ListView list = (ListView) a.findViewById(R.id.email_listview);
		// The swipe is a drag from x 10 to 300 that moves only 5 pixels down. After it, the delete
		// button must show.
		list.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 100, 0));
		list.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_MOVE, 200, 105, 0));
		list.dispatchTouchEvent(MotionEvent.obtain(0, 20, MotionEvent.ACTION_UP, 300, 105, 0));
		shadowOf(Looper.getMainLooper()).idle();
		View delete = a.findViewById(R.id.email_delete);
		assertEquals(View.VISIBLE, delete.getVisibility());
		delete.performClick();
		assertEquals("未选择", ShadowToast.getTextOfLatestToast());
		((CheckBox) list.getAdapter().getView(2, null, list).findViewById(R.id.left)).setChecked(true);
		// Position 2 holds r2. After it is checked, delete removes the row from the list at once,
		// before the request appears in the log.
		delete.performClick();
		assertEquals("r1;", rows(a));
		// The delete request puts docid straight after the path and sends the current box's list
		// address as url.
		waitFor(() -> requests().contains("/mail/delmail.jspdocid=r2&url=" + OA + "/mail/inbox.jsp"));
	}
}
