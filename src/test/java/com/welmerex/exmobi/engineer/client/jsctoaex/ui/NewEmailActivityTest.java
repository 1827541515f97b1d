/*
 * Tests drive the mail compose screen from its loaded form through contact picking, attaching a
 * file that is uploaded at once, and sending. They also cover the order of its checks, saving a
 * draft, and the back key. Screens the compose screen starts are built from its recorded intents
 * by open, and answer hands their results back with receiveResult. The requests log is read to
 * check the fields of each post.
 */
package com.welmerex.exmobi.engineer.client.jsctoaex.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.view.KeyEvent;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;

import com.welmerex.exmobi.engineer.client.jsctoaex.R;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.junit.Test;
import org.robolectric.Robolectric;

public class NewEmailActivityTest extends MailTest {

	/** Opens the compose screen as the mailbox's 写邮件 does, once the stand-in has served the empty form. */
	private NewEmailActivity compose() throws Exception {
		// formUrl is where send and save post, fjscUrl takes uploads, and SignText becomes the end
		// of the body text.
		serve("/mail/new.jsp", "[[{\"formUrl\":\"" + OA + "/mail/send.jsp\",\"WebSubject\":\"\",\"BodyTmp\":\"\",\"SignText\":\"张三\",\"idSendTo\":\"1\","
				+ "\"idSendTo2\":\"2\",\"fjscUrl\":\"" + OA + "/mail/upload.jsp\",\"Field\":\"Body\",\"DbPath\":\"mail/u001.nsf\",\"UNID\":\"ABC\"}],[],[]]");
		Bundle b = new Bundle();
		b.putInt("where", EmailActivity.INIT_RECEIVE);
		NewEmailActivity a = start(NewEmailActivity.class, b);
		// The body ending with the signature shows the form reply has been applied.
		waitFor(() -> text(a, R.id.new_email_content).endsWith("张三"));
		return a;
	}

	private static <T extends Activity> T open(Activity from, Class<T> screen) {
		// Peeking first lets a wrong screen fail with both class names; getNextStartedActivity
		// then removes the intent so the next open sees the one after it.
		Intent next = shadowOf(from).peekNextStartedActivity();
		assertEquals(screen.getName(), next.getComponent().getClassName());
		return Robolectric.buildActivity(screen, shadowOf(from).getNextStartedActivity()).setup().get();
	}

	/** Hands what the opened screen returned to the screen that opened it. */
	private static void answer(Activity from, Activity opened) {
		// The opened screen's own intent stands in as the request, so the compose screen receives
		// the result as if it had come back from that screen.
		shadowOf(from).receiveResult(opened.getIntent(), shadowOf(opened).getResultCode(), shadowOf(opened).getResultIntent());
	}

	@Test
	public void sendsToTwoPickedContactsWithAFileFromTheFileManager() throws Exception {
		serve("/mail/upload.jsp", "");
		serve("/mail/send.jsp", "[[{\"result\":\"0\"}]]");
		book("jiangsu", "x\nzs@oa.example\nls@oa.example", "省公司\n\t张三\n\t李四");
		// The file is put under external storage so the file manager's first listing is just
		// "docs;".
		File doc = new File(Environment.getExternalStorageDirectory(), "docs/report.txt");
		doc.getParentFile().mkdirs();
		Files.write(doc.toPath(), "本周完成三项".getBytes(StandardCharsets.UTF_8));
		NewEmailActivity a = compose();

		a.findViewById(R.id.new_email_add).performClick();
		EmailContactActivity contacts = open(a, EmailContactActivity.class);
		ListView tree = (ListView) contacts.findViewById(R.id.public_list);
		waitFor(() -> tree.getCount() == 2);
		// Taps positions 1 to 3 in turn; the two addresses below are the result expected.
		for (int row = 1; row <= 3; row++) {
			tree.performItemClick(null, row, row);
		}
		contacts.findViewById(R.id.title_submit).performClick();
		answer(a, contacts);
		assertEquals("zs@oa.example,ls@oa.example", text(a, R.id.new_email_receive_txt));

		a.findViewById(R.id.new_email_file).performClick();
		FileManagerActivity files = open(a, FileManagerActivity.class);
		ListView list = files.getListView();
		assertEquals("docs;", rows(list, R.id.text_high));
		list.performItemClick(null, 0, 0);
		assertEquals("report.txt;", rows(list, R.id.text_high));
		// The second tap, on report.txt, selects it before the pick button is pressed.
		list.performItemClick(null, 0, 0);
		files.findViewById(R.id.button_directory_pick).performClick();
		answer(a, files);
		GridView attached = (GridView) a.findViewById(R.id.gridview);
		waitFor(() -> attached.getCount() == 1);
		assertEquals("report.txt;", rows(attached, R.id.gridview_item_txt));
		String upload = requests();
		// The log line starts with the upload path and its form fields. Filedata.data18 is the
		// byte length of 本周完成三项: six characters of three UTF-8 bytes each.
		assertTrue(upload, upload.contains("\n/mail/upload.jspBodymail/u001.nsfABCFiledata.filenamereport.txtFiledata.data18 ")
				&& upload.contains("name=\"uploadFileName\"") && upload.contains("本周完成三项"));

		((EditText) a.findViewById(R.id.new_email_theme_txt)).setText("周报");
		a.findViewById(R.id.new_email_send_layout).performClick();
		open(a, SendEmailPop.class).findViewById(R.id.new_email_send).performClick();
		waitFor(() -> dialog() != null);
		assertEquals("发送成功", dialogText());
		// Cuts off everything logged up to the upload, so the checks see only the send request.
		String send = requests().substring(upload.length());
		// __Click:1 with tmpSendOptions:1 marks a send; the draft test expects __Click:0 with
		// tmpSendOptions:3.
		assertTrue(send, send.startsWith("/mail/send.jsp") && send.contains("SendTo:zs@oa.example,ls@oa.example#")
				&& send.contains("WebSubject:周报#") && send.contains("__Click:1#") && send.contains("tmpSendOptions:1"));
	}

	@Test
	public void sendChecksTheRecipientThenTheSubject() throws Exception {
		NewEmailActivity a = compose();
		EditText to = (EditText) a.findViewById(R.id.new_email_receive_txt);
		EditText subject = (EditText) a.findViewById(R.id.new_email_theme_txt);
		a.findViewById(R.id.new_email_send_layout).performClick();
		// The recipient is checked first; the subject error appears only once a recipient is
		// filled in.
		assertEquals("收件人不能为空", to.getError());
		to.setText("zs@oa.example");
		a.findViewById(R.id.new_email_send_layout).performClick();
		assertEquals("主题不能为空", subject.getError());
		// A failed check starts no send popup.
		assertNull(shadowOf(a).peekNextStartedActivity());
	}

	@Test
	public void backSavesTheDraft() throws Exception {
		serve("/mail/send.jsp", "");
		NewEmailActivity a = compose();
		((EditText) a.findViewById(R.id.new_email_receive_txt)).setText("zs@oa.example");
		((EditText) a.findViewById(R.id.new_email_theme_txt)).setText("草稿");
		a.findViewById(R.id.new_email_back_layout).performClick();
		open(a, BackEmailPop.class).findViewById(R.id.new_email_back_save).performClick();
		waitFor(() -> dialog() != null);
		assertEquals("已保存到草稿箱", dialogText());
		String save = requests();
		assertTrue(save, save.contains("/mail/send.jsp") && save.contains("WebSubject:草稿#") && save.contains("__Click:0#")
				&& save.contains("tmpSendOptions:3"));
		confirm();
		// The screen finishes only after the saved dialog is confirmed.
		waitFor(() -> a.isFinishing());
	}

	@Test
	public void theBackKeyAsksAndKeepsTheDraftOpen() throws Exception {
		NewEmailActivity a = compose();
		((EditText) a.findViewById(R.id.new_email_theme_txt)).setText("草稿");
		// Both the down and up events are sent; the test expects the draft popup to open and the
		// screen to stay open.
		a.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		a.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
		assertEquals(BackEmailPop.class.getName(), shadowOf(a).peekNextStartedActivity().getComponent().getClassName());
		assertFalse(a.isFinishing());
	}
}
