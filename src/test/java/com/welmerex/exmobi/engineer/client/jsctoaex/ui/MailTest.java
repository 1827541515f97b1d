package com.welmerex.exmobi.engineer.client.jsctoaex.ui;

import android.app.Activity;
import android.widget.TextView;

import com.welmerex.exmobi.engineer.client.jsctoaex.AppTest;
import com.welmerex.exmobi.engineer.client.jsctoaex.protocol.message.LoginBindCheckRes;

import org.junit.Before;

/** The mail screens' base: the mail URLs that the login leaves in LoginBindCheckRes. */
public abstract class MailTest extends AppTest {
	protected static final String OA = "http://oa.example";

	@Before
	public void login() {
		LoginBindCheckRes.unReadMail = OA + "/mail/unread.jsp";
		LoginBindCheckRes.ReadMail = OA + "/mail/inbox.jsp";
		LoginBindCheckRes.SendboxMail = OA + "/mail/sent.jsp";
		LoginBindCheckRes.draftMail = OA + "/mail/draft.jsp";
		LoginBindCheckRes.mailSearchUrl = OA + "/mail/search.jsp?db=u001";
		LoginBindCheckRes.sendMailUrl = OA + "/mail/new.jsp";
		LoginBindCheckRes.countUrl = OA + "/count.jsp";
		LoginBindCheckRes.mailParam = "u001";
	}

	protected static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}
}
