/*
 * Tests the password login, the device bind and the QR-code confirmation against responses
 * registered with serve. Each test fills fields, clicks, and then reads either the latest toast or
 * a dialog, waiting where a response arrives asynchronously. requests() is checked by substring,
 * and the expected text is each request path followed directly by its encoded form parameters.
 */
package com.welmerex.exmobi.engineer.client.jsctoaex.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Bundle;
import android.os.Looper;

import com.welmerex.exmobi.engineer.client.jsctoaex.AppTest;
import com.welmerex.exmobi.engineer.client.jsctoaex.R;
import com.welmerex.exmobi.engineer.client.jsctoaex.util.ActivityUtil;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

/** The password login's checks and refusal, the device bind and the QR-code login confirmation. */
public class LoginTest extends AppTest {
	/**
	 * PRE is the portal entry whose response names the login URL; MainActivityTest reuses both
	 * paths.
	 */
	public static final String PRE = "/wps/myportal/mobilehome", LOGIN = "/wps/portal/login";

	/**
	 * If the click shows no new toast, this returns the text of an earlier one.
	 */
	private static String click(Activity screen, int id) {
		screen.findViewById(id).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		return ShadowToast.getTextOfLatestToast();
	}

	@Test
	public void emptyFieldsAreAskedFor() throws Exception {
		InputLoginActivity login = start(InputLoginActivity.class, null);
		assertEquals("请输入用户名", click(login, R.id.loginBtn_layout));
		type(login, R.id.username, "u001");
		assertEquals("请输入密码", click(login, R.id.loginBtn_layout));
		// Validation fails before any request is sent.
		assertEquals("", requests());
	}

	/** Logs in as user with password against a portal that refuses it, until its dialog shows. */
	private InputLoginActivity refusedLogin(String user, String password) throws Exception {
		serve(PRE, "[{\"url\":\"http://portal.example" + LOGIN + "\"}]");
		// A result of "1" in the login response is the refusal that brings up the dialog.
		serve(LOGIN, "[[{\"result\":\"1\"}]]");
		InputLoginActivity login = start(InputLoginActivity.class, null);
		type(login, R.id.username, user);
		type(login, R.id.password, password);
		click(login, R.id.loginBtn_layout);
		waitFor(() -> dialog() != null);
		return login;
	}

	@Test
	public void aWrongPasswordIsRefused() throws Exception {
		InputLoginActivity login = refusedLogin("u001", "bad");
		assertEquals("用户名或密码错误!", dialogText());
		// The password is not sent as typed but as an encoded value.
		assertTrue(requests().contains(LOGIN + "wps.portlets.userid=u001&password=YmFk"));
		assertEquals(null, opened(login));
	}

	@Test
	public void formCharactersOfTheLoginAreEscaped() throws Exception {
		refusedLogin("a&b", ">>>");
		// Form encoding turns the '&' in the user name into %26 and the '+' in the encoded
		// password into %2B.
		assertTrue(requests().contains(LOGIN + "wps.portlets.userid=a%26b&password=Pj4%2B"));
	}

	@Test
	public void deviceBindAsksBeforeReplacingAnExistingBindThenGoesToTheStart() throws Exception {
		String jsp = "/process/apps/jsctoaPhone/server/jsp/bangding";
		// The first bind request reports an existing bind; confirming the dialog sends the request
		// to the "2" variant, which completes it.
		serve(jsp + ".jsp", "[{\"status\":\"exists\",\"message\":\"已绑定其他设备\"}]");
		serve(jsp + "2.jsp", "[{\"status\":\"success\",\"message\":\"绑定成功\"}]");
		LoginActivity bind = start(LoginActivity.class, null);
		// The checks run in field order: user name, password, mobile, then ID number.
		assertEquals("请输入用户名", click(bind, R.id.login_submit));
		type(bind, R.id.login_username, "u001");
		assertEquals("请输入密码", click(bind, R.id.login_submit));
		type(bind, R.id.login_password, "pw");
		assertEquals("请输入手机号", click(bind, R.id.login_submit));
		type(bind, R.id.login_mobile, "13800000000");
		assertEquals("请输入身份证号", click(bind, R.id.login_submit));
		type(bind, R.id.login_id, "320100");
		click(bind, R.id.login_submit);
		waitFor(() -> dialog() != null);
		assertEquals("已绑定其他设备", dialogText());
		confirm();
		waitFor(() -> dialogText().equals("绑定成功"));
		confirm();
		assertEquals(".ui.WelcomeActivity", opened(bind));
		assertTrue(requests().contains(jsp + "2.jspusername=u001&password=cHc%3D&mobileNumber=13800000000&ImsiNumber="));
	}

	@Test
	public void qrCodeLoginIsConfirmedForTheUser() throws Exception {
		serve("/process/apps/mobile/server/jsp/QRCodeLogin.jsp", "[{\"result\":\"0\",\"msg\":\"扫码登录成功\"}]");
		// The QR login takes its user name from the saved AUTO_LOGIN_UKEY preference, not from an
		// input field.
		ActivityUtil.savePreference(app, InputLoginActivity.AUTO_LOGIN_UKEY, "u001");
		Bundle extras = new Bundle();
		extras.putString("uuid", "a b");
		ScanActivity scan = start(ScanActivity.class, extras);
		click(scan, R.id.scan_sure_submit);
		waitFor(() -> dialog() != null);
		assertEquals("扫码登录成功", dialogText());
		// The space in the uuid is form-encoded as '+'.
		assertTrue(requests().contains("QRCodeLogin.jspusername=u001&uuid=a+b"));
		confirm();
		assertTrue(scan.isFinishing());
	}
}
