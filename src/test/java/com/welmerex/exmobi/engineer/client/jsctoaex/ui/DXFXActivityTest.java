/*
 * Tests the share screen from start to finish. The typed numbers use mixed separators, the device
 * kinds are picked through DepartPopActivity, and submit must produce an SMS intent to all numbers
 * whose body holds only the chosen download texts. The three static download texts are set first
 * because the body is built from them.
 */
package com.welmerex.exmobi.engineer.client.jsctoaex.ui;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import com.welmerex.exmobi.engineer.client.jsctoaex.AppTest;
import com.welmerex.exmobi.engineer.client.jsctoaex.R;
import com.welmerex.exmobi.engineer.client.jsctoaex.protocol.message.LoginBindCheckRes;

import org.junit.Test;

public class DXFXActivityTest extends AppTest {
	@Test
	public void shareBuildsTheTextOfTheChosenDevicesAndHandsItToTheSmsApp() throws Exception {
		LoginBindCheckRes.smsAndroid = "安卓版下载：http://oa.example/a.apk";
		LoginBindCheckRes.smsiPhone = "iPhone版下载：http://oa.example/i";
		LoginBindCheckRes.smsiPad = "iPad版下载：http://oa.example/p";
		DXFXActivity dxfx = start(DXFXActivity.class, null);
		((TextView) dxfx.findViewById(R.id.dxfx_tel_txt)).setText("13800000001,13800000002，13800000003");
		dxfx.findViewById(R.id.dxfx_choose_layout).performClick();
		Intent pick = shadowOf(dxfx).getNextStartedActivity();
		// The chooser gets the options as one string joined by ";".
		assertEquals("Android;iPhone;iPad", pick.getStringExtra("departs"));
		DepartPopActivity devices = start(DepartPopActivity.class, pick.getExtras());
		ListView rows = (ListView) devices.findViewById(R.id.depart_listview);
		// Rows 0 and 2 pick Android and iPad; iPhone stays unchosen.
		rows.performItemClick(null, 0, 0);
		rows.performItemClick(null, 2, 2);
		devices.findViewById(R.id.depart_submit).performClick();
		// The chooser's result is passed back by hand, since only the chooser was started and
		// nothing delivers it to the caller.
		shadowOf(dxfx).receiveResult(pick, shadowOf(devices).getResultCode(), shadowOf(devices).getResultIntent());
		assertEquals("Android;iPad", ((TextView) dxfx.findViewById(R.id.dxfx_choose_txt)).getText().toString());
		dxfx.findViewById(R.id.title_submit).performClick();
		shadowOf(android.os.Looper.getMainLooper()).idle();
		Intent sms = shadowOf(dxfx).getNextStartedActivity();
		assertEquals(Intent.ACTION_SENDTO, sms.getAction());
		assertEquals("smsto:13800000001;13800000002;13800000003", sms.getDataString());
		// The chosen texts are joined by a newline in list order, and the unchosen iPhone text is
		// left out.
		assertEquals("安卓版下载：http://oa.example/a.apk\niPad版下载：http://oa.example/p", sms.getStringExtra("sms_body"));
	}
}
