/*
 * Checks the daily report screen. It fetches the address held in LoginBindCheckRes.dxrbUrl and
 * shows the content of the first object in the reply's second array. A 1032 reply makes it ask the
 * gateway path of the saved server preference once, send the first request again, and then show
 * the failure text in a dialog.
 */
package com.welmerex.exmobi.engineer.client.jsctoaex.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import com.welmerex.exmobi.engineer.client.jsctoaex.AppTest;
import com.welmerex.exmobi.engineer.client.jsctoaex.R;
import com.welmerex.exmobi.engineer.client.jsctoaex.protocol.message.LoginBindCheckRes;
import com.welmerex.exmobi.engineer.client.jsctoaex.util.ActivityUtil;

import org.junit.Test;

public class DXRBActivityTest extends AppTest {
	@Test
	public void dailyReportShowsItsText() throws Exception {
		// The log entry for this address begins with its path, and the last check matches that
		// path.
		LoginBindCheckRes.dxrbUrl = "http://oa.example/sms/dxrb.jsp";
		serve("/sms/dxrb.jsp", "[{},[{\"content\":\"今日短信日报：新增用户12户\"}]]");
		DXRBActivity dxrb = start(DXRBActivity.class, null);
		TextView content = (TextView) dxrb.findViewById(R.id.dxrb_content);
		waitFor(() -> content.getText().length() > 0);
		assertEquals("今日短信日报：新增用户12户", content.getText().toString());
		assertEquals("短信日报详情", ((TextView) dxrb.findViewById(R.id.title_content)).getText().toString());
		assertTrue(requests().startsWith("/sms/dxrb.jsp"));
	}

	@Test
	public void aReplyOf1032FetchesTheAddressThenAsksOnceMoreAndShowsTheFailure() throws Exception {
		// every error reply of the stand-in names its target: under this gateway path each one holds 1032
		ActivityUtil.savePreference(app, "server", "http://127.0.0.1:" + server.getAddress().getPort() + "/1032");
		LoginBindCheckRes.dxrbUrl = "http://oa.example/sms/dxrb.jsp?id=1032";
		start(DXRBActivity.class, null);
		waitFor(() -> dialog() != null);
		assertEquals("no data for /sms/dxrb.jsp?id=1032,HTTP/1.1 404 Not Found", dialogText());
		String[] sent = requests().split("\n");
		// The log holds three entries: the report request, the gateway lookup under the /1032
		// server path, and the report request repeated unchanged.
		assertEquals(3, sent.length);
		assertTrue(sent[1].startsWith("/1032/process/c ") && sent[2].equals(sent[0]));
	}
}
