/*
 * Tests the home screen: the counts it shows after a real login or a refresh, the module each
 * entry opens, logout, and the session timeout on resume. MainActivity reads static state in
 * LoginBindCheckRes, so home() sets countUrl and dbCount before starting it, and the timeout test
 * moves the static MainActivity.startTime back. A count counts as shown only while its TextView is
 * visible, so a hidden count reads as null and stays distinct from "0".
 */
package com.welmerex.exmobi.engineer.client.jsctoaex.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.welmerex.exmobi.engineer.client.jsctoaex.AppTest;
import com.welmerex.exmobi.engineer.client.jsctoaex.R;
import com.welmerex.exmobi.engineer.client.jsctoaex.entity.Department;
import com.welmerex.exmobi.engineer.client.jsctoaex.protocol.message.LoginBindCheckRes;
import com.welmerex.exmobi.engineer.client.jsctoaex.util.ActivityUtil;

import java.util.ArrayList;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

/** The home screen: its counts after the login, their refresh, its entries, logout and the session timeout. */
public class MainActivityTest extends AppTest {
	private MainActivity home() {
		// These statics must be set before the activity starts; dbCount 1 is the value the refresh
		// test sees before its click.
		LoginBindCheckRes.countUrl = "http://oa.example/count.jsp";
		LoginBindCheckRes.dbCount = 1;
		return start(MainActivity.class, null);
	}

	private static String shown(MainActivity main, int id) {
		TextView txt = (TextView) main.findViewById(id);
		// A hidden count gives null, so a count of zero that is shown can be told apart from no
		// count.
		return txt.getVisibility() == View.VISIBLE ? txt.getText().toString() : null;
	}

	private void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void loginOnTheChosenBranchShowsTheHomeWithItsCounts() throws Exception {
		serve(LoginTest.PRE, "[{\"url\":\"http://portal.example" + LoginTest.LOGIN + "\"}]");
		// In this response, dyCount -1 is later asserted hidden, while zyCount 0 is shown as "0".
		serve(LoginTest.LOGIN, "[[{\"result\":\"0\",\"isDishi\":\"mailnj\",\"countUrl\":\"http://oa.example/count.jsp\","
				+ "\"dbCount\":3,\"zbCount\":1,\"dyCount\":-1,\"zyCount\":0,\"mailCount\":2}]]");
		InputLoginActivity login = start(InputLoginActivity.class, null);
		login.findViewById(R.id.city_layout).performClick();
		idle();
		Intent choose = shadowOf(login).getNextStartedActivity();
		YjPopActivity pop = Robolectric.buildActivity(YjPopActivity.class, choose).setup().get();
		ListView list = (ListView) pop.findViewById(R.id.province_listview);
		// Position 2 of the province list is the branch whose name and "dishi" value are asserted
		// below.
		list.performItemClick(null, 2, 2);
		// The picker's result intent carries the choice back to login, which updates the city and
		// the preference.
		shadowOf(login).receiveResult(choose, shadowOf(pop).getResultCode(), shadowOf(pop).getResultIntent());
		assertEquals("南京分公司", text(login, R.id.city));
		assertEquals("mailnj", ActivityUtil.getPreference(app, "dishi", null));
		type(login, R.id.username, "u001");
		type(login, R.id.password, "pw");
		login.findViewById(R.id.loginBtn_layout).performClick();
		waitFor(() -> opened(login) != null);
		assertEquals(".ui.MainActivity", opened(login));
		// The home screen is built from the intent that login started, so it gets the login's
		// extras.
		MainActivity main = Robolectric.buildActivity(MainActivity.class, shadowOf(login).getNextStartedActivity()).setup().get();
		assertEquals("3", shown(main, R.id.main_work_wating_txt));
		assertEquals("1", shown(main, R.id.main_working_txt));
		assertNull(shown(main, R.id.main_read_wating_txt));
		assertEquals("0", shown(main, R.id.main_reading_txt));
		assertEquals("2", shown(main, R.id.main_email_not_read_txt));
		serve("/sec/login.do?method=mulToSecurity", "[[{\"isDept\":\"no\",\"htid\":\"h1\"}]]");
		main.findViewById(R.id.main_risk).performClick();
		waitFor(() -> opened(main) != null);
		// The risk request carries the user name that was typed at login.
		assertTrue(requests().contains("mulToSecurityuserName=u001&userid="));
	}

	@Test
	public void refreshFetchesTheCounts() throws Exception {
		// mailCount -1 hides the mail count after the refresh.
		serve("/count.jsp", "[[{\"dbCount\":5,\"zbCount\":4,\"dyCount\":3,\"zyCount\":2,\"mailCount\":-1}]]");
		MainActivity main = home();
		assertEquals("1", shown(main, R.id.main_work_wating_txt));
		main.findViewById(R.id.main_refresh_layout).performClick();
		waitFor(() -> "5".equals(shown(main, R.id.main_work_wating_txt)));
		assertEquals("3", shown(main, R.id.main_read_wating_txt));
		assertNull(shown(main, R.id.main_email_not_read_txt));
		// The refresh's count request is the first one logged.
		assertTrue(requests().startsWith("/count.jsp "));
	}

	@Test
	public void eachEntryOpensItsModule() throws Exception {
		// Each row holds a view id and the expected activity's short name, plus an optional extra
		// key and its expected value.
		Object[][] entries = { { R.id.main_work_wating, "GWActivity", "type", 0 }, { R.id.main_working, "GWActivity", "type", 1 },
				{ R.id.main_read_wating, "GWActivity", "type", 2 }, { R.id.main_reading, "GWActivity", "type", 3 },
				{ R.id.main_email_not_read, "EmailActivity" }, { R.id.main_announcement, "GGActivity", "title", "公告" },
				{ R.id.main_dx_info, "GGActivity", "title", "电信信息" },
				{ R.id.main_decision_reference, "GGActivity", "title", "决策参考" },
				{ R.id.main_top_day, "GGActivity", "title", "每日头条" }, { R.id.main_meeting_week, "YZHYActivity" },
				{ R.id.main_msm_day, "DXRBActivity" }, { R.id.main_smsshard, "DXFXActivity" }, { R.id.main_my_e, "WDESActivity" },
				{ R.id.main_feedback, "YHFKActivity" }, { R.id.main_key_layout, "LockManageActivity" } };
		MainActivity main = home();
		for (Object[] entry : entries) {
			main.findViewById((Integer) entry[0]).performClick();
			// Consuming each started intent means every iteration sees only the one from its own
			// click.
			Intent next = shadowOf(main).getNextStartedActivity();
			assertEquals(".ui." + entry[1], next.getComponent().getShortClassName());
			// Only the four-element rows carry an extra to check.
			if (entry.length > 2) {
				assertEquals(entry[3], next.getExtras().get((String) entry[2]));
			}
		}
		// With isDept "yes", the second array becomes the department list passed to
		// YHSBDeptActivity.
		serve("/sec/login.do?method=mulToSecurity", "[[{\"isDept\":\"yes\",\"htid\":\"h1\"}],[{\"deptname\":\"网络部\",\"deptvalue\":\"d7\"}]]");
		main.findViewById(R.id.main_risk).performClick();
		waitFor(() -> opened(main) != null);
		Intent risk = shadowOf(main).getNextStartedActivity();
		assertEquals(".ui.YHSBDeptActivity", risk.getComponent().getShortClassName());
		assertEquals("d7", ((ArrayList<Department>) risk.getSerializableExtra("data")).get(0).getValue());
		main.findViewById(R.id.main_help).performClick();
		assertEquals("版本：1.0", ((TextView) dialog().findViewById(R.id.help_version)).getText().toString());
	}

	@Test
	public void logoutGoesBackToTheLoginWithoutAutoLogin() {
		ActivityUtil.savePreference(app, InputLoginActivity.AUTO_LOGIN_KEY, "1");
		MainActivity main = home();
		main.findViewById(R.id.main_logout_layout).performClick();
		assertEquals(".ui.InputLoginActivity", opened(main));
		assertTrue(main.isFinishing());
		assertEquals(null, ActivityUtil.getPreference(app, InputLoginActivity.AUTO_LOGIN_KEY, null));
	}

	@Test
	public void after28MinutesTheSessionTimesOut() {
		// Built without home(), so the statics keep whatever earlier code left in them.
		ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
		// A resume straight after the start shows no timeout dialog.
		controller.pause().resume();
		assertNull(dialog());
		// Moving startTime back by 28*60*1000+1000 = 1,681,000 ms puts the next resume just past
		// 28 minutes.
		MainActivity.startTime -= 28 * 60 * 1000 + 1000;
		controller.pause().resume();
		assertEquals("会话超时,请重新登录", dialogText());
		confirm();
		assertEquals(".ui.WelcomeActivity", opened(controller.get()));
		assertTrue(controller.get().isFinishing());
		// The timeout also sets the static relogin flag.
		assertTrue(ActivityUtil.isRelogin);
	}
}
