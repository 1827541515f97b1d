/*
 * Tests drive the send-for-reading screen. The departments come from songyueIsBumen.jsp; choosing
 * one, or having just one, requests songyueDept.jsp, whose XML reply fills the next node, the
 * opinion choices and docid. Submit checks that a department and a next node are chosen, in that
 * order, then posts songyueSubmit.jsp. The last test taps the sy_renyuan toggle twice and checks
 * that every request sent carries the same user and department.
 */
package com.welmerex.exmobi.engineer.client.jsctoaex.ui;

import static com.welmerex.exmobi.engineer.client.jsctoaex.ui.Choosers.choose;
import static com.welmerex.exmobi.engineer.client.jsctoaex.ui.Choosers.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.welmerex.exmobi.engineer.client.jsctoaex.AppTest;
import com.welmerex.exmobi.engineer.client.jsctoaex.R;

import java.util.HashMap;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

public class SYActivityTest extends AppTest {
	/** As the detail screens open it: their paramMaps (Base64 values) and the list type. */
	private SYActivity open() throws Exception {
		// Two departments make the screen ask; the prompt text shows the list has loaded.
		SYActivity sy = open("{\"name\":\"办公室\",\"href\":\"http://jsoaPhone/d/bgs\"},{\"name\":\"财务部\",\"href\":\"http://jsoaPhone/d/cwb\"}");
		TextView dept = sy.findViewById(R.id.sy_clbms_txt);
		waitFor(() -> "请选择送阅部门".equals(dept.getText().toString()));
		return sy;
	}

	/** With the departments that songyueIsBumen.jsp answers. */
	private SYActivity open(String depts) throws Exception {
		serve(GW + "songyueIsBumen.jsp", "[[{\"isXuanzheBumen\":\"yes\"}],[" + depts + "]]");
		HashMap<String, Object> maps = new HashMap<String, Object>();
		// Values are Base64, and the submit is expected to carry them decoded, such as
		// DbPath:gw/db.nsf.
		maps.put("formUrl", b64("http://oa.example/gw/form.nsf"));
		maps.put("DisplayUser", b64("张三"));
		maps.put("DbPath", b64("gw/db.nsf"));
		maps.put("DbTitle", b64("公文"));
		Bundle extras = new Bundle();
		extras.putSerializable("paramMaps", maps);
		extras.putInt("type", 0);
		return start(SYActivity.class, extras);
	}

	@Test
	public void oneDepartmentIsTakenWithoutAsking() throws Exception {
		serve(GW + "songyueDept.jsp", "<root><isliuchenAll>0</isliuchenAll><liuchenAll>送阅|办结</liuchenAll><NextNode>送阅</NextNode></root>");
		// With one department no chooser is shown, and its href goes out Base64-encoded as
		// urldept.
		SYActivity sy = open("{\"name\":\"办公室\",\"href\":\"http://jsoaPhone/d/bgs\"}");
		waitFor(() -> "送阅".equals(text(sy, R.id.sy_xyjd_txt)));
		assertTrue(requests().contains("urldept=" + b64("http://jsoaPhone/d/bgs")));
	}

	@Test
	public void sendsForReadingToTheChosenDepartmentWithTheOpinionLine() throws Exception {
		serve(GW + "songyueDept.jsp", "<root><isliuchenAll>0</isliuchenAll><liuchenAll>送阅|办结</liuchenAll><NextNode>送阅</NextNode>"
				+ "<yj_tt>同意|已阅</yj_tt><docid>D1</docid></root>");
		serve(GW + "songyueSubmit.jsp", "<ok/>");
		SYActivity sy = open();
		sy.findViewById(R.id.sy_clbms_layout).performClick();
		choose(sy, pop -> tap(pop, R.id.province_listview, "财务部"));
		waitFor(() -> "送阅".equals(text(sy, R.id.sy_xyjd_txt)));
		assertTrue(requests().contains("songyueDept.jsp") && requests().contains("urldept=" + b64("http://jsoaPhone/d/cwb")));
		sy.findViewById(R.id.sy_yj_layout).performClick();
		choose(sy, pop -> tap(pop, R.id.province_listview, "同意"));
		assertEquals("同意", text(sy, R.id.sy_yj_txt));
		sy.findViewById(R.id.title_submit).performClick();
		waitFor(() -> dialog() != null);
		assertEquals("提交成功", dialogText());
		// Only the text from the submit request on is checked, so fields of earlier requests
		// cannot satisfy it.
		String submit = requests().substring(requests().indexOf(GW + "songyueSubmit.jsp"));
		for (String field : new String[] { "songyue:zb", "docid:D1", "DbPath:gw/db.nsf", "DbTitle:公文", "v_clyj_edit:同意" }) {
			assertTrue(submit, submit.contains(field));
		}
		// v_clyj_edit_temp joins DisplayUser, a yyyy-MM-dd HH:mm:ss time and the opinion; the
		// pattern does not fix the time.
		assertTrue(submit, submit.matches("(?s).*v_clyj_edit_temp:张三 \\d{4}-\\d\\d-\\d\\d \\d\\d:\\d\\d:\\d\\d 同意.*"));
		confirm();
		assertEquals(Activity.RESULT_OK, shadowOf(sy).getResultCode());
		assertTrue(sy.isFinishing());
	}

	@Test
	public void asksForTheDepartmentThenTheNextNode() throws Exception {
		// The reply has no NextNode, so the next node prompt stays and submit is refused.
		serve(GW + "songyueDept.jsp", "<root><isliuchenAll>0</isliuchenAll><liuchenAll>送阅|办结</liuchenAll></root>");
		SYActivity sy = open();
		// Submit before any department gives the department toast; the next node toast comes only
		// after one is chosen.
		sy.findViewById(R.id.title_submit).performClick();
		assertEquals("请选择部门!", ShadowToast.getTextOfLatestToast());
		sy.findViewById(R.id.sy_clbms_layout).performClick();
		choose(sy, pop -> tap(pop, R.id.province_listview, "办公室"));
		waitFor(() -> "请选择处理流程".equals(text(sy, R.id.sy_xyjd_txt)));
		sy.findViewById(R.id.title_submit).performClick();
		assertEquals("请选择下一节点!", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void theSecondPersonToggleSendsTheSameFields() throws Exception {
		String reply = "<root><isliuchenAll>0</isliuchenAll><liuchenAll>送阅|办结</liuchenAll><url_post>http://jsoaPhone/sy/post.jsp</url_post></root>";
		serve(GW + "songyueDept.jsp", reply);
		// The post answers with the same XML, so url_post is still set for the second tap.
		serve("/sy/post.jsp", reply);
		SYActivity sy = open("{\"name\":\"办公室\",\"href\":\"http://jsoaPhone/d/bgs\"}");
		View busy = sy.findViewById(R.id.sy_progress_layout);
		waitFor(() -> requests().contains("songyueDept.jsp") && busy.getVisibility() == View.GONE);
		for (int taps = 1; taps <= 2; taps++) {
			sy.findViewById(R.id.sy_renyuan).performClick();
			// Splitting on the post path gives one part before the first post plus one per post,
			// so one tap leaves 2 parts.
			int posts = taps + 1;
			// Waiting for the progress layout to hide keeps the next tap from landing during a
			// request.
			waitFor(() -> requests().split("\n/sy/post.jsp").length == posts && busy.getVisibility() == View.GONE);
		}
		// The first part holds the songyueDept request, so it must carry the same two fields.
		for (String post : requests().split("\n/sy/post.jsp")) {
			assertTrue(post, post.contains("DisplayUser=" + b64("张三")) && post.contains("urldept=" + b64("http://jsoaPhone/d/bgs")));
		}
	}
}
