/*
 * Tests the document detail screens that a list row opens, each fed a served reply of five arrays:
 * the fields, one attachment, one opinion and two sets of form fields. open builds the extras as a
 * row tap does and waits until the busy layout is gone. v, text and shown find views by resource
 * name, so one loop can check screens whose ids differ only in prefix. next and sent read the
 * screen started last and its Base64 extras.
 */
package com.welmerex.exmobi.engineer.client.jsctoaex.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import com.welmerex.exmobi.engineer.client.jsctoaex.AppTest;
import com.welmerex.exmobi.engineer.client.jsctoaex.util.Base64;
import com.welmerex.exmobi.engineer.client.jsctoaex.util.GlobalSet;

import java.io.File;
import java.util.HashMap;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;

/** The document detail screens, opened as GWActivity opens a row of a list. */
public class GwDetailTest extends AppTest {
	private static final String DETAIL = "/oa/detail.jsp?id=1&type=";
	/**
	 * Every reply names this form address, and the submits and the extras sent on are checked
	 * against it.
	 */
	private static final String FORM = "http://oa.example/form.nsf?id=1";

	/** The detail reply (TaskFaWenDetailRes): the fields, one attachment, one opinion, the hidden form fields. */
	private void reply(String code, String fields) throws Exception {
		// Keys of the fourth array are sent under their own names, while the fifth array's Subject
		// goes out as %%Subject, as the checks on SYActivity extras and on submits show.
		serve(DETAIL + code, "[[{\"formUrl\":\"" + FORM + "\"" + fields + "}],"
				+ "[{\"name\":\"附件1.doc\",\"href\":\"http://oa.example/files/a1.doc\"}],[{\"部门意见\":\"同意。张三\"}],"
				+ "[{\"WC\":\"完成\",\"DisplayUser\":\"张三\"}],[{\"Subject\":\"主题\"}]]");
	}

	/** Opens screen as GWActivity.go2Detail does for a row of list type (0 待办, 1 在办, 2 待阅, 3 在阅). */
	private <T extends Activity> T open(Class<T> screen, String code, int type, String progress) throws Exception {
		Bundle b = new Bundle();
		// type indexes this array of list names, so it must be 0 to 3.
		b.putString("title", new String[] { "待办公文", "在办公文", "待阅公文", "在阅公文" }[type]);
		// Types 2 and 3 are read types: their param ends in YUE and they carry isYue true.
		b.putString("param", "http://oa.example" + DETAIL + code + (type > 1 ? "YUE" : ""));
		b.putInt("type", type);
		if (type > 1) {
			b.putBoolean("isYue", true);
		}
		T a = start(screen, b);
		// The non-empty log makes sure the detail was requested before a hidden busy layout is
		// taken as loaded.
		waitFor(() -> !requests().isEmpty() && v(a, progress).getVisibility() == View.GONE);
		return a;
	}

	private static View v(Activity a, String id) {
		// Ids are resolved by name at run time, so a name with no matching resource gives id 0.
		return a.findViewById(a.getResources().getIdentifier(id, "id", a.getPackageName()));
	}

	private static String text(Activity a, String id) {
		return ((TextView) v(a, id)).getText().toString();
	}

	private static boolean shown(Activity a, String id) {
		return v(a, id).getVisibility() == View.VISIBLE;
	}

	/** The screen started last, with its extras. */
	private static Intent next(Activity a, Class<?> screen) {
		// getNextStartedActivity removes the intent it returns, so successive calls walk the
		// started screens in order.
		Intent it = shadowOf(a).getNextStartedActivity();
		assertEquals(screen.getName(), it.getComponent().getClassName());
		return it;
	}

	@SuppressWarnings("unchecked")
	private static String sent(Intent it, String key) {
		// paramMaps is a HashMap of Base64 strings. The value for key is decoded and turned into
		// text with the default charset.
		return new String(Base64.decode((String) ((HashMap<String, Object>) it.getSerializableExtra("paramMaps")).get(key)));
	}

	/** The attachment strip shows the name under its icon; a tap on the icon offers 预览 → PreviewActivity. */
	private static void attachment(Activity a, String layout) {
		ViewGroup strip = (ViewGroup) v(a, layout);
		// isShown also requires every parent to be visible, not only the strip.
		assertTrue(strip.isShown());
		TextView name = (TextView) strip.getChildAt(1);
		assertEquals("附件1.doc", name.getText().toString());
		assertEquals(10, ((ViewGroup.MarginLayoutParams) name.getLayoutParams()).bottomMargin);
		strip.getChildAt(0).performClick();
		assertEquals("请选择文件打开方式", shadowOf(dialog()).getTitle().toString());
		confirm();
		assertEquals("http://oa.example/files/a1.doc", next(a, PreviewActivity.class).getStringExtra("param"));
	}

	@Test
	@SuppressWarnings("unchecked")
	public void templateScreensShowTheReplyTheOpinionsAndOnlyTheButtonsAllowed() throws Exception {
		// screen, type code, prefix of the title, prefix of the views, busy layout, error text, one own field: key and view
		Object[][] screens = { { FaWenDetailActivity.class, "fawen", "gw", "gw_detail", "gw_detail_progress_layout", null, "ngr", "ngr" },
				{ HytzDetailActivity.class, "hytz", "hytz", "hytz_detail", "hytz_progress_layout", "hytz_detail", "hyTime", "hysj" },
				{ PxtzDetailActivity.class, "pxtz", "pxtz", "pxtz_detail", "pxtz_progress_layout", "pxtz_detail", "pxTime", "pxsj" },
				{ YwtzDetailActivity.class, "ywtz", "ywtz", "ywtz_detail", "ywtz_progress_layout", "yw_detail", "lxdh", "lxfs" },
				{ HysqDetailActivity.class, "hysq", "ywtz", "ywtz_detail", "hysq_progress_layout", "hysq_detail", "sqbm", "sqbm" },
				{ YWXBDetailActivity.class, "ywxb", "ywxb", "ywxb_detail", "ywxb_progress_layout", "ywxb_detail", "blbm", "zbbm" },
				{ ZXQSDetailActivity.class, "zxqs", "zxqs", "zxqs_detail", "zxqs_progress_layout", "zxqs_detail", "neirong", "nr" },
				{ FkdjDetailActivity.class, "fkdjb", "fkdj", "fkdj_detail", "fkdj_progress_layout", "fkdj_detail", "lrxm", "lrxm" } };
		// The same checks run over each row of screens, with the view ids built from that row's
		// prefixes.
		for (Object[] s : screens) {
			String pre = (String) s[3];
			// isWanChenButton no must hide the complete button. isSongyueButton and
			// isChakanwenButton yes must show the send and view-file buttons and the bottom bar.
			reply((String) s[1], ",\"title\":\"关于年会的通知\",\"dqrw\":\"部门审核\",\"errorMessage\":\"请补充材料\",\"" + s[6] + "\":\"值" + s[7]
					+ "\",\"isWanChenButton\":\"no\",\"isSongyueButton\":\"yes\",\"isChakanwenButton\":\"yes\","
					+ "\"chakanwenjian\":\"http://oa.example/files/d.pdf\"");
			Activity a = open((Class<? extends Activity>) s[0], (String) s[1], 0, (String) s[4]);
			assertEquals("待办公文", text(a, "title_content"));
			assertEquals("部门审核", text(a, pre + "_dqrw_txt"));
			assertEquals("值" + s[7], text(a, pre + "_" + s[7] + "_txt"));
			// FaWenDetailActivity has null in this column, so its error-message check is skipped.
			if (s[5] != null) {
				assertEquals("请补充材料", text(a, s[5] + "_errorMessage"));
			}
			// Each template screen shows this fixed notice in its content title.
			assertEquals("此节点请到电脑上操作.", text(a, s[2] + "_content_title"));
			assertFalse(shown(a, pre + "_wc"));
			assertTrue(shown(a, pre + "_ckwj") && shown(a, pre + "_sy") && shown(a, pre + "_bottom_layout"));
			// The first opinion view starts with the opinion's key, a newline and its text.
			assertTrue(((TextView) ((ViewGroup) v(a, pre + "_yj_layout")).getChildAt(0)).getText().toString().startsWith("部门意见\n同意。张三"));
			attachment(a, pre + "_attach_layout");
			v(a, pre + "_ckwj").performClick();
			// Confirming the open-method dialog starts PreviewActivity with the chakanwenjian
			// address.
			confirm();
			assertEquals("http://oa.example/files/d.pdf", next(a, PreviewActivity.class).getStringExtra("param"));
			v(a, pre + "_sy").performClick();
			Intent sy = next(a, SYActivity.class);
			// SYActivity receives the list type: 0 here, and 2 for a read item in a later test.
			assertEquals(0, sy.getIntExtra("type", -1));
			assertEquals(FORM, sent(sy, "formUrl"));
			assertEquals("完成", sent(sy, "WC"));
			// The Subject from the fifth array arrives under the key %%Subject.
			assertEquals("主题", sent(sy, "%%Subject"));
			// Deleting requests.log empties the log, so the next screen's wait and checks see only
			// its own requests.
			new File(data, "requests.log").delete();
		}
	}

	@Test
	@SuppressWarnings("unchecked")
	public void completingAReadItemSubmitsTheFormFields() throws Exception {
		// screen, type code, busy layout, prefix of the buttons, the file or opinions button, a field of its own
		Object[][] screens = { { FaWenDetailActivity.class, "fawen", "gw_detail_progress_layout", "gw_detail", "gw_detail_ckwj", "%%Subject:主题" },
				{ ShouWenDetailActivity.class, "shouwen", "sw_progress_layout", "sw_detail", "sw_detail_ckyj", "部门意见:同意。张三" } };
		// One ok reply at the form address answers both screens' submits.
		serve("/form.nsf", "ok");
		for (Object[] s : screens) {
			reply((String) s[1], ",\"title\":\"关于年会的通知\",\"dqrw\":\"阅知\",\"isSongyueButton\":\"no\"");
			Activity a = open((Class<? extends Activity>) s[0], (String) s[1], 2, (String) s[2]);
			// For a read item with isSongyueButton no, neither the send button nor the file or
			// opinions button is shown.
			assertFalse(shown(a, s[3] + "_sy") || shown(a, (String) s[4]));
			v(a, s[3] + "_wc").performClick();
			waitFor(() -> dialogText().equals("提交成功"));
			// Entry 0 of the log is the detail load and entry 1 is the submit, logged with url and
			// with each field as key:value.
			String submit = requests().split("\n")[1];
			assertTrue(submit, submit.contains(" url:" + FORM));
			// __Click and WC both carry 完成. The last field differs per screen: %%Subject for 发文
			// and the opinion for 收文.
			for (String field : new String[] { "__Click:完成", "WC:完成", "DisplayUser:张三", (String) s[5], "formUrl:" + FORM }) {
				assertTrue(field, submit.contains(field));
			}
			confirm();
			assertTrue(a.isFinishing());
			new File(data, "requests.log").delete();
			// Clearing the last dialog keeps the next screen's wait on 提交成功 from matching the
			// dialog already shown.
			ShadowAlertDialog.reset();
		}
	}

	@Test
	public void aReadSubmitThatFailedIsSentAgainWithTheSameFields() throws Exception {
		// No form.nsf reply is served yet, so the first submit fails into a dialog. After ok is
		// served, a second tap must send the same fields.
		reply("fawen", ",\"title\":\"关于年会的通知\",\"dqrw\":\"阅知\",\"isSongyueButton\":\"no\"");
		FaWenDetailActivity a = open(FaWenDetailActivity.class, "fawen", 2, "gw_detail_progress_layout");
		v(a, "gw_detail_wc").performClick();
		waitFor(() -> dialog() != null);
		confirm();
		serve("/form.nsf", "ok");
		v(a, "gw_detail_wc").performClick();
		waitFor(() -> dialogText().equals("提交成功"));
		// Entry 2 is the retry, after the detail load and the failed submit.
		String retry = requests().split("\n")[2];
		for (String field : new String[] { "__Click:完成", "WC:完成", "DisplayUser:张三", "formUrl:" + FORM }) {
			assertTrue(field, retry.contains(field));
		}
	}

	@Test
	public void aReplyWithoutAFormShowsItsMessage() throws Exception {
		// A field object holding only errorMessage, with the other arrays empty, still shows that
		// message.
		serve(DETAIL + "fkdjb", "[[{\"errorMessage\":\"文档已删除\"}],[],[],[],[]]");
		FkdjDetailActivity a = open(FkdjDetailActivity.class, "fkdjb", 0, "fkdj_progress_layout");
		assertEquals("文档已删除", text(a, "fkdj_detail_errorMessage"));
	}

	@Test
	public void emptyTitleAndTaskIsNotFound() throws Exception {
		// With no title or current task, tapping 完成 shows the not-found message, and confirming
		// closes the screen. The log still holds only the detail load.
		reply("pxtz", "");
		PxtzDetailActivity a = open(PxtzDetailActivity.class, "pxtz", 3, "pxtz_progress_layout");
		v(a, "pxtz_detail_wc").performClick();
		assertEquals("对不起，找不到该文档或您没有访问该文档的权限！", dialogText());
		confirm();
		assertTrue(a.isFinishing());
		assertEquals(1, requests().split("\n").length);
	}

	@Test
	public void liaisonPicksTheUndertakingDepartmentAndHandsItToCompletion() throws Exception {
		// bldeptadd is the current department, and bldeptaddUrl is the address whose AdviceSelect
		// lists the choices.
		reply("ywlx", ",\"title\":\"联系单\",\"dqrw\":\"承办\",\"bldeptadd\":\"办公室\",\"isbldeptadd\":\"yes\","
				+ "\"bldeptaddUrl\":\"http://oa.example/oa/depts.jsp\",\"isWanChenButton\":\"yes\"");
		serve("/oa/depts.jsp", "[{\"AdviceSelect\":\"办公室,财务部\"}]");
		NblxDetailActivity a = open(NblxDetailActivity.class, "ywlx", 0, "nblx_progress_layout");
		v(a, "nblx_img_cbbm").performClick();
		waitFor(() -> opened(a) != null);
		Intent pick = next(a, DepartPopActivity.class);
		assertEquals("办公室", pick.getStringExtra("depart"));
		// The picker gets the current department and the comma-separated choices, rejoined with
		// semicolons.
		assertEquals("办公室;财务部", pick.getStringExtra("departs"));
		// The picker's result comes back by hand, with the chosen department in the text extra.
		shadowOf(a).receiveResult(pick, Activity.RESULT_OK, new Intent().putExtra("text", "财务部"));
		assertEquals("财务部", text(a, "nblx_detail_cbbm_txt"));
		v(a, "nblx_detail_wc").performClick();
		Intent wc = next(a, WanChengActivity.class);
		// 完成 starts WanChengActivity with the screen's WC_PARAM and the chosen department under
		// both bldeptadd and main_bldeptadd.
		assertEquals(NblxDetailActivity.WC_PARAM, wc.getStringExtra("param"));
		assertEquals("财务部", sent(wc, "bldeptadd"));
		assertEquals("财务部", sent(wc, "main_bldeptadd"));
	}

	@Test
	public void incomingDocumentShowsItsOpinionsOnTheirOwnScreen() throws Exception {
		reply("shouwen", ",\"title\":\"来文\",\"lwdw\":\"市公司\",\"yijianURL\":\"http://oa.example/oa/yj.jsp\","
				+ "\"isSongyueButton\":\"no\",\"isWanChenButton\":\"no\"");
		// Each group in the opinions reply has a name and data objects keyed by a name-and-date
		// line.
		serve("/oa/yj.jsp", "[[{\"name\":\"处室意见\",\"data\":[{\"张三 2020-01-01\":\"同意\"}]}]]");
		ShouWenDetailActivity a = open(ShouWenDetailActivity.class, "shouwen", 2, "sw_progress_layout");
		assertEquals("市公司", text(a, "sw_detail_lwdw_txt"));
		// This screen puts the fixed notice in title_content.
		assertEquals("此节点请到电脑上操作.", text(a, "title_content"));
		assertFalse(shown(a, "sw_detail_sy") || shown(a, "sw_detail_ckyj") || shown(a, "sw_detail_wc"));
		attachment(a, "sw_detail_attach_layout");
		// With sending off, the opinions button appears in its ckyj_no_sy form. Its tap starts
		// YjDetailActivity asynchronously, hence the wait.
		v(a, "sw_detail_ckyj_no_sy").performClick();
		waitFor(() -> opened(a) != null);
		Intent yj = next(a, YjDetailActivity.class);
		YjDetailActivity opinions = start(YjDetailActivity.class, yj.getExtras());
		assertEquals("意见", text(opinions, "title_content"));
		// Each group's name sits between dashes, followed by the key line and the opinion text.
		assertTrue(text(opinions, "yj_content").startsWith("-----------处室意见-----------\n张三 2020-01-01\n同意"));
	}

	@Test
	public void itRequirementSendsWithoutViewFileAndSubmitsItsOpinionsAsTheyAre() throws Exception {
		// With view-file off and sending on, the send button appears in its sy_no_ckwj form.
		reply("itxqsq", ",\"title\":\"需求\",\"dqrw\":\"阅知\",\"biaoti\":\"系统改造\",\"isChakanwenButton\":\"no\","
				+ "\"isSongyueButton\":\"yes\"");
		serve("/form.nsf", "ok");
		QyxqglDetailActivity a = open(QyxqglDetailActivity.class, "itxqsq", 2, "qyxqgl_progress_layout");
		assertEquals("系统改造", text(a, "qyxqgl_detail_requesttitle_txt"));
		assertFalse(shown(a, "qyxqgl_detail_ckwj") || shown(a, "qyxqgl_detail_sy"));
		assertTrue(shown(a, "qyxqgl_detail_sy_no_ckwj") && shown(a, "qyxqgl_detail_wc"));
		attachment(a, "qyxqgl_detail_attach_layout");
		v(a, "qyxqgl_detail_sy_no_ckwj").performClick();
		// A read item passes type 2 to SYActivity.
		assertEquals(2, next(a, SYActivity.class).getIntExtra("type", -1));
		v(a, "qyxqgl_detail_wc").performClick();
		waitFor(() -> dialogText().equals("提交成功"));
		String submit = requests().split("\n")[1];
		// The opinion goes out with its key and text unchanged, next to the form fields.
		for (String field : new String[] { " url:" + FORM, "formUrl:" + FORM, "部门意见:同意。张三", "__Click:完成", "WC:完成", "%%Subject:主题" }) {
			assertTrue(field, submit.contains(field));
		}
	}

	@Test
	public void luckyNumberShowsTheServersMessageAndItsTable() throws Exception {
		// errorMessage fills a view whose layout is then visible, and tblstr is loaded as HTML
		// into jxhm_webview.
		reply("jxhmsq", ",\"title\":\"号码申请\",\"dqrw\":\"审批\",\"errorMessage\":\"号码已占用\",\"tel\":\"13800000000\","
				+ "\"tblstr\":\"<table><tr><td>138</td></tr></table>\"");
		JxhmsqDetailActivity a = open(JxhmsqDetailActivity.class, "jxhmsq", 0, "jxhm_progress_layout");
		assertEquals("13800000000", text(a, "jxhm_detail_lxdh_txt"));
		assertEquals("号码已占用", text(a, "jxhm_detail_errorMessage"));
		assertTrue(shown(a, "jxhm_detail_errorMessage_layout"));
		WebView web = (WebView) v(a, "jxhm_webview");
		assertEquals("<table><tr><td>138</td></tr></table>", shadowOf(web).getLastLoadDataWithBaseURL().data);
		attachment(a, "jxhm_detail_attach_layout");
	}

	@Test
	public void serviceTaskOpensItsAuditDocumentAndItsTestTable() throws Exception {
		// preTasktbl holds a link with the csbg scheme. The WebView client turns that link into a
		// start of FwqzTableActivity with preTaskUrl.
		reply("fwqzrwfj", ",\"title\":\"前置任务\",\"dqrw\":\"处理\",\"errorMessage\":\"请尽快处理\",\"rwmc\":\"开通专线\",\"shwd\":\"审核文档\","
				+ "\"shwdUrl\":\"http://oa.example/oa/shwd.jsp\",\"preTaskUrl\":\"http://oa.example/oa/table.jsp\","
				+ "\"preTasktbl\":\"<p>前置</p><a href=\\\"csbg://\\\">测试报告</a>\"");
		FwqzDetailActivity a = open(FwqzDetailActivity.class, "fwqzrwfj", 0, "fwqz_progress_layout");
		assertEquals("开通专线", text(a, "fwqz_detail_rwmc_txt"));
		assertEquals("请尽快处理", text(a, "fwqz_detail_errorMessage"));
		attachment(a, "fwqz_detail_attach_layout");
		WebView web = (WebView) v(a, "fwqz_webview");
		// The loaded anchor keeps its href but gains more text after it, so only the start is
		// compared.
		assertTrue(shadowOf(web).getLastLoadDataWithBaseURL().data.startsWith("<p>前置</p><a href=\"csbg://\" "));
		v(a, "fwqz_detail_sh_txt").performClick();
		Intent doc = next(a, SHWDActivity.class);
		assertTrue(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "csbg://"));
		Intent table = next(a, FwqzTableActivity.class);
		assertEquals("http://oa.example/oa/table.jsp", table.getStringExtra("url"));

		// The audit document reply is a single object with a title, task name, number and table
		// HTML.
		serve("/oa/shwd.jsp", "[{\"title\":\"审核文档\",\"rwmc\":\"开通专线\",\"bianhao\":\"FW001\","
				+ "\"tbl\":\"<table>审核</table>\"}]");
		SHWDActivity shwd = start(SHWDActivity.class, doc.getExtras());
		waitFor(() -> text(shwd, "shwd_bh_txt").equals("FW001"));
		assertEquals("审核文档", text(shwd, "shwd_content_title"));
		assertEquals("开通专线", text(shwd, "shwd_rwmc_txt"));
		assertEquals("<table>审核</table>", shadowOf((WebView) v(shwd, "shwd_webview")).getLastLoadDataWithBaseURL().data);

		serve("/oa/table.jsp", "[{\"oneTitle\":\"前置任务单\",\"twoTitle\":\"第一页\",\"oneName\":\"基本信息\","
				+ "\"oneTbl\":\"<table>基本</table>\"}]");
		FwqzTableActivity t = start(FwqzTableActivity.class, table.getExtras());
		waitFor(() -> text(t, "fwqz_table_title").equals("前置任务单"));
		assertEquals("基本信息", text(t, "fwqz_table_one_title"));
		// A reply with only one* fields shows the first WebView and leaves the second hidden.
		assertTrue(shown(t, "fwqz_table_one_web") && !shown(t, "fwqz_table_two_web"));
	}

	@Test
	public void anEmptyAuditDocumentStillKeepsTheSessionOfItsReply() throws Exception {
		serve("/oa/shwd.jsp", "");
		// COOKIE is cleared first, so the assertion proves that this empty reply set the session
		// cookie.
		GlobalSet.COOKIE = null;
		Bundle b = new Bundle();
		b.putString("url", "http://oa.example/oa/shwd.jsp");
		SHWDActivity shwd = start(SHWDActivity.class, b);
		waitFor(() -> !requests().isEmpty() && !shown(shwd, "shwd_progress_layout"));
		assertTrue(GlobalSet.COOKIE.startsWith("JSESSIONID="));
	}

	@Test
	public void supervisedWorkHandsTheEnteredProgressToCompletionAfterTheConfirmation() throws Exception {
		// isBlqkReadonly no leaves the first progress box filled but disabled and the second
		// editable. hdok is the question asked before completing.
		reply("dbgz", ",\"title\":\"督办事项\",\"dqrw\":\"办理\",\"jbsx\":\"完成报表\",\"blqk\":\"已布置\",\"isBlqkReadonly\":\"no\","
				+ "\"hdok\":\"确认办结？\",\"isWanChenButton\":\"yes\"");
		DBGZActivity a = open(DBGZActivity.class, "dbgz", 0, "dbgz_progress_layout");
		assertEquals("完成报表", text(a, "dbgz_detail_jbsx_txt"));
		EditText first = (EditText) v(a, "dbgz_detail_oneblqk_txt");
		assertEquals("已布置", first.getText().toString());
		assertFalse(first.isEnabled());
		attachment(a, "dbgz_detail_attach_layout");
		((EditText) v(a, "dbgz_detail_secblqk_txt")).setText("已完成一半");
		v(a, "dbgz_detail_wc").performClick();
		assertEquals("确认办结？", dialogText());
		confirm();
		// WanChengActivity starts only after the confirmation, with the original progress as blqk
		// and the typed progress as blqksec.
		Intent wc = next(a, WanChengActivity.class);
		assertEquals(DBGZActivity.WC_PARAM, wc.getStringExtra("param"));
		assertEquals("已布置", sent(wc, "blqk"));
		assertEquals("已完成一半", sent(wc, "blqksec"));
	}

	@Test
	public void requestReportSubmitsTheEditedContent() throws Exception {
		// isQsnrOnlyread no still leaves the original content disabled. The edit goes in the
		// modify box, and both are submitted.
		reply("qsbg", ",\"title\":\"请示\",\"dqrw\":\"阅\",\"Content\":\"原内容\",\"isQsnrOnlyread\":\"no\"");
		serve("/form.nsf", "ok");
		QSBGDetailActivity a = open(QSBGDetailActivity.class, "qsbg", 2, "qsbg_progress_layout");
		assertFalse(v(a, "qsbg_detail_qsnr_txt").isEnabled());
		((EditText) v(a, "qsbg_detail_xgnr_txt")).setText("改为下周");
		v(a, "qsbg_detail_wc").performClick();
		waitFor(() -> dialogText().equals("提交成功"));
		// Entry 1 is the submit that follows the detail load.
		String submit = requests().split("\n")[1];
		for (String field : new String[] { "Content:原内容", "Content_modify:改为下周", "__Click:完成" }) {
			assertTrue(field, submit.contains(field));
		}
	}
}
