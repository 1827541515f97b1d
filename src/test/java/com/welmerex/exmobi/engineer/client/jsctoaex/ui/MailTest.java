package com.welmerex.exmobi.engineer.client.jsctoaex.ui;

import android.widget.AdapterView;
import android.widget.TextView;

import com.welmerex.exmobi.engineer.client.jsctoaex.AppTest;
import com.welmerex.exmobi.engineer.client.jsctoaex.protocol.message.LoginBindCheckRes;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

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

	/** Serves the organisation book of a province as the two zips of the contact picker: the mails, then the tab-indented tree. */
	protected void book(String address, String mails, String tree) throws Exception {
		String jsp = "/process/apps/office/server/jsp/mail/xuanren";
		zip(jsp + "2.jsp?address=" + address, mails);
		zip(jsp + "1.jsp?address=" + address, tree);
	}

	private void zip(String path, String text) throws Exception {
		File f = new File(data, path);
		f.getParentFile().mkdirs();
		try (ZipOutputStream z = new ZipOutputStream(new FileOutputStream(f))) {
			z.putNextEntry(new ZipEntry("a.txt"));
			z.write(text.getBytes(StandardCharsets.UTF_8));
		}
	}

	/** The texts of a list's rows, each ended by ";". */
	protected static String rows(AdapterView<?> list, int textId) {
		StringBuilder s = new StringBuilder();
		for (int i = 0; i < list.getCount(); i++) {
			s.append(((TextView) list.getAdapter().getView(i, null, list).findViewById(textId)).getText()).append(';');
		}
		return s.toString();
	}
}
