/*
 * Tests the mail detail screen against one served XML mail. It checks the header fields, the HTML
 * body in a WebView and the attachment list. It also checks a reload on restart that must not add
 * attachment views twice, deletion through a confirm and a success dialog, and the reply,
 * reply-all and forward buttons that open NewEmailActivity. The screen is built through an
 * ActivityController kept in screen, so a test can drive its lifecycle.
 */
package com.welmerex.exmobi.engineer.client.jsctoaex.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import com.welmerex.exmobi.engineer.client.jsctoaex.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

public class EmailDetailActivityTest extends MailTest {
	private ActivityController<EmailDetailActivity> screen;

	/** Serves the mail and opens it from the inbox row whose href it is. */
	private EmailDetailActivity open() throws Exception {
		// This reply carries every field the tests read: CDATA parts for sender, subject,
		// recipient, copy and body, the SMS notice flag and text, the reply, reply-all and delete
		// addresses, and two attachments.
		serve("/mail/read.jsp", "<mail><fajianren><![CDATA[张三]]></fajianren><zhuti><![CDATA[会议通知]]></zhuti>"
				+ "<shoujianren><![CDATA[李四]]></shoujianren><chaosong><![CDATA[王五]]></chaosong>"
				+ "<content><![CDATA[<p>请参加</p>]]></content><duanxintixing>是</duanxintixing><tixingneirong>请查收</tixingneirong>"
				+ "<huifuZ>" + OA + "/mail/reply.jsp?id=1</huifuZ><huifuS>" + OA + "/mail/replyall.jsp?id=1</huifuS>"
				+ "<delurl>" + OA + "/mail/del.jsp?id=1</delurl><attachment><file><href>" + OA + "/f/a.doc</href><name>a.doc</name>"
				+ "<size>1KB</size></file><file><href>" + OA + "/f/b.pdf</href><name>b.pdf</name><size>2KB</size></file></attachment></mail>");
		Bundle b = new Bundle();
		b.putString("param", OA + "/mail/read.jsp?id=1");
		screen = Robolectric.buildActivity(EmailDetailActivity.class, new Intent(app, EmailDetailActivity.class).putExtras(b)).setup();
		EmailDetailActivity a = screen.get();
		// The tests start once the content layout turns visible, which is the sign used here that
		// the mail is shown.
		waitFor(() -> a.findViewById(R.id.email_detail_content_layout).getVisibility() == View.VISIBLE);
		return a;
	}

	@Test
	public void openShowsHeaderBodyAndAttachments() throws Exception {
		EmailDetailActivity a = open();
		// The sender, recipient, copy and SMS text fields show their values padded with two spaces
		// on each side, while the subject and the flag are unpadded.
		assertEquals("会议通知|  张三  |  李四  |  王五  |是|  请查收  ", text(a, R.id.detail_zhuti) + "|" + text(a, R.id.detail_send_txt) + "|"
				+ text(a, R.id.detail_shou_txt) + "|" + text(a, R.id.detail_chao_txt) + "|" + text(a, R.id.detail_sms_txt) + "|"
				+ text(a, R.id.detail_sms_content_txt));
		assertEquals(View.GONE, a.findViewById(R.id.detail_mi_txt).getVisibility());
		assertEquals("<p>请参加</p>", shadowOf((WebView) a.findViewById(R.id.detail_webview)).getLastLoadDataWithBaseURL().data);
		ViewGroup attach = (ViewGroup) a.findViewById(R.id.detail_attach_layout);
		// Two files give four children, an icon and a name for each, so child 3 is the second
		// file's name.
		assertEquals(4, attach.getChildCount());
		TextView name = (TextView) attach.getChildAt(3);
		assertEquals("b.pdf", name.getText().toString());
		assertEquals(10, ((ViewGroup.MarginLayoutParams) name.getLayoutParams()).bottomMargin);
		// back from 预览 or 回复: onStart loads the mail again
		screen.pause().stop().restart().resume();
		// More than one logged request proves the second load was sent. The count of 4 after it
		// shows the old attachment views were replaced, not added to.
		waitFor(() -> requests().split("\n").length > 1 && a.findViewById(R.id.email_detail_progress_layout).getVisibility() == View.GONE);
		assertEquals(4, attach.getChildCount());
		a.findViewById(R.id.detail_show_detail).performClick();
		assertEquals(View.VISIBLE, a.findViewById(R.id.detail_hide_layout).getVisibility());
	}

	@Test
	public void deleteAsksThenSaysDeletedAndCloses() throws Exception {
		serve("/mail/del.jsp", "[]");
		EmailDetailActivity a = open();
		a.findViewById(R.id.detail_delete).performClick();
		// The first dialog is kept so the wait can tell when a different dialog replaces it.
		AlertDialog ask = dialog();
		assertEquals("您确定要删除这封邮件吗", dialogText());
		confirm();
		waitFor(() -> dialog() != ask);
		assertEquals("删除成功", dialogText());
		assertTrue(requests().contains("/mail/del.jsp?id=1"));
		confirm();
		waitFor(() -> a.isFinishing());
		// A successful delete leaves the static EmailActivity.isRefresh set.
		assertTrue(EmailActivity.isRefresh);
	}

	@Test
	public void replyAndForwardOpenTheComposeScreenFilledFromTheReply() throws Exception {
		serve("/mail/reply.jsp", "[[{\"formUrl\":\"" + OA + "/mail/send.jsp\",\"sendToValue\":\"zhangsan@oa.example\",\"WebSubject\":\"Re:会议通知\","
				+ "\"BodyTmp\":\"原文\",\"SignText\":\"李四\"}],[],[]]");
		EmailDetailActivity a = open();
		a.findViewById(R.id.detail_forward).performClick();
		Intent forward = shadowOf(a).getNextStartedActivity();
		// Forward starts NewEmailActivity with where set to 1001, while reply and reply-all pass
		// their own address as url.
		assertEquals(".ui.NewEmailActivity 1001", forward.getComponent().getShortClassName() + " " + forward.getIntExtra("where", 0));
		a.findViewById(R.id.detail_reply_all).performClick();
		assertEquals(OA + "/mail/replyall.jsp?id=1", shadowOf(a).getNextStartedActivity().getStringExtra("url"));
		a.findViewById(R.id.detail_reply).performClick();
		Intent reply = shadowOf(a).getNextStartedActivity();
		assertEquals(OA + "/mail/reply.jsp?id=1", reply.getStringExtra("url"));
		NewEmailActivity compose = Robolectric.buildActivity(NewEmailActivity.class, reply).setup().get();
		waitFor(() -> text(compose, R.id.new_email_theme_txt).length() > 0);
		// The body is three newlines, BodyTmp, three more newlines and SignText, all taken from
		// the reply.jsp fields.
		assertEquals("zhangsan@oa.example|Re:会议通知|\n\n\n原文\n\n\n李四", text(compose, R.id.new_email_receive_txt) + "|"
				+ text(compose, R.id.new_email_theme_txt) + "|" + text(compose, R.id.new_email_content));
	}
}
