package com.welmerex.exmobi.engineer.client.jsctoaex.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.welmerex.exmobi.engineer.client.jsctoaex.AppTest;
import com.welmerex.exmobi.engineer.client.jsctoaex.R;
import com.welmerex.exmobi.engineer.client.jsctoaex.protocol.message.LoginBindCheckRes;

import org.junit.Test;

public class YZHYActivityTest extends AppTest {
	private static String meeting(String week, String time, String place, String title) {
		return "{\"meetingWeek\":\"" + week + "\",\"meetingDate\":\"" + time + "\",\"meetingAddr\":\"" + place
				+ "\",\"meetingTitle\":\"" + title + "\",\"meetingContent\":\"议程\",\"meetingComp\":\"办公室\",\"meetingPerson\":\"张三\"}";
	}

	@Test
	public void weekListsByDayAndADayOpensItsMeetings() throws Exception {
		LoginBindCheckRes.yzhyUrl = "http://oa.example/hy/week.jsp";
		serve("/hy/week.jsp", "[{},[" + meeting("1月6日星期一", "9:00", "301会议室", "周例会") + ","
				+ meeting("", "14:00", "502会议室", "安全会") + "," + meeting("1月12日星期日", "10:00", "301会议室", "月度会") + "]]");
		YZHYActivity yzhy = start(YZHYActivity.class, null);
		LinearLayout days = (LinearLayout) yzhy.findViewById(R.id.weekmeeting_layout);
		waitFor(() -> days.getChildCount() > 0);
		assertEquals(2, days.getChildCount());
		assertEquals("1月6日       星期一", ((TextView) days.getChildAt(0).findViewById(R.id.yzhy_item_week)).getText().toString());
		assertEquals("1月12日星期日  ", ((TextView) days.getChildAt(1).findViewById(R.id.yzhy_item_week)).getText().toString());
		assertEquals(View.GONE, yzhy.findViewById(R.id.yzhy_no).getVisibility());
		assertTrue(requests().startsWith("/hy/week.jsp"));

		days.getChildAt(0).performClick();
		YZHYDetailActivity day = start(YZHYDetailActivity.class, shadowOf(yzhy).getNextStartedActivity().getExtras());
		shadowOf(android.os.Looper.getMainLooper()).idle();
		assertEquals("1月6日星期一", ((TextView) day.findViewById(R.id.week_detail_week)).getText().toString());
		LinearLayout meetings = (LinearLayout) day.findViewById(R.id.weekmeeting_layout);
		assertEquals(2, meetings.getChildCount());
		assertEquals("周例会", ((TextView) meetings.getChildAt(0).findViewById(R.id.week_detail_item_name_txt)).getText().toString());
		assertEquals("502会议室", ((TextView) meetings.getChildAt(1).findViewById(R.id.week_detail_item_place_txt)).getText().toString());
		assertEquals("张三", ((TextView) meetings.getChildAt(1).findViewById(R.id.week_detail_item_peops_txt)).getText().toString());
	}
}
